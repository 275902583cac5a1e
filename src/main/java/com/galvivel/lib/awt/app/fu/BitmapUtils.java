package com.galvivel.lib.awt.app.fu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a thumbnail into a string that the storage can hold, and back. PNG keeps every pixel, so
 * the round trip gives the same picture.
 */
public class BitmapUtils {

	public static String bitmapToString(Bitmap bitmap) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Null when the string holds no picture.
	 */
	public static Bitmap stringToBitmap(String s) {
		final byte[] bytes = Base64.decode(s, Base64.NO_WRAP);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
