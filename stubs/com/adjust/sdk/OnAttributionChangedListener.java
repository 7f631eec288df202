// Stand-in for the Adjust SDK's OnAttributionChangedListener callback interface.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
