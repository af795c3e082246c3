/*
 * Shows the services stored under the chosen operator's minut node in Firebase Realtime Database
 * as tabs over a view pager, and runs a USSD code through RunUssd when the control button is
 * tapped. onCreateView attaches two value listeners. One, on the operators node, collects each
 * operator's getDaqiqaQoldiq string into a list. The other rebuilds the pager adapter from the
 * operator-specific node on every change. MainActivity.positionCompany chooses both the button
 * style and which list entry is dialled, and MainActivity.minuteTabState carries the selected tab:
 * 0 after onCreate, -1 after onDestroy. Both listeners are removed in onDestroyView.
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
import uz.pdp.ussdplusuz.adapters.ServicePagerAdapter;
import uz.pdp.ussdplusuz.adapters.ServicePagerFragmentAdapter;
import uz.pdp.ussdplusuz.models.OperatorData;
import uz.pdp.ussdplusuz.models.ServiceData;
import uz.pdp.ussdplusuz.models.ServicePagerData;
import uz.pdp.ussdplusuz.utils.RunUssd;

public class MinuteFragment extends Fragment {


    /**
     * Styled from MainActivity.positionCompany in onCreateView, and hidden when that value is 4.
     */
    Button control_btn;
    private ViewPager pager;
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Points first at operators and is then reassigned to operators/<op>/minut, so onPause and
     * onDestroyView both work on the minut reference.
     */
    private DatabaseReference databaseReference;
    private ValueEventListener operatorsListener, listener;
    private TabLayout tab;

    private ServicePagerFragmentAdapter pagerAdapter;
    private ArrayList<Integer> tabColors = new ArrayList<>();
    /**
     * Holds one ServicePagerAdapter per non-empty nested group, rebuilt on each minut update and
     * handed to the fragment pager adapter.
     */
    private ArrayList<ServicePagerAdapter> adapters = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment starts with the shared tab position at the first tab.
        MainActivity.minuteTabState = 0;
        tabColors.add(R.color.beeline);
        tabColors.add(R.color.ucell);
        tabColors.add(R.color.perfectum);
        tabColors.add(R.color.ums);
        tabColors.add(R.color.uzmobile);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This reads whichever reference was assigned last, the minut node, once with empty
        // callbacks on every pause.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sms, container, false);
        ((MainActivity) getActivity()).changeMenuItem();
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.daqiqa));
        control_btn = view.findViewById(R.id.control_btn);
        // Maps positionCompany 0 to 4 onto a drawable and text colour; any other value keeps the
        // layout's default look.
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
            // With position 4 the button is gone, so its click handler can never run.
            control_btn.setVisibility(View.GONE);
        }
        pager = view.findViewById(R.id.pager);
        tab = view.findViewById(R.id.tab);
        // TabLayout follows the pager's adapter, so tabs appear once the minut listener sets one.
        tab.setupWithViewPager(pager);
        // Final so that both the operators listener and the click lambda share one list; it stays
        // empty until the first snapshot arrives.
        final ArrayList<String> minuteList = new ArrayList<>();
        databaseReference = database.getReference("operators");
        databaseReference.keepSynced(true);
        // Each change of the operators node refills minuteList.
        operatorsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                minuteList.clear();

                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // Entries follow the child order of the operators node, so index i is the i-th
                    // operator child; positionCompany is assumed to use the same order.
                    minuteList.add(dataSnapshot1.getValue(OperatorData.class).getDaqiqaQoldiq()
                    );
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        control_btn.setOnClickListener(view1 -> {
            // The size check skips the call before data has loaded: with an empty list and
            // positionCompany 2, a tap does nothing.
            if (minuteList.size() > MainActivity.positionCompany)
                RunUssd.call(getContext(), minuteList.get(MainActivity.positionCompany));
        });


        String op = getArguments().getString("operatorKey");
        // Used directly as a colour value for the tab indicator and text, and passed to each page
        // adapter.
        int operatorColor = getArguments().getInt("operatorColor");
        databaseReference = database.getReference("operators/" + op + "/minut");
        databaseReference.keepSynced(true);
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first so adapters from earlier snapshots don't pile up.
                adapters.clear();
                // Read before setAdapter so the user's page can be put back after the adapter is
                // replaced.
                int currentItem = pager.getCurrentItem();
                List<ServiceData> list = new ArrayList<>();
                // Each child of minut becomes one ServiceData. Each of its children that has
                // children of its own becomes one ServicePagerAdapter. Leaf fields give empty
                // lists and are skipped, so adapters and list need not be the same length.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    list.add(dataSnapshot1.getValue(ServiceData.class));
                    for (DataSnapshot dataSnapshot2 : dataSnapshot1.getChildren()) {
                        List<ServicePagerData> pagerData = new ArrayList<>();
                        for (DataSnapshot dataSnapshot3 : dataSnapshot2.getChildren()) {
                            pagerData.add(dataSnapshot3.getValue(ServicePagerData.class));
                        }
                        if (!pagerData.isEmpty()) {
                            adapters.add(new ServicePagerAdapter
                                    (pagerData, operatorColor));
                        }
                    }

                }
                if (pager != null) {
                    pagerAdapter = new ServicePagerFragmentAdapter
                            (view.getContext(), getChildFragmentManager(), adapters, list);
                    pager.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();
                    // For example, if the user was on page 2 and the new adapter has 5 pages, the
                    // pager returns to page 2.
                    if (pagerAdapter.getCount() >= currentItem)
                        pager.setCurrentItem(currentItem);
                }

                tab.setSelectedTabIndicatorColor(operatorColor);
                // Selected and unselected text share one colour, so only the indicator marks the
                // active tab.
                tab.setTabTextColors(operatorColor, operatorColor);
                tab.setBackgroundColor(getResources().getColor(R.color.white));
                // More than three pages switch the strip to scrollable. Nothing here switches it
                // back if a later snapshot has fewer pages.
                if (pagerAdapter.getCount() > 3) {
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Swipes and tab taps both write minuteTabState, so MainActivity sees the position
        // whichever way it changed.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                MainActivity.minuteTabState = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.minuteTabState = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fresh reference to the same path is enough, because removal is matched by location and
        // listener.
        database.getReference("operators").removeEventListener(operatorsListener);
        // By now databaseReference is the minut reference, which matches where listener was added.
        databaseReference.removeEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        // -1 marks that no minute screen is alive.
        MainActivity.minuteTabState = -1;
        ((MainActivity) getActivity()).changeTitles();
    }
}
