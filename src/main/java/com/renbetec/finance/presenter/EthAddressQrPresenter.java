/*
 * Loads the user's eth balance and eth deposit address as soon as the view attaches, and turns the
 * address into a QR bitmap for display. Both requests are independent Rx chains bound to the
 * view's lifecycle and wrapped in LoadingSubscriber. Their results come back through small Func1
 * and Action1 classes that call the package-private methods here. The address is moved to the
 * computation scheduler before being prefixed with 0x and encoded. It reaches the view as a list
 * whose first element is the address and whose second is the bitmap.
 */
package com.renbetec.finance.presenter;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.renbetec.app.LifecycleHost;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.ActivityPresenter;
import com.renbetec.baselib.task.DisplayUtils;
import com.renbetec.baselib.task.Logger;
import com.renbetec.network.rx.ApiClient;
import com.renbetec.network.rx.LoadingSubscriber;
import com.renbetec.finance.api.FinanceApi;
import com.renbetec.trade.order.AccountAssetManager;
import com.renbetec.utils.RxUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class EthAddressQrPresenter extends ActivityPresenter<EthAddressQrPresenter.EthAddressQrView> {

    @Override public void attach(BaseCoreActivity activity, EthAddressQrView view) {
        super.attach(activity, view);
        loadBalance();
        loadAddress();
    }

    /**
     * Fetches spot balances, extracts the available eth entry through EthBalanceMapper, and
     * delivers the string to onBalanceLoaded via BalanceLoadedAction.
     */
    private void loadBalance() {
        AccountAssetManager.getInstance()
                .getSpotBalance(true)
                .map(EthBalanceMapper.getInstance())
                .compose(RxUtils.<String>bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.<String>create(getView(),
                        BalanceLoadedAction.create(this)));
    }

    void onBalanceLoaded(String eth) {
        getView().showBalance(eth);
    }

    private void loadAddress() {
        ApiClient.getService(FinanceApi.class)
                .getDepositAddresses("eth")
                .compose(ApiClient.<String>stringStatusTransformer())
                .observeOn(Schedulers.computation())
                .map(AddressToQrMapper.create(this))
                .compose(RxUtils.<List>bindToLifecycleIo(getView()))
                .subscribe(LoadingSubscriber.<List>create(getView(),
                        ShowQrAction.create(this)));
    }

    /**
     * Returns a fixed-order pair [address, bitmap] that showAddressWithQr reads back by index and
     * casts, so the order here must match. The QR is square at one third of the screen width; for
     * example, a 1080 px wide screen gives 360 by 360.
     */
    List buildAddressWithQr(String s) {
        String format =  "0x" + s;
        return Arrays.asList(format, createQrBitmap(format, DisplayUtils.getScreenWidth() / 3,
                DisplayUtils.getScreenWidth() / 3));
    }

    void showAddressWithQr(List qrData) {
        getView().showQrCode((String) qrData.get(0), (Bitmap) qrData.get(1));
    }

    private Bitmap createQrBitmap(String address, int width, int height) {
        Bitmap bitmap = null;
        try {
            // A null or empty address returns a null bitmap; an encoding failure is logged and
            // also leaves the result null.
            if (address != null && !"".equals(address)) {
                Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                // 容错级别
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

                // 生成二维码
                QRCodeWriter qrc = new QRCodeWriter();
                BitMatrix biutMatrix = qrc.encode(address, BarcodeFormat.QR_CODE, width, height, hints);
                // Row-major ARGB buffer in which pixel (x, y) sits at y * width + x. For a
                // 360-wide bitmap, point (5, 2) is index 725. Set modules become opaque black and
                // the rest opaque white.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (biutMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }

                // RGB_565 has no alpha channel, but every pixel written above is fully opaque
                // black or white, so nothing is lost.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            } else {
                return null;
            }
        } catch (WriterException e) {
            Logger.error(e);
        }

        return bitmap;
    }

    /**
     * View contract the hosting activity implements; as a LifecycleHost it is what
     * RxUtils.bindToLifecycleIo ties both requests to.
     */
    public interface EthAddressQrView extends LifecycleHost {
        void showBalance(String balance);

        void showQrCode(String address, Bitmap qrBitmap);
    }
}
