/*
 * Shows one operator's SMS packages as swipeable tabs, and a button that runs the selected
 * operator's SMS-balance code. onCreateView attaches two Firebase listeners: one on "operators"
 * collects each operator's getSmsQoldiq value for the button, and one on operators/<key>/sms
 * rebuilds the pages. The index of the open tab is kept in the static MainActivity.smsTabState,
 * which is 0 after onCreate and -1 after onDestroy. databaseReference is reassigned from the first
 * path to the second inside onCreateView, which is why onDestroyView builds a new "operators"
 * reference to detach the first listener.
 */
package uz.pdp.ussdplusuz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import uz.pdp.ussdplusuz.models.OperatorData;
import uz.pdp.ussdplusuz.models.ServiceData;
import uz.pdp.ussdplusuz.models.ServicePagerData;
import uz.pdp.ussdplusuz.utils.RunUssd;

public class SmsListFragment extends Fragment {

    /**
     * Shared default database instance; the two listeners differ only by path.
     */
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Points at "operators" only briefly; after onCreateView it points at the sms node, which
     * onPause and onDestroyView then use.
     */
    private DatabaseReference databaseReference;
    /**
     * Both listeners are kept so they can be detached in onDestroyView.
     */
    private ValueEventListener operatorsListener, listener;
    private ViewPager pager;
    private TabLayout tab;
    Button control_btn;
    private ServicePagerFragmentAdapter pagerAdapter;
    private ArrayList<Integer> tabColors = new ArrayList<>();
    /**
     * Rebuilt on each sms update: one adapter for each section that has at least one entry, across
     * all pages.
     */
    private ArrayList<ServicePagerAdapter> adapters = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity.smsTabState is static state read by the activity; it stays 0 until a page
        // or tab is chosen.
        MainActivity.smsTabState = 0;
        tabColors.add(R.color.beeline);
        tabColors.add(R.color.ucell);
        tabColors.add(R.color.perfectum);
        tabColors.add(R.color.ums);
        tabColors.add(R.color.uzmobile);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause reads the node once more with empty callbacks; the listeners added in
        // onCreateView are removed when the view is destroyed.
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
        View view = inflater.inflate(R.layout.fragment_sms, container, false);

        ((MainActivity) getActivity()).changeMenuItem();
        ((MainActivity) getActivity()).changeToolbar(getResources().getString(R.string.sms));
        control_btn=view.findViewById(R.id.control_btn);

        // MainActivity.positionCompany picks the button style: 0 and 3 use myTextColor text, and
        // 1, 2 and 4 use white text, each with its own background. Any other value leaves the
        // layout's default style.
        if (MainActivity.positionCompany == 1) {
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background_4));
            control_btn.setTextColor(getResources().getColor(R.color.white));

        }else if (MainActivity.positionCompany == 0){
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background_5));
            control_btn.setTextColor(getResources().getColor(R.color.myTextColor));

        }else if (MainActivity.positionCompany == 2){
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background_2));
            control_btn.setTextColor(getResources().getColor(R.color.white));

        }else if (MainActivity.positionCompany == 3){
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background));
            control_btn.setTextColor(getResources().getColor(R.color.myTextColor));

        }else if (MainActivity.positionCompany == 4){
            control_btn.setBackground(getResources().getDrawable(R.drawable.item_background_3));
            control_btn.setTextColor(getResources().getColor(R.color.white));

        }

        pager = view.findViewById(R.id.pager);
        tab = view.findViewById(R.id.tab);

        tab.setupWithViewPager(pager);
        // Filled by the operators listener in child order; the click handler indexes it with
        // positionCompany.
        final ArrayList<String> data = new ArrayList<>();
        databaseReference = database.getReference("operators");
        databaseReference.keepSynced(true);
        operatorsListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Cleared first, because each change to any operator delivers the whole
                // "operators" node again.
                data.clear();

                for (DataSnapshot operatorSnapshot : dataSnapshot.getChildren()) {
                    // Each operator child is read as OperatorData and contributes one string, so
                    // list positions follow the order of the children.
                    data.add(operatorSnapshot.getValue(OperatorData.class).getSmsQoldiq());

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        control_btn.setOnClickListener(view1 -> {
            // The size check covers the time before the first load and any index outside the list.
            // For example, if positionCompany is 3 and only 2 operators have loaded, the click
            // does nothing.
            if (data.size()>MainActivity.positionCompany) {
                RunUssd.call(getContext(), data.get(MainActivity.positionCompany));
            }
        });

        String objectKey = getArguments().getString("operatorKey");
        int color = getArguments().getInt("operatorColor");
        // The field is repointed here, so from now on it refers to the sms node and not to
        // "operators".
        databaseReference = database.getReference("operators/" + objectKey + "/sms");
        databaseReference.keepSynced(true);
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener runs on every change, so old adapters are dropped before the
                // rebuild.
                adapters.clear();
                final ArrayList<ServiceData> list = new ArrayList<>();
                // Read before setAdapter replaces the adapter, so the previous page can be
                // restored.
                int lastPageSelected = pager.getCurrentItem();

                for (DataSnapshot pagerSnapshot : dataSnapshot.getChildren()) {

                    // Each direct child is a page, read as ServiceData for the page list. Its
                    // children are sections, and their children are ServicePagerData entries.
                    ServiceData pagerData = pagerSnapshot.getValue(ServiceData.class);
                    list.add(pagerData);


                    for (DataSnapshot snapshot : pagerSnapshot.getChildren()) {
                        ArrayList<ServicePagerData> dataList = new ArrayList<>();
                        for (DataSnapshot dataSnapshot1 : snapshot.getChildren()) {
                            ServicePagerData data = dataSnapshot1.getValue(ServicePagerData.class);
                            dataList.add(data);
                        }
                        // Empty sections are skipped. For example, a page whose sections hold 2
                        // and 0 entries yields a single adapter.
                        if (!dataList.isEmpty()) {
                            adapters.add(new ServicePagerAdapter(dataList, color));
                        }
                    }
                }

                if (pager != null) {
                    pagerAdapter = new ServicePagerFragmentAdapter(view.getContext(), getChildFragmentManager(), adapters, list);
                    pager.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();
                    // For example, if page 1 was open and 4 pages arrive, page 1 is reselected.
                    // With 0 pages the call is skipped.
                    if (pagerAdapter.getCount() >= lastPageSelected){
                        pager.setCurrentItem(lastPageSelected);
                    }
                }

                tab.setSelectedTabIndicatorColor(color);
                tab.setTabTextColors(color, color);
                tab.setBackgroundColor(getResources().getColor(R.color.white));
                // Four or more tabs switch to scrollable mode. Otherwise the current mode is kept.
                if (pagerAdapter.getCount()>3){
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                }



            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // Swipes and tab taps both store the current index in the shared state.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                MainActivity.smsTabState = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.smsTabState = tab.getPosition();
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
        // A new reference to "operators" is used because databaseReference now points at the sms
        // node. Removal matches the listener by path.
        database.getReference("operators").removeEventListener(operatorsListener);
        databaseReference.removeEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).showMenuItem();
        // -1 tells the activity that the SMS screen is closed.
        MainActivity.smsTabState = -1;
        ((MainActivity) getActivity()).changeTitles();
    }
}
