/*
 * Makes sure the face-recognition and text-recognition model files exist on external storage,
 * downloading any missing ones and checking each finished download against an expected MD5 digest.
 * onStartCommand creates the model directories, then queues each missing file chosen by the
 * "command" extra with the system DownloadManager. For each queued file, a broadcast receiver is
 * registered for that download id. When the download completes, a background thread hashes the
 * file and deletes it on a mismatch. onCreate must run first, because the absolute path used for
 * checking is built from the storage root it captures.
 */
package com.lanvinix.wallet.auth;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.tzutalin.dlib.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class DownModelService extends Service {
    String chiSimUrl = "http://download.model-host.example/face/chi_sim.traineddata";
    String faceRecModelUrl = "http://download.model-host.example/face/dlib_face_recognition_resnet_model_v1.dat";
    String engDataUrl = "http://download.model-host.example/face/eng.traineddata";
    /**
     * Set once in onCreate; enqueueDownload joins it with the same folder and filename given to
     * DownloadManager, so the checked path points at the downloaded file.
     */
    String externalStorageDir;
    String shape5Url = "http://download.model-host.example/face/shape_predictor_5_face_landmarks.dat";
    String shape68Url = "http://download.model-host.example/face/shape_predictor_68_face_landmarks.dat";

    /**
     * Expected digests as lowercase hex, compared by String.equals with computeFileMd5's output,
     * so they must stay lowercase and 32 characters long.
     */
    final String chiSimMd5 = "6965cb3213edd961cb16264e2ea45f5c";
    final String faceRecModelMd5 = "2316b25ae80acf4ad9b620b00071c423";
    final String engDataMd5 = "5fc43b41349a980f2be255cbceba1aa4";
    final String shape5Md5 = "79db4b6294389d5ec3923c422efad7ec";
    final String shape68Md5 = "73fde5e05226548677a050913eed4e04";

    public DownModelService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers start the service with a "command" extra instead.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        externalStorageDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service can be handed a null intent; nothing is queued in that case.
        if(intent == null)
            return super.onStartCommand(intent, flags, startId);
        String command = intent.getStringExtra("command");
        // The directories are created before any download is queued, whatever the command; the
        // result of mkdirs is not checked.
        File dir = new File(Constants.getDLibDirectoryPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(Constants.getDLibImageDirectoryPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(Constants.getDLibDirectoryPath() + File.separator + "tessdata");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Each block runs on its own keyword or on "All", so "All" can queue up to five downloads.
        // An unknown or missing command queues none. Only a file's presence is tested here; an
        // existing file is not re-hashed.
        if("lang_chi".equals(command) || "All".equals(command)) {
            File chiSimfile = new File(Constants.getChiLangModelPath());
            if (!chiSimfile.exists()) {
                enqueueDownload("A_dlib_rec/tessdata", "chi_sim.traineddata", chiSimUrl, chiSimMd5);
            }
        }

        if("eng".equals(command) || "All".equals(command)) {
            File engDatafile = new File(Constants.getEngLangModelPath());
            if (!engDatafile.exists()) {
                enqueueDownload("A_dlib_rec/tessdata", "eng.traineddata", engDataUrl, engDataMd5);
            }
        }

        if("rec".equals(command) || "All".equals(command)) {
            File faceRecModelfile = new File(Constants.getFaceDescriptorModelPath());
            if (!faceRecModelfile.exists()) {
                enqueueDownload("A_dlib_rec", "dlib_face_recognition_resnet_model_v1.dat", faceRecModelUrl, faceRecModelMd5);
            }
        }

        if("det".equals(command) || "All".equals(command)) {
            File shape5file = new File(Constants.getFaceShapeModelPath());
            if (!shape5file.exists()) {
                enqueueDownload("A_dlib_rec", "shape_predictor_5_face_landmarks.dat", shape5Url, shape5Md5);
            }
        }

        if("alive".equals(command) || "All".equals(command)) {
            File shape68file = new File(Constants.getFaceLandmarkModelPath());
            if (!shape68file.exists()) {
                enqueueDownload("A_dlib_rec", "shape_predictor_68_face_landmarks.dat", shape68Url, shape68Md5);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Queues one download into a folder relative to the public external storage root, then links
     * its id and expected digest to a completion receiver.
     */
    private void enqueueDownload(String saveFolder, String filename, String url, final String md5string) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // 设置下载目标路径
        request.setDestinationInExternalPublicDir(saveFolder, filename);
        // 获取下载管理器
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 将下载请求加入下载队列，加入下载队列后会給该任务返回一个long型的id
        long id = downloadManager.enqueue(request);

        // Example: root "/storage/emulated/0", folder "A_dlib_rec" and file "eng.traineddata" give
        // "/storage/emulated/0/A_dlib_rec/eng.traineddata".
        final String path = externalStorageDir
                + File.separator + saveFolder
                + File.separator + filename;
        // 注册广播接收者，监听下载状态
        registerCompletionReceiver(id, path, md5string);
    }

    /**
     * Holds only the receiver from the latest registerCompletionReceiver call; each call replaces
     * this reference, while the receivers registered earlier stay registered.
     */
    BroadcastReceiver downloadReceiver;

    private void registerCompletionReceiver(long id, final String filename, final String md5string) {
        IntentFilter filter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        final long downId = id;
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completion broadcast fires for every DownloadManager download, so only the
                // id captured at enqueue time is acted on; a missing extra reads as -1, which
                // never matches.
                long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (completeDownloadId == downId) {
                    if (filename != null) {
                        Log.d("DownModelService", "download file：" + filename);
                        // onReceive runs on the main thread, and hashing a large model file there
                        // could block the UI, so the check runs on a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long startMillis = System.currentTimeMillis();
                                    boolean md5Ok = verifyFileMd5(filename, md5string);
                                    Log.d("DownModelService", "md5 Time cost: " + String.valueOf(System.currentTimeMillis() - startMillis) + " ms");
                                    Log.d("DownModelService", "file is ok? " + md5Ok);
                                    // Deleting a file that fails the check means a later command
                                    // sees it as missing and queues it again.
                                    if (!md5Ok) {
                                        File downloaded = new File(filename);
                                        if (downloaded.exists() && !downloaded.delete()) {
                                            Log.w("DownModelService", "could not delete file: " + filename);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        };

        registerReceiver(downloadReceiver, filter);
    }

    /**
     * A missing or unreadable file yields an empty result. That cannot equal a 32-character
     * expected digest, so it counts as a failure.
     */
    public boolean verifyFileMd5(String filePath, String md5string) {
        File file = new File(filePath);
        String result = computeFileMd5(file);
        Log.d("DownModelService", "result:" + result + " md5string：" + md5string);
        return result != "" && result.equals(md5string);
    }

    public static String computeFileMd5(File file) {
        // Directories and absent paths return an empty string at once, without opening a stream.
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }
        FileInputStream in = null;
        // The file is read in 8192-byte chunks, so model files of any size are hashed without
        // loading them whole into memory.
        byte buffer[] = new byte[8192];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // 与运算  
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure while reading or digesting is logged and falls through to the
            // empty-string return below.
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after an exception.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
