/*
 * Shows the photos named in a string-array resource as a grid (or list) of square thumbnails,
 * loaded from the app's assets through ImageCache. Tapping a thumbnail opens a content activity at
 * that position; a long press offers context menu entries to set the photo as wallpaper or share
 * it. For wallpaper, onContextItemSelected first secures storage permission, asking if needed and
 * resuming in onRequestPermissionsResult. setAsWallpaper then either hands off to setAsImage,
 * which copies the asset to a public Pictures folder, registers it with MediaStore and opens a
 * "set as" chooser, or streams the asset straight into WallpaperManager. pendingItemId carries the
 * chosen position across the permission request, and wallpaperPending lets the receiver registered
 * in onCreate toast success only after this screen started a wallpaper change.
 */
package com.mivorio.dev623844.app824365;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements IndexItemClickListener so that the adapter's view holders can report taps back to
 * onIndexItemClick with the tapped adapter position.
 */
public class Gallery202940 extends MivorioActivity implements IndexItemClickListener {
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before a permission request; StoragePermissionDialogListener passes it on so the
     * result lands in case 2 of onRequestPermissionsResult.
     */
    int requestCode;
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means unset; onCreate fills it from MenuActions only while it still holds -1.
     */
    int startIndex = -1;
    private int selectedIndex = -1;
    /**
     * Adapter position chosen in the context menu, kept so setAsWallpaper can run once the
     * asynchronous permission request is granted.
     */
    private int pendingItemId;
    /**
     * True only from the start of a direct wallpaper write until the first
     * ACTION_WALLPAPER_CHANGED broadcast or a failure, so unrelated wallpaper changes raise no
     * toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed from the display size in onCreate; thumbWidth is passed to the
     * adapter and becomes every thumbnail's side length.
     */
    private int thumbWidth = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    /**
     * Static so the static view holder class can read them; they decide whether a context menu
     * listener is attached at all and which entries it offers.
     */
    private static boolean canSetWallpaper = !ShareIntents.isWallpaperDisabled();
    private static boolean canShare = true;

    private static MivorioActivity.OptionChecker optionChecker = new MivorioActivity.OptionChecker();

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    /**
     * Supplies one item per entry of the photo index array, binding each item's thumbnail by its
     * asset key.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;

        /**
         * The names are read once in the constructor, so getItemCount stays fixed for the
         * adapter's lifetime.
         */
        int photoFilesArrayRes = R.array.Gallery202940_photo_index_files;
        String[] photoNames;
        Resources resources;

        public PhotoAdapter(Context context, int thumbWidth, IndexItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);

            resources = context.getResources();
            photoNames = resources
                    .getStringArray(photoFilesArrayRes);

            mThumbWidth = thumbWidth;
            mClickListener = clickListener;
        }

        /**
         * Forwards taps to the listener and builds the long-press menu, encoding the action as the
         * group id (1 wallpaper, 3 share) and the position as the item id, which
         * onContextItemSelected decodes.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private IndexItemClickListener mClickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int thumbWidth, IndexItemClickListener clickListener) {
                super(view);
                mClickListener = clickListener;
                view.setOnClickListener(this);

                // When both flags are false no listener is set, so a long press shows no menu.
                if (canSetWallpaper || canShare)
                    view.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                // Forces a square thumbnail of thumbWidth on each side; the params type assumes
                // the thumbnail sits inside a LinearLayout.
                if (thumbnail != null) {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (mClickListener != null) {
                    // The position is read when the click happens, not when the holder was bound,
                    // so it reflects the holder's current place in the adapter.
                    final int position = getAdapterPosition();
                    mClickListener.onIndexItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo info) {
                final int position = getAdapterPosition();

                // add(groupId, itemId, order, title): a long press on the third thumbnail creates
                // items with id 2, in group 1 for wallpaper and group 3 for share.
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        private IndexItemClickListener mClickListener;
        private int mThumbWidth;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // Each item inflates index_grid_entry with the parent's context; the inflater created
            // in the constructor is not used here.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, mThumbWidth, mClickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null) {
                final ImageView iv = photoHolder.thumbnail;
                if (iv != null) {
                    // The key joins the asset folder with the name, e.g. "a.jpg" becomes
                    // "Gallery202940/gallery_0/a.jpg", and the view's tag records it. A cache hit
                    // returns a drawable that is shown at once and clears the tag; a null result
                    // leaves the image to the ThumbnailTarget.
                    final String imageKey = "Gallery202940/gallery_0/" + photoNames[position];
                    final ThumbnailTarget target = new ThumbnailTarget(iv, imageKey);
                    iv.setTag(imageKey);
                    final BitmapDrawable drawable = imageLoader.getDrawable(imageKey, target);

                    if (drawable != null) {
                        iv.setImageDrawable(drawable);
                        iv.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

    }

    private Uri exportPhotoToGallery(int index, boolean forWallpaper) {
        final String photo = getPhotoPath(index);
        if (photo != "") {
            Uri sourceUri = Uri.parse(photo);

            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }
                File galleryFolder;
                // FROYO and later ask the platform for the public Pictures directory; older builds
                // assemble the same path from the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    galleryFolder = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Doll Wallpaper");
                } else {
                    galleryFolder = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doll Wallpaper");
                }

                // The folder is created on the first export and reused afterwards.
                if (!galleryFolder.exists())
                    galleryFolder.mkdirs();
                String pathTemp = galleryFolder.getAbsolutePath();
                if (pathTemp != null)
                    pathTemp = uniqueFilePath(pathTemp, fileName, fileExt);
                Uri imageUri = null;
                File imageFile = null;
                if (pathTemp != null) {
                    imageUri = Uri.parse(pathTemp);
                    if (imageUri != null) {
                        imageFile = new File(imageUri.getPath());
                    }
                }

                if (imageFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; any other asset throws here and takes the catch path, which
                        // returns null.
                        copyStream(getResources().getAssets().openFd(photo), imageFile);

                        // The scan broadcast lets gallery apps and MediaStore pick up the new
                        // file.
                        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The file is missing or partial, so it is not offered.
                        imageUri = null;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return imageUri;
            }
        }

        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri with the _ID appended. With no row but an existing file it inserts a
     * row holding only DATA and returns the new Uri; otherwise it returns null. The finally block
     * closes the cursor on every return.
     */
    private static Uri findOrInsertMediaUri(Context context, File newFile) {
        String filePath = newFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (newFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFilePath(String directory, String rootFileName, String fileExt) {
        String fileName = rootFileName + fileExt;
        File imageFile = new File(directory, fileName);
        int count = 0;

        while (imageFile.exists()) {
            count++;
            fileName = rootFileName + count + fileExt;
            imageFile = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Read and write errors are logged and rethrown,
     * and the finally block closes the input, then the output; an error while closing is rethrown
     * as well.
     */
    final static private void copyStream(AssetFileDescriptor source, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads Gallery202940_photo_files, a separate array from the one the adapter lists, at the
     * same index; the index must be in range. An empty entry yields "", which callers treat as no
     * photo.
     */
    private String getPhotoPath(int index) {
        String[] filePaths = getResources().getStringArray(R.array.Gallery202940_photo_files);
        final String photo = filePaths[index];
        if (!"".equals(photo))
            return "Gallery202940/gallery_0/" + photo;
        return "";
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending; wallpaper changes that
     * arrive while nothing is pending are ignored.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Holds the activity explicitly because the class is static. Only the positive button requests
     * the permission; cancel leaves the wallpaper action undone.
     */
    static final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
        final Gallery202940 activity;

        StoragePermissionDialogListener(Gallery202940 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        activity.requestCode);
            }
        }
    }

    /**
     * From GINGERBREAD on, or when WallpaperCompat forces the chooser, the work goes to
     * setAsImage; only older builds write the asset stream directly with WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (!canSetWallpaper)
            return;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD ||
                WallpaperCompat.forceSetAsChooser()) {
            setAsImage(index);
            return;
        }

        final String photo = getPhotoPath(index);

        if (photo != "") {
            try {
                // Set before setStream so that the broadcast the change triggers finds it true;
                // the catch resets it so a later unrelated change raises no toast.
                wallpaperPending = true;

                InputStream stream = getResources().getAssets().open(photo);
                WallpaperManager manager = WallpaperManager.getInstance(this);
                manager.setStream(stream);
                stream.close();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Chains exportPhotoToGallery, findOrInsertMediaUri and createSetAs, then shows a chooser. A
     * null Uri from either step ends the method silently.
     */
    private void setAsImage(int index) {
        if (!canSetWallpaper)
            return;

        final String photo = getPhotoPath(index);

        if (photo != "") {
            final Uri uri = exportPhotoToGallery(index, canSetWallpaper);
            Uri mediaUri = uri == null ? null : findOrInsertMediaUri(this, new File(uri.getPath()));
            if (mediaUri != null) {
                Intent attach = createSetAs(mediaUri, "image/*");
                Intent chooser = Intent.createChooser(attach, getString(R.string.set_as_chooser_title));

                // NEW_TASK lets the chooser start as its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // With no activity to handle ACTION_ATTACH_DATA, WallpaperCompat's alternate
                    // setter is tried first; the direct WallpaperManager write is the last resort.
                    if (WallpaperCompat.hasAlternateSetter()) {
                        WallpaperCompat.openAlternateSetter(this);
                    } else {
                        // No "set as" handler: fall back to setting the wallpaper directly
                        try {
                            try {
                                wallpaperPending = true;

                                InputStream stream = getResources().getAssets().open(photo);
                                WallpaperManager.getInstance(this).setStream(stream);
                                stream.close();
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException e2) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an ACTION_ATTACH_DATA intent carrying the Uri and MIME type, repeats the type in a
     * "mimeType" extra, and grants the receiving app read and write access to the Uri.
     */
    private static Intent createSetAs(Uri uri, String mimetype) {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(uri, mimetype)
                .putExtra("mimeType", mimetype)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return attach;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so wallpaper broadcasts still arrive
        // while the activity is stopped.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (startIndex == -1)
            startIndex = MenuActions.getStartIndex(this);
        setupLayout();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // E.g. a 1920x1080 display gives min(640, 360) = 360; 1920 / 360 = 5.33, which rounds
            // up to 6 columns, and thumbWidth becomes 1920 / 6 = 320. Rounding up makes the
            // columns fill the width exactly with slightly smaller squares; 1080x1920 gives 3
            // columns of 360.
            thumbWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (int) ((double) display.getWidth() / thumbWidth);
            if (columnCount < (double) display.getWidth() / thumbWidth)
                columnCount++;
            thumbWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode starts at 1, so the grid is used unless it is changed; any unknown value
            // falls back to a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbWidth, this);

            // Spacing is added only in grid mode, where the columns would otherwise touch.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * The item id carries the adapter position and the group id the action. An id of -1 and
     * unknown groups go to the superclass; group 2 is consumed without doing anything.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 3:
                if (canShare) {
                    Intent intent = null;
                    if (canShare) {
                        final String photo = getPhotoPath(position);
                        if (photo != "") {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // The share Uri appends the asset path to the provider authority, e.g.
                            // ".../Gallery202940/gallery_0/a.jpg", and the MIME type is always
                            // image/jpeg whatever the file's extension.
                            Uri uri = Uri.parse("content://com.mivorio.dev623844.app824365.provider.FileAssetProvider/"
                                    .concat(String.valueOf(photo)));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }

                    if (intent != null)
                        startActivity(intent);
                }
                break;
            case 1:
                if (canSetWallpaper) {
                    // The request code matches case 2 of onRequestPermissionsResult, and the
                    // position is saved because the permission answer arrives asynchronously.
                    requestCode = 2;
                    pendingItemId = position;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale should be shown, the dialog explains
                        // first and its OK button issues the request through
                        // StoragePermissionDialogListener.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String rationale = getString(R.string.file_save_permission_request);
                            StoragePermissionDialogListener listener = new StoragePermissionDialogListener(this);
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // With the permission already granted the wallpaper action runs
                        // immediately.
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            case 2:
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity would leak its
        // receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only a granted first result continues the saved action; a denial or an empty
                // result array does nothing further.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    setAsWallpaper(pendingItemId);
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected final boolean isTopLevelActivity() {
        return false;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery202940_activity_title);
    }

    @Override
    protected final boolean isOptionEnabled() {
        // Asks the shared checker about the "none" option for this activity.
        return optionChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Resolves the content activity by class name and opens it at the tapped index, passed as
     * "index_position". CLEAR_TOP reuses an existing instance of that activity in the task; if the
     * class cannot be found, the tap is ignored.
     */
    @Override
    public final void onIndexItemClick(int index) {
        Class<?> c = null;
        try {
            c = Class.forName("com.mivorio.dev623844.app824365.Gallery202940_Content");
            Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the content banner after the superclass refresh, into the same layout used in
        // onCreate.
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
}
