/*
 * A screen for writing and submitting an article: it checks a title and a body, lets the user pick
 * images through SelectImageActivity, uploads those images to the server one at a time, and then
 * posts the article with the returned image URLs. Pressing the publish text copies the selection
 * into pendingImages and calls uploadNextImage, which uploads the head of that queue. Each
 * successful upload adds a URL to uploadedUrls, removes the image and calls uploadNextImage again,
 * and once the queue is empty MSG_PUBLISH is posted so that publish runs. pendingImages,
 * uploadedUrls and loadingDialog are shared across these callbacks, and an upload failure ends the
 * chain with a toast.
 */
package com.lanvinix.wallet.find.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.welvivex.toast.ToastUtils;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.ArticlePublishRequestBean;
import com.lanvinix.wallet.domain.PostImage;
import com.lanvinix.wallet.find.adapter.SelectedImageAdapter;
import com.lanvinix.wallet.log.Logger;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.adapter.ItemClickListener;
import com.lanvinix.wallet.ui.adapter.SpaceItemDecoration;
import com.lanvinix.wallet.util.ApiClient;
import com.lanvinix.wallet.util.AnimationHelper;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.StatusBarUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ArticlePublishActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.rl_left) RelativeLayout rl_left;
    @BindView(R.id.tv_right) TextView tv_right;
    @BindView(R.id.et_title) EditText et_title;
    @BindView(R.id.et_content) EditText et_content;
    @BindView(R.id.iv_add) ImageView iv_add;
    @BindView(R.id.rv_image) RecyclerView recyclerView;
    private SelectedImageAdapter imageAdapter;

    /**
     * The current picker selection. The same list object is handed to SelectedImageAdapter and is
     * cleared and refilled in place rather than replaced.
     */
    private List<Image> selectedImages = new ArrayList<>();
    /**
     * The upload queue, copied from the selection when publish is pressed. Index 0 is the next
     * image to send, and it is removed only after its upload succeeds.
     */
    private List<Image> pendingImages = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * An index into the find_article_type string array, used for the screen title.
     */
    int articleType = 0;
    /**
     * The upper limit on images, passed to the picker and the adapter. It stays 1 unless the
     * intent supplies type 0, 1 or 2, each of which raises it to 9.
     */
    int maxImageCount = 1;

    /**
     * Captured from the inputs when publish is pressed and read by publish() after the uploads
     * finish, so edits made during an upload are not sent.
     */
    private String title;
    private String content;

    private static final int REQUEST_CODE_PERMISSIONS = 2001;
    private static final int REQUEST_CODE_SETTINGS = 2002;

    /**
     * Request codes for the camera, pick and crop branches of onActivityResult.
     * SelectImageActivity itself is launched with request code 0, and its result is recognised by
     * result code instead.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_CROP = 3;
    private File cameraImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_publish);
        ButterKnife.bind(this);
        // The status bar colour is set only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        Intent paramIntent = getIntent();
        if (paramIntent != null) {
            articleType = paramIntent.getIntExtra("extra_article_type", 0);
            String[] types = getResources().getStringArray(R.array.find_article_type);
            // The extra must be a valid index into the array; a value past its end throws here.
            tv_title.setText(types[articleType]);
            if (articleType == 0) {
                maxImageCount = 9;
            } else if (articleType == 1) {
                maxImageCount = 9;
            } else if (articleType == 2) {
                maxImageCount = 9;
            }
        }
        rl_left.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        // The title bar's right-hand text becomes the publish button.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发布");
        tv_right.setOnClickListener(this);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            int len = s.length();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                // The checks run in order: title, then content, then length. Each failure shows a
                // toast and returns before any upload starts. Length is counted in chars, so a
                // body of 19 characters is rejected and one of 20 passes.
                title = et_title.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.show(this, "请填写标题");
                    return;
                }
                content = et_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, "请填写内容");
                    return;
                }
                if (content.length() < 20) {
                    ToastUtils.show(this, "内容不少于20字");
                    return;
                }
                //发布
                pendingImages.clear();
                pendingImages.addAll(selectedImages);
                uploadedUrls.clear();
                uploadNextImage();
                break;
            case R.id.iv_add:
                chooseImages();
                break;
        }
    }


    /**
     * Asks the system crop activity for a square 250 by 250 JPEG, returned inline as the "data"
     * extra, with the result delivered under REQUEST_CODE_CROP.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUEST_CODE_CROP);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result is recognised by its result code, whatever the request code was. The
        // returned list replaces the selection, and an empty list brings back the add button and
        // hides the grid.
        if (resultCode == SelectImageActivity.RESULT_SELECTED) {
            List<Image> homeDatas;
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            selectedImages.clear();
            homeDatas = (List<Image>) data.getSerializableExtra("select_photo_list");
            selectedImages.addAll(homeDatas);
            if (selectedImages.size() > 0) {
                iv_add.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                setupImageGrid();
            } else {
                iv_add.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        // check if we need to crop an image
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (data != null) {
                startCrop(data.getData());
            }

        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (DensityUtils.isSdCardAvailable()) {
                startCrop(Uri.fromFile(cameraImageFile));
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // handle passed data
            if (data != null) {
                Bitmap photo = data.getParcelableExtra("data");

            }
            try {
                // Any exception from the delete, including one from a null file reference, is
                // printed and ignored, so the superclass handler still runs.
                cameraImageFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }





    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is set, because Android requires
     * that flag when an activity is started from outside an activity context. SINGLE_TOP reuses an
     * instance already at the top of the stack instead of creating another.
     */
    public static void start(Context context, int articleType) {
        Intent intent = new Intent(context.getApplicationContext(), ArticlePublishActivity.class);
        intent.putExtra("extra_article_type", articleType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 发布
     */
    public void publish() {
        // Builds the request from the title and content captured on click. When any uploads
        // succeeded, it adds a comma-joined cover string: for example, URLs a and b become "a,b".
        // The bean is serialised to JSON, wrapped in SignedRequest, and its params are posted to
        // publishUrl.
        ArticlePublishRequestBean param = new ArticlePublishRequestBean();
        param.setTitle(title);
        param.setContent(content);
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            String pictures = TextUtils.join(",", uploadedUrls);
            param.setCover(pictures);
        }
        String json = GsonUtils.getGson().toJson(param);
        SignedRequest request = new SignedRequest(json);
        ApiCallback<String> callback = new ApiCallback<String>(this, request.getToken()) {
            @Override
            public void onSuccess(String entity) {
                handleSuccess(entity);
            }

            public void handleSuccess(String fileName) {
                ToastUtils.show(ArticlePublishActivity.this, "发布成功，请等待审核！");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                ToastUtils.show(ArticlePublishActivity.this, strMsg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        // The callback's own loading UI is turned off. Progress is shown through loadingDialog
        // instead, which only the upload methods create.
        callback.setShowLoading(false);
        callback.setCancelable(false);
        callback.setShouldCache(false);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.publishUrl(), request.getParams(), callback);

    }



    /**
     * The first call builds a three-column grid with 4 dp spacing around SelectedImageAdapter.
     * Later calls only refresh the existing adapter, which was given this same selectedImages
     * list.
     */
    private void setupImageGrid() {
        if (imageAdapter == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new SpaceItemDecoration(com.uuzuche.lib_zxing.DisplayUtil.dip2px(this, 4.0F)));
            imageAdapter = new SelectedImageAdapter(this, selectedImages, iv_add, maxImageCount);
            recyclerView.setAdapter(imageAdapter);
            recyclerView.setItemAnimator(null);
            imageAdapter.setItemListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // A tap at an index equal to the selection size, one past the last image,
                    // opens the picker with the current selection and limit.
                    if (position == selectedImages.size()) {
                        //选择图片

                        Intent intent = new Intent();
                        intent.setClass(ArticlePublishActivity.this, SelectImageActivity.class);
                        if (selectedImages != null) {
                            intent.putExtra("select_photo_list", (Serializable) selectedImages);
                        }
                        intent.putExtra("extra_image_number", maxImageCount);
                        startActivityForResult(intent, 0);
                    }
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            });
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Opens the picker only when the storage and camera permissions are all granted, and passes
     * the selection when it is non-empty. Otherwise it requests them with code 2001 and does not
     * open the picker here.
     */
    private void chooseImages() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent();
            intent.setClass(ArticlePublishActivity.this, SelectImageActivity.class);
            if (selectedImages != null && selectedImages.size() > 0) {
                intent.putExtra("select_photo_list", (Serializable) selectedImages);
            }
            intent.putExtra("extra_image_number", maxImageCount);
            startActivityForResult(intent, 0);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要存储和照相机权限", REQUEST_CODE_PERMISSIONS, perms);
        }
    }


    /**
     * URLs returned by the server. Images upload one at a time from the head of the queue, so
     * these URLs follow the selection order.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * A progress dialog shared by the upload and publish callbacks. uploadImage creates it lazily,
     * and onUploadFailed drops it so the next attempt creates a new one.
     */
    Dialog loadingDialog;
    /**
     * The what codes that handler dispatches on.
     */
    private final int MSG_UPLOAD_IMAGE = 1;
    private final int MSG_UPLOAD_ALL = 2;
    private final int MSG_PUBLISH = 3;

    /**
     * An upload is started by calling handleMessage directly, so it runs at once on the calling
     * thread. Only the publish step is queued, through sendEmptyMessage, and it runs on a later
     * pass of the handler's looper.
     */
    public void uploadNextImage() {
        if (pendingImages != null && pendingImages.size() > 0) {
            Message msg = new Message();
            msg.obj = pendingImages.get(0);
            msg.what = MSG_UPLOAD_IMAGE;
            handler.handleMessage(msg);
        } else {
            handler.sendEmptyMessage(MSG_PUBLISH);
        }
    }



    /**
     * 处理上传消息
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_IMAGE: {
                    Image image = (Image) msg.obj;
                    uploadImage(image);
                }
                break;
                case MSG_UPLOAD_ALL: {
                    uploadImages(pendingImages);
                }
                break;
                case MSG_PUBLISH: {
                    publish();
                }
                break;
            }
        }
    };


    /**
     * Sends one image as a multipart request with the common signed params, type 3, and the file
     * under "portrait[]". Success needs code "200" and a non-empty data array: the first entry is
     * kept, the image leaves the queue, and the next image is sent. Any other outcome calls
     * onUploadFailed, which leaves the failed image and the ones after it in the queue.
     */
    public void uploadImage(Image image) {
        if (loadingDialog == null) {
            loadingDialog = AnimationHelper.createLoadingDialog(ArticlePublishActivity.this, false, "正在上传...");
        }
        // Captured by the callback so it knows which queue entry to remove on success.
        final Image finalCompressImage = image;
        com.kymjs.rxvolley.client.HttpParams params = SignedRequest.createCommonParams(ArticlePublishActivity.this);
        params.put("type", 3);
        params.put("portrait[]", new File(image.getPath()));
        ApiClient client = new ApiClient();
        client.post(ApiUrls.uploadUrl(), params, new com.kymjs.rxvolley.client.HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                PostImage postImage = new Gson().fromJson(t, PostImage.class);
                // The code arrives as a string; a non-numeric or absent value counts as a failure.
                if ("200".equals(postImage.getCode())) {
                    String[] data = postImage.getData();
                    if (data != null && data.length > 0) {
                        uploadedUrls.add(data[0]);
                        // Removing the sent image moves the next one to index 0, where
                        // uploadNextImage reads it.
                        pendingImages.remove(finalCompressImage);
                        uploadNextImage();
                    } else {
                        Logger.debug("", "");
                        onUploadFailed();
                    }
                } else {
                    onUploadFailed();
                }
            }

            @Override
            public void onFailure(com.kymjs.rxvolley.http.VolleyError error) {
                super.onFailure(error);
                onUploadFailed();
            }
        });
    }

    /**
     * Dismisses and forgets the dialog, then asks the user to retry. The chain stops here because
     * uploadNextImage is not called.
     */
    private void onUploadFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ToastUtils.show(this, "图片上传失败，请重试");
    }

    /**
     * Sends every queued image in one request. The parameter shadows the field, so the field is
     * cleared through ArticlePublishActivity.this. After a "200" response the empty queue makes
     * uploadNextImage post MSG_PUBLISH. A non-200 response or a network failure only dismisses the
     * dialog, without a toast.
     */
    public void uploadImages(List<Image> pendingImages) {
        // Each call creates a new dialog, replacing any reference already held.
        loadingDialog = AnimationHelper.createLoadingDialog(ArticlePublishActivity.this, false, "正在上传...");
        com.kymjs.rxvolley.client.HttpParams params = SignedRequest.createCommonParams(ArticlePublishActivity.this);
        params.put("type", 3);
        for (int i = 0; i < pendingImages.size(); i++) {
            params.put("portrait[]", new File(pendingImages.get(i).getPath()));
        }
        com.kymjs.rxvolley.RxVolley.post(ApiUrls.uploadUrl(), params, new com.kymjs.rxvolley.client.HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                PostImage postImage = new Gson().fromJson(t, PostImage.class);
                if ("200".equals(postImage.getCode())) {
                    String[] data = postImage.getData();
                    if (data != null) {
                        uploadedUrls.addAll(Arrays.asList(data));
                    }
                    ArticlePublishActivity.this.pendingImages.clear();
                    uploadNextImage();
                } else if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(com.kymjs.rxvolley.http.VolleyError error) {
                super.onFailure(error);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });
    }
}
