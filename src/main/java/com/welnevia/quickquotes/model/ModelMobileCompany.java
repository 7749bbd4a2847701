/*
 * Plain pair of a company name and a mobile number as public strings with getters and setters;
 * neither is checked, and both start null.
 */
package com.welnevia.quickquotes.model;

public class ModelMobileCompany {

    public String companyname;

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String mobilenumber;

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }
}
