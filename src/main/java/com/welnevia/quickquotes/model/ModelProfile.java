/*
 * Holds a user's profile as public string fields with setters. Only username, fullname, usertype,
 * mobilenumber and email also have getters, so the others are read straight from the fields. Every
 * value, dates and account flags included, is stored as text with no parsing or checking, and each
 * starts null until set.
 */
package com.welnevia.quickquotes.model;

public class ModelProfile {

    public String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String fullname;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String usertype;

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String mobilenumber;

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Stored exactly as given; no date format is parsed or enforced.
     */
    public String createdate;

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String updatedate;

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public String userstatus;

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String remark;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * This and the other account flags below are strings, not booleans, so readers must compare
     * against the exact text that was set.
     */
    public String accountNonLocked;

    public void setAccountNonLocked(String accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    /**
     * A single string, not a collection, so any list of authorities stays in whatever text form it
     * was given.
     */
    public String authorities;

    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public String accountNonExpired;

    public void setAccountNonExpired(String accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    public String credentialsNonExpired;

    public void setCredentialsNonExpired(String credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public String enabled;

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }
}
