/*
 * Collects a new circle's name, its description, and optionally a header picture and a background
 * picture, then creates the circle. If either picture was chosen, the chosen pictures are uploaded
 * together first, and the URLs that come back are mapped onto the header and background in the
 * order they were sent. The create button is disabled while the upload runs and enabled again on
 * either outcome. A successful create closes the screen.
 */
package com.lanvinix.wallet.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.CircleBean;
import com.lanvinix.wallet.domain.CircleRequestBean;
import com.lanvinix.wallet.domain.PostImage;
import com.lanvinix.wallet.find.ui.SelectImageActivity;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.ApiClient;
import com.lanvinix.wallet.util.GsonUtils;

import java.io.File;
import java.util.List;

/**
 * Creates a circle: its name and description (both needed), and a header and a background picture (optional),
 * which go up first.
 */
public class CreateCircleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the picture picker; each is one more than its slot in pictures.
     */
    private static final int REQUEST_HEADER = 1;
    private static final int REQUEST_BACKGROUND = 2;

    TextView textViewCreate;
    ImageView imageBack;
    EditText editText_circle_name;
    EditText editText_miaoshu;
    TextView textView_header;
    ImageView imageView_header;
    TextView textView_Background;
    ImageView imageView_Background;
    RelativeLayout layout_left;
    RelativeLayout layout_right;

    /** The chosen header and background pictures (paths; null when none). */
    private final String[] pictures = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        ButterKnife.bind(this);
        imageBack.setOnClickListener(this);
        textViewCreate.setOnClickListener(this);
        layout_left.setOnClickListener(this);
        layout_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imageBack) {
            finish();
        } else if (v == textViewCreate) {
            create();
        } else {
            Intent intent = new Intent(this, SelectImageActivity.class);
            intent.putExtra("extra_image_number", 1);
            // Both picture areas open the picker for a single image; the request code records
            // which slot it fills.
            startActivityForResult(intent, v == layout_left ? REQUEST_HEADER : REQUEST_BACKGROUND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, leaves the current choice unchanged.
        if (resultCode != 14) {
            return;
        }
        List<Image> images = (List<Image>) data.getSerializableExtra("select_photo_list");
        String path = images.isEmpty() ? null : images.get(0).getPath();
        // Request code 1 fills slot 0 (header) and code 2 fills slot 1 (background). An empty
        // selection sets the slot to null.
        pictures[requestCode - 1] = path;
        ImageView view = requestCode == REQUEST_HEADER ? imageView_header : imageView_Background;
        (requestCode == REQUEST_HEADER ? textView_header : textView_Background).setVisibility(path == null ? View.VISIBLE : View.GONE);
        GlideHelper.withContext(this).load(path).into(view);
    }

    private void create() {
        final String name = editText_circle_name.getText().toString().trim();
        final String description = editText_miaoshu.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入圈子名称");
            return;
        }
        if (TextUtils.isEmpty(description)) {
            ToastUtils.show(this, "请输入圈子简介");
            return;
        }
        // With no pictures, null URLs are passed; send only reads urls for slots that are set, so
        // null is never indexed.
        if (pictures[0] == null && pictures[1] == null) {
            send(name, description, null);
            return;
        }
        HttpParams params = SignedRequest.createCommonParams(this);
        params.put("type", 3);
        // The files are added in slot order, header then background, which is the order send
        // expects the returned URLs in.
        for (String path : pictures) {
            if (path != null) {
                params.put("portrait[]", new File(path));
            }
        }
        // Disabled so the upload cannot be started twice; both callbacks enable it again.
        textViewCreate.setEnabled(false);
        new ApiClient().post(ApiUrls.getUploadImageUrl(), params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                textViewCreate.setEnabled(true);
                PostImage postImage = new Gson().fromJson(t, PostImage.class);
                if ("200".equals(postImage.getCode()) && postImage.getData() != null) {
                    send(name, description, postImage.getData());
                } else {
                    ToastUtils.show(CreateCircleActivity.this, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String completionInfo) {
                textViewCreate.setEnabled(true);
                ToastUtils.show(CreateCircleActivity.this, "图片上传失败");
            }
        });
    }

    /** urls: the uploaded pictures in the order header, background (those chosen only). */
    private void send(String name, String description, String[] urls) {
        CircleRequestBean request = new CircleRequestBean();
        request.setName(name);
        request.setDescription(description);
        // next walks through urls. If only a background was chosen, urls[0] is the background and
        // next stays at 0.
        int next = 0;
        if (pictures[0] != null) {
            request.setHeader(urls[next++]);
        }
        if (pictures[1] != null) {
            request.setBackground(urls[next]);
        }
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        RxVolley.post(ApiUrls.getCreateCircleUrl(), signedRequest.getParams(), new ApiCallback<CircleBean>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(CircleBean circle) {
                ToastUtils.show(CreateCircleActivity.this, "创建成功");
                finish();
            }
        });
    }
}
