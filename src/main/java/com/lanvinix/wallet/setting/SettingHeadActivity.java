/*
 * Lets the user set an avatar either from pages of preset heads fetched from the server or from a
 * photo taken with the camera or picked from the gallery. Preset heads load nine per page into a
 * three-column grid, and tapping one marks only that item as selected. btn_ok then posts the
 * selected head's pic string. On the photo path, a permission check opens a picker.
 * onActivityResult sends the image to the system crop intent, which writes to cropPath, and
 * uploadAvatar scales it to 320x320 and posts it as Base64 PNG. Either upload, on success, stores
 * the avatar in UserPrefs, posts UserInfoUpdateEvent and finishes.
 */
package com.lanvinix.wallet.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.domain.HeadResultBean;
import com.lanvinix.wallet.domain.HeadSetRequestBean;
import com.lanvinix.wallet.domain.ListBaseRequestBean;
import com.lanvinix.wallet.domain.UpdateAvatarRequestBean;
import com.lanvinix.wallet.domain.UpdateAvatarResultBean;
import com.lanvinix.wallet.event.UserInfoUpdateEvent;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.ui.adapter.SpaceItemDecoration;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SettingHeadActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these three to move
     * from capture or pick to crop, and from crop to upload.
     */
    public static final int requestCapture = 1;
    public static final int requestPick = 2;
    public static final int requestCrop = 3;
    /**
     * MIME type shared by the gallery pick intent and the crop intent.
     */
    public static final String imageMimeType = "image/*";

    /**
     * onPermissionsGranted matches these codes to decide whether to open the camera or the gallery.
     */
    private static final int permissionCameraRequest = 2001;
    private static final int permissionStorageRequest = 2002;

    /**
     * Opens the screen with no extras; all state is built in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingHeadActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.btn_take_photo)
    Button btn_take_photo;
    @BindView(R.id.btn_select_gallery)
    Button btn_select_gallery;
    @BindView(R.id.rl_left)
    RelativeLayout rl_left;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built over the same heads list instance, so refilling heads and calling notifyDataSetChanged
     * is enough to redraw the grid.
     */
    HeadAdapter adapter;

    /**
     * Holds only the most recently loaded page; onClick uses its size to decide whether another
     * page exists.
     */
    List<HeadResultBean> heads = new ArrayList<>();
    /**
     * One-based page number sent with each head list request.
     */
    int page = 1;

    private String capturePath;
    private String cropPath;
    /**
     * Stays null until a head is tapped; btn_ok refuses to submit while it is null.
     */
    HeadResultBean selectedHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_head);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, null);

        initView();

        loadHeads(page);

        // The capture file name uses the current time. onDestroy deletes it, unless the activity is
        // only being recreated: the paths are saved then, and the new instance takes them back, so
        // a photo the camera writes meanwhile is still found.
        capturePath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
        cropPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "_crop.jpg";
        // A saved bundle carries paths from the previous instance, which replace the fresh
        // time-based ones just built.
        if (savedInstanceState != null && savedInstanceState.containsKey("capturePath")) {
            capturePath = savedInstanceState.getString("capturePath");
            cropPath = savedInstanceState.getString("cropPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
        outState.putString("cropPath", cropPath);
    }

    /**
     * Wires the title bar and the three buttons to onClick and sets up the head grid.
     */
    private void initView() {
        tv_title.setText("选择头像");

        tv_right.setText("换一换");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        rl_left.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
        btn_select_gallery.setOnClickListener(this);

        adapter = new HeadAdapter(this, heads);
        // Three columns, so one nine-item page fills a three-by-three grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 10)));
        recyclerView.setAdapter(adapter);

        // Fires for child views that convertAvatar registers, which is iv_avatar. Setting every
        // other item's flag to false leaves only the tapped head selected.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < SettingHeadActivity.this.adapter.getData().size(); i++) {
                    if (i == position) {
                        SettingHeadActivity.this.adapter.getData().get(i).setSelected(true);
                    } else {
                        SettingHeadActivity.this.adapter.getData().get(i).setSelected(false);
                    }
                }
                // The whole list is refreshed because the previously selected item's cover must
                // also be hidden.
                SettingHeadActivity.this.adapter.notifyDataSetChanged();
                selectedHead = SettingHeadActivity.this.adapter.getData().get(position);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both temporary image files, unless the activity is only being recreated and the
        // new instance keeps using them. A failure is only printed, so destroy still completes.
        if (isChangingConfigurations()) {
            return;
        }
        try {
            File file = new File(capturePath);
            if (file.exists()) {
                file.delete();
            }

            file = new File(cropPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                // a page with fewer than 9 heads is the last one, so start over
                if (heads.size() < 9) {
                    page = 1;
                } else {
                    // Example: pages 1 to 3 return 9 heads each and page 4 returns 4, so the click
                    // after page 4 goes back to page 1. An empty page also resets on the next
                    // click.
                    page++;
                }
                loadHeads(page);
                break;
            case R.id.btn_ok:
                if (selectedHead == null) {
                    ToastUtils.show(this, "请选择头像");
                    return;
                }
                // Submits the preset's pic string itself; no image data is uploaded on this path.
                submitHead(selectedHead.getPic());
                break;
            case R.id.btn_take_photo:
                // The camera path also needs storage permissions because the photo is written to
                // capturePath on external storage.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    openCamera();
                } else {
                    // The request code lets onPermissionsGranted open the camera once permission is handled.
                    EasyPermissions.requestPermissions(this,
                            "需要存储和照相机权限",
                            permissionCameraRequest, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                }
                break;
            case R.id.btn_select_gallery:
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openGallery();
                } else {
                    // The storage request code makes onPermissionsGranted open the gallery rather
                    // than the camera.
                    EasyPermissions.requestPermissions(this,
                            "需要存储权限",
                            permissionStorageRequest, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
        }
    }

    /**
     * The page parameter shadows the field. The 9 passed as offset matches the nine-item threshold
     * in onClick and the three-column grid. The SignedRequest key is handed to ApiCallback
     * together with the request parameters.
     */
    private void loadHeads(int page) {
        ListBaseRequestBean requestBean = new ListBaseRequestBean();
        requestBean.setPage(page);
        requestBean.setOffset(9);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<List<HeadResultBean>> callback = new ApiCallback<List<HeadResultBean>>(this, request.getKey()) {
            @Override
            public void onSuccess(List<HeadResultBean> bean) {
                // A null result leaves the previous page and its selection flags on screen.
                if (bean != null) {
                    // round-trip through Gson so the list holds real HeadResultBean instances
                    Gson gson = new Gson();
                    List<HeadResultBean> heads = gson.fromJson(gson.toJson(bean), new TypeToken<List<HeadResultBean>>() {
                    }.getType());
                    // The existing list is cleared and refilled rather than replaced, because the
                    // adapter holds this same instance.
                    SettingHeadActivity.this.heads.clear();
                    SettingHeadActivity.this.heads.addAll(heads);
                    SettingHeadActivity.this.adapter.notifyDataSetChanged();
                }
            }
        };
        // Shows a blocking dialog that cannot be cancelled, plus an error toast on failure, while
        // the list loads.
        callback.setShowDialog(true);
        callback.setCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("上传中...");
        RxVolley.post(ApiUrls.getHeadListUrl(), request.getParams(), callback);
    }

    /**
     * pic is final so the callback can store the exact string that was sent; the response body is
     * ignored.
     */
    private void submitHead(final String pic) {
        HeadSetRequestBean requestBean = new HeadSetRequestBean();
        requestBean.setPic(pic);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback callback = new ApiCallback<String>(this, request.getKey()) {
            @Override
            public void onSuccess(String bean) {
                UserPrefs.setAvatar(pic);
                // The event lets other screens that subscribe to UserInfoUpdateEvent reload the
                // user's avatar.
                EventBus.getDefault().post(new UserInfoUpdateEvent());
                finish();
            }
        };
        callback.setShowDialog(true);
        callback.setCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("上传中...");
        RxVolley.post(ApiUrls.getSetHeadUrl(), request.getParams(), callback);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, capturePath);
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            imageUri = Uri.fromFile(new File(capturePath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestCapture);
    }

    /**
     * The picked image comes back as data.getData() in onActivityResult.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageMimeType);
        startActivityForResult(intent, requestPick);
    }

    /**
     * Asks the crop intent for a square 1:1 crop. return-data false makes it write the JPEG to
     * cropPath through EXTRA_OUTPUT instead of returning a bitmap in the result intent.
     * uploadAvatar later reads that file.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, imageMimeType);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
        startActivityForResult(intent, requestCrop);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results stop here; any temporary files are left for onDestroy to
        // delete.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        Uri imageUri;
        switch (requestCode) {
            case requestCapture:
                // The capture intent was told to write to capturePath, so the photo is read from
                // that path rather than from the result intent.
                imageUri = Uri.fromFile(new File(capturePath));
                cropImage(imageUri);
                break;
            case requestPick:
                // A pick result without a Uri is ignored, so nothing is cropped.
                imageUri = data.getData();
                if (imageUri != null) {
                    cropImage(imageUri);
                }
                break;
            case requestCrop:
                // Crop success means cropPath now holds the image to upload.
                uploadAvatar();
                break;
            default:
                break;
        }
    }

    /**
     * If the file cannot be decoded, decodeFile returns null and getWidth throws; the catch turns
     * that into a read-failure toast. The scale factors map any size to 320x320. Example: a
     * 640x480 crop gives 0.5 and about 0.667, so 320x320; a non-square crop is stretched. PNG
     * ignores the quality value of 100 because it is lossless. Base64.DEFAULT wraps lines every 76
     * characters.
     */
    void uploadAvatar() {
        String base64Str;
        try {
            Bitmap thumbBitmap = BitmapFactory.decodeFile(cropPath);
            int width = thumbBitmap.getWidth();
            int height = thumbBitmap.getHeight();
            // 设置想要的大小
            int newWidth = 320;
            int newHeight = 320;
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap bitmap = Bitmap.createBitmap(thumbBitmap, 0, 0, width, height, matrix, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            base64Str = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            out.close();
        } catch (Exception e) {
            ToastUtils.show(this, "读取图片失败");
            return;
        }

        if (base64Str == null) {
            ToastUtils.show(this, "上传头像失败");
            return;
        }

        UpdateAvatarRequestBean updateAvatarRequestBean = new UpdateAvatarRequestBean();
        updateAvatarRequestBean.setImg(base64Str);

        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(updateAvatarRequestBean));
        ApiCallback<UpdateAvatarResultBean> callback = new ApiCallback<UpdateAvatarResultBean>(this, request.getKey()) {
            @Override
            public void onSuccess(UpdateAvatarResultBean bean) {
                // Stores the portrait value the server returns, unlike submitHead, which stores
                // the pic it sent.
                if (bean != null) {
                    UserPrefs.setAvatar(bean.portrait);
                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                    finish();
                }
            }
        };
        callback.setShowDialog(true);
        callback.setCancelable(false);
        callback.setShowErrorToast(true);
        callback.setDialogMessage("上传中...");
        RxVolley.post(ApiUrls.getUpdateAvatarUrl(), request.getParams(), callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls back onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reached through EasyPermissions with the request code from onClick, also on a partial grant.
     * It reopens whichever picker was asked for once all the permissions it needs are held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == permissionCameraRequest) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                openCamera();
            }
        } else if (requestCode == permissionStorageRequest) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            }
        }
    }

    /**
     * Only shows a toast; neither picker is opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "没有权限访问", Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds each HeadResultBean to item_head_default; the context is kept for Glide loads.
     */
    private class HeadAdapter extends BaseQuickAdapter<HeadResultBean, BaseViewHolder> {

        Context context;

        public HeadAdapter(Context context, @Nullable List<HeadResultBean> data) {
            super(R.layout.item_head_default, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, HeadResultBean item) {
            convertAvatar(helper, item);
        }

        /**
         * Loads pic with a default avatar placeholder and shows iv_cover only on the selected
         * item. Registering iv_avatar is what routes taps to onItemChildClick in initView.
         */
        protected void convertAvatar(BaseViewHolder helper, HeadResultBean item) {
            GlideHelper.withContext(context)
                    .load(item.getPic())
                    .placeholder(R.mipmap.default_avatar)
                    .into((ImageView) helper.getView(R.id.iv_avatar));
            if (item.isSelected()) {
                helper.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_cover).setVisibility(View.GONE);
            }
            helper.addOnClickListener(R.id.iv_avatar);
        }
    }
}
