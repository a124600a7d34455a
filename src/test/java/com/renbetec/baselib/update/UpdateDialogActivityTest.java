package com.renbetec.baselib.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.baselib.task.PrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {
    static final byte[] APK = "apk bytes".getBytes();

    static class Update implements UpdateResponseIntf {
        final String md5;
        Update(String md5) { this.md5 = md5; }
        public boolean isHasUpdate() { return true; }
        public String getFileSize() { return "9 B"; }
        public String getUpdateLog() { return "Faster#Fixes"; }
        public String getVersion() { return "2.0.1"; }
        public String getFileMd5() { return md5; }
        public String getFileUrl() { return TestServer.get().url() + "app.apk"; }
    }

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static UpdateDialogActivity open(Update u) {
        return Robolectric.buildActivity(UpdateDialogActivity.class, new Intent().putExtra("update_data", u)).setup().get();
    }

    /** Taps "update now", lets the download finish with the given bytes, and returns the file it went to. */
    private static File download(Update u, byte[] bytes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateDialogActivity a = open(u);
        a.findViewById(R.id.update_now).performClick();
        assertTrue(a.isFinishing());
        long id = PrefsUtils.getLong("download_id", -1L);
        DownloadManager.Request req = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals(Uri.parse(u.getFileUrl()), shadowOf(req).getUri());
        File file = new File(shadowOf(req).getDestination().getPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    @Test
    public void updateDownloadsChecksAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Update u = new Update(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK))));
        UpdateDialogActivity a = open(u);
        assertEquals("New version: 2.0.1", ((TextView) a.findViewById(R.id.update_version)).getText().toString());
        assertEquals("Faster\nFixes", ((TextView) a.findViewById(R.id.update_content)).getText().toString());
        File bad = download(u, "broken".getBytes());
        assertFalse(bad.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        File apk = download(u, APK);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        open(u).findViewById(R.id.update_now).performClick();
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void ignoreIsStored() {
        UpdateDialogActivity a = open(new Update("ABC"));
        a.findViewById(R.id.update_ignored).performClick();
        assertTrue(a.isFinishing());
        assertEquals("ABC", PrefsUtils.getString("ignored_update", null));
    }
}
