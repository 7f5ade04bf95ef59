/*
 * A read-only content provider that serves files from the app's assets, with the URI path minus
 * its leading slash naming the asset. openAssetFile and openTypedAssetFile open that asset as a
 * file descriptor. query returns a one-row cursor with display name, mime type, a data column and,
 * when the asset length reads as nonzero, its size. Every type is reported as image/jpeg, and
 * insert, update and delete change nothing. onCreate must run first, because it sets the asset
 * manager that the other methods use.
 */
package com.mivorio.dev623844.app824365;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
	/**
	 * Set in onCreate and null before it runs.
	 */
	private AssetManager assets;

	/**
	 * Builds the FileNotFoundException message from a string resource with the URI filled in,
	 * through the application context.
	 */
	private static String createOpenErrorMessage(final Uri uri)
	{
		return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public String getType(final Uri uri)
	{
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values)
	{
		return null;
	}

	@Override
	public boolean onCreate()
	{
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException
	{
		// substring(1) drops the leading slash, so a path of /img/a.jpg opens the asset img/a.jpg.
		// A null or empty path means there is no asset to open.
		final String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (null == filePath)
		{
			throw new FileNotFoundException(createOpenErrorMessage(uri));
		}

		try
		{
			// openFd works only for assets stored uncompressed in the package; any IOException it
			// throws is reported as FileNotFoundException.
			return assets.openFd(filePath);
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(createOpenErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode)
	{
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException
	{
		// Same path handling and error reporting as openAssetFile; the mime filter and options are
		// not consulted.
		final String filePath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (null == filePath)
		{
			throw new FileNotFoundException(createOpenErrorMessage(uri));
		}

		try
		{
			return assets.openFd(filePath);
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(createOpenErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder)
	{
		final String rawAssetPath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

		// Stays 0 when there is no path, when the asset cannot be opened, or when its length is 0.
		long size = 0;
		if (null != rawAssetPath)
		{
			AssetFileDescriptor afd = null;
			try
			{
				afd = assets.openFd(rawAssetPath);
				if(afd != null)
				{
					size = afd.getLength();
				}
			}
			catch (IOException e)
			{
				// Ignore, we just don't get size
			}
			finally
			{
				// The descriptor is closed here because only its length was needed; a failure to
				// close is ignored.
				try
				{
					if(afd != null)
					{
						afd.close();
						afd = null;
					}
				}
				catch (IOException e)
				{
					// Ignore, we just don't get size
				}
			}
		}

		// The SIZE column is dropped when size is 0, so the values below must follow the same
		// choice: three values without size, four with it.
		final String[] columns = (size == 0) ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA}
								: new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA};

		MatrixCursor cursor = new MatrixCursor(columns);
		// The last path segment serves as both the display name and the data value.
		Object[] values = (size == 0) ? new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
				: new Object[] {uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()};
		cursor.addRow(values);
		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs)
	{
		return 0;
	}
}
