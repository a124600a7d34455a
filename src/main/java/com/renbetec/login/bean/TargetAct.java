/*
 * A login target that opens a given activity class, optionally passing a bundle of extras. show
 * builds an explicit Intent from the supplied activity and starts it. Parceling writes the bundle
 * and then the class, and the Parcel constructor reads them back in that same order, so the two
 * must stay in step.
 */
package com.renbetec.login.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TargetAct implements Parcelable, LoginTarget {
	private Class targetClass;
	private Bundle bundle;

	public TargetAct(Class targetClass, Bundle bundle) {
		this.targetClass = targetClass;
		this.bundle = bundle;
	}

	@Override
	public void show(Activity activity) {
		// With no bundle, the Intent carries no extras at all.
		if (bundle == null) {
			activity.startActivity(new Intent(activity, targetClass));
		} else {
			activity.startActivity(new Intent(activity, targetClass).putExtras(bundle));
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(this.bundle);
		dest.writeSerializable(this.targetClass);
	}

	protected TargetAct(Parcel in) {
		this.bundle = in.readBundle();
		this.targetClass = (Class) in.readSerializable();
	}

	public static final Parcelable.Creator<TargetAct> CREATOR = new Parcelable.Creator<TargetAct>() {
		@Override
		public TargetAct createFromParcel(Parcel source) {
			return new TargetAct(source);
		}

		@Override
		public TargetAct[] newArray(int size) {
			return new TargetAct[size];
		}
	};
}
