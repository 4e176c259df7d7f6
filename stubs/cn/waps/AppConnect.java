// Stand-in for the offer-wall points SDK (ad and billing service, not rebuilt). It answers unpaid:
// the balance starts at 0 and only a test's own call to setBalance changes it.
package cn.waps;

import android.content.Context;

public final class AppConnect {
    private static AppConnect instance;
    private static int balance;
    /** How often the offer wall was asked for; read by tests. */
    public static int offersShown;

    private AppConnect() {}

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) instance = new AppConnect();
        return instance;
    }

    /** For tests only. */
    public static synchronized void setBalance(int points) { balance = points; }

    public void showAppOffers(Context context) { offersShown++; }

    public void setCrashReport(boolean report) {}

    public void close() {}

    public void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePoints("points", balance);
    }

    public void spendPoints(int points, UpdatePointsNotifier notifier) {
        synchronized (AppConnect.class) {
            if (balance < points) {
                notifier.getUpdatePointsFailed("not enough points");
                return;
            }
            balance -= points;
        }
        notifier.getUpdatePoints("points", balance);
    }
}
