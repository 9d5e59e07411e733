/*
 * Shows a help page from the app's bundled HTML assets in a WebView, picked by the device language
 * and given the night-mode flag as a query parameter. Links to web pages are handed to an outside
 * app instead of opening inside the WebView.
 */
package app.exposure;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.pelvelia.software.fototool.R;

public class HelpFragment7 extends Fragment {
	View rootView;
	int nightMode=0;	
	
	@Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

	
		rootView = inflater.inflate(R.layout.general_fra_ayuda, container, false);
		WebView myWebView = rootView.findViewById(R.id.webview_component);
		
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);		
		String language = getResources().getConfiguration().locale.toString();
		// Only the first two characters of the locale string are kept, so a locale such as "es_ES"
		// matches "es" below.
		language = language.substring(0, 2);

		boolean nightModeOn = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("ModoNocturno", false);
		if (nightModeOn) {
			nightMode = 1;
		} else {
			nightMode = 0;
		}
		
		// The English page loads first and acts as the fallback; when the language is es, de, it
		// or fr, a later loadUrl replaces it, so "pt" stays on English.
		myWebView.loadUrl("file:///android_asset/www/A9_EN.html?x="+nightMode);
		
		if (language.equals("es")) { 
			myWebView.loadUrl("file:///android_asset/www/A9_ES.html?x="+nightMode);
		}		
		
		if (language.equals("de")) { 
			myWebView.loadUrl("file:///android_asset/www/A9_DE.html?x="+nightMode);
		}
		
		if (language.equals("it")) { 
			myWebView.loadUrl("file:///android_asset/www/A9_IT.html?x="+nightMode);
		}	
		
		if (language.equals("fr")) { 
			myWebView.loadUrl("file:///android_asset/www/A9_FR.html?x="+nightMode);
		}
		
		// URLs starting with "http" (both http and https) open through an ACTION_VIEW intent, and
		// returning true keeps the WebView from loading them; any other URL, such as the local
		// asset pages, returns false and loads in place.
		myWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url!= null && url.startsWith("http")){
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;
				}

			}});
		

		
		return rootView;
	
	}
	
	
}
