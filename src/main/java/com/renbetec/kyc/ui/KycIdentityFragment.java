/*
 * Drives the identity photo step of the KYC flow: it binds the layout's views, sends every tap
 * through one onClick switch and passes the resulting actions to KycIdentityPresenter, which calls
 * back through the view interface to update labels, sample images and photo previews. A photo is
 * taken in stages: showPhotoPopup stores the slot in the presenter and opens a bottom popup, the
 * camera or gallery button checks permissions and starts ImagePicker, and onActivityResult
 * compresses the picked image on a background executor before posting the upload back to the main
 * thread. The single PopupWindow is shared state; it is built lazily and set back to null whenever
 * one of these flows closes it, so the next request builds a new one.
 */
package com.renbetec.kyc.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.LifecycleFragment;
import com.renbetec.baselib.image.ImageLoaderManager;
import com.renbetec.baselib.mvp.FragmentPresenter;
import com.renbetec.baselib.mvp.IView;
import com.renbetec.baselib.task.MainThreadHandler;
import com.renbetec.baselib.ui.imagepicker.ImagePicker;
import com.renbetec.baselib.ui.imagepicker.PickCallback;
import com.renbetec.dialog.AppSettingsDialog;
import com.renbetec.dialog.PermissionHelper;
import com.renbetec.dialog.RequestCode;
import com.renbetec.kyc.presenter.KycIdentityPresenter;

import java.io.File;
import java.util.List;

/**
 * Fragment for the identity photo step. Slots are numbered 0 front, 1 back, 2 handheld and 3 to 7
 * for the five extra photos. clearPhotoPreview, setPhotoPreview and showPhotoPopup all use this
 * numbering.
 */
public class KycIdentityFragment extends LifecycleFragment
	implements View.OnClickListener, PermissionHelper.PermissionCallbacks,KycIdentityPresenter.KycIdentityView {

	private RelativeLayout layoutPhotoSource;
	private RelativeLayout layoutNextStep;

	private CheckBox checkboxAgreement;
	private ImageView imageAgreementIcon;
	private TextView textAgreementTitle;
	private TextView textSubHeader;

	private ImageView imageFrontPhoto;
	private ImageView imageBackPhoto;
	private ImageView imageHandheldPhoto;

	private TextView textSkip;
	private TextView textSubmit;

	private TextView textFrontLabel;
	private TextView textBackLabel;
	private TextView textHandheldLabel;

	private TextView textAddPhoto;
	private ImageView imageExtraPhoto1;
	private ImageView imageExtraPhoto2;
	private ImageView imageExtraPhoto3;
	private ImageView imageExtraPhoto4;
	private ImageView imageExtraPhoto5;
	/**
	 * How many of the five extra slots the add button has revealed, from 0 to 5; only the
	 * add-button branch of onClick changes it, and nothing resets it.
	 */
	private int extraPhotoCount = 0;

	private ImageView imageFrontSample;
	private ImageView imageBackSample;
	private ImageView imageHandheldSample;

	private TextView textFrontTip;
	private TextView textBackTip;
	private TextView textHandheldTip;
	private TextView textExtraTip;

	private Button buttonTakePhoto;
	private Button buttonPickGallery;
	private Button buttonCancelPhoto;

	/**
	 * Shared photo-source popup; null until showPhotoPopup first runs, and set back to null after
	 * the camera, gallery, settings-dialog and view-destruction paths dismiss it.
	 */
	private PopupWindow photoPopup;

	/**
	 * Goes through the protected newPresenter and getViewContract hooks, so the concrete presenter
	 * and view contract are chosen in one place each.
	 */
	@Override
	protected FragmentPresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected IView createView() {
		return getViewContract();
	}

	/**
	 * Looks up every widget once and keeps it in a field; initData and the view callbacks read
	 * these fields, so they assume this has already run.
	 */
	@Override
	protected void initFragmentViews() {
		super.initFragmentViews();

		layoutPhotoSource = (RelativeLayout) viewFinder.findView(R.id.a1c);
		layoutNextStep = (RelativeLayout) viewFinder.findView(R.id.a19);

		checkboxAgreement = (CheckBox) viewFinder.findView(R.id.a1e);
		imageAgreementIcon = (ImageView) viewFinder.findView(R.id.a1g);
		textAgreementTitle = (TextView) viewFinder.findView(R.id.a1f);
		textSubHeader = (TextView) viewFinder.findView(R.id.a1a);

		imageFrontPhoto = (ImageView) viewFinder.findView(R.id.a1i);
		imageBackPhoto = (ImageView) viewFinder.findView(R.id.a1m);
		imageHandheldPhoto = (ImageView) viewFinder.findView(R.id.a1r);

		textSkip = (TextView) viewFinder.findView(R.id.a21);
		textSubmit = (TextView) viewFinder.findView(R.id.a20);

		textFrontLabel = (TextView) viewFinder.findView(R.id.a1j);
		textBackLabel = (TextView) viewFinder.findView(R.id.a1n);
		textHandheldLabel = (TextView) viewFinder.findView(R.id.a1s);

		textAddPhoto = (TextView) viewFinder.findView(R.id.a1z);
		imageExtraPhoto1 = (ImageView) viewFinder.findView(R.id.a1u);
		imageExtraPhoto2 = (ImageView) viewFinder.findView(R.id.a1v);
		imageExtraPhoto3 = (ImageView) viewFinder.findView(R.id.a1w);
		imageExtraPhoto4 = (ImageView) viewFinder.findView(R.id.a1x);
		imageExtraPhoto5 = (ImageView) viewFinder.findView(R.id.a1y);

		textFrontTip = (TextView) viewFinder.findView(R.id.a1h);
		textBackTip = (TextView) viewFinder.findView(R.id.a1l);
		textHandheldTip = (TextView) viewFinder.findView(R.id.a1p);
		textExtraTip = (TextView) viewFinder.findView(R.id.a1q);

		imageFrontSample = (ImageView) viewFinder.findView(R.id.a1k);
		imageBackSample = (ImageView) viewFinder.findView(R.id.a1o);
		imageHandheldSample = (ImageView) viewFinder.findView(R.id.a1t);

	}

	/**
	 * Hands the presenter textAgreementTitle as its end-date view, the same view onCheckedChanged
	 * recolours when the checkbox toggles.
	 */
	@Override
	public TextView getEndDateView() {
		return textAgreementTitle;
	}

	/**
	 * Hands the presenter textSubHeader as its begin-date view.
	 */
	@Override
	public TextView getBeginDateView() {
		return textSubHeader;
	}

	/**
	 * Uses the views found in initFragmentViews; every click target here, and the popup buttons
	 * wired later, share the single onClick below.
	 */
	@Override
	protected void initData() {
		super.initData();

		layoutPhotoSource.setOnClickListener(this);
		layoutNextStep.setOnClickListener(this);

		// Each toggle goes to the presenter first, so isFormValid below sees the new state.
		checkboxAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				((KycIdentityPresenter) getPresenter()).setLongTerm(checked);

				// Checking the box disables layoutPhotoSource, whose click opens the end-date
				// picker, and switches the icon and title colour to the checked style; unchecking
				// restores both.
				if(checked){
					layoutPhotoSource.setEnabled(false);
					imageAgreementIcon.setImageResource(getCheckedIconRes());
					textAgreementTitle.setTextColor(ContextCompat.getColor(getActivity(), getCheckedTextColor()));
				} else {
					layoutPhotoSource.setEnabled(true);
					imageAgreementIcon.setImageResource(getUncheckedIconRes());
					textAgreementTitle.setTextColor(ContextCompat.getColor(getActivity(), getUncheckedTextColor()));
				}
				textSubmit.setEnabled(((KycIdentityPresenter) getPresenter()).isFormValid());
			}
		});

		imageFrontPhoto.setOnClickListener(this);
		imageBackPhoto.setOnClickListener(this);
		imageHandheldPhoto.setOnClickListener(this);
		textSkip.setOnClickListener(this);
		textSubmit.setOnClickListener(this);

		textAddPhoto.setOnClickListener(this);
		imageExtraPhoto1.setOnClickListener(this);
		imageExtraPhoto2.setOnClickListener(this);
		imageExtraPhoto3.setOnClickListener(this);
		imageExtraPhoto4.setOnClickListener(this);
		imageExtraPhoto5.setOnClickListener(this);
	}

	/**
	 * Resource hooks for the checkbox styling and the empty-slot icon; they are public and
	 * non-final, so a subclass can return other resources without changing the code that uses
	 * them.
	 */
	public int getCheckedIconRes() {
		return R.drawable.ur;
	}

	public int getUncheckedIconRes() {
		return R.drawable.uq;
	}

	public int getCheckedTextColor() {
		return R.color.af;
	}

	public int getUncheckedTextColor() {
		return R.color.ak;
	}

	public int getAddPhotoIcon() {
		return R.drawable.a5o;
	}

	/**
	 * Also used by onActivityResult, which reaches the view through getViewContract rather than
	 * this.
	 */
	protected KycIdentityPresenter.KycIdentityView getViewContract() {
		return this;
	}

	protected KycIdentityPresenter newPresenter() {
		return new KycIdentityPresenter();
	}

	/**
	 * attachToRoot is false, so the container's layout params apply but the view is not added to
	 * it here.
	 */
	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dr, container, false);
	}

	@Override
	public TextView getSubmitButton() {
		return textSubmit;
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden checkbox takes no layout space.
	 */
	@Override
	public void setLongTermVisible(boolean visible) {
		checkboxAgreement.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Type 0 gets one set of labels, tips, sample images and placeholders and hides the add-photo
	 * button; any other value gets the second set, shows the add button and uses one shared
	 * placeholder drawable in all three main slots.
	 */
	@Override
	public void setCardType(int documentType) {
		if(documentType == 0) {
			textFrontLabel.setText(R.string.a29);
			textBackLabel.setText(R.string.a2_);
			textHandheldLabel.setText(R.string.a2a);
			// INVISIBLE keeps the button's space in the layout, but an invisible view gets no
			// taps, so extra slots cannot be revealed while it stays hidden.
			textAddPhoto.setVisibility(View.INVISIBLE);
			textFrontTip.setText(R.string.k7);
			textBackTip.setText(R.string.k8);
			textHandheldTip.setText(R.string.k9);
			textExtraTip.setText(R.string.k_);
			imageFrontSample.setImageResource(R.drawable.a4z);
			imageBackSample.setImageResource(R.drawable.a50);
			imageHandheldSample.setImageResource(R.drawable.a51);
			imageFrontPhoto.setImageResource(R.drawable.a5e);
			imageBackPhoto.setImageResource(R.drawable.a5f);
			imageHandheldPhoto.setImageResource(R.drawable.a5g);
		} else {
			textFrontLabel.setText(R.string.a2d);
			textBackLabel.setText(R.string.a2e);
			textHandheldLabel.setText(R.string.a2f);
			textAddPhoto.setVisibility(View.VISIBLE);
			textFrontTip.setText(R.string.ka);
			textBackTip.setText(R.string.kb);
			textHandheldTip.setText(R.string.kc);
			textExtraTip.setText(R.string.kd);
			imageFrontSample.setImageResource(R.drawable.a5t);
			imageBackSample.setImageResource(R.drawable.a5s);
			imageHandheldSample.setImageResource(R.drawable.a5u);
			imageFrontPhoto.setImageResource(R.drawable.a5k);
			imageBackPhoto.setImageResource(R.drawable.a5k);
			imageHandheldPhoto.setImageResource(R.drawable.a5k);
		}
	}

	/**
	 * Resets one slot to the empty-slot icon. Slots 0 to 2 also switch their caption to the same
	 * empty-slot string; slots 3 to 7 have no caption but are made visible first if GONE, so
	 * clearing an unrevealed extra slot shows it, and extraPhotoCount is not changed here. Any
	 * other position is ignored.
	 */
	@Override
	public void clearPhotoPreview(int positon) {
		switch (positon) {
			case 0:
				imageFrontPhoto.setImageResource(getAddPhotoIcon());
				textFrontLabel.setText(R.string.a2g);
				break;
			case 1:
				imageBackPhoto.setImageResource(getAddPhotoIcon());
				textBackLabel.setText(R.string.a2g);
				break;
			case 2:
				imageHandheldPhoto.setImageResource(getAddPhotoIcon());
				textHandheldLabel.setText(R.string.a2g);
				break;
			case 3:
				if(imageExtraPhoto1.getVisibility() == View.GONE){
					imageExtraPhoto1.setVisibility(View.VISIBLE);
				}
				imageExtraPhoto1.setImageResource(getAddPhotoIcon());
				break;
			case 4:
				if(imageExtraPhoto2.getVisibility() == View.GONE){
					imageExtraPhoto2.setVisibility(View.VISIBLE);
				}
				imageExtraPhoto2.setImageResource(getAddPhotoIcon());
				break;
			case 5:
				if(imageExtraPhoto3.getVisibility() == View.GONE){
					imageExtraPhoto3.setVisibility(View.VISIBLE);
				}
				imageExtraPhoto3.setImageResource(getAddPhotoIcon());
				break;
			case 6:
				if(imageExtraPhoto4.getVisibility() == View.GONE){
					imageExtraPhoto4.setVisibility(View.VISIBLE);
				}
				imageExtraPhoto4.setImageResource(getAddPhotoIcon());
				break;
			case 7:
				if(imageExtraPhoto5.getVisibility() == View.GONE){
					imageExtraPhoto5.setVisibility(View.VISIBLE);
				}
				imageExtraPhoto5.setImageResource(getAddPhotoIcon());
				break;
			default:
				break;
		}
	}

	/**
	 * Loads the image at uri into the slot through ImageLoaderManager; uri must be non-null
	 * because toString is called on it. Slots 0 to 2 switch their caption to the filled-slot
	 * string, extra slots are made visible if GONE, and positions outside 0 to 7 are ignored.
	 */
	@Override
	public void setPhotoPreview(int positon, Uri uri) {
		switch (positon) {
			case 0:
				ImageLoaderManager.getInstance().displayImage(imageFrontPhoto, uri.toString());
				textFrontLabel.setText(R.string.a2k);
				break;
			case 1:
				ImageLoaderManager.getInstance().displayImage(imageBackPhoto, uri.toString());
				textBackLabel.setText(R.string.a2k);
				break;
			case 2:
				ImageLoaderManager.getInstance().displayImage(imageHandheldPhoto, uri.toString());
				textHandheldLabel.setText(R.string.a2k);
				break;
			case 3:
				if(imageExtraPhoto1.getVisibility() == View.GONE){
					imageExtraPhoto1.setVisibility(View.VISIBLE);
				}
				ImageLoaderManager.getInstance().displayImage(imageExtraPhoto1, uri.toString());
				break;
			case 4:
				if(imageExtraPhoto2.getVisibility() == View.GONE){
					imageExtraPhoto2.setVisibility(View.VISIBLE);
				}
				ImageLoaderManager.getInstance().displayImage(imageExtraPhoto2, uri.toString());
				break;
			case 5:
				if(imageExtraPhoto3.getVisibility() == View.GONE){
					imageExtraPhoto3.setVisibility(View.VISIBLE);
				}
				ImageLoaderManager.getInstance().displayImage(imageExtraPhoto3, uri.toString());
				break;
			case 6:
				if(imageExtraPhoto4.getVisibility() == View.GONE){
					imageExtraPhoto4.setVisibility(View.VISIBLE);
				}
				ImageLoaderManager.getInstance().displayImage(imageExtraPhoto4, uri.toString());
				break;
			case 7:
				if(imageExtraPhoto5.getVisibility() == View.GONE){
					imageExtraPhoto5.setVisibility(View.VISIBLE);
				}
				ImageLoaderManager.getInstance().displayImage(imageExtraPhoto5, uri.toString());
				break;
			default:
				break;
		}
	}

	/**
	 * One switch keyed by view id serves the fragment's own views and the three popup buttons. The
	 * two layouts open date pickers in the presenter, each photo view opens the popup with its
	 * slot number, the skip text opens the success page with true, and the submit text asks the
	 * presenter to submit.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.a1c:
				((KycIdentityPresenter) getPresenter()).showEndDatePicker();
				break;
			case R.id.a19:
				((KycIdentityPresenter) getPresenter()).showBeginDatePicker();
				break;
			case R.id.a1i:
				showPhotoPopup(0);
				break;
			case R.id.a1m:
				showPhotoPopup(1);
				break;
			case R.id.a1r:
				showPhotoPopup(2);
				break;
			case R.id.a21:
				((KycIdentityPresenter) getPresenter()).openSuccessPage(true);
				break;

			case R.id.a20:
				((KycIdentityPresenter) getPresenter()).submitIdentity();
				break;
			case R.id.a1z:
				// Reveal the next hidden extra photo slot; hide the button once all five are shown
				if (extraPhotoCount == 0) {
					imageExtraPhoto1.setVisibility(View.VISIBLE);
					extraPhotoCount++;
				} else if (extraPhotoCount == 1) {
					imageExtraPhoto2.setVisibility(View.VISIBLE);
					extraPhotoCount++;
				} else if (extraPhotoCount == 2) {
					imageExtraPhoto3.setVisibility(View.VISIBLE);
					extraPhotoCount++;
				} else if (extraPhotoCount == 3) {
					imageExtraPhoto4.setVisibility(View.VISIBLE);
					extraPhotoCount++;
				} else if (extraPhotoCount == 4) {
					imageExtraPhoto5.setVisibility(View.VISIBLE);
					extraPhotoCount++;
					textAddPhoto.setVisibility(View.GONE);
				}
				break;
			case R.id.a1u:
				showPhotoPopup(3);
				break;
			case R.id.a1v:
				showPhotoPopup(4);
				break;
			case R.id.a1w:
				showPhotoPopup(5);
				break;
			case R.id.a1x:
				showPhotoPopup(6);
				break;
			case R.id.a1y:
				showPhotoPopup(7);
				break;
			// Cancel only dismisses; photoPopup stays set and is reused by the next
			// showPhotoPopup.
			case R.id.a_h:
				photoPopup.dismiss();
				break;
			case R.id.aby:
				openCameraWithPermission();
				break;
			case R.id.abz:
				openGalleryWithPermission();
				break;
			default:
				break;
		}
	}

	/**
	 * Stores position in the presenter before showing the popup; uploadPhoto later receives only
	 * the file, not the slot. The popup view is inflated and wired only while photoPopup is null,
	 * then shown full width at the bottom of the activity's decor view.
	 */
	public void showPhotoPopup(int position) {
		((KycIdentityPresenter) getPresenter()).setPhotoIndex(position);

		if (photoPopup == null) {
			View v = View.inflate(getActivity(), R.layout.gn, null);
			buttonTakePhoto = (Button) v.findViewById(R.id.aby);
			buttonPickGallery = (Button) v.findViewById(R.id.abz);
			buttonCancelPhoto = (Button) v.findViewById(R.id.a_h);
			buttonTakePhoto.setOnClickListener(this);
			buttonPickGallery.setOnClickListener(this);
			buttonCancelPhoto.setOnClickListener(this);

			photoPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focusable and outside-touchable together with a background drawable let a tap
			// outside the popup, or the back key, close it.
			photoPopup.setFocusable(true);
			photoPopup.setOutsideTouchable(true);
			photoPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		photoPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Dismisses the popup before the fragment's views are torn down, so its window does not stay
	 * attached to the activity afterwards.
	 */
	@Override
	public void onDestroyView() {
		if (photoPopup != null) {
			photoPopup.dismiss();
			photoPopup = null;
		}
		super.onDestroyView();
	}

	/**
	 * Passes the result on to PermissionHelper with this fragment as its PermissionCallbacks.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Needs both camera and storage permission. With both granted it opens the camera without
	 * cropping and drops the popup; otherwise it requests them under code 123, the same value the
	 * annotation carries.
	 */
	@RequestCode(code = 123)
	public void openCameraWithPermission(){
		String[] wantPermissions = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		if (PermissionHelper.hasPermissions(getActivity(), wantPermissions)) {
			ImagePicker.getInstance()
				.setCropEnabled(false)
				.openCamera(this);
			if(photoPopup!=null) {
				photoPopup.dismiss();
				photoPopup = null;
			}
		} else {
			PermissionHelper.requestPermissions(this, 123, wantPermissions);
		}
	}

	/**
	 * Same flow as the camera with only storage permission and code 124; the one permission is
	 * passed on its own rather than as the array.
	 */
	@RequestCode(code = 124)
	public void openGalleryWithPermission(){
		String[] wantPermissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		if (PermissionHelper.hasPermissions(getActivity(), wantPermissions)) {
			ImagePicker.getInstance()
				.setCropEnabled(false)
				.pickFromGallery(this);
			if(photoPopup!=null) {
				photoPopup.dismiss();
				photoPopup = null;
			}
		} else {
			PermissionHelper.requestPermissions(this, 124, wantPermissions[0]);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	/**
	 * Acts only when a permission was permanently denied, since the system will not prompt for it
	 * again: it closes the popup and shows an AppSettingsDialog with request code 125, which
	 * onActivityResult checks. A plain denial does nothing.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		if (PermissionHelper.somePermissionPermanentlyDenied(getActivity(), perms)) {
			if(photoPopup!=null) {
				photoPopup.dismiss();
				photoPopup=null;
			}

			new AppSettingsDialog.Builder(getActivity(), getString(R.string.ni))
				.setTitle(getString(R.string.nh))
				.setPositiveText(getString(R.string.ie))
				.setNegativeButton(getString(R.string.e0), null)
				.setRequestCode(125)
				.build()
				.show();
		}
	}

	/**
	 * Only RESULT_OK is handled. Code 125, the settings dialog, first closes any remaining popup;
	 * then every OK result is handed to ImagePicker together with a new callback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK) {

			if(requestCode == 125) {
				if(photoPopup!=null) {
					photoPopup.dismiss();
					photoPopup=null;
				}
			}

			ImagePicker.getInstance()
				.setCallback(new PickCallback() {
					@Override
					public void onSuccess(Uri uri) {
						getViewContract().showMessage("", "");
						// Prepare the picked image off the main thread
						HuobiApplication.getInstance()
							.getExecutor()
							.execute(() -> processUri(uri));
					}

					@Override
					public void onError(String error) {

					}

					@Override
					public void onCancel() {

					}

					// Runs on the executor thread; compressImage gets the activity and the picked
					// uri's path, and the resulting File is posted to the main thread, so the
					// upload starts only after compression returns.
					void processUri(Uri uri) {
						File file = ((KycIdentityPresenter) getPresenter()).compressImage(getActivity(), uri.getPath());
						MainThreadHandler.getInstance().post(() -> processFile(file));
					}

					// Runs on the main thread, posted from processUri.
					void processFile(File file) {
						((KycIdentityPresenter) getPresenter()).uploadPhoto(file);
					}
				})
				.onActivityResult(getActivity(), requestCode, resultCode, data);
		}
	}
}
