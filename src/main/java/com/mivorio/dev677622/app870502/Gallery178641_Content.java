/*
 * Shows a gallery of bundled photo assets in a swipeable pager, with optional captions, sharing
 * and set-as-wallpaper actions. The file names come from a string-array resource.
 * PhotoPagerAdapter builds one PhotoViewerFragment per entry and keeps weak references to them, so
 * the caption toggle can reach every live page. captionsShown is the one caption state shared by
 * all pages, and it survives recreation through the saved instance state. Setting a wallpaper
 * first checks the write-storage permission. It then either streams the asset straight into
 * WallpaperManager or copies it into the public Pictures folder and offers it to other apps
 * through an attach-data chooser. When the activity writes the wallpaper itself, it raises
 * wallpaperPending, and the wallpaper-changed receiver answers that flag with a success toast.
 */
package com.mivorio.dev677622.app870502;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery178641_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Created in onCreate; the captions menu action reads its fragments map to reach pages other
	 * than the current one.
	 */
	PhotoPagerAdapter adapter;
	int lastPosition = -1;
	PhotoViewPager pager;
	/**
	 * When true, onCreate jumps to the page given by the "index_position" extra; a missing extra
	 * or -1 leaves the pager where it starts.
	 */
	private boolean applyIndexExtra = true;
	/**
	 * Fixed at construction from DeviceUtils; when false, both wallpaper menu entries are dropped
	 * and setAsWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperBlocked();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Set to 2 by ensureStoragePermission before any request, matching the literal case 2 in
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	/**
	 * Raised just before this activity writes the wallpaper stream and lowered on IOException or
	 * by the receiver, so wallpaper changes made while it is down give no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption visibility shared by every page; saved under "CaptionState" and passed into each
	 * fragment that getItem creates.
	 */
	private boolean captionsShown = captionsEnabled;
	private AsyncImageLoader imageLoader = null;

	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy; it
	 * reports success once, then clears the flag so a later change stays silent.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery178641_activity_title);
	}
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected final boolean isContentActivity() {
		return true;
	}
	@Override
	protected final boolean applyTransition() {
		return sharedHelper.apply(this, "none");
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsShown);
		}
	}
	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Falls back to shown when the key is absent, the same default onCreate uses for this
			// key.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout();
		
		// A fresh start takes captionsEnabled; a recreated activity restores the saved flag,
		// defaulting to true.
		captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		
		imageLoader = AsyncImageLoader.create(this);

		// Register the wallpaper change receiver.
		final IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole created lifetime rather than only while visible, so the
		// broadcast is still caught when it arrives with the activity in the background.
		registerReceiver(wallpaperSetReceiver, wallpaperChangedFilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager)findViewById(R.id.pager);
		// A 16dp gap between pages converted to pixels; for example, at a display density of 2.0
		// the margin is 32 px.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		// The activity listens itself, so captions are reapplied while pages scroll and when one
		// is selected.
		pager.setOnPageChangeListener(this);

		if(applyIndexExtra){
			final Bundle extras = getIntent().getExtras();
			final int index = extras != null ? extras.getInt("index_position", -1) : -1;
			if(index != -1){
				// Passing false skips the scroll animation, so the requested page appears
				// directly.
				pager.setCurrentItem(index, false);
			}
		}
		// Show an ad
		ConsentManager.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerType.CONTENT);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(wallpaperSetReceiver);
	}
	@Override
	protected int getThemeStyle() {
		final int result = super.getThemeStyle();
		// Swaps each of the two Unpinned detail styles for its Pinned counterpart and returns any
		// other style unchanged; e.g. UnpinnedNoImage becomes PinnedNoImage.
		return result == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : result == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : result;
	}
	@Override
	public void refreshAds() {
		super.refreshAds();
		ConsentManager.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerType.CONTENT);
	}
	private static MivorioActivity.TransitionHelper sharedHelper = new MivorioActivity.TransitionHelper();
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_main);
	}
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if(wallpaperEnabled){
			// The group id carries the action (1 for wallpaper, 3 for share) and is what
			// onContextItemSelected switches on; every item id is 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if(shareEnabled){
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int position = pager.getCurrentItem();
		// Without a current page there is nothing to act on, so the item goes to the default
		// handling.
		if(position == -1){
			return super.onContextItemSelected(item);
		}

		switch(item.getGroupId()){
			case 1:
				if(wallpaperEnabled) {
					// Wallpaper goes through the permission check, which sets the wallpaper
					// directly when permission is already granted.
					ensureStoragePermission();
				}
				break;
			case 2:
				break;
			case 3:
				if(shareEnabled) {
					// A null intent, meaning no photo at this position, launches nothing.
					final Intent shareIntent = createShareIntent(position);
					if(shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
	        // The captions and wallpaper entries come from the menu resource and are removed here
	        // when their feature is off.
	        if(!captionsEnabled) {
	        	menu.removeItem(R.id.captions);
	        }
	        if(!wallpaperEnabled) {
	        	menu.removeItem(R.id.set_as_wallpaper);
	        }
        }
        
        if(shareEnabled) {
        	// Place the Share item in the Action Bar
        	MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    		if(shareItem!=null){
    			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    			shareItem.setIcon(R.drawable.ic_share_black_24dp);
    		}
    	}
        
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch(item.getItemId()){
			case R.id.captions:
				captionsShown = !captionsShown;
				final int curItem = pager.getCurrentItem();
				// Only the current page animates its caption change; the loop switches the other
				// live pages without animation.
				setCaptionVisibility(curItem, captionsShown, true);
				for(int i = 0; i < adapter.getCount(); i++) {
					WeakReference<Fragment> fragmentRef = adapter.fragments.get(i);
					// Pages whose reference was cleared on destroy or collected are skipped;
					// fragments that getItem builds later pick up captionsShown when created.
					PhotoViewerFragment nextFragment = fragmentRef != null ? (PhotoViewerFragment)fragmentRef.get() : null;
					if(i != curItem && nextFragment != null){
						nextFragment.showCaption(captionsShown, false);
					}
				}
				break;
			case R.id.share:
				// Get the current slide show item
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;
			case R.id.set_as_wallpaper: {
				// Ensure we have storage access permission
				ensureStoragePermission();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	/**
	 * Sets the wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted; otherwise it
	 * requests it, showing the rationale dialog first when Android asks for one, and
	 * onRequestPermissionsResult completes the work after a grant.
	 */
	private void ensureStoragePermission() {
		permissionRequestCode = 2;
		if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener requestClickListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch(which){
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery178641_Content.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
						}
					}
				};
				// Create alert dialog and show to user
				new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, requestClickListener)
				.setNegativeButton(android.R.string.cancel, requestClickListener)
				.create()
				.show();
			}else{
				ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		}else{
			final int position = pager.getCurrentItem();
			setAsWallpaper(position);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode){
			case 2: {
				// A denial or an empty result array leaves the wallpaper unchanged with no
				// message.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					final int position = pager.getCurrentItem();
					setAsWallpaper(position);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	private Intent createShareIntent(final int position) {
		Intent result = null;

		if(shareEnabled) {
			result = new Intent(Intent.ACTION_SEND);
			if(result != null) {
				result.setType("image/jpeg");
				final String assetPath = getPhotoPath(position);
				if(assetPath != "") {
					result.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev677622.app870502.provider.FileAssetProvider/" + assetPath));
				}else {
					result = null;
				}
			}
		}
		if(result != null) {
			return Intent.createChooser(result, getString(R.string.share_using));
		}
		return null;
	}
	/**
	 * Maps a page index to its asset path under the gallery folder, or to an empty string when the
	 * index is outside the files array; e.g. index 3 of a three-entry array gives the empty
	 * string.
	 */
	private String getPhotoPath(final int index) {
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery178641_photo_files);

		return index >= 0 && index < photoFiles.length && photoFiles[index] != "" ? "Gallery178641/gallery_870502_677622_178641/" + photoFiles[index] : "";
	}
	/**
	 * Takes one of two routes: below Gingerbread, and with no attach-data support reported, the
	 * asset is streamed straight into WallpaperManager; otherwise it is copied to Pictures, given
	 * a MediaStore URI and offered to other apps as attach-data.
	 */
	private void setAsWallpaper(final int position) {
		if(wallpaperEnabled) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.hasAttachDataSupport()) {
				if(wallpaperEnabled) {
					final String assetPath = getPhotoPath(position);
					if(assetPath != "") {
						try {
							// Raised before the write so that WallpaperSetReceiver can claim the
							// wallpaper-changed broadcast that follows.
							wallpaperPending = true;
							InputStream stream = getResources().getAssets().open(assetPath);
							try {
								WallpaperManager.getInstance(this).setStream(stream);
							} finally {
								stream.close();
							}
						}catch(final IOException ioe){
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}else{
				if(wallpaperEnabled) {
					final String assetPath = getPhotoPath(position);
					if(assetPath != "") {
						// The copy in the Pictures folder gives the MediaStore a real file path to
						// look up; a null URI means no copy exists, and the user is told.
						Uri imgUri = saveToPictures(position, wallpaperEnabled);
						if(imgUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File f = new File(imgUri.getPath());
						
						String photoId = null;
						Uri mediaUri = null;
						String path = f.getAbsolutePath();
						String[] imageColumns = {MediaStore.Images.Media._ID};
						final String imageOrderBy = null;
						String imageWhere = MediaStore.Images.Media.DATA+"=? ";
						String imageArguments[] = {path};
						// Looks for an existing MediaStore row whose DATA column equals the copy's
						// path, so its id is reused instead of inserting a second row.
						Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, imageWhere, imageArguments, imageOrderBy);
		
						if(imageCursor!=null && imageCursor.moveToFirst()) {
							int idIndex = imageCursor.getColumnIndex(imageColumns[0]);
							photoId = String.valueOf(imageCursor.getInt(idIndex));
							// The row id is appended to the collection URI; e.g. id 57 gives
							// EXTERNAL_CONTENT_URI/57.
							mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoId);
						}else {
							// With no row found, one is inserted only if the copy exists.
							// Otherwise mediaUri stays null and nothing is launched.
							if(f.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, path);
								mediaUri=getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
						}
						if(imageCursor != null) {
							imageCursor.close();
						}
		
						if(mediaUri != null)
						{
							Intent attachmentIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							attachmentIntent.setDataAndType(mediaUri, "image/*");
							attachmentIntent.putExtra("mimeType", "image/*");
							// Lets the receiving app read and write the media URI without holding
							// storage permission itself.
							attachmentIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
							Intent chooserIntent = Intent.createChooser(attachmentIntent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
							try {
								startActivity(chooserIntent);
							}catch(ActivityNotFoundException anfe){
								// When no activity handles ACTION_ATTACH_DATA, WallpaperUtils'
								// fallback is launched if it is available; otherwise the asset is
								// streamed into WallpaperManager, as in the first branch.
								if(WallpaperUtils.isFallbackAvailable()) {
									WallpaperUtils.launchFallback(this);
								}else{
									try {
										if(assetPath != ""){
											try {
												wallpaperPending = true;
												InputStream stream = getResources().getAssets().open(assetPath);
												try {
													WallpaperManager.getInstance(this).setStream(stream);
												} finally {
													stream.close();
												}
											}catch(final IOException ioe){
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}catch(NullPointerException npe){
										// Do nothing
									}
								}
							}
						}
					}
				}
			}
		}
	}
	private Uri saveToPictures(final int position, final boolean setAsWallpaper) {
		Uri result = null;

		final String assetPath = getPhotoPath(position);
		if(assetPath != "") {
			result = Uri.parse(assetPath);
			if(result != null) {
				String name = result.getLastPathSegment();
				// The extension keeps its dot; e.g. photo.png gives ".png", so the wallpaper copy
				// is named wallpaper.png.
				String ext = name.substring(name.lastIndexOf("."));
				if(setAsWallpaper){
					if(name != null && !"".equals(name)) {
						ext = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					}else {
						name = "wallpaper";
						ext = ".jpg";
					}
				}else {
					if(name == null || "".equals(name)) {
						name = "image";
						ext = ".jpg";
					}
				}

				File file = null;
				// From Froyo the platform supplies the public Pictures directory; below that, the
				// same folder is built under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "American Flag Wallpaper");
				}
				else
				{
					file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "American Flag Wallpaper");
				}
				if (!file.exists()) {
					file.mkdirs();
				}
				String uniqueName = null;
				String folder = file.getAbsolutePath();
				if (folder != null) {
					uniqueName = uniqueFileUri(folder, name, ext);
				}
				if(uniqueName != null) {
					result = Uri.parse(uniqueName);
					if(result != null) {
						file = new File(result.getPath());
					}else {
						file = null;
					}
				}else {
					result = null;
					file = null;
				}
				if (file != null) {
					try {
						AssetFileDescriptor assetFD = getResources().getAssets().openFd(assetPath);
						copyAsset(assetFD,file);

						// Asks the media scanner to index the new file, so the MediaStore and
						// gallery apps can see it.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
						sendBroadcast(scanIntent);
					}catch (IOException e) {
						e.printStackTrace();
						// No copy, or only part of one: the caller gets no URI and tells the user.
						file.delete();
						result = null;
					}
				}
			}
		}
		return result;
	}

	private static String uniqueFileUri(String folder, String aNom, String anExt) {
		final File myDir = new File(folder);
		String newNom = aNom + anExt;
		File pictFile = new File(myDir, newNom);
		int count = 0;
		while(pictFile.exists()) {
			count++;
			newNom = aNom + count + anExt;
			pictFile = new File(myDir, newNom);
		}
		return "file://" + folder + File.separator + newNom;
	}
	/**
	 * Streams the asset's bytes into dst through buffered streams in 8 KB chunks. Read, write and
	 * close errors are printed and rethrown, and saveToPictures then deletes the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor srcFD, File dst) throws IOException 
	{
		InputStream in = null;
		OutputStream out = null;
		try 
		{
			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(srcFD.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			int read;
			while ((read = in.read(buffer)) != -1) 
			{
				out.write(buffer, 0, read);
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			throw e;
		} 
		finally 
		{
			try 
			{
				if (in != null) 
				{
					in.close();
				} 
				if (out != null) 
				{
					out.close();
				} 
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	private void setCaptionVisibility(final int vPosition, final boolean vVisible, final boolean vAnimate) {
		// Positions outside the adapter's range are ignored, which covers vPosition+1 while
		// scrolling on the last page.
		if(vPosition < 0 || vPosition >= adapter.getCount()) {
			return;
		}

		// instantiateItem returns the fragment already held for this position, or creates one, and
		// stores a fresh weak reference to it.
		PhotoViewerFragment curFrag = (PhotoViewerFragment)adapter.instantiateItem(pager, vPosition);
		if(curFrag != null) {
			curFrag.showCaption(vVisible, vAnimate);
		}
	}
	@Override
	public void onPageSelected(final int vPosition) {
		// Clears the pager's activeFragment reference on each page change, then applies the shared
		// caption state to the new page.
		this.pager.activeFragment = null;
		this.setCaptionVisibility(vPosition, captionsShown, false);
	}
	@Override
	public void onPageScrollStateChanged(final int state){
	}
	@Override
	public void onPageScrolled(final int vPosition, final float positionOffset, final int positionOffsetPixels) {
		// During a swipe the page at vPosition and the one to its right are both on screen, so
		// both get the caption state; e.g. dragging between pages 3 and 4 updates both.
		this.setCaptionVisibility(vPosition, captionsShown, false);
		this.setCaptionVisibility(vPosition + 1, captionsShown, false);
	}
	/**
	 * Supplies one PhotoViewerFragment per entry of the photo-files array. The fragments map holds
	 * weak references by position, so the activity can reach live pages without keeping destroyed
	 * ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();
		
		public PhotoPagerAdapter(FragmentManager fm){
			super(fm);
		}
		@Override
		public final Object instantiateItem(final ViewGroup container, final int position) {
			final Object obj = super.instantiateItem(container, position);
			if(obj != null ) {
				final PhotoViewerFragment newFragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> wr = fragments.get(position);
				if(wr != null){
					// The previous reference for the same position is cleared before it is
					// replaced.
					wr.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(newFragment));
			}
			return obj;
		}
		@Override
		public final void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);
			// The entry stays in the map but cleared, so lookups return null until instantiateItem
			// stores a new reference.
			WeakReference<Fragment> wrf = fragments.get(position);
			if(wrf != null) {
				wrf.clear();
			}
		}

		@Override
		public final int getCount() {
			// Page count is the length of the files array; getItem reads titles and captions at
			// the same position, so those arrays need at least as many entries.
			return getResources().getStringArray(R.array.Gallery178641_photo_files).length;
		}

		@Override
		public final Fragment getItem(final int position) {
			final Resources res = getResources();
			if(res != null) {
				final String[] photos = res.getStringArray(R.array.Gallery178641_photo_files);
				final String[] titles = res.getStringArray(R.array.Gallery178641_photo_titles);
				final String[] captions = res.getStringArray(R.array.Gallery178641_photo_captions);
				if(photos != null && titles != null && captions != null) {
					// Uses the same folder prefix as getPhotoPath, so the share and wallpaper
					// actions refer to the same asset this page shows.
					return PhotoViewerFragment.newInstance("Gallery178641/gallery_870502_677622_178641/" + photos[position], titles[position], captions[position], captionsShown, imageLoader);
				}
			}
			// Reached only when resources or one of the arrays is unavailable.
			return null;
		}
	}
}
