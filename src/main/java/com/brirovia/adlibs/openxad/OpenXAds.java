/*
 * Initialises the shared OpenXConfig state and picks an ad type from the default locale. The
 * Japanese locale gives AD_TYPE_JP with a zone query built from zoneId. Other locales give
 * AD_TYPE_WORLD when worldwide is set, and otherwise AD_TYPE_JP with a fixed zone 11 query.
 */
package com.brirovia.adlibs.openxad;

import android.app.Activity;

import java.util.Locale;

public class OpenXAds {
    
    public Activity activity = null;

    
    public OpenXAds(Activity activity) {
        OpenXConfig.ads = this;
        OpenXConfig.init(activity);
    } //OpenXAds(Activity)

    public String selectAdType(String adKey, Activity activity, int zoneId, boolean worldwide) {
        OpenXConfig.adKey = adKey;
        this.activity = activity;

        Locale locale = Locale.getDefault();
        // equals needs exactly ja_JP; plain ja or another region falls to the else branch.
        if (Locale.JAPAN.equals(locale)) {
            if (zoneId != 1) {
                OpenXConfig.zoneQuery = OpenXConfig.zonePrefix + zoneId;
            }
            else {
                OpenXConfig.zoneQuery = "?zone_id=1";
            }
            return "AD_TYPE_JP";
        }
        else {
            // On this path zoneQuery keeps whatever value it already had.
            if(worldwide) {
                return "AD_TYPE_WORLD";
            }
            else {
                OpenXConfig.zoneQuery = "?zone_id=11";
                return "AD_TYPE_JP";
            }
        }
    } //selectAdType(...)
}
