/*
 * Shows a bundled HTML help page in a WebView, choosing the language from the device locale and
 * passing the "ModoNocturno" preference to the page as the query value x=1 or x=0. Links that
 * start with http are handed to an external viewer, while other URLs load inside the WebView.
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

public class A4HelpFragment extends Fragment {
    View rootView;
    int darkMode = 0;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        WebView webview;
        rootView = inflater.inflate(R.layout.general_fra_ayuda, container, false);
        webview = rootView.findViewById(R.id.webview_component);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Keeps the first two characters of the locale string, so "es_ES" gives "es"; only es, de,
        // it and fr select a page below.
        String locale = getResources().getConfiguration().locale.toString().substring(0, 2);
        SharedPreferences mySPrefs = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);

        boolean dark = mySPrefs.getBoolean("ModoNocturno", false);
        if (dark)
            darkMode = 1;
        else
            darkMode = 0;

        // The English page is requested first as the default; a matching locale then calls loadUrl
        // again, and that later request replaces it.
        webview.loadUrl("file:///android_asset/www/A4_EN.html?x=" + darkMode);
        if (locale.equals("es"))
            webview.loadUrl("file:///android_asset/www/A4_ES.html?x=" + darkMode);
        if (locale.equals("de"))
            webview.loadUrl("file:///android_asset/www/A4_DE.html?x=" + darkMode);
        if (locale.equals("it"))
            webview.loadUrl("file:///android_asset/www/A4_IT.html?x=" + darkMode);
        if (locale.equals("fr"))
            webview.loadUrl("file:///android_asset/www/A4_FR.html?x=" + darkMode);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after starting an ACTION_VIEW activity keeps the WebView from
                // loading http or https links itself; returning false lets it follow asset and
                // other links.
                if (url != null && url.startsWith("http")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        return rootView;
    }

}
