/*
 * Mutable record of a return entry held as String properties, each a public field with a plain
 * getter and setter. It mirrors ModelInstallationList in shape but uses clientfrom and accountto
 * for the two parties and actiondate for the event date. All values, quantity and dates included,
 * are unparsed text; nothing is checked, and unset fields are null.
 */
package com.welnevia.quickquotes.model;

public class ModelReturnList {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Set independently of createdate; the two may differ and neither is filled automatically.
     */
    public String actiondate;

    public String getActiondate() {
        return actiondate;
    }

    public void setActiondate(String actiondate) {
        this.actiondate = actiondate;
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
     * Independent of accountto; equal, empty or null values are all accepted.
     */
    public String clientfrom;

    public String getClientfrom() {
        return clientfrom;
    }

    public void setClientfrom(String clientfrom) {
        this.clientfrom = clientfrom;
    }

    public String accountto;

    public String getAccountto() {
        return accountto;
    }

    public void setAccountto(String accountto) {
        this.accountto = accountto;
    }


    public String contact;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String inventorystatus;

    public String getInventorystatus() {
        return inventorystatus;
    }

    public void setInventorystatus(String inventorystatus) {
        this.inventorystatus = inventorystatus;
    }

    /**
     * Free text; no link to any stored location list is kept here.
     */
    public String installationlocation;

    public String getInstallationlocation() {
        return installationlocation;
    }

    public void setInstallationlocation(String installationlocation) {
        this.installationlocation = installationlocation;
    }

    /**
     * Text, not a number: "2" must be parsed by the reader, and a null here makes Integer.parseInt
     * throw NumberFormatException.
     */
    public String quantity;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * A single String regardless of quantity; this class attaches no meaning to its format.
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
}
