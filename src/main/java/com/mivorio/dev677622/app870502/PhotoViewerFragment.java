/*
 * Each page is built by newInstance, with asset path, title, caption and starting caption state in
 * its arguments, and the image loader held only in a field. onCreate takes the caption state from
 * saved state or arguments. onCreateView inflates the page, applies that state without animation
 * and requests the photo. showCaption updates the field and, when the view exists, the panel.
 * onSaveInstanceState carries the field across recreation.
 */
package com.mivorio.dev677622.app870502;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One gallery page: the photo, with its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	/**
	 * One key names both the starting argument and the saved entry, so onCreate reads either
	 * bundle the same way.
	 */
	private static final String STATE_CAPTION = "showCaption";

	/**
	 * Assigned only by newInstance or lazily in onCreateView; it is not part of the arguments.
	 */
	private AsyncImageLoader imageLoader;
	/**
	 * Source of truth for the caption. It survives onDestroyView, so showCaption on an off-screen
	 * page takes effect when the view is rebuilt.
	 */
	private boolean captionVisible;
	private ImageView photoView;
	private SlidingPanel captionPanel;

	public static PhotoViewerFragment newInstance(final String assetPath, final String title,
			final String caption, final boolean showCaption, final AsyncImageLoader imageLoader) {
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString(ARG_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(STATE_CAPTION, showCaption);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page restored by the pager keeps the caption state it last had.
		final Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
		// Defaults to shown when the chosen bundle lacks the key.
		captionVisible = state.getBoolean(STATE_CAPTION, true);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.photo_page, container, false);
		photoView = (ImageView) view.findViewById(R.id.photo);
		captionPanel = (SlidingPanel) view.findViewById(R.id.caption_panel);
		((TextView) view.findViewById(R.id.photo_title)).setText(getArguments().getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(getArguments().getString(ARG_CAPTION));
		// No animation here, so a new or restored page appears already in its state.
		captionPanel.setPanelVisible(captionVisible, false);
		// A long press opens the activity's context menu.
		getActivity().registerForContextMenu(photoView);

		// The loader is not kept when the pager restores this page, so it gets a new one.
		if (imageLoader == null) {
			imageLoader = AsyncImageLoader.create(getActivity());
		}
		// A non-null return is shown at once; the listener handles results delivered later.
		final BitmapDrawable cached = imageLoader.load(getArguments().getString(ARG_PATH),
				new AsyncImageLoader.LoadListener() {
					@Override
					public void onImageLoaded(final BitmapDrawable drawable) {
						// Results that arrive after onDestroyView find photoView null and are
						// dropped.
						if (photoView != null) {
							photoView.setImageDrawable(drawable);
						}
					}
				});
		if (cached != null) {
			photoView.setImageDrawable(cached);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so late loads and showCaption skip the destroyed views.
		photoView = null;
		captionPanel = null;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current field, not the argument, so a toggle made after creation survives
		// recreation.
		outState.putBoolean(STATE_CAPTION, captionVisible);
	}

	public void showCaption(final boolean visible, final boolean animate) {
		captionVisible = visible;
		if (captionPanel != null) {
			captionPanel.setPanelVisible(visible, animate);
		}
	}
}
