package uz.pdp.ussdplusuz.activites;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import uz.pdp.ussdplusuz.R;
import uz.pdp.ussdplusuz.utils.SharePreference;

/**
 * Language choice. The choice is only stored here; MainActivity applies it in onResume when the
 * user comes back.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        SharePreference preference = SharePreference.getInstance(this);
        RadioGroup languages = findViewById(R.id.languages);
        String lang = preference.getLang();
        if (lang.equals("ru")) {
            languages.check(R.id.lang_ru);
        } else if (lang.equals("uz")) {
            languages.check(R.id.lang_uz);
        } else {
            languages.check(R.id.lang_en);
        }

        // Set after the initial check, so opening the screen stores nothing.
        languages.setOnCheckedChangeListener((group, checkedId) -> {
            // An id outside the three buttons, such as -1 after a cleared check, stores nothing.
            if (checkedId == R.id.lang_ru) {
                // Each tap stores the choice at once; the screen has no save step.
                preference.setLang("ru");
            } else if (checkedId == R.id.lang_uz) {
                preference.setLang("uz");
            } else if (checkedId == R.id.lang_en) {
                preference.setLang("en");
            }
        });
    }
}
