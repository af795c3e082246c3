/*
 * Runs the app's main screen: a toolbar, a side drawer and a bottom bar around one fragment
 * container, with the chosen operator held in the static positionCompany index. onCreate attaches
 * Firebase listeners that keep local lists of the "operators" and "bok_panel" nodes, so every
 * handler reads whatever the latest snapshot left there, and finds empty lists until the first
 * snapshot arrives. Bottom-bar taps dial a stored USSD code for the current operator through
 * RunUssd, open settings, or push and pop a ContactFragment over the root MainFragment. Toolbar
 * taps open a NewsFragment, or read one info entry per tab state above -1 and show it in a dialog.
 * The saved language is applied as the locale in onCreate and onResume, and onResume, changeUI and
 * changeTitles relabel the drawer, header and toolbar for an operator index from 0 to 4.
 */
package uz.pdp.ussdplusuz.activites;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.fragments.ContactFragment;
import uz.pdp.ussdplusuz.fragments.MainFragment;
import uz.pdp.ussdplusuz.fragments.NewsFragment;
import uz.pdp.ussdplusuz.models.MenuData;
import uz.pdp.ussdplusuz.models.NetworkData;
import uz.pdp.ussdplusuz.models.NewsData;
import uz.pdp.ussdplusuz.models.OperatorData;
import uz.pdp.ussdplusuz.utils.RunUssd;
import uz.pdp.ussdplusuz.utils.SharePreference;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView description;
    ImageView nav_header;
    /**
     * Tab indexes read only by the warning item: a value above -1 picks the entry at that index in
     * the order-sorted list of its category, and -1 skips that category. They are static, so any
     * code in the app reads and writes the same values.
     */
    public static int minuteTabState = -1;
    public static int smsTabState = -1;
    public static int networkTabState = -1;
    public static int serviceTabState = -1;
    /**
     * Index into operatorKeys, operatorColors, balansList and networkList, and the value the title
     * and description switches test against 0 to 4. As a static int it starts at 0 and keeps its
     * value across instances of this activity.
     */
    public static int positionCompany;
    BottomNavigationView bottomNavigationView;
    MainFragment mainFragment;
    Bundle bundle;
    NavigationView navigationView;
    View headerView;
    MenuItem warning;
    MenuItem telegram;
    MenuItem news;
    /**
     * The node listeners below stay attached until removed, so reassigning the databaseReference
     * field later drops only the handle, not the listener.
     */
    private FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference, databaseReferenceMenu, databaseReferenceNews;
    /**
     * Used to build both the store link that is shared and the link that opens the rating page.
     */
    private String packageName = "uz.pdp.ussdplusuz";
    /**
     * Entries of the "bok_panel" node in snapshot order; positions 0, 1 and 2 are read by the
     * drawer and toolbar handlers.
     */
    private ArrayList<MenuData> menuData = new ArrayList<>();
    private ArrayList<OperatorData> operatorData = new ArrayList<>();
    private ArrayList<String> operatorList = new ArrayList<>();
    private ArrayList<String> operatorKeys = new ArrayList<>();
    private ArrayList<Integer> operatorColors = new ArrayList<>();
    /**
     * Both lists get one entry per child of "operators", in snapshot order, and positionCompany
     * indexes them directly. The lookups therefore depend on the children arriving in the same
     * order as operatorKeys.
     */
    private ArrayList<String> balansList = new ArrayList<>();
    private ArrayList<String> networkList = new ArrayList<>();
    /**
     * Set by the first back press at the root and cleared 2000 ms later; a second press while it
     * is set leaves the activity.
     */
    private boolean backPressedToExitOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        description = findViewById(R.id.description);


        databaseReference = database.getReference("operators");
        // keepSynced keeps a local copy of this node up to date, so later reads of it can be
        // served from the local copy.
        databaseReference.keepSynced(true);
        // Each change event refills balansList and networkList.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the lists rather than add to them;
                // without it every change event would add the operators a second time.
                balansList.clear();
                networkList.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // getValue maps the child to an OperatorData once per call, so each child is
                    // converted twice, once for each list.
                    balansList.add(ds.getValue(OperatorData.class).getBalans());
                    networkList.add(ds.getValue(OperatorData.class).getNetworkUssd());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // operator keys with their brand colors, indexed by positionCompany
        operatorKeys.add("-LD1_AAA9Bh0PCVFpOeZ");
        // getColor resolves the resource to an ARGB int at this moment, and that int is what the
        // ContactFragment bundle later receives.
        operatorColors.add(getResources().getColor(R.color.uzmobile));
        operatorKeys.add("-LD1_AaERV74AKKEIEsF");
        operatorColors.add(getResources().getColor(R.color.ums));
        operatorKeys.add("-LD1_K8RMsZJnkV2PwC-");
        operatorColors.add(getResources().getColor(R.color.ucell));
        operatorKeys.add("-LD1_XsYwmNJE5jtC3VM");
        operatorColors.add(getResources().getColor(R.color.beeline));
        operatorKeys.add("asdsaSAdasd");
        operatorColors.add(getResources().getColor(R.color.perfectum));

        // Display names in the same index order as operatorKeys, so index 0 to 4 names the same
        // operator in both lists.
        operatorList.add("UZMOBILE");
        operatorList.add("UMS");
        operatorList.add("UCELL");
        operatorList.add("BEELINE");
        operatorList.add("PERFECTUM");

        toolbar = findViewById(R.id.toolbar);
        // The menu is inflated into the toolbar before it becomes the action bar. The title set
        // here is replaced in onResume from positionCompany.
        toolbar.inflateMenu(R.menu.main);
        toolbar.setTitle("UMS");
        setSupportActionBar(toolbar);

        // Asks for the phone-state and call permissions up front, since the balance and internet
        // items place USSD calls through RunUssd.
        requestPermissions();

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links drawer open and close to the toolbar's navigation button. syncState
        // sets the indicator to match whether the drawer is open now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Replaces the toggle's default indicator with a custom drawable; tapping it still goes
        // through the toggle.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_left);
        navigationView = findViewById(R.id.nav_view);
        // A null tint list shows the drawer icons in their own colours instead of one tint.
        navigationView.setItemIconTintList(null);

        databaseReferenceMenu = database.getReference("bok_panel");
        databaseReferenceMenu.keepSynced(true);
        databaseReferenceMenu.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The new list is built before menuData is cleared, so menuData keeps its old
                // entries until the whole snapshot has been read.
                List<MenuData> list = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    list.add(ds.getValue(MenuData.class));

                }
                menuData.clear();
                menuData.addAll(list);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        navigationView.setNavigationItemSelectedListener((menuItem) -> {
            switch (menuItem.getItemId()) {
                case R.id.telegram:
                    // Index 0 of the "bok_panel" list is the channel link, index 1 the contact
                    // address and index 2 the about text. Each item does nothing until the list
                    // holds its entry; the null check covers a stored null entry.
                    if (menuData.size() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(menuData.get(0) != null ? menuData.get(0).getUrl() : ""));
                        startActivity(intent);
                    }
                    break;

                case R.id.share:
                    // Opens the system share chooser with a plain-text store link to this app.
                    ShareCompat.IntentBuilder.from(this)
                            .setType("text/plain")
                            .setChooserTitle(getResources().getString(R.string.share))
                            .setText("http://play.google.com/store/apps/details?id=" + packageName)
                            .startChooser();
                    break;

                case R.id.baholash:
                    // Tries the market: scheme first, which a store app handles. NO_HISTORY keeps
                    // that screen out of the back stack once the user leaves it.
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    break;
                case R.id.boglanish:
                    AlertDialog.Builder email = new AlertDialog.Builder(this);
                    email.setTitle(getResources().getString(R.string.boglanish));
                    // The shown address and the mailto target both come from entry 1's url. With
                    // fewer than two entries, or a null entry, both fall back to an empty string.
                    email.setMessage("Email:" + (menuData.size() > 1 && menuData.get(1) != null ? menuData.get(1).getUrl() : ""));
                    email.setNegativeButton(getResources().getString(R.string.orqaga), null);
                    // Only the positive button sends anything: it hands a mailto: URI to any app
                    // that views it. The negative button just closes the dialog.
                    email.setPositiveButton(getResources().getString(R.string.send_message), (dialogInterface, i) -> {
                        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                        emailIntent.setData(Uri.parse("mailto:" + (menuData.size() > 1 && menuData.get(1) != null ? menuData.get(1).getUrl() : "")));
                        startActivity(emailIntent);
                    });
                    email.show();
                    break;

                case R.id.about:
                    AlertDialog.Builder about = new AlertDialog.Builder(this);
                    about.setTitle(getResources().getString(R.string.about));
                    // localized text when present, otherwise the default one
                    String aboutText = menuData.size() > 2 && menuData.get(2) != null ? menuData.get(2).getUrl() : "";
                    // Only "ru" and "uz" switch to the urlRu and urlKr texts, and only when that
                    // text is non-null. Any other language keeps the default url text.
                    if (SharePreference.getInstance(this).getLang().equals("ru") && menuData.size() > 2 && menuData.get(2).getUrlRu() != null) {
                        aboutText = menuData.get(2).getUrlRu();
                    }
                    if (SharePreference.getInstance(this).getLang().equals("uz") && menuData.size() > 2 && menuData.get(2).getUrlKr() != null) {
                        aboutText = menuData.get(2).getUrlKr();
                    }
                    about.setMessage(aboutText);
                    about.setNegativeButton(getResources().getString(R.string.orqaga), null);
                    about.show();
                    break;

            }
            // The drawer closes after every item, including ids that match no case. Returning true
            // marks the item as selected.
            drawerLayout.closeDrawers();

            return true;
        });
        // The pdp view closes the drawer before opening a fixed link in whichever app views it.
        findViewById(R.id.pdp).setOnClickListener((view) -> {
            drawerLayout.closeDrawers();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://t.me/ExampleChannel"));
            startActivity(intent);

        });

        // A second listener on "operators" keeps whole OperatorData records, beside the balance
        // and network strings kept by the first.
        databaseReference = database.getReference("operators");
        databaseReference.keepSynced(true);
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<OperatorData> list = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    list.add(ds.getValue(OperatorData.class));
                }
                operatorData.clear();
                operatorData.addAll(list);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Applies the saved language to the resources before the fragment and the handlers below
        // read strings.
        setLocale();

        // replace without addToBackStack makes MainFragment the root. Every other fragment is
        // added over it with addToBackStack, so a back-stack count of 0 means only the root is
        // showing.
        mainFragment = new MainFragment();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container, mainFragment).
                commit();

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener((navigationView) -> {
            switch (navigationView.getItemId()) {

                // popBackStack is asynchronous and each call queues one pop. With two entries, two
                // pops are queued and MainFragment is left.
                case R.id.home:
                    FragmentManager fragmentManager5 = getSupportFragmentManager();
                    int backCount2 = fragmentManager5.getBackStackEntryCount();

                    if (backCount2 > 0) {
                        for (int i = 0; i < backCount2; i++) {
                            fragmentManager5.popBackStack();
                        }
                    }
                    break;

                case R.id.settings:
                    // Each entry is popped by its id, inclusive, before settings starts. Because
                    // the pops only run later, getBackStackEntryAt(i) still sees the full stack
                    // during the loop.
                    int backCount = getSupportFragmentManager().getBackStackEntryCount();
                    for (int i = 0; i < backCount; i++) {
                        int backId = getSupportFragmentManager().getBackStackEntryAt(i).getId();
                        getSupportFragmentManager().popBackStack(backId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                    break;

                case R.id.balans:
                    // Does nothing until the listener has filled enough entries. For example,
                    // positionCompany 3 needs at least 4 balance codes.
                    if (balansList.size() > positionCompany) {
                        RunUssd.call(this, balansList.get(positionCompany));
                    }
                    break;

                case R.id.internet:
                    if (networkList.size() > positionCompany) {
                        RunUssd.call(this, networkList.get(positionCompany));
                    }
                    break;

                // Acts as a toggle. If anything is stacked over the root it pops all of it;
                // otherwise it adds a ContactFragment for the current operator.
                case R.id.operator:
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    int backCount1 = fragmentManager.getBackStackEntryCount();

                    if (backCount1 > 0) {
                        for (int i = 0; i < backCount1; i++) {
                            fragmentManager.popBackStack();
                        }
                    } else {
                        ContactFragment contactFragment = new ContactFragment();
                        bundle = new Bundle();
                        // The key and colour come from the same positionCompany index; for
                        // example, 2 sends the third key and the third colour.
                        bundle.putString("operatorKey", operatorKeys.get(positionCompany));
                        bundle.putInt("operatorColor", operatorColors.get(positionCompany));
                        contactFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.container, contactFragment);
                        // The fragment's toString is used as the back-stack entry name, so each
                        // entry gets its own name.
                        fragmentTransaction.addToBackStack(contactFragment.toString());
                        fragmentTransaction.commit();
                    }
                    break;

            }
            return true;
        });

        SharePreference.getInstance(this).getTarget();
        headerView = navigationView.getHeaderView(0);
        nav_header = navigationView.findViewById(R.id.nav_header);


    }

    /**
     * Back first closes an open drawer. Next it pops one stacked fragment. Only at the root does
     * it need two presses within 2 seconds to exit: a press at 0 s shows the toast, a press at 1.5
     * s exits, but a press at 2.5 s shows the toast again.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (backPressedToExitOnce) {
                    super.onBackPressed();
                } else {
                    backPressedToExitOnce = true;
                    Toast.makeText(this, getResources().getString(R.string.ask_exit), Toast.LENGTH_SHORT).show();
                    // The no-argument Handler posts to the calling thread's looper, so the reset
                    // runs on the main thread after 2000 ms.
                    new Handler().postDelayed(() -> backPressedToExitOnce = false, 2000);
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Caches the three toolbar items that changeMenuItem and showMenuItem toggle. Those two
     * methods need this to have run first, because before it the fields are null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        warning = menu.findItem(R.id.warning);
        telegram = menu.findItem(R.id.telegram);
        news = menu.findItem(R.id.news);

        showMenuItem();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Switches the toolbar to the warning-only state; showMenuItem restores the telegram and news
     * items, which is also the state the menu is created in.
     */
    public void changeMenuItem() {
        warning.setVisible(true);
        telegram.setVisible(false);
        news.setVisible(false);
    }

    public void showMenuItem() {
        warning.setVisible(false);
        telegram.setVisible(true);
        news.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same behaviour as the drawer's telegram item: entry 0's url, and nothing until menuData
        // has an entry.
        if (item.getItemId() == R.id.telegram) {
            if (menuData.size() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(menuData.get(0) != null ? menuData.get(0).getUrl() : ""));
                startActivity(intent);
            }
        } else if (item.getItemId() == R.id.news) {
            // One pop is queued before the add. Fragment transactions run in the order they are
            // queued, so a fragment already on top is replaced instead of stacked under the news
            // one.
            Bundle bundle = new Bundle();
            getSupportFragmentManager().popBackStack();
            bundle.putInt("operator", positionCompany);
            NewsFragment fragment = new NewsFragment();
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, fragment);
            fragmentTransaction.addToBackStack(fragment.toString());
            fragmentTransaction.commit();
        } else if (item.getItemId() == R.id.warning) {
            if (networkTabState > -1) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // Each tap reads this path once and shows one dialog; the reference field is
                // replaced.
                databaseReference = database.getReference("operators/" + operatorKeys.get(positionCompany) + "/network");
                databaseReference.keepSynced(true);
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList<NetworkData> list = new ArrayList<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            list.add(ds.getValue(NetworkData.class));
                        }
                        // Sorting parses order as an int, so "2" comes before "10", unlike string
                        // order. Each order must be decimal text, or Integer.parseInt throws
                        // NumberFormatException.
                        Collections.sort(list, (o1, o2) -> {
                            return Integer.compare(Integer.parseInt(o1.getOrder()), Integer.parseInt(o2.getOrder()));
                        });
                        // The tab state is a position in the sorted list. For example, state 2
                        // needs at least 3 entries; otherwise the not-found message is shown.
                        if (list.size() > networkTabState) {
                            // Only "en", "ru" and "uz" pick an info field. Any other language
                            // leaves the dialog with no message, only the OK button.
                            String s = SharePreference.getInstance(MainActivity.this).getLang();
                            if (s.equals("en")) {
                                alertDialog.setMessage(list.get(networkTabState).getInfo());
                            } else if (s.equals("ru")) {
                                alertDialog.setMessage(list.get(networkTabState).getInfoRu());
                            } else if (s.equals("uz")) {
                                alertDialog.setMessage(list.get(networkTabState).getInfoKr());
                            }
                            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            alertDialog.show();
                        } else {
                            alertDialog.setMessage(R.string.malumotlar_topilmadi);
                            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
            // Same read, sort and lookup as the network branch, on the services node indexed by
            // serviceTabState.
            if (serviceTabState > -1) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                databaseReference = database.getReference("operators/" + operatorKeys.get(positionCompany) + "/services");
                databaseReference.keepSynced(true);
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList<NetworkData> list = new ArrayList<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            list.add(ds.getValue(NetworkData.class));
                        }
                        Collections.sort(list, (o1, o2) -> {
                            return Integer.compare(Integer.parseInt(o1.getOrder()), Integer.parseInt(o2.getOrder()));
                        });
                        if (list.size() > serviceTabState) {
                            String s = SharePreference.getInstance(MainActivity.this).getLang();
                            if (s.equals("en")) {
                                alertDialog.setMessage(list.get(serviceTabState).getInfo());
                            } else if (s.equals("ru")) {
                                alertDialog.setMessage(list.get(serviceTabState).getInfoRu());
                            } else if (s.equals("uz")) {
                                alertDialog.setMessage(list.get(serviceTabState).getInfoKr());
                            }
                            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            alertDialog.show();
                        } else {
                            alertDialog.setMessage(R.string.malumotlar_topilmadi);
                            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
            // Same read, sort and lookup as the network branch, on the sms node indexed by
            // smsTabState.
            if (smsTabState > -1) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                databaseReference = database.getReference("operators/" + operatorKeys.get(positionCompany) + "/sms");
                databaseReference.keepSynced(true);
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList<NetworkData> list = new ArrayList<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            list.add(ds.getValue(NetworkData.class));
                        }
                        Collections.sort(list, (o1, o2) -> {
                            return Integer.compare(Integer.parseInt(o1.getOrder()), Integer.parseInt(o2.getOrder()));
                        });
                        if (list.size() > smsTabState) {
                            String s = SharePreference.getInstance(MainActivity.this).getLang();
                            if (s.equals("en")) {
                                alertDialog.setMessage(list.get(smsTabState).getInfo());
                            } else if (s.equals("ru")) {
                                alertDialog.setMessage(list.get(smsTabState).getInfoRu());
                            } else if (s.equals("uz")) {
                                alertDialog.setMessage(list.get(smsTabState).getInfoKr());
                            }
                            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            alertDialog.show();
                        } else {
                            alertDialog.setMessage(R.string.malumotlar_topilmadi);
                            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
            // Same read, sort and lookup as the network branch, on the minut node indexed by
            // minuteTabState.
            if (minuteTabState > -1) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                databaseReference = database.getReference("operators/" + operatorKeys.get(positionCompany) + "/minut");
                databaseReference.keepSynced(true);
                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList<NetworkData> list = new ArrayList<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            list.add(ds.getValue(NetworkData.class));
                        }
                        Collections.sort(list, (o1, o2) -> {
                            return Integer.compare(Integer.parseInt(o1.getOrder()), Integer.parseInt(o2.getOrder()));
                        });
                        if (list.size() > minuteTabState) {
                            String s = SharePreference.getInstance(MainActivity.this).getLang();
                            if (s.equals("en")) {
                                alertDialog.setMessage(list.get(minuteTabState).getInfo());
                            } else if (s.equals("ru")) {
                                alertDialog.setMessage(list.get(minuteTabState).getInfoRu());
                            } else if (s.equals("uz")) {
                                alertDialog.setMessage(list.get(minuteTabState).getInfoKr());
                            }
                            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            alertDialog.show();
                        } else {
                            alertDialog.setMessage(R.string.malumotlar_topilmadi);
                            alertDialog.setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            });
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request with request
     * code 1. When both are already granted, no request is made.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CALL_PHONE);
        }
        if (permissions.size() != 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }
    }

    private void setLocale() {
        // The saved language code becomes both the JVM default locale and the resources' locale,
        // so getString calls made after this resolve in that language.
        String languageToLoad = SharePreference.getInstance(this).getLang();
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applying the locale again here means a language changed in settings takes effect when
        // the user returns.
        setLocale();


        headerView = navigationView.getHeaderView(0);
        nav_header = navigationView.findViewById(R.id.nav_header);
        TextView desc = headerView.findViewById(R.id.desc);
        // The drawer items are retitled by position 0 to 4, so this relies on the drawer menu
        // keeping that item order.
        navigationView.getMenu().getItem(0).setTitle(getResources().getString(R.string.telegram_kanal));
        navigationView.getMenu().getItem(1).setTitle(getResources().getString(R.string.boglanish));
        navigationView.getMenu().getItem(2).setTitle(getResources().getString(R.string.share));
        navigationView.getMenu().getItem(3).setTitle(getResources().getString(R.string.baholash));
        navigationView.getMenu().getItem(4).setTitle(getResources().getString(R.string.about));
        SharePreference.getInstance(this).getLang();
        // Values of positionCompany outside 0 to 4 leave the title and both descriptions as they
        // were.
        if (positionCompany == 3) {
            toolbar.setTitle("Beeline");
            desc.setText(getResources().getString(R.string.beeline_description));
            description.setText(getResources().getString(R.string.beeline_description));
        } else if (positionCompany == 2) {
            desc.setText(getResources().getString(R.string.ucell_description));
            description.setText(getResources().getString(R.string.ucell_description));
            toolbar.setTitle("Ucell");
        } else if (positionCompany == 4) {
            desc.setText(getResources().getString(R.string.perfectum_description));
            description.setText(getResources().getString(R.string.perfectum_description));
            toolbar.setTitle("Perfectum");
        } else if (positionCompany == 1) {
            desc.setText(getResources().getString(R.string.ums_description));
            description.setText(getResources().getString(R.string.ums_description));
            toolbar.setTitle("UMS");
        } else if (positionCompany == 0) {
            desc.setText(getResources().getString(R.string.uzmobile_description));
            description.setText(getResources().getString(R.string.uzmobile_description));
            toolbar.setTitle("Uz Mobile");
        }

    }

    /**
     * The header background, logo and descriptions are switched for the given position. The "news"
     * node is read once per call and filtered by company, but its result list is local and not
     * kept.
     */
    public void changeUI(int position) {

        databaseReference = database.getReference("news");
        databaseReference.keepSynced(true);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                List<NewsData> list = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    if (ds.getValue(NewsData.class).getCompany().equals(position)) {
                        list.add(ds.getValue(NewsData.class));
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        headerView = navigationView.getHeaderView(0);
        nav_header = navigationView.findViewById(R.id.nav_header);
        View container = headerView.findViewById(R.id.container);
        TextView desc = headerView.findViewById(R.id.desc);
        // Sets the header colour, the logo loaded by Picasso from a drawable, and both
        // descriptions. It does not change positionCompany or the toolbar title, which
        // changeTitles sets.
        if (position == 3) {
            container.setBackgroundColor(getResources().getColor(R.color.beeline));
            Picasso.get().load(R.drawable.beeline).into(nav_header);
            desc.setText(getResources().getString(R.string.beeline_description));
            description.setText(getResources().getString(R.string.beeline_description));
        } else if (position == 2) {
            container.setBackgroundColor(getResources().getColor(R.color.ucell));
            Picasso.get().load(R.drawable.ucell).into(nav_header);
            desc.setText(getResources().getString(R.string.ucell_description));
            description.setText(getResources().getString(R.string.ucell_description));
        } else if (position == 4) {
            container.setBackgroundColor(getResources().getColor(R.color.perfectum));
            Picasso.get().load(R.drawable.perfectum).into(nav_header);
            desc.setText(getResources().getString(R.string.perfectum_description));
            description.setText(getResources().getString(R.string.perfectum_description));
        } else if (position == 1) {
            container.setBackgroundColor(getResources().getColor(R.color.ums));
            if (nav_header != null) {
                Picasso.get().load(R.drawable.ums).into(nav_header);
            }
            desc.setText(getResources().getString(R.string.ums_description));
            description.setText(getResources().getString(R.string.ums_description));
        } else if (position == 0) {
            container.setBackgroundColor(getResources().getColor(R.color.uzmobile));
            Picasso.get().load(R.drawable.uz_mobile).into(nav_header);
            desc.setText(getResources().getString(R.string.uzmobile_description));
            description.setText(getResources().getString(R.string.uzmobile_description));
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // putFragment stores a reference to mainFragment under "fragment". It needs mainFragment
        // to be attached to this fragment manager, or it throws IllegalStateException.
        getSupportFragmentManager().putFragment(outState, "fragment", mainFragment);
    }

    /**
     * Sets any text as the title; changeTitles puts back the title for the current operator.
     */
    public void changeToolbar(String text) {
        toolbar.setTitle(text);
    }

    public void changeTitles() {
        // The five indexes are mutually exclusive, so at most one title is set; an index outside 0
        // to 4 leaves the title unchanged.
        if (positionCompany == 1) {
            toolbar.setTitle("UMS");
        } else if (positionCompany == 0) {
            toolbar.setTitle("Uz Mobile");
        }
        if (positionCompany == 2) {
            toolbar.setTitle("Ucell");
        }
        if (positionCompany == 3) {
            toolbar.setTitle("Beeline");
        }
        if (positionCompany == 4) {
            toolbar.setTitle("Perfectum");
        }
    }
}
