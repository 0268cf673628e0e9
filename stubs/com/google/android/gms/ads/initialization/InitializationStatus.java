/* Stand-in for the ad service SDK's start-up status (see MobileAds); the app reads none of it. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
