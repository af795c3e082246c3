/*
 * Drives MainActivity through the AppTest harness and checks what the user would see or launch:
 * the title and styling after wheel taps, the intents from the toolbar, drawer and bottom bar, the
 * dialogs, and the back-button sequence. Each test begins over the database that startApp copies,
 * except the one that restarts over a missing file. nextStarted removes one started intent per
 * call, so each check takes the intent fired by the action just before it.
 */
package uz.pdp.ussdplusuz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uz.pdp.ussdplusuz.activites.MainActivity;
import uz.pdp.ussdplusuz.activites.SettingsActivity;

public class MainScreenTest extends AppTest {
    /**
     * Expected both as the share text and as the web page that rating opens when no store app can
     * take the market link.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=uz.pdp.ussdplusuz";

    private String title() {
        return ((Toolbar) view(R.id.toolbar)).getTitle().toString();
    }

    private int backStack() {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Runs the drawer menu action as if it were tapped, without opening the drawer; idle then lets
     * any posted work finish.
     */
    private void drawer(int id) {
        ((NavigationView) view(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Reads the message view of the dialog shown most recently, as ShadowDialog tracks it.
     */
    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void wheelTapSelectsTheOperatorAndRestylesTheScreen() {
        // Index 4 is the last of the five positions that tapWheel spaces 2π/5 apart. The title,
        // both description views, the drawer header colour and the fourth label should all follow
        // the operator chosen.
        tapWheel(4);
        assertEquals(4, MainActivity.positionCompany);
        assertEquals("Perfectum", title());
        assertEquals(activity.getString(R.string.perfectum_description), text(R.id.description));
        assertEquals(activity.getString(R.string.perfectum_description), text(R.id.desc));
        NavigationView nav = view(R.id.nav_view);
        assertEquals(activity.getColor(R.color.perfectum),
                ((ColorDrawable) nav.getHeaderView(0).getBackground()).getColor());
        assertEquals(activity.getString(R.string.qushimcha_malumotlar), text(R.id.text4));

        // A second tap must restyle the screen again; text4's label differs between the two
        // positions.
        tapWheel(2);
        assertEquals(2, MainActivity.positionCompany);
        assertEquals("Ucell", title());
        assertEquals(activity.getString(R.string.daqiqa), text(R.id.text4));
    }

    @Test
    public void toolbarTelegramOpensTheChannelAndNewsListsTheOperatorsNewsNewestFirst() {
        // Runs the options-menu item directly, without opening the menu.
        shadowOf(activity).clickMenuItem(R.id.telegram);
        assertEquals("https://t.me/TestChannel", nextStarted().getDataString());

        shadowOf(activity).clickMenuItem(R.id.news);
        idle();
        assertEquals(activity.getString(R.string.yangiliklar), title());
        // items lays the list out at 1000 by 4000, so both rows exist as children; "New" must come
        // before "Old".
        assertArrayEquals(new String[]{"New", "Old"}, items(view(R.id.list), R.id.title));
    }

    @Test
    public void drawerTelegramShareRateContactAboutAndFooter() {
        drawer(R.id.telegram);
        assertEquals("https://t.me/TestChannel", nextStarted().getDataString());

        drawer(R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, so the text is read from the inner
        // intent.
        assertEquals(STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        drawer(R.id.baholash);
        assertEquals("market://details?id=uz.pdp.ussdplusuz", nextStarted().getDataString());

        drawer(R.id.boglanish);
        assertEquals("Email:test@example.com", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button should open a mailto intent for the same address the
        // message shows.
        assertEquals("mailto:test@example.com", nextStarted().getDataString());

        drawer(R.id.about);
        assertEquals("About", dialogMessage());

        click(R.id.pdp);
        assertEquals("https://t.me/ExampleChannel", nextStarted().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        // With activity checks on, an intent that nothing resolves can't start, and only the
        // browser registered below resolves anything. The market link therefore fails and the
        // store web page must be opened instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);

        drawer(R.id.baholash);
        assertEquals(STORE, nextStarted().getDataString());
    }

    @Test
    public void bottomBalanceAndInternetDialTheSelectedOperatorsCodes() {
        tapWheel(1);
        bottom(R.id.balans);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The '#' arrives as %23 because RunUssd encodes it before building the tel: URI.
        assertEquals("tel:*200%23", call.getDataString());
        bottom(R.id.internet);
        assertEquals("tel:*202%23", nextStarted().getDataString());
    }

    @Test
    public void dialButtonsAndPanelItemsDoNothingUntilTheirDataHasLoaded() {
        // Restarting over a path with no file means no data loads, so every dial and link action
        // below must start nothing.
        start("/nonexistent/database.json");
        bottom(R.id.balans);
        bottom(R.id.internet);
        drawer(R.id.telegram);
        shadowOf(activity).clickMenuItem(R.id.telegram);
        // A single check is enough, since any intent fired by the four actions above would come
        // out first.
        assertNull(nextStarted());
        drawer(R.id.boglanish);
        // Only the fixed label remains when no address has loaded.
        assertEquals("Email:", dialogMessage());
        drawer(R.id.about);
        assertEquals("", dialogMessage());
    }

    @Test
    public void bottomOperatorTogglesContactsHomeClearsTheStackSettingsOpens() {
        bottom(R.id.operator);
        // The operator button pushes one entry, and pressing it again pops it, so it works as a
        // toggle.
        assertEquals(1, backStack());
        assertArrayEquals(new String[]{"Call centre"}, items(view(R.id.list), R.id.name));
        bottom(R.id.operator);
        assertEquals(0, backStack());

        click(R.id.ussd);
        shadowOf(activity).clickMenuItem(R.id.news);
        idle();
        // After the USSD button and the news item the stack holds one entry, and the tariff button
        // adds a second; home must empty it at any depth.
        assertEquals(1, backStack());
        click(R.id.tarif);
        assertEquals(2, backStack());
        bottom(R.id.home);
        assertEquals(0, backStack());

        bottom(R.id.settings);
        // Settings starts a separate activity rather than pushing a fragment.
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenPopsThenAsksThenLeaves() {
        DrawerLayout drawer = view(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // the drawer slides shut frame by frame, as the host draws it
        for (int frame = 0; frame < 60; frame++) {
            // Sixty 16 ms steps give the close animation about a second, and computeScroll
            // advances the drawer on each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing the drawer must not count as the first of the two exit presses, so no toast is
        // shown.
        assertNull(ShadowToast.getTextOfLatestToast());

        click(R.id.ussd);
        activity.onBackPressed();
        idle();
        // Popping the stack also shows no toast and keeps the activity open.
        assertEquals(0, backStack());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // On an empty stack the first press only warns, and the second press within the window
        // finishes the activity.
        assertEquals(activity.getString(R.string.ask_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsAsksAgain() {
        activity.onBackPressed();
        // 2001 ms is just past two seconds, so the second press counts as a first press again: it
        // shows a second toast instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
