/*
 * Shows the entries of one NetworkPagerAdapter in a vertical RecyclerView. The adapter travels as
 * a Parcelable in the arguments bundle, so instances are built through getInstance, which stores
 * it under the key that onCreateView reads back.
 */
package uz.pdp.ussdplusuz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.adapters.NetworkPagerAdapter;

public class NetworkListFragment extends Fragment {
    private RecyclerView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.item_network_fragment, container, false);

        // Requires arguments holding an "adapter" entry; the adapter is the one placed there by
        // getInstance.
        NetworkPagerAdapter adapter = getArguments().getParcelable("adapter");
        list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Packs the adapter into a new Bundle so it is stored with the fragment's arguments.
     */
    public static NetworkListFragment getInstance(NetworkPagerAdapter adapter) {
        NetworkListFragment fragment = new NetworkListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("adapter", adapter);
        fragment.setArguments(bundle);
        return fragment;
    }
}
