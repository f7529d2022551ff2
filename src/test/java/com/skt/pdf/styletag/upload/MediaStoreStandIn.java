package com.skt.pdf.styletag.upload;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device's SD card and media store under Robolectric: the card is mounted under a
 * .../mnt/sdcard folder as on the devices the app was written for; the platform asks the media
 * store to scan the camera's output file (an old app's file:// EXTRA_OUTPUT becomes a content Uri),
 * and the album hands out content Uris whose _data column is the picture's path. Images (a shadow:
 * {@code @Config(shadows = MediaStoreStandIn.Images.class)}) reads a picture through the content
 * resolver, as the device's MediaStore does, where Robolectric's own answers a blank 100x100 one.
 */
public class MediaStoreStandIn extends ContentProvider {

	private static final List<String> paths = new ArrayList<String>();

	/** Mounts the SD card and registers the stand-in under the media store's authority. */
	public static void install() throws Exception {
		paths.clear();
		Path card = Environment.getExternalStorageDirectory().toPath().resolve("mnt/sdcard");
		Files.createDirectories(card);
		ShadowEnvironment.setExternalStorageDirectory(card);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	/** The content Uri the album hands out for a picture file. */
	public static Uri add(File file) {
		paths.add(file.getAbsolutePath());
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
	}

	/** The file a content Uri stands for. */
	public static File fileOf(Uri uri) {
		return new File(paths.get((int) ContentUris.parseId(uri) - 1));
	}

	@Implements(MediaStore.Images.Media.class)
	public static class Images {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
			InputStream input = cr.openInputStream(url);
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		}
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method))
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		c.addRow(new Object[] { fileOf(uri).getAbsolutePath() });
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
