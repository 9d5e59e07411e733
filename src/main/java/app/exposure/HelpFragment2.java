/*
 * Shows a bundled help page in a WebView, naming the asset from mode plus a language suffix taken
 * from the device locale. The night-mode preference is passed as query parameter x, 1 or 0. Links
 * that start with http are handed to another app with ACTION_VIEW, and other URLs load inside the
 * WebView. A subclass can change mode before the view is created.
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

public class HelpFragment2 extends Fragment {

    View rootView;
    /**
     * Set from the "ModoNocturno" preference each time the view is created: 1 for night, otherwise
     * 0.
     */
    int nightModeFlag = 0;
    /** The mode whose pages are shown; the bulb mode's help (exposure.BulbFragment) sets "A1". */
    protected String mode = "A2";


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.general_fra_ayuda, container, false);

        WebView webView = rootView.findViewById(R.id.webview_component);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // First two characters of the locale string; for example es_ES gives es.
        String siglasIdioma = getResources().getConfiguration().locale.toString().substring(0, 2);
        SharedPreferences prefManager = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        boolean nightModePreference = prefManager.getBoolean("ModoNocturno", false);
        if (nightModePreference) { nightModeFlag = 1; } else { nightModeFlag = 0; }

        // The English page is loaded first and kept unless a later language check replaces it; at
        // most one of those checks can match. Example: mode A2, locale de and night mode give
        // A2_DE.html?x=1.
        webView.loadUrl("file:///android_asset/www/" + mode + "_EN.html?x=" + nightModeFlag);

        if (siglasIdioma.equals("es"))
            webView.loadUrl("file:///android_asset/www/" + mode + "_ES.html?x=" + nightModeFlag);

        if (siglasIdioma.equals("de"))
            webView.loadUrl("file:///android_asset/www/" + mode + "_DE.html?x=" + nightModeFlag);

        if (siglasIdioma.equals("it"))
            webView.loadUrl("file:///android_asset/www/" + mode + "_IT.html?x=" + nightModeFlag);

        if (siglasIdioma.equals("fr"))
            webView.loadUrl("file:///android_asset/www/" + mode + "_FR.html?x=" + nightModeFlag);

        WebViewClient yourWebClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; https links also
                // match, since they start with http.
                if (url != null && url.startsWith("http")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        };
        webView.setWebViewClient(yourWebClient);

        return rootView;
    }
}
