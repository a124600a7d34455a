/*
 * Downloads and installs update APKs through the system DownloadManager. downloadUpdate names the
 * target file after the expected MD5 in an update folder on external storage. If a matching file
 * is already there it installs at once; otherwise it empties the folder, removes the previous
 * download and enqueues a Wi-Fi-only one, saving its id and MD5 for UpdateDoneReceiver to check.
 * ignoreVersion stores the response's MD5 as the ignored version.
 */
package com.renbetec.baselib.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renbetec.baselib.R;
import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.Md5Util;
import com.renbetec.baselib.task.PrefsUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateInstaller {
    private static UpdateListener updateListener = null;
    private static WeakReference<Context> contextRef;

    public static void ignoreVersion(Context context,UpdateResponseIntf response) {
        UpdatePrefs.saveIgnoredVersion(context,response.getFileMd5());
    }

    public static void installApk(Context context,File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Reads contextRef, so it must run after downloadUpdate has set it.
     */
    public static File getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + contextRef.get().getPackageName() +
                "/update");
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void downloadUpdate(Context context,UpdateResponseIntf response) {

        if (response == null) return;
        if (response.getFileUrl() == null)
            return;
        // The application context is held weakly so getDownloadDir can read the package name
        // without keeping the caller alive.
        contextRef = new WeakReference<>(context.getApplicationContext());

        File dir = getDownloadDir();
        // Naming by MD5 lets a later call find an earlier download; e.g. MD5 "abc" gives abc.apk.
        File file = new File(dir,response.getFileMd5() + ".apk");
        // reuse an already downloaded apk if its md5 matches
        if (file.exists()) {
            if (Md5Util.fileMd5(file).equals(response.getFileMd5())) {
                installApk(context,file);
                return;
            } else {
                if (!file.delete()) {
                    file.deleteOnExit();
                }
            }
        }
        // Every file left in the folder, such as older APKs, is deleted so only the new download
        // remains.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File dFile : files) {
                if (!dFile.delete()) {
                    dFile.deleteOnExit();
                }
            }
        }

        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(response.getFileUrl()));
        request.setTitle(context.getResources().getString(R.string.app_name));
        request.setDescription("正在下载更新...                                        ");
        request.setDestinationUri(Uri.fromFile(file));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(false);
        long downloadId;
        // drop the previous download before enqueuing a new one
        try {
            // With nothing stored the id is -1; any exception from remove is logged and the
            // enqueue still happens.
            downloadManager.remove(PrefsUtils.getLong("download_id",-1L));
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        downloadId = downloadManager.enqueue(request);
        // UpdateDoneReceiver compares the completed download against this id and MD5.
        PrefsUtils.putLong("download_id",downloadId);
        PrefsUtils.putString("download_md5",response.getFileMd5());
    }


}
