/*
 * Gallery tests under Robolectric with native graphics, so decoding and drawing produce real
 * bitmaps. They cover page opening and swiping, caption toggling across recreation, sharing
 * through the asset provider, and setting the wallpaper either through an attach-data chooser
 * backed by MediaStoreStandIn or through WallpaperManager when no handler exists. Permission
 * handling is covered too: rationale dialog, denial, then grant.
 */
package com.mivorio.dev677622.app870502;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Asset-relative folder; it builds both the asset path and the expected provider URI path.
     */
    static final String PHOTO_DIR = "Gallery178641/gallery_870502_677622_178641/";

    /**
     * A negative index omits the "index_position" extra, leaving the gallery's default page.
     */
    static ActivityController<Gallery178641_Content> start(int index) {
        Intent intent = new Intent();
        if (index >= 0) intent.putExtra("index_position", index);
        // setup() completes the lifecycle, then idle runs the pager's posted work so pages exist.
        ActivityController<Gallery178641_Content> controller =
                Robolectric.buildActivity(Gallery178641_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View page(Gallery178641_Content gallery, int position) {
        // The page view exists only while the pager keeps that page; callers move the pager near a
        // page before reading it.
        return gallery.adapter.fragments.get(position).get().getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static boolean captionShown(View page) {
        // Anything other than VISIBLE, including GONE or INVISIBLE, counts as hidden.
        return page.findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsRequestedPhotoWithTitleAndCaptionAndSwipes() throws Exception {
        Gallery178641_Content gallery = start(1).get();
        // Pager positions start at 0, so index 1 opens the second photo.
        assertEquals(1, gallery.pager.getCurrentItem());
        View page = page(gallery, 1);
        assertEquals("Blue Square", text(page, R.id.photo_title));
        assertEquals("A blue square on white: the second placeholder photo.", text(page, R.id.photo_caption));
        // No caption state was given after start, so the page shows captions by default.
        assertTrue(captionShown(page));
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Polls up to 100 times with 20 ms sleeps, about two seconds, for the loader to deliver;
        // idle runs the posted result.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 480 px wide, subsampled to fit the 470 px screen.
        assertEquals(240, photo.getDrawable().getIntrinsicWidth());

        // false skips the scroll animation, so one idle settles the pager on page 2.
        gallery.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Green Triangle", text(page(gallery, 2), R.id.photo_title));

        // A launch without the extra is expected to open on the first page.
        assertEquals(0, start(-1).get().pager.getCurrentItem());
        // The gallery's ad slot is hidden too, as showBanner leaves it when nothing shows.
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void longPressMenuSharesAndUpCloses() {
        Gallery178641_Content gallery = start(1).get();
        // True only because the photo was registered for a context menu in onCreateView.
        assertTrue(page(gallery, 1).findViewById(R.id.photo).performLongClick());
        // Robolectric shows the context menu as a list dialog, so its items are read from the list
        // adapter.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Set as wallpaper", ((MenuItem) menu.getAdapter().getItem(0)).getTitle());
        assertEquals("Share", ((MenuItem) menu.getAdapter().getItem(1)).getTitle());
        // Position 1 is Share; the chooser's stream must name photo_2.jpg, because file names
        // count from 1 while pages count from 0.
        menu.performItemClick(null, 1, 1);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("photo_2.jpg"));

        // Finishing on home requires the gallery's isContentActivity() to be true, per
        // MivorioActivity.onOptionsItemSelected.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void fallsBackToWallpaperManagerWithoutAttachHandlers() throws Exception {
        // Registered even on this path so any media insert reaches a provider.
        mediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, Robolectric resolves intents through the package manager, and
        // no attach handler is present.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery178641_Content gallery = start(0).get();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        // The system wallpaper bitmap must be set directly through WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The toast is expected only after this broadcast, delivered by the following idle.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery178641_Content> controller = start(0);
        Gallery178641_Content gallery = controller.get();
        // One toggle hides captions on the current page and on the adjacent page the pager already
        // holds.
        shadowOf(gallery).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captionShown(page(gallery, 0)));
        assertFalse(captionShown(page(gallery, 1)));

        // recreate() rebuilds the activity and its fragments from saved state, checking
        // onSaveInstanceState.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        gallery = controller.get();
        assertFalse(captionShown(page(gallery, 0)));
        gallery.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 2 is first built after recreation, so the hidden state must reach pages created
        // later, not only restored ones.
        assertFalse(captionShown(page(gallery, 2)));

        shadowOf(gallery).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idle();
        // Toggling again shows captions on page 2 and on page 1, which the pager kept beside it.
        assertTrue(captionShown(page(gallery, 2)));
        assertTrue(captionShown(page(gallery, 1)));
    }

    @Test
    public void sharesCurrentPhotoThroughProvider() throws Exception {
        Gallery178641_Content gallery = start(2).get();
        shadowOf(gallery).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected URI is the provider authority followed by the asset path; index 2 maps to
        // photo_3.jpg.
        assertEquals("content://com.mivorio.dev677622.app870502.provider.FileAssetProvider/"
                + PHOTO_DIR + "photo_3.jpg", uri.toString());

        byte[] asset = readAll(gallery.getAssets().open(PHOTO_DIR + "photo_3.jpg"));
        Cursor cursor = gallery.getContentResolver().query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // OpenableColumns-style names; the size must equal the asset's byte count.
        assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex("_size")));
        cursor.close();
        assertEquals("image/jpeg", gallery.getContentResolver().getType(uri));
        // Streamed bytes must match the asset exactly.
        assertArrayEquals(asset, readAll(gallery.getContentResolver().openInputStream(uri)));

        Uri missing = Uri.parse("content://com.mivorio.dev677622.app870502.provider.FileAssetProvider/none.jpg");
        cursor = gallery.getContentResolver().query(missing, null, null, null, null);
        // A missing asset still yields one row, but with no _size column.
        assertTrue(cursor.moveToFirst());
        assertEquals(-1, cursor.getColumnIndex("_size"));
        cursor.close();
        try {
            gallery.getContentResolver().openInputStream(missing);
            throw new AssertionError("opened a missing asset");
        } catch (java.io.FileNotFoundException e) {
            // Expects this exact message from the platform's file-open failure.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    /**
     * Files go to a subfolder of the public Pictures directory; tests check written names there.
     */
    static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "American Flag Wallpaper/" + name);
    }

    static byte[] readAll(InputStream in) throws Exception {
        try (InputStream is = in) {
            // try-with-resources closes the stream after reading it whole.
            return is.readAllBytes();
        }
    }

    /**
     * Stand-in for the device's MediaStore: Robolectric's fake refuses the _data column, which
     * apps targeting Android 11 and later may write.
     */
    public static final class MediaStoreStandIn extends ContentProvider {
        /**
         * Rows in insert order; the row at index i has the id i + 1 that insert returned.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first insert under the external images URI gives .../media/1, the URI the attach
            // test expects.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            for (int i = 0; i < rows.size(); i++) {
                // Ignores projection and selection text, matching only _data against the first
                // selection argument; every row needs a _data value.
                if (rows.get(i).getAsString("_data").equals(args[0])) cursor.addRow(new Object[] {i + 1});
            }
            return cursor;
        }
    }

    static MediaStoreStandIn mediaStore() {
        MediaStoreStandIn mediaStore = new MediaStoreStandIn();
        // Routes resolver calls for the media authority to this provider; must happen before the
        // gallery writes.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        return mediaStore;
    }

    @Test
    public void setsWallpaperThroughAttachDataChooser() throws Exception {
        MediaStoreStandIn mediaStore = mediaStore();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery178641_Content gallery = start(0).get();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        // The written file must hold the asset bytes unchanged.
        assertArrayEquals(readAll(gallery.getAssets().open(PHOTO_DIR + "photo_1.jpg")),
                Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
        // checkActivities is off here, so the started chooser is recorded rather than resolved.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent carries the media URI returned by insert, not a file URI.
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());
        // The row's _data is the absolute path of the written file.
        assertEquals(wallpaperFile("wallpaper.jpg").getPath(), mediaStore.rows.get(0).getAsString("_data"));

        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        // A second save with wallpaper.jpg present must pick a numbered name rather than overwrite
        // it.
        assertTrue(wallpaperFile("wallpaper1.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksForPermission() {
        Gallery178641_Content gallery = start(0).get();
        // With no permission granted and rationale required, the first click must show an
        // explanation instead of requesting.
        shadowOf(gallery.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        // Nothing has been requested before the dialog is answered.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the positive click, where the request is made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void deniedPermissionWritesNothing() {
        mediaStore();
        Gallery178641_Content gallery = start(0).get();
        shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        // Drains whatever the click started, so the later null check sees only activity started
        // after denial.
        shadowOf(gallery).getNextStartedActivity();
        // Delivers the result by hand with request code 2, as the test uses for this request.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        // Denial must start nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A later grant, delivered the same way, makes the gallery write the file.
        assertTrue(wallpaperFile("wallpaper.jpg").exists());
    }
}
