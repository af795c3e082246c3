/*
 * Shows one operator's services as swipeable tabs and records which tab is open in the static
 * MainActivity.serviceTabState. onCreate sets that state to 0, onCreateView attaches a Firebase
 * listener that rebuilds the pages on each change, and the page and tab listeners update the state
 * as the user moves. onDestroyView removes the Firebase listener, and onDestroy sets the state to
 * -1 and restores the activity's menu and titles. onPause and onDestroyView both use
 * databaseReference, so they depend on onCreateView having run first.
 */
package uz.pdp.ussdplusuz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.activites.MainActivity;
import uz.pdp.ussdplusuz.adapters.ServicePagerAdapter;
import uz.pdp.ussdplusuz.adapters.ServicePagerFragmentAdapter;
import uz.pdp.ussdplusuz.models.ServiceData;
import uz.pdp.ussdplusuz.models.ServicePagerData;

/**
 * Shows one operator's services as tabs; the operator key and color come from the fragment
 * arguments, and each Firebase update rebuilds every page.
 */
public class ServiceFragment extends Fragment {

    /**
     * All fragments share the default database instance; only the path that is read differs.
     */
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Set in onCreateView to operators/<key>/services and used again in onPause and onDestroyView.
     */
    private DatabaseReference databaseReference;
    /**
     * Stored so the same listener object can be detached in onDestroyView.
     */
    private ValueEventListener listener;
    private ViewPager pager;
    private TabLayout tab;
    private ServicePagerFragmentAdapter pagerAdapter;
    private ArrayList<Integer> tabColors = new ArrayList<>();
    /**
     * Rebuilt on every update as one flat list covering all pages in order, with one adapter for
     * each section that has at least one entry.
     */
    private ArrayList<ServicePagerAdapter> adapters = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity.serviceTabState is static state shared with the activity; it stays at 0
        // until a page or tab listener changes it.
        MainActivity.serviceTabState = 0;
        tabColors.add(R.color.beeline);
        tabColors.add(R.color.ucell);
        tabColors.add(R.color.perfectum);
        tabColors.add(R.color.ums);
        tabColors.add(R.color.uzmobile);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This reads the node once more with empty callbacks each time the fragment pauses; the
        // listener added in onCreateView keeps updating the pager until the view is destroyed.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        ((MainActivity) getActivity()).changeMenuItem();
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.xizmatlar));

        pager = view.findViewById(R.id.pager);
        tab = view.findViewById(R.id.tab);

        // setupWithViewPager fills the tabs from the pager's adapter, so the tabs follow each
        // setAdapter call in the listener below.
        tab.setupWithViewPager(pager);

        String objectKey = getArguments().getString("operatorKey");
        // The value is passed straight to the TabLayout color setters and the adapters, so it is a
        // color value and not a resource id.
        int color = getArguments().getInt("operatorColor");
        databaseReference = database.getReference("operators/" + objectKey + "/services");
        // keepSynced keeps this path cached and current on the device even between listener
        // callbacks.
        databaseReference.keepSynced(true);
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener fires again on every change, so the old adapters are dropped before
                // the list is rebuilt.
                adapters.clear();
                final ArrayList<ServiceData> list = new ArrayList<>();
                // The position is read before setAdapter, because the new adapter resets the
                // pager.
                int lastPageSelected = pager.getCurrentItem();
                for (DataSnapshot pagerSnapshot : dataSnapshot.getChildren()) {

                    // Each direct child is one page, and its fields are read as ServiceData for
                    // the page list.
                    ServiceData pagerData = pagerSnapshot.getValue(ServiceData.class);
                    list.add(pagerData);


                    // Each child of a page is a section, and each child of a section is read as
                    // one ServicePagerData entry.
                    for (DataSnapshot snapshot : pagerSnapshot.getChildren()) {
                        ArrayList<ServicePagerData> dataList = new ArrayList<>();
                        for (DataSnapshot dataSnapshot1 : snapshot.getChildren()) {
                            ServicePagerData data = dataSnapshot1.getValue(ServicePagerData.class);
                            dataList.add(data);
                        }
                        // Sections with no entries get no adapter. For example, a page with
                        // sections of 3 and 0 entries adds one adapter.
                        if (!dataList.isEmpty()) {
                            adapters.add(new ServicePagerAdapter(dataList, color));
                        }
                    }
                }

                if (pager != null) {
                    pagerAdapter = new ServicePagerFragmentAdapter(view.getContext(), getChildFragmentManager(), adapters, list);
                    pager.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();
                    // For example, if page 2 was open and the new data has 3 pages, page 2 is
                    // selected again. If only 1 page remains, the call is skipped.
                    if (pagerAdapter.getCount() >= lastPageSelected){
                        pager.setCurrentItem(lastPageSelected);
                    }
                }

                tab.setSelectedTabIndicatorColor(color);
                tab.setTabTextColors(color, color);
                tab.setBackgroundColor(getResources().getColor(R.color.white));
                // With 4 or more pages the tabs scroll. With 3 or fewer, the tab mode is left
                // unchanged.
                if (pagerAdapter.getCount()>3){
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                }



            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Swiping pages and tapping tabs both write the current index to the shared state.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                MainActivity.serviceTabState = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.serviceTabState = tab.getPosition();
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
        // After this call, data changes no longer rebuild the pager.
        databaseReference.removeEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        // -1 tells the activity that no service screen is open.
        MainActivity.serviceTabState = -1;
        ((MainActivity) getActivity()).changeTitles();
    }
}
