// STANDIN for com.google.ads.mediation.MediationAdRequest, the legacy AdMob mediation request passed
// to a custom-event banner; only a parameter type here, nothing reads it.
package com.google.ads.mediation;

public final class MediationAdRequest {
}
