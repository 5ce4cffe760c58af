package com.lanvinix.wallet.auth;

import com.tzutalin.dlib.Constants;

import java.io.File;

/**
 * Shoots the ID card's portrait side and keeps it as idimage/idcard.jpg. Reading the name and number off the
 * card (OCR, on the device) is not rebuilt: the user types them on the next screen.
 */
public class IDCameraActivity extends CameraActivity {
    public static final String PICTURE_FILE = "idcard.jpg";

    @Override
    protected String title() {
        return "拍摄身份证";
    }

    @Override
    protected String pictureFile() {
        return PICTURE_FILE;
    }

    @Override
    protected void onPicture(File picture) {
        new File(Constants.getDLibImageDirectoryPath()).mkdirs();
        FileCopier.copyFile(picture.getPath(), Constants.getDLibImageDirectoryPath() + "/idcard.jpg");
        super.onPicture(picture);
    }
}
