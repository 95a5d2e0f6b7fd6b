/*
 * Application subclass that starts the AppLovin SDK when the process is created and keeps one
 * InterstitialManager that other components can set and read through the application.
 */
package com.brirovia.adlibs.admob;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;

public class AdApplication extends Application {
    protected InterstitialManager interstitialManager;
    
    @Override
    public void onCreate() {
        super.onCreate();
        AppLovinSdk.initializeSdk(getApplicationContext());
    }
    
    public void setInterstitialManager(InterstitialManager interstitialManager) {
        this.interstitialManager = interstitialManager;
    }
    
    public InterstitialManager getInterstitialManager() {
        return interstitialManager;
    }
}
