/*
 * Builds an exposure calculator screen that carries a starting shutter time to a final time by
 * adding stop differences from two ISO rows, two aperture rows and a neutral-density spinner. The
 * starting time is either chosen from a list spinner or typed into a field. onCreateView inflates
 * the layout and fills apertureValues and isoValues from CameraDatabaseHelper before creaApertura
 * and creaIso turn them into radio buttons. It then wires adapters and listeners and centers the
 * rows once layout is done. Each change to the four radio groups, the two spinners or the typed
 * text calls refreshFinalTime, which computes start time × 2^(ISO + ND + aperture stops) and shows
 * it as a standard shutter speed or a formatted duration. Tapping the CalculoFallos text repeats
 * that math and passes the rounded seconds to showReciprocityDialog, while valorTiempo keeps the
 * last whole-second result for the timer dialog.
 */
package app.exposure;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvelia.software.fototool.ListasBotones;
import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import static java.lang.Math.pow;

/**
 * Calculadora de exposición: compone rangos de apertura/ISO con la conversión en
 * “stops” (escalones), aplica filtro de densidad neutra y la ley de fiabilidad/
 * reciprocidad, y muestra el tiempo de obturación resultante.
 */
public class ExposureCalcFragment extends Fragment {

    /**
     * Labels for the ISO radio buttons, copied from the list loaded in onCreateView. creaIso casts
     * each entry to String and uses its index as the button id, so this array must be filled
     * before creaIso runs.
     */
    Object[] isoValues;
    /**
     * Labels for the aperture radio buttons, filled in onCreateView before creaApertura reads
     * them; each entry is cast to String when its button is built.
     */
    Object[] apertureValues;
    /**
     * Inflated layout set in onCreateView; every helper finds its views through it, so none of
     * them may run before that assignment.
     */
    View rootView;
    List<String> isoList;
    List<String> apertureList;
    /**
     * Whole seconds of the most recent result of at least 1 s. Only that branch of
     * refreshFinalTime writes it, and it is handed to TimeUtils.showTimerDialog; it starts at 0.
     */
    Integer valorTiempo = 0;

    /**
     * Crea los RadioButton de apertura en inicio (1) o fin (2).
     */
    private void creaApertura(int tipo) {
        // A null family combined with Typeface.BOLD makes setTypeface pick the default bold face
        // for the emphasized buttons.
        Typeface typeface = null;
        ListasBotones listaAperturas1 = rootView.findViewById(R.id.apInic);

        // Any tipo other than 2 fills the start row apInic; 2 switches to the end row apFin.
        if (tipo == 2)
            listaAperturas1 = rootView.findViewById(R.id.apFin);

        // Clearing first lets the row be rebuilt without stacking a second set of buttons.
        listaAperturas1.removeAllViews();

        for (int i = 0; i < apertureValues.length; i++) {
            RadioButton rdbtn = (RadioButton) LayoutInflater
                    .from(getActivity()).inflate(R.layout.radio_plantilla_peque, null);
            String text = (String) apertureValues[i];
            rdbtn.setText(text);
            // Ids equal the list index, so the start and end rows reuse the same ids. Lookups
            // elsewhere stay scoped to one RadioGroup, and the checked position is taken from
            // indexOfChild, not from the id.
            rdbtn.setId(i);
            // Indexes 2 and 30 get the ValoresMedios suffix, and 3 and 29 the ValoresTercios
            // suffix. Under the stop mapping in refreshFinalTime, index 2 (position 3) maps to 1.5
            // and index 3 (position 4) to 1.667.
            if (i == 2 || i == 30) {
                rdbtn.setText(text + getString(R.string.ValoresMedios));

            }
            if (i == 3 || i == 29) {
                rdbtn.setText(text + getString(R.string.ValoresTercios));

            }
            // Every fourth index is bold: indexes 0, 4 and 8 are positions 1, 5 and 9, which
            // refreshFinalTime maps to the whole values 1, 2 and 3.
            if (i % 4 == 0) {
                rdbtn.setTypeface(typeface, Typeface.BOLD);
            }
            listaAperturas1.addView(rdbtn);
            listaAperturas1.updateChildBackgrounds();
        }
    }

    /**
     * Crea los RadioButton de ISO en inicio (1) o fin (2).
     */
    private void creaIso(int tipo) {
        Typeface typeface = null;

        ListasBotones listaIso1 = rootView.findViewById(R.id.isoInic);
        // Same choice as in creaApertura: 2 picks isoFin, anything else isoInic.
        if (tipo == 2)
            listaIso1 = rootView.findViewById(R.id.isoFin);

        listaIso1.removeAllViews();
        for (int i = 0; i < isoValues.length; i++) {
            RadioButton rdbtn = (RadioButton) LayoutInflater
                    .from(getActivity()).inflate(R.layout.radio_plantilla_peque, null);
            rdbtn.setText((String) isoValues[i]);

            rdbtn.setId(i);
            // Every second index is bold because refreshFinalTime counts each ISO position as half
            // a stop, so even indexes sit one whole stop apart.
            if (i % 2 == 0) {
                rdbtn.setTypeface(typeface, Typeface.BOLD);
            }
            listaIso1.addView(rdbtn);
            listaIso1.updateChildBackgrounds();
        }
    }

    /**
     * Dependiendo del estado señalado en el Switch, pone habilitado el campo para
     * introducir un valor de exposición cualquiera o se restringe a un valor cerrado.
     */
    private void campoExposición(int tipo) {
        Switch switchOnOff;
        switchOnOff = rootView.findViewById(R.id.SwitchTiempo);

        // Off shows the free-text field and hides the list spinner and its arrow; on does the
        // reverse.
        if (!switchOnOff.isChecked()) {
            ((Spinner) rootView.findViewById(R.id.expoIniFrac)).setSelection(0);
            rootView.findViewById(R.id.expoIni).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.expoIniFrac).setVisibility(View.GONE);
            rootView.findViewById(R.id.flechaExpo).setVisibility(View.GONE);

        } else {
            ((EditText) rootView.findViewById(R.id.expoIni)).setText("", TextView.BufferType.EDITABLE);
            rootView.findViewById(R.id.expoIni).setVisibility(View.GONE);
            rootView.findViewById(R.id.expoIniFrac).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.flechaExpo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Centra cada línea seleccionada en su HorizontalScrollView.
     */
    private void syncScrollPositions() {
        HorizontalScrollView hIso1 = rootView.findViewById(R.id.scrollview_ISO1);
        LinearLayout LinLyIso1 = rootView.findViewById(R.id.Linea1SupLinear);
        // Scrolls so the row's center lines up with the viewport center: a row spanning 100 to 500
        // inside a 200-wide scroll view gives 300 - 100 = 200.
        int position = (LinLyIso1.getRight() + LinLyIso1.getLeft()) / 2 - hIso1.getWidth() / 2;
        hIso1.smoothScrollTo(position, 0);

        HorizontalScrollView hAp1 = rootView.findViewById(R.id.scrollview_Ap1);
        LinearLayout LinLyAp1 = rootView.findViewById(R.id.Linea2SupLinear);
        position = (LinLyAp1.getRight() + LinLyAp1.getLeft()) / 2 - hAp1.getWidth() / 2;
        hAp1.smoothScrollTo(position, 0);

        HorizontalScrollView hIso2 = rootView.findViewById(R.id.scrollview_ISO2);
        LinearLayout LinLyIso2 = rootView.findViewById(R.id.Linea1InfLinear);
        position = (LinLyIso2.getRight() + LinLyIso2.getLeft()) / 2 - hIso2.getWidth() / 2;
        hIso2.smoothScrollTo(position, 0);

        HorizontalScrollView hAp2 = rootView.findViewById(R.id.scrollview_Ap2);
        LinearLayout LinLyAp2 = rootView.findViewById(R.id.Linea2InfLinear);
        position = (LinLyAp2.getRight() + LinLyAp2.getLeft()) / 2 - hAp2.getWidth() / 2;
        hAp2.smoothScrollTo(position, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the Fragment machinery adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.a2_modond_fra_calc, container, false);

        SharedPreferences rater = getActivity().getSharedPreferences(
                "apprater", 0);

        // When the boolean feature0 in the apprater preferences is false or absent, a banner ad is
        // requested; otherwise the ad view is hidden.
        if (!rater.getBoolean("feature0", false)) {
            AdView mAdView = rootView.findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            AdView mAdView = rootView.findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        CameraDatabaseHelper dbHelper = new CameraDatabaseHelper(getActivity());

        // Both value arrays are filled before their rows are built, since creaApertura and creaIso
        // read the fields directly. Each list is dropped once copied because only the arrays are
        // used later.
        apertureList = dbHelper.loadApertures(9);
        apertureValues = apertureList.toArray();
        apertureList = null;
        creaApertura(1);
        creaApertura(2);

        isoList = dbHelper.loadIsos(1);
        isoValues = isoList.toArray();
        isoList = null;
        creaIso(1);
        creaIso(2);

        // Tapping the CalculoFallos text runs the exposure calculation again and opens the
        // reciprocity dialog with its result.
        final TextView mensaje2 = rootView.findViewById(R.id.CalculoFallos);
        mensaje2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lookups and arithmetic below mirror refreshFinalTime step for step, so any
                // change to the stop math has to be made in both places.
                RadioGroup isoInic = rootView.findViewById(R.id.isoInic);
                RadioGroup apInic = rootView.findViewById(R.id.apInic);
                RadioGroup isoFin = rootView.findViewById(R.id.isoFin);
                RadioGroup apFin = rootView.findViewById(R.id.apFin);

                Spinner nd = rootView.findViewById(R.id.nd);
                Spinner fracExpo = rootView.findViewById(R.id.expoIniFrac);

                // Adding one to indexOfChild gives a 1-based position. With nothing checked,
                // getCheckedRadioButtonId returns -1, findViewById returns null, indexOfChild
                // returns -1, and the position becomes 0.
                int isoIniPos = isoInic.indexOfChild(isoInic.findViewById(isoInic.getCheckedRadioButtonId())) + 1;
                int isoFinPos = isoFin.indexOfChild(isoFin.findViewById(isoFin.getCheckedRadioButtonId())) + 1;
                int apIniPos = apInic.indexOfChild(apInic.findViewById(apInic.getCheckedRadioButtonId())) + 1;
                int apFinPos = apFin.indexOfChild(apFin.findViewById(apFin.getCheckedRadioButtonId())) + 1;
                int ndFiltro = nd.getSelectedItemPosition();

                int posFrac = fracExpo.getSelectedItemPosition();
                String valorExpo = (String) fracExpo.getSelectedItem();
                double expOrigen;
                EditText tiempoExpOrigen = rootView.findViewById(R.id.expoIni);

                if (posFrac != 0) {
                    if (valorExpo.contains("/")) {
                        java.lang.String[] splitFrac = valorExpo.split("/");
                        expOrigen = Double.parseDouble(splitFrac[0]) / Double.parseDouble(splitFrac[1]);
                    } else
                        expOrigen = Double.parseDouble(valorExpo);
                } else if (tiempoExpOrigen.getText().toString() == null || tiempoExpOrigen.getText().toString().isEmpty() || tiempoExpOrigen.getText().toString().equals(".")) {
                    expOrigen = 0.0;
                } else {
                    expOrigen = Double.valueOf(tiempoExpOrigen.getText().toString());
                }

                double expFinal;
                double stopsAperturaIniCalc = 0.0, stopsAperturaFinCalc = 0.0;

                if (((apIniPos - 1) % 2) == 0) {
                    stopsAperturaIniCalc = 1 + (apIniPos - 1) / 4.0;
                } else {
                    if ((apIniPos - 2) % 4 == 0) {
                        stopsAperturaIniCalc = Math.floor((apIniPos - 1) / 4.0) + 1.334;
                    } else {
                        stopsAperturaIniCalc = Math.floor((apIniPos - 1) / 4.0 - 0.5) + 1.667;
                    }
                }

                if (((apFinPos - 1) % 2) == 0) {
                    stopsAperturaFinCalc = 1 + (apFinPos - 1) / 4.0;
                } else {
                    if ((apFinPos - 2) % 4 == 0) {
                        stopsAperturaFinCalc = 1.334 + Math.floor((apFinPos - 1) / 4.0);
                    } else {
                        stopsAperturaFinCalc = Math.floor((apFinPos - 1) / 4.0 - 0.5) + 1.667;
                    }
                }

                double sumaAP = stopsAperturaFinCalc - stopsAperturaIniCalc;

                double sumaND = 0.0;

                if (ndFiltro < 9)                       sumaND = ndFiltro;
                if (ndFiltro == 9)                      sumaND = 8.65;
                if (ndFiltro > 9)                       sumaND = ndFiltro - 1;
                double sumaISO = ((isoIniPos - isoFinPos) / 2.0);
                // The result is not displayed here; it only seeds the reciprocity dialog.
                expFinal = expOrigen * (pow(2, (sumaISO + sumaND + sumaAP)));

                // This repeats the refreshFinalTime derivation. The dialog, however, receives the
                // time rounded to the nearest second instead of truncated, and anything under one
                // second is passed as 0.
                if (expFinal >= 1)
                    showReciprocityDialog(getActivity(), (int) Math.round(expFinal));
                else
                    showReciprocityDialog(getActivity(), 0);

            }
        });

        final TextView mensaje1 = rootView.findViewById(R.id.TemporizadorTexto);
        mensaje1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // valorTiempo holds whatever refreshFinalTime last stored, or 0 if no result has
                // reached 1 s yet.
                TimeUtils.showTimerDialog(getActivity(), valorTiempo);
            }
        });

        Spinner fracExpo = rootView.findViewById(R.id.expoIniFrac);
        // An anonymous ArrayAdapter subclass over the Exposiciones array customizes both the
        // dropdown rows and the closed spinner view.
        ArrayAdapter<String> lista2 = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.Exposiciones))
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;

                // Hide the First item of the Dropdown (set the height to zero)
                if (position == 0) {
                    // Position 0 is the placeholder that means "use the typed time". A
                    // zero-height, gone view keeps it from being picked in the open list, while
                    // campoExposición can still select it in code.
                    TextView tv = new TextView(getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    view = tv;
                } else {
                    // Passing null instead of convertView forces a fresh row, so a recycled hidden
                    // placeholder is never reused for a visible entry.
                    view = super.getDropDownView(position, null, parent);
                }
                // This hides the vertical scroll bar in the dropdown.
                parent.setVerticalScrollBarEnabled(false);
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text = view
                        .findViewById(android.R.id.text1);

                // The closed spinner's text color comes from the theme attribute textocyan,
                // resolved from the context theme on each call.
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = getContext().getTheme();
                theme.resolveAttribute(R.attr.textocyan, typedValue, true);
                text.setTextColor(typedValue.data);

                return view;
            }
        };


        lista2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fracExpo.setAdapter(lista2);

        //creamos el lisado de los ND
        Spinner nd = rootView.findViewById(R.id.nd);
        // The ND spinner recolors its closed view the same way but keeps every entry in its
        // dropdown, position 0 included, which refreshFinalTime counts as 0 stops.
        ArrayAdapter<String> listaND = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.FiltroND))
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView text = view
                        .findViewById(android.R.id.text1);

                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = getContext().getTheme();
                theme.resolveAttribute(R.attr.textocyan, typedValue, true);
                text.setTextColor(typedValue.data);

                return view;
            }
        };
        listaND.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nd.setAdapter(listaND);

        // Runs after the exposure spinner has its adapter, so the setSelection(0) in the off
        // branch has an entry to select.
        campoExposición(0);

        HorizontalScrollView hIso1 = rootView.findViewById(R.id.scrollview_ISO1);
        // Posting defers the centering until after layout, when getLeft, getRight and getWidth
        // return real sizes; called directly here, they would still be 0.
        hIso1.post(new Runnable() {
            @Override
            public void run() {
                syncScrollPositions();
            }
        });

        // All six listeners below funnel into refreshFinalTime, so every input change recomputes
        // the whole result from the current state of the views.
        RadioGroup.OnCheckedChangeListener isoInicListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshFinalTime(checkedId);
            }
        };

        RadioGroup.OnCheckedChangeListener apInicListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshFinalTime(checkedId);
            }
        };

        RadioGroup.OnCheckedChangeListener isoFinListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshFinalTime(checkedId);
            }
        };

        RadioGroup.OnCheckedChangeListener apFinListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshFinalTime(checkedId);
            }
        };

        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshFinalTime(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        AdapterView.OnItemSelectedListener spinnerListenerExpo = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshFinalTime(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        RadioGroup isoInic = rootView.findViewById(R.id.isoInic);
        RadioGroup apInic = rootView.findViewById(R.id.apInic);
        RadioGroup isoFin = rootView.findViewById(R.id.isoFin);
        RadioGroup apFin = rootView.findViewById(R.id.apFin);
        Spinner nd1 = rootView.findViewById(R.id.nd);
        Spinner fracExpo1 = rootView.findViewById(R.id.expoIniFrac);

        final Switch switchOnOff = rootView.findViewById(R.id.SwitchTiempo);
        // Toggling only swaps the visible input; any recompute comes from the cleared text or
        // reset selection made inside campoExposición.
        switchOnOff.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                campoExposición(0);
            }
        });

        isoInic.setOnCheckedChangeListener(isoInicListener);
        apInic.setOnCheckedChangeListener(apInicListener);
        isoFin.setOnCheckedChangeListener(isoFinListener);
        apFin.setOnCheckedChangeListener(apFinListener);
        nd1.setOnItemSelectedListener(spinnerListener);
        fracExpo1.setOnItemSelectedListener(spinnerListenerExpo);

        EditText expoTiempo = rootView.findViewById(R.id.expoIni);

        expoTiempo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes, so partial input such as a lone "." is caught by the
                // empty-or-dot check in refreshFinalTime.
                refreshFinalTime(0);

            }
        });

        return rootView;
    }

    /**
     * Recalcula el tiempo de exposición final a partir del valor inicial (campo o frac) y los
     * stops suministrados por los cuatro radio groups (ISO y apertura a ambos lados), el filtro
     * de densidad neutra y el factor proporcional del valor ISO a la exposición.
     */
    private void refreshFinalTime(int boton) {
        double expOrigen, expFinal;
        RadioGroup isoInic = rootView.findViewById(R.id.isoInic);
        RadioGroup apInic = rootView.findViewById(R.id.apInic);
        RadioGroup isoFin = rootView.findViewById(R.id.isoFin);
        RadioGroup apFin = rootView.findViewById(R.id.apFin);
        Spinner nd = rootView.findViewById(R.id.nd);
        Spinner fracExpo = rootView.findViewById(R.id.expoIniFrac);

        int isoIniPos = isoInic.indexOfChild(isoInic.findViewById(isoInic.getCheckedRadioButtonId())) + 1;
        int isoFinPos = isoFin.indexOfChild(isoFin.findViewById(isoFin.getCheckedRadioButtonId())) + 1;
        int apIniPos = apInic.indexOfChild(apInic.findViewById(apInic.getCheckedRadioButtonId())) + 1;
        int apFinPos = apFin.indexOfChild(apFin.findViewById(apFin.getCheckedRadioButtonId())) + 1;
        int ndFiltro = nd.getSelectedItemPosition();

        int posFrac = fracExpo.getSelectedItemPosition();
        String valorExpo = (String) fracExpo.getSelectedItem();

        double stopsAperturaIniCalc = 0.0, stopsAperturaFinCalc = 0.0;

        EditText tiempoExpOrigen = rootView.findViewById(R.id.expoIni);

        // A spinner position other than 0 wins. An entry of the form a/b is divided, so 1/8 gives
        // 0.125, and other entries parse as plain seconds. Otherwise the typed text is used, with
        // empty text or a lone "." giving 0.
        if (posFrac != 0) {
            if (valorExpo.contains("/")) {
                java.lang.String[] splitFrac = valorExpo.split("/");
                expOrigen = Double.parseDouble(splitFrac[0]) / Double.parseDouble(splitFrac[1]);
            } else
                expOrigen = Double.parseDouble(valorExpo);
        } else if (tiempoExpOrigen.getText().toString() == null || tiempoExpOrigen.getText().toString().isEmpty() || tiempoExpOrigen.getText().toString().equals(".")) {
            expOrigen = 0.0;
        } else {
            expOrigen = Double.valueOf(tiempoExpOrigen.getText().toString());
        }

        // Aperture positions step in quarters of a stop grouped by whole stops. Odd positions give
        // 1 + (p-1)/4 (1 → 1, 3 → 1.5, 5 → 2). Positions 2, 6, 10 give floor((p-1)/4) + 1.334 (2 →
        // 1.334, 6 → 2.334). Positions 4 and 8 give floor((p-1)/4 - 0.5) + 1.667 (4 → 1.667, 8 →
        // 2.667). Position 0, from an unchecked row, takes the last branch because Java's % keeps
        // the sign, and gives 0.667.
        if (((apIniPos - 1) % 2) == 0) {
            stopsAperturaIniCalc = 1 + (apIniPos - 1) / 4.0;
        } else {
            if ((apIniPos - 2) % 4 == 0) {
                stopsAperturaIniCalc = Math.floor((apIniPos - 1) / 4.0) + 1.334;
            } else {
                stopsAperturaIniCalc = Math.floor((apIniPos - 1) / 4.0 - 0.5) + 1.667;
            }
        }

        // The end row uses the same position-to-stop mapping as the start row.
        if (((apFinPos - 1) % 2) == 0) {
            stopsAperturaFinCalc = 1 + (apFinPos - 1) / 4.0;
        } else {
            if ((apFinPos - 2) % 4 == 0) {
                stopsAperturaFinCalc = 1.334 + Math.floor((apFinPos - 1) / 4.0);
            } else {
                stopsAperturaFinCalc = Math.floor((apFinPos - 1) / 4.0 - 0.5) + 1.667;
            }
        }

        // Positive when the end position lies further along the row: start 1 (1.0) and end 5 (2.0)
        // give +1, which doubles the time.
        double sumaAP = stopsAperturaFinCalc - stopsAperturaIniCalc;

        double sumaND = 0.0;

        // ND positions below 9 count as that many stops, position 9 as 8.65 stops, and from 10 on
        // one less than the position, so 10 gives 9 stops.
        if (ndFiltro < 9)                       sumaND = ndFiltro;
        if (ndFiltro == 9)                      sumaND = 8.65;
        if (ndFiltro > 9)                       sumaND = ndFiltro - 1;

        // Each ISO position is half a stop, and an end position lower than the start lengthens the
        // time: start 5 and end 1 give +2 stops.
        double sumaISO = ((isoIniPos - isoFinPos) / 2.0);

        // Example: 0.125 s with ISO +2, ND 3 and aperture +1 gives 0.125 × 2^6 = 8 s. An empty
        // input gives 0 whatever the stops.
        expFinal = expOrigen * (pow(2, (sumaISO + sumaND + sumaAP)));

        EditText expoFin = rootView.findViewById(R.id.expoFin);

        String algo;

        // At 1 s and above, the time is truncated to whole seconds, so 8.9 becomes 8, and
        // TimeUtils.formatDuration produces the text.
        if (expFinal >= 1) {
            int expSegundos = (int) (expFinal);
            algo = TimeUtils.formatDuration(expSegundos);
            valorTiempo = expSegundos;
        } else if (expFinal >= 0.5) {
            // Below 1 s, each band between two standard speeds picks the nearer one, and a tie
            // goes to the faster speed. For 0.8, 1 - 0.8 = 0.2 is less than 0.8 - 0.5 = 0.3, so "1
            // s." is shown; 0.75 ties and gives "1/2". The 1/15, 1/30 and 1/60 steps use their
            // decimal values as thresholds.
            if ((1.0 - expFinal) < (expFinal - 0.5)) {
                algo = "1 s.";
            } else {
                algo = "1/2";
            }
        } else if (expFinal >= 0.25) {
            if ((0.5 - expFinal) < (expFinal - 0.25)) {
                algo = "1/2";
            } else {
                algo = "1/4";
            }
        } else if (expFinal >= 0.125) {
            if ((0.25 - expFinal) < (expFinal - 0.125)) {
                algo = "1/4";
            } else {
                algo = "1/8";
            }
        } else if (expFinal >= 0.066666666666666667) {
            if ((0.125 - expFinal) < (expFinal - 0.066666666666666667)) {
                algo = "1/8";
            } else {
                algo = "1/15";
            }
        } else if (expFinal >= 0.033333333333333333) {
            if ((0.066666666666666667 - expFinal) < (expFinal - 0.033333333333333333)) {
                algo = "1/15";
            } else {
                algo = "1/30";
            }
        } else if (expFinal >= 0.016666666666666667) {
            if ((0.033333333333333333 - expFinal) < (expFinal - 0.016666666666666667)) {
                algo = "1/30";
            } else {
                algo = "1/60";
            }
        } else if (expFinal >= 0.008) {
            if ((0.016666666666666667 - expFinal) < (expFinal - 0.008)) {
                algo = "1/60";
            } else {
                algo = "1/125";
            }
        } else if (expFinal >= 0.004) {
            if ((0.008 - expFinal) < (expFinal - 0.004)) {
                algo = "1/125";
            } else {
                algo = "1/250";
            }
        } else if (expFinal >= 0.002) {
            if ((0.004 - expFinal) < (expFinal - 0.002)) {
                algo = "1/250";
            } else {
                algo = "1/500";
            }
        } else if (expFinal >= 0.001) {
            if ((0.002 - expFinal) < (expFinal - 0.001)) {
                algo = "1/500";
            } else {
                algo = "1/1000";
            }
        } else if (expFinal >= 0.0005) {
            if ((0.001 - expFinal) < (expFinal - 0.0005)) {
                algo = "1/1000";
            } else {
                algo = "1/2000";
            }
        } else if (expFinal >= 0.00025) {
            if ((0.0005 - expFinal) < (expFinal - 0.00025)) {
                algo = "1/2000";
            } else {
                algo = "1/4000";
            }
        } else {
            // Results under 0.00025, including 0 from an empty or dot-only input, show "0".
            algo = "0";
        }

        expoFin.setText(algo, TextView.BufferType.EDITABLE);

    }

    /**
     * Muestra un Dialog con el tiempo de exposición (horas, minutos, segundos) y el coeficiente
     * de la ley de reciprocidad (0.81 por defecto) y calcula el tiempo corregido.
     */
    public void showReciprocityDialog(final Context context, double timeExp) {
        // A new dialog is built on every call, and the fields and listeners below belong to that
        // instance only.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow();

        // The no-title feature must be requested before setContentView, which is why this call
        // comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.a1_ley_reciprocidad);

        EditText n1 = dialog.findViewById(R.id.Hora1);
        EditText n2 = dialog.findViewById(R.id.Min1);
        EditText n3 = dialog.findViewById(R.id.Sec1);
        EditText n4 = dialog.findViewById(R.id.Coeficiente);
        TextView result1 = dialog.findViewById(R.id.HoraFin);
        TextView result2 = dialog.findViewById(R.id.Min1fin);
        TextView result3 = dialog.findViewById(R.id.Sec1fin);
        Button boton1 = dialog.findViewById(R.id.button1);
        Button boton2 = dialog.findViewById(R.id.button2);


        int co1, co2, co3;

        // timeExp is cast to int and split into hours, minutes and seconds, so 3725 gives 1, 2 and
        // 5. Zero or negative values prefill all three fields with 0.
        if (timeExp > 0) {
            co1 = (int) timeExp / 3600;
            co2 = (int) timeExp % 3600 / 60;
            co3 = (int) timeExp % 60;
        } else {
            co1 = 0;
            co2 = 0;
            co3 = 0;
        }

        n1.setText(String.valueOf(co1));
        n2.setText(String.valueOf(co2));
        n3.setText(String.valueOf(co3));
        // The coefficient field starts at 0.81 and can be edited before pressing the first button.
        n4.setText("0.81");

        final Dialog finalDialog = dialog;

        boton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int co1, co2, co3;
                double co4;
                double tiempFin, exponente;
                int tiempFinHora, tiempFinMin, tiempFinSec;

                // Empty hour, minute, second or coefficient fields count as 0, and so does a
                // coefficient that is only ".".
                if (n1.getText().toString().equals("")) {
                    co1 = 0;
                } else {
                    co1 = Integer.parseInt(n1.getText().toString());
                }

                if (n2.getText().toString().equals("")) {
                    co2 = 0;
                } else {
                    co2 = Integer.parseInt(n2.getText().toString());
                }

                if (n3.getText().toString().equals("")) {
                    co3 = 0;
                } else {
                    co3 = Integer.parseInt(n3.getText().toString());
                }

                if (n4.getText().toString().equals("") || n4.getText().toString().equals(".")) {
                    co4 = 0;
                } else {
                    co4 = Double.parseDouble(n4.getText().toString());
                }

                // The corrected time is (t + 1)^(1/coefficient) - 1, with t in seconds; the +1
                // keeps a zero time at zero, since 1 to any finite power is 1. Example: 59 s with
                // 0.81 gives 60^(1/0.81) ≈ 156.8, which rounds to 156 after the subtraction and
                // shows as 0 h 2 min 36 s.
                tiempFin = (3600 * co1 + 60 * co2 + co3 + 1);
                exponente = 1.0 / co4;
                tiempFin = pow(tiempFin, exponente);
                // Rounding happens once, on the total, before the split, so hours, minutes and
                // seconds all come from the same rounded value.
                int tiempTotal = (int) Math.round(tiempFin - 1.0);
                tiempFinHora = tiempTotal / 3600;
                tiempFinMin = tiempTotal % 3600 / 60;
                tiempFinSec = tiempTotal % 60;

                // Only the seconds part is clamped: a total of -1 splits into 0 hours, 0 minutes
                // and -1 seconds, which becomes 0.
                if (tiempFinSec < 0) {
                    tiempFinSec = 0;
                }

                result1.setText(String.valueOf(tiempFinHora));
                result2.setText(String.valueOf(tiempFinMin));
                result3.setText(String.valueOf(tiempFinSec));
            }
        });


        // The second button only closes the dialog, without touching the computed fields.
        boton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        dialog.show();
    }
}
