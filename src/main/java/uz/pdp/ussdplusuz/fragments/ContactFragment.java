package uz.pdp.ussdplusuz.fragments;

import uz.pdp.ussdplusuz.R;

/**
 * Lists one operator's contacts from "operators/<key>/contacts", the same way UssdFragment lists
 * its codes.
 */
public class ContactFragment extends UssdFragment {

    /**
     * Only the node name and title differ from UssdFragment.
     */
    @Override
    protected String node() {
        return "contacts";
    }

    @Override
    protected int titleId() {
        return R.string.operator;
    }
}
