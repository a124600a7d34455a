package com.renbetec.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renbetec.TestServer.text;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.renbetec.AppStart;
import com.renbetec.R;
import com.renbetec.TestServer;
import com.renbetec.activity.UserCenterActivity;
import com.renbetec.kyc.ui.KycCStatusActivity;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.kyc.ui.KycSuccessActivity;
import com.renbetec.kyc.ui.StartKycActivity;
import com.renbetec.stub.Exchange;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class KycFlowTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static Activity open(Intent i) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        AppStart.settle();
        return a;
    }

    static void ok() throws Exception {
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog; i++) AppStart.settle();
        Object d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        AppStart.settle();
    }

    /** Opens the status screen from the user center, as a user at KYC level 1 or 2 does, and taps one of its rows. */
    static Activity statusRow(int row) throws Exception {
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.rj).performClick();
        AppStart.settle();
        Activity status = open(shadowOf(center).getNextStartedActivity());
        assertTrue(status instanceof KycCStatusActivity);
        status.findViewById(row).performClick();
        return open(shadowOf(status).getNextStartedActivity());
    }

    @Test
    public void startFromUserCenterChoosesPersonalOrCompany() throws Exception {
        Exchange.User u = TestServer.login(false);
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.rj).performClick();
        AppStart.settle();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(StartKycActivity.class.getName(), next.getComponent().getClassName());
        Activity start = open(next);
        start.findViewById(R.id.ev).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(start).getNextStartedActivityForResult();
        shadowOf(start).clearNextStartedActivities();
        Activity type = open(choose.intent);
        type.findViewById(R.id.dy).performClick();
        shadowOf(start).receiveResult(choose.intent, shadowOf(type).getResultCode(), null);
        assertEquals(start.getString(R.string.k5), text(start, R.id.ew));
        start.findViewById(R.id.ez).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(start).getNextStartedActivity());
        shadowOf(start).receiveResult(choose.intent, 4352, null);
        start.findViewById(R.id.ez).performClick();
        assertEquals(KycIdentificateActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        TestServer.get().exchange.logout(u); // the server's login-required reply is no KYC level
        KycStatusManager.getInstance().reset();
        center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.rj).performClick();
        AppStart.settle();
        next = shadowOf(center).getNextStartedActivity();
        assertTrue(next == null || !StartKycActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void personalInfoChecksIdFillsBirthDateAndSubmits() throws Exception {
        Exchange.User u = TestServer.login(false);
        Activity a = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), KycIdentificateActivity.class));
        ((EditText) a.findViewById(R.id.a0s)).setText("Test User");
        ((EditText) a.findViewById(R.id.a0v)).setText("110105194912310021");
        a.findViewById(R.id.a18).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.a0w).getVisibility());
        ((EditText) a.findViewById(R.id.a0v)).setText("11010519491231002X");
        assertEquals("1949-12-31", text(a, R.id.a11));
        assertEquals(a.getString(R.string.a41), text(a, R.id.a0y));
        ((EditText) a.findViewById(R.id.a13)).setText("Engineer");
        a.findViewById(R.id.a18).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.a17).getVisibility());
        a.findViewById(R.id.a0n).performClick();
        Intent countries = shadowOf(a).getNextStartedActivity();
        Activity picker = open(countries);
        ListView list = picker.findViewById(R.id.k2);
        assertEquals(TestServer.get().market.countries.size(), list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(a).receiveResult(countries, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("China", text(a, R.id.kc));
        a.findViewById(R.id.a15).performClick();
        Intent where = shadowOf(a).getNextStartedActivity();
        Activity address = open(where);
        ((EditText) address.findViewById(R.id.kd)).setText("1 Main Road");
        assertFalse(address.findViewById(R.id.ke).isEnabled());
        address.findViewById(R.id.kb).performClick();
        ok();
        assertTrue(address.findViewById(R.id.ke).isEnabled());
        address.findViewById(R.id.ke).performClick();
        shadowOf(a).receiveResult(where, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        a.findViewById(R.id.a18).performClick();
        AppStart.settle();
        assertEquals(1, u.kycLevel);
        assertEquals("Beijing" + "Beijing" + "Dongcheng1 Main Road", u.kycInfo.getString("address"));
        assertEquals("2", u.kycInfo.getString("sex"));
        assertEquals(a.getString(R.string.p8), ((com.renbetec.view.TopBar) a.findViewById(R.id.fe)).getTitleView().getText().toString());
    }

    @Test
    public void shortIdNumberGivesBirthDateInThe1900s() throws Exception {
        TestServer.login(false);
        ActivityController<KycIdentificateActivity> c = Robolectric.buildActivity(KycIdentificateActivity.class).setup();
        AppStart.settle();
        ((EditText) c.get().findViewById(R.id.a0v)).setText("110105491231002");
        assertEquals("1949-12-31", text(c.get(), R.id.a11));
        c.pause().stop().destroy(); // no longer answers the flow's step events
    }

    /** Answers every question of the open risk test and returns its submit row, now enabled. */
    static View answeredRiskTest(Activity a) throws Exception {
        RecyclerView rv = a.findViewById(R.id.a22);
        int count = rv.getAdapter().getItemCount();
        for (int p = 1; p < count - 1; p++) {
            rv.scrollToPosition(p);
            AppStart.settle();
            RadioGroup g = rv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.a7l);
            g.getChildAt(p % g.getChildCount()).performClick();
        }
        rv.scrollToPosition(count - 1);
        AppStart.settle();
        View submit = rv.findViewHolderForAdapterPosition(count - 1).itemView;
        assertTrue(submit.isEnabled());
        return submit;
    }

    @Test
    public void riskTestAndQuestionnaireAdvanceTheServerState() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.kycLevel = 1;
        u.kycStep = 1;
        Activity a = statusRow(R.id.en);
        int count = ((RecyclerView) a.findViewById(R.id.a22)).getAdapter().getItemCount();
        answeredRiskTest(a).performClick();
        AppStart.settle();
        assertEquals(2, u.kycStep);
        assertEquals(count - 2, com.alibaba.fastjson.JSON.parseArray(u.kycInfo.getString("answer")).size());
        assertFalse(u.kycInfo.getString("answer"), u.kycInfo.getString("answer").contains("-1"));
        for (int id : new int[] {R.id.a24, R.id.a26, R.id.a28}) {
            assertFalse(a.findViewById(R.id.a29).isEnabled());
            ((CompoundButton) a.findViewById(id)).setChecked(true);
        }
        assertTrue(a.findViewById(R.id.a29).isEnabled());
        a.findViewById(R.id.a29).performClick();
        AppStart.settle();
        assertEquals(2, u.kycStatus);
        assertEquals(a.getString(R.string.zf), ((com.renbetec.view.TopBar) a.findViewById(R.id.fe)).getTitleView().getText().toString());
    }

    @Test
    public void refusedRiskTestStaysOnTheRiskTest() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.kycLevel = 1;
        u.kycStep = 1;
        ActivityController<KycIdentificateActivity> c = Robolectric.buildActivity(KycIdentificateActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), KycIdentificateActivity.class).putExtra("params_kyc_step", 1)).setup();
        AppStart.settle();
        View submit = answeredRiskTest(c.get());
        TestServer.get().down = true;
        try {
            submit.performClick();
            AppStart.settle();
        } finally {
            TestServer.get().down = false;
        }
        assertEquals(1, u.kycStep);
        assertEquals(c.get().getString(R.string.p8), ((com.renbetec.view.TopBar) c.get().findViewById(R.id.fe)).getTitleView().getText().toString());
        c.pause().stop().destroy(); // no longer answers the flow's step events
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs
    public void identityPhotosAskPermissionUploadAndSubmit() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.kycLevel = 1;
        u.kycStatus = 2;
        Activity a = statusRow(R.id.ep);
        a.findViewById(R.id.a1i).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.abz).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File img = new File(a.getCacheDir(), "id.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertFalse(a.findViewById(R.id.a20).isEnabled());
        for (int id : new int[] {R.id.a1i, R.id.a1m, R.id.a1r}) {
            a.findViewById(id).performClick();
            shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.abz).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
            AppStart.settle();
        }
        a.findViewById(R.id.a19).performClick();
        ok();
        ((CompoundButton) a.findViewById(R.id.a1e)).setChecked(true);
        assertTrue(a.findViewById(R.id.a20).isEnabled());
        a.findViewById(R.id.a20).performClick();
        AppStart.settle();
        assertEquals(2, u.kycLevel);
        assertEquals("1", u.kycInfo.getString("whetherLong"));
        assertTrue(u.kycInfo.getString("imgWithReal").endsWith(".jpg"));
        assertEquals(KycSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.a21).performClick();
        assertEquals(KycSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void identityCameraAsksPermissionAndUploadsTheCapture() throws Exception {
        Exchange.User u = TestServer.login(false);
        u.kycLevel = 1;
        u.kycStatus = 2;
        Activity a = statusRow(R.id.ep);
        a.findViewById(R.id.a1i).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aby).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.a1i).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.aby).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(new File(a.getExternalCacheDir(), "crop/camera_cache_file.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        for (int i = 0; i < 20 && !text(a, R.id.a1j).equals(a.getString(R.string.a2k)); i++) AppStart.settle();
        assertEquals(a.getString(R.string.a2k), text(a, R.id.a1j));
    }
}
