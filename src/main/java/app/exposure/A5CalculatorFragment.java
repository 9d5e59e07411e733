/*
 * Calculates exposure times from a stored profile of pixel size, focal length and declination, and
 * lets the user edit the last two through input dialogs. loadSettings fills the fields from the
 * first row of the star profile cursor, onCreateView shows them and calls updateResults, and each
 * accepted dialog value is written back with saveSettings before the results are recomputed. When
 * the camera title view changes, which the camera list page does through the activity's views,
 * loadCameraInfo rereads only title and pixel size, so the local focal length and declination are
 * kept. The fields are shared state for all these methods.
 */
package app.exposure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class A5CalculatorFragment extends Fragment {
    View rootView;
    int cameraId = 0;
    String cameraName = "";
    String cameraTitle = "";
    /**
     * Pixel size shown with "µm."; read from column 3 of the profile row and used as the numerator
     * of every result.
     */
    double pixelSize = 0;
    int focalLength = 0;
    /**
     * Declination in degrees, accepted by its dialog only from 0 to 90; exactly 90 is handled as a
     * special case by updateResults.
     */
    double declination = 0;

    /**
     * Result of the last updateResults call; set to 0 when declination is 90.
     */
    double exposureTime = 0;

    /**
     * Writes all four current values to the star profile in one call, so the fields must already
     * hold the new value before this runs.
     */
    private void saveSettings() {
        CameraDatabaseHelper baseDeDatos;
        baseDeDatos = new CameraDatabaseHelper(getActivity());
        baseDeDatos.updateStarProfile(cameraTitle, pixelSize, focalLength, declination);
    }

    /**
     * Fills the main result and the eight multiple rows; every lookup goes through rootView, so
     * this may only run after onCreateView has inflated it.
     */
    private void updateResults() {
        TextView vt;
        double pixelPerFocal;
        // Tested exactly because the cosine of 90 degrees in double arithmetic is a tiny nonzero
        // number, not 0, so the division would give a huge finite time instead of the infinity
        // symbol shown here.
        if (declination == 90)
        {
            exposureTime = 0;
            vt = rootView.findViewById(R.id.ValorTiempo);
            vt.setText(DecimalFormatSymbols.getInstance().getInfinity());
        }

        else {

            // Converts degrees to radians; for example pixelSize 4, focalLength 50 and declination
            // 60 give a cosine of 0.5 and 4 / (50 × 0.5) = 0.16.
            pixelPerFocal = pixelSize / (focalLength * Math.cos(declination / 180 * Math.PI));

            // Continuing that example, 0.16 × 13.75 = 2.2 seconds, which
            // TimeUtils.formatSecondsFraction then turns into the displayed text.
            exposureTime = pixelPerFocal * 13.75;
            vt = rootView.findViewById(R.id.ValorTiempo);


            DecimalFormat df = new DecimalFormat("#.###");
            df.format(exposureTime);


            df.format(exposureTime);

            vt.setText(TimeUtils.formatSecondsFraction(exposureTime));
        }

    TextView vt2=rootView.findViewById(R.id.ValorTiempo2);
    TextView vt5=rootView.findViewById(R.id.ValorTiempo5);
    TextView vt10=rootView.findViewById(R.id.ValorTiempo10);
    TextView vt50=rootView.findViewById(R.id.ValorTiempo50);
    TextView vt100=rootView.findViewById(R.id.ValorTiempo100);
    TextView vt500=rootView.findViewById(R.id.ValorTiempo500);
    TextView vt1000=rootView.findViewById(R.id.ValorTiempo1000);
    TextView vt5000=rootView.findViewById(R.id.ValorTiempo5000);

        // Same exact-90 rule as above: every multiple row shows a dash instead of a value.
        if (declination == 90)
        {
            vt2.setText("-");
            vt5.setText("-");
            vt10.setText("-");
            vt50.setText("-");
            vt100.setText("-");
            vt500.setText("-");
            vt1000.setText("-");
            vt5000.setText("-");
        }
        else {

            // Each multiplier is 13.75 times the row's factor (27.5 = 2 × 13.75, up to 68750 =
            // 5000 × 13.75), so each row is that many times exposureTime; with the 2.2 second
            // example, v2 is 4.4 and v5000 is 11000.
            Double v2 = (pixelSize * 27.5) / (focalLength * Math.cos(declination / 180 * Math.PI));
            Double v5 = (pixelSize * 68.75) / (focalLength * Math.cos(declination / 180 * Math.PI));
            Double v10 = (pixelSize * 137.5) / (focalLength * Math.cos(declination / 180 * Math.PI));
            Double v50 = (pixelSize * 687.5) / (focalLength * Math.cos(declination / 180 * Math.PI));
            Double v100 = (pixelSize * 1375) / (focalLength * Math.cos(declination / 180 * Math.PI));
            Double v500 = (pixelSize * 6875) / (focalLength * Math.cos(declination / 180 * Math.PI));
            Double v1000 = (pixelSize * 13750) / (focalLength * Math.cos(declination / 180 * Math.PI));
            Double v5000 = (pixelSize * 68750) / (focalLength * Math.cos(declination / 180 * Math.PI));

            String y2 = TimeUtils.formatSecondsFraction(v2);
            String y5 = TimeUtils.formatSecondsFraction(v5);
            String y10 = TimeUtils.formatSecondsFraction(v10);
            String y50 = TimeUtils.formatSecondsFraction(v50);
            String y100 = TimeUtils.formatSecondsFraction(v100);
            String y500 = TimeUtils.formatSecondsFraction(v500);
            String y1000 = TimeUtils.formatSecondsFraction(v1000);
            String y5000 = TimeUtils.formatSecondsFraction(v5000);


            vt2.setText(y2);
            vt5.setText(y5);
            vt10.setText(y10);
            vt50.setText(y50);
            vt100.setText(y100);
            vt500.setText(y500);
            vt1000.setText(y1000);
            vt5000.setText(y5000);
        }
    }

    /**
     * Rereads only the title (column 2) and pixel size (column 3) from the first profile row,
     * leaving focalLength and declination as this fragment holds them; moveToFirst is needed
     * because a new cursor starts before its first row.
     */
    private void loadCameraInfo()
    {

        CameraDatabaseHelper baseDeDatos;
        baseDeDatos = new CameraDatabaseHelper(getActivity());
        Cursor c;
        c = baseDeDatos.getStarProfileCursor();

        c.moveToFirst();

        cameraTitle = c.getString(2);


        pixelSize = Double.parseDouble(c.getString(3));

        c.close();
    }

    /**
     * Reads all six columns of the first star profile row as strings and parses the numeric ones
     * into the int and double fields.
     */
    private void loadSettings() {
        // Crear cursor
        Cursor c;
        CameraDatabaseHelper baseDeDatos;
        baseDeDatos = new CameraDatabaseHelper(getActivity());
        c = baseDeDatos.getStarProfileCursor();

        c.moveToFirst();

                cameraId = Integer.parseInt(c.getString(0));
                cameraName = c.getString(1);
                cameraTitle = c.getString(2);
                pixelSize = Double.parseDouble(c.getString(3));
                focalLength = Integer.parseInt(c.getString(4));
                declination = Double.parseDouble(c.getString(5));

        c.close();
    }

    /**
     * Shows a declination entry dialog; a typed value is accepted only from 0 to 90 inclusive.
     */
    public void showDeclinationDialog()
{
    LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v1 = li.inflate(R.layout.declinacion_personalizada, null, false);
    final EditText input = v1.findViewById(R.id.Declinacion);

    // The empty OK listener only makes the button exist; its real handler is installed in onShow
    // so that an invalid value keeps the dialog open instead of the default dismiss on click.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())

            .setView(v1)
            .setTitle(R.string.HintDeclinacion)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                }
            })
            .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id)
                {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    dialog.cancel();
                }
            });
    final AlertDialog dialog = builder.create();

    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface)
        {

            // getButton returns the button only once the dialog has been shown, which is why the
            // handler is attached here.
            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    TextView nc;
                    double v = 0;
                    Double value = 0.0;
                    // Empty text and a lone "." are tested first, and || stops there, so
                    // parseDouble is reached only for other text; values below 0 or above 90 are
                    // then rejected.
                    if (input.getText().toString().equals("") || input.getText().toString().equals(".") || (Double.parseDouble(input.getText().toString()) < 0) || (Double.parseDouble(input.getText().toString()) > 90)) {
                        Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                    } else {
                        v = Double.parseDouble(input.getText().toString());
                        // The value returned by TimeUtils.roundTo2Decimals is the one displayed,
                        // stored and used in the calculation, so all three agree.
                        value = TimeUtils.roundTo2Decimals(v);
                        nc = getActivity().findViewById(R.id.ValorDeclinacion);
                        nc.setText(value + getString(R.string.UnidadGrados));
                        // The field is set before saveSettings and updateResults because both read
                        // it.
                        declination = value;
                        saveSettings();
                        updateResults();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                }
            });
        }
    });

    // The keyboard is forced open after show so the focused field can be typed into at once; both
    // buttons hide it again before closing.
    dialog.show();
    input.requestFocus();
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


}

    /**
     * Same dialog pattern as showDeclinationDialog, for a whole-number focal length from 1 to 4000
     * mm.
     */
    public void showFocalLengthDialog()
    {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = li.inflate(R.layout.objetivo_personalizado, null, false);
        final EditText input = v1.findViewById(R.id.Objetivo);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())

                .setView(v1)
                .setTitle(R.string.TamPermm)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                })
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.cancel();
                    }
                });
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {

                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        TextView nb;

                        // Integers 1 to 4000 only. A decimal such as "50.5" or a number too long
                        // for an int does not parse and shows the invalid-value toast.
                        try {
                            Integer.parseInt(input.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // At this point the text is known to parse as an int, so this line only
                        // applies the range check.
                        if (input.getText().toString().equals("") || input.getText().toString().equals(".") || (Integer.parseInt(input.getText().toString()) <= 0) || (Integer.parseInt(input.getText().toString()) > 4000)) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {

                            int v = Integer.parseInt(input.getText().toString());


                            nb = getActivity().findViewById(R.id.ValorObjetivo);
                            nb.setText(v + " mm.");
                            // Set before saveSettings and updateResults for the same reason as
                            // declination.
                            focalLength = v;
                            saveSettings();
                            updateResults();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        dialog.show();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AdView mAdView;
        rootView = inflater.inflate(R.layout.a5_modostar_fra_calc , container, false);
        SharedPreferences mySPrefs2 = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // When the "feature0" preference is true, the ad view is hidden instead of loading an ad.
        boolean disableAdsPurchased = mySPrefs2.getBoolean("feature0", false);
        if (!disableAdsPurchased) {
            mAdView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView = rootView.findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        // Must run before the views below are filled, since they show the fields it sets.
        loadSettings();

        TextView tv;
        tv = rootView.findViewById(R.id.ValorObjetivo);
        tv.setText(focalLength + " mm.");
        CharSequence name;
        CharSequence pixel;

        TextView nc = rootView.findViewById(R.id.TituloCamara);

        TextView pc = rootView.findViewById(R.id.ValorCamara);
        name = cameraTitle;
        pixel = pixelSize + " µm.";
        nc.setText(name);
        pc.setText(pixel);
        tv = rootView.findViewById(R.id.ValorDeclinacion);
        tv.setText(declination + getString(R.string.UnidadGrados));

        // Registered after the initial setText on the title view, so that first fill does not
        // trigger a reload; later changes made through the activity's views reload camera data and
        // recompute the results.
        nc.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                loadCameraInfo();
                updateResults();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

        });

        LinearLayout selcamara = rootView.findViewById(R.id.Camara);
        selcamara.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switches the activity's ViewPager to page 0; the camera list page switches back
                // to page 1 after a choice is made.
                ViewPager vp = getActivity().findViewById(R.id.pager);
                vp.setCurrentItem(0);

            }
        });

        LinearLayout objactual = rootView.findViewById(R.id.Objetivo);
        objactual.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
             showFocalLengthDialog();
            }
        });

        LinearLayout decactual = rootView.findViewById(R.id.Declinacion);
        decactual.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDeclinationDialog();
            }
        });

        // Called last, after rootView is assigned, because updateResults looks up its text views
        // there.
        updateResults();


        return rootView;
    }


}
