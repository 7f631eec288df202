// Stand-in for the Tapjoy SDK's TJPlacement: with no server a content request fails at once
// through the listener (onRequestFailure), so there is never content to show.
package com.tapjoy;

import android.util.Log;

public class TJPlacement {
    private static final String TAG = "TJPlacement";

    private final String placementName;
    private final TJPlacementListener listener;

    TJPlacement(String placementName, TJPlacementListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    public void requestContent() {
        if (listener != null) {
            listener.onRequestFailure(this, new TJError(0, "Tapjoy is not connected"));
        }
    }

    public void showContent() {
        // Only logs here; no listener callback such as onContentShow follows.
        Log.w(TAG, "showContent: no content for placement " + placementName);
    }
}
