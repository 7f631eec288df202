// Stand-in for the ironSource SDK's SupersonicConfig: one shared config object that keeps the
// client-side-callbacks flag it is given; nothing reads it here since there is no server.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();

    private boolean clientSideCallbacks;

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return INSTANCE;
    }

    public void setClientSideCallbacks(boolean enabled) {
        clientSideCallbacks = enabled;
    }
}
