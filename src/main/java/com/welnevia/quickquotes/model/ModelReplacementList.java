/*
 * Mutable record of a replacement entry held as String properties, each a public field with a
 * plain getter and setter. Unlike the return and installation records it has no device-type or
 * imeinumber field, and details sit in free text such as replacementinfo. Nothing is parsed or
 * checked, and unset fields are null.
 */
package com.welnevia.quickquotes.model;

public class ModelReplacementList {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String clientfrom;

    public String getClientfrom() {
        return clientfrom;
    }

    public void setClientfrom(String clientfrom) {
        this.clientfrom = clientfrom;
    }


    /**
     * One String carries this value; the class does not split it into parts.
     */
    public String accountfromto;

    public String getAccountfromto() {
        return accountfromto;
    }

    public void setAccountfromto(String accountfromto) {
        this.accountfromto = accountfromto;
    }

    public String contact;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String installationlocation;

    public String getInstallationlocation() {
        return installationlocation;
    }

    public void setInstallationlocation(String installationlocation) {
        this.installationlocation = installationlocation;
    }

    public String quantity;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Opaque text; any internal layout is set by the writer and not interpreted here.
     */
    public String replacementinfo;

    public String getReplacementinfo() {
        return replacementinfo;
    }

    public void setReplacementinfo(String replacementinfo) {
        this.replacementinfo = replacementinfo;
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
     * The only date kept here; there is no updatedate, so edits leave no timestamp in this object.
     */
    public String createdate;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

}
