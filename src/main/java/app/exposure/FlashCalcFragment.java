/*
 * Flash exposure calculator screen: it loads one stored power profile (record 2) into fields and
 * shows guide number, ISO, distance and aperture, plus a scrolling row of flash-power buttons
 * built from a database list. Each edit dialog checks the input, sets one field, then calls
 * updateExposure and saveSettings in that order, so the derived value is recomputed before the row
 * is written back. A switch picks the unknown: unchecked solves aperture from distance, checked
 * solves distance from aperture. The fields are the state shared by the dialogs, the calculation
 * and the database, and onCreateView must run loadSettings before building the buttons, because
 * the checked button comes from the loaded power index.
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

import java.util.List;

public class FlashCalcFragment extends Fragment {

    /**
     * Inflated layout. The power-button helpers search it, while updateExposure and the dialogs
     * search the activity instead.
     */
    View rootView;
    /**
     * Profile number and label are read by loadSettings, but saveSettings does not write them
     * back.
     */
    int profile = 1;
    String label = "";
    /**
     * These defaults apply only until loadSettings replaces them in onCreateView. Distance is in
     * metres, as the " m." readout shows.
     */
    int guideNumber = 30;
    int iso = 100;
    double distance = 30;
    double aperture = 1;
    /**
     * Index of the selected power button. It equals the button's view ID because
     * populatePowerButtons sets each ID to its index.
     */
    int power = 0;



    /**
     * Writes the current field values into power profile 2, the same record loadSettings reads, so
     * edits survive recreating the fragment.
     */
    private void saveSettings() {
        CameraDatabaseHelper myCameraDb = new CameraDatabaseHelper(getActivity());
        myCameraDb.updatePowerProfile(2, guideNumber, iso, distance, aperture, power);
    }

    /**
     * Solves GN × sqrt(ISO/100) × sqrt(power factor) = aperture × distance for whichever of
     * aperture or distance the switch leaves free. Example: GN 30, ISO 400, distance 5 m and
     * quarter power give 30 × 2 / 5 × 0.5 = f 6.0.
     */
    private void updateExposure() {
        RadioGroup radioGroup = rootView.findViewById(R.id.PotenciasRadioB);
        // The checked ID is the button's index. Index 0, and -1 when nothing is checked, both miss
        // every case and keep full power.
        int selectedId = radioGroup.getCheckedRadioButtonId();

        // Power fraction is a multiplying factor for formula
        // setting factor variable to Full power if no options match
        Double factor = 1.00;
        // Each step halves the light, so factor = 1/2^ID for IDs 1 to 8. The formula takes its
        // square root, so each step divides the solved aperture or distance by about 1.41.
        switch (selectedId) {
            case 1: factor =0.5; break;
            case 2: factor =0.25 ; break;
            case 3: factor =0.125; break;
            case 4: factor =0.0625; break;
            case 5: factor =0.03125; break;
            case 6: factor =0.015625; break;
            case 7: factor =0.0078125; break;
            case 8: factor = 0.00390625; break;
        }

        TextView tv;

        // Views are looked up through the activity, so this needs the fragment's view to be
        // attached. Unchecked means the distance is fixed and the aperture is solved.
        if ( !(((Switch) getActivity().findViewById(R.id.SwitchCalculoB)).isChecked())){
            aperture = (guideNumber*Math.sqrt(iso/100.0)/distance) * Math.sqrt(factor);
            // The field is stored already rounded, so the shown value and the saved value match.
            aperture = TimeUtils.roundTo1Decimal(aperture);
            tv = getActivity().findViewById(R.id.ValorAperturaB);
            tv.setText("f " + aperture);
        }
        else{
            // Checked means the aperture is fixed and is the divisor here. The aperture dialog
            // accepts only 0.5 to 256, which keeps that divisor positive for values entered there.
            distance = (guideNumber*Math.sqrt(iso/100.0)/aperture) * Math.sqrt(factor);
            distance = TimeUtils.roundTo2Decimals(distance);
            tv = getActivity().findViewById(R.id.ValorDistanciaB);
            tv.setText(distance + " m.");
        }
    }



    /**
     * Reads power profile 2 and parses each column from its string form in a fixed order: profile,
     * label, guide number, ISO, distance, aperture, power index. The row is expected to exist,
     * because the cursor is read right after moveToFirst.
     */
    private void loadSettings(){
        CameraDatabaseHelper myCameraDb = new CameraDatabaseHelper(getActivity());
        Cursor d = myCameraDb.getPowerProfileCursor(2);

        // Moving to first row of data
        d.moveToFirst();

        // Copying data to variables
        profile = Integer.parseInt(d.getString(0));
        label = d.getString(1);
        guideNumber = Integer.parseInt(d.getString(2));
        iso = Integer.parseInt(d.getString(3));
        distance = Double.parseDouble(d.getString(4));
        aperture = Double.parseDouble(d.getString(5));
        power = Integer.parseInt(d.getString(6));

        // Closing cursor
        d.close();
    }


    // Centering the power options utilizando addOnGlobalLayoutListener
    private void centerPowerOnLayout() {

        ListasBotones rg = rootView.findViewById(R.id.PotenciasRadioB);
        // Button positions and widths are zero until the first layout pass, so the scroll waits
        // for a global layout callback.
        rg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Removing Listener
                        ListasBotones buttonList = rootView.findViewById(R.id.PotenciasRadioB);
                        // The listener is removed first so later layouts, including any the scroll
                        // itself causes, don't run it again.
                        buttonList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // grabbing variables to recalculate position
                        RadioGroup rg = rootView.findViewById(R.id.PotenciasRadioB);
                        LinearLayout Layout = rootView.findViewById(R.id.PotenciaB);
                        RadioButton rb ;
                        // Needs a checked button. populatePowerButtons checks one only when the
                        // stored power index is below the number of labels.
                        int powerID = rg.getCheckedRadioButtonId();

                        // Getting view of the checked radio button
                        rb = rootView.findViewById(powerID);
                        int rbIndex = rg.indexOfChild(rb);
                        int start = rb.getLeft();
                        int end = rb.getRight();
                        int width = rb.getWidth();

                        // This is the available space on Layout container
                        int Layoutwidth = Layout.getWidth()/2;
                        HorizontalScrollView scroller = rootView.findViewById(R.id.horizB);

                        // Kind of magic number to center layout (800)
                        scroller.scrollTo( (end+start)/2 +  (800-Layoutwidth), 0);
                    }

                });
    }


    // this method centers the power selection.
    private void centerSelectedPower(){


        // Runs on every check change. It does the same scroll as centerPowerOnLayout, but
        // directly, because layout is already done by then, and it also records the new power
        // index.
        RadioGroup rg = rootView.findViewById(R.id.PotenciasRadioB);
        LinearLayout Layout = rootView.findViewById(R.id.PotenciaB);
        RadioButton rb ;
        int powerID = rg.getCheckedRadioButtonId();

        // The ID is stored as the index, since IDs equal indices. The next saveSettings call
        // writes it to the database.
        power = powerID; //save to variable

        // Getting view of the checked radio button
        rb = rootView.findViewById(powerID);
        int rbIndex = rg.indexOfChild(rb);
        int start = rb.getLeft();
        int end = rb.getRight();
        int width = rb.getWidth();

        // This is the available space on Layout container
        int Layoutwidth = Layout.getWidth()/2;
        HorizontalScrollView scroller = rootView.findViewById(R.id.horizB);

        // Kind of magic number to center layout (800)
        scroller.scrollTo( (end+start)/2 +  (800-Layoutwidth), 0);

    }

    /**
     * Rebuilds the power buttons from the database list. It clears the group, inflates one button
     * per label, gives each button its index as ID and checks the one matching the loaded power
     * index, so it must run after loadSettings.
     */
    private void populatePowerButtons(){

        //code for the readout
        CameraDatabaseHelper myCameraDb = new CameraDatabaseHelper(getActivity());
        List<String> powerList = myCameraDb.loadPowerList(0);
        Object[]  powerLabels = powerList.toArray();

        RadioButton rb;
        ListasBotones rg = rootView.findViewById(R.id.PotenciasRadioB);
        // Clearing first keeps IDs unique and equal to indices if this runs again.
        rg.removeAllViews();


        for (int i=0; i < powerLabels.length; i++){

            rb = (RadioButton) LayoutInflater.from(this.getActivity()).inflate(R.layout.radio_plantilla, null);
            rb.setText( (String) powerLabels[i]);
            // IDs 0 to n−1 are set by hand. updateExposure's switch and the stored power index
            // both depend on this numbering.
            rb.setId(i);

            // we assume i=power which is the record of the user's selected power option
            if (i == power){
                // The button is checked before it joins the group, and the group has no change
                // listener yet, so nothing is saved here.
                rb.setChecked(true);
            }

            rg.addView(rb);
            rg.updateChildBackgrounds();
        }

    }

    /**
     * Custom aperture entry. Accepting a value fixes the aperture: the switch is checked so
     * updateExposure solves the distance, and then the profile is saved.
     */
    public void showApertureDialog(){

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.apertura_personalizada, null, false);
        final EditText input = v.findViewById(R.id.AperturaPersonalizada);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.SelApert)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    // Left empty. The real handler is attached in onShow so that invalid input can
                    // keep the dialog open.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }

                }).setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                        dialog.cancel();
                    }
                })
                .create();



        // Replacing the positive button's click listener after show stops the dialog's automatic
        // dismiss. The dialog then closes only through dismiss() on valid input or through Cancel.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {


                        // Empty text and a lone point are rejected before parsing, since neither
                        // is a number.
                        if ( input.getText().toString().equals("") || input.getText().toString().equals(".")){
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        }
                        else {

                            double newValue = Double.parseDouble(input.getText().toString());

                            // Accepts 0.5 to 256 inclusive. Anything else shows the toast and
                            // leaves the dialog open.
                            if ( (newValue < 0.5) || (newValue > 256)){
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            }
                            else {

                                Double rnd = TimeUtils.roundTo1Decimal(newValue);

                                TextView tv = getActivity().findViewById(R.id.ValorAperturaB);
                                tv.setText("f " + rnd );

                                tv = getActivity().findViewById(R.id.ValorDistanciaB);
                                // The dash replaces the old distance only briefly, because
                                // updateExposure writes the new one right after.
                                tv.setText("-");

                                Switch sw = getActivity().findViewById(R.id.SwitchCalculoB);
                                // The switch is checked before updateExposure so that the
                                // calculation takes the distance branch.
                                sw.setChecked(true);

                                aperture = rnd;
                                // The distance is recomputed before saving, so the stored row
                                // holds the fresh distance together with the new aperture.
                                updateExposure();
                                saveSettings();


                                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
        dialog.show();

        // Focuses the field and forces the soft keyboard up so typing can start at once. Each exit
        // path hides the keyboard again.
        input.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // Allow to select a personalized distance
    public void showDistanceDialog(){

        // Same flow as the aperture dialog, but for distance. Valid input fixes the distance,
        // unchecks the switch so the aperture is solved, and then saves.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.distancia_personalizada, null, false);
        final EditText input = v.findViewById(R.id.DistanciaPersonalizada);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.SelDist)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }

                }).setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                        dialog.cancel();
                    }
                })
                .create();



        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {


                        if ( input.getText().toString().equals("") || input.getText().toString().equals(".")){
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        }
                        else {

                            double newValue = Double.parseDouble(input.getText().toString());

                            // Rejects negatives and what rounds to zero, with no upper bound. This
                            // keeps the aperture formula's divisor positive.
                            if ( (newValue < 0) || (TimeUtils.roundTo2Decimals(newValue) == 0)){
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            }
                            else {

                                // Rounded to two decimals, the same rounding the zero test uses,
                                // so the stored distance can't be zero.
                                Double rnd = TimeUtils.roundTo2Decimals(newValue);

                                TextView tv = getActivity().findViewById(R.id.ValorDistanciaB);
                                tv.setText(rnd + " m.");

                                tv = getActivity().findViewById(R.id.ValorAperturaB);
                                // The dash shows only until updateExposure writes the recomputed
                                // aperture.
                                tv.setText("-");

                                Switch sw = getActivity().findViewById(R.id.SwitchCalculoB);
                                // The switch is unchecked before updateExposure so that the
                                // calculation takes the aperture branch.
                                sw.setChecked(false);

                                distance = rnd;
                                updateExposure();
                                saveSettings();


                                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                                dialog.dismiss();
                            }
                        }

                    }
                });
            }
        });
        dialog.show();

        input.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }




    // Allow to select a personalized ISO value
    public void showIsoDialog(){

        // Custom ISO entry. Whole numbers only: input with a decimal point shows the invalid-value
        // toast.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.iso_personalizado, null, false);
        final EditText input = v.findViewById(R.id.ISOPersonalizado);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.SelISO)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }

                }).setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                        dialog.cancel();
                    }
                })
                .create();



        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {


                        if ( input.getText().toString().equals("") || input.getText().toString().equals(".")){
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        }
                        else {

                            int newValue;
                            // A decimal or a number too long for an int does not parse:
                            // invalid-value toast.
                            try {
                                newValue = Integer.parseInt(input.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Valid ISO is 2 to 400000 inclusive.
                            if ( (newValue <=  1) || (newValue > 400000)){
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            }
                            else {
                                TextView tv = getActivity().findViewById(R.id.ValorISOB);
                                tv.setText(Integer.toString(newValue));

                                // Feeds the sqrt(ISO/100) term. ISO 400 gives sqrt(4) = 2,
                                // doubling the solved aperture or distance compared with ISO 100.
                                // The switch is left alone, so only the solved value changes.
                                iso = newValue;
                                updateExposure();
                                saveSettings();

                                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                                dialog.dismiss();
                            }
                        }

                    }
                });
            }
        });
        dialog.show();

        input.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }



    // Allow to select a personalized guide number for a camera
    public void showGuideNumberDialog(){

        // Guide number entry, whole numbers 2 to 600. Like the ISO dialog, it leaves the switch
        // and the fixed value alone and changes only the solved value.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.numeroguia_personalizado, null, false);
        final EditText input = v.findViewById(R.id.NGPersonalizado);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(R.string.NumeroGuia)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }

                }).setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                        dialog.cancel();
                    }
                })
                .create();



        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {


                        if ( input.getText().toString().equals("") || input.getText().toString().equals(".")){
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        }
                        else {

                            int newValue;
                            // A decimal or a number too long for an int does not parse:
                            // invalid-value toast.
                            try {
                                newValue = Integer.parseInt(input.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if ( (newValue <= 1) || (newValue > 600)){
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            }
                            else{
                                TextView tv = getActivity().findViewById(R.id.ValorNGB);
                                tv.setText(Integer.toString(newValue));
                                // The guide number scales the result linearly. For example,
                                // raising it from 30 to 60 doubles the solved aperture or
                                // distance.
                                guideNumber = newValue;
                                updateExposure();
                                saveSettings();

                                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                                dialog.dismiss();
                            }
                        }

                    }
                });
            }
        });
        dialog.show();

        input.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The setup order matters. The layout is inflated, the ad is set up, stored values are
        // loaded, and the buttons are built before readouts and listeners are added.
        rootView = inflater.inflate(R.layout.a6_modoflash_fra_calc2, container, false);

        // AdMob initialization
        SharedPreferences prefs = getActivity().getSharedPreferences("apprater", 0);
        // When the stored flag is true, the banner is hidden and no ad is requested. Otherwise an
        // ad is loaded into it.
        boolean popupOff = prefs.getBoolean("feature0",false);
        if (popupOff == false) {
            AdView adView = (AdView) rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        else {
            AdView adView = (AdView) rootView.findViewById(R.id.adView);
            // 8 is the value of View.GONE, so the hidden banner takes no layout space.
            adView.setVisibility(8);
        }




        // other initialization
        loadSettings();
        // loadSettings must come first, because the button check and the readouts use the loaded
        // values.
        populatePowerButtons();
        // Deferred until the first layout, since button positions aren't known yet.
        centerPowerOnLayout();

        TextView tv = rootView.findViewById(R.id.ValorNGB); //ValorNGB
        tv.setText(Integer.toString(guideNumber));


        tv = rootView.findViewById(R.id.ValorISOB); //ValorISOB
        tv.setText(Integer.toString(iso));


        tv = rootView.findViewById(R.id.ValorDistanciaB);
        // The readouts show the stored values as they are, without recomputing, so they match what
        // was last saved.
        tv.setText(distance + " m.");


        tv = rootView.findViewById(R.id.ValorAperturaB);
        tv.setText("f " + aperture);



        // code for the Power radio button
        RadioGroup rg = rootView.findViewById(R.id.PotenciasRadioB);
        int powerID = rg.getCheckedRadioButtonId();

        RadioButton rb = rootView.findViewById(powerID);

        // Registered after the buttons are built, so building them triggers no save. Each change
        // scrolls and records the power index, recomputes, then saves, in that order because
        // saveSettings writes the power field that centerSelectedPower sets.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                centerSelectedPower();
                updateExposure();
                saveSettings();
            }
        });




        // Selecting Number guide
        LinearLayout Layout = rootView.findViewById(R.id.LayoutNGB);
        // Each readout row opens the matching edit dialog when tapped.
        Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showGuideNumberDialog();
            }
        });



        // Selecting ISO
        Layout = rootView.findViewById(R.id.LayoutISOB);
        Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showIsoDialog();
            }
        });


        // Selecting distance
        Layout = rootView.findViewById(R.id.LayoutDistanciaB);
        Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDistanceDialog();
            }
        });


        // Selecting Aperture
        Layout = rootView.findViewById(R.id.LayoutAperturaB);
        Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showApertureDialog();
            }
        });

        return rootView;
    }
}
