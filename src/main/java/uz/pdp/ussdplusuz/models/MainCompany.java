package uz.pdp.ussdplusuz.models;

import android.graphics.drawable.Drawable;

/**
 * One operator of the main screen's wheel: its position, logo resource and colour strip.
 */
public class MainCompany {

    /**
     * id is the operator's wheel position; logo is a drawable resource id.
     */
    private int id;
    private int logo;
    private Drawable line;

    public MainCompany(int id, int logo, Drawable line) {
        this.id = id;
        this.logo = logo;
        this.line = line;
    }
}
