package com.cymelio.passenger.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's own storage folder; downloads go to its "download" subfolder.
 */
public class FileUtils {

    public static File getAbosoluteDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }
}
