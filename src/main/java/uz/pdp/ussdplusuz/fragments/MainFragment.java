/*
 * Shows a home screen where a wheel picks one of five items, indexed 0 to 4. Picking one recolors
 * six category tiles, their icons, divider lines and page indicators, and a tap on a tile opens a
 * detail fragment for that category. The chosen index is kept in `position` and copied to
 * MainActivity.positionCompany. It indexes the parallel operatorKeys and operatorColors lists,
 * whose order must match the wheel drawables and the branches of the selection listener. A
 * Firebase value listener on "operators" is attached in onCreateView and removed in onDestroyView,
 * and the language stored in SharePreference is applied to the resources on creation and on every
 * resume.
 */
package uz.pdp.ussdplusuz.fragments;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lukedeighton.wheelview.WheelView;
import com.lukedeighton.wheelview.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.activites.MainActivity;
import uz.pdp.ussdplusuz.models.MainCompany;
import uz.pdp.ussdplusuz.models.OperatorData;
import uz.pdp.ussdplusuz.utils.SharePreference;

/**
 * View references are kept as fields because the wheel listener, the click handlers and onResume
 * all run after onCreateView and restyle or relabel the same views; each is null until
 * onCreateView has run.
 */
public class MainFragment extends Fragment {
    TextView text1, text2, text3, text4, text5, text6;
    ImageView icon1, icon2, icon3, icon4, icon5, icon6;
    /**
     * There is one indicator per wheel item, but the mapping is not in index order: index 1
     * selects indicator1, index 0 selects indicator2, and indexes 2, 3 and 4 select indicator3,
     * indicator4 and indicator5.
     */
    View indicator1, indicator2, indicator3, indicator4, indicator5;
    View ellipceImg, line1, line2, line3, line4, line5, line6;
    /**
     * A new Bundle is created and stored here on every tile click; it carries the arguments for
     * the fragment opened by that click.
     */
    Bundle bundle;
    /**
     * Starts at 0, so a tile tapped before any wheel selection opens the detail fragment with the
     * first key and color.
     */
    private int position = 0;
    private FragmentTransaction transaction;
    WheelView wheelView;
    private DatabaseReference databaseReference;
    private ValueEventListener listener;
    private List<MainCompany> mainCompanies;
    /**
     * operatorKeys and operatorColors are parallel lists filled in onCreateView in wheel order, so
     * entry i of each describes wheel item i, and `position` is the index into both.
     */
    private ArrayList<String> operatorKeys = new ArrayList();
    private ArrayList<Integer> operatorColors = new ArrayList();
    /**
     * The database instance is obtained when the fragment object is constructed, before any view
     * exists.
     */
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    View network, ussd, tarif, service, daqiqa, sms;
    /**
     * Filled by the "operators" listener, with one entry per child snapshot per data event, in the
     * order Firebase returns the children.
     */
    private ArrayList<String> balansList = new ArrayList();
    private ArrayList<String> networkList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before setLocale runs, so its built-in texts may use the previous
        // language; onResume resets every tile label with the updated resources afterwards.
        View view = inflater.inflate(R.layout.example, container, false);
        setLocale();
        ellipceImg = view.findViewById(R.id.ellipce_img);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);
        line4 = view.findViewById(R.id.line4);
        line5 = view.findViewById(R.id.line5);
        line6 = view.findViewById(R.id.line6);
        network = view.findViewById(R.id.netword);
        ussd = view.findViewById(R.id.ussd);
        tarif = view.findViewById(R.id.tarif);
        service = view.findViewById(R.id.xizmatlar);
        daqiqa = view.findViewById(R.id.daqiqa);
        sms = view.findViewById(R.id.sms);

        icon1 = view.findViewById(R.id.icon1);
        icon2 = view.findViewById(R.id.icon2);
        icon3 = view.findViewById(R.id.icon3);
        icon4 = view.findViewById(R.id.icon4);
        icon5 = view.findViewById(R.id.icon5);
        icon6 = view.findViewById(R.id.icon6);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        text3 = view.findViewById(R.id.text3);
        text4 = view.findViewById(R.id.text4);
        text5 = view.findViewById(R.id.text5);
        text6 = view.findViewById(R.id.text6);
        // Must run before the wheel adapter is set further down, because the adapter's getCount
        // reads mainCompanies.size() and would throw on a null list.
        loadCompaniesData();
        indicator1 = view.findViewById(R.id.indicator1);
        indicator2 = view.findViewById(R.id.indicator2);
        indicator3 = view.findViewById(R.id.indicator3);
        indicator4 = view.findViewById(R.id.indicator4);
        indicator5 = view.findViewById(R.id.indicator5);

        // Each key is added together with the color that follows it, keeping the two lists
        // aligned. The order (0 to 4) must stay the same as in getDrawable and in the selection
        // branches, or a tile would open with another item's key or color.
        operatorKeys.add("-LD1_AAA9Bh0PCVFpOeZ");
        operatorColors.add(getResources().getColor(R.color.uzmobile));
        operatorKeys.add("-LD1_AaERV74AKKEIEsF");
        operatorColors.add(getResources().getColor(R.color.ums));
        operatorKeys.add("-LD1_K8RMsZJnkV2PwC-");
        operatorColors.add(getResources().getColor(R.color.ucell));
        operatorKeys.add("-LD1_XsYwmNJE5jtC3VM");
        operatorColors.add(getResources().getColor(R.color.beeline));
        operatorKeys.add("asdsaSAdasd");
        operatorColors.add(getResources().getColor(R.color.perfectum));
        // keepSynced(true) asks Firebase to keep this location cached locally and up to date, so
        // the listener can fire with cached data quickly.
        databaseReference = database.getReference("operators");
        databaseReference.keepSynced(true);

        // The listener is removed when the view is destroyed.
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The callback fires once with the current data and again on every change under
                // "operators"; each call walks all direct children and appends to the two lists.
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                    // getValue is called twice per child, which deserializes the child twice. A
                    // child that cannot map to OperatorData gives null, and getBalans then throws.
                    balansList.add(dataSnapshot.getValue(OperatorData.class).getBalans());
                    networkList.add(dataSnapshot.getValue(OperatorData.class).getNetworkUssd());
                }

            }

            // Errors such as a refused read are ignored here, so the lists keep whatever they
            // already held.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        // The network tile sends the key, the color and the wheel index. Only this handler and the
        // service handler also pass "position"; the other four send just key and color.
        network.setOnClickListener(view1 -> {
            NetworkFragment fragment = new NetworkFragment();
            bundle = new Bundle();
            bundle.putString("operatorKey", operatorKeys.get(position));
            bundle.putInt("operatorColor", operatorColors.get(position));
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            // The fragment is added over R.id.container rather than replacing it, so this fragment
            // stays beneath. The back-stack entry means Back removes only the detail fragment and
            // returns here with `position` intact.
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();
        });
        // Same as the network handler but without "position"; it opens the USSD code list for the
        // current index.
        ussd.setOnClickListener(view1 -> {
            UssdFragment fragment = new UssdFragment();
            bundle = new Bundle();
            bundle.putString("operatorKey", operatorKeys.get(position));
            bundle.putInt("operatorColor", operatorColors.get(position));
            fragment.setArguments(bundle);
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();
        });
        // Passes "position" as well, like the network handler.
        service.setOnClickListener(view1 -> {
            ServiceFragment fragment = new ServiceFragment();
            bundle = new Bundle();
            bundle.putString("operatorKey", operatorKeys.get(position));
            bundle.putInt("operatorColor", operatorColors.get(position));
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();
        });
        // Opens the tariff screen with key and color only.
        tarif.setOnClickListener(view1 -> {
            TarifFragment fragment = new TarifFragment();
            bundle = new Bundle();
            bundle.putString("operatorKey", operatorKeys.get(position));
            bundle.putInt("operatorColor", operatorColors.get(position));
            fragment.setArguments(bundle);
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();
        });
        // Opens the SMS list with key and color only.
        sms.setOnClickListener(view1 -> {
            SmsListFragment fragment = new SmsListFragment();
            bundle = new Bundle();
            bundle.putString("operatorKey", operatorKeys.get(position));
            bundle.putInt("operatorColor", operatorColors.get(position));
            fragment.setArguments(bundle);
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();
        });
        // Opens MinuteFragment with key and color only; at index 4 this tile is labeled with
        // qushimcha_malumotlar instead of daqiqa.
        daqiqa.setOnClickListener(view1 -> {
            MinuteFragment fragment = new MinuteFragment();
            bundle = new Bundle();
            bundle.putString("operatorKey", operatorKeys.get(position));
            bundle.putInt("operatorColor", operatorColors.get(position));
            fragment.setArguments(bundle);
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.commit();
        });

        // The wheel's item count comes from mainCompanies, while its images come from the index
        // mapping below, so both must describe five items.
        wheelView = view.findViewById(R.id.wheelview);
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public Drawable getDrawable(int position) {
                if (position == 1){
                    return getResources().getDrawable(R.drawable.circle_ums);
                } else if (position == 0){
                    return getResources().getDrawable(R.drawable.circle_uzmobile);
                } else if (position == 2){
                    return getResources().getDrawable(R.drawable.circle_ucell);
                }else if (position == 3){
                    return getResources().getDrawable(R.drawable.circle_beeline);
                }else if (position==4){
                    return getResources().getDrawable(R.drawable.circle_perfectum);
                }
                return null;
            }

            @Override
            public int getCount() {
                return mainCompanies.size();
            }
        });
        // On selection, the index is stored both in the static MainActivity.positionCompany and in
        // `position`, before any branch runs, so an index outside 0 to 4 updates both but restyles
        // nothing. Each branch then asks MainActivity to update its own UI and titles and restyles
        // every tile.
        wheelView.setOnWheelItemSelectedListener((parent, itemDrawable, position1) -> {
            MainActivity.positionCompany = position1;
            position = position1;
            // Indexes 1, 2 and 4 use white text, the "2" icon variants and white lines; indexes 0
            // and 3 use myTextColor, the plain icons and myTextColor lines.
            if (position1 == 1) {
                ((MainActivity) getActivity()).changeUI(position);
                ((MainActivity) getActivity()).changeTitles();
                network.setBackground(getResources().getDrawable(R.drawable.border_background_ums));
                ussd.setBackground(getResources().getDrawable(R.drawable.border_background_ums));
                tarif.setBackground(getResources().getDrawable(R.drawable.border_background_ums));
                service.setBackground(getResources().getDrawable(R.drawable.border_background_ums));
                daqiqa.setBackground(getResources().getDrawable(R.drawable.border_background_ums));
                sms.setBackground(getResources().getDrawable(R.drawable.border_background_ums));
                text1.setTextColor(getResources().getColor(R.color.white));
                text2.setTextColor(getResources().getColor(R.color.white));
                text3.setTextColor(getResources().getColor(R.color.white));
                text4.setTextColor(getResources().getColor(R.color.white));
                text5.setTextColor(getResources().getColor(R.color.white));
                text6.setTextColor(getResources().getColor(R.color.white));
                // The icon views are not numbered in tile order: icon1 is the USSD icon, icon2 the
                // world (network) icon, icon3 tariffs, icon4 minutes, icon5 SMS and icon6
                // services.
                icon2.setImageResource(R.drawable.ic_world2);
                icon1.setImageResource(R.drawable.ic_ussd_code2);
                icon3.setImageResource(R.drawable.ic_tarif_rejalar_icon2);
                icon6.setImageResource(R.drawable.ic_xizmatlar_icon2);
                icon4.setImageResource(R.drawable.ic_daqiqa_icon2);
                icon5.setImageResource(R.drawable.ic_sms_icon2);
                text4.setText(getString(R.string.daqiqa));
                ellipceImg.setBackgroundResource(R.drawable.circle_layout);
                // Index 1 marks indicator1 as selected and resets the other four, so exactly one
                // indicator is highlighted after each selection.
                indicator1.setBackground(getResources().getDrawable(R.drawable.selected_indicator));
                indicator2.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator3.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator4.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator5.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                // getDrawable on a color resource returns a ColorDrawable, so each divider line
                // becomes a flat bar of that color.
                line1.setBackground(getResources().getDrawable(R.color.white));
                line2.setBackground(getResources().getDrawable(R.color.white));
                line3.setBackground(getResources().getDrawable(R.color.white));
                line4.setBackground(getResources().getDrawable(R.color.white));
                line5.setBackground(getResources().getDrawable(R.color.white));
                line6.setBackground(getResources().getDrawable(R.color.white));
            } else if (position1 == 0) {
                ((MainActivity) getActivity()).changeUI(position);
                ((MainActivity) getActivity()).changeTitles();
                // Index 0 highlights indicator2, following the indicator mapping on the field
                // declaration.
                network.setBackground(getResources().getDrawable(R.drawable.border_background_uzmobile));
                ussd.setBackground(getResources().getDrawable(R.drawable.border_background_uzmobile));
                tarif.setBackground(getResources().getDrawable(R.drawable.border_background_uzmobile));
                service.setBackground(getResources().getDrawable(R.drawable.border_background_uzmobile));
                daqiqa.setBackground(getResources().getDrawable(R.drawable.border_background_uzmobile));
                sms.setBackground(getResources().getDrawable(R.drawable.border_background_uzmobile));
                text1.setTextColor(getResources().getColor(R.color.myTextColor));
                text2.setTextColor(getResources().getColor(R.color.myTextColor));
                text3.setTextColor(getResources().getColor(R.color.myTextColor));
                text4.setTextColor(getResources().getColor(R.color.myTextColor));
                text5.setTextColor(getResources().getColor(R.color.myTextColor));
                text6.setTextColor(getResources().getColor(R.color.myTextColor));
                icon2.setImageResource(R.drawable.ic_world);
                icon1.setImageResource(R.drawable.ic_ussd_code);
                icon3.setImageResource(R.drawable.ic_tarif_rejalar_icon);
                icon6.setImageResource(R.drawable.ic_xizmatlar_icon);
                icon4.setImageResource(R.drawable.ic_daqiqa_icon);
                icon5.setImageResource(R.drawable.ic_sms_icon);
                // text4 is reset to daqiqa here because an earlier selection of index 4 may have
                // relabeled it.
                text4.setText(getString(R.string.daqiqa));
                ellipceImg.setBackgroundResource(R.drawable.circle_layout_uzmobile);
                indicator1.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator2.setBackground(getResources().getDrawable(R.drawable.selected_indicator));
                indicator3.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator4.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator5.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                line1.setBackground(getResources().getDrawable(R.color.myTextColor));
                line2.setBackground(getResources().getDrawable(R.color.myTextColor));
                line3.setBackground(getResources().getDrawable(R.color.myTextColor));
                line4.setBackground(getResources().getDrawable(R.color.myTextColor));
                line5.setBackground(getResources().getDrawable(R.color.myTextColor));
                line6.setBackground(getResources().getDrawable(R.color.myTextColor));
            } else if (position1 == 2) {
                ((MainActivity) getActivity()).changeUI(position);
                ((MainActivity) getActivity()).changeTitles();
                // Index 2 highlights indicator3 and uses the white text scheme, like index 1.
                network.setBackground(getResources().getDrawable(R.drawable.border_background_ucell));
                ussd.setBackground(getResources().getDrawable(R.drawable.border_background_ucell));
                tarif.setBackground(getResources().getDrawable(R.drawable.border_background_ucell));
                service.setBackground(getResources().getDrawable(R.drawable.border_background_ucell));
                daqiqa.setBackground(getResources().getDrawable(R.drawable.border_background_ucell));
                sms.setBackground(getResources().getDrawable(R.drawable.border_background_ucell));
                text1.setTextColor(getResources().getColor(R.color.white));
                text2.setTextColor(getResources().getColor(R.color.white));
                text3.setTextColor(getResources().getColor(R.color.white));
                text4.setTextColor(getResources().getColor(R.color.white));
                text5.setTextColor(getResources().getColor(R.color.white));
                text6.setTextColor(getResources().getColor(R.color.white));
                icon2.setImageResource(R.drawable.ic_world2);
                icon1.setImageResource(R.drawable.ic_ussd_code2);
                icon3.setImageResource(R.drawable.ic_tarif_rejalar_icon2);
                icon6.setImageResource(R.drawable.ic_xizmatlar_icon2);
                icon4.setImageResource(R.drawable.ic_daqiqa_icon2);
                icon5.setImageResource(R.drawable.ic_sms_icon2);
                text4.setText(getString(R.string.daqiqa));
                ellipceImg.setBackgroundResource(R.drawable.circle_layout_ucell);
                indicator1.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator2.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator3.setBackground(getResources().getDrawable(R.drawable.selected_indicator));
                indicator4.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator5.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                line1.setBackground(getResources().getDrawable(R.color.white));
                line2.setBackground(getResources().getDrawable(R.color.white));
                line3.setBackground(getResources().getDrawable(R.color.white));
                line4.setBackground(getResources().getDrawable(R.color.white));
                line5.setBackground(getResources().getDrawable(R.color.white));
                line6.setBackground(getResources().getDrawable(R.color.white));
            }else if (position1 == 3){
                ((MainActivity) getActivity()).changeUI(position);
                ((MainActivity) getActivity()).changeTitles();
                // Index 3 highlights indicator4 and uses the myTextColor scheme, like index 0.
                network.setBackground(getResources().getDrawable(R.drawable.border_background_beeline));
                ussd.setBackground(getResources().getDrawable(R.drawable.border_background_beeline));
                tarif.setBackground(getResources().getDrawable(R.drawable.border_background_beeline));
                service.setBackground(getResources().getDrawable(R.drawable.border_background_beeline));
                daqiqa.setBackground(getResources().getDrawable(R.drawable.border_background_beeline));
                sms.setBackground(getResources().getDrawable(R.drawable.border_background_beeline));
                text1.setTextColor(getResources().getColor(R.color.myTextColor));
                text2.setTextColor(getResources().getColor(R.color.myTextColor));
                text3.setTextColor(getResources().getColor(R.color.myTextColor));
                text4.setTextColor(getResources().getColor(R.color.myTextColor));
                text5.setTextColor(getResources().getColor(R.color.myTextColor));
                text6.setTextColor(getResources().getColor(R.color.myTextColor));
                icon2.setImageResource(R.drawable.ic_world);
                icon1.setImageResource(R.drawable.ic_ussd_code);
                icon3.setImageResource(R.drawable.ic_tarif_rejalar_icon);
                icon6.setImageResource(R.drawable.ic_xizmatlar_icon);
                icon4.setImageResource(R.drawable.ic_daqiqa_icon);
                icon5.setImageResource(R.drawable.ic_sms_icon);
                text4.setText(getString(R.string.daqiqa));
                ellipceImg.setBackgroundResource(R.drawable.circle_layout_beeline);
                indicator1.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator2.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator3.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator4.setBackground(getResources().getDrawable(R.drawable.selected_indicator));
                indicator5.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                line1.setBackground(getResources().getDrawable(R.color.myTextColor));
                line2.setBackground(getResources().getDrawable(R.color.myTextColor));
                line3.setBackground(getResources().getDrawable(R.color.myTextColor));
                line4.setBackground(getResources().getDrawable(R.color.myTextColor));
                line5.setBackground(getResources().getDrawable(R.color.myTextColor));
                line6.setBackground(getResources().getDrawable(R.color.myTextColor));
            }else if (position1== 4){
                ((MainActivity) getActivity()).changeUI(position);
                ((MainActivity) getActivity()).changeTitles();
                // Only index 4 relabels the fourth tile. onResume checks for the same index, so
                // the label survives a return from a detail screen.
                text4.setText(getString(R.string.qushimcha_malumotlar));
                network.setBackground(getResources().getDrawable(R.drawable.border_background_perfectum));
                ussd.setBackground(getResources().getDrawable(R.drawable.border_background_perfectum));
                tarif.setBackground(getResources().getDrawable(R.drawable.border_background_perfectum));
                service.setBackground(getResources().getDrawable(R.drawable.border_background_perfectum));
                daqiqa.setBackground(getResources().getDrawable(R.drawable.border_background_perfectum));
                sms.setBackground(getResources().getDrawable(R.drawable.border_background_perfectum));
                text1.setTextColor(getResources().getColor(R.color.white));
                text2.setTextColor(getResources().getColor(R.color.white));
                text3.setTextColor(getResources().getColor(R.color.white));
                text4.setTextColor(getResources().getColor(R.color.white));
                text5.setTextColor(getResources().getColor(R.color.white));
                text6.setTextColor(getResources().getColor(R.color.white));
                icon2.setImageResource(R.drawable.ic_world2);
                icon1.setImageResource(R.drawable.ic_ussd_code2);
                icon3.setImageResource(R.drawable.ic_tarif_rejalar_icon2);
                icon6.setImageResource(R.drawable.ic_xizmatlar_icon2);
                icon4.setImageResource(R.drawable.ic_daqiqa_icon2);
                icon5.setImageResource(R.drawable.ic_sms_icon2);
                ellipceImg.setBackgroundResource(R.drawable.circle_layout_perfectum);
                indicator1.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator2.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator3.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                indicator4.setBackground(getResources().getDrawable(R.drawable.default_indicator));
                // Index 4 is the only branch that highlights indicator5.
                indicator5.setBackground(getResources().getDrawable(R.drawable.selected_indicator));
                line1.setBackground(getResources().getDrawable(R.color.white));
                line2.setBackground(getResources().getDrawable(R.color.white));
                line3.setBackground(getResources().getDrawable(R.color.white));
                line4.setBackground(getResources().getDrawable(R.color.white));
                line5.setBackground(getResources().getDrawable(R.color.white));
                line6.setBackground(getResources().getDrawable(R.color.white));
            }
        });
        // The listeners above capture these view fields, so the returned view must be the one
        // holding the found children.
        return view;
    }

    /**
     * Runs for every view destroyed, including when this view is rebuilt after a back-stack
     * return. Removing the listener here keeps each new onCreateView call from leaving an extra
     * active listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        databaseReference.removeEventListener(listener);
    }


    /**
     * Builds five MainCompany entries from an index, a logo resource and a stroke drawable. In
     * this class only the size of the list is read, by the wheel adapter's getCount.
     */
    private void loadCompaniesData() {
        mainCompanies = new ArrayList<>();
        mainCompanies.add(new MainCompany(0, R.drawable.uz_mobile, getResources().getDrawable(R.drawable.stroke_line_uzmobile)));
        mainCompanies.add(new MainCompany(1, R.drawable.ums, getResources().getDrawable(R.drawable.stroke_line_ums)));
        mainCompanies.add(new MainCompany(2, R.drawable.ucell, getResources().getDrawable(R.drawable.stroke_line_ucell)));
        mainCompanies.add(new MainCompany(3, R.drawable.beeline, getResources().getDrawable(R.drawable.stroke_line_beeline)));
        mainCompanies.add(new MainCompany(4, R.drawable.perfectum, getResources().getDrawable(R.drawable.stroke_line_perfectum)));
    }

    /**
     * setLocale runs again before the labels are set, so a language changed elsewhere takes effect
     * when the user comes back. The labels are set from resources here rather than left to the
     * layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        setLocale();
        text2.setText(R.string.internet_paketlar);
        text1.setText(R.string.ussd_kodlar);
        text3.setText(R.string.tarif_rejalari);
        text6.setText(R.string.xizmatlar);
        // This mirrors the selection listener: after index 4 is chosen the fourth tile reads
        // qushimcha_malumotlar, and for any other index, including the initial 0, it reads daqiqa.
        if (position == 4) {
            text4.setText(R.string.qushimcha_malumotlar);
        } else {
            text4.setText(R.string.daqiqa);
        }
        text5.setText(R.string.sms);
    }
    /**
     * Reads the saved language code and makes it both the JVM default Locale and the locale of
     * this fragment's Resources, so later getString and setText calls with resource ids resolve in
     * that language.
     */
    private void setLocale() {
        Locale locale;
        Configuration configuration;
        SharePreference preference = SharePreference.getInstance(getContext());
        // new Locale throws a NullPointerException if getLang returns null, so the stored
        // preference must hold a language code before this fragment is shown.
        locale = new Locale(preference.getLang());
        Locale.setDefault(locale);
        configuration = getResources().getConfiguration();
        configuration.locale = locale;
        // updateConfiguration changes the shared Resources object in place, so other screens using
        // the same resources see the new locale too.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
