/*
 * Drives SettingsActivity, built from the intent that the main screen's bottom settings item
 * starts. One test checks that the stored language and the checked radio button are "en" before
 * any choice. The other picks Russian while the main activity is stopped, brings the main activity
 * back, and checks its menu, texts, internet tabs, info and about dialogs, then checks that
 * reopened settings show Russian as chosen.
 */
package uz.pdp.ussdplusuz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import uz.pdp.ussdplusuz.activites.SettingsActivity;
import uz.pdp.ussdplusuz.utils.SharePreference;

public class SettingsTest extends AppTest {

    /**
     * Builds the settings activity from the intent the main activity started, so it gets whatever
     * extras that intent carries.
     */
    private ActivityController<SettingsActivity> openSettings() {
        bottom(R.id.settings);
        return Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup();
    }

    @Test
    public void theStoredLanguageIsUzbekLatinUntilChosen() {
        assertEquals("en", SharePreference.getInstance(activity).getLang());
        RadioGroup languages = openSettings().get().findViewById(R.id.languages);
        assertEquals(R.id.lang_en, languages.getCheckedRadioButtonId());
        // Opening settings leaves the stored value unchanged.
        assertEquals("en", SharePreference.getInstance(activity).getLang());
    }

    @Test
    public void choosingRussianTurnsTheMainScreenAndItsDataRussian() {
        ActivityController<SettingsActivity> settings = openSettings();
        // The main activity is stopped before the choice, as it would be while settings cover it.
        controller.pause().stop();
        settings.get().findViewById(R.id.lang_ru).performClick();
        settings.pause().stop().destroy();
        // Only restart and resume follow, so the Russian strings below must be applied without
        // recreating the activity.
        controller.restart().resume();
        idle();

        NavigationView nav = view(R.id.nav_view);
        assertEquals("Telegram-канал", nav.getMenu().getItem(0).getTitle().toString());
        assertEquals("Uzmobile — государственный оператор мобильной связи Узбекистана", text(R.id.description));
        assertEquals("USSD-коды", text(R.id.text1));
        assertEquals("Минуты", text(R.id.text4));

        click(R.id.netword);
        TabLayout tab = view(R.id.tab);
        assertArrayEquals(new String[]{"Суточные", "Недельные"},
                new String[]{tab.getTabAt(0).getText().toString(), tab.getTabAt(1).getText().toString()});
        shadowOf(activity).clickMenuItem(R.id.warning);
        idle();
        assertEquals("Сутки", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        nav.getMenu().performIdentifierAction(R.id.about, 0);
        assertEquals("О программе", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // A second settings screen shows the stored choice checked.
        RadioGroup languages = openSettings().get().findViewById(R.id.languages);
        assertEquals(R.id.lang_ru, languages.getCheckedRadioButtonId());
    }
}
