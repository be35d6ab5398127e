// A plain stand-in for AdMob's AdRequest (com.google.android.gms.ads): the ad service can't be had
// here, so no request ever reaches an ad server.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for an ad, with the test devices it names.
 */
public final class AdRequest {

    /** The error code a load reports when no ad server can be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
