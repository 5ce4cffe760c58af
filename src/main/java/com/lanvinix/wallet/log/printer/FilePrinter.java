package com.lanvinix.wallet.log.printer;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends a log entry to a file: the given file, or a file of that name in targetDirectoryPath.
 */
public class FilePrinter {

    public static void print(String tag, File file, String targetDirectoryPath, String headString, String msg) {
        File target = targetDirectoryPath == null ? file : new File(targetDirectoryPath, file.getName());
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileWriter writer = new FileWriter(target, true)) {
            writer.write(headString + msg + "\n");
            Log.d(tag, headString + "saved to " + target.getAbsolutePath());
        } catch (IOException e) {
            Log.e(tag, headString + "failed to save to " + target.getAbsolutePath(), e);
        }
    }
}
