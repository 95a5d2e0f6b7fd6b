// STANDIN for com.google.ads.AdSize, the legacy AdMob ad size passed to a custom-event banner; only a
// parameter type here, nothing reads it.
package com.google.ads;

public final class AdSize {
}
