package uz.pdp.ussdplusuz.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.ussdplusuz.fragments.ServiceListFragment;
import uz.pdp.ussdplusuz.models.ServiceData;

/**
 * The pager of the minute, SMS and service screens: titles and count as NetworkPagerFragmentAdapter,
 * pages are ServiceListFragments.
 */
public class ServicePagerFragmentAdapter extends NetworkPagerFragmentAdapter {

    /**
     * The same list as the parent's, kept typed so getItem passes a ServicePagerAdapter without a
     * cast.
     */
    private final List<ServicePagerAdapter> adapters;

    public ServicePagerFragmentAdapter(Context context, FragmentManager fm, ArrayList<ServicePagerAdapter> adapters, List<ServiceData> list) {
        super(context, fm, adapters, list);
        this.adapters = adapters;
    }

    @Override
    public Fragment getItem(int i) {
        // Only the page fragment differs; titles and count come from the parent.
        return ServiceListFragment.getInstance(adapters.get(i));
    }
}
