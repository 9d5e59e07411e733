/*
 * Builds and shows a title-less about dialog from one static method. It picks a day or night logo
 * from the night-mode flag in the "apprater" preferences. A tap on the layout under the
 * dialogoentero id dismisses it, and the credit link opens with an ACTION_VIEW intent and then
 * dismisses. A credits text is filled from a string array.
 */
package app.exposure;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelia.software.fototool.R;

public class AboutDialog {

    public static void showAboutDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow();
        // Must run before setContentView; Android throws if a window feature is requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_acercade);

        ImageView myImage = dialog.findViewById(R.id.image);
        SharedPreferences prefManager = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // A missing key reads as false, so the day logo is the default.
        boolean nightModePreference = prefManager.getBoolean("ModoNocturno", false);
        if (nightModePreference) {
            myImage.setImageResource(R.drawable.logofototoolnight);
        } else {
            myImage.setImageResource(R.drawable.logofototool);
        }

        LinearLayout cerrar = dialog.findViewById(R.id.dialogoentero);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView link = dialog.findViewById(R.id.copyrightDatabaselink);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.digicamdb.com/");
                Intent intent = new Intent (Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });



        TextView agradecimientos = dialog.findViewById(R.id.copyright4);
        String[] result = context.getResources().getStringArray(R.array.Agradecimientos);
        String resultString = "";
        // Every entry, the last included, is followed by a newline; an empty array leaves the text
        // empty.
        for (int i = 0; i < result.length; i++) {
            resultString += result[i] + "\n";
        }
        agradecimientos.setText(resultString);

        dialog.show();
    }
}
