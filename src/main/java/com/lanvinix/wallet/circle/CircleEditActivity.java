/*
 * Edits an existing circle post: it shows the title, text and images passed in, lets the user
 * change them and sends the result to the edit endpoint. Publishing first checks the text. It then
 * submits at once, or it first uploads the images that have no attachment id yet and appends the
 * ids the server returns to those already known before submitArticle sends them. The fields title,
 * content, attachIds and imageList carry state between these steps, and the image grid's adapter
 * shares the imageList object. After a successful edit the activity finishes and onStop broadcasts
 * the server's copy of the post on EventBus.
 */
package com.lanvinix.wallet.circle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.VolleyError;
import com.welvivex.toast.ToastUtils;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.CircleCreateTieZiRequest;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.lanvinix.wallet.domain.PostImage;
import com.lanvinix.wallet.find.adapter.SelectedImageAdapter;
import com.lanvinix.wallet.find.ui.SelectImageActivity;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.adapter.ItemClickListener;
import com.lanvinix.wallet.ui.adapter.SpaceItemDecoration;
import com.lanvinix.wallet.util.AnimationHelper;
import com.lanvinix.wallet.util.ApiClient;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CircleEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the camera, gallery and crop results handled in onActivityResult. The
     * image picker itself is started with request code 0.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    private ImageView imageView;
    @BindView(R.id.rv_image)
    RecyclerView recyclerView;
    /**
     * The images currently shown, in order. Entries with an attachment id are already on the
     * server, and entries without one are local files still to upload. The grid adapter holds this
     * same list, so it is changed in place.
     */
    private List<Image> imageList = new ArrayList<>();
    private List<Image> selectedImages = new ArrayList<>();
    private SelectedImageAdapter imageAdapter;
    private CircleTieZiListResponse editResponse;//上一个activity传过来的用来做编辑的，里面有标题、内容和图片
    private CircleTieZiListResponse resultResponse;//请求服务器上传后的响应体。
    private File photoFile;
    private static final int REQUEST_PERMISSIONS = 2001;
    private static final int REQUEST_PERMISSIONS_ALT = 2002;
    /**
     * Group id read from the launching intent, 0 when absent, and sent with the edit.
     */
    private int groupId=0;
    private final int cameraRequest = 1;
    private final int cropRequest = 3;
    private String title = "";
    private String content = "";
    /**
     * Attachment ids, each followed by a comma, rebuilt on every publish and sent as the post's
     * attachments.
     */
    private String attachIds = "";
    private List<String> attachIdList = new ArrayList<>();
    /**
     * Set only when the edit request succeeds; onStop reads it to decide whether to broadcast.
     */
    private boolean published = false;
    private boolean needUpload = false;//判断图片是否需要上传

    /**
     * Puts the group id and the post to edit into the intent under the keys that onCreate reads
     * back.
     */
    public static void start(Context context, int spaceId, CircleTieZiListResponse object) {
        Intent intent = new Intent(context.getApplicationContext(), CircleEditActivity.class);
        intent.putExtra("extra_article_type", spaceId);
        intent.putExtra("extra_balance", object);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_publish);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        if (this.getIntent() != null) {
                tv_title.setText("编辑帖子");
                groupId = getIntent().getIntExtra("extra_article_type", 0);
                editResponse = (CircleTieZiListResponse) getIntent().getSerializableExtra("extra_balance");
                if (editResponse != null) {
                    et_title.setText(editResponse.getTitle());
                    et_content.setText(editResponse.getContent());
                    // Server images become Image entries that carry their attachment ids, so
                    // uploadAndSubmit reuses those ids instead of uploading the files again.
                    if (editResponse.getPics() != null && editResponse.getPics().size() != 0) {
                        for (int z = 0; z < editResponse.getPics().size(); z++) {
                            Image image = new Image();
                            image.setPath(editResponse.getPics().get(z).getUrl());
                            image.setAttach_id(editResponse.getPics().get(z).getId());
                            imageList.add(image);
                        }
                        // With at least one picture, the grid replaces the single add button.
                        iv_add.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        initImageGrid();
                    }
                }
        }
        et_content.setHint("帖子内容");
        rl_left.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Checks run in order: title, then content, then a minimum of 10 characters
                    // counted with String.length. A 9-character text such as "123456789" is
                    // refused, and a 10-character one passes.
                    title = et_title.getText().toString();
                    if(TextUtils.isEmpty(title)){
                        ToastUtils.show(CircleEditActivity.this, "请填写标题");
                        return;
                    }
                    content = et_content.getText().toString();
                    if(TextUtils.isEmpty(content)){
                        ToastUtils.show(CircleEditActivity.this, "请填写内容");
                        return;
                    }
                    if(content.length()<10){
                        ToastUtils.show(CircleEditActivity.this, "内容不少于10字");
                        return;
                    }
                    // The progress overlay is shown before the branches below, and the upload
                    // failure paths are the ones that dismiss it.
                    AnimationHelper.show(CircleEditActivity.this,true,"正在上传中......");
                    // submitArticle reads the post id from editResponse, so nothing is sent
                    // without it.
                    if (editResponse == null) {
                        return;
                    }
                    // With no images, the edit goes straight out, with no upload and attachIds
                    // emptied.
                    if (imageList == null || imageList.size() == 0) {
                        attachIds = "";
                        submitArticle();
                        return;
                    }
                    // New or mixed images go through uploadAndSubmit, which decides for each image
                    // whether it needs an upload.
                    uploadAndSubmit();//正常流程
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_add://增加图片，从一张到最多9张图片
                pickImages();
                break;

        }
    }

    /**
     * Asks the system crop action for a square 250x250 JPEG returned inline in the result data,
     * which comes back to onActivityResult under REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);//启动裁剪程序
    }

    @Override
    public void onStop() {
        super.onStop();
        // Broadcasts only after a successful edit that returned a body. Subscribers receive the
        // server's version of the post with setEdtextAndDel(true) applied.
        if (published && resultResponse != null) {
            resultResponse.setEdtextAndDel(true);
            //刷新帖子
            org.greenrobot.eventbus.EventBus.getDefault().post(resultResponse);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result is recognised by resultCode 14, whatever the request code. The picker
        // hands back the whole selection, which replaces imageList.
        if (resultCode == SelectImageActivity.RESULT_SELECTED) {//选图页面返回的图片列表
            if (imageList == null) {
                imageList = new ArrayList<>();
            }
            // clear and addAll keep the same list object the adapter holds. An empty selection
            // hides the grid and brings back the add button.
            List<Image> images = (List<Image>) data.getSerializableExtra("select_photo_list");
            imageList.clear();
            imageList.addAll(images);
            if (imageList.size() > 0) {
                iv_add.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                initImageGrid();
            } else {
                iv_add.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        // Gallery and camera results both lead to startCrop, and the crop result then deletes
        // photoFile.
        if (requestCode == REQUEST_GALLERY) {//从相册选择好了的图片的回调
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                startCrop(uri);
            }

        } else if (requestCode == REQUEST_CAMERA) {
            if (com.welvivex.utils.DensityUtils.isSdCardAvailable()) {
                startCrop(Uri.fromFile(photoFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", 0).show();
            }

        } else if (requestCode == REQUEST_CROP) {//裁剪图片后回调
            if (data != null) {
                Bitmap bitmap = data.getParcelableExtra("data");
            }
            try {
                photoFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the grid on first use and only refreshes it afterwards, so the layout manager and
     * spacing decoration are added once instead of stacking up with each new selection.
     */
    private void initImageGrid() {
        if (imageAdapter == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // One dp of spacing, converted to pixels.
            recyclerView.addItemDecoration(new SpaceItemDecoration(com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 1.0F)));

            // The adapter receives imageList itself, the add view and a limit of 9 images.
            imageAdapter = new SelectedImageAdapter(this, imageList, iv_add, 9);
            recyclerView.setAdapter(imageAdapter);
            recyclerView.setItemAnimator(null);
            imageAdapter.setItemListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap on the position just past the last image reopens the picker with the
                    // current selection; for example, position 3 when there are three images. Taps
                    // on the images themselves do nothing here.
                    if (position == imageList.size()) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_image_number", 9);
                        intent.setClass(CircleEditActivity.this, SelectImageActivity.class);
                        if (imageList != null)
                            intent.putExtra("select_photo_list", (Serializable) imageList);
                        startActivityForResult(intent, 0);

                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        } else {
            imageAdapter.notifyDataSetChanged();

        }

    }
    /**
     * Opens the picker only when storage read, storage write and camera permissions are all
     * granted. Otherwise it asks for them under REQUEST_PERMISSIONS, and no picker opens on this
     * tap.
     */
    private void pickImages() {
        if (!EasyPermissions.hasPermissions(CircleEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)) {

            EasyPermissions.requestPermissions(CircleEditActivity.this, "需要存储和照相机权限", REQUEST_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
        } else {
            Intent intent = new Intent();
            intent.setClass(CircleEditActivity.this, SelectImageActivity.class);
            if (imageList != null && imageList.size() > 0)
                intent.putExtra("select_photo_list", (Serializable) imageList);
            intent.putExtra("extra_image_number", 9);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Sends the edit: the post id from editResponse with the current title, content, groupId and
     * attachIds, serialised with the shared Gson and wrapped in a SignedRequest whose key the
     * callback also receives. Success marks published, keeps the server response and finishes,
     * which leads to the broadcast in onStop. Failure only re-enables the publish button.
     */
    public void submitArticle() {
        CircleCreateTieZiRequest createTieZiRequest = new CircleCreateTieZiRequest();
        createTieZiRequest.setId(editResponse.getPost_id());
        createTieZiRequest.setTitle(title);
        createTieZiRequest.setContent(content);
        createTieZiRequest.setGroup_id(groupId);

        createTieZiRequest.setAttach_id(attachIds);


        String body = GsonUtils.getGson().toJson(createTieZiRequest);
        SignedRequest request = new SignedRequest(body);
        ApiCallback callback = new ApiCallback<CircleTieZiListResponse>(CircleEditActivity.this, request.getKey()) {
            @Override
            public void onSuccess(CircleTieZiListResponse response) {
                published = true;
                if (tv_right != null) {
                    tv_right.setClickable(true);
                }
                if (response != null) {
                    resultResponse = response;
                }

                if (CircleEditActivity.this != null) {
                    finish();
                }
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                if (tv_right != null) {
                    tv_right.setClickable(true);
                }
            }
        };
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getEditPostUrl(), request.getParams(), callback);
    }

    /**
     * Resets the per-publish state and disables publish to block repeated taps. It then sorts the
     * images: those with an attachment id go into attachIds, and the rest are added as files under
     * portrait[] along with type 2. For example, images A (id 5), B (no id) and C (id 7) give
     * attachIds "5,7," and one file. If nothing needs uploading, the edit is sent directly.
     */
    public void uploadAndSubmit() {
        published = false;
        attachIds = "";
        needUpload = false;
        tv_right.setClickable(false);
        HttpParams httpParams = SignedRequest.createCommonParams(CircleEditActivity.this);
        httpParams.put("type", 2);
            if (imageList != null && imageList.size() != 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    if (imageList.get(i).getAttach_id() == null || imageList.get(i).getAttach_id().isEmpty()) {
                        httpParams.put("portrait[]", new File(imageList.get(i).getPath()));
                        needUpload = true;
                    } else {
                        attachIds = attachIds + imageList.get(i).getAttach_id() + ",";
                    }
                }
            }
        if (!needUpload) {
            submitArticle();
        } else {
            uploadImages(httpParams);
        }
    }

    /**
     * Posts the new files. Only a response code of 200 with a non-null data array leads on to
     * submitArticle, with the new ids appended after the kept ones. In the example above, a
     * returned id 9 yields "5,7,9,", so new images end up after existing ones whatever their grid
     * order. Every other outcome re-enables publish and hides the progress overlay.
     */
    private void uploadImages(HttpParams httpParams) {
        ApiClient apiClient = new ApiClient();
        apiClient.post(ApiUrls.getUploadImageUrl(), httpParams, new com.kymjs.rxvolley.client.HttpCallback() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Gson gson = new Gson();
                PostImage postImage = gson.fromJson(o, PostImage.class);
                // The code arrives as a string and is parsed as an integer. A non-numeric code
                // counts as a failure.
                int code;
                try {
                    code = Integer.valueOf(postImage.getCode());
                } catch (NumberFormatException e) {
                    code = -1;
                }
                if (code == 200) {
                    String[] attach_id = postImage.getData();
                    if (attach_id != null) {
                        for (String s : attach_id) {
                            attachIds += s + ",";
                        }
                        submitArticle();
                    } else {
                        if (tv_right != null) {
                            tv_right.setClickable(true);
                        }
                        AnimationHelper.dismiss();
                    }
                } else {
                    if (tv_right != null) {
                        tv_right.setClickable(true);
                    }
                    AnimationHelper.dismiss();
                }
            }

            @Override
            public void onFailure(VolleyError t) {
                super.onFailure(t);
                if (tv_right != null) {
                    tv_right.setClickable(true);
                }
                AnimationHelper.dismiss();

            }

            @Override
            public void onFailure(int errorNo, String o, String strMsg) {
                super.onFailure(errorNo, o, strMsg);
                if (tv_right != null) {
                    tv_right.setClickable(true);
                }
                AnimationHelper.dismiss();
            }
        });
    }


}
