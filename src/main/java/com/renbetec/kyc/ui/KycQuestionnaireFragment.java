/*
 * Shows three single-choice groups and enables the confirm button only when one particular option
 * in each group, radioOptionA, radioOptionB and radioOptionC, is selected; tapping confirm asks
 * KycQuestionnairePresenter to submit.
 */
package com.renbetec.kyc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.kyc.presenter.KycQuestionnairePresenter;

public class KycQuestionnaireFragment extends LifecycleFragment
	implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, KycQuestionnairePresenter.KycQuestionnaireView {

	private RadioButton radioOptionA;
	private RadioButton radioOptionB;
	private RadioButton radioOptionC;

	private TextView buttonConfirm;

	@Override
	protected FragmentPresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected IView createView() {
		return getViewContract();
	}

	protected KycQuestionnairePresenter newPresenter() {
		return new KycQuestionnairePresenter();
	}

	protected KycQuestionnairePresenter.KycQuestionnaireView getViewContract() {
		return this;
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root element's layout attributes are not applied.
		return inflater.inflate(R.layout.dt, null);
	}

	@Override
	protected void initFragmentViews() {
		super.initFragmentViews();

		radioOptionA = (RadioButton) viewFinder.findView(R.id.a24);
		radioOptionB = (RadioButton) viewFinder.findView(R.id.a26);
		radioOptionC = (RadioButton) viewFinder.findView(R.id.a28);
		buttonConfirm = (TextView) viewFinder.findView(R.id.a29);
	}

	@Override
	protected void initData() {
		super.initData();

		((RadioGroup) viewFinder.findView(R.id.a23)).setOnCheckedChangeListener(this);
		((RadioGroup) viewFinder.findView(R.id.a25)).setOnCheckedChangeListener(this);
		((RadioGroup) viewFinder.findView(R.id.a27)).setOnCheckedChangeListener(this);

		buttonConfirm.setOnClickListener(this);
	}

	/**
	 * Checks the three specific buttons rather than checkedId. Example: with A and B chosen and a
	 * different option picked in the third group, the button stays disabled until C is selected.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		buttonConfirm.setEnabled(radioOptionA.isChecked() && radioOptionB.isChecked() && radioOptionC.isChecked());
	}

	/**
	 * Only buttonConfirm uses this listener, so every click here is a submit.
	 */
	@Override
	public void onClick(View view) {
		((KycQuestionnairePresenter) getPresenter()).submitQuestionnaire();
	}
}
