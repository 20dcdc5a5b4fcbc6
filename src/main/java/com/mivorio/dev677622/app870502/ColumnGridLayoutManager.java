/*
 * A grid layout manager that picks its column count from the width of the RecyclerView it is
 * attached to. On attach it keeps a weak reference to the view and recomputes the count from the
 * cached base count. If the view has no width yet, a one-shot global layout listener waits for the
 * first layout, removes itself and recomputes. Computed counts go through super.setSpanCount, so
 * the cached base count stays the one set from outside.
 */
package com.mivorio.dev677622.app870502;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Held weakly so the manager never keeps a view alive. When the referent is null,
	 * computeSpanCount returns the base count unchanged.
	 */
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
	protected int spanCount;

	/**
	 * Removes itself before recomputing, so it runs only once per scheduling.
	 */
	protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanCountUpdater(final RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout() {
			final RecyclerView recyclerView = this.recyclerView;
			// The removeOnGlobalLayoutListener name exists from API 16; older releases only have
			// the deprecated spelling.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
		}
	}

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	/**
	 * Returns the base count unchanged in three cases: no view is attached, the view has zero
	 * width (a retry is then scheduled), or adaptive grid is off.
	 */
	protected final int computeSpanCount(final int spanCount) {
		final RecyclerView recyclerView = recyclerRef.get();

		if (recyclerView == null) {
			return spanCount;
		}

		if (recyclerView.getWidth() == 0) {
			// Wait for the RecyclerView to get laid out.
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
		} else {
			final Context context = recyclerView.getContext();

			if (DisplayUtils.isAdaptiveGridEnabled(context)) {
				final int width = recyclerView.getWidth();

				// The target column width is the base grid width split over the base count.
				final int defaultPhotoWidth = DisplayUtils.getBaseGridWidth(context) / spanCount;

				int bestDiff = Integer.MAX_VALUE;

				int bestColumnCount = spanCount;

				int lastDelta = Integer.MAX_VALUE;

				// Tries counts from base to base+8 and stops once the gap grows again. With width
				// 1080, base grid 720 and base 3, the target is 240. The gaps are 120, 30, 24,
				// then 60, so the loop stops and picks 5.
				for (int offset = 0; offset < 9; ++offset) {
					final int currentColumnCount = spanCount + offset;

					final int currentColumnSpacing = width / currentColumnCount;

					final int delta = Math.abs(currentColumnSpacing - defaultPhotoWidth);

					// The comparison is strict, so on a tie the smaller count is kept.
					if (delta < bestDiff) {
						bestDiff = delta;
						bestColumnCount = currentColumnCount;
					} else if (delta > lastDelta) {
						//Delta is getting worse
						break;
					}

					lastDelta = delta;
				}

				return bestColumnCount;
			}
		}

		return spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView recyclerView) {
		super.onAttachedToWindow(recyclerView);
		// Stored before computing, because computeSpanCount reads it.
		recyclerRef = new WeakReference<>(recyclerView);
		super.setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(recyclerView, recycler);
		// Cleared so later computations fall back to the base count instead of using the detached
		// view.
		recyclerRef = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		// Later recomputations start from this cached value, the count last set from outside. A
		// computed count is applied through super.setSpanCount, so it never replaces it.
		this.spanCount = spanCount;
	}
}
