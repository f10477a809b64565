// Stand-in for the OSMP player SDK (com.telvinex), which no registry serves: only the members the tree calls.
package com.telvinex.OSMPPlayer;

public class VOOSMPVerificationInfo {
    private int dataFlag;
    private String verificationString;

    public void setDataFlag(int dataFlag) { this.dataFlag = dataFlag; }

    public int getDataFlag() { return dataFlag; }

    public void setVerificationString(String verificationString) { this.verificationString = verificationString; }

    public String getVerificationString() { return verificationString; }
}
