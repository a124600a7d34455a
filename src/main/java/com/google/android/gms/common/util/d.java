/*
 * Returns true only when o.b() holds and the flags read through ax.b(context).a(s, 0) for package
 * s have the stopped bit set; a NameNotFoundException or a clear bit yields false.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.ax;

public class d
{
    public static boolean a()
    {
        return false;
    }

    @TargetApi(12)
    public static boolean a(Context context, String s)
    {
        boolean flag = false;
        // Because a() always returns false, the "com.google.android.gms" name test never skips the
        // lookup, so only o.b() gates it.
        if (o.b() && (!"com.google.android.gms".equals(s) || !a()))
        {
            try
            {
                // ApplicationInfo.FLAG_STOPPED
                if ((ax.b(context).a(s, 0).flags & 0x200000) != 0)
                {
                    flag = true;
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
        }
        return flag;
    }
}
