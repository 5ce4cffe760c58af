/*
 * Keeps five model files on local storage by checking each against a fixed MD5 digest and fetching
 * any missing or mismatched one from the configured server. The constructor builds the pending
 * URL-to-path map. ensureModels either reports completion at once or asks the user to confirm.
 * downloadModels then fetches the queued files one by one on a worker thread behind a cancellable
 * progress dialog. downloadFile streams each response to disk, and verifyMd5 with computeMd5
 * checks it against the digest that expectedMd5 picks for its URL.
 */
package com.lanvinix.wallet.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.ui.dialog.MessageDialog;
import com.tzutalin.dlib.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ModelDownloader {
	Context context;

	/**
	 * Each URL is a key in pendingDownloads and is matched back to its digest by expectedMd5, so a
	 * URL and its digest field must change together.
	 */
	String chiLangUrl          = AppConfig.serverUrl + "face/chi_sim.traineddata";
	String faceRecognitionModelUrl  = AppConfig.serverUrl + "face/dlib_face_recognition_resnet_model_v1.dat";
	String engLangUrl          = AppConfig.serverUrl + "face/eng.traineddata";
	String shapePredictor5Url  = AppConfig.serverUrl + "face/shape_predictor_5_face_landmarks.dat";
	String shapePredictor68Url = AppConfig.serverUrl + "face/shape_predictor_68_face_landmarks.dat";

	/**
	 * Expected lowercase hex digests, compared with the 32-character strings computeMd5 produces.
	 */
	final String chiLangMd5 = "3430b20d2ed8d338e49328a56a561146";
	final String faceRecognitionModelMd5 = "fa9bd563186bd0581ccacd933859466e";
	final String engLangMd5 = "d196b9291a5856999a87ec70a680cd7c";
	final String shapePredictor5Md5 = "eaad9d4f886c113aeab5759c797b88cd";
	final String shapePredictor68Md5 = "94445e2f3358a43c2fe1fb1f635ca593";

	/**
	 * Maps download URL to local target path and is filled only by the constructor. A HashMap
	 * keeps no insertion order, so files download in hash order.
	 */
	Map<String, String> pendingDownloads = new HashMap<String, String>();

	public ModelDownloader(Context context) {
		this.context = context;
		// Creates the model, image and tessdata directories first so later downloads have a parent
		// to write into.
		File dtrDir = new File(Constants.getDLibDirectoryPath());
		if (!dtrDir.exists()) {
			dtrDir.mkdirs();
		}

		File imgDir = new File(Constants.getDLibImageDirectoryPath());
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}

		File dtrTessDir = new File(Constants.getDLibDirectoryPath() + File.separator + "tessdata");
		if (!dtrTessDir.exists()) {
			dtrTessDir.mkdirs();
		}

		// Fixed to All, so every one of the five checks below runs.
		final String model = "All"; // select download model
		if ("lang_chi".equals(model) || "All".equals(model)) {
			// A missing file is queued. An existing file whose digest does not match is deleted
			// and queued again, so a file that passes the check is not fetched again.
			if( !new File(Constants.getChiLangModelPath()).exists() ){
				pendingDownloads.put(chiLangUrl, Constants.getChiLangModelPath());
			}
			else if(!verifyMd5(Constants.getChiLangModelPath(),chiLangMd5)){
				new File(Constants.getChiLangModelPath()).delete();
				pendingDownloads.put(chiLangUrl, Constants.getChiLangModelPath());
			}
		}

		if ("eng".equals(model) || "All".equals(model)) {
			if( !new File(Constants.getEngLangModelPath()).exists() ){
				pendingDownloads.put(engLangUrl, Constants.getEngLangModelPath());
			}
			else if(!verifyMd5(Constants.getEngLangModelPath(),engLangMd5)){
				new File(Constants.getEngLangModelPath()).delete();
				pendingDownloads.put(engLangUrl, Constants.getEngLangModelPath());
			}
		}
		if ("rec".equals(model) || "All".equals(model)) {
			if( !new File(Constants.getFaceDescriptorModelPath()).exists() ){
				pendingDownloads.put(faceRecognitionModelUrl, Constants.getFaceDescriptorModelPath());
			}
			else if(!verifyMd5(Constants.getFaceDescriptorModelPath(),faceRecognitionModelMd5)){
				new File(Constants.getFaceDescriptorModelPath()).delete();
				pendingDownloads.put(faceRecognitionModelUrl, Constants.getFaceDescriptorModelPath());
			}
		}

		if ("det".equals(model) || "All".equals(model)) {
			if( !new File(Constants.getFaceShapeModelPath()).exists() ){
				pendingDownloads.put(shapePredictor5Url, Constants.getFaceShapeModelPath());
			}
			else if(!verifyMd5(Constants.getFaceShapeModelPath(),shapePredictor5Md5)){
				new File(Constants.getFaceShapeModelPath()).delete();
				pendingDownloads.put(shapePredictor5Url, Constants.getFaceShapeModelPath());
			}
		}

		if ("alive".equals(model) || "All".equals(model)) {
			if( !new File(Constants.getFaceLandmarkModelPath()).exists() ){
				pendingDownloads.put(shapePredictor68Url, Constants.getFaceLandmarkModelPath());
			}
			else if(!verifyMd5(Constants.getFaceLandmarkModelPath(),shapePredictor68Md5)){
				new File(Constants.getFaceLandmarkModelPath()).delete();
				pendingDownloads.put(shapePredictor68Url, Constants.getFaceLandmarkModelPath());
			}
		}
	}

	public interface DownloadCallback {
		public void onComplete();
	}

	public void downloadModels(final DownloadCallback callback) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载模型文件");
		progressDialog.setCanceledOnTouchOutside(false);
		// Set by the cancel button or any other cancel of the dialog. The worker checks it only
		// between files, so the file being fetched finishes first.
		final AtomicBoolean cancelled = new AtomicBoolean(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						cancelled.set(true);
						progressDialog.cancel();
					}
				});
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancelled.set(true);
			}
		});

		progressDialog.show();

		Thread workThread = new Thread() {
			@Override
			public void run() {
				// Prepares a Looper for this worker thread; it is quit before looping so the thread
				// ends once the downloads finish.
				Looper.prepare();
				try {
					// A 1-based count for the status text, for example (2/3) while the second of
					// three queued files downloads.
					int index = 1;
					for (Map.Entry<String, String> entry : pendingDownloads.entrySet()) {
						if (cancelled.get()) {
							break;
						}
						String url = entry.getKey();
						String path = entry.getValue();
						showMessage(progressDialog, "正在下载模型文件(" + index + "/" + pendingDownloads.size() + ")");
						File downloaded = downloadFile(url, path, progressDialog);
						// A null result means external storage is not mounted, which fails the
						// download through the catch. A mismatch deletes the file and skips all
						// remaining downloads through the catch.
						if (downloaded == null) {
							throw new IOException("External storage is not mounted");
						}
						if (!verifyMd5(path, expectedMd5(url))) {
							downloaded.delete();
							throw new IOException("Checksum mismatch for " + path);
						}
						++index;
					}

					// Runs on the worker thread, not the main thread. After a cancel the callback
					// is skipped, but the finish text is still posted and the dialog dismissed.
					if (callback != null && !cancelled.get()){
						callback.onComplete();
					}

					showMessage(progressDialog, "下载完成");
					progressDialog.dismiss();
				} catch (Exception e) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "下载模型失败", Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
					progressDialog.dismiss();
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		};
		workThread.start();
	}

	/** Sets the dialog's text on the main thread, which owns its views (the downloads run on a worker thread). */
	private static void showMessage(final ProgressDialog dialog, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dialog.setMessage(message);
			}
		});
	}

	/**
	 * Returns null for an unknown URL, which verifyMd5 treats as a mismatch because equals(null)
	 * is false.
	 */
	private String expectedMd5(String url) {
		if (chiLangUrl.equals(url)) return chiLangMd5;
		if (faceRecognitionModelUrl.equals(url)) return faceRecognitionModelMd5;
		if (engLangUrl.equals(url)) return engLangMd5;
		if (shapePredictor5Url.equals(url)) return shapePredictor5Md5;
		if (shapePredictor68Url.equals(url)) return shapePredictor68Md5;
		return null;
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Returns null only when external storage is not mounted. Otherwise it overwrites savePath
	 * with the response body and returns that File, throwing network or write errors to the
	 * caller.
	 */
	public static File downloadFile(String httpUrl, String savePath,
									ProgressDialog pd) throws Exception {
		InputStream input = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(httpUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// HttpURLConnection reports -1 when the server sends no length, leaving the dialog
			// without a usable maximum.
			int max = conn.getContentLength();
			pd.setMax(max);
			input = conn.getInputStream();
			long startat = System.currentTimeMillis();
			File file = new File(savePath);
			BufferedInputStream bis = new BufferedInputStream(input);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[1024];
					long total = 0;
					int len = 0;
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total = total + len;
						// Progress is the running byte count, so a 4096-byte file reaches 4096
						// after four full 1024-byte reads.
						pd.setProgress((int) total);
					}
				} finally {
					fos.close();
				}
			} finally {
				bis.close();
				input.close();
			}
			return file;
		} else {
			return null;
		}

	}


	/**
	 * True only when the file exists, can be hashed and matches md5String. computeMd5 returns an
	 * empty string on each of those failures, which never equals a digest.
	 */
	public boolean verifyMd5( String path, String md5String){
		//md5 校验
		File file=new File(path);
		String result=computeMd5(file);
		Log.d("DownModelService", "result:"+result+" md5string："+ md5String+"");

		if(result!="" && result.equals(md5String)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Hashes the file in 8192-byte blocks and returns 32 lowercase hex characters. It returns an
	 * empty string when the file is null, is not a regular file or cannot be read.
	 */
	public static String computeMd5(File file){
		if(file==null || !file.isFile() || !file.exists()){
			return "";
		}
		MessageDigest digest=null;
		FileInputStream in=null;
		byte buffer[]=new byte[8192];
		int len;
		try{
			digest=MessageDigest.getInstance("MD5");
			in=new FileInputStream(file);
			while((len=in.read(buffer))!=-1){
				digest.update(buffer,0,len);
			}
			byte[] bytes=digest.digest();
			StringBuilder sb=new StringBuilder();
			for(byte b:bytes){
				//与运算，因为有11000000的情况，是负值。
				String str=Integer.toHexString(b&0xFF);
				if(str.length()==1){
					str="0"+str;
				}
				sb.append(str);
			}
			return sb.toString();
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}finally{
			if(in!=null){
				try{
					in.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Calls back at once on the caller's thread when nothing is pending, so callback must not be
	 * null then. Otherwise downloading starts only after the user confirms, and cancelling the
	 * prompt never calls back.
	 */
	public void ensureModels(final DownloadCallback callback) {
		if(pendingDownloads == null || pendingDownloads.size() == 0){
			callback.onComplete();
			return;
		}

		new MessageDialog().show(context, true, "", "首次认证，需要下载数据包。\n下载过程中请耐心等待！",
				new MessageDialog.ButtonCallback(){
					@Override
					public void onConfirm() {
						downloadModels(callback);
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onDismiss() {

					}
				});
	}
}
