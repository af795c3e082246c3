package uz.pdp.ussdplusuz.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Dials USSD codes; needs the CALL_PHONE permission.
 */
public class RunUssd {

    /**
     * "#" is encoded, as a bare "#" would end the tel: URI's number at the fragment mark.
     */
    public static void call(Context context, String code) {
        // For example, "*200#" becomes "*200%23"; a null code throws NullPointerException here.
        String number = code.replace("#", Uri.encode("#"));
        // ACTION_CALL dials straight away, without showing the dialer first.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }
}
