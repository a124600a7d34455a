/*
 * Runs the KYC risk-assessment questionnaire: it loads the questions, lists them in a RecyclerView
 * and submits the chosen answers. The adapter's list is rebuilt as a count header, one row per
 * question and a trailing submit item. Each question reports answer changes through
 * onOptionIdChanged, which checks the submit item once every question is answered. Submission is
 * triggered by a KycIdItem with index 0 on the EventBus, so the presenter registers in attach and
 * unregisters in onDestroy; success refreshes KYC status and posts KycStepItem(2).
 */
package com.renbetec.kyc.presenter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renbetec.R;
import com.renbetec.account.helper.UserSession;
import com.renbetec.config.ApiUrls;
import com.renbetec.app.LifecycleHost;
import com.renbetec.app.TrackedPresenter;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.baselib.viewhandler.recycler.RecyclerItemAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.LifecycleResponseCallback;
import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.kyc.bean.KycCheckedItem;
import com.renbetec.kyc.bean.KycCountItem;
import com.renbetec.kyc.bean.KycIdItem;
import com.renbetec.kyc.bean.KycRiskTestSubject;
import com.renbetec.kyc.bean.KycRiskTestSubjectResponse;
import com.renbetec.kyc.bean.KycStepItem;
import com.renbetec.kyc.KycStatusManager;
import com.renbetec.network.ParamsFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 开户风险测试
 *
 */

public class KycRiskTestPresenter extends TrackedPresenter<KycRiskTestPresenter.KycRiskTestView> implements KycRiskTestSubject.OptionChangeListener {
    /**
     * Rows shown by the adapter, in order: the header, the question objects themselves and the
     * submit item.
     */
    private List<ViewHandlerNameProvider> items;
    /**
     * The same question objects as in items; their chosen option ids are what get serialized on
     * submit.
     */
    private List<KycRiskTestSubject> subjects;

    private RecyclerItemAdapter adapter;
    /**
     * Stays unchecked until every question has an option id of 0 or more.
     */
    private KycCheckedItem submitItem;

    @Override
    public void attach(BaseCoreActivity activity, KycRiskTestView view) {
        super.attach(activity, view);
        items = new ArrayList<>();
        adapter = new RecyclerItemAdapter<>(items);
        // The adapter is installed before the request starts, because showSubjects only notifies
        // it.
        getView().setAdapter(adapter);

        loadSubjects();

        EventBus.getDefault().register(this);
    }

    /**
     * Only start, completion and success are handled, so on failure the list stays as it was.
     */
    private void loadSubjects() {
        GetParams params = ParamsFactory.getParams()
                .setUrl(ApiUrls.KYC_RISK_TEST_QUESTIONS)
                .addParam("token", UserSession.getInstance().getToken())
                .addParam("lang", CommonUtils.currentLocaleTag())
                .build();

        NetworkClient.getInstance().request(params, KycRiskTestSubjectResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<KycRiskTestSubjectResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                getView().showMessage("", "");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().hideLoading();
            }

            @Override
            public void onSuccess(@NonNull KycRiskTestSubjectResponse response) {
                super.onSuccess(response);
                showSubjects(response.getQuestions());
            }
        }));
    }

    private void showSubjects(List<KycRiskTestSubject> subjects) {
        if (subjects != null) {
            // A null question list is ignored and the previous rows remain. Otherwise the rows are
            // rebuilt from scratch; for example, 3 questions give 5 rows.
            items.clear();

            KycCountItem item = new KycCountItem(subjects.size());
            items.add(item);

            this.subjects = subjects;

            for (KycRiskTestSubject subject : subjects) {
                // Each question calls back into onOptionIdChanged when its answer changes.
                subject.setListener(this);
            }
            items.addAll(subjects);

            // Every new load starts with a fresh, unchecked submit item.
            submitItem = new KycCheckedItem(0, false);
            items.add(submitItem);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    @Keep
    public void submit(KycIdItem item) {
        if (item.getIndex() == 0) {
            // The answer parameter is fastjson's JSON form of the whole question list.
            PostParams params = ParamsFactory.postParams()
                    .setUrl(ApiUrls.KYC_RISK_TEST_ANSWER)
                    .addParam("token", UserSession.getInstance().getToken())
                    .addParam("answer", JSON.toJSON(subjects))
                    .build();

            NetworkClient.getInstance().request(params, BaseResponse.class, LifecycleResponseCallback.create(getView(), new ResponseCallback<BaseResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                    getView().showMessage("", "");
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    getView().hideLoading();
                }

                @Override
                public void onSuccess(@NonNull BaseResponse response) {
                    super.onSuccess(response);
                    KycStatusManager.getInstance().fetchKycInfo(true, null);
                    EventBus.getDefault().post(new KycStepItem(2));
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    CommonUtils.showToastResource(getActivity(), R.string.q0);
                }

                @Override
                public void onFailure(@Nullable BaseResponse response) {
                    super.onFailure(response);
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        CommonUtils.showToast(getActivity(), response.getMessage());
                    } else {
                        CommonUtils.showToastResource(getActivity(), R.string.q0);
                    }
                }
            }));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Ignores the given id and rescans every question, stopping at the first negative option id.
     * For example, answers 2, -1, 0 give false at the second question.
     */
    @Override
    public void onOptionIdChanged(int optionId) {
        boolean checked = true;

        for (KycRiskTestSubject subject : subjects) {
            checked = checked && subject.getOptionId() >= 0;
            if (!checked) {
                break;
            }
        }

        // The adapter is refreshed only when the all-answered state flips, so other answer changes
        // cause no redraw.
        if (submitItem.isChecked() != checked) {
            submitItem.setChecked(checked);
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The runnable first cancels any pending copy of itself. While the view
                    // reports scrolling, it reposts itself every 50 ms, so the adapter is notified
                    // only once scrolling has stopped.
                    MainThreadHandler.getInstance().cancel(this);
                    if (getView().isScrolling()) {
                        MainThreadHandler.getInstance().postDelayed(this, 50);
                        return;
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * isScrolling is polled to hold back adapter refreshes during scrolling.
     */
    public interface KycRiskTestView extends LifecycleHost {
        void setAdapter(RecyclerItemAdapter adapter);

        boolean isScrolling();
    }
}
