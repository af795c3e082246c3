/*
 * Shows one ServicePagerAdapter in a vertical list. The adapter reaches the fragment through its
 * arguments as a Parcelable, so it is available again whenever onCreateView runs.
 */
package uz.pdp.ussdplusuz.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.adapters.ServicePagerAdapter;

public class ServiceListFragment extends Fragment {

    private static Context context;
    private RecyclerView list;
    private ServicePagerAdapter adapter;

    /**
     * Builds the fragment with the adapter stored under "adapter". putParcelable requires
     * ServicePagerAdapter to implement Parcelable.
     */
    public static ServiceListFragment getInstance(ServicePagerAdapter adapter) {

        ServiceListFragment fragment = new ServiceListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("adapter", adapter);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_network_fragment, container, false);

        // Reads back the adapter that getInstance stored under the same key.
        adapter = getArguments().getParcelable("adapter");
        list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The layout manager is attached after the adapter, so items are laid out once the list
        // has both.
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }
}
