// Stand-in for the licence checker (licence service, not rebuilt). It always refuses: a(m) reports
// the refusal through m.b() and never calls m.a().
package com.c.a.a.a;

import android.content.Context;

public class i {
    public i(Context context, t policy, String publicKey) {}

    public void a(m callback) { callback.b(); }

    public void a() {}
}
