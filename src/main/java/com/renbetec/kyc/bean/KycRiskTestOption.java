package com.renbetec.kyc.bean;

import java.io.Serializable;

/**
 * One answer of a risk-test question; checked is the user's current choice.
 */
public class KycRiskTestOption implements Serializable {
    private static final long serialVersionUID = -4478613440871180938L;
    public int optionId;
    public String text;
    public boolean checked;

    public int getOptionId() {
        return optionId;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
