// Stand-in for the Tapjoy SDK's TJConnectListener callback interface.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
