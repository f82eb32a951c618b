/*
 * Stand-in for the Baidu location SDK: the options a LocationClient reads. The coordinate type and the
 * device direction are accepted and not used (positions are Android's WGS84 ones).
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    boolean openGps;
    int scanSpan;
    boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Baidu's SDK converts its positions into this type, such as bd09ll; here they stay WGS84.
     */
    public void setCoorType(String coorType) {
    }

    /** Time between fixes in ms; below 1000 the client asks Android for a fix every second. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
