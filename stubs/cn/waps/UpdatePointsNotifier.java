// Stand-in for the offer-wall points SDK (ad and billing service, not rebuilt): the balance callback.
package cn.waps;

public interface UpdatePointsNotifier {
    void getUpdatePoints(String currency, int total);

    void getUpdatePointsFailed(String message);
}
