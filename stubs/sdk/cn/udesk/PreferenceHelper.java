// Stand-in for the Udesk SDK's PreferenceHelper: reads a string from the named shared preferences.
package cn.udesk;

import android.content.Context;

public class PreferenceHelper {
    public static String readString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }
}
