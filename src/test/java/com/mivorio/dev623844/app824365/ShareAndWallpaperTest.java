/*
 * Robolectric tests of sharing a photo and of using it as wallpaper, from the index's thumbnails,
 * the viewer's options menu and its long-press menu. From the index, sharing goes through
 * FileAssetProvider, whose URI carries the asset path and whose query and opens give the asset's
 * name, size, type and bytes; the viewer instead copies the photo into its files directory and
 * shares it through the app's provider with a read grant. Wallpaper first needs storage
 * permission, requested with code 2, then exports the photo under Pictures/Doll Wallpaper and
 * offers its media store row through ACTION_ATTACH_DATA; with no app for that, it sets the
 * wallpaper itself or opens the device picker.
 */
package com.mivorio.dev623844.app824365;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
    /**
     * Asset of the first photo, compared with what each share and export delivers.
     */
    private static final String ASSET = "Gallery202940/gallery_0/photo1.png";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Long-presses the view and picks an item of the context menu: 0 wallpaper, 1 share. */
    private static void longPressAndPick(android.view.View view, int item) {
        assertTrue(view.performLongClick());
        // Picks from the latest alert dialog, so the context menu must be shown as one; idling
        // then runs any work the choice posted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Screens.idle();
    }

    private static android.view.View thumbnail(Gallery202940 index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void photoIndexSharesTheAssetThroughFileAssetProvider() throws Exception {
        final Gallery202940 index = Screens.photoIndex();
        longPressAndPick(thumbnail(index, 0), 1);
        final Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI is the provider's authority followed by the asset path unchanged.
        assertEquals("content://com.mivorio.dev623844.app824365.provider.FileAssetProvider/" + ASSET, uri.toString());

        final ContentResolver resolver = app.getContentResolver();
        final long size = asset(ASSET).length;
        // The query answers one row describing the asset, named by the last path segment, with its
        // byte length as size.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo1.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            assertEquals("photo1.png", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertArrayEquals(asset(ASSET), read(uri));
        // Both descriptor opens report the asset's whole length, matching the size column.
        assertEquals(size, resolver.openAssetFileDescriptor(uri, "r").getLength());
        assertEquals(size, resolver.openTypedAssetFileDescriptor(uri, "image/*", null).getLength());
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        final Uri uri = Uri.parse("content://com.mivorio.dev623844.app824365.provider.FileAssetProvider/missing.png");
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // A missing asset still gets a row with its display name, but the size column is left
            // out entirely, so its index is -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            app.getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Opening fails with FileNotFoundException whose message is Unable to open followed by
            // the URI.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyOfThePhotoWithTheReadGrant() throws Exception {
        final Gallery202940_Content viewer = Screens.viewer(0).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // Shares twice, from the options menu and then from the long-press menu; the loop reads
        // the two started choosers in that order.
        longPressAndPick(PhotoViewerTest.page(viewer, 0).findViewById(R.id.photo), 1);
        for (int i = 0; i < 2; i++) {
            final Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The read grant lets the receiving app open the copy, which lives in the app's
            // private files directory behind the app's own provider.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(viewer.getPackageName() + ".provider", uri.getAuthority());
            assertTrue(uri.getLastPathSegment().endsWith(".png"));
            assertTrue(new File(viewer.getFilesDir(), uri.getLastPathSegment()).isFile());
            assertArrayEquals(asset(ASSET), read(uri));
        }
        final File files = viewer.getFilesDir();
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // Replacing the files directory with a plain file leaves nowhere to write a copy; share
        // must then start nothing rather than an intent without a stream.
        assertTrue("no room for a copy", files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperAsksForStorageFirstAndADeniedRequestChangesNothing() {
        final Gallery202940 index = Screens.photoIndex();
        longPressAndPick(thumbnail(index, 0), 0);
        // Kept to compare by identity below: any new request would replace it.
        final Object first = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

        // With the rationale flag set, the next wallpaper pick shows an explanation dialog before
        // asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        longPressAndPick(thumbnail(index, 1), 0);
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button requests nothing, so the last request is still the first one.
        assertSame(first, shadowOf(index).getLastRequestedPermission());
        longPressAndPick(thumbnail(index, 1), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertArrayEquals(STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions);
        // The positive button asks for storage again with the same request code 2 that
        // onRequestPermissionsResult is called with below.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Clears the queue so the check below sees only what the two results start.
        shadowOf(index).clearNextStartedActivities();

        index.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result and an empty result, as a cancelled request gives, must both leave
        // things as they were: nothing started and no export file.
        index.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Doll Wallpaper/wallpaper.png").exists());
    }

    @Test
    public void aGrantExportsThePhotoAndOffersItToSetAs() throws Exception {
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Doll Wallpaper");
        // The media scanner indexed the first export already: its row is found, the next one is inserted.
        final Gallery202940 index = Screens.photoIndex();
        final ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.MediaColumns.DATA, new File(folder, "wallpaper.png").getAbsolutePath());
        // This row gets id 1 in the stub store, so the first export's attach URI ends in 1 and the
        // later exports insert rows 2 and 3.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned);
        shadowOf(app).grantPermissions(STORAGE);
        // The grant arrives without any thumbnail having been picked, and the export still writes
        // the first photo's bytes to wallpaper.png.
        index.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttach(index, "1");
        assertArrayEquals(asset(ASSET), java.nio.file.Files.readAllBytes(new File(folder, "wallpaper.png").toPath()));

        thumbnail(index, 2).performClick();
        final Gallery202940_Content viewer = Screens.next(index, Gallery202940_Content.class).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // The viewer, opened at position 2, exports from its menu and then from its long-press
        // menu, inserting rows 2 and 3; photo3's bytes end up in wallpaper2.png beside the first
        // export.
        assertAttach(viewer, "2");
        longPressAndPick(PhotoViewerTest.page(viewer, 2).findViewById(R.id.photo), 0);
        assertAttach(viewer, "3");
        assertArrayEquals(asset("Gallery202940/gallery_0/photo3.png"),
                java.nio.file.Files.readAllBytes(new File(folder, "wallpaper2.png").toPath()));
    }

    private static void assertAttach(android.app.Activity screen, String row) {
        final Intent chooser = shadowOf(screen).getNextStartedActivity();
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data is the media store row's URI: the external images URI with the row id appended.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
    }

    @Test
    public void withNoAppForSetAsTheWallpaperIsWrittenOrTheDevicePickerOpens() {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities makes startActivity throw when no app resolves the intent, as with no
        // set-as app here, so the wallpaper is set directly through WallpaperManager.
        shadowOf(app).checkActivities(true);
        final Gallery202940 index = Screens.photoIndex();
        longPressAndPick(thumbnail(index, 0), 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        // The toast comes from the WALLPAPER_CHANGED broadcast; a second broadcast adds none, so
        // the count stays 1.
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(1, ShadowToast.shownToastCount());

        final ComponentName picker = new ComponentName("com.example.wallpaper", "com.example.wallpaper.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        final IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        // The default category is needed because an implicit startActivity only matches filters
        // that declare it; once the picker resolves, the wallpaper item starts it instead of
        // writing the wallpaper.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        longPressAndPick(thumbnail(index, 1), 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }
}
