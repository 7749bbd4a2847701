/*
 * Plain data holder of three public strings, each with a matching getter and setter, with no
 * checks, defaults or conversion, so every field is null until set.
 */
package com.welnevia.quickquotes.model;

public class ModelAddVehicle {

    public String oldValue;

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String newValue;

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String vehicalnumber;

    public String getVehicalnumber() {
        return vehicalnumber;
    }

    public void setVehicalnumber(String vehicalnumber) {
        this.vehicalnumber = vehicalnumber;
    }
}
