/*
 * Builds a post for the circle given by group_id: a title, text of at least 10 characters, and up
 * to nine pictures. If pictures were chosen, they are uploaded together first, and the ids the
 * server returns are joined into the post's attachment field. The publish button is made
 * unclickable while a request with pictures runs, and made clickable again on failure. A
 * successful publish returns RESULT_OK to the caller and closes the screen.
 */
package com.lanvinix.wallet.circle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.CircleCreateTieZiRequest;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.lanvinix.wallet.domain.PostImage;
import com.lanvinix.wallet.find.adapter.SelectedImageAdapter;
import com.lanvinix.wallet.find.ui.SelectImageActivity;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.adapter.ItemClickListener;
import com.lanvinix.wallet.util.ApiClient;
import com.lanvinix.wallet.util.GsonUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Writes a post in a circle: title, text (at least 10 characters) and up to 9 pictures, which go up first (their
 * attachment ids name them in the post). Done: RESULT_OK.
 */
public class CreateTieZiActivtiy extends BaseActivity implements View.OnClickListener {
    private static final int MAX_IMAGES = 9;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    TextView tv_title;
    RelativeLayout rl_left;
    TextView tv_right;
    EditText et_title;
    EditText et_content;
    ImageView iv_add;
    RecyclerView recyclerView;

    /**
     * The circle the post belongs to, read from the start intent; it is 0 if the extra is missing.
     */
    private int groupId;
    /**
     * The selected pictures, shared with the grid adapter and replaced entirely after each pick.
     */
    private final List<Image> images = new ArrayList<>();
    private SelectedImageAdapter imageAdapter;

    public static void start(Activity activity, int groupId, int requestCode) {
        Intent intent = new Intent(activity, CreateTieZiActivtiy.class);
        intent.putExtra("group_id", groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_publish);
        ButterKnife.bind(this);
        groupId = getIntent().getIntExtra("group_id", 0);
        tv_title.setText("发帖子");
        et_content.setHint("帖子内容");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
        rl_left.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new SelectedImageAdapter(this, images, iv_add, MAX_IMAGES);
        imageAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the position just past the last picture (the cell after them) opens the
                // picker; taps on pictures do nothing here.
                if (position == images.size()) {
                    pickImages();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == rl_left) {
            finish();
        } else if (v == iv_add) {
            pickImages();
        } else {
            publish();
        }
    }

    private void pickImages() {
        // Storage and camera permission is asked for first, and the pick itself does not start on
        // this tap.
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "需要存储和照相机权限", 2001, PERMISSIONS);
            return;
        }
        Intent intent = new Intent(this, SelectImageActivity.class);
        // The current selection is passed to the picker so it opens with those pictures already
        // chosen.
        intent.putExtra("select_photo_list", (Serializable) images);
        intent.putExtra("extra_image_number", MAX_IMAGES);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SelectImageActivity.RESULT_SELECTED) {
            images.clear();
            images.addAll((List<Image>) data.getSerializableExtra("select_photo_list"));
            // The add icon shows only when nothing is chosen; otherwise the grid is shown.
            iv_add.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void publish() {
        final String title = et_title.getText().toString();
        final String content = et_content.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, "请填写标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请填写内容");
            return;
        }
        // The length is counted on the raw text: ten characters pass, nine do not.
        if (content.length() < 10) {
            ToastUtils.show(this, "内容不少于10字");
            return;
        }
        if (images.isEmpty()) {
            // A post without pictures sends an empty attachment string and skips the upload.
            send(title, content, "");
            return;
        }
        tv_right.setClickable(false);
        HttpParams params = SignedRequest.createCommonParams(this);
        params.put("type", 2);
        for (Image image : images) {
            params.put("portrait[]", new File(image.getPath()));
        }
        new ApiClient().post(ApiUrls.getUploadImageUrl(), params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                PostImage postImage = new Gson().fromJson(t, PostImage.class);
                if ("200".equals(postImage.getCode()) && postImage.getData() != null) {
                    // The ids are joined with a trailing comma: for data "5" and "8", the
                    // attachment string is "5,8,".
                    send(title, content, TextUtils.join(",", postImage.getData()) + ",");
                } else {
                    // A bad response reuses the failure path, so the button comes back and the
                    // same message is shown.
                    onFailure(-1, null, null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String completionInfo) {
                tv_right.setClickable(true);
                ToastUtils.show(CreateTieZiActivtiy.this, "图片上传失败");
            }
        });
    }

    private void send(String title, String content, String attachIds) {
        CircleCreateTieZiRequest request = new CircleCreateTieZiRequest();
        request.setTitle(title);
        request.setContent(content);
        request.setGroup_id(groupId);
        request.setAttach_id(attachIds);
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        RxVolley.post(ApiUrls.getCreatePostUrl(), signedRequest.getParams(), new ApiCallback<CircleTieZiListResponse>(this, signedRequest.getToken()) {
            @Override
            public void onSuccess(CircleTieZiListResponse post) {
                ToastUtils.show(CreateTieZiActivtiy.this, "发布成功");
                // Tells the caller from start() that a post was made.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Makes the button clickable again so the user can retry after a failed create.
                tv_right.setClickable(true);
            }
        });
    }
}
