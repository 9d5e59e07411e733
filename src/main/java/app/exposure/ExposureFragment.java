/*
 * Recomputes an exposure time when ISO and aperture move from a starting to a final setting. Four
 * radio groups, an initial and a final one for each of ISO and aperture, are filled from lists
 * loaded through CameraDatabaseHelper. Any check change in them, or any edit of the starting time,
 * calls updateShutterSpeed, which writes a rounded label to the final-time field and keeps whole
 * seconds in previousSeconds for the timer dialog. A separate control repeats the same formula and
 * opens a reciprocity dialog prefilled with the result. An ad is loaded unless the stored premium
 * flag is set.
 */
package app.exposure;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvelia.software.fototool.ListasBotones;
import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class ExposureFragment extends Fragment {

    View rootView;
    /**
     * Temporary list from the database; it is set to null once copied into valoresAp.
     */
    List<String> valor;
    /**
     * Aperture labels shared by both aperture groups; must be loaded before
     * populateApertureButtons runs, since that method reads it.
     */
    Object[] valoresAp;
    List<String> valorIso;
    Object[] valoresIso;
    /**
     * Last result of one second or more, truncated to whole seconds; results under one second
     * leave it unchanged, and it stays 0 until the first such result.
     */
    Integer previousSeconds = 0;

    /**
     * Scrolls each of the four horizontal bars so the centre of its inner row sits at the centre
     * of the viewport. Example: a row spanning 0 to 1000 px in a 400 px wide view scrolls to 500 -
     * 200 = 300. It needs measured widths, which is why onCreateView posts it instead of calling
     * it directly.
     */
    private void centerScrollViews() {
        HorizontalScrollView scrollViewIso1 = (HorizontalScrollView) rootView.findViewById(R.id.scrollview_ISO1);
        LinearLayout LineaIniIso1 = (LinearLayout) rootView.findViewById(R.id.Linea1SupLinear);
        scrollViewIso1.smoothScrollTo( ( LineaIniIso1.getRight() + LineaIniIso1.getLeft()) / 2 - scrollViewIso1.getWidth() / 2, 0);
        HorizontalScrollView scrollViewAp1 = (HorizontalScrollView) rootView.findViewById(R.id.scrollview_Ap1);
        LinearLayout LineaIniAp1 = (LinearLayout) rootView.findViewById(R.id.Linea2SupLinear);
        scrollViewAp1.smoothScrollTo((LineaIniAp1.getRight() + LineaIniAp1.getLeft()) / 2 - scrollViewAp1.getWidth() / 2, 0);
        HorizontalScrollView scrollViewIso2 = (HorizontalScrollView) rootView.findViewById(R.id.scrollview_ISO2);
        LinearLayout LineaIniIso2 = (LinearLayout) rootView.findViewById(R.id.Linea1InfLinear);
        scrollViewIso2.smoothScrollTo((LineaIniIso2.getRight() + LineaIniIso2.getLeft()) / 2 - scrollViewIso2.getWidth() / 2, 0);
        HorizontalScrollView scrollViewAp2 = (HorizontalScrollView) rootView.findViewById(R.id.scrollview_Ap2);
        LinearLayout LineaIniAp2 = (LinearLayout) rootView.findViewById(R.id.Linea2InfLinear);
        scrollViewAp2.smoothScrollTo( (LineaIniAp2.getRight() + LineaIniAp2.getLeft()) / 2 - scrollViewAp2.getWidth() / 2, 0);
    }

    /**
     * Fills the initial aperture group, or the final one when which is 2 (any other value means
     * initial), with one button per entry of valoresAp. removeAllViews first keeps repeated calls
     * from stacking duplicates. Each button id is its index, so ids repeat across the two groups
     * but are unique within one, which is why updateShutterSpeed looks buttons up inside each
     * group.
     */
    private void populateApertureButtons(int which) {
        LayoutInflater inflater;
        RadioButton radioButton;
        ListasBotones radioGroupAperture = rootView.findViewById(R.id.apInic);
        if(which == 2) {
            radioGroupAperture = rootView.findViewById(R.id.apFin);
        }
        radioGroupAperture.removeAllViews();
        for (int counter = 0; counter < valoresAp.length; counter++) {
            inflater = LayoutInflater.from(getActivity());
            radioButton = (RadioButton) inflater.inflate(R.layout.radio_plantilla_peque, null);
            // Entries are cast to String, so the loaded list must hold strings.
            radioButton.setText((String) valoresAp[counter]);
            radioButton.setId(counter);
            // These suffixes only apply when the list is long enough to reach indexes 29 and 30;
            // shorter lists simply never hit them.
            if ( counter == 2 || counter == 30 ) {
                radioButton.setText((String) valoresAp[counter] + getString(R.string.ValoresMedios));
            }
            if ( counter == 3 || counter == 29 ) {
                radioButton.setText((String) valoresAp[counter] + getString(R.string.ValoresTercios));
            }
            // Indexes 0, 4, 8 and so on are bold; four aperture positions make one whole unit of
            // the multiplier in updateShutterSpeed.
            if (counter % 4 == 0) {
                radioButton.setTypeface(null, Typeface.BOLD);
            }
            radioGroupAperture.addView(radioButton);
            // Runs after every add, so once per button rather than once per group.
            radioGroupAperture.updateChildBackgrounds();
       }
    }

    /**
     * Same scheme as populateApertureButtons but for ISO values, with which 2 selecting the final
     * group.
     */
    private void populateIsoButtons(int which) {
        LayoutInflater inflater;
        RadioButton radioButton;
        ListasBotones radioGroupIso = rootView.findViewById(R.id.isoInic);
        if(which == 2) {
            radioGroupIso = rootView.findViewById(R.id.isoFin);
        }
        radioGroupIso.removeAllViews();
        for (int counter = 0; counter < valoresIso.length; counter++) {
            inflater = LayoutInflater.from(getActivity());
            radioButton = (RadioButton) inflater.inflate(R.layout.radio_plantilla_peque, null);
            radioButton.setText((String) valoresIso[counter]);
            radioButton.setId(counter);
            // Even indexes are bold; two ISO positions make one whole step of the exponent in
            // updateShutterSpeed.
            if ( counter % 2 == 0) {
                radioButton.setTypeface(null, Typeface.BOLD);
            }
            radioGroupIso.addView(radioButton);
            radioGroupIso.updateChildBackgrounds();
        }
    }

    /**
     * Recomputes the final time from the starting time and the four selections, then writes a
     * rounded label to the expoFin field.
     */
    private void updateShutterSpeed(int flagID) {

        RadioGroup inicIso = (RadioGroup) rootView.findViewById(R.id.isoInic);
        RadioGroup inicAp = (RadioGroup) rootView.findViewById(R.id.apInic);
        RadioGroup finIso = (RadioGroup) rootView.findViewById(R.id.isoFin);
        RadioGroup finApGroup = (RadioGroup) rootView.findViewById(R.id.apFin);
        RadioButton botonInicISO = inicIso.findViewById(inicIso.getCheckedRadioButtonId());
        RadioButton botonInicAp = inicAp.findViewById(inicAp.getCheckedRadioButtonId());
        RadioButton botonFinISO = finIso.findViewById(finIso.getCheckedRadioButtonId());
        RadioButton botonFinAp = finApGroup.findViewById(finApGroup.getCheckedRadioButtonId());
        // Positions are 1-based. In a group with nothing checked, the checked id is -1,
        // findViewById gives null and indexOfChild gives -1, so the position is 0. Right after
        // onCreateView no button is checked, so all four start at 0.
        int iniISO = inicIso.indexOfChild(botonInicISO) + 1;
        int finISO = finIso.indexOfChild(botonFinISO) + 1;
        int iniAp = inicAp.indexOfChild(botonInicAp) + 1;
        int finAp = finApGroup.indexOfChild(botonFinAp) + 1;

        EditText tiempoInicialText = (EditText) rootView.findViewById(R.id.expoIni);
        double tiempoEstimado;
        // Empty text or a lone "." counts as a start time of 0, which shows as "0" below.
        if (tiempoInicialText.getText().toString() != null && !tiempoInicialText.getText().toString().isEmpty() && !tiempoInicialText.getText().toString().equals(".")) {
            // Text that is not empty and not "." but still not a valid double, such as "-", makes
            // Double.valueOf throw NumberFormatException.
            tiempoEstimado = Double.valueOf(tiempoInicialText.getText().toString());
        } else {
            tiempoEstimado = 0;
        }

        double multiplicadorInicial;
        double multiplicadorFinal;

        // Maps a 1-based aperture position p to a multiplier that grows by 1 every four positions:
        // p 1, 2, 3, 4, 5 give 1, 1.334, 1.5, 1.667, 2, then p 6 gives 2.334, p 8 gives 2.667 and
        // p 9 gives 3. Odd p takes this branch; even p picks the third step (p 2, 6, 10) or the
        // two-thirds step (p 4, 8) below.
        if ( ( iniAp - 1 ) % 2 == 0 ){
            // Ha resultado par  3 - 5 - 7
            multiplicadorInicial = ((iniAp - 1) / 4.) + 1;
        } else {
            // ha resultado impar  4 - 6 - 8
            if ( ( iniAp - 2 ) % 4 == 0) {
                // terciales  6 - 10 - 14
                multiplicadorInicial = Math.floor(((iniAp - 1.) / 4.)) + 1.334;
            } else {
                // Also reached for an unchecked group (p 0): Java's % gives -1 and -2 there, so
                // this line yields floor(-0.75) + 1.667 = 0.667.
                multiplicadorInicial = (Math.floor( ( ( iniAp - 1.) / 4.) - 0.5)  + 1.667);
            }
        }

        // Same mapping as for the initial aperture, applied to the final aperture position.
        if ( ( finAp - 1 ) % 2 == 0 ){
            multiplicadorFinal = ((finAp - 1) / 4.) + 1;
        } else {
            if ( ( finAp - 2 ) % 4 == 0 ) {
                multiplicadorFinal = 1.334 + Math.floor(((finAp - 1.) / 4.));
            } else {
                multiplicadorFinal = Math.floor(((finAp - 1.) / 4.) - 0.5) + 1.667;
            }
        }

        // Multiplies by 2 raised to half the ISO position drop plus the aperture multiplier rise.
        // Example: 10 s with ISO position 3 to 5 gives -1 and aperture 1 to 5 gives +1, so the
        // time stays 10; with ISO unchanged and aperture 1 to 9 the exponent is 2 and 8 s becomes
        // 32.
        tiempoEstimado = tiempoEstimado * ( Math.pow(2, ( (double) (iniISO - finISO) / 2) + (multiplicadorFinal - multiplicadorInicial) ) );
        EditText tiempofinal = (EditText) rootView.findViewById(R.id.expoFin);
        String linea;
        // One second or more is truncated, not rounded: 2.9 passes 2 to the formatter and sets
        // previousSeconds to 2.
        if (tiempoEstimado >= 1) {
            int segundos = (int) tiempoEstimado;
            linea = TimeUtils.formatDuration(segundos);
            previousSeconds = segundos;
        } else if (tiempoEstimado >= 0.5) {
            // Each band below one second picks whichever of its two bounds is nearer, and a tie
            // goes to the lower one because the test is strict. Example: 0.7 is 0.3 from 1 and 0.2
            // from 0.5, so it shows "1/2"; 0.8 shows "1 s.".
            if ((1 - tiempoEstimado) < (tiempoEstimado - 0.5)) {
                linea = "1 s.";
            } else {
                linea = "1/2";
            }
        } else if (tiempoEstimado >= 0.25) {
            if ((0.5 - tiempoEstimado) < (tiempoEstimado - 0.25)) {
                linea = "1/2";
            } else {
                linea = "1/4";
            }
        } else if (tiempoEstimado >= 0.125) {
            if ((0.25 - tiempoEstimado) < (tiempoEstimado - 0.125)) {
                linea = "1/4";
            } else {
                linea = "1/8";
            }
        } else if (tiempoEstimado >= 0.06666666666666667) {
            if ((0.125 - tiempoEstimado) < (tiempoEstimado - 0.06666666666666667)) {
                linea = "1/8";
            } else {
                linea = "1/15";
            }
        } else if (tiempoEstimado >= 0.03333333333333333) {
            if ((0.06666666666666667 - tiempoEstimado) < (tiempoEstimado - (0.03333333333333333))) {
                linea = "1/15";
            } else {
                linea = "1/30";
            }
        } else if (tiempoEstimado >= 0.016666666666666666) {
            if ((0.03333333333333333 - tiempoEstimado) < (tiempoEstimado - 0.016666666666666666)) {
                linea = "1/30";
            } else {
                linea = "1/60";
            }
        } else if (tiempoEstimado >= 0.008) {
            if ((0.016666666666666666 - tiempoEstimado) < (tiempoEstimado - 8.0E-3)) {
                linea = "1/60";
            } else {
                linea = "1/125";
            }
        } else if (tiempoEstimado >= 0.004) {
            if ((8.0E-3 - tiempoEstimado) < (tiempoEstimado - 4.0E-3)) {
                linea = "1/125";
            } else {
                linea = "1/250";
            }
        } else if (tiempoEstimado >= 0.002) {
            if ((4.0E-3 - tiempoEstimado) < (tiempoEstimado - 2.0E-3)) {
                linea = "1/250";
            } else {
                linea = "1/500";
            }
        } else if (tiempoEstimado >= 0.001) {
            if ((2.0E-3 - tiempoEstimado) < (tiempoEstimado - (1.0E-3))) {
                linea = "1/500";
            } else {
                linea = "1/1000";
            }
        } else if (tiempoEstimado >= 5.0E-4) {
            if ((1.0E-3 - tiempoEstimado) < (tiempoEstimado - 5.0E-4)) {
                linea = "1/1000";
            } else {
                linea = "1/2000";
            }
        } else if (tiempoEstimado >= 2.5E-4) {
            if ((5.0E-4 - tiempoEstimado) < (tiempoEstimado - 2.5E-4)) {
                linea = "1/2000";
            } else {
                linea = "1/4000";
            }
        } else {
            // Anything under 2.5E-4, including 0 and negative values, shows as "0".
            linea = "0";
        }

        // Writing to expoFin does not fire the watcher attached to expoIni, so updating the result
        // cannot start a loop.
        tiempofinal.setText(linea, TextView.BufferType.EDITABLE);

    }

    /**
     * Shows a dialog that converts a time T with a reciprocity coefficient c into round((T + 1)^(1
     * / c) - 1) seconds. The starting fields are prefilled from initialSeconds and the coefficient
     * with 0.81; the first button computes and the second closes.
     */
    public void showReciprocityDialog(Context context, double initialSeconds) {

        final Dialog dialog = new Dialog(context);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.a1_ley_reciprocidad);

        EditText inputHour = dialog.findViewById(R.id.Hora1);
        EditText inputMin = dialog.findViewById(R.id.Min1);
        EditText inputSec = dialog.findViewById(R.id.Sec1);
        EditText inputCoef = dialog.findViewById(R.id.Coeficiente);

        TextView outputHour = dialog.findViewById(R.id.HoraFin);
        TextView outputMin = dialog.findViewById(R.id.Min1fin);
        TextView outputSec = dialog.findViewById(R.id.Sec1fin);

        int initialHours = 0;
        int initialMin = 0;
        int initialSec = 0;

        // Zero or negative input leaves all three fields at 0. Example: 3725 s splits into 1 h, 2
        // min, 5 s; any fraction is dropped by the int cast.
        if (initialSeconds > 0) {
            int totalInitialSec = (int) initialSeconds;
            initialHours = totalInitialSec/3600;
            initialMin = (totalInitialSec % 3600) / 60;
            initialSec = totalInitialSec % 60;
        }

        inputHour.setText(String.valueOf(initialHours));
        inputMin.setText(String.valueOf(initialMin));
        inputSec.setText(String.valueOf(initialSec));
        inputCoef.setText("0.81");

        final Button button = dialog.findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int hour1 = 0;
                int min1 = 0;
                int sec1 = 0;

                double coefLinear;

                // Empty fields count as 0; any other non-numeric text makes parseInt throw
                // NumberFormatException.
                if (!inputHour.getText().toString().equals("")) {
                    hour1 = Integer.parseInt(inputHour.getText().toString());
                }
                if (!inputMin.getText().toString().equals("")) {
                    min1 = Integer.parseInt(inputMin.getText().toString());
                }
                if (!inputSec.getText().toString().equals("")) {
                    sec1 = Integer.parseInt(inputSec.getText().toString());
                }
                if (!inputCoef.getText().toString().equals("") && !inputCoef.getText().toString().equals(".")) {
                    coefLinear = Double.parseDouble(inputCoef.getText().toString());
                } else {
                    coefLinear = 0;
                }

                int totalSec = (hour1*3600) +  (min1*60) + sec1;
                // Example with the default c of 0.81: T 60 gives 61^(1/0.81) - 1 ≈ 159, shown as 0
                // h 2 min 39 s. A c below 1 lengthens the time, and a c of 1 leaves it unchanged.
                int totalSecondsFinal = (int) Math.round(Math.pow(totalSec + 1, 1/coefLinear) - 1);

                int hoursFinal = totalSecondsFinal/3600;
                int minFinal = (totalSecondsFinal % 3600) / 60;
                int secondsFinal = totalSecondsFinal % 60;
                // Java's % keeps the sign of a negative total, so a negative result gives a
                // negative seconds part; only that part is clamped to 0.
                if (secondsFinal < 0) {
                    secondsFinal = 0;
                }
                outputHour.setText(String.valueOf(hoursFinal));
                outputMin.setText(String.valueOf(minFinal));
                outputSec.setText(String.valueOf(secondsFinal));
            }

        });

        final Button button2 = dialog.findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dialog.dismiss();}
        });

        dialog.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.a1_modobulb_fra_expo, container, false);

        // Mode 0 is Context.MODE_PRIVATE. A missing "feature0" key reads as false, so the ad loads
        // by default; when it is true the ad view is set to GONE, which also frees its space in
        // the layout.
        SharedPreferences prefManager = getActivity().getSharedPreferences("apprater", 0);
        boolean premiumVersion = prefManager.getBoolean("feature0", false);

        if(!premiumVersion) {
            AdView mAdView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = rootView.findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        // BUSQUEDA DE LA LISTA DE OPCIONES

        CameraDatabaseHelper dbHelper = new CameraDatabaseHelper(getActivity());
        // The arrays must be set before the populate calls that read them. Both groups of each
        // kind are filled from the same array, so the initial and final lists match index for
        // index.
        valor = dbHelper.loadApertures(9);
        valoresAp = valor.toArray();
        valor = null;
        populateApertureButtons(1);
        populateApertureButtons(2);
        valorIso = dbHelper.loadIsos(1);
        valoresIso = valorIso.toArray();
        valorIso = null;
        populateIsoButtons(1);
        populateIsoButtons(2);


        // LISTENTERS DISTINTOS BOTONES

        TextView buttonCalculo = (TextView) rootView.findViewById(R.id.CalculoFallos);
        // Uses the same time formula as updateShutterSpeed but rounds to the nearest second
        // instead of truncating. Example: 2.6 is passed to the formatter as 2 in the final-time
        // field, but enters the dialog as 3. Results under 1 second pass 0.
        buttonCalculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioGroup inicIso = (RadioGroup) rootView.findViewById(R.id.isoInic);
                RadioGroup inicAp = (RadioGroup) rootView.findViewById(R.id.apInic);
                RadioGroup finIso = (RadioGroup) rootView.findViewById(R.id.isoFin);
                RadioGroup finApGroup = (RadioGroup) rootView.findViewById(R.id.apFin);
                RadioButton botonInicISO = inicIso.findViewById(inicIso.getCheckedRadioButtonId());
                RadioButton botonInicAp = inicAp.findViewById(inicAp.getCheckedRadioButtonId());
                RadioButton botonFinISO = finIso.findViewById(finIso.getCheckedRadioButtonId());
                RadioButton botonFinAp = finApGroup.findViewById(finApGroup.getCheckedRadioButtonId());
                int iniISO = inicIso.indexOfChild(botonInicISO) + 1;
                int finISO = finIso.indexOfChild(botonFinISO) + 1;
                int iniAp = inicAp.indexOfChild(botonInicAp) + 1;
                int finAp = finApGroup.indexOfChild(botonFinAp) + 1;

                EditText tiempoInicialText = (EditText) rootView.findViewById(R.id.expoIni);
                double tiempoEstimado;
                if (tiempoInicialText.getText().toString() != null && !tiempoInicialText.getText().toString().isEmpty() && !tiempoInicialText.getText().toString().equals(".")) {
                    tiempoEstimado = Double.valueOf(tiempoInicialText.getText().toString());
                } else {
                    tiempoEstimado = 0;
                }

                double multiplicadorInicial;
                double multiplicadorFinal;

                if ( ( iniAp - 1 ) % 2 == 0 ){
                    // Ha resultado par  3 - 5 - 7
                    multiplicadorInicial = ((iniAp - 1.) / 4.) + 1;
                } else {
                    // ha resultado impar  4 - 6 - 8
                    if ( ( iniAp - 2 ) % 4 == 0) {
                        // terciales  6 - 10 - 14
                        multiplicadorInicial = Math.floor(((iniAp - 1.) / 4.)) + 1.334;
                    } else {
                        multiplicadorInicial = (Math.floor( ( ( iniAp - 1.) / 4.) - 0.5)  + 1.667);
                    }
                }

                if ( ( finAp - 1 ) % 2 == 0 ){
                    multiplicadorFinal = ((finAp - 1.) / 4.) + 1;
                } else {
                    if ( ( finAp - 2 ) % 4 == 0 ) {
                        multiplicadorFinal = 1.334 + Math.floor(((finAp - 1.) / 4.));
                    } else {
                        multiplicadorFinal = Math.floor(((finAp - 1.) / 4.) - 0.5) + 1.667;
                    }
                }

                tiempoEstimado = tiempoEstimado * ( Math.pow(2, ( (double) (iniISO - finISO) / 2) + (multiplicadorFinal - multiplicadorInicial) ) );

                if (tiempoEstimado < 1) {
                    showReciprocityDialog(getActivity(), 0);
                } else {
                    showReciprocityDialog(getActivity(), (int) Math.round(tiempoEstimado));
                }
            }
        });

        TextView timerTexto = (TextView) rootView.findViewById(R.id.TemporizadorTexto);
        timerTexto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last whole-second result, which survives any later result under one
                // second.
                TimeUtils.showTimerDialog(getActivity(), previousSeconds);
            }
        });

        // Centramos las barras scroll en su valor medio

        HorizontalScrollView scrollView11 = (HorizontalScrollView) rootView.findViewById(R.id.scrollview_ISO1);
        // post defers centering until after layout, when the widths centerScrollViews reads are
        // known; called directly here they would still be 0.
        scrollView11.post(new Runnable() {
            @Override
            public void run() {
                centerScrollViews();
            }
        });

        // FUNCIONES DE LOS BOTONES

        RadioGroup inicIso = (RadioGroup) rootView.findViewById(R.id.isoInic);
        RadioGroup inicAp = (RadioGroup) rootView.findViewById(R.id.apInic);
        RadioGroup finIso = (RadioGroup) rootView.findViewById(R.id.isoFin);
        RadioGroup finAp = (RadioGroup) rootView.findViewById(R.id.apFin);


        RadioGroup.OnCheckedChangeListener radio2 = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateShutterSpeed(checkedId);
            }
        };
        RadioGroup.OnCheckedChangeListener radio3 = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateShutterSpeed(checkedId);
            }
        };
        RadioGroup.OnCheckedChangeListener radio4 = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateShutterSpeed(checkedId);
            }
        };
        RadioGroup.OnCheckedChangeListener radio5 = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateShutterSpeed(checkedId);
            }
        };

        // Any check change in any of the four groups recomputes the whole result from all four
        // selections.
        inicIso.setOnCheckedChangeListener(radio2);
        inicAp.setOnCheckedChangeListener(radio3);
        finIso.setOnCheckedChangeListener(radio4);
        finAp.setOnCheckedChangeListener(radio5);


        EditText tiempoInicial = (EditText) rootView.findViewById(R.id.expoIni);
        tiempoInicial.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of the starting time, including clearing it, which makes
                // the result "0".
                updateShutterSpeed(0);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count){}
        });

        return rootView;

    }
}
