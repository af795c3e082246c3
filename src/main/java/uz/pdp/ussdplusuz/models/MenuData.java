package uz.pdp.ussdplusuz.models;

/**
 * One "bok_panel" entry: a link or text with its Russian and Uzbek Cyrillic variants.
 */
public class MenuData {

    /**
     * url is the default variant; urlRu and urlKr serve the "ru" and "uz" settings.
     */
    private String url;
    private String urlRu;
    private String urlKr;

    public String getUrl() {
        return url;
    }

    public String getUrlRu() {
        return urlRu;
    }

    public String getUrlKr() {
        return urlKr;
    }
}
