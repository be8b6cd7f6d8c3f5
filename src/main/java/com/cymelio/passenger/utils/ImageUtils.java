/*
 * Moves bitmaps between files and byte arrays. It can read a picture from a path, write one to a
 * path as JPEG at a chosen quality, and encode one into PNG bytes.
 */
package com.cymelio.passenger.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** The picture stored at path, or null when there is none. */
    public static Bitmap getBitmapByPath(String path) {
        // A missing file gives null without decoding; an existing file the decoder cannot read
        // also yields null.
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    public static void saveImageToSD(String path, Bitmap bitmap, int quality) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Try-with-resources closes the file even when compression throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling comes after compression, so the bytes are already taken; the caller must not
        // draw the bitmap afterward.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
