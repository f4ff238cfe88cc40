/*
 * Shows pages of one city-guide site in a WebView, loaded either from a search box or from a
 * drawer menu of cities. onCreate binds the views, then installs a progress-bar hook, a main-frame
 * error handler, the search click listener and the drawer listeners. All of these share the
 * webView field, so it must be assigned before any of them can fire. Back presses step through the
 * WebView's history before leaving the activity, and the action-bar home button opens or closes
 * the drawer through the toggle.
 */
package net.tortetor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and then used by every listener and by onBackPressed.
     */
    private WebView webView;
    private EditText searchInput;
    private Button goButton;
    private ProgressBar progressBar;
    private DrawerLayout drawerLayout;
    /**
     * Created in onCreate; onOptionsItemSelected calls it without a null check, so it must exist
     * before menu callbacks arrive.
     */
    private ActionBarDrawerToggle toggle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The lookups come after setContentView because findViewById searches the inflated layout;
        // called earlier they would return null.
        drawerLayout = findViewById(R.id.drawer_layout);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        searchInput = findViewById(R.id.url_input);
        goButton = findViewById(R.id.go_button);

        WebSettings webSettings = webView.getSettings();
        // The setting applies to the WebView as a whole, so every page it loads, including search
        // results and city pages, runs its scripts.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100: below 100 the bar is shown and follows the value
                // (45 sets it to 45); at 100 it is set to GONE, so it takes no space until the
                // next load starts.
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // When the page itself fails, this replaces the WebView content with a plain message
                // asking the user to check their internet connection. A failed image, script or
                // other resource of a loaded page leaves the page as it is.
                if (request.isForMainFrame()) {
                    webView.loadData("Lütfen internet bağlantınızı kontrol ediniz.", "text/html", "utf-8");
                }
            }
        });

        goButton.setOnClickListener(v -> {
            // Trimming makes whitespace-only input empty, so it is ignored instead of sending a
            // blank search.
            String query = searchInput.getText().toString().trim();
            if (!query.isEmpty()) {
                try {
                    // URLEncoder form-encodes the query: spaces become '+' and non-ASCII letters
                    // become their UTF-8 bytes in percent form, so "kız kulesi" becomes
                    // "k%C4%B1z+kulesi".
                    String searchUrl = "https://cityguide.example/?s=" + URLEncoder.encode(query, "UTF-8");
                    webView.loadUrl(searchUrl);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset the Java platform must support, so this branch only meets
                    // the checked exception; if it were reached, nothing would load.
                    e.printStackTrace();
                }
            }
        });

        // The toggle listens for drawer open and close to animate the home icon, and syncState
        // makes the icon match the drawer's current state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Relies on the activity theme providing an action bar; this shows the home button that
        // the toggle handles in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();

            // Each city item maps to one category page. An id not in this chain loads nothing, but
            // the drawer still closes and the item still counts as handled.
            if (id == R.id.nav_istanbul) {
                webView.loadUrl("https://cityguide.example/category/istanbul");
            } else if (id == R.id.nav_ankara) {
                webView.loadUrl("https://cityguide.example/category/ankara");
            } else if (id == R.id.nav_izmir) {
                webView.loadUrl("https://cityguide.example/category/izmir");
            } else if (id == R.id.nav_adana) {
                webView.loadUrl("https://cityguide.example/category/adana");
            } else if (id == R.id.nav_antalya) {
                webView.loadUrl("https://cityguide.example/category/antalya");
            } else if (id == R.id.nav_aydin) {
                webView.loadUrl("https://cityguide.example/category/aydin");
            } else if (id == R.id.nav_balikesir) {
                webView.loadUrl("https://cityguide.example/category/balikesir");
            } else if (id == R.id.nav_bursa) {
                webView.loadUrl("https://cityguide.example/category/bursa");
            } else if (id == R.id.nav_denizli) {
                webView.loadUrl("https://cityguide.example/category/denizli");
            } else if (id == R.id.nav_diyarbakir) {
                webView.loadUrl("https://cityguide.example/category/diyarbakir");
            } else if (id == R.id.nav_eskisehir) {
                webView.loadUrl("https://cityguide.example/category/eskisehir");
            } else if (id == R.id.nav_gaziantep) {
                webView.loadUrl("https://cityguide.example/category/gaziantep");
            } else if (id == R.id.nav_hatay) {
                webView.loadUrl("https://cityguide.example/category/hatay");
            } else if (id == R.id.nav_kayseri) {
                webView.loadUrl("https://cityguide.example/category/kayseri");
            } else if (id == R.id.nav_kocaeli) {
                webView.loadUrl("https://cityguide.example/category/kocaeli");
            } else if (id == R.id.nav_konya) {
                webView.loadUrl("https://cityguide.example/category/konya");
            } else if (id == R.id.nav_malatya) {
                webView.loadUrl("https://cityguide.example/category/malatya");
            } else if (id == R.id.nav_manisa) {
                webView.loadUrl("https://cityguide.example/category/manisa");
            } else if (id == R.id.nav_mersin) {
                webView.loadUrl("https://cityguide.example/category/mersin");
            } else if (id == R.id.nav_mugla) {
                webView.loadUrl("https://cityguide.example/category/mugla");
            } else if (id == R.id.nav_rize) {
                webView.loadUrl("https://cityguide.example/category/rize");
            } else if (id == R.id.nav_sakarya) {
                webView.loadUrl("https://cityguide.example/category/sakarya");
            } else if (id == R.id.nav_samsun) {
                webView.loadUrl("https://cityguide.example/category/samsun");
            } else if (id == R.id.nav_siirt) {
                webView.loadUrl("https://cityguide.example/category/siirt");
            } else if (id == R.id.nav_sivas) {
                webView.loadUrl("https://cityguide.example/category/sivas");
            } else if (id == R.id.nav_trabzon) {
                webView.loadUrl("https://cityguide.example/category/trabzon");
            } else if (id == R.id.nav_van) {
                webView.loadUrl("https://cityguide.example/category/van");
            }

            drawerLayout.closeDrawer(GravityCompat.START);
            // Returning true tells the NavigationView the selection was handled, so the item is
            // shown as selected.
            return true;
        });

    }

    @Override
    public void onBackPressed() {
        // canGoBack is true while the WebView's history holds an earlier page. Only when it
        // doesn't does the default back action run, which leaves the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle consumes the home-button press to open or close the drawer; any other item
        // falls through to the default handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
