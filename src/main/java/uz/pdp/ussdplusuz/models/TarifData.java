package uz.pdp.ussdplusuz.models;

/**
 * One tariff plan from "tarifs"; code is the USSD code that connects it.
 */
public class TarifData {

    private String name;
    private String price;
    /**
     * info is the plan's description; only code is dialled.
     */
    private String info;
    private String code;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getInfo() {
        return info;
    }

    public String getCode() {
        return code;
    }
}
