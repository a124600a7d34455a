// Stand-in for an unnamed, obfuscated SDK's init entry point (com.b.a.a; started with the app config). Plain.
package com.b.a;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
