package uz.pdp.ussdplusuz.models;

/**
 * One "news" entry; company is the operator name, e.g. "UMS".
 */
public class NewsData {

    private String company;
    private String title;
    private String text;
    /**
     * Kept as text and shown as is; nothing here parses it.
     */
    private String date;

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
