/*
 * Stand-in for the AMap location SDK's options. The stand-in client always takes one fix, from
 * the best provider that has one, so these settings change nothing.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setNeedAddress(boolean needAddress) {
    }
}
