/*
 * Loads and cancels plan orders for a fragment's view through form posts to fixed API URLs.
 * loadPlanOrders builds the list request from the configured exchange code and the caller's base
 * id, page size and optional status, then passes the list or a load failure back to the view.
 * cancelPlanOrder sends the order id with the session token and reports success or failure. Both
 * check that a view is attached before calling it.
 */
package com.renbetec.persenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.account.helper.UserSession;
import com.renbetec.base.FragmentPresenter;
import com.renbetec.base.LazyView;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.Logger;
import com.renbetec.config.ApiUrls;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ApiCallback;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.trade.bean.PlanOrderResponse;
import com.renbetec.trade.order.SymbolConfig;
import com.renbetec.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class PlanOrderPresenter extends FragmentPresenter<PlanOrderPresenter.PlanOrderView> {

    private int currentPage = 0;

    @Override
    protected void attachView(PlanOrderView view, Activity hostActivity) {
        super.attachView(view, hostActivity);
    }

    public void cancelPlanOrder(PlanOrderEntity orderEntity, String reason) {
        try {
            // Without a token the cancel is dropped silently, and the view gets no callback.
            if (UserSession.getInstance().getToken() == null || UserSession.getInstance().getToken().equals("")) {
                return;
            }

            CommonUtils.currentTimeSeconds();

            // Every value is a string; the id is converted by string concatenation.
            HashMap<String, String> map = new HashMap<>();
            map.put("ip", "127.0.0.1");
            map.put("token", UserSession.getInstance().getToken());
            map.put("id", orderEntity.getId() + "");
            map.put("user_agent", "M:exchangeapp:phone:android");
            map.put("version", String.valueOf(207));
            map.put("deviceId", DeviceInfo.getUniqueId());
            map.put("lang", CommonUtils.currentLocaleTag());

            PostParams params = ParamsFactory.postParams()
                    .setUrl(ApiUrls.CANCEL_PLAN_ORDER)
                    .addParams(map)
                    .build();

            // Success calls onCancelSuccess and an error calls onCancelFailed, each only if a view
            // is still attached.
            NetworkClient.getInstance()
                    .request(params, BaseResponse.class, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            super.onSuccess(response);

                            if (getView() != null) {
                                getView().onCancelSuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);

                            if (getView() != null) {
                                getView().onCancelFailed();
                            }
                        }
                    });

        } catch (Exception e) {
            // An exception while building or sending is only logged; the view is not told.
            Logger.error(e);
        }
    }

    public void loadPlanOrders(String operateType, int baseId, int pageSize) {
        try {
            // Nothing is requested without an attached view.
            if (getView() == null)
                return;

            // The symbol is the exchange code as text, or empty when no codes are configured.
            String symbol = SymbolConfig.getInstance().getExchangeCodes() != null ? String.valueOf(SymbolConfig.getInstance().getExchangeCodes().getCode()) : "";

            // base_id and page_size come from the caller, while direction is fixed at 2.
            PostParams.PostParamsBuilder builder = ParamsFactory.postParams().setUrl(ApiUrls.PLAN_ORDER_LIST)
                    .addParam("ip", "127.0.0.1")
                    .addParam("lang", CommonUtils.getLocaleTag(HuobiApplication.getInstance()))
                    .addParam("version", 207)
                    .addParam("user_agent", "M:exchangeapp:phone:android")
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("symbol", symbol)
                    .addParam("base_id", baseId)
                    .addParam("direction", "2")
                    .addParam("page_size", pageSize)
                    .addParam("device_id", DeviceInfo.getUniqueId());

            // The status filter is sent only for a non-empty operateType; otherwise the parameter
            // is left out.
            if (!TextUtils.isEmpty(operateType)) {
                builder.addParam("status", operateType);
            }

            PostParams params = builder.build();

            NetworkClient.getInstance().request(params, PlanOrderResponse.class, new ResponseCallback<PlanOrderResponse>() {

                @Override
                public void onSuccess(@NonNull PlanOrderResponse response) {
                    // A response with a null list leaves the view unchanged.
                    if (response != null && response.getList() != null && getView() != null) {
                        getView().showPlanOrders(response.getList());
                    }
                }

                @Override
                public void onFailure(@Nullable PlanOrderResponse response) {
                    // A server failure and a transport error both report onLoadFailed.
                    if (getView() != null) {
                        getView().onLoadFailed();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (getView() != null) {
                        getView().onLoadFailed();
                    }
                }
            });
        } catch (Exception e) {
            // Unlike in cancelPlanOrder, an exception here is reported to the view as a load
            // failure.
            if (getView() != null) {
                getView().onLoadFailed();
            }

        }
    }

    /**
     * View contract for showing plan orders and the outcomes of cancelling and loading.
     */
    public interface PlanOrderView extends LazyView {

        void showPlanOrders(List<PlanOrderEntity> data);

        void onCancelSuccess();

        void onCancelFailed();

        void onLoadFailed();
    }
}
