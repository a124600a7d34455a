/*
 * Models one risk-test question: its id, text, option list and the chosen option id, which starts
 * at -1. Only questionId and optionId reach fastjson output, because text, options, listener and
 * the view-handler name are marked not to serialize. Setting the option id notifies an optional
 * listener, and KycRiskTestBinder is named as the row renderer.
 */
package com.renbetec.kyc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.renbetec.baselib.viewhandler.ViewHandlerNameProvider;
import com.renbetec.kyc.viewhandler.KycRiskTestBinder;

import java.io.Serializable;
import java.util.List;

public class KycRiskTestSubject implements ViewHandlerNameProvider, Serializable {
    private static final long serialVersionUID = -7530549068532455925L;
    private int questionId;
    @JSONField(serialize = false)
    private String text;
    @JSONField(serialize = false)
    private List<KycRiskTestOption> options;
    /**
     * -1 means no option is chosen; KycRiskTestBinder puts it back to -1 when the option it points
     * at is unchecked.
     */
    private int optionId = -1;

    @JSONField(serialize = false)
    private OptionChangeListener listener;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<KycRiskTestOption> getOptions() {
        return options;
    }

    public void setOptions(List<KycRiskTestOption> options) {
        this.options = options;
    }

    public int getOptionId() {
        return optionId;
    }

    /**
     * The listener fires on every call, even when the value is unchanged, because no comparison
     * with the old id is made.
     */
    public void setOptionId(int optionId) {
        this.optionId = optionId;
        if (listener != null) {
            listener.onOptionIdChanged(optionId);
        }
    }

    @Override
    @JSONField(serialize = false)
    public String getViewHandlerName() {
        return KycRiskTestBinder.class.getName();
    }

    public void setListener(OptionChangeListener listener) {
        this.listener = listener;
    }

    public interface OptionChangeListener {
        void onOptionIdChanged(int optionId);
    }
}
