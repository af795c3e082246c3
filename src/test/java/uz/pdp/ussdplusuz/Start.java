/*
 * Prints, without asserting anything, what the main screen shows after MainActivity is built under
 * Robolectric: the toolbar title, the description and the six tile labels.
 */
package uz.pdp.ussdplusuz;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uz.pdp.ussdplusuz.activites.MainActivity;

/**
 * The README's start: MainActivity under Robolectric over the sample database in stubs/ (or the
 * file that -Dfirebase.database.file names), printing what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // A value given on the command line is kept; the database reference reads this property
        // each time a listener is added.
        if (System.getProperty("firebase.database.file") == null) {
            System.setProperty("firebase.database.file", "stubs/sample-database.json");
        }
        // The Picasso content provider is set up before the activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Description: " + ((TextView) activity.findViewById(R.id.description)).getText());
        // The six tiles are printed in the order text1 to text6.
        int[] tiles = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};
        for (int tile : tiles) {
            System.out.println("Tile: " + ((TextView) activity.findViewById(tile)).getText());
        }
    }
}
