/*
 * Shows a help page from the app's bundled assets in a WebView, choosing the page by the locale's
 * language and passing the stored night-mode setting to it. Links starting with "http" open
 * through an ACTION_VIEW intent outside the WebView; other URLs load inside it.
 */
package app.exposure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

public class HelpFragment4 extends Fragment {

    View rootView;
    int nightMode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.general_fra_ayuda,
                container,  false);

        final WebView view = rootView.findViewById(R.id.webview_component);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        Configuration conf;
        conf = getResources().getConfiguration();
        Locale loc = conf.locale;
        // Takes the first two characters of the locale string; for example, "de_DE" gives "de".
        String language = loc.toString().substring(0,2);

        SharedPreferences preferences = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);

        // nightMode is set here on every view creation; it is passed to the page as the x query
        // parameter (0 or 1).
        if (preferences.getBoolean("ModoNocturno", false)) {
            nightMode = 1;
        } else {
            nightMode = 0;
        }

        // The English page is loaded unconditionally and then replaced by a later loadUrl when the
        // language is es, de, it or fr; any other language keeps English. Example: night mode on
        // with a French locale loads A6_FR.html?x=1.
        view.loadUrl("file:///android_asset/www/A6_EN.html?x="+nightMode);

        if (language.equals("es")) {
            view.loadUrl("file:///android_asset/www/A6_ES.html?x="+nightMode);
        }

        if (language.equals("de")) {
            view.loadUrl("file:///android_asset/www/A6_DE.html?x="+nightMode);
        }

        if (language.equals("it")) {
            view.loadUrl("file:///android_asset/www/A6_IT.html?x="+nightMode);
        }

        if (language.equals("fr")) {
            view.loadUrl("file:///android_asset/www/A6_FR.html?x="+nightMode);
        }

        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "http" also matches "https". Returning true hands the link to an activity
                // through ACTION_VIEW and stops the WebView from loading it; returning false lets
                // asset links load in place.
                if (url != null && url.startsWith("http")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });

        return rootView;
    }
}
