/*
 * Mutable record of one device held as String properties, each a public field plus a plain getter
 * and setter. Every value, including the dates and the several id fields, is free text: the class
 * parses, formats and checks nothing, so any date format or id scheme comes from whatever fills
 * it. Fields start null, and each setter overwrites without looking at the old value, so no
 * history of lastaction or inventorystatus is kept here.
 */
package com.welnevia.quickquotes.model;

public class ModelDeviceMaster {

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
     * Stored as two separate strings; the class does not compare them or require both to be set.
     */
    public String devicefrom;

    public String getDevicefrom() {
        return devicefrom;
    }

    public void setDevicefrom(String devicefrom) {
        this.devicefrom = devicefrom;
    }

    public String deviceto;

    public String getDeviceto() {
        return deviceto;
    }

    public void setDeviceto(String deviceto) {
        this.deviceto = deviceto;
    }

    public String inventorystatus;

    public String getInventorystatus() {
        return inventorystatus;
    }

    public void setInventorystatus(String inventorystatus) {
        this.inventorystatus = inventorystatus;
    }

    public String devicelocation;

    public String getDevicelocation() {
        return devicelocation;
    }

    public void setDevicelocation(String devicelocation) {
        this.devicelocation = devicelocation;
    }

    /**
     * A single String here, unlike the list in ModelDeviceCount, so one record holds one value.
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

    /**
     * Dates are kept as text exactly as given; comparing or sorting them as strings orders them
     * correctly only if the producer uses a fixed-width, most-significant-first format.
     */
    public String createdate;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }


    /**
     * Kept apart from createdate and updatedate; setting one never changes the others.
     */
    public String actiondate;

    public String getActiondate() {
        return actiondate;
    }

    public void setActiondate(String actiondate) {
        this.actiondate = actiondate;
    }


    public String updatedate;

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String allocatedto;

    public String getAllocatedto() {
        return allocatedto;
    }

    public void setAllocatedto(String allocatedto) {
        this.allocatedto = allocatedto;
    }

    /**
     * Each of the following id fields is set independently, and the class enforces no rule about
     * how many of them hold a value.
     */
    public String purchaseid;

    public String getPurchaseid() {
        return purchaseid;
    }

    public void setPurchaseid(String purchaseid) {
        this.purchaseid = purchaseid;
    }

    public String transferid;

    public String getTransferid() {
        return transferid;
    }

    public void setTransferid(String transferid) {
        this.transferid = transferid;
    }

    public String clientinstallationid;

    public String getClientinstallationid() {
        return clientinstallationid;
    }

    public void setClientinstallationid(String clientinstallationid) {
        this.clientinstallationid = clientinstallationid;
    }

    public String clientreturnid;

    public String getClientreturnid() {
        return clientreturnid;
    }

    public void setClientreturnid(String clientreturnid) {
        this.clientreturnid = clientreturnid;
    }

    public String repairorreplaceid;

    public String getRepairorreplaceid() {
        return repairorreplaceid;
    }

    public void setRepairorreplaceid(String repairorreplaceid) {
        this.repairorreplaceid = repairorreplaceid;
    }

    public String repairreplacereceiveid;

    public String getRepairreplacereceiveid() {
        return repairreplacereceiveid;
    }

    public void setRepairreplacereceiveid(String repairreplacereceiveid) {
        this.repairreplacereceiveid = repairreplacereceiveid;
    }

    /**
     * Replaced outright by setLastaction, so only the most recent value is held.
     */
    public String lastaction;

    public String getLastaction() {
        return lastaction;
    }

    public void setLastaction(String lastaction) {
        this.lastaction = lastaction;
    }
}
