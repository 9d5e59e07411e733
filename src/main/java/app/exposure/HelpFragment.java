/*
 * Shows the help page for the current locale from the app's bundled HTML assets in a
 * JavaScript-enabled WebView. The night-mode preference is passed as the query value x, 1 when on
 * and 0 when off. Links whose URL starts with "http" are handed to another app through ACTION_VIEW
 * instead of loading inside the WebView.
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

import java.util.Locale;

public class HelpFragment extends Fragment {
    View rootView;
    /**
     * Holds 1 when "ModoNocturno" is set and 0 otherwise; this is the value appended as x.
     */
    int nocturno = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        boolean NM;

        rootView = inflater.inflate(R.layout.general_fra_ayuda, container, false);
        final WebView webComponent = rootView.findViewById(R.id.webview_component);
        webComponent.getSettings().setJavaScriptEnabled(true); // enable javascript
        webComponent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // COJO EL IDIOMA
        Locale locale = getResources().getConfiguration().locale;
        String IdiomaWeb;
        // Takes the first two characters of the locale string, e.g. "fr_FR" gives "fr".
        IdiomaWeb = locale.toString().substring(0, 2);

        // MODO NOCTURNO
        SharedPreferences prefs;
        prefs = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        NM = prefs.getBoolean("ModoNocturno", false);
        if (NM) {
            nocturno = 1;
        } else {
            nocturno = 0;
        }

        // The English page is requested first, and a later loadUrl for es, de, it or fr replaces
        // it. Any other language, e.g. "pt", stays on A10_EN.html.
        webComponent.loadUrl("file:///android_asset/www/A10_EN.html?x=" + nocturno);
        if (IdiomaWeb.equals("es")) { webComponent.loadUrl("file:///android_asset/www/A10_ES.html?x=" + nocturno); }
        if (IdiomaWeb.equals("de")) { webComponent.loadUrl("file:///android_asset/www/A10_DE.html?x=" + nocturno); }
        if (IdiomaWeb.equals("it")) { webComponent.loadUrl("file:///android_asset/www/A10_IT.html?x=" + nocturno); }
        if (IdiomaWeb.equals("fr")) { webComponent.loadUrl("file:///android_asset/www/A10_FR.html?x=" + nocturno); }

        // SI CLICKO EN ALGÚN LINK, ABRE EL NAVEGADOR
        webComponent.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
