/*
 * Computes either the flash aperture or the flash-to-subject distance from a guide number, an ISO
 * and a flash power fraction, and keeps those inputs in profile row 1 of CameraDatabaseHelper.
 * onCreateView loads the stored row into the fields, builds one radio button per power from the
 * database, shows the stored values and wires taps to four input dialogs. Each accepted dialog
 * value or power change writes a field, calls updateExposureDisplay to recompute whichever
 * quantity the SwitchCalculo switch selects, and then calls saveSettings. The fields are the state
 * shared by these steps. The power radio button ids are also indexes into the power list and into
 * the halving factor table.
 */
package app.exposure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelvelia.software.fototool.ListasBotones;
import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Flash calculator: computes aperture or distance from guide number, ISO and flash power.
 */
public class FlashCalculatorFragment extends Fragment {

    /**
     * Inflated layout root, set in onCreateView; every helper that looks views up through rootView
     * must run after it is assigned.
     */
    View rootView;

    // default params
    int cameraId = 0;
    String cameraName = "";
    /**
     * These defaults hold only until loadSettings overwrites them from the database in
     * onCreateView.
     */
    int guideNumber = 30;
    int iso = 100;
    /**
     * Distance in metres, shown with an " m." suffix; it is the divisor in the aperture formula.
     */
    double distance = 30;
    /**
     * Aperture f-number, shown with an "f " prefix; it is the divisor in the distance formula.
     */
    double aperture = 1;
    /**
     * Index of the checked power. populatePowers gives each radio button an id equal to its list
     * index, so this value is both the button id and the list position.
     */
    int selectedPower = 0;

    /**
     * Writes the five calculator inputs to profile 1, the row loadSettings reads; cameraId and
     * cameraName are not written. A new database helper is created on each call.
     */
    private void saveSettings() {
        CameraDatabaseHelper db = new CameraDatabaseHelper(getActivity());
        db.updatePowerProfile(1, guideNumber, iso, distance, aperture, selectedPower);
    }

    // Recalculates the exposure value (distance or aperture)
    private void updateExposureDisplay() {
        RadioGroup radio_group = rootView.findViewById(R.id.PotenciasRadio);
        // The checked id is the button's list index, so id k maps to a factor of 1/2^k. Id 0, and
        // any id above 8, keeps 1.0; id 3 gives 0.125.
        int selectedId = radio_group.getCheckedRadioButtonId();
        Double factor = 1.0;
        switch (selectedId) {
            case 1:
                factor = 0.5;
                break;
            case 2:
                factor = 0.25;
                break;
            case 3:
                factor = 0.125;
                break;
            case 4:
                factor = 0.0625;
                break;
            case 5:
                factor = 0.03125;
                break;
            case 6:
                factor = 0.015625;
                break;
            case 7:
                factor = 0.0078125;
                break;
            case 8:
                factor = 0.00390625;
                break;
        }
        // Unchecked solves for aperture from distance; checked solves for distance from aperture.
        // These lookups go through the activity, so they find the views only once the fragment's
        // view is attached to it.
        Switch switch_calculo = getActivity().findViewById(R.id.SwitchCalculo);
        if (!switch_calculo.isChecked()) {
            // f = GN × √(ISO/100) / distance × √factor. Example: GN 30, ISO 100, distance 3, id 2
            // (factor 0.25) gives 30 × 1 / 3 × 0.5 = 5, shown as "f 5.0". The result also becomes
            // the stored aperture.
            aperture = TimeUtils.roundTo1Decimal(guideNumber * Math.sqrt(iso / 100.0) / distance * Math.sqrt(factor));
            TextView valorApertura = getActivity().findViewById(R.id.ValorApertura);
            valorApertura.setText("f " + aperture);
        } else {
            // The same relation solved for distance. Example: GN 30, ISO 400 (√4 = 2), aperture 8,
            // id 0 (factor 1) gives 30 × 2 / 8 × 1 = 7.5, shown as "7.5 m.".
            double calculatedDistance = guideNumber * Math.sqrt(iso / 100.0) / aperture * Math.sqrt(factor);
            distance = TimeUtils.roundTo2Decimals(calculatedDistance);
            TextView valorDistancia = getActivity().findViewById(R.id.ValorDistancia);
            valorDistancia.setText(distance + " m.");
        }
    }

    // load last settings from DB
    private void loadSettings() {
        CameraDatabaseHelper db = new CameraDatabaseHelper(getActivity());
        // Expects profile 1 to exist. Its columns come back as strings and are parsed in the order
        // id, name, guide number, ISO, distance, aperture, power index. A non-numeric value in a
        // parsed column throws NumberFormatException.
        Cursor c = db.getPowerProfileCursor(1);
        c.moveToFirst();
        cameraId = Integer.parseInt(c.getString(0));
        cameraName = c.getString(1);
        guideNumber = Integer.parseInt(c.getString(2));
        iso = Integer.parseInt(c.getString(3));
        distance = Double.parseDouble(c.getString(4));
        aperture = Double.parseDouble(c.getString(5));
        selectedPower = Integer.parseInt(c.getString(6));
        c.close();
    }

    /**
     * Defers scrolling the power strip until layout has run, because a view's left and right are
     * zero before it is laid out.
     */
    private void scrollToSelectedOnLayout() {
        RadioGroup radio_group = rootView.findViewById(R.id.PotenciasRadio);
        ViewTreeObserver vto = radio_group.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ListasBotones power_list = rootView.findViewById(R.id.PotenciasRadio);
                ViewTreeObserver obs = power_list.getViewTreeObserver();
                // Removing the listener first makes the scroll happen once per registration, not
                // on every later layout pass.
                obs.removeOnGlobalLayoutListener(this);
                RadioGroup radio_group = rootView.findViewById(R.id.PotenciasRadio);
                LinearLayout lineare = rootView.findViewById(R.id.Potencia);
                int radio_button_seleccionado = radio_group.getCheckedRadioButtonId();
                RadioButton _radio_seleccionado = rootView.findViewById(radio_button_seleccionado);
                int index = radio_group.indexOfChild(_radio_seleccionado);
                int left = _radio_seleccionado.getLeft();
                int right = _radio_seleccionado.getRight();
                int width = _radio_seleccionado.getWidth();
                int widthl = lineare.getWidth();
                // Scroll X is the checked button's centre, plus 800, minus half the Potencia
                // layout's width. Example: left 1000, right 1200, layout width 1080 gives 1100 +
                // 800 − 540 = 1360.
                int lascroll = ((right + left) / 2) + (800 - (widthl / 2));
                HorizontalScrollView horizl = rootView.findViewById(R.id.horiz);
                horizl.scrollTo(lascroll, 0);
            }
        });
    }

    /**
     * Runs from the check-change listener. It scrolls the strip with the same formula as
     * scrollToSelectedOnLayout, but at once rather than after a layout pass.
     */
    private void onPowerChecked() {
        RadioGroup radio_group = rootView.findViewById(R.id.PotenciasRadio);
        LinearLayout lineare = rootView.findViewById(R.id.Potencia);
        // Because ids equal list indexes, this stores the power's position. saveSettings persists
        // it, and populatePowers matches it on the next load.
        selectedPower = radio_group.getCheckedRadioButtonId();
        RadioButton _radio_seleccionado = rootView.findViewById(selectedPower);
        int index = radio_group.indexOfChild(_radio_seleccionado);
        int left = _radio_seleccionado.getLeft();
        int right = _radio_seleccionado.getRight();
        int width = _radio_seleccionado.getWidth();
        int widthl = lineare.getWidth();
        int lascroll = ((right + left) / 2) + (800 - (widthl / 2));
        HorizontalScrollView horizl = rootView.findViewById(R.id.horiz);
        horizl.scrollTo(lascroll, 0);
    }

    /**
     * Rebuilds the power buttons from database list 0. Old children are cleared first, so repeated
     * calls do not duplicate buttons.
     */
    private void populatePowers() {
        CameraDatabaseHelper db = new CameraDatabaseHelper(getActivity());
        Object[] potencias = db.loadPowerList(0).toArray();
        RadioButton radioButton;
        ListasBotones radioGroup = rootView.findViewById(R.id.PotenciasRadio);
        radioGroup.removeAllViews();
        for (int i = 0; i < potencias.length; i++) {
            radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_plantilla, null);
            radioButton.setText((String) potencias[i]);
            // The id is the list index; updateExposureDisplay's factor table and selectedPower
            // both rely on this mapping.
            radioButton.setId(i);
            //Select checked by default
            if (i == selectedPower) {
                // Checking before addView lets the RadioGroup record this button as checked when
                // it is added. If selectedPower matches no index, no button starts checked.
                radioButton.setChecked(true);
            }
            radioGroup.addView(radioButton);
            // Called inside the loop, so it runs once per button, each time with all buttons added
            // so far.
            radioGroup.updateChildBackgrounds();
        }
    }

    // dialogs
    public void showApertureDialog() {
        // Collects a custom aperture, then switches the calculator to distance mode so that the
        // distance is recomputed from the new aperture.
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.apertura_personalizada, null, false);
        final EditText input = textEntryView.findViewById(R.id.AperturaPersonalizada);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(textEntryView)
                .setTitle(R.string.SelApert)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    // Does nothing. The button's click handling is replaced in onShow below, where
                    // the dialog is dismissed only after valid input.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Hides the keyboard, which was forced open after show(), before
                        // cancelling.
                        InputMethodManager input_manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        input_manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.cancel();
                    }
                })
                .create();

        // Prevent the dialog from closing on continue
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accepts 0.5 to 256 inclusive. The empty and "." tests run first, so
                        // parseDouble is never reached for those two strings. Example: "0.4" fails
                        // the lower bound, shows the toast and leaves the dialog open.
                        if (input.getText().toString().equals("") || input.getText().toString().equals(".") || (0.5 > Double.parseDouble(input.getText().toString())) || (256 < Double.parseDouble(input.getText().toString()))) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            Double valorIntroducido = Double.parseDouble(input.getText().toString());
                            // The value is passed through TimeUtils.roundTo1Decimal before it is
                            // displayed and stored.
                            valorIntroducido = TimeUtils.roundTo1Decimal(valorIntroducido);
                            TextView apertura = getActivity().findViewById(R.id.ValorApertura);
                            apertura.setText("f " + valorIntroducido);
                            TextView distancia = getActivity().findViewById(R.id.ValorDistancia);
                            // This placeholder is overwritten when updateExposureDisplay writes
                            // the recomputed distance below.
                            distancia.setText("-");
                            // click switch
                            Switch switch_calculo = getActivity().findViewById(R.id.SwitchCalculo);
                            // Must be checked before updateExposureDisplay runs, because the
                            // switch state chooses which branch recomputes.
                            switch_calculo.setChecked(true);
                            // click boton
                            aperture = valorIntroducido;
                            updateExposureDisplay();
                            saveSettings();
                            InputMethodManager input_manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            input_manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        // Focus is set and the keyboard forced open after show(), so typing can start at once.
        dialog.show();

        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void showDistanceDialog() {
        // Collects a custom distance, then switches to aperture mode so that the aperture is
        // recomputed from it; otherwise it follows the same steps as showApertureDialog.
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.distancia_personalizada, null, false);
        final EditText input = textEntryView.findViewById(R.id.DistanciaPersonalizada);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(textEntryView)
                .setTitle(R.string.SelDist)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        InputMethodManager input_manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        input_manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.cancel();
                    }
                })
                .create();

        // Prevent the dialog from closing on continue
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only distances above zero once rounded are accepted; the aperture formula
                        // divides by distance.
                        if (input.getText().toString().equals("") || input.getText().toString().equals(".") || (0 > Double.parseDouble(input.getText().toString())) || (0 == TimeUtils.roundTo2Decimals(Double.parseDouble(input.getText().toString())))) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            Double valorIntroducido = Double.parseDouble(input.getText().toString());
                            // Rounded with TimeUtils.roundTo2Decimals, the same rounding the zero
                            // test used, so the stored distance is the value that passed that
                            // test.
                            valorIntroducido = TimeUtils.roundTo2Decimals(valorIntroducido);
                            TextView distancia = getActivity().findViewById(R.id.ValorDistancia);
                            distancia.setText(valorIntroducido + " m.");
                            TextView apertura = getActivity().findViewById(R.id.ValorApertura);
                            // This placeholder is replaced by updateExposureDisplay, which writes
                            // ValorApertura in aperture mode.
                            apertura.setText("-");
                            // click switch
                            Switch switch_calculo = getActivity().findViewById(R.id.SwitchCalculo);
                            // Unchecked selects the aperture branch in updateExposureDisplay, so
                            // this must be set before that call.
                            switch_calculo.setChecked(false);
                            // click boton
                            distance = valorIntroducido;
                            updateExposureDisplay();
                            saveSettings();
                            InputMethodManager input_manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            input_manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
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

    public void showIsoDialog() {
        // Collects a custom ISO. Unlike the aperture and distance dialogs it leaves the switch
        // alone, so whichever quantity is currently solved for is recomputed.
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.iso_personalizado, null, false);
        final EditText input = textEntryView.findViewById(R.id.ISOPersonalizado);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(textEntryView)
                .setTitle(R.string.SelISO)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        InputMethodManager input_manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        input_manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.cancel();
                    }
                })
                .create();

        // Prevent the dialog from closing on continue
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ISO must be a whole number from 2 to 400000; 1 is rejected by the >=
                        // test.
                        // A decimal or a number too long for an int does not parse: invalid-value toast.
                        try {
                            // Parsed here only as a validity test; the value is parsed again
                            // below.
                            Integer.parseInt(input.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (input.getText().toString().equals("") || input.getText().toString().equals(".") || (1 >= Integer.parseInt(input.getText().toString())) || (400000 < Integer.parseInt(input.getText().toString()))) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            // ISO enters both formulas as √(ISO/100): ISO 400 doubles the computed
                            // aperture or distance, and ISO 25 halves it.
                            iso = Integer.parseInt(input.getText().toString());
                            TextView iso_txt = getActivity().findViewById(R.id.ValorISO);
                            iso_txt.setText(Integer.toString(iso));
                            updateExposureDisplay();
                            saveSettings();
                            InputMethodManager input_manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            input_manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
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

    public void showGuideNumberDialog() {
        // Collects a custom guide number. Like the ISO dialog, it keeps the current mode and
        // recomputes that quantity.
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.numeroguia_personalizado, null, false);
        final EditText input = textEntryView.findViewById(R.id.NGPersonalizado);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(textEntryView)
                .setTitle(R.string.NumeroGuia)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        InputMethodManager input_manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        input_manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.cancel();
                    }
                })
                .create();

        // Prevent the dialog from closing on continue
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guide number must be a whole number from 2 to 600.
                        // A decimal or a number too long for an int does not parse: invalid-value toast.
                        try {
                            Integer.parseInt(input.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (input.getText().toString().equals("") || input.getText().toString().equals(".") || (1>= Integer.parseInt(input.getText().toString())) || (600 < Integer.parseInt(input.getText().toString()))) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            int valor = Integer.parseInt(input.getText().toString());
                            TextView ng = getActivity().findViewById(R.id.ValorNG);
                            ng.setText(Integer.toString(valor));
                            // The guide number scales the result linearly: GN 60 instead of 30
                            // doubles the computed aperture or distance.
                            guideNumber = valor;
                            updateExposureDisplay();
                            saveSettings();
                            InputMethodManager input_manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            input_manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen is built in a fixed order. Settings load before the buttons are built, since
        // populatePowers checks the button at selectedPower. The layout listener is attached once
        // the buttons exist.
        rootView = inflater.inflate(
                R.layout.a6_modoflash_fra_calc,
                container,
                false);

        // When the "feature0" flag in the "apprater" preferences is false, a banner ad is
        // requested. When it is true, the ad view is set to GONE so it takes no space.
        final SharedPreferences preferencias = getActivity().getSharedPreferences("apprater", 0);
        if (!preferencias.getBoolean("feature0", false)) {
            AdView mAdView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = rootView.findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        // Must precede populatePowers and the text setup below, which both read the loaded fields.
        loadSettings();
        populatePowers();
        // Swipe position onLayout Listener
        scrollToSelectedOnLayout();

        // apply initially to UI
        ((TextView) rootView.findViewById(R.id.ValorNG)).setText(Integer.toString(guideNumber));
        ((TextView) rootView.findViewById(R.id.ValorISO)).setText(Integer.toString(iso));
        ((TextView) rootView.findViewById(R.id.ValorDistancia)).setText(distance + " m.");
        ((TextView) rootView.findViewById(R.id.ValorApertura)).setText("f " + aperture);

        RadioGroup radio_group = rootView.findViewById(R.id.PotenciasRadio);
        int radio_button_seleccionado = radio_group.getCheckedRadioButtonId();
        RadioButton _radio_seleccionado = rootView.findViewById(radio_button_seleccionado);

        // Attached after populatePowers, so the initial setChecked does not trigger a save. Each
        // later change scrolls the strip, recomputes with the new factor and persists the power
        // index.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onPowerChecked();
                updateExposureDisplay();
                saveSettings();
            }
        });

        // Each value row opens its input dialog; the dialogs themselves update the field, the
        // display and the database.
        rootView.findViewById(R.id.LayoutNG).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideNumberDialog();
            }
        });

        rootView.findViewById(R.id.LayoutISO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIsoDialog();
            }
        });

        rootView.findViewById(R.id.LayoutDistancia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistanceDialog();
            }
        });

        rootView.findViewById(R.id.LayoutApertura).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApertureDialog();
            }
        });

        return rootView;
    }
}
