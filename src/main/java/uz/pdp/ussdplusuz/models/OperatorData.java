/*
 * Holds four string values for one operator, read only through getters; no constructor or setter
 * here fills them, so they stay null unless set from outside.
 */
package uz.pdp.ussdplusuz.models;

/**
 * One operator's balance-check USSD codes from "operators/<key>".
 */
public class OperatorData {

    private String balans;
    private String networkUssd;
    private String daqiqaQoldiq;
    private String smsQoldiq;

    public String getBalans() {
        return balans;
    }

    public String getNetworkUssd() {
        return networkUssd;
    }

    public String getDaqiqaQoldiq() {
        return daqiqaQoldiq;
    }

    public String getSmsQoldiq() {
        return smsQoldiq;
    }
}
