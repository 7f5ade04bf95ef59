/*
 * Shows a gallery's photos one per page in a swipeable pager and lets the user toggle captions,
 * share the current photo, or set it as wallpaper. Each page's asset path comes from one string
 * array, so paging, sharing and wallpaper all resolve a photo by its pager position. Sharing
 * copies the asset into app storage and hands it out through a content URI. Setting the wallpaper
 * first passes a storage-permission check, then either streams the asset into WallpaperManager or
 * exports it to public Pictures storage and offers an ATTACH_DATA chooser. The wallpaperPending
 * flag links a wallpaper attempt to the change broadcast, whose receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.mivorio.dev623844.app824365;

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
import android.content.res.AssetManager;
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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

public class Gallery202940_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * This one instance is registered in onCreate and unregistered in onDestroy, so it must not be
	 * replaced in between.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set to 2 by checkStoragePermission so that the rationale dialog's later callback requests
	 * with the code that onRequestPermissionsResult handles.
	 */
	private int permissionRequestCode;
	int initialIndex = -1;
	/**
	 * When true, onCreate opens the page given by the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Read once at construction; it hides the wallpaper menu items and makes every wallpaper
	 * method return without doing anything.
	 */
	private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Set just before a stream is handed to WallpaperManager and cleared on failure; the receiver
	 * shows the success toast only while it is true, so wallpaper changes from elsewhere show no
	 * toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts from captionsEnabled and is overwritten from saved state under "CaptionState"; new
	 * page fragments take this value in getItem.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Static, so every instance of this activity shares one gate and its state outlives activity
	 * recreation.
	 */
	private static MivorioActivity.InterstitialGate interstitialGate = new MivorioActivity.InterstitialGate();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
	private AdManager adManager = null;
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Code 2 is the only one handled here: a grant sets the current page as wallpaper, a
		// denial does nothing, and any other code goes to the superclass.
		switch (requestCode) {
			case 2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
			}
			break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void setContentLayout() {
			setContentView(
				R.layout.photo_main);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery202940_activity_title);
	}

	@Override
	protected String getActivityType() {
		return "Photo";
	}

	@Override
	protected boolean allowsBackgroundImage() {
		return true;
	}

	@Override
	protected int getThemeResource() {
		// Maps each unpinned detail theme to its pinned counterpart and keeps any other theme
		// unchanged.
		int theme = super.getThemeResource();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
			theme = R.style.DetailOverrides_PinnedNoImage;
		}
		return theme;
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(
			R.array.activity_000_classes);
	}

	@Override
	public void refreshAds() {
		super.refreshAds();
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdManager.loadBanner(
			this,
			contentAdLayout,
			AdConfig.Placement.CONTENT);
	}

	@Override
	protected boolean shouldShowInterstitial() {
		return interstitialGate.shouldShow(
			this,
			"none")
		;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setupLayout();
		// A saved flag takes precedence, falling back to true if the key is missing; a fresh start
		// uses captionsEnabled.
		captionsVisible = savedInstanceState != null
			? savedInstanceState.getBoolean("CaptionState", true)
			: captionsEnabled
		;
		adManager = AdManager.getInstance(this);
		// Registered before any wallpaper can be set, so the success toast can appear for the
		// first attempt.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16dp to pixels for the current screen, e.g. a density of 2.0 gives 32 px; the
		// cast drops any fraction.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// An extra of -1 or a missing extra leaves the pager on its first page; the jump is made
		// without animation.
		if (useIntentIndex) {
			int index = -1;
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				index = bundle.getInt("index_position", -1);
			}
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}
		AdManager.loadBanner(
			this,
			(LinearLayout) findViewById(R.id.contentAdLayout),
			AdConfig.Placement.CONTENT);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the same key and default that onCreate uses, so the flag matches whichever path
		// restores it.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
        super.onRestoreInstanceState(savedInstanceState);
    }
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Items that are turned off are removed from the inflated menu instead of being
			// hidden.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		// Added with the id R.id.share so that onOptionsItemSelected routes it to the share
		// branch, and always shown in the action bar.
		if (shareEnabled) {
			MenuItem shareOption = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareOption != null) {
				shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareOption.setIcon(R.drawable.ic_share_black_24dp);
			}

		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
			case R.id.captions:
				// The current page animates its change; other pages still referenced in
				// fragmentRefs switch without animation, and pages whose references were cleared
				// pick up the new value from getItem when recreated.
				captionsVisible = !captionsVisible;
				int currentIndex = pager.getCurrentItem();
				setFragmentCaptions(currentIndex, captionsVisible, true);
				for (int index = 0; index < pagerAdapter.getCount(); index++) {
					Fragment fragment = null;
					WeakReference<Fragment> wf = pagerAdapter.fragmentRefs.get(index);
					if (wf != null) {
						fragment = wf.get();
					}
					PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
					if (index != currentIndex) {
						if (photoFragment != null) {
							photoFragment.setCaptionVisibility(captionsVisible, false);
						}
					}
				}
				return true;
			case R.id.set_as_wallpaper:
			    // Wallpaper requests always pass through the permission check, which may finish
			    // later in onRequestPermissionsResult.
			    checkStoragePermission();
				return true;
			case R.id.share:
			    // The chooser is null when sharing is off or the photo could not be copied, and
			    // then nothing is started.
			    Intent shareChooser = createShareChooser(pager.getCurrentItem());
			    if (shareChooser != null) {
			        startActivity(shareChooser);
			    }
				return true;
			}
		return super.onOptionsItemSelected(item);
	}
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, view, menuInfo);
		// Items are told apart by group id: 1 is wallpaper and 3 is share; onContextItemSelected
		// consumes group 2 without any action.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

    @Override
    public boolean onContextItemSelected(MenuItem item) {
		int currentIndex = pager.getCurrentItem();
		// Any group other than 1, 2 or 3 falls through to the superclass.
		if (currentIndex != -1) {
	        switch(item.getGroupId()) {
				case 1:
				    if (wallpaperEnabled) {
				        checkStoragePermission();
				    }
					return true;
				case 2:
					return true;
				case 3:
					if (shareEnabled) {
						Intent intent = createShareChooser(currentIndex);
						if (intent != null) {
							startActivity(intent);
						}
					}
					return true;
			}
		}
        return super.onContextItemSelected(item);
    }

	private void checkStoragePermission() {
		permissionRequestCode = 2;
		int permissionCheck = ContextCompat.checkSelfPermission(
				this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// When a rationale is due, only the dialog's OK button requests the permission; Cancel
			// ends the flow with the wallpaper unchanged.
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showConfirmDialog(
						getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(
											Gallery202940_Content.this,
											new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			} else {
				ActivityCompat.requestPermissions(
						this,
						new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// With the permission already held, the wallpaper is set right away for the page
			// currently shown.
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	private Intent createShareChooser(int currentIndex) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(currentIndex);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Copies the asset into the app's files directory under a time-based name that keeps the
	 * extension, e.g. "x.jpg" becomes "<millis>.jpg", and shares it through a content URI with the
	 * authority "<package>.provider"; any exception yields null.
	 */
	private Intent createShareIntent(int currentIndex) {
		if (shareEnabled) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			String filePath = getPhotoPath(currentIndex);
			if (filePath != "") {
				// Takes the extension with its dot, from the last "." onward.
				String filetype = filePath.substring(filePath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + filetype;
				File publicDir = getFilesDir();
				File privateFile = new File(publicDir, fileName);
				AssetManager assets = this.getAssets();
				InputStream in = null;
				FileOutputStream fout = null;
				try {
					in = assets.open(filePath);
					// Copies in 1 KB chunks until read reports no more bytes.
					byte[] buf = new byte[1024];
					fout = new FileOutputStream(privateFile);
					int len;
					while((len = in.read(buf, 0, buf.length)) > 0) {
						fout.write(buf, 0, len);
					}
					fout.close();
					in.close();

					Uri contentUri = FileProviderWrapper.getUriForFile(
							getApplicationContext(), getPackageName() + ".provider", privateFile
					);
					// The receiving app needs this grant to read the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, contentUri);
					return intent;
				} catch(Exception exc) {
					// sharing is skipped when the photo cannot be copied
				} finally {
					// Releases whichever streams were opened when the copy stops early; close
					// failures are swallowed so the method still returns null.
					try {
						if (in != null) {
							in.close();
						}
						if (fout != null) {
							fout.close();
						}
					} catch (IOException e) {
						// nothing more to release
					}
				}
			}
		}
		return null;
	}
	/**
	 * Builds the asset path for a page, e.g. an entry "x.jpg" gives
	 * "Gallery202940/gallery_0/x.jpg"; an index outside the array or an empty entry gives "".
	 */
	private String getPhotoPath(int currentIndex) {
		Resources resources = getResources();
		String[] photos = resources.getStringArray(R.array.Gallery202940_photo_files);
		if (currentIndex >= 0 && currentIndex < photos.length && !"".equals(photos[currentIndex])) {
			return "Gallery202940/gallery_0/" + photos[currentIndex];
		} else {
			return "";
		}
	}
	/**
	 * Below API 9, unless WallpaperCompat.forceSetAsChooser() is true, the asset is streamed
	 * straight into WallpaperManager. Every other case goes through the ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(int currentIndex) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.forceSetAsChooser()) {
				String filePath = getPhotoPath(currentIndex);
				if (filePath != "") {
					try {
						// Set before the stream is written so the change broadcast that follows
						// finds it true.
						wallpaperPending = true;
						InputStream input = getResources().getAssets().open(filePath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(input);
						input.close();
					} catch (IOException e) {
						// Clearing the flag keeps a later, unrelated wallpaper change from showing
						// the success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			else {
				attachAsWallpaper(currentIndex);
			}
		}
	}
	/**
	 * Exports the photo to public storage, looks up or creates its MediaStore entry, and offers
	 * that content URI through an ATTACH_DATA chooser; if no activity accepts it, an alternate
	 * setter or a direct stream is used instead.
	 */
	private void attachAsWallpaper(int currentIndex) {
		if (wallpaperEnabled) {
			String assetName = getPhotoPath(currentIndex);
			if (assetName != "") {
				Uri contentUri = exportPhoto(currentIndex, wallpaperEnabled);
				Uri photoUri = contentUri == null ? null : getMediaStoreUri(this, new File(contentUri.getPath()));
				if (photoUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(photoUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						// Reached only when no activity can handle the chooser.
						if (WallpaperCompat.hasAlternateSetter()) {
							WallpaperCompat.openAlternateSetter(this);
						} else {
							// no app can take the photo, so set the wallpaper directly
							try {
								if (assetName != "") {
									try {
										wallpaperPending = true;
										InputStream input = getResources().getAssets().open(assetName);
										WallpaperManager.getInstance(this).setStream(input);
										input.close();
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e) {
								// ignored, the wallpaper is left unchanged
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up an image row by its file path, e.g. a row with id 42 gives EXTERNAL_CONTENT_URI +
	 * "/42"; if there is no row but the file exists, a new row is inserted and its URI returned;
	 * otherwise null. The cursor is closed in every case.
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				return Uri.withAppendedPath(baseUri, "" + id);
			} else if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Both buttons share one listener, so callers must check which button was pressed.
	 */
	private void showConfirmDialog(String message, DialogInterface.OnClickListener clickListener) {
		new android.support.v7.app.AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, clickListener)
		.setNegativeButton(android.R.string.cancel, clickListener)
		.create()
		.show();
	}

    private Uri exportPhoto(int index, boolean forWallpaper) {
		String assetName = getPhotoPath(index);
		if (assetName != "") {
			Uri assetUri = Uri.parse(assetName);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				String fileType = fileName.substring(fileName.lastIndexOf("."));
				if (fileName == null || "".equals(fileName)) {
					fileName = forWallpaper ? "wallpaper" : "image";
					fileType = ".jpg";
				} else {
					fileType = fileName.substring(fileName.lastIndexOf("."));
					if (forWallpaper) {
						fileName = "wallpaper";
					}
				}
				// On API levels below Froyo, the Pictures path is built by hand from the external
				// storage root.
				File dirPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
					? new File(
						Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
							File.separator + "Doll Wallpaper")
					: new File(
						Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures"
							+ File.separator + "Doll Wallpaper")
				;
				// The folder is created on demand before a free name is searched for in it.
				if (!dirPath.exists()) {
					dirPath.mkdirs();
				}
				Uri contentUri = null;
				String filePath = buildUniqueFileUri(dirPath.getAbsolutePath(), fileName, fileType);
				if (filePath != null) {
					contentUri = Uri.parse(filePath);
					File filePathFile = contentUri != null
						? new File(contentUri.getPath())
						: null
					;
					if (filePathFile != null) {
						try {
							// openFd throws an IOException for an asset it cannot open as a file
							// descriptor, which lands in the catch below.
							copyAssetToFile(this.getResources().getAssets().openFd(assetName), filePathFile);
							// The scan broadcast makes the new file visible to MediaStore and
							// gallery apps.
							sendBroadcast(
								new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									contentUri
						       )
						    );
						} catch (IOException ex) {
							ex.printStackTrace();
							// The file is missing or partial, so it is not offered.
							contentUri = null;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
				return contentUri;
			}
		}
		return null;
    }

    // Appends a counter to the name until no file with that name exists
    private static String buildUniqueFileUri(String dirPath, String fileName, String fileType) {
        File file = null;
        String tmpFileName = fileName + fileType;
        int suffix = 0;
        file = new File(dirPath, tmpFileName);
        while(file.exists()) {
            suffix++;
            tmpFileName = fileName + suffix + fileType;
			file = new File(dirPath, tmpFileName);
        }

        return "file://" + dirPath + File.separator + tmpFileName;
    }

	/**
	 * Copies through 8 KB buffered streams until read returns -1; errors are logged and rethrown
	 * so exportPhoto can drop the URI. Closing the output flushes its buffer, so the file is
	 * complete only after the finally block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor inputFileDescriptor, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(inputFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			int len;
			while((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	// Page scrolled: update captions of the visible page and the next one
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both this page and the next can be visible mid-swipe, so both are updated;
		// setFragmentCaptions ignores position + 1 past the last page.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position + 1, captionsVisible, false);
	}

	// Page selected
	@Override
	public void onPageSelected(int position) {
		pager.activeView = null;
		setFragmentCaptions(position, captionsVisible, false);
	}

	// Page scroll state changed
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Indexes outside the adapter's range are ignored; instantiateItem returns the existing
	 * fragment for the page or creates one through getItem.
	 */
	private void setFragmentCaptions(int fragmentIndex, boolean captionsVisible, boolean animate) {
		if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
			PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, fragmentIndex);
			if (photoFragment != null) {
				photoFragment.setCaptionVisibility(captionsVisible, animate);
			}
		}
	}

	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a change this activity started shows the toast, and it shows once because the
			// flag is then cleared.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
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
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	/**
	 * Page count and contents come from parallel string arrays, and fragmentRefs maps positions to
	 * weak references so the caption toggle can reach live fragments without keeping them in
	 * memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override  
        public final void destroyItem(ViewGroup container, int position, Object object) {  
			super.destroyItem(container, position, object);
			// Clearing the reference keeps the caption loop from reaching a destroyed fragment.
			WeakReference<Fragment> wf = fragmentRefs.get(position);
			if (wf != null) {
				wf.clear();
			}
        }  

        @Override
        public final int getCount() {
            // Re-reads the array on each call, so the count always matches the photo list.
            return getResources().getStringArray(
				R.array.Gallery202940_photo_files)
			.length
			;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the existing fragment or makes a new one; the reference
			// stored for this position is replaced either way.
			Object item = super.instantiateItem(container, position);
			if (item != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)item;
				WeakReference<Fragment> wf = fragmentRefs.get(position);
				if (wf != null) {
					wf.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return item;
        }  
		@Override
        public final Fragment getItem(int position) {
			Fragment result;
			Resources r = getResources();
			if (r != null) {
				String[] photos = r.getStringArray(R.array.Gallery202940_photo_files);
				String[] titles = r.getStringArray(R.array.Gallery202940_photo_titles);
				String[] captions = r.getStringArray(R.array.Gallery202940_photo_captions);
	            if (photos != null && titles != null && captions != null) {
					// Uses the same prefix as getPhotoPath, so both must change together; position
					// must be a valid index into all three arrays.
					String assetName = "Gallery202940/gallery_0/" + photos[position];
					result = 
						PhotoViewerFragment.newInstance(
							assetName,
							titles[position],
							captions[position],
							captionsVisible,
							adManager);
				}
				else {
					result = null;
				}
	        }
	        else {
				result = null;
	        }
			return result;
		}
    }
}
