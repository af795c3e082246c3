package uz.pdp.ussdplusuz.models;

/**
 * One package group (a tab) under "network", "minut", "sms" or "services": its name and info in
 * the three languages ("Kr" is Uzbek Cyrillic) and its numeric tab order, stored as text.
 */
public class NetworkData {

    private String name;
    private String nameRu;
    private String nameKr;
    /**
     * Text, so a plain string comparison puts "10" before "2"; parse it to order tabs numerically.
     */
    private String order;
    private String info;
    private String infoRu;
    private String infoKr;

    public String getName() {
        return name;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getNameKr() {
        return nameKr;
    }

    public String getOrder() {
        return order;
    }

    public String getInfo() {
        return info;
    }

    public String getInfoRu() {
        return infoRu;
    }

    public String getInfoKr() {
        return infoKr;
    }
}
