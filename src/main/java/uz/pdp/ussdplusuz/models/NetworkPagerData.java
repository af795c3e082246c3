package uz.pdp.ussdplusuz.models;

/**
 * One package of a group ("packages/<id>"); code is the USSD code that connects it.
 */
public class NetworkPagerData {

    private String name;
    private String price;
    private String code;

    /**
     * Written out because declaring the three-argument constructor removes Java's default one,
     * which the database mapping needs.
     */
    public NetworkPagerData() {
    }

    /**
     * Used when an adapter is rebuilt from a Parcel.
     */
    public NetworkPagerData(String name, String price, String code) {
        this.name = name;
        this.price = price;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }
}
