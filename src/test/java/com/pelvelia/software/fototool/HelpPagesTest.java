package com.pelvelia.software.fototool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Every help fragment loads an existing page in each of its five languages. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    private static final Class<?>[] HELP = {
            exposure.BulbFragment.class, app.exposure.HelpFragment.class, app.exposure.HelpFragment2.class,
            app.exposure.HelpFragment3.class, app.exposure.A4HelpFragment.class,
            app.exposure.A5HelpFragment.class, app.exposure.HelpFragment4.class,
            app.exposure.HelpFragment5.class, app.exposure.HelpFragment6.class,
            app.exposure.HelpFragment7.class,
    };

    /** The mode whose page each fragment above shows. */
    private static final String[] MODE = {"A1", "A10", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9"};

    @Test
    public void everyHelpFragmentLoadsAnExistingPageInEachLanguage() throws Exception {
        String[] languages = {"en", "es", "de", "it", "fr"};
        for (String language : languages) {
            RuntimeEnvironment.setQualifiers(language);
            for (int i = 0; i < HELP.length; i++) {
                Class<?> type = HELP[i];
                AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
                host.getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, (Fragment) type.getDeclaredConstructor().newInstance()).commitNow();
                ShadowLooper.idleMainLooper();
                WebView web = host.findViewById(R.id.webview_component);
                String url = shadowOf(web).getLastLoadedUrl();
                String page = url.substring("file:///android_asset/".length(), url.indexOf('?'));
                assertEquals("www/" + MODE[i] + "_" + language.toUpperCase() + ".html", page);
                assertTrue(url, url.endsWith("?x=0"));
                assertTrue(url, new File("src/main/assets/" + page).isFile());
            }
        }
    }
}
