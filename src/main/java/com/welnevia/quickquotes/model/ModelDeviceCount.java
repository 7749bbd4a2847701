/*
 * Mutable holder that pairs String values with a list of strings. The count is kept as text and
 * stored apart from the list, so nothing here keeps it equal to the list's size.
 */
package com.welnevia.quickquotes.model;

import java.util.List;

public class ModelDeviceCount {

    public String gpsManufacturer;


    public String getGpsManufacturer() {
        return gpsManufacturer;
    }

    public void setGpsManufacturer(String gpsManufacturer) {
        this.gpsManufacturer = gpsManufacturer;
    }

    public String gpsTracker;


    public String getGpsTracker() {
        return gpsTracker;
    }

    public void setGpsTracker(String gpsTracker) {
        this.gpsTracker = gpsTracker;
    }

    public String count;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<String> imeinumber;

    public List<String> getImeinumber() {
        return imeinumber;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getImeinumber.
     */
    public void setImeinumber(List<String> imeinumber) {
        this.imeinumber = imeinumber;
    }
}
