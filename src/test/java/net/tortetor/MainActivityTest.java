/*
 * Drives MainActivity under Robolectric and checks each user path by its effect on the WebView
 * shadow and on the drawer: searching from the input box, picking a city in the navigation menu,
 * pressing the home button, progress and error callbacks, and the back key. JUnit builds a new
 * instance of the class for each test method, so each test gets a fresh activity. The callbacks
 * are called directly on the clients the activity installed, so no network is used.
 */
package net.tortetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the views looked up in the
     * next fields already exist.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebView webView = activity.findViewById(R.id.webview);
    private final ShadowWebView shadowWebView = shadowOf(webView);
    private final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.url_input)).setText(text);
        activity.findViewById(R.id.go_button).performClick();
    }

    /** Runs the drawer's slide as frames would, until it settles. */
    private void settleDrawer() {
        // 100 frames of 16 ms advance about 1.6 seconds of main-looper time. Calling computeScroll
        // after each step moves the drawer's slide forward, because nothing draws frames here.
        for (int frame = 0; frame < 100; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void searchLoadsTrimmedEncodedQueryAndBlankLoadsNothing() {
        search("   ");
        // Input that is only whitespace starts no load, so the shadow still reports no URL.
        assertNull(shadowWebView.getLastLoadedUrl());

        search("  iş & yemek #1 ");
        // The query is trimmed and then form-encoded in UTF-8: ş becomes %C5%9F, each space
        // becomes +, & becomes %26 and # becomes %23.
        assertEquals("https://cityguide.example/?s=i%C5%9F+%26+yemek+%231", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void eachCityLoadsItsCategoryAndClosesTheDrawer() {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem city = navigation.getMenu().getItem(i);
            // Opening without animation makes the drawer open at once, so each pass of the loop
            // starts from the same state.
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(city.getItemId(), 0);
            settleDrawer();

            // The expected slug is the item's resource entry name without its first four
            // characters.
            String slug = activity.getResources().getResourceEntryName(city.getItemId()).substring(4);
            assertEquals("https://cityguide.example/category/" + slug, shadowWebView.getLastLoadedUrl());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void homeButtonOpensThenClosesTheDrawer() {
        // The home-as-up button reports its click as a menu item with the id android.R.id.home.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settleDrawer();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        settleDrawer();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void progressBarFollowsLoadAndHidesAtHundred() {
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        shadowWebView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** A request whose isForMainFrame answers mainFrame; the error handler asks nothing else. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Every method called on the proxy returns mainFrame, so only methods that return boolean
        // can use it.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void loadErrorShowsConnectionMessageOnlyWhenThePageFails() {
        shadowWebView.getWebViewClient().onReceivedError(webView, request(false), null);
        // When a subresource fails, the page stays as it is and nothing is loaded as data.
        assertNull(shadowWebView.getLastLoadData());

        shadowWebView.getWebViewClient().onReceivedError(webView, request(true), null);
        ShadowWebView.LoadData page = shadowWebView.getLastLoadData();
        assertEquals("Lütfen internet bağlantınızı kontrol ediniz.", page.data);
        assertEquals("text/html", page.mimeType);
    }

    @Test
    public void backGoesBackInHistoryThenFinishes() {
        shadowWebView.setCanGoBack(true);
        activity.onBackPressed();
        // With history available, back moves the WebView back one step and the activity stays
        // open.
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowWebView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
