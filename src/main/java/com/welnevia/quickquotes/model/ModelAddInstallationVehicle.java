/*
 * Mutable holder for four String values, each a public field with a plain getter and setter.
 * Nothing is validated or derived, so an unset value stays null and whatever a caller stores,
 * including empty text, comes back unchanged.
 */
package com.welnevia.quickquotes.model;

public class ModelAddInstallationVehicle {

    public String imeinumber;

    public String getImeinumber() {
        return imeinumber;
    }

    public void setImeinumber(String imeinumber) {
        this.imeinumber = imeinumber;
    }

    public String vehicalnumber;


    public String getVehicalnumber() {
        return vehicalnumber;
    }

    public void setVehicalnumber(String vehicalnumber) {
        this.vehicalnumber = vehicalnumber;
    }

    public String gpsmanufacturer;


    public String getGpsmanufacturer() {
        return gpsmanufacturer;
    }

    public void setGpsmanufacturer(String gpsmanufacturer) {
        this.gpsmanufacturer = gpsmanufacturer;
    }

    public String gpstracker;


    public String getGpstracker() {
        return gpstracker;
    }

    public void setGpstracker(String gpstracker) {
        this.gpstracker = gpstracker;
    }

}
