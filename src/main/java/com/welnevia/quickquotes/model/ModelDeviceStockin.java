/*
 * Mutable record of a stock-in entry held as String properties, each a public field with a plain
 * getter and setter. Quantity is text, not a number, so a caller doing arithmetic must parse it
 * and handle null or non-numeric values itself; the date fields are likewise unparsed strings.
 * Nothing is checked or derived, and unset fields remain null.
 */
package com.welnevia.quickquotes.model;

public class ModelDeviceStockin {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * Independent of accountto; the class accepts the two being equal, empty or null.
     */
    public String accountfrom;

    public String getAccountfrom() {
        return accountfrom;
    }

    public void setAccountfrom(String accountfrom) {
        this.accountfrom = accountfrom;
    }

    public String accountto;

    public String getAccountto() {
        return accountto;
    }

    public void setAccountto(String accountto) {
        this.accountto = accountto;
    }

    public String inventorystatus;

    public String getInventorystatus() {
        return inventorystatus;
    }

    public void setInventorystatus(String inventorystatus) {
        this.inventorystatus = inventorystatus;
    }

    /**
     * Free text like the rest; no list of allowed locations is enforced here.
     */
    public String storelocation;

    public String getStorelocation() {
        return storelocation;
    }

    public void setStorelocation(String storelocation) {
        this.storelocation = storelocation;
    }

    /**
     * Stored as given; for example "5" and "five" are both accepted, since no parsing happens
     * here.
     */
    public String quantity;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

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


    /**
     * One of three separate date strings; setting it leaves createdate and updatedate untouched.
     */
    public String transferdate;

    public String getTransferdate() {
        return transferdate;
    }

    public void setTransferdate(String transferdate) {
        this.transferdate = transferdate;
    }


    public String updatedate;

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }
}
