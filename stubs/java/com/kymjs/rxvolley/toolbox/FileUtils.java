/*
 * Stand-in for RxVolley's FileUtils: the folder of that name on external storage.
 */
package com.kymjs.rxvolley.toolbox;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static File getSaveFolder(String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        folder.mkdirs();
        return folder;
    }
}
