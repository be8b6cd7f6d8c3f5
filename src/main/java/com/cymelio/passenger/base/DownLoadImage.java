/*
 * Runs off the UI thread: doInBackground opens the first URL given, decodes the stream to a
 * Bitmap, writes it as a JPEG at quality 100, and returns the bitmap as the task's result.
 */
package com.cymelio.passenger.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.ImageUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the user's head picture from the given URL and keeps it as download/headimage.jpeg
 * in the app's folder, where the screens read it.
 */
public class DownLoadImage extends AsyncTask<String, Void, Bitmap> {

    private final Context mContext;

    public DownLoadImage(Context context) {
        // The application context is kept so the task does not hold an activity while it runs.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A stream that does not decode gives null, and no file is written.
            if (bitmap != null) {
                File dir = new File(FileUtils.getAbosoluteDir(mContext), "download");
                dir.mkdirs();
                ImageUtils.saveImageToSD(new File(dir, "headimage.jpeg").getPath(), bitmap, 100);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
