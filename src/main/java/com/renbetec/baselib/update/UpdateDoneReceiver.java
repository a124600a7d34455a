/*
 * Reacts to DownloadManager broadcasts for the update APK started by UpdateInstaller. On
 * completion it handles only the download whose id was stored under "download_id", then compares
 * the file's MD5 with the stored "download_md5" before launching the installer; on a mismatch the
 * file is deleted. A failed download shows a toast and logs the status. A click on the download
 * notification opens the system downloads screen.
 */
package com.renbetec.baselib.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.renbetec.baselib.task.Logger;
import com.renbetec.baselib.task.Md5Util;
import com.renbetec.baselib.task.PrefsUtils;
import com.renbetec.baselib.task.ToastUtils;

import java.io.File;
import java.net.URI;

public class UpdateDoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context,Intent intent) {
        Logger.debug("--------------enter-------------");
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            long downloadId = PrefsUtils.getLong("download_id",-1L);
            long receiveId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1L);
            // Completions of other downloads carry a different id and are ignored.
            if (downloadId == receiveId) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = downloadManager.query(query);
                try {
                    // An empty cursor, e.g. the download was removed, does nothing.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            // The local URI is a file URI because UpdateInstaller set the
                            // destination with Uri.fromFile.
                            File file = new File(URI.create(uriString));
                            String expectedMd5 = PrefsUtils.getString("download_md5","");
                            String actualMd5 = Md5Util.fileMd5(file);
                            if (actualMd5.equals(expectedMd5)) {
                                UpdateInstaller.installApk(context,file);
                            } else {
                                Logger.error("md5 not equals to " + Md5Util.fileMd5(file));
                                // If the file can't be deleted now, deletion is deferred to VM
                                // exit.
                                if (!file.delete()) {
                                    file.deleteOnExit();
                                }
                            }
                        } else {
                            ToastUtils.showShortAppContext("更新文件下载失败");
                            Logger.error("Download Failed:" + status);
                        }
                    }
                } finally {
                    // The finally block closes the cursor even when hashing or installing throws.
                    cursor.close();
                }

            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            Intent intentClick = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver's context is not an activity, so the new-task flag is needed to start
            // one.
            intentClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentClick);
        }
    }
}
