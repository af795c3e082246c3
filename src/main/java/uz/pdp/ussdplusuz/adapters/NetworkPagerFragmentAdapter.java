package uz.pdp.ussdplusuz.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import uz.pdp.ussdplusuz.fragments.NetworkListFragment;
import uz.pdp.ussdplusuz.models.NetworkData;
import uz.pdp.ussdplusuz.utils.SharePreference;

/**
 * One list page per package adapter, titled with its group's name in the chosen language. A state
 * adapter: each snapshot brings a new adapter, and it makes its pages anew rather than finding the
 * last adapter's pages by their position-based tags.
 */
public class NetworkPagerFragmentAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<? extends NetworkPagerAdapter> adapters;
    /**
     * Index-aligned with adapters: page i takes its title from list.get(i), so list needs at least
     * getCount() entries.
     */
    private final List<? extends NetworkData> list;

    public NetworkPagerFragmentAdapter(Context context, FragmentManager fm, List<? extends NetworkPagerAdapter> adapters, List<? extends NetworkData> list) {
        super(fm);
        this.context = context;
        this.adapters = adapters;
        this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
        return NetworkListFragment.getInstance(adapters.get(i));
    }

    @Override
    public int getCount() {
        // The count follows adapters, not list.
        return adapters.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        NetworkData data = list.get(position);
        // Read on every call, so a changed language shows once titles are asked for again.
        String lang = SharePreference.getInstance(context).getLang();
        if (lang.equals("ru")) {
            return data.getNameRu();
        } else if (lang.equals("uz")) {
            return data.getNameKr();
        }
        // Any value other than "ru" or "uz" gives the default name.
        return data.getName();
    }
}
