/*
 * Shows a depth-of-field calculator for the first camera profile stored through
 * CameraDatabaseHelper: the fields hold the profile's sensor size, focal length, aperture scale
 * and choice, and subject distance with its unit. onCreateView loads these fields, builds the
 * views and wires the listeners, then calls refreshDisplay. refreshDisplay passes the fields to
 * ExposureMath and writes the near and far limits, depth split, hyperfocal distance and field of
 * view into the TextViews. Each editor (the aperture strip, the distance field and the
 * focal-length dialog) changes a field, calls saveSettings to write the profile back, and calls
 * refreshDisplay. Every helper finds its views through rootView, so none can run before
 * onCreateView has inflated it.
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvelia.software.fototool.ListasBotones;
import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class DofFragment extends Fragment {
    /**
     * The fields from cameraId through subjectDistance mirror columns 0 to 10 of the first profile
     * row, in that order, as loadSettings reads them.
     */
    int cameraId = 0;
    String cameraName = "";
    String cameraTitle = "";
    double sensorWidth = 0;
    double sensorHeight = 0;
    int focalLength = 0;
    /**
     * Position in the aperture-type spinner; positions 0 to 2 pick the scale that loadApertures
     * returns.
     */
    int apertureTypeIndex = 0;
    /**
     * Index of the checked aperture button. Each button's view id is set to its list position, so
     * a checked id doubles as an index.
     */
    int apertureIndex = 0;
    /**
     * The f-number parsed from a button's text, for example "5.6" becomes 5.6.
     */
    double aperture = 0.0;
    /**
     * Unit position used for the computed values; refreshDisplay labels positions 0 to 3 as m, cm,
     * ft and in.
     */
    int measureUnitIndex = 0;
    double subjectDistance = 0;
    /**
     * This value and distanceUnitIndex are what restoreDistanceDisplay puts back when a distance
     * edit is cancelled.
     */
    double lastDistanceInput = 0;
    int distanceUnitIndex = 0;
    /**
     * The hyperfocal distance rounded to three decimals in the current unit. The hyperfocal button
     * copies it into the distance field.
     */
    double hyperfocalDistance = 0;
    View rootView;
    /**
     * Kept in a field so the aperture-type handler can detach this same instance while it rebuilds
     * the buttons and then reattach it.
     */
    private RadioGroup.OnCheckedChangeListener apertureChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The checked id is the button's position because populateApertures and
            // restoreApertureList assign ids with setId(i).
            DofFragment.this.apertureIndex = checkedId;
            // selectAperture sets the ValorApertura text, and the TextWatcher on that view then
            // saves and recomputes.
            DofFragment.this.selectAperture();
        }
    };

    /**
     * Writes only the title, sensor size, lens, aperture, unit and distance; cameraId and
     * cameraName are not passed back.
     */
    private void saveSettings() {
        CameraDatabaseHelper cdb = new CameraDatabaseHelper(DofFragment.this
                .getActivity());
        cdb.updateProfileFirst(this.cameraTitle, this.sensorWidth,
                this.sensorHeight, this.focalLength, this.apertureTypeIndex,
                this.apertureIndex, this.aperture, this.measureUnitIndex,
                this.subjectDistance);
    }

    /**
     * Derives the circle of confusion from the sensor size. It then gets the hyperfocal distance
     * in mm, from which the near and far limits follow in the unit given by measureUnitIndex. The
     * unit label, however, is read from the spinner's current position.
     */
    private void refreshDisplay() {
        double circleOfConfusion = ExposureMath.calcCircleOfConfusion(this.sensorWidth,
                this.sensorHeight);
        double hyperfocalMm = ExposureMath.calcHyperfocalDistance(this.focalLength,
                this.aperture, circleOfConfusion);
        double nearPlane = ExposureMath.calcNearLimit(
                this.subjectDistance, hyperfocalMm, this.focalLength,
                this.measureUnitIndex);
        double farPlane = ExposureMath.calcFarLimit(this.subjectDistance,
                hyperfocalMm, this.focalLength, this.measureUnitIndex);
        double hyperFocusPlane = ExposureMath.calcHyperfocalDistanceInUnits(
                this.focalLength, this.aperture, circleOfConfusion,
                this.measureUnitIndex);
        this.hyperfocalDistance = TimeUtils
                .roundTo3Decimals(hyperFocusPlane);
        // The total depth is split into the part before the subject and the part behind it. For
        // example, near 2, subject 3 and far 5 give a depth of 3, with 1 (33.33%) in front and 2
        // (66.67%) behind.
        double DOF = farPlane - nearPlane;
        double DOF1 = this.subjectDistance - nearPlane;
        double DOF2 = farPlane - this.subjectDistance;
        double DOF1p = TimeUtils.roundTo2Decimals((DOF1 / DOF) * 100);
        double DOF2p = TimeUtils.roundTo2Decimals((DOF2 / DOF) * 100);
        String unit;
        Spinner spinnerMedidas = rootView.findViewById(R.id.SpinnerMedidas);
        // Unknown positions produce the label "error" rather than throwing.
        switch (spinnerMedidas.getSelectedItemPosition()) {
            case 0:
                unit = "m.";
                break;
            case 1:
                unit = "cm.";
                break;
            case 2:
                unit = "ft.";
                break;
            case 3:
                unit = "in.";
                break;
            default:
                unit = "error";
                break;
        }
        // Each result holds the angle in degrees at index 0 and the covered extent at index 1, in
        // the display unit. The first uses the sensor width and the second the sensor height.
        double[] fov = ExposureMath.calcFieldOfView(focalLength, sensorWidth, subjectDistance);
        double[] fovv = ExposureMath.calcFieldOfView(focalLength, sensorHeight, subjectDistance);
        TextView VNear = rootView.findViewById(R.id.ValorNear);
        TextView Vfoco = rootView.findViewById(R.id.ValorFoco);
        TextView VFar = rootView.findViewById(R.id.ValorFar);
        TextView VDOFN = rootView.findViewById(R.id.ValorAreaNear);
        TextView VDOFF = rootView.findViewById(R.id.ValorAreaFar);
        TextView VHyp = rootView.findViewById(R.id.ValorHyp);
        TextView VDOF = rootView.findViewById(R.id.ValorDOF);
        TextView VHor = rootView.findViewById(R.id.ValorHor);
        TextView VVer = rootView.findViewById(R.id.ValorVer);
        DecimalFormat format = new DecimalFormat("#.##");
        VVer.setText(format.format(fovv[0]) + "° (" + format.format(fovv[1]) + "\u00A0" + unit + ")");
        VHor.setText(format.format(fov[0]) + "° (" + format.format(fov[1]) + "\u00A0" + unit + ")");
        // "#.###" matches the three-decimal rounding used for distances elsewhere.
        DecimalFormat format2 = new DecimalFormat("#.###");
        Vfoco.setText(format2.format(subjectDistance) + " " + unit);
        VNear.setText(format2.format(nearPlane) + " " + unit);
        // A positive far limit is treated as finite. Zero or below is shown as infinity, and then
        // the total depth and the rear share have no finite value, so no percentages are shown.
        if (farPlane > 0) {
            VFar.setText(format2.format(farPlane) + " " + unit);
            VDOFN.setText(format2.format(DOF1) + " " + unit + " (" + DOF1p
                    + "%)");
            VDOFF.setText(format2.format(DOF2) + " " + unit + " (" + DOF2p
                    + "%)");
            VHyp.setText(format2.format(hyperFocusPlane) + "\u00A0" + unit);
            ImageView image = rootView.findViewById(R.id.imagen1);
            // The night-mode flag is read again on every refresh, so the diagram follows the
            // current preference.
            SharedPreferences settings = getActivity().getSharedPreferences(
                    "apprater", Context.MODE_PRIVATE);
            boolean night = settings.getBoolean("ModoNocturno", false);
            if (!night) {
                image.setImageResource(R.drawable.dofnormal);
            } else {
                image.setImageResource(R.drawable.dofnormal_night);
            }
            VDOF.setText(format2.format(DOF) + "\u00A0" + unit);
        } else {
            // Far limit reaches infinity
            VFar.setText(DecimalFormatSymbols.getInstance().getInfinity());
            VDOFF.setText(DecimalFormatSymbols.getInstance().getInfinity());
            VDOFN.setText(format2.format(DOF1) + " " + unit);
            VHyp.setText(format2.format(hyperFocusPlane) + "\u00A0" + unit);
            VDOF.setText(DecimalFormatSymbols.getInstance().getInfinity());
            ImageView image = rootView.findViewById(R.id.imagen1);
            SharedPreferences settings = getActivity().getSharedPreferences(
                    "apprater", Context.MODE_PRIVATE);
            boolean night = settings.getBoolean("ModoNocturno", false);
            if (!night) {
                image.setImageResource(R.drawable.dofinfinito);
            } else {
                image.setImageResource(R.drawable.dofinfinito_night);
            }
        }
    }

    /**
     * Reads only the title and sensor size (columns 2 to 4), so a camera change refreshes the
     * sensor without touching the lens, aperture or distance.
     */
    private void loadCameraData() {
        CameraDatabaseHelper cdb = new CameraDatabaseHelper(DofFragment.this
                .getActivity());
        Cursor cursor = cdb.getProfileFirstCursor();
        // The profile table must hold at least one row; with an empty cursor, getString would
        // fail.
        cursor.moveToFirst();
        this.cameraTitle = cursor.getString(2);
        // Numbers are stored as text and parsed here; a non-numeric value throws
        // NumberFormatException.
        this.sensorWidth = Double.parseDouble(cursor.getString(3));
        this.sensorHeight = Double.parseDouble(cursor.getString(4));
        cursor.close();
    }

    /**
     * Reads the whole first profile row by column index, 0 to 10, into the fields.
     */
    private void loadSettings() {
        CameraDatabaseHelper cdb = new CameraDatabaseHelper(DofFragment.this
                .getActivity());
        Cursor cursor = cdb.getProfileFirstCursor();
        cursor.moveToFirst();
        this.cameraId = Integer.parseInt(cursor.getString(0));
        this.cameraName = cursor.getString(1);
        this.cameraTitle = cursor.getString(2);
        this.sensorWidth = Double.parseDouble(cursor.getString(3));
        this.sensorHeight = Double.parseDouble(cursor.getString(4));
        this.focalLength = Integer.parseInt(cursor.getString(5));
        this.apertureTypeIndex = Integer.parseInt(cursor.getString(6));
        this.apertureIndex = Integer.parseInt(cursor.getString(7));
        this.aperture = Double.parseDouble(cursor.getString(8));
        this.measureUnitIndex = Integer.parseInt(cursor.getString(9));
        this.subjectDistance = Double.parseDouble(cursor.getString(10));
        // Keeps the cancel target equal to the saved distance and its unit until the user edits it.
        this.lastDistanceInput = this.subjectDistance;
        // The cancel target starts as the saved distance in its saved unit.
        this.distanceUnitIndex = this.measureUnitIndex;
        cursor.close();
    }

    /**
     * Rebuilds the aperture buttons for the scale now selected in the spinner and checks the first
     * value not below selectApryt. For example, coming from f/5.6 into a scale of 4, 4.5, 5, 5.6,
     * 6.3 picks index 3. If every value is below selectApryt, the first button is checked while
     * aperture and apertureIndex keep their previous values.
     */
    private void populateApertures(double selectApryt) {
        CameraDatabaseHelper cdb = new CameraDatabaseHelper(DofFragment.this
                .getActivity());
        List<String> val = null;
        Spinner spinnerTipoApertura = rootView.findViewById(R.id.SpinnerTipoApertura);
        // Positions 0 to 2 map to the same scale numbers; any other position falls back to scale
        // 0.
        switch (spinnerTipoApertura.getSelectedItemPosition()) {
            case 0:
                val = cdb.loadApertures(0);
                break;
            case 1:
                val = cdb.loadApertures(1);
                break;
            case 2:
                val = cdb.loadApertures(2);
                break;
            default:
                val = cdb.loadApertures(0);
                break;
        }
        Object[] valArray = val.toArray();
        int minInd = 0;
        ListasBotones rg = rootView.findViewById(R.id.AperturasRadio);
        rg.removeAllViews();
        double minDif = 0.0;
        // Select the first aperture of the new scale not below the previous one
        for (int i = 0; i < valArray.length; i++) {
            // Each scale entry must parse as a number, or parseDouble throws.
            minDif = Double.parseDouble((String) valArray[i]);
            if (selectApryt <= minDif) {
                minInd = i;
                this.aperture = minDif;
                this.apertureIndex = i;
                break;
            }
        }
        // setChecked is applied before addView. Adding a checked child makes the RadioGroup record
        // it as its checked button and notify its listener, which is why the caller detaches the
        // listener around this method.
        for (int i = 0; i < valArray.length; i++) {
            RadioButton rbapr = (RadioButton) LayoutInflater.from(
                            getActivity()).inflate(R.layout.radio_plantilla, null);
            rbapr.setText((String) valArray[i]);
            rbapr.setId(i);
            if (i == minInd) {
                rbapr.setChecked(true);
            }
            rg.addView(rbapr);
            rg.updateChildBackgrounds();
        }
        // The scroll waits for the next layout because the new buttons have no positions yet.
        scrollToSelectedAperture();
    }

    /**
     * Registers a one-shot layout listener that removes itself on its first call. It then scrolls
     * the strip to the checked button, which must exist at that time.
     */
    private void scrollToSelectedAperture() {
        View vTree = rootView.findViewById(R.id.AperturasRadio);
        vTree.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rootView.findViewById(
                                R.id.AperturasRadio).getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        RadioGroup rg = rootView.findViewById(R.id.AperturasRadio);
                        LinearLayout Apt2 = rootView.findViewById(R.id.Apertura2);
                        int checked = rg.getCheckedRadioButtonId();
                        RadioButton checkedButton = rootView.findViewById(checked);
                        int index = rg.indexOfChild(checkedButton);
                        int left = checkedButton.getLeft();
                        int right = checkedButton.getRight();
                        int butwidth = checkedButton.getWidth();
                        int apt2wi = Apt2.getWidth() / 2;
                        int bias = 800;
                        HorizontalScrollView scroll = rootView.findViewById(R.id.horiz);
                        // The target is the button's centre plus 800 minus half the panel width.
                        // For example, left 300, right 400 and a panel 1000 wide give 350 + (800 −
                        // 500) = 650.
                        scroll.scrollTo((left + right) / 2 + (bias - apt2wi), 0);
                    }
                });
    }

    /**
     * Used at creation: selects the saved aperture type and checks the button at the saved
     * apertureIndex without searching by value. An index past the end of the list leaves no button
     * checked.
     */
    private void restoreApertureList() {
        CameraDatabaseHelper cdb = new CameraDatabaseHelper(DofFragment.this
                .getActivity());
        List<String> val = null;
        Spinner spinnerTipoApertura = rootView.findViewById(R.id.SpinnerTipoApertura);
        // The spinner is set first so that the following switch loads the scale for the saved
        // type.
        spinnerTipoApertura.setSelection(this.apertureTypeIndex);
        switch (spinnerTipoApertura.getSelectedItemPosition()) {
            case 0:
                val = cdb.loadApertures(0);
                break;
            case 1:
                val = cdb.loadApertures(1);
                break;
            case 2:
                val = cdb.loadApertures(2);
                break;
            default:
                val = cdb.loadApertures(0);
                break;
        }
        ListasBotones rg = rootView.findViewById(R.id.AperturasRadio);
        Object[] valArray = val.toArray();
        rg.removeAllViews();
        // Runs before onCreateView attaches apertureChangeListener, so checking the saved button
        // here does not trigger selectAperture.
        for (int i = 0; i < valArray.length; i++) {
            RadioButton rbapr = (RadioButton) LayoutInflater.from(
                            getActivity()).inflate(R.layout.radio_plantilla, null);
            rbapr.setText((String) valArray[i]);
            rbapr.setId(i);
            if (i == this.apertureIndex) {
                rbapr.setChecked(true);
            }
            rg.addView(rbapr);
            rg.updateChildBackgrounds();
        }
    }

    /**
     * Applies the checked button, which must exist, and closes the scroll panel. Setting
     * ValorApertura fires its TextWatcher, which saves and recomputes even when the text is
     * unchanged.
     */
    private void selectAperture() {
        TextView valorApe = rootView.findViewById(R.id.ValorApertura);
        RadioGroup rg = rootView.findViewById(R.id.AperturasRadio);
        int radioButtonID = rg.getCheckedRadioButtonId();
        RadioButton radioButton = rootView.findViewById(radioButtonID);
        String valor = radioButton.getText().toString();
        this.aperture = Double.parseDouble(valor);
        // Shows the button's own text, for example "f/8", while the initial text in onCreateView
        // shows the double, for example "f/8.0".
        valorApe.setText("f/" + valor);
        LinearLayout ll2 = rootView.findViewById(R.id.Apertura);
        ll2.setVisibility(View.VISIBLE);
        LinearLayout ll3 = rootView.findViewById(R.id.Apertura2);
        ll3.setVisibility(View.GONE);
    }

    /**
     * Swaps the aperture summary row for the scroll strip and centres the checked button once the
     * strip is laid out.
     */
    private void showApertureScroll() {
        LinearLayout ll2 = rootView.findViewById(R.id.Apertura);
        ll2.setVisibility(View.GONE);
        LinearLayout ll3 = rootView.findViewById(R.id.Apertura2);
        ll3.setVisibility(View.VISIBLE);
        scrollToSelectedAperture();
    }

    /**
     * Closes the distance editor and hides the keyboard.
     */
    private void showDistanceView() {
        LinearLayout ll1 = rootView.findViewById(R.id.Distancia);
        ll1.setVisibility(View.VISIBLE);
        TimeUtils.hideKeyboard(getActivity());
        LinearLayout ll4 = rootView.findViewById(R.id.Distancia2);
        ll4.setVisibility(View.GONE);
    }

    /**
     * Opens the distance editor and records the field value and the spinner unit as the target for
     * cancelling. The field must hold a parsable number at that moment.
     */
    private void showDistanceInput() {
        LinearLayout ll1 = rootView.findViewById(R.id.Distancia);
        ll1.setVisibility(View.GONE);
        LinearLayout ll4 = rootView.findViewById(R.id.Distancia2);
        ll4.setVisibility(View.VISIBLE);
        scrollToSelectedAperture();
        EditText Distancia2 = rootView.findViewById(R.id.distanciaValor);
        this.lastDistanceInput = Double.parseDouble(Distancia2.getText()
                .toString());
        Spinner spinnerDistancia = rootView.findViewById(R.id.SpinnerMedidas);
        this.distanceUnitIndex = spinnerDistancia.getSelectedItemPosition();
    }

    /**
     * Puts the cancel target back into both the field and the summary without changing
     * subjectDistance, and does not recompute.
     */
    public void restoreDistanceDisplay() {
        TextView distancia = rootView.findViewById(R.id.ValorDistancia);
        EditText distancia2 = rootView.findViewById(R.id.distanciaValor);
        Spinner spinner3 = rootView.findViewById(R.id.SpinnerMedidas);
        spinner3.setSelection(this.distanceUnitIndex);
        String unidad = spinner3.getSelectedItem().toString();
        Double roundDist = TimeUtils
                .roundTo3Decimals(this.lastDistanceInput);
        // Double.toString writes the full rounded value into the field, while the summary uses at
        // most three decimals.
        distancia2.setText(Double.toString(roundDist));
        DecimalFormat df = new DecimalFormat("#.###");
        distancia.setText(df.format(roundDist) + " " + unidad);
    }

    /**
     * Commits the typed distance and the selected unit. For example, "2.34567" becomes 2.346 and
     * is shown as "2.346".
     */
    public void calculate() {
        TextView distancia = rootView.findViewById(R.id.ValorDistancia);
        EditText distancia2 = rootView.findViewById(R.id.distanciaValor);
        Spinner spinner3 = rootView.findViewById(R.id.SpinnerMedidas);
        String unidad = spinner3.getSelectedItem().toString();
        Double roundDist;
        // An empty field or a lone "." shows the invalid-value toast and editing goes on.
        try {
            roundDist = TimeUtils.roundTo3Decimals(Double
                    .parseDouble(distancia2.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
            return;
        }
        distancia2.setText(Double.toString(roundDist));
        DecimalFormat df = new DecimalFormat("#.###");
        distancia.setText(df.format(roundDist) + " " + unidad);
        // The fields are set before saveSettings so that the saved row and refreshDisplay both use
        // the new distance and unit.
        this.measureUnitIndex = spinner3.getSelectedItemPosition();
        this.lastDistanceInput = roundDist;
        this.subjectDistance = roundDist;
        this.distanceUnitIndex = this.measureUnitIndex;
        saveSettings();
        refreshDisplay();
        showDistanceView();
    }

    /**
     * Asks for a custom focal length in mm. Whole numbers from 1 to 4000 are accepted; for
     * example, "50" is stored, while "0", "50.5" and "5000" show the invalid-value toast and leave
     * the dialog open.
     */
    public void showFocalLengthDialog() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.objetivo_personalizado, null,
                false);
        final EditText pers = layout.findViewById(R.id.Objetivo);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setTitle(R.string.TamPermm)
                .setPositiveButton(R.string.OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setNegativeButton(R.string.Cancelar,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(pers.getWindowToken(), 0);
                                dialog.cancel();
                            }
                        });
        // The dialog is created rather than shown here, so the show listener can be attached
        // first.
        final AlertDialog dialog = builder.create();
        // Positive button is rebound so the dialog stays open on invalid input
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // A listener set directly on the button replaces the dialog's own handling, which
                // would otherwise close the dialog on every tap.
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty field and a lone "." are rejected before parsing. A decimal or
                        // a number too long for an int shows the same toast.
                        if (!pers.getText().toString().equals("")
                                && !pers.getText().toString().equals(".")) {
                            int foclen;
                            try {
                                foclen = Integer.parseInt(pers.getText()
                                        .toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(getActivity(), R.string.ValorInvalido,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (foclen > 0 && foclen <= 4000) {
                                // The label is looked up through the activity rather than
                                // rootView.
                                TextView ObjVal = getActivity()
                                        .findViewById(
                                                R.id.ValorObjetivo);
                                ObjVal.setText(foclen + " mm.");
                                DofFragment.this.focalLength = foclen;
                                saveSettings();
                                refreshDisplay();
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(pers.getWindowToken(), 0);
                                // dismiss is called only after the value is stored, saved and
                                // applied.
                                dialog.dismiss();
                            } else {
                                Toast toast1 = Toast.makeText(getActivity(),
                                        R.string.ValorInvalido,
                                        Toast.LENGTH_SHORT);
                                toast1.show();
                            }
                        } else {
                            Toast toast1 = Toast.makeText(getActivity(),
                                    R.string.ValorInvalido, Toast.LENGTH_SHORT);
                            toast1.show();
                        }
                    }
                });
            }
        });
        dialog.show();
        // After the dialog is shown, the field takes focus and the keyboard is forced open. Both
        // the OK and Cancel paths hide the keyboard again.
        pers.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The order matters: loadSettings fills the fields before any view reads them, and watchers
     * and listeners are attached after the initial texts and checks so that setup does not save or
     * recompute. A single refreshDisplay at the end fills the results.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a3_mododof_fra_calc,
                container, false);
        SharedPreferences settings = this.getActivity()
                .getSharedPreferences("apprater", 0);
        // When "feature0" is true, the ad view is hidden; otherwise an ad request is loaded.
        boolean silent = settings.getBoolean("feature0", false);
        if (!silent) {
            AdView mAdView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = rootView.findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
        this.loadSettings();
        this.restoreApertureList();
        TextView ObjVal = rootView.findViewById(R.id.ValorObjetivo);
        ObjVal.setText(this.focalLength + " mm.");
        TextView camera = rootView.findViewById(R.id.TituloCamara);
        TextView valorC = rootView.findViewById(R.id.ValorCamara);
        {
            // The title is set before its TextWatcher is attached, so only later changes reload
            // the camera data and refresh.
            camera.setText(this.cameraTitle);
            valorC.setText(this.sensorWidth + "x" + this.sensorHeight + " mm.");
            camera.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    loadCameraData();
                    refreshDisplay();
                }
            });
        }
        String[] unidadarray = getResources().getStringArray(R.array.Medidas);
        Spinner spinner3 = rootView.findViewById(R.id.SpinnerMedidas);
        // The positions in this spinner are the ones refreshDisplay maps to unit labels and that
        // measureUnitIndex stores.
        spinner3.setAdapter(new UnitAdapter(getActivity(),
                R.layout.spinner_gris_drop, unidadarray));
        spinner3.setSelection(this.measureUnitIndex);
        EditText distanciaVal = rootView.findViewById(R.id.distanciaValor);
        // The field holds the full stored value, while the summary below shows at most three
        // decimals.
        distanciaVal.setText(Double.toString(this.subjectDistance));
        TextView DistanciaVal = rootView.findViewById(R.id.ValorDistancia);
        String unidad = spinner3.getSelectedItem().toString();
        DecimalFormat df2 = new DecimalFormat("#.###");
        DistanciaVal
                .setText(df2.format(this.subjectDistance) + " " + unidad);
        LinearLayout BotonCamara1 = rootView.findViewById(R.id.Camara);
        {
            // Moves the activity's ViewPager to page 0; the activity layout must contain the pager
            // id.
            BotonCamara1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vi) {
                    ViewPager mViewPager;
                    mViewPager = getActivity().findViewById(R.id.pager);
                    mViewPager.setCurrentItem(0);
                }
            });
        }
        LinearLayout BotonObjetivo = rootView.findViewById(R.id.Objetivo);
        BotonObjetivo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                showFocalLengthDialog();
            }
        });
        // Only fills the distance field; the value is applied when Calcular is pressed. The
        // spinner is reset to measureUnitIndex because hyperfocalDistance is in that unit. For
        // example, 3.456 becomes about 3.457, and any extra binary digits in the sum are rounded
        // away by calculate.
        LinearLayout BotonHiperfocal = rootView.findViewById(R.id.BotonHiperfocal);
        BotonHiperfocal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                EditText distanciaVal = rootView
                        .findViewById(R.id.distanciaValor);
                Spinner spinner3 = rootView.findViewById(R.id.SpinnerMedidas);
                spinner3.setSelection(measureUnitIndex);
                distanciaVal.setText(Double.toString(hyperfocalDistance
                        + 0.001));
            }
        });
        Spinner TiposApertura = rootView.findViewById(R.id.SpinnerTipoApertura);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter
                .createFromResource(getActivity(),
                        R.array.TipoApertura,
                        R.layout.spinner_gris);
        adapter3.setDropDownViewResource(R.layout.spinner_gris_drop);
        TiposApertura.setAdapter(adapter3);
        // This spinner's adapter is set before the selection, unlike the earlier call in
        // restoreApertureList.
        TiposApertura.setSelection(this.apertureTypeIndex);
        TextView vapertura = rootView.findViewById(R.id.ValorApertura);
        vapertura.setText("f/" + this.aperture);
        // Any later change to the shown aperture text saves the settings and recomputes;
        // selectAperture is the path that changes it.
        vapertura.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                saveSettings();
                refreshDisplay();
            }
        });
        RadioGroup rg = rootView.findViewById(R.id.AperturasRadio);
        // Attached after restoreApertureList so that the initial check does not run
        // selectAperture.
        rg.setOnCheckedChangeListener(apertureChangeListener);
        // Switching the scale keeps the aperture close to the current one. The value of the
        // checked button is read before the buttons are rebuilt, so a checked button must exist.
        TiposApertura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner spinnerTipoApertura = rootView.findViewById(R.id.SpinnerTipoApertura);
                String selectedItem = spinnerTipoApertura.getItemAtPosition(position).toString();
                RadioGroup rg = rootView.findViewById(R.id.AperturasRadio);
                int checkedId = rg.getCheckedRadioButtonId();
                RadioButton checkedButton = rootView.findViewById(checkedId);
                double SelectApryt = Double.parseDouble(checkedButton.getText()
                        .toString());
                // The new type and the aperture chosen by populateApertures are not saved or shown
                // here. They reach the profile and the results at the next saveSettings and
                // refreshDisplay, for example when a button is checked or a distance is committed.
                DofFragment.this.apertureTypeIndex = position;
                // Rebuilding the buttons must not trigger the selection listener
                rg.setOnCheckedChangeListener(null);
                populateApertures(SelectApryt);
                rg.setOnCheckedChangeListener(apertureChangeListener);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Every check has already been applied through the listener, so cancelling only re-reads
        // the checked button and closes the strip.
        ImageButton cancelar = rootView.findViewById(R.id.BotonCancelar);
        cancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                selectAperture();
            }
        });
        // Discards the typed distance by restoring the last committed value and unit, then closes
        // the editor.
        ImageButton cancelar2 = rootView.findViewById(R.id.BotonCancelar2);
        cancelar2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                restoreDistanceDisplay();
                showDistanceView();
            }
        });
        ImageButton calcular = rootView.findViewById(R.id.Calcular);
        calcular.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                calculate();
            }
        });
        // The plus and minus buttons step the field by one unit of the current selection and only
        // edit the text. An unparsable field shows the invalid-value toast.
        ImageButton sum1 = rootView.findViewById(R.id.Suma1);
        ImageButton res1 = rootView.findViewById(R.id.Resta1);
        sum1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                EditText distanciaValor = rootView
                        .findViewById(R.id.distanciaValor);
                Double DistanciaF;
                try {
                    DistanciaF = Double.parseDouble(distanciaValor.getText()
                            .toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                    return;
                }
                Double DistanceMineFinal = DistanciaF + 1;
                distanciaValor.setText(Double.toString(DistanceMineFinal));
            }
        });
        res1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                EditText distanciaValor = rootView
                        .findViewById(R.id.distanciaValor);
                Double DistanciaF;
                try {
                    DistanciaF = Double.parseDouble(distanciaValor.getText()
                            .toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                    return;
                }
                Double DistanceMineFinal = DistanciaF - 1;
                // The minus step stops at zero; for example, 0.5 − 1 gives 0.0.
                if (DistanceMineFinal < 0) {
                    DistanceMineFinal = 0.0;
                }
                distanciaValor.setText(Double.toString(DistanceMineFinal));
            }
        });
        // Any pending distance edit is discarded before the aperture strip opens, so only one
        // editor is open at a time.
        LinearLayout Apertura = rootView.findViewById(R.id.Apertura);
        Apertura.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                restoreDistanceDisplay();
                showDistanceView();
                showApertureScroll();
            }
        });
        // Applying the aperture first closes the strip, saves and recomputes before the distance
        // editor opens.
        LinearLayout Distancia = rootView.findViewById(R.id.Distancia);
        Distancia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
                selectAperture();
                showDistanceInput();
            }
        });
        // Setting a listener makes the panel clickable, so taps on its background stop there and
        // do not reach the views behind it.
        LinearLayout Distancia2 = rootView.findViewById(R.id.Distancia2);
        Distancia2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vi) {
            }
        });
        // Fills every result view once from the loaded settings before the view is returned.
        refreshDisplay();
        return rootView;
    }
}
