/*
 * Mutable record of an installation entry held as String properties, each a public field with a
 * plain getter and setter. Every value, including quantity and the dates, is unparsed text, and no
 * field is derived from another, so the class keeps no invariants and unset fields read as null.
 */
package com.welnevia.quickquotes.model;

public class ModelInstallationList {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Separate from createdate and updatedate; the three are set independently and need not agree.
     */
    public String installationdate;

    public String getInstallationdate() {
        return installationdate;
    }

    public void setInstallationdate(String installationdate) {
        this.installationdate = installationdate;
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

    /**
     * Set independently of installationtoclient; either may be null while the other holds a value.
     */
    public String accountfrom;

    public String getAccountfrom() {
        return accountfrom;
    }

    public void setAccountfrom(String accountfrom) {
        this.accountfrom = accountfrom;
    }

    public String installationtoclient;

    public String getInstallationtoclient() {
        return installationtoclient;
    }

    public void setInstallationtoclient(String installationtoclient) {
        this.installationtoclient = installationtoclient;
    }

    public String contact;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Free-form status text; no fixed set of values is checked here.
     */
    public String inventorystatus;

    public String getInventorystatus() {
        return inventorystatus;
    }

    public void setInventorystatus(String inventorystatus) {
        this.inventorystatus = inventorystatus;
    }

    public String installationlocation;

    public String getInstallationlocation() {
        return installationlocation;
    }

    public void setInstallationlocation(String installationlocation) {
        this.installationlocation = installationlocation;
    }

    /**
     * Held as text, so a reader must parse it; for example "3" parses to 3, while null or an empty
     * string makes Integer.parseInt throw NumberFormatException.
     */
    public String quantity;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * A single String; any format for holding several values in it is up to the code that fills
     * it.
     */
    public String imeinumber;

    public String getImeinumber() {
        return imeinumber;
    }

    public void setImeinumber(String imeinumber) {
        this.imeinumber = imeinumber;
    }

    public String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String adminStaffName;

    public String getAdminStaffName() {
        return adminStaffName;
    }

    public void setAdminStaffName(String adminStaffName) {
        this.adminStaffName = adminStaffName;
    }

    public String createdate;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }


    public String updatedate;

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }
}
