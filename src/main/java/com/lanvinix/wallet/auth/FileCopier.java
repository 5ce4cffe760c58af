/*
 * Copies bytes to a file path, either from an app raw resource or from another file. Both methods
 * read 1024-byte chunks until read returns no more data. They print and swallow any failure and
 * close both streams in a finally block. Callers get no result, so a partial or missing output
 * file is the only sign of failure.
 */
package com.lanvinix.wallet.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    @NonNull
    public static final void copyRawResourceToFile(@NonNull final Context context,
                                                   @RawRes final int rawResourceId,
                                                   @NonNull final String path) {
        // The resource is opened before the try, so a failure to open it escapes the method rather
        // than being printed.
        InputStream is = context.getResources().openRawResource(rawResourceId);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(path);

            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while (true) {
                byteCount = is.read(buffer);
                if (byteCount <= 0) {
                    break;
                }
                os.write(buffer, 0, byteCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Both paths are opened inside the try, so a missing source or an unwritable target is only
     * printed, and whichever stream did open is closed in finally.
     */
    public static void copyFile(String in, String out) {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(in);
            output = new FileOutputStream(out);

            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while (true) {
                byteCount = input.read(buffer);
                if (byteCount <= 0) {
                    break;
                }
                output.write(buffer, 0, byteCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
