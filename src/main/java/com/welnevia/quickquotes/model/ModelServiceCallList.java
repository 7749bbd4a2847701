/*
 * Mutable record of a service call held as String properties, each a public field with a plain
 * getter and setter. Status, staff assignment and resolution details are plain strings that
 * callers overwrite. The class enforces no order, so resolvedate or resolutionremark can be set
 * while status holds any value, or can be left null. Nothing is parsed or validated.
 */
package com.welnevia.quickquotes.model;

public class ModelServiceCallList {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String customercompanyname;

    public String getCustomercompanyname() {
        return customercompanyname;
    }

    public void setCustomercompanyname(String customercompanyname) {
        this.customercompanyname = customercompanyname;
    }

    public String customercontact;

    public String getCustomercontact() {
        return customercontact;
    }

    public void setCustomercontact(String customercontact) {
        this.customercontact = customercontact;
    }

    public String servicecalltype;

    public String getServicecalltype() {
        return servicecalltype;
    }

    public void setServicecalltype(String servicecalltype) {
        this.servicecalltype = servicecalltype;
    }

    public String remarkcomplain;

    public String getRemarkcomplain() {
        return remarkcomplain;
    }

    public void setRemarkcomplain(String remarkcomplain) {
        this.remarkcomplain = remarkcomplain;
    }

    /**
     * Holds a single String, so each record has one assignee, and reassigning replaces the
     * previous value.
     */
    public String assigntostaff;

    public String getAssigntostaff() {
        return assigntostaff;
    }

    public void setAssigntostaff(String assigntostaff) {
        this.assigntostaff = assigntostaff;
    }

    /**
     * Free text with no fixed set of values; comparisons made with String.equals are
     * case-sensitive.
     */
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Separate from remarkcomplain, so writing one leaves the other unchanged.
     */
    public String resolutionremark;

    public String getResolutionremark() {
        return resolutionremark;
    }

    public void setResolutionremark(String resolutionremark) {
        this.resolutionremark = resolutionremark;
    }


    public String adminStaffName;

    public String getAdminStaffName() {
        return adminStaffName;
    }

    public void setAdminStaffName(String adminStaffName) {
        this.adminStaffName = adminStaffName;
    }

    /**
     * Stays null until set; nothing here fills it when status changes.
     */
    public String resolvedate;

    public String getResolvedate() {
        return resolvedate;
    }

    public void setResolvedate(String resolvedate) {
        this.resolvedate = resolvedate;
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
