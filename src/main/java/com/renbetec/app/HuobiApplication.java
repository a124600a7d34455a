/*
 * Application class that stores itself in a static field during onCreate, so code without a
 * Context can reach it. It runs AppInitializer only when the current process name equals the main
 * package name, and it installs MultiDex when the base context is attached.
 */
package com.renbetec.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.renbetec.app.device.AppInitializer;
import com.renbetec.baselib.core.CApplication;
import com.renbetec.utils.LogUtils;

public class HuobiApplication extends CApplication {

   private static HuobiApplication instance;

   @Override
   public void onCreate() {
      super.onCreate();
      // Set before initialization starts, because AppInitializer and CrashHandler call
      // getInstance. The static getters return null before this point.
      instance = this;

      String currentProcessName = getProcessName(this);
      LogUtils.logDebug(currentProcessName);

      // Any other process of the app, or an empty process name, skips AppInitializer entirely.
      boolean isMainProcess = !TextUtils.isEmpty(currentProcessName)
         && currentProcessName.equals("com.example.app");

      if (isMainProcess) {
         //only main process can enter.
         AppInitializer.getInstance().init();
      }
   }

   @Override
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      MultiDex.install(this);
   }

   public static HuobiApplication getInstance() {
      return instance;
   }

   public static HuobiApplication getApp() {
      return getInstance();
   }

   public static HuobiApplication getAppContext() {
      return getInstance();
   }

}
