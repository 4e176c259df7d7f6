// Stand-in for the licence checker's policy (licence service, not rebuilt).
package com.c.a.a.a;

import android.content.Context;

public class t {
    public t(Context context, a_2 obfuscator) {}
}
