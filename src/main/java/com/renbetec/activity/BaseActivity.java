/*
 * Base activity that closes itself when a broadcast with action cn.abel.action.broadcast arrives.
 * The receiver is registered in onCreate and unregistered in onDestroy, so a subclass that
 * overrides either method must call super.
 */
package com.renbetec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

@Deprecated
public class BaseActivity extends FragmentActivity {
	FinishReceiver finishReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishReceiver=new FinishReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		registerReceiver(finishReceiver,intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}
	
	private class FinishReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action finishes the activity, matching the filter built in onCreate.
			if(intent.getAction().equals("cn.abel.action.broadcast")){
				finish();
			}
		}
	}
}
