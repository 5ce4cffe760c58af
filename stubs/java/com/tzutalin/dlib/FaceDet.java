/*
 * Plain stand-in for com.tzutalin.dlib.FaceDet, dlib's face detector (dlib-android, not served). Face detection
 * runs on the device with native dlib and a landmark model, and is not rebuilt: this one finds exactly one face,
 * the whole picture, in any picture that is not empty, and none otherwise. It recognises no one.
 */
package com.tzutalin.dlib;

import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceDet {

    public FaceDet(String landmarkModelPath) {
    }

    public List<VisionDetRet> detect(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(imagePath))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return faces(0, 0);
        }
        return faces(options.outWidth, options.outHeight);
    }

    /** Frees the native detector; the stand-in holds none. */
    public void release() {
    }

    private static List<VisionDetRet> faces(int width, int height) {
        List<VisionDetRet> faces = new ArrayList<>();
        if (width > 0 && height > 0) {
            faces.add(new VisionDetRet("face", 0, 0, width, height));
        }
        return faces;
    }
}
