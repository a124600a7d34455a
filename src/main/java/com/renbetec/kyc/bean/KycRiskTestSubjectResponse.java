/*
 * Server response that adds the list of risk-test questions to BaseResponse's common fields; the
 * list is null until setQuestions is called.
 */
package com.renbetec.kyc.bean;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

public class KycRiskTestSubjectResponse extends BaseResponse {
    private static final long serialVersionUID = -7777690081187680945L;
    private List<KycRiskTestSubject> questions;

    public List<KycRiskTestSubject> getQuestions() {
        return questions;
    }

    public void setQuestions(List<KycRiskTestSubject> questions) {
        this.questions = questions;
    }
}
