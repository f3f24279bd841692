/*
 * Walks the user through an app update, from an offer dialog through a background download to an
 * install prompt. checkUpdateInfo works out the file paths for the given version, then shows the
 * install prompt if that APK already exists, or otherwise the offer dialog. Accepting the offer
 * asks for storage permissions, opens a progress dialog and starts a thread that streams the URL
 * into a temp file. The thread posts progress and completion messages to mHandler, which updates
 * the views and, once the temp file has been copied to the final path, shows the install prompt.
 * When mustUpdateStatus is 1, closing or cancelling any of these dialogs finishes the activity and
 * ends the process.
 */
package com.renlatro.seek.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlatro.seek.R;
import com.renlatro.seek.listener.OnRequestPermissionsListener;
import com.renlatro.seek.view.MyProgressbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateApkManager {

    private Context mContext;
    private String updateMsg = "有最新的软件包哦，亲快下载吧~";

    private ProgressBar mProgress;
    private MyProgressbar progressbar;
    private TextView progress_tv;

    private Dialog downloadDialog;

    /**
     * Static, so the version and both paths below are shared by every instance; checkUpdateInfo
     * overwrites them before any dialog or download uses them.
     */
    private static String versionId;
    private static final String savePath = FileUtils.getKKDRootPath() + "apk/";
    private static final String savePathTemp = FileUtils.getKKDRootPath() + "temp/";
    /**
     * Computed when the class loads, with whatever versionId holds then; checkUpdateInfo
     * recomputes this and saveFileTemp for the real version.
     */
    private static String saveFileName = savePath + "seek_" + versionId + ".apk";
    private static String saveFileTemp = savePathTemp + "seek_" + versionId + ".apk";

    private String apkUrl;
    /**
     * Percentage from 0 to 100, written by the download thread and read in mHandler when
     * DOWN_UPDATE arrives.
     */
    private int progress;
    private Thread downLoadThread;
    /**
     * Set on the UI thread when the user cancels; the download thread checks it after each chunk
     * it writes and stops once it is true.
     */
    private boolean interceptFlag = false;
    private final static int DOWN_UPDATE = 1;
    private final static int DOWN_OVER = 2;
    private Dialog mDialog;
    private Dialog downloadapkDialog;

    /**
     * 1 marks a forced update, where declining or cancelling exits the app; any other value lets
     * the user close the dialogs and carry on.
     */
    private int mustUpdateStatus;
    private Dialog sureDialog;


    public UpdateApkManager(Context context) {
        mContext = context;

        File file = new File(savePath);
        if (!file.exists()) {

            // mkdir creates only the last directory of the path, so this succeeds only if the root
            // directory already exists; the download thread creates its temp directory with
            // mkdirs.
            file.mkdir();
        }

    }

    /**
     * Must run before any dialog is shown, because it sets the URL, the version and the paths that
     * the download and install steps read.
     */
    public void checkUpdateInfo(String appVersion, String imgUrl, String versionDesc, String url, String versionId, int mustUpdateStatus) {
        apkUrl = url;
        this.versionId = versionId;
        this.mustUpdateStatus = mustUpdateStatus;
        saveFileName = savePath + "seek_" + versionId + ".apk";
        saveFileTemp = savePathTemp + "seek_" + versionId + ".apk";

        if (FileUtils.isFileUrlExists(saveFileName)) { //之前下载过
            // Shows nothing while the download dialog is on screen, so a repeated check does not
            // stack a second prompt on top of it.
            if (downloadDialog == null || !downloadDialog.isShowing()) {
                showExistsDialog(mustUpdateStatus);
            }
        } else { //没下载过
            if (downloadDialog == null || !downloadDialog.isShowing()) {
                showNoticeDialog(mustUpdateStatus, imgUrl, versionDesc, appVersion);
            }
        }
    }

    private void showNoticeDialog(final int mustUpdateStatus, String imgUrl, String versionDesc, String appVersion) {
        // Cancels any earlier offer dialog, so repeated checks leave only one on screen.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }

        mDialog = DialogUtils.updateDialog(mContext, versionDesc, mustUpdateStatus, appVersion, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bottom_toUpdate:
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                        // Casts the Context to Activity, so the manager must be built with an
                        // Activity; it also needs one to call finish on a forced update.
                        SystemUtils.requestPermissions((Activity) mContext,"请开启读写手机存储权限",
                                new OnRequestPermissionsListener() {
                                    @Override
                                    public void onSuccess() {
                                        // An empty title makes showDownloadDialog use its default
                                        // title.
                                        String str = "";
                                        showDownloadDialog(str, mustUpdateStatus);
                                    }

                                    @Override
                                    public void onFailure(String errDesc) {
                                        Toast toast = Toast.makeText(mContext, errDesc, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }

                                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case R.id.close:
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (mustUpdateStatus == 1) {
                            ((Activity) mContext).finish();
                            System.exit(0);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        mDialog.show();

    }

    /**
     * 现在更新APK对话框
     */
    private void showDownloadDialog(String s, final int mustUpdateStatus) {
        // Cancels any earlier progress dialog, so the progressbar and progress_tv fields below
        // always point into the dialog on screen.
        if (downloadapkDialog != null) {
            downloadapkDialog.cancel();
            downloadapkDialog = null;
        }

        String str = TextUtils.isEmpty(s) ? "版本更新" : s;
        downloadapkDialog = DialogUtils.downloadAPKDialog(mContext, str, new
                android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String apkFile = saveFileTemp;
                        File ApkFile = new File(apkFile);
                        // Cancelling deletes the partial temp file and sets interceptFlag, so the
                        // thread stops after its current chunk and no partial APK is kept.
                        if (ApkFile.exists()) {
                            ApkFile.delete();
                        }
                        if (downloadapkDialog.isShowing()) {
                            downloadapkDialog.dismiss();
                        }
                        interceptFlag = true;
                        if (mustUpdateStatus == 1) {
                            ((Activity) mContext).finish();
                            System.exit(0);
                        }
                    }
                });

        downloadapkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The back key is handled like the cancel button and returns true, so the dialog
                // does not also close through the default back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    String apkFile = saveFileTemp;
                    File ApkFile = new File(apkFile);
                    if (ApkFile.exists()) {
                        ApkFile.delete();
                    }
                    interceptFlag = true;
                    if (downloadapkDialog.isShowing()) {
                        downloadapkDialog.dismiss();
                    }
                    if (mustUpdateStatus == 1) {
                        ((Activity) mContext).finish();
                        System.exit(0);
                    }
                    return true;
                }
                return false;
            }
        });
        // The views are looked up before the download starts, so the first DOWN_UPDATE message
        // already has views to update.
        progressbar = (MyProgressbar) downloadapkDialog
                .findViewById(R.id.progressbar);
        progress_tv = (TextView) downloadapkDialog
                .findViewById(R.id.progress);
        downloadapkDialog.show();
        downloadApk();

    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        // The flag is cleared before the thread starts, so an earlier cancel cannot stop the new
        // download as soon as it begins.
        interceptFlag = false;
        downLoadThread.start();
    }


    /**
     * 线程下载APK
     */
    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength gives -1 when the server sends no length, so progress then
                // stays at 0 until the download ends.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                File file = new File(savePathTemp);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String apkFile = saveFileTemp;
                File ApkFile = new File(apkFile);
                // Any leftover temp file from an earlier attempt is removed, so the new download
                // starts from an empty file.
                if (ApkFile.exists()) {
                    ApkFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Example: 500,000 of 2,000,000 bytes gives 0.25 * 100, so progress is 25.
                    progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // read returns -1 at end of stream; the finished temp file is copied to the
                    // versioned APK path before DOWN_OVER, so the install prompt finds the
                    // complete file.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        FileUtils.copyFile(saveFileTemp, saveFileName);
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);// 点击取消就停止下载.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Created without a Looper, so it is bound to the thread that builds this manager, and the
     * view updates below run there rather than on the download thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    if (mProgress != null) {
                        mProgress.setProgress(progress);
                    }
                    if (progressbar != null) {
                        progressbar.setProgress(progress);
                    }
                    if (progress_tv != null) {
                        progress_tv.setText(progress + "%");
                    }

                    break;
                case DOWN_OVER: {
                    // Closes whichever progress dialog is open, then offers to install the file
                    // just copied to saveFileName.
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    if (downloadapkDialog != null) {
                        downloadapkDialog.dismiss();
                    }
                    showExistsDialog(mustUpdateStatus);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 安装APK内容
     */

    private void installApk() {
        // Returns quietly if the APK is not at the versioned path, for example if the copy did not
        // happen.
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * Cancels every dialog and clears its reference, so the next show method builds a fresh dialog
     * instead of reusing a dismissed one.
     */
    public void cancle() {
        if (mProgress != null)
            mProgress = null;
        if (downloadDialog != null) {
            downloadDialog.cancel();
            downloadDialog = null;
        }
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        if (sureDialog != null) {
            sureDialog.cancel();
            sureDialog = null;
        }
        if (downloadapkDialog != null) {
            downloadapkDialog.cancel();
            downloadapkDialog = null;
        }

    }

    private void showExistsDialog(final int mustUpdateStatus) {
        if (sureDialog != null) {
            sureDialog.cancel();
            sureDialog = null;
        }

        sureDialog = DialogUtils.haveDownloadedDialog(mContext, "安装包已下载完毕，是否立即安装", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Confirm starts the install and then exits on a forced update; cancel exits
                    // only on a forced update and otherwise just closes the prompt.
                    case R.id.confirm_deletebank:
                        if (sureDialog != null) {
                            sureDialog.dismiss();
                        }
                        installApk();
                        if (mustUpdateStatus == 1) {
                            ((Activity) mContext).finish();
                            System.exit(0);
                        }
                        break;
                    case R.id.cancel_deletebank:
                        if (sureDialog != null) {
                            sureDialog.dismiss();
                        }
                        if (mustUpdateStatus == 1) {
                            ((Activity) mContext).finish();
                            System.exit(0);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        sureDialog.show();
    }
}
