package com.lanvinix.wallet.auth;

import com.lanvinix.wallet.log.ToastUtils;
import com.tzutalin.dlib.Constants;
import com.tzutalin.dlib.FaceDet;

import java.io.File;

/**
 * Shoots the user's face. With "name" and "cardno" (the real-name check) it checks that the ID card's picture
 * holds a face too and keeps the face as idimage/face.jpg; comparing the two faces is dlib's recognition on the
 * device and is not rebuilt (see FaceDet). With "type" = "living" (before a withdrawal) it checks that a face is
 * there, and the kept face stays as it is. RESULT_OK when passed.
 */
public class IDCompareActivity extends CameraActivity {
    public static final String PICTURE_FILE = "face.jpg";

    @Override
    protected String title() {
        return "人脸识别";
    }

    @Override
    protected String pictureFile() {
        return PICTURE_FILE;
    }

    @Override
    protected void onPicture(File picture) {
        FaceDet faceDet = new FaceDet(Constants.getFaceLandmarkModelPath());
        if (faceDet.detect(picture.getPath()).isEmpty()) {
            faceDet.release();
            ToastUtils.showShort(this, "未检测到人脸，请正对镜头");
            return;
        }
        if (!"living".equals(getIntent().getStringExtra("type"))) {
            String card = Constants.getDLibImageDirectoryPath() + "/idcard.jpg";
            if (faceDet.detect(card).isEmpty()) {
                faceDet.release();
                ToastUtils.showShort(this, "请先拍摄身份证");
                return;
            }
            FileCopier.copyFile(picture.getPath(), Constants.getDLibImageDirectoryPath() + "/face.jpg");
        }
        faceDet.release();
        super.onPicture(picture);
    }
}
