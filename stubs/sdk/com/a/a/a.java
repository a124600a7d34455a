// Stand-in for an unnamed, obfuscated SDK's init entry point (com.a.a.a; started for "360" channels). Plain.
package com.a.a;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
