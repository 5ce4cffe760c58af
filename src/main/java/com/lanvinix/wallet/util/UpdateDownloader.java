/*
 * Downloads an update APK from the URL in a VersionResultBean, checks that it is signed like the
 * installed app, then opens the system installer. setVersionInfo must run before startDownload,
 * which shows a progress dialog and runs the download, check and install on a new thread.
 * downloadFile writes to external storage and moves the dialog forward as bytes arrive,
 * hasSameSignature compares certificate arrays, and installApk launches a view intent for the
 * file.
 */
package com.lanvinix.wallet.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.lanvinix.wallet.domain.VersionResultBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateDownloader {

    Context context;
    VersionResultBean versionInfo;

    public UpdateDownloader(Context context) {
        super();
        this.context = context;
    }

    public void setVersionInfo(VersionResultBean versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void startDownload() {
        final String url = versionInfo.getAndroidurl();
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载更新");
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                // Looper.prepare gives this worker thread a message queue so the failure Toast can
                // be created here; Looper.loop at the end keeps the thread processing messages so
                // that toast can appear.
                Looper.prepare();
                try {
                    File file = downloadFile(url, dialog);
                    // Waits three seconds after the download finishes before the signature check
                    // and install.
                    sleep(3000);
                    // A file whose signatures cannot be read or differ from this app's is deleted
                    // and handled as a download failure by the catch below.
                    if (file != null && !hasSameSignature(file)) {
                        file.delete();
                        throw new Exception("APK signature does not match the installed application");
                    }
                    installApk(file);
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(context, "下载新版本失败", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    dialog.dismiss();
                }

                Looper.loop();
            }
        }.start();
    }

    private boolean hasSameSignature(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An archive that cannot be parsed or that carries no signatures counts as a mismatch.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so the certificates and their
            // order must both match.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The file URI together with the APK MIME type routes the intent to the system package
        // installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static File downloadFile(String url, ProgressDialog pd) throws Exception {
        // When external storage is not mounted it returns null without any network access.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL myURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
            conn.setConnectTimeout(5000);
            // The content length sets the dialog's maximum, and setProgress then gets the running
            // byte total after each read of up to 1024 bytes.
            int max = conn.getContentLength();
            pd.setMax(max);// 设置进度条的最大刻度为文件的长度
            InputStream is = conn.getInputStream();
            long millis = System.currentTimeMillis();
            // Prefixing the current time in milliseconds gives each download its own file name in
            // the external storage root.
            File file = new File(Environment.getExternalStorageDirectory(), millis + "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);// 设置进度条当前的位置
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }
}
