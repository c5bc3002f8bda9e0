/*
 * Holds one host search result as strings that cannot be changed after construction: account id,
 * name, number, department, and a type that HostAdapter checks to pick the row label.
 */
package com.welvovio.tapdesk.checkin;

public class Host {
    private String accId;
    private String accName;
    private String accNo;
    private String accDpt;
    private String accType;

    // Constructor
    public Host(String accId, String accName, String accNo, String accDpt, String accType) {
        this.accId = accId;
        this.accName = accName;
        this.accNo = accNo;
        this.accDpt = accDpt;
        this.accType = accType;
    }
    // Getters
    public String getAccId() {
        return accId;
    }

    public String getAccName() {
        return accName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccDpt() {
        return accDpt;
    }
    public String getAccType() {
        return accType;
    }


}
