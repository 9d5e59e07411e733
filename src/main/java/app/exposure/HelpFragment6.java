/*
 * Shows a bundled HTML help page in a WebView, chosen by the device language, and passes the
 * stored night-mode setting to the page as a query parameter. Links that start with "http" are
 * handed to another app instead of loading inside the view.
 */
package app.exposure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.pelvelia.software.fototool.R;

public class HelpFragment6 extends Fragment {
    View rootView;
    /**
     * 1 when the stored night-mode preference is on, 0 otherwise; it is appended to every page URL
     * as the x parameter.
     */
    int nightmode = 0;

    public HelpFragment6() {
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.general_fra_ayuda, container, false);
        // Takes the first two characters of the locale string, e.g. "es" from "es_ES", to compare
        // with the language codes below.
        String idioma = getResources().getConfiguration().locale.toString().substring(0, 2);
        WebView vistaweb = rootView.findViewById(R.id.webview_component);
        vistaweb.getSettings().setJavaScriptEnabled(true);
        vistaweb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        SharedPreferences prefs = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        boolean nightModeLoaded = prefs.getBoolean("ModoNocturno", false);

        if (nightModeLoaded) {
            nightmode = 1;
        } else {
            nightmode = 0;
        }
        // The English page is loaded first as the default, and a matching language check below
        // issues a second loadUrl that replaces it, so locales other than es, de, it and fr keep
        // English; e.g. locale "de_DE" with night mode on ends on A8_DE.html?x=1.
        vistaweb.loadUrl("file:///android_asset/www/A8_EN.html?x=" + nightmode);
        if (idioma.equals("es")) {
            vistaweb.loadUrl("file:///android_asset/www/A8_ES.html?x=" + nightmode);
        }
        if (idioma.equals("de")) {
            vistaweb.loadUrl("file:///android_asset/www/A8_DE.html?x=" + nightmode);
        }
        if (idioma.equals("it")) {
            vistaweb.loadUrl("file:///android_asset/www/A8_IT.html?x=" + nightmode);
        }
        if (idioma.equals("fr")) {
            vistaweb.loadUrl("file:///android_asset/www/A8_FR.html?x=" + nightmode);
        }
        vistaweb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links go to an ACTION_VIEW intent, and returning true keeps the WebView from
                // loading them itself; other URLs, such as further asset pages, return false and
                // load in place.
                if (url != null && url.startsWith("http")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        return this.rootView;
    }
}
