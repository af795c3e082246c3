/*
 * Checks the activity that AppTest provides right after start: operator zero's title, the same
 * description in both description views, the six tile labels in order, and that phone-call and
 * phone-state permissions were requested.
 */
package uz.pdp.ussdplusuz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheMainScreenForOperatorZero() {
        assertEquals("Uz Mobile", ((Toolbar) view(R.id.toolbar)).getTitle().toString());
        String description = activity.getString(R.string.uzmobile_description);
        assertEquals(description, text(R.id.description));
        assertEquals(description, text(R.id.desc));
        assertArrayEquals(new String[]{"USSD kodlar", "Internet paketlar", "Tarif rejalari", "Daqiqalar", "SMS", "Xizmatlar"},
                new String[]{text(R.id.text1), text(R.id.text2), text(R.id.text3), text(R.id.text4), text(R.id.text5), text(R.id.text6)});
        // containsAll lets the request hold the two permissions in any order, with others beside
        // them; only the last request is seen.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)));
    }
}
