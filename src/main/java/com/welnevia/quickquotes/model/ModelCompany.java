/*
 * Mutable holder for two String values, each a public field with a plain getter and setter; unset
 * values stay null.
 */
package com.welnevia.quickquotes.model;

public class ModelCompany {

    public String CompanyName;

    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * The parameter differs from the field only in case, so the assignment needs no this prefix.
     */
    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String MobileNumber;

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }
}
