/*
 * Pairs a String with a checked flag that starts false; the getter isChecked and the setter
 * setChecked expose it as the bean property checked.
 */
package com.welnevia.quickquotes.model;

public class ModelImeiSelection {

    public String imeinumber;
    public boolean isChecked = false;

    public String getImeinumber() {
        return imeinumber;
    }

    public void setImeinumber(String imeinumber) {
        this.imeinumber = imeinumber;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
