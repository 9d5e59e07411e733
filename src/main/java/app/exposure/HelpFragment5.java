/*
 * Help screen that loads a bundled HTML page into a WebView. The page is picked by device language
 * with English as fallback, the night-mode preference is passed as a query value, and external web
 * links go to another app.
 */
package app.exposure;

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

public class HelpFragment5 extends Fragment {

    View rootView;
    /**
     * 1 when the night-mode preference is on, otherwise 0. It is sent to the page as the x query
     * value.
     */
    int nightMode = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.general_fra_ayuda, container, false);

        //load the page in a webview
        WebView webView = rootView.findViewById(R.id.webview_component);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        final String DefaultLang = "en";
        // First two characters of the locale string, for example "es" from "es_ES".
        String lang = getResources().getConfiguration().locale.toString().substring(0,2);

        // shared prefs for NightMode.
        SharedPreferences prefs = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        boolean nightModeOn = prefs.getBoolean("ModoNocturno",false);

        if (nightModeOn == true){
            nightMode = 1;
        } else {
            nightMode = 0;
        }

        // The English page is loaded first. A matching language below issues a second loadUrl that
        // replaces it, so unmatched languages keep English.
        webView.loadUrl("file:///android_asset/www/A7_" + DefaultLang.toUpperCase() + ".html?x="+nightMode);

        // detect Language
        if (lang.equals("es")) webView.loadUrl("file:///android_asset/www/A7_ES.html?x="+nightMode);
        if (lang.equals("de")) webView.loadUrl("file:///android_asset/www/A7_DE.html?x="+nightMode);
        if (lang.equals("it")) webView.loadUrl("file:///android_asset/www/A7_IT.html?x="+nightMode);
        if (lang.equals("fr")) webView.loadUrl("file:///android_asset/www/A7_FR.html?x="+nightMode);

        webView.setWebViewClient(new WebViewClient() {
            // External http(s) links are opened outside the webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links open in an outside app through ACTION_VIEW. Returning false
                // lets the WebView load other URLs itself, such as the asset pages.
                if (url != null && url.startsWith("http")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        return rootView;
    }
}
