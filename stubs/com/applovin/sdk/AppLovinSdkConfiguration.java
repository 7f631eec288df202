// Stand-in for AppLovin's AppLovinSdkConfiguration, handed to onSdkInitialized; carries nothing here.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
