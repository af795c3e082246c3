/*
 * Shows the packages stored under the chosen operator's network node as tabs over a view pager,
 * and dials a USSD code through RunUssd from the control button. A listener on the operators node
 * gathers every operator's getNetworkUssd string, and the button dials the entry at
 * MainActivity.positionCompany. A second listener on operators/<op>/network rebuilds the
 * NetworkPagerFragmentAdapter on each change and restores the previous page.
 * MainActivity.networkTabState mirrors the selected tab: 0 after onCreate, -1 after onDestroy.
 * onDestroyView detaches both listeners.
 */
package uz.pdp.ussdplusuz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.activites.MainActivity;
import uz.pdp.ussdplusuz.adapters.NetworkPagerAdapter;
import uz.pdp.ussdplusuz.adapters.NetworkPagerFragmentAdapter;
import uz.pdp.ussdplusuz.models.NetworkData;
import uz.pdp.ussdplusuz.models.NetworkPagerData;
import uz.pdp.ussdplusuz.models.OperatorData;
import uz.pdp.ussdplusuz.utils.RunUssd;

public class NetworkFragment extends Fragment {


    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference;
    private ValueEventListener operatorsListener, listener;
    ViewPager pager;
    private TabLayout tab;
    /**
     * Its background and text colour depend on positionCompany; unlike the minute screen, it stays
     * visible for position 4.
     */
    Button control_btn;
    private NetworkPagerFragmentAdapter pagerAdapter;
    /**
     * One NetworkPagerAdapter per non-empty nested group, rebuilt on each snapshot of the network
     * node.
     */
    private ArrayList<NetworkPagerAdapter> adapters = new ArrayList<>();
    private ArrayList<Integer> tabColors = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared tab index starts at the first tab whenever a new instance is created.
        MainActivity.networkTabState = 0;
        tabColors.add(R.color.beeline);
        tabColors.add(R.color.ucell);
        tabColors.add(R.color.perfectum);
        tabColors.add(R.color.ums);
        tabColors.add(R.color.uzmobile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sms, container, false);
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.internet_paketlar));
        control_btn = view.findViewById(R.id.control_btn);
        // Values 0 to 4 each pick a drawable and text colour; anything else leaves the layout
        // defaults.
        if (MainActivity.positionCompany == 1) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background_4));
            control_btn.setTextColor(getResources().getColor(R.color.white));
        } else if (MainActivity.positionCompany == 0) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background_5));
            control_btn.setTextColor(getResources().getColor(R.color.myTextColor));
        } else if (MainActivity.positionCompany == 2) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background_2));
            control_btn.setTextColor(getResources().getColor(R.color.white));
        } else if (MainActivity.positionCompany == 3) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background));
            control_btn.setTextColor(getResources().getColor(R.color.myTextColor));
        } else if (MainActivity.positionCompany == 4) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background_3));
            control_btn.setTextColor(getResources().getColor(R.color.white));
        }
        tab = view.findViewById(R.id.tab);
        pager = view.findViewById(R.id.pager);
        // Binding early lets the tabs be filled from page titles when the listener later sets the
        // adapter.
        tab.setupWithViewPager(pager);
        // Refilled on every operators update; index must match positionCompany order.
        final ArrayList<String> networkList = new ArrayList<>();
        databaseReference = database.getReference("operators");
        // keepSynced keeps a local copy of the node up to date for as long as the app runs.
        databaseReference.keepSynced(true);
        operatorsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                networkList.clear();

                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    networkList.add(dataSnapshot1.getValue(OperatorData.class).getNetworkUssd()
                    );
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        control_btn.setOnClickListener(view1 -> {
            // Guards the index: if the operators snapshot has 3 children and positionCompany is 4,
            // a tap is ignored.
            if (networkList.size() > MainActivity.positionCompany)
                RunUssd.call(getContext(), networkList.get(MainActivity.positionCompany));
        });

        String op = getArguments().getString("operatorKey");
        // Treated as a colour value: it is passed straight to the TabLayout colour setters and the
        // page adapters.
        int operatorColor = getArguments().getInt("operatorColor");
        ((MainActivity) getActivity()).changeMenuItem();
        // Overwrites the field; both listeners are removed when the view is destroyed.
        databaseReference = database.getReference("operators/" + op + "/network");
        databaseReference.keepSynced(true);
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                ArrayList<NetworkData> list = new ArrayList<>();
                // Emptied before the walk so each snapshot gives a fresh set of page adapters.
                adapters.clear();
                // Saved before the adapter swap so the same page can be selected again.
                int currentItem = pager.getCurrentItem();
                // Children of network become NetworkData tabs; children of those children become
                // page lists when they have entries of their own, and plain fields give empty
                // lists that are skipped.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    list.add(dataSnapshot1.getValue(NetworkData.class));
                    for (DataSnapshot dataSnapshot2 : dataSnapshot1.getChildren()) {
                        List<NetworkPagerData> pagerData = new ArrayList<>();
                        for (DataSnapshot dataSnapshot3 : dataSnapshot2.getChildren()) {
                            pagerData.add(dataSnapshot3.getValue(NetworkPagerData.class));
                        }
                        if (!pagerData.isEmpty()) {
                            adapters.add(new NetworkPagerAdapter
                                    (pagerData, operatorColor));
                        }
                    }

                }

                pagerAdapter = new NetworkPagerFragmentAdapter
                        (getContext(), getChildFragmentManager(), adapters, list);
                pager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
                // This stores the pager position just after setAdapter and before the saved page
                // is restored; the page-change listener records any change that setCurrentItem
                // then makes.
                MainActivity.networkTabState = pager.getCurrentItem();
                // Example: the saved page is 1 and the new adapter has 4 pages, so the pager goes
                // back to page 1.
                if (pagerAdapter.getCount() >= currentItem)
                    pager.setCurrentItem(currentItem);

                tab.setSelectedTabIndicatorColor(operatorColor);
                // The same colour is used for both states, so only the indicator tells the tabs
                // apart.
                tab.setTabTextColors(operatorColor, operatorColor);
                tab.setBackgroundColor(getResources().getColor(R.color.white));
                // A fourth page or more makes the strip scrollable; it is never set back to fixed
                // here.
                if (pagerAdapter.getCount() > 3) {
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Tab taps and swipes both update networkTabState, keeping MainActivity in step either
        // way.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.networkTabState = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                MainActivity.networkTabState = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses a new reference to the operators path; the listener is removed because it was
        // attached at that same location.
        database.getReference("operators").removeEventListener(operatorsListener);
        // databaseReference holds the network reference here, which is where listener was added.
        databaseReference.removeEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        // -1 means no network screen is showing.
        MainActivity.networkTabState = -1;
        ((MainActivity) getActivity()).changeTitles();
    }
}
