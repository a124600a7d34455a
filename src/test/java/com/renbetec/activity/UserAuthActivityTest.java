package com.renbetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renbetec.TestServer.text;
import static com.renbetec.TestServer.toast;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserAuthActivityTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The media row the camera was told to fill, or a gallery one; the picture is written where the row points. */
    private static Uri mediaPhoto(Activity a, Uri uri, File img) throws Exception {
        uri = uri != null ? uri : a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new android.content.ContentValues());
        try (android.database.Cursor c = a.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File shot = new File(c.getString(0));
            shot.getParentFile().mkdirs();
            java.nio.file.Files.copy(img.toPath(), shot.toPath());
        }
        return uri;
    }

    private static void pickDate(Activity a, int row, int year) {
        a.findViewById(row).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, 2, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void identityFormChecksFieldsPicksCountryAndCardTypeAndSubmits() throws Exception {
        Exchange.User u = TestServer.login(false);
        Activity a = Robolectric.buildActivity(UserAuthActivity.class).setup().get();
        AppStart.settle();
        assertFalse(a.findViewById(R.id.pn).isEnabled());
        a.findViewById(R.id.pm).performClick();
        a.findViewById(R.id.pn).performClick();
        assertEquals(a.getString(R.string.kl), toast());
        ((EditText) a.findViewById(R.id.p9)).setText("Test User");
        pickDate(a, R.id.p_, 1990);
        assertEquals("1990-03-05", text(a, R.id.pb));
        a.findViewById(R.id.pc).performClick();
        ListView countries = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(TestServer.get().market.countries.size(), countries.getCount());
        countries.performItemClick(null, 1, 1); // United States (id 1): foreign card types
        assertEquals("United States", text(a, R.id.pe));
        a.findViewById(R.id.pf).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        a.findViewById(R.id.pf).performClick();
        ShadowDialog.getLatestDialog().dismiss(); // closed without a tap: the label follows the reset code
        assertEquals(a.getResources().getStringArray(R.array.e)[0], text(a, R.id.ph));
        a.findViewById(R.id.pf).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(a.getResources().getStringArray(R.array.e)[1], text(a, R.id.ph));
        a.findViewById(R.id.pn).performClick();
        assertEquals(a.getString(R.string.e4), toast());
        ((EditText) a.findViewById(R.id.pk)).setText("P1234567");
        a.findViewById(R.id.pn).performClick();
        AppStart.settle();
        assertEquals("5", u.kycInfo.getString("card_type"));
        assertEquals("1", u.kycInfo.getString("countries_id"));
        assertEquals("P1234567", u.kycInfo.getString("card_no_encrypt"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void foreignIdentityUploadsPhotosByCameraAndGalleryAndSubmits() throws Exception {
        Exchange.User u = TestServer.login(false);
        Activity a = Robolectric.buildActivity(UserAuthUActivity.class).setup().get();
        AppStart.settle();
        File img = new File(a.getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((EditText) a.findViewById(R.id.pr)).setText("User");
        ((EditText) a.findViewById(R.id.p9)).setText("Test");
        pickDate(a, R.id.p_, 1990);
        ((EditText) a.findViewById(R.id.pk)).setText("P1234567");
        ((EditText) a.findViewById(R.id.q6)).setText("1 Main St");
        ((EditText) a.findViewById(R.id.q9)).setText("Springfield");
        a.findViewById(R.id.pl).performClick();
        a.findViewById(R.id.pn).performClick();
        assertEquals(a.getString(R.string.eo), toast());

        a.findViewById(R.id.py).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aby).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[][] rows = {{R.id.q1, R.id.abz, R.id.q3}, {R.id.py, R.id.aby, R.id.q0}, {R.id.q_, R.id.abz, R.id.qb}};
        for (int[] row : rows) {
            a.findViewById(row[0]).performClick();
            shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(row[1]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(row[1] == R.id.aby ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.intent.getAction());
            Uri shot = mediaPhoto(a, pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), img);
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, row[1] == R.id.aby ? null : new Intent().setData(shot));
            for (int i = 0; i < 20 && !text(a, row[2]).equals(a.getString(R.string.a2l)); i++) AppStart.settle();
            assertEquals(a.getString(R.string.a2l), text(a, row[2]));
        }
        a.findViewById(R.id.pn).performClick();
        assertEquals(a.getString(R.string.em), toast());
        pickDate(a, R.id.ps, 2020);
        pickDate(a, R.id.pv, 2030);
        assertEquals("2030-03-05", text(a, R.id.px));
        a.findViewById(R.id.pn).performClick();
        AppStart.settle();
        assertEquals("User", u.kycInfo.getString("last_name"));
        assertEquals("0", u.kycInfo.getString("card_photo_positive"));
        assertTrue(u.kycInfo.getString("photo0").endsWith(".jpg"));
        assertTrue(u.kycInfo.getString("photo2").endsWith(".jpg"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
