/*
 * Decides when to prompt for an app rating and applies the saved interface language, keeping all
 * state in the "apprater" shared preferences. setupLocaleAndCount applies the language, bumps the
 * launch counters and records the first-launch time. onAppLaunch reads that counter and shows
 * showRatingDialog after five counted launches and three days since the first launch. The dialog's
 * buttons write back through the editor handed to it: they either silence the prompt for good with
 * "dontshowagain" or reset the counter. showSimpleRatingDialog shows the same layout without
 * touching any preference.
 */
package app.exposure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvelia.software.fototool.R;

import java.util.Locale;

public class AppRater {

    /**
     * Returns at once when "dontshowagain" is set. launch_count is read here but never incremented
     * here, so the prompt depends on setupLocaleAndCount having run on earlier launches.
     */
    public static void onAppLaunch(final Context mContext) {

        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch_count", 0);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet, so the current time is taken and
        // saved. The three-day check below then fails on this same call, so no prompt appears.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least 3 days after the first launch before opening
        if (launch_count >= 5) {
            // The product 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms is computed in int, fits below
            // Integer.MAX_VALUE and is then widened for the long sum. Example: with a first launch
            // at T and launch_count 5, the dialog shows on any launch at T + 259,200,000 or later.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (3 * 24 * 60 * 60 * 1000)) {
                // The same editor is passed on so the button handlers can add their changes and
                // commit them later. Dialog.show does not wait for a click, so the commit below
                // runs first.
                showRatingDialog(mContext, editor);
            }
        }

        // Persists a first-launch time set above.
        editor.commit();
    }

    /**
     * Per-launch bookkeeping, in this order: the language, then the premium counter, then the
     * rating counter and first-launch time. The last two are skipped once the prompt has been
     * silenced.
     */
    public static void setupLocaleAndCount(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // The default is the first two characters of the current locale string, e.g. "en_US" gives
        // "en". Once saved below, the stored value wins on every later launch.
        String idiomaauto = prefs.getString("idioma", mContext.getResources().getConfiguration().locale.toString().substring(0, 2));
        Locale locale2 = new Locale(idiomaauto);
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The locale is set on the configuration before it is applied, so the resources take it.
        configuration.setLocale(locale2);
        // updateConfiguration changes this context's resources in place. Locale.setDefault then
        // makes the same language the JVM default for locale-dependent formatting.
        resources.updateConfiguration(configuration, metrics);
        Locale.setDefault(locale2);
        Context configurationContext = mContext.createConfigurationContext(configuration);
        // Shared preferences are per application, so saving through the configuration context
        // writes to the same "apprater" file read above.
        saveLanguage(configurationContext, idiomaauto);

        boolean premiumMode;
        // launch_count_premium grows on every call while "feature0" is false, whatever the rating
        // state. That is why it comes before the "dontshowagain" return.
        premiumMode = prefs.getBoolean("feature0", false);
        if (!premiumMode) {
            SharedPreferences.Editor editorx = prefs.edit();
            long launch_countx_premium = prefs.getLong("launch_count_premium", 0);
            launch_countx_premium++;
            editorx.putLong("launch_count_premium", launch_countx_premium);
            editorx.commit();
        }


        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0);
        // This is the counter onAppLaunch compares with 5. b2 in showRatingDialog resets it to 0,
        // so five more calls are needed before the prompt can return.
        launch_count++;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs


                .getLong("date_firstlaunch", 0);
        // Written here as well as in onAppLaunch, so whichever of the two runs first on the first
        // launch records the time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        editor.commit();

    }

    public static void saveLanguage(Context mContext, String idiomaautoreturned) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = prefs.edit();
        editor1.putString("idioma", idiomaautoreturned);
        editor1.commit();
    }


    /**
     * editor may be null; then the buttons only open the store or dismiss, and nothing is
     * remembered.
     */
    public static void showRatingDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow();
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.valoranos);

        ImageView image;
        image = dialog.findViewById(R.id.image);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.valorafototool);


        // ACTIVO O DESACTIVO MODO NOCTURNO
        boolean ModoNocturno;
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        // With "ModoNocturno" set, the image is darkened toward red through a DARKEN color filter
        // on the drawable. Otherwise the filter is cleared and the image is reloaded from the
        // resource.
        ModoNocturno = prefs.getBoolean("ModoNocturno", false);
        if (ModoNocturno) {
            drawable.setColorFilter(Color.RED,PorterDuff.Mode.DARKEN);
            image.setImageDrawable(drawable);
        }
        else {
            drawable.clearColorFilter();
            image.setImageResource(R.drawable.valorafototool);
        }

        Button b1 = dialog.findViewById(R.id.b1);
        Button b2 = dialog.findViewById(R.id.b2);
        Button b3 = dialog.findViewById(R.id.b3);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // b1 silences the prompt before opening the store page, so the prompt is not shown
                // again whether or not a rating is left.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.software.fototool")));
                dialog.dismiss();
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // b2 resets only the counter and keeps the first-launch time, so the three-day
                // wait is already met. The next prompt comes after five more counted launches.
                if (editor != null) {
                    editor.putLong("launch_count", 0);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // b3 silences the prompt like b1 but opens nothing.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });



        dialog.show();
    }


    /**
     * Same dialog as showRatingDialog, but no button reads or writes preferences: b1 opens the
     * store page and every button dismisses. It can therefore be shown any number of times without
     * changing the automatic prompt.
     */
    public static void showSimpleRatingDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.valoranos);

        ImageView image;
        image = dialog.findViewById(R.id.image);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.valorafototool);


        // ACTIVO O DESACTIVO MODO NOCTURNO
        boolean ModoNocturno;
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        ModoNocturno = prefs.getBoolean("ModoNocturno", false);
        if (ModoNocturno) {
            drawable.setColorFilter(Color.RED,PorterDuff.Mode.DARKEN);
            image.setImageDrawable(drawable);
        }
        else {
            drawable.clearColorFilter();
            image.setImageResource(R.drawable.valorafototool);
        }

        Button b1 = dialog.findViewById(R.id.b1);
        Button b2 = dialog.findViewById(R.id.b2);
        Button b3 = dialog.findViewById(R.id.b3);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.software.fototool")));
                dialog.dismiss();
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        dialog.show();
    }

}
