// Stand-in for the Waps ad SDK (an outside ad service that is not rebuilt here): the callback
// that AppConnect answers point requests through.
package com.waps;

public interface UpdatePointsNotifier {
    public void getUpdatePoints(String currencyName, int pointTotal);

    public void getUpdatePointsFailed(String error);
}
