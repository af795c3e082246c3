package uz.pdp.ussdplusuz.models;

/**
 * A named USSD code, from "ussd-codes" or "contacts".
 */
public class UssdData {

    private String name;
    /**
     * Stored with its "#" characters; RunUssd encodes them only when dialling.
     */
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
