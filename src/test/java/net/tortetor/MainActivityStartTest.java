/*
 * Starts the activity under Robolectric and checks its first state in one pass: an action bar that
 * shows the home-as-up button, a WebView with JavaScript turned on, and a navigation drawer whose
 * menu holds the city entries.
 */
package net.tortetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startsWithActionBarWebViewAndDrawerOfCities() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ActionBar actionBar = activity.getSupportActionBar();
        assertNotNull(actionBar);
        // getDisplayOptions returns a bit set, so masking it with DISPLAY_HOME_AS_UP tests only
        // that flag, whatever the other flags are.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        Menu cities = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // The menu has exactly 27 items, so index 26 below is the last one.
        assertEquals(27, cities.size());
        assertEquals("İstanbul", cities.getItem(0).getTitle().toString());
        assertEquals("Van", cities.getItem(26).getTitle().toString());
    }
}
