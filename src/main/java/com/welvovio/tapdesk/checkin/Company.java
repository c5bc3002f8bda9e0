/*
 * Holds an immutable company id and name, both kept as strings.
 */
package com.welvovio.tapdesk.checkin;

public class Company {
    private String companyId;
    private String companyName;

    // Constructor
    public Company(String companyId, String companyName) {
        this.companyId = companyId;
        this.companyName = companyName;
    }
    // Getters
    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
