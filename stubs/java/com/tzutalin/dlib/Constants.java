/*
 * Stand-in for com.tzutalin.dlib.Constants (dlib-android, not served; the app uses a variant with more paths).
 * Where the face and OCR model files and the ID pictures live: "A_dlib_rec" on external storage, as the app's
 * model download saves them. Face detection/recognition and OCR run on the device and are not rebuilt (see
 * FaceDet).
 */
package com.tzutalin.dlib;

import android.os.Environment;

import java.io.File;

public final class Constants {

    private Constants() {
    }

    public static String getDLibDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "A_dlib_rec";
    }

    public static String getDLibImageDirectoryPath() {
        return getDLibDirectoryPath() + File.separator + "idimage";
    }

    public static String getChiLangModelPath() {
        return getDLibDirectoryPath() + File.separator + "tessdata" + File.separator + "chi_sim.traineddata";
    }

    public static String getEngLangModelPath() {
        return getDLibDirectoryPath() + File.separator + "tessdata" + File.separator + "eng.traineddata";
    }

    public static String getFaceDescriptorModelPath() {
        return getDLibDirectoryPath() + File.separator + "dlib_face_recognition_resnet_model_v1.dat";
    }

    public static String getFaceShapeModelPath() {
        return getDLibDirectoryPath() + File.separator + "shape_predictor_5_face_landmarks.dat";
    }

    public static String getFaceLandmarkModelPath() {
        return getDLibDirectoryPath() + File.separator + "shape_predictor_68_face_landmarks.dat";
    }
}
