/*
 * Converts Android Uris into file-system path strings. getRealPathFromURI_API19 branches first on
 * whether the Uri is a document Uri, then on its authority or scheme; some branches build the path
 * directly, others build a content Uri and hand it to getDataColumn, which reads the "_data"
 * column of the first matching row. Failures are logged and returned as null.
 */
package com.ralrevio.common.io;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Convert;

public class UriHelper {
	
	private static final String TAG = "UriHelper";
	
	/**
	 * Extract the real path included in the Uri, using the KITKAT (api 19) documents API.
	 */
	public static String getRealPathFromURI_API19(Context context, Uri uri) {
		final String authority = uri.getAuthority();

		if (DocumentsContract.isDocumentUri(context, uri)) {
			if ("com.android.externalstorage.documents".equals(authority)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				if (docId == null) {
					Log.e(TAG, "getRealPathFromURI_API19 externalstorage no docId", uri);
					return null;
				}
				// Document ids here have the form "type:path", so "primary:DCIM/a.jpg" becomes the
				// external storage directory plus "/DCIM/a.jpg"; other volume types, or an id
				// without a colon, return null.
				final String[] split = docId.split(":");
				final String type = split[0];
				if ("primary".equalsIgnoreCase(type) && split.length > 1) {
					String path = Environment.getExternalStorageDirectory() + "/" + split[1];
					return path;
				} else {
					Log.e(TAG, "getRealPathFromURI_API19 externalstorage typ not primary", uri);
					return null;
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				final String idStr = DocumentsContract.getDocumentId(uri);
				if (idStr == null) {
					Log.e(TAG, "getRealPathFromURI_API19 downloads no idStr", uri);
					return null;
				}

				final Long id = Convert.toLong(idStr);
				if (id == null) {
					Log.e(TAG, "getRealPathFromURI_API19 downloads id not a long", idStr, uri);
					return null;
				}

				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
				if (contentUri == null) {
					Log.e(TAG, "getRealPathFromURI_API19 downloads no contentUri", uri);
					return null;
				} else {
					return getDataColumn(context, contentUri, null, null);
				}

			} else if ("com.android.providers.media.documents".equals(authority)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				if (docId == null) {
					Log.e(TAG, "getRealPathFromURI_API19 media no docId", uri);
					return null;
				}

				// A media id such as "image:57" picks the Images table and queries the row whose
				// _id is "57".
				final String[] split = docId.split(":");
				final String type = split[0];

				Uri contentUri = null;
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				if (contentUri == null) {
					Log.e(TAG, "getRealPathFromURI_API19 unrecognized type", type, uri);
					return null;
				}

				final String selection = "_id=?";
				final String[] selectionArgs = new String[] { split[1] };
				return getDataColumn(context, contentUri, selection, selectionArgs);
			} else {
				Log.e(TAG, "getRealPathFromURI_API19 unrecognized authority", authority, uri);
				return null;
			}

		} else  {
			final String scheme = uri.getScheme();
			if ("content".equalsIgnoreCase(scheme)) {
				if ("com.google.android.apps.photos.content".equals(authority)) {
					// For this authority the last path segment itself is returned as the path,
					// with no query.
					final String lastPathSegment = uri.getLastPathSegment();
					return lastPathSegment;
				} else {
					return getDataColumn(context, uri, null, null);
				}
			} else if ("file".equalsIgnoreCase(scheme)) {
				return uri.getPath();
			} else {
				Log.e(TAG, "getRealPathFromURI_API19 unrecognized scheme", scheme, uri);
				return null;
			}
		}
	}

	/**
	 * Returns the "_data" string of the first row, or null when there is no resolver, no cursor or
	 * no rows. Any exception, including the one getColumnIndexOrThrow raises when the column is
	 * absent, is logged and falls through to the final null. The finally block closes the cursor
	 * on every path, including the early returns.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };

		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				Log.e(TAG, "getDataColumn no contentResolver");
				return null;
			}

			cursor = resolver.query(uri, projection, selection, selectionArgs, null);
			// moveToFirst returns false on an empty cursor, which leads to the null return.
			if (cursor != null && cursor.moveToFirst()) {
				final int index = cursor.getColumnIndexOrThrow(column);
				String value = cursor.getString(index);
				return value;
			}

			return null;
		} catch (Exception ex) {
			Log.e(TAG, "getDataColumn Exception", ex);
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}	

}
