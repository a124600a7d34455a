/*
 * Wraps a task that is both Runnable and Serializable so it can travel inside a Parcel as a login
 * target, and later run on the main thread. Parceling writes only that task through
 * writeSerializable, and the Parcel constructor reads it back. The task and everything it captures
 * must therefore be serializable.
 */
package com.renbetec.login.bean;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.renbetec.baselib.task.MainThreadHandler;

import java.io.Serializable;

public class RunnableTarget implements Parcelable, LoginTarget {
	private RunnableParams runnable;

	public RunnableTarget(RunnableParams runnable) {
		this.runnable = runnable;
	}

	@Override
	public void show(Activity activity) {
		// The activity argument is not used. A null task makes this a no-op.
		if (runnable != null) {
			MainThreadHandler.getInstance().post(runnable);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.runnable);
	}

	protected RunnableTarget(Parcel in) {
		this.runnable = (RunnableParams) in.readSerializable();
	}

	public static final Parcelable.Creator<RunnableTarget> CREATOR = new Parcelable.Creator<RunnableTarget>() {
		@Override
		public RunnableTarget createFromParcel(Parcel source) {
			return new RunnableTarget(source);
		}

		@Override
		public RunnableTarget[] newArray(int size) {
			return new RunnableTarget[size];
		}
	};

	public interface RunnableParams extends Runnable, Serializable {}
}
