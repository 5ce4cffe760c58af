/*
 * Runs the settings tab: it shows the stored avatar and nickname, and routes each settings row to
 * a screen, a dialog or a network call. The profile views are filled from UserPrefs in
 * onCreateView and refreshed on a UserInfoUpdateEvent, which is received only while the view
 * exists. The nickname, avatar, version and share calls each serialize a request bean to JSON,
 * wrap it in a SignedRequest and post it with an ApiCallback. The avatar flow runs
 * showAvatarDialog, then a permission check, then camera or gallery, then onActivityResult,
 * cropImage, a second onActivityResult and finally uploadAvatar. The capture and crop paths are
 * set on each view creation and removed in onDestroy.
 */
package com.lanvinix.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.image.loader.ImageLoader;
import com.kymjs.rxvolley.RxVolley;
import com.welvivex.utils.DensityUtils;
import com.welvivex.views.btn.SwitchButton;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.ShareUrlResultBean;
import com.lanvinix.wallet.domain.UpdateAvatarRequestBean;
import com.lanvinix.wallet.domain.UpdateAvatarResultBean;
import com.lanvinix.wallet.domain.UpdateUserInfoRequestBean;
import com.lanvinix.wallet.domain.UpdateUserInfoResultBean;
import com.lanvinix.wallet.domain.VersionRequestBean;
import com.lanvinix.wallet.domain.VersionResultBean;
import com.lanvinix.wallet.event.UserInfoUpdateEvent;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.mining.Float.FloatServiceController;
import com.lanvinix.wallet.mining.MiningManager;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.setting.SettingHeadActivity;
import com.lanvinix.wallet.setting.SettingPasswordActivity;
import com.lanvinix.wallet.setting.SettingPhoneActivity;
import com.lanvinix.wallet.ui.dialog.CommonDialog;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.lanvinix.wallet.ui.dialog.ShareDialog2;
import com.lanvinix.wallet.util.AppInfoUtils;
import com.lanvinix.wallet.util.AppSession;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.ShareHelper;
import com.lanvinix.wallet.util.UpdateDownloader;
import com.lanvinix.wallet.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置页
 */
public class TabSettingsFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Holds the unbinder from ButterKnife.bind; onDestroyView calls it so the bound view fields
	 * below stop pointing at the destroyed layout.
	 */
	Unbinder unbinder;
	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.fl_version)
	FrameLayout fl_version;
	@BindView(R.id.avatar_row)
	FrameLayout avatarRow;
	@BindView(R.id.nick_row)
	FrameLayout nickRow;
	@BindView(R.id.logout_row)
	FrameLayout logoutRow;
	@BindView(R.id.nick_textview)
	TextView nickTextview;
	@BindView(R.id.avatar_view)
	ImageView avatarView;
	@BindView(R.id.phone_row)
	FrameLayout phoneRow;
	@BindView(R.id.password_row)
	FrameLayout passwordRow;
	@BindView(R.id.version_textview)
	TextView versionTextview;
	@BindView(R.id.fl_share)
	FrameLayout fl_share;
	@BindView(R.id.sb_mining)
	SwitchButton sb_mining;
	@BindView(R.id.fake_status_bar)
	View mFakeStatusBar;
	/**
	 * onActivityResult switches on these codes to chain a capture or a pick into a crop, and a
	 * crop into an upload.
	 */
	public static final int CAPTURE_REQUEST_CODE = 1;//拍照
	public static final int PICK_REQUEST_CODE = 2;//从相册
	public static final int CROP_REQUEST_CODE = 3;//裁切头像
	public static final String IMAGE_MIME_TYPE = "image/*";
	/**
	 * These codes tell onPermissionsGranted whether to resume the camera action or the gallery
	 * action after the user grants access.
	 */
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 2001;
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 2002;

	/**
	 * 保存头像路径
	 */
	private String captureFilePath;
	/**
	 * 裁切头像路径
	 */
	private String cropFilePath;

	/**
	 * Factory that sets an empty arguments bundle; nothing in this class reads it.
	 */
	public static TabSettingsFragment newInstance() {

		Bundle args = new Bundle();

		TabSettingsFragment fragment = new TabSettingsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.activity_settings, container, false);
		// Must run before any @BindView field is touched; every view access below depends on it.
		unbinder = ButterKnife.bind(this, contentView);
		toolbarTitle.setText("设置");

		avatarRow.setOnClickListener(this);
		nickRow.setOnClickListener(this);
		logoutRow.setOnClickListener(this);
		phoneRow.setOnClickListener(this);
		passwordRow.setOnClickListener(this);
		fl_version.setOnClickListener(this);
		fl_share.setOnClickListener(this);

		// The initial state is set before the listener is attached, so this setChecked call does
		// not fire the listener.
		sb_mining.setChecked(!UserPrefs.isMiningExit());
		sb_mining.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//记录是否自动挖矿开关状态
				MiningManager.getInstance(getContext()).setAutoMining(!isChecked);
				// The preference is written first in both branches; then checked shows the
				// floating window and unchecked hides it.
				if (isChecked) {
					FloatServiceController.getInstance().showFloat();
				} else {
					FloatServiceController.getInstance().hideFloat();
				}
			}
		});

		// 展示用户信息
		String avatarUrl = UserPrefs.getAvatar();
		// default_avatar shows while the image loads and stays if the stored URL fails or is
		// empty.
		GlideHelper.with(getActivity())
				.load(avatarUrl)
				.placeholder(R.mipmap.default_avatar)
				.error(R.mipmap.default_avatar)
				.into(avatarView);
		String nickname = UserPrefs.getNickname();
		nickTextview.setText(nickname);

		// Each view creation gives the capture file and the crop file new timestamped names.
		// onDestroy deletes both files.
		captureFilePath = Environment.getExternalStorageDirectory() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		// The _crop suffix keeps this path apart from captureFilePath even when both calls read
		// the same millisecond, e.g. 1000.jpg and 1000_crop.jpg.
		cropFilePath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "_crop.jpg";

		versionTextview.setText(AppInfoUtils.getVersionName(getContext()));

		// setStatusBarColor does nothing if the fake status bar view is not bound.
		setStatusBarColor(getResources().getColor(R.color.white));

		// Pairs with the unregister in onDestroyView, so onUserInfoEvent fires only while the
		// bound views exist.
		EventBus.getDefault().register(this);

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering right after unbind stops later events from writing to views that are no
		// longer usable.
		unbinder.unbind();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread because it writes to views; it rereads UserPrefs and ignores
	 * the event's contents.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserInfoEvent(UserInfoUpdateEvent event) {
		// 更新用户信息
		// 展示用户信息
		String avatarUrl = UserPrefs.getAvatar();
		GlideHelper.with(getActivity())
				.load(avatarUrl)
				.placeholder(R.mipmap.default_avatar)
				.error(R.mipmap.default_avatar)
				.into(avatarView);
		String nickname = UserPrefs.getNickname();
		nickTextview.setText(nickname);
	}

	/**
	 * Dispatches on the clicked row's id; each of the seven rows registered in onCreateView has a
	 * case here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.avatar_row:
				MobclickAgent.onEvent(getActivity(), "mgc_wallet_setting_enter_click");

				SettingHeadActivity.start(getActivity());
				break;
			case R.id.nick_row:
				MobclickAgent.onEvent(getActivity(), "mgc_wallet_setting_nick_enter_click");
				showNickDialog();
				break;
			case R.id.logout_row:
				MobclickAgent.onEvent(getActivity(), "mgc_wallet_setting_logout_click");

				// Logout order: clear stored user data and the in-memory token, broadcast
				// session_expired locally for receivers elsewhere, hide the floating window, then
				// finish the host activity.
				UserPrefs.clearAll();

				AppSession.userToken = null;
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("session_expired"));
				FloatServiceController.getInstance().hideFloat();
				getActivity().finish();
				break;
			case R.id.phone_row:
				MobclickAgent.onEvent(getActivity(), "mgc_wallet_setting_modify_mobile_enter_click");

				startActivity(new Intent(getActivity(), SettingPhoneActivity.class));
				break;
			case R.id.password_row:
				startActivity(new Intent(getActivity(), SettingPasswordActivity.class));
				break;

			case R.id.fl_version:
				checkVersion();
				break;
			case R.id.fl_share:
				shareApp();
				break;
			default:
				break;
		}
	}

	/**
	 * Does nothing when the fake status bar view is null.
	 */
	public void setStatusBarColor(@ColorInt int color) {
		if (mFakeStatusBar != null) {
			mFakeStatusBar.setBackgroundColor(color);
		}
	}

	/**
	 * Builds a dialog pre-filled with the displayed nickname; OK posts the edited text to the
	 * nickname endpoint.
	 */
	void showNickDialog() {
		final EditText nickInput = new EditText(getActivity());
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("修改昵称");
		nickInput.setText(nickTextview.getText().toString());
		dialog.setView(nickInput);
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MobclickAgent.onEvent(getActivity(), "mgc_wallet_setting_nick_click");

				// The text is sent exactly as typed; nothing here trims it or rejects an empty
				// value.
				final String nickname = nickInput.getText().toString();
				final UpdateUserInfoRequestBean request = new UpdateUserInfoRequestBean();
				request.setNicename(nickname);

				// SignedRequest supplies both the token for the callback and the POST params; the
				// avatar, version and share calls use the same pattern.
				SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
				ApiCallback<UpdateUserInfoResultBean> callback = new ApiCallback<UpdateUserInfoResultBean>(
						getActivity(),
						signedRequest.getToken()
				) {
					@Override
					public void onSuccess(UpdateUserInfoResultBean result) {
						// 更新本地记录的用户信息昵称，刷新界面
						UserPrefs.setNickname(nickname);
						nickTextview.setText(nickname);
						LocalBroadcastManager.getInstance(TabSettingsFragment.this.getActivity()).sendBroadcast(new Intent("update_userinfo"));
					}

				};
				// Shows a cancelable loading message while the request runs and bypasses the
				// response cache.
				callback.setShowLoading(true);
				callback.setShouldCache(false);
				callback.setCancelable(true);
				callback.setLoadingMessage("保存中...");
				RxVolley.post(ApiUrls.updateNickname(), signedRequest.getParams(), callback);

			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		AlertDialog alertDialog = dialog.create();

		// Sets the same input on the created dialog again, this time with zero spacing on all four
		// sides.
		alertDialog.setView(nickInput, 0, 0, 0, 0);
		// 弹出时聚焦输入框并显示软键盘
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				nickInput.setFocusable(true);
				nickInput.setFocusableInTouchMode(true);
				nickInput.requestFocus();
				nickInput.setSelection(nickInput.getText().length());
				InputMethodManager imm = (InputMethodManager) nickInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(nickInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		alertDialog.show();
	}

	/**
	 * Each choice checks its permissions first; if any is missing, it requests them under its own
	 * code so onPermissionsGranted can resume the same action. Index 2, cancel, falls to default
	 * and only closes the dialog.
	 */
	void showAvatarDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("设置头像");
		String[] items = new String[]{
				"拍照",
				"从相册选择",
				"取消"};
		dialog.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// The camera path also needs storage read and write, because the photo
						// goes to captureFilePath on external storage.
						if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA)) {
							openCamera();
						} else {
							EasyPermissions.requestPermissions(TabSettingsFragment.this, "需要存储和照相机权限", CAMERA_PERMISSION_REQUEST_CODE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.CAMERA);
						}
						break;
					case 1:
						if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE)) {
							openGallery();
						} else {
							EasyPermissions.requestPermissions(TabSettingsFragment.this, "需要存储权限", STORAGE_PERMISSION_REQUEST_CODE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.READ_EXTERNAL_STORAGE);
						}
						break;
					default:
						break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * 打开系统相机拍照
	 */
	private void openCamera() {
		// From API 24, file URIs passed to another app are rejected, so a MediaStore row whose
		// DATA column points at captureFilePath supplies a content URI. Older versions pass the
		// file URI directly; in both cases the camera writes to captureFilePath.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri captureUri;
		if (Build.VERSION.SDK_INT >= 24) {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, captureFilePath);
			captureUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					contentValues);
		} else {
			captureUri = Uri.fromFile(new File(captureFilePath));
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(intent, CAPTURE_REQUEST_CODE);
	}

	/**
	 * The chosen image's URI comes back in the result intent's data.
	 */
	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// setDataAndType keeps the collection URI and adds the image MIME type; setType alone
		// would clear the data URI.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
		startActivityForResult(intent, PICK_REQUEST_CODE);
	}

	/**
	 * 启动系统相机裁切
	 *
	 * @param uri 头像uri
	 */
	private void cropImage(Uri uri) {
		// Requests the platform crop action. aspectX and aspectY of 1 ask for a square, and with
		// return-data false the result goes only to cropFilePath through EXTRA_OUTPUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_MIME_TYPE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropFilePath)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed step ends the chain here, and no later step starts.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		// capture result → crop the captured file; pick result → crop the returned URI; crop
		// result → show and upload cropFilePath.
		switch (requestCode) {
			case CAPTURE_REQUEST_CODE:
				// The camera was given an output location, so the photo is read back from
				// captureFilePath rather than from data.
				Uri captureUri = Uri.fromFile(new File(captureFilePath));
				cropImage(captureUri);
				break;
			case PICK_REQUEST_CODE:
				// A pick result carries the image URI in data; if the URI is null there is nothing
				// to crop and the chain stops.
				Uri pickUri = data.getData();
				if (pickUri != null) {
					cropImage(pickUri);
				}
				break;
			case CROP_REQUEST_CODE:
				// The cropped file is shown at once, before the upload; a successful upload then
				// reloads the view from the server's URL.
				avatarView.setImageURI(Uri.fromFile(new File(cropFilePath)));
				// 上传头像
				uploadAvatar();
				break;
			default:
				break;
		}
	}

	/**
	 * 上传头像
	 */
	void uploadAvatar() {
		// 读取文件转Base64
		String base64;
		try {
			// decodeFile returns null for a missing or undecodable file; the getWidth call then
			// throws, and the catch below reports a read failure.
			Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Both axes are scaled to 320 px whatever the source size: a 640×480 crop gets factors
			// 0.5 and about 0.667, giving 320×320.
			final float scale = 320;
			float scaleWidth = scale / width;
			float scaleHeight = scale / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG ignores the quality value of 100; Base64.DEFAULT inserts line breaks into the
			// encoded text.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
			stream.close();
		} catch (Exception e) {
			ToastUtils.showShort(getActivity(), "读取图片失败");
			return;
		}
		if (base64 == null) {
			ToastUtils.showShort(getActivity(), "上传头像失败");
			return;
		}
		UpdateAvatarRequestBean request = new UpdateAvatarRequestBean();
		request.setImg(base64);

		SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
		ApiCallback<UpdateAvatarResultBean> callback = new ApiCallback<UpdateAvatarResultBean>(
				getActivity(),
				signedRequest.getToken()
		) {
			@Override
			public void onSuccess(UpdateAvatarResultBean result) {
				// The portrait URL returned by the server replaces the local preview and is saved
				// to prefs; the update_userinfo broadcast lets other receivers reload.
				if (result != null) {
					ImageLoader.with(TabSettingsFragment.this.getActivity())
							.load(result.portrait)
							.placeholder(R.mipmap.default_avatar)
							.error(R.mipmap.default_avatar)
							.into(avatarView);
					UserPrefs.setAvatar(result.portrait);
					LocalBroadcastManager.getInstance(TabSettingsFragment.this.getActivity()).sendBroadcast(new Intent("update_userinfo"));
				}
			}

		};
		callback.setShowLoading(true);
		callback.setShouldCache(false);
		callback.setCancelable(true);
		callback.setLoadingMessage("上传中...");
		RxVolley.post(ApiUrls.updateAvatar(), signedRequest.getParams(), callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 删除临时文件
		try {
			// Removes the files at the current capture and crop paths, those named by the latest
			// onCreateView, if they exist; the results of delete are not checked.
			File captureFile = new File(captureFilePath);
			if (captureFile.exists()) {
				captureFile.delete();
			}

			File cropFile = new File(cropFilePath);
			if (cropFile.exists()) {
				cropFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only calls super.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Rereads the avatar and nickname from UserPrefs and applies them, as onUserInfoEvent does,
	 * but loads the image through ImageLoader.
	 */
	public void refreshUserInfo() {
		String avatarUrl = UserPrefs.getAvatar();
		ImageLoader.with(getActivity())
				.load(avatarUrl)
				.placeholder(R.mipmap.default_avatar)
				.error(R.mipmap.default_avatar)
				.into(avatarView);

		String nickname = UserPrefs.getNickname();
		nickTextview.setText(nickname);
	}

	//检查新版本
	private void checkVersion() {
		// Sends type 1 and the version name; the reply is then compared against the local version
		// code, not the name.
		VersionRequestBean versionRequestBean = new VersionRequestBean();
		versionRequestBean.setType(1);
		versionRequestBean.setVersion(DensityUtils.getVersionName());
		SignedRequest versionRequest = new SignedRequest(GsonUtils.getGson().toJson(versionRequestBean));

		ApiCallback<VersionResultBean> versionCallback = new ApiCallback<VersionResultBean>(
				getContext(),
				versionRequest.getToken()
		) {
			@Override
			public void onSuccess(VersionResultBean result) {
				try {
					if (result != null) {
						// The server version must parse as an integer. Against local code 11, "12"
						// opens the update dialog and "11" shows the up-to-date toast; a
						// non-numeric value throws and is swallowed with no message.
						int currentCode = AppInfoUtils.getVersionCode(TabSettingsFragment.this.getContext());
						int newCode = Integer.parseInt(result.getVersion());
						if (newCode > currentCode) {
							TabSettingsFragment.this.showUpdateDialog(result);
						} else {
							ToastUtils.showShort(TabSettingsFragment.this.getContext(), "已是最新版本！");
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(String code, String message) {
				// Network or server errors show a toast; a null result on success shows nothing.
				ToastUtils.showShort(TabSettingsFragment.this.getContext(), "获取版本信息失败");
			}
		};
		versionCallback.setShowLoading(true);
		versionCallback.setShouldCache(false);
		versionCallback.setCancelable(true);
		RxVolley.post(ApiUrls.version(), versionRequest.getParams(), versionCallback);
	}

	//显示更新提示框
	private void showUpdateDialog(final VersionResultBean versionResult) {
		// Any server type other than 1 makes the update forced; the flag is passed both as the
		// second argument and as the last argument of show.
		boolean isForceUpdate = true;
		if (versionResult.getType() == 1) {
			isForceUpdate = false;
		}

		final CommonDialog dialog = new CommonDialog();
		dialog.show(getContext(), isForceUpdate
				, "有新版本V" + versionResult.getVersion_name(), versionResult.getContent(),
				"取消", "升级", new CommonDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				// Confirm passes the whole version result to UpdateDownloader and starts the
				// download.
				UpdateDownloader updateDownloader = new UpdateDownloader(getContext());
				updateDownloader.setVersionInfo(versionResult);
				updateDownloader.startDownload();
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onDismiss() {

			}
		}, isForceUpdate);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// EasyPermissions parses the result and calls onPermissionsGranted or onPermissionsDenied
		// on this fragment.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, TabSettingsFragment.this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// The grant callback may list only some of the requested permissions, so the full set is
		// checked again and the action runs only when all are held.
		if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
			if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA)) {
				openCamera();
			}
		} else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
			if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				openGallery();
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// 拒绝权限时调用
		Toast.makeText(getActivity(), "没有权限访问", Toast.LENGTH_SHORT).show();
	}


	/**
	 * Posts an empty base request to get the share URL and opens the share dialog only on a
	 * non-null result; exceptions inside onSuccess are swallowed.
	 */
	private void shareApp() {
		BaseRequestBean baseRequestBean = new BaseRequestBean();
		SignedRequest versionRequest = new SignedRequest(GsonUtils.getGson().toJson(baseRequestBean));

		ApiCallback<ShareUrlResultBean> versionCallback = new ApiCallback<ShareUrlResultBean>(getContext(), versionRequest.getToken()) {
			@Override
			public void onSuccess(ShareUrlResultBean result) {
				try {
					if (result != null) {
						String urldata = result.getUrl();
						TabSettingsFragment.this.showShareDialog(urldata);
					}
				} catch (Exception e) {
				}
			}

		};
		versionCallback.setShowLoading(true);
		versionCallback.setShouldCache(false);
		versionCallback.setCancelable(true);
		RxVolley.post(ApiUrls.share(), versionRequest.getParams(), versionCallback);
	}

		//显示分享弹框
		private void showShareDialog(final String shareUrl){
		// The dialog reports an option type and content; these and the URL are passed on to
		// platform selection.
		ShareDialog2 shareDialog2 = new ShareDialog2();
		shareDialog2.show(getContext(), shareUrl, new ShareDialog2.ShareCallback() {
			@Override
			public void onShareOption(int type, String content) {
				//分享平台
				shareToPlatform(type,shareUrl,content);
			}

			@Override
			public void onClose() {

			}
		});
	}

	//分享到指定平台
	private void shareToPlatform(final int type, final String shareUrl,final String content1){
		// After a platform is picked, logs an analytics event tagged with a source of setting and
		// the platform's name, then shares.
		SharePlatformDialog shareDialog = new SharePlatformDialog();
		shareDialog.show(getContext(), null, new SharePlatformDialog.SharePlatformListener() {
			@Override
			public void onPlatformSelected(SHARE_MEDIA share_media) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("from", "setting");
				map.put("plaform", share_media.getName());
				MobclickAgent.onEvent(getContext(), "mgc_wallet_home_red_config_share_click", map);

				String shareTitle = getResources().getString(R.string.app_name);
				String shareText = shareUrl;
				String sharePictureText = getResources().getString(R.string.share_picture_text);

				// Type 0 shares the content from the dialog with an empty title. Any other type
				// shares the URL with the app name as title and a trailing null argument.
				if(type == 0){
					shareText = content1;
			ShareHelper.share(getContext(), share_media, new UMShareListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {
					// The floating window is hidden when sharing starts; the result callbacks only
					// show toasts and do not show the window again.
					FloatServiceController.getInstance().hideFloat();
				}

				@Override
				public void onResult(SHARE_MEDIA share_media) {
					ToastUtils.showShort(getContext(), "分享成功");
				}

				@Override
				public void onError(SHARE_MEDIA share_media, Throwable throwable) {
					ToastUtils.showShort(getContext(), "分享失败：" + throwable.getMessage());
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media) {
					ToastUtils.showShort(getContext(), "分享取消");
				}
			}, shareText, "", sharePictureText);
				}else{
					ShareHelper.share(getContext(), share_media, new UMShareListener() {
						@Override
						public void onStart(SHARE_MEDIA share_media) {
							FloatServiceController.getInstance().hideFloat();
						}

						@Override
						public void onResult(SHARE_MEDIA share_media) {
							ToastUtils.showShort(getContext(), "分享成功");
						}

						@Override
						public void onError(SHARE_MEDIA share_media, Throwable throwable) {
							ToastUtils.showShort(getContext(), "分享失败：" + throwable.getMessage());
						}

						@Override
						public void onCancel(SHARE_MEDIA share_media) {
							ToastUtils.showShort(getContext(), "分享取消");
						}
					}, shareText, shareTitle, sharePictureText, null);
				}
			}

			@Override
			public void onClose() {

			}
		});
	}
}
