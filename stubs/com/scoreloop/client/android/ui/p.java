// Stand-in for the online score service's session (sign-in and score service, not rebuilt).
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class p {
    public static p a;

    private p() {}

    public static void a(Context context, String secret) { a = new p(); }

    public void c() {}

    /** Shows the mode's online or local leaderboard; the stand-in has none to show. */
    public void b(int mode, boolean online) {}
}
