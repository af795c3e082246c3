/*
 * Walks each operator screen reached from the main tiles: USSD codes, tariffs, internet, minutes,
 * SMS and services. Each test reads the shown list names, tab titles and toolbar menu state, then
 * taps rows or the balance button and compares the tel: URI dialled, and opens the info dialog
 * from the toolbar. The helpers read these from the views that are current at the moment of the
 * call, so they follow whatever screen the last tap opened. The last tests leave screens early,
 * count the remaining fragments, and rebuild pager adapters from a Parcel to check they show the
 * same packages.
 */
package uz.pdp.ussdplusuz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import uz.pdp.ussdplusuz.adapters.NetworkPagerAdapter;
import uz.pdp.ussdplusuz.adapters.ServicePagerAdapter;
import uz.pdp.ussdplusuz.fragments.NetworkListFragment;
import uz.pdp.ussdplusuz.fragments.ServiceListFragment;

public class OperatorScreensTest extends AppTest {

    private RecyclerView list() {
        return view(R.id.list);
    }

    /**
     * Gives the data URI of the intent that nextStarted returns; in it the '#' of a USSD code is
     * percent-encoded, so *150# reads as "tel:*150%23".
     */
    private String dialled() {
        return nextStarted().getDataString();
    }

    /**
     * Titles in tab order; a screen with no tabs gives an empty array, which the minutes test
     * below relies on.
     */
    private String[] tabs() {
        TabLayout tab = view(R.id.tab);
        String[] titles = new String[tab.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tab.getTabAt(i).getText().toString();
        }
        return titles;
    }

    /**
     * Opens the dialog from the toolbar's warning item and reads its message view; it takes the
     * latest dialog, so it reads whatever dialog opened last.
     */
    private String info() {
        shadowOf(activity).clickMenuItem(R.id.warning);
        idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Menu.findItem returns null for an item not in the menu, so an id missing from the toolbar
     * fails here with a NullPointerException.
     */
    private boolean shown(int item) {
        return ((Toolbar) view(R.id.toolbar)).getMenu().findItem(item).isVisible();
    }

    @Test
    public void ussdCodesListInTheOperatorColourAndDialOnTap() {
        click(R.id.ussd);
        assertEquals(activity.getString(R.string.ussd_kodlar), ((Toolbar) view(R.id.toolbar)).getTitle().toString());
        assertArrayEquals(new String[]{"Balance", "My number"}, items(list(), R.id.name));
        // The second row's line view is filled with the operator's colour resource, checked
        // through its ColorDrawable.
        View item = list().getChildAt(1);
        assertEquals(activity.getColor(R.color.uzmobile), ((ColorDrawable) item.findViewById(R.id.line).getBackground()).getColor());
        item.performClick();
        assertEquals("tel:*150%23", dialled());
    }

    @Test
    public void tariffButtonDialsItsCode() {
        click(R.id.tarif);
        assertArrayEquals(new String[]{"Start"}, items(list(), R.id.name));
        // The tariff row dials from its own button, not from a tap on the row.
        list().getChildAt(0).findViewById(R.id.button).performClick();
        assertEquals("tel:*111*1%23", dialled());
    }

    @Test
    public void internetShowsGroupsAsTabsDialsPackagesAndTheBalanceAndInfoFollowsTheTab() {
        click(R.id.netword);
        // While the internet screen is open the toolbar shows only the warning item; after going
        // back (100 to 101) it is the other way round.
        assertTrue(shown(R.id.warning));
        assertFalse(shown(R.id.telegram) || shown(R.id.news));
        // the group without packages gives no page
        assertArrayEquals(new String[]{"Kunlik", "Haftalik"}, tabs());
        assertArrayEquals(new String[]{"1 GB", "2 GB"}, items(list(), R.id.name));
        list().getChildAt(1).performClick();
        assertEquals("tel:*171*2%23", dialled());
        // The balance button dials a fixed code for the screen, apart from the package rows.
        click(R.id.control_btn);
        assertEquals("tel:*102%23", dialled());

        // tabs and the info dialog agree through the numeric order (9 before 10)
        assertEquals("Day info", info());
        ((ViewPager) view(R.id.pager)).setCurrentItem(1);
        idle();
        assertEquals("Week info", info());

        // Going back restores the main screen's title as well as its menu.
        activity.onBackPressed();
        idle();
        assertTrue(shown(R.id.telegram) && shown(R.id.news));
        assertFalse(shown(R.id.warning));
        assertEquals("Uz Mobile", ((Toolbar) view(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void minutesListAndDialTheMinuteBalance() {
        click(R.id.daqiqa);
        assertArrayEquals(new String[]{"Daqiqa"}, tabs());
        assertArrayEquals(new String[]{"100 min"}, items(list(), R.id.name));
        click(R.id.control_btn);
        assertEquals("tel:*103%23", dialled());
        assertEquals("Minute info", info());
    }

    @Test
    public void minutesHideTheButtonForPerfectumAndInfoWithoutGroupsSaysNothingFound() {
        // Selects the wheel item at index 4, an operator whose minutes screen has no groups.
        tapWheel(4);
        click(R.id.daqiqa);
        assertEquals(View.GONE, view(R.id.control_btn).getVisibility());
        assertEquals(0, tabs().length);
        // With no groups to match, the info dialog falls back to the not-found string.
        assertEquals(activity.getString(R.string.malumotlar_topilmadi), info());
    }

    @Test
    public void smsListDialsPackagesAndTheSmsBalance() {
        click(R.id.sms);
        assertArrayEquals(new String[]{"SMS"}, tabs());
        list().getChildAt(0).performClick();
        assertEquals("tel:*191*1%23", dialled());
        click(R.id.control_btn);
        assertEquals("tel:*104%23", dialled());
        assertEquals("SMS info", info());
    }

    @Test
    public void servicesListWithoutABalanceButton() {
        click(R.id.xizmatlar);
        assertArrayEquals(new String[]{"Xizmat"}, tabs());
        assertArrayEquals(new String[]{"Antivirus"}, items(list(), R.id.name));
        // The services layout has no balance button at all, so the lookup is null rather than a
        // GONE view.
        assertNull(view(R.id.control_btn));
        assertEquals("Service info", info());
    }

    @Test
    public void leavingAScreenBeforeItsDataArrivesIsSafe() {
        // Each screen is opened and left with its fragment transactions run at once but before
        // idle(), so any data posted to the main looper meets a screen that has already gone; the
        // test passes if nothing fails and the main title is back.
        for (int tile : new int[]{R.id.netword, R.id.daqiqa, R.id.sms, R.id.xizmatlar}) {
            view(tile).performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
            activity.onBackPressed();
            activity.getSupportFragmentManager().executePendingTransactions();
            idle();
        }
        assertEquals("Uz Mobile", ((Toolbar) view(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void packagePagesLeaveWithTheirScreen() {
        for (int tile : new int[]{R.id.netword, R.id.daqiqa, R.id.sms, R.id.xizmatlar}) {
            click(tile);
            activity.onBackPressed();
            idle();
        }
        // After four open-and-back cycles only one fragment remains, so the pages inside each
        // screen's pager leave the manager with their screen.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void packagePagesRebuiltFromAParcelShowTheSamePackages() {
        click(R.id.netword);
        String[] network = items(list(), R.id.name);
        // The list's adapter is written to a Parcel and rebuilt through CREATOR; a page made from
        // the copy must list the same names as the original.
        NetworkPagerAdapter networkCopy = NetworkPagerAdapter.CREATOR.createFromParcel(parcel(list().getAdapter()));
        assertArrayEquals(network, shownBy(NetworkListFragment.getInstance(networkCopy)));

        activity.onBackPressed();
        click(R.id.sms);
        String[] sms = items(list(), R.id.name);
        ServicePagerAdapter smsCopy = ServicePagerAdapter.CREATOR.createFromParcel(parcel(list().getAdapter()));
        assertArrayEquals(sms, shownBy(ServiceListFragment.getInstance(smsCopy)));
    }

    private static Parcel parcel(RecyclerView.Adapter<?> adapter) {
        Parcel parcel = Parcel.obtain();
        ((NetworkPagerAdapter) adapter).writeToParcel(parcel, 0);
        // Rewinding to 0 makes createFromParcel read from the start; otherwise reading would begin
        // past the written data.
        parcel.setDataPosition(0);
        return parcel;
    }

    /** The package names that the page shows, hosted for a moment over the screen. */
    private String[] shownBy(Fragment page) {
        // commitNow adds the page at once, so its view exists to be read; removing it the same way
        // keeps it off the container afterwards.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, page).commitNow();
        String[] names = items(page.getView().findViewById(R.id.list), R.id.name);
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        return names;
    }
}
