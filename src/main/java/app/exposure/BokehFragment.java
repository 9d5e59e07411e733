/*
 * Android fragment that loads one camera profile row and shows depth of field, hyperfocal
 * distance, horizontal and vertical field of view and a banded bokeh index computed from it.
 * onCreateView runs cargarDatos to copy the row into the fields, builds the aperture buttons from
 * that state and then attaches the listeners. The focal dialog, the unit spinner, the aperture
 * buttons and the focus-distance box each change one field, write the row back through
 * saveSecondResults and call updateResults. The background-distance box and the camera-title
 * watcher recompute without saving. updateResults only reads the shared fields and rewrites every
 * result view, so cargarDatos must have run and rootView must be set before it is called.
 */
package app.exposure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import java.text.NumberFormat;

/**
 * Calculator page for depth of field, field of view and a bokeh index, built on one stored profile
 * row. The fields mirror that row, except backgroundDistance, which lives only in memory.
 */
public class BokehFragment extends Fragment {
    /**
     * The inflated layout; every view lookup in this class goes through it, so no method here
     * works before onCreateView has assigned it.
     */
    View rootView;
    /**
     * Column 0 of the profile row, parsed as an int; saveSecondResults never writes it back.
     */
    int cameraID = 0;
    String cameraName = "";
    String cameraModel = "";
    double cameraWidth = 0;
    double cameraHeight = 0;
    int focalLength = 0;
    /**
     * Column 6 of the profile row, parsed as an int and passed back unchanged on every save.
     */
    int storedFlag = 0;
    /**
     * Position of the checked aperture button. cargarAperturas gives each button its list position
     * as its id, so the checked id and the index are the same number.
     */
    int apertureIndex = 0;
    /**
     * Numeric aperture used in the calculations; the aperture listener parses it from the checked
     * button's text, for example "5.6" becomes 5.6.
     */
    double aperture = 0;
    /**
     * Spinner position of the distance unit. It is passed to the ExposureMath calls, and
     * updateResults maps it to the unit suffix: 0 m, 1 cm, 2 ft, 3 in.
     */
    int loadBokehMeasureIndex = 0;
    /**
     * Focus distance in the selected unit, loaded from column 10 and replaced by the focus box on
     * every text change.
     */
    double distance = 0;
    /**
     * Background distance in the selected unit. onCreateView sets it to the far box's starting value, and it
     * follows the far box whenever that box's text changes.
     */
    double backgroundDistance = 1000000;
    /**
     * Copy of the focus distance as loaded by cargarDatos; later edits change distance but not
     * this field.
     */
    double cachedBackupDistance = 0;
    int auxIndex = 0;
    /**
     * Rounded copy of the hyperfocal distance in the selected unit. The result view formats the
     * unrounded value instead.
     */
    double hyperfocal = 0;
    /**
     * Last bokeh band (0 to 6) whose image was set. It starts at 0, so a first result in band 0
     * leaves the layout's own image in place.
     */
    int cachedBokehRank = 0;
    double cameraFactor = 0;

    /**
     * Recomputes every result from the fields and writes it to the views; it saves nothing. The
     * circle of confusion comes from the sensor size and feeds the hyperfocal distance, which
     * feeds the near and far limits. The focus-to-background span gives a blur size whose ratio to
     * the circle of confusion is the bokeh index.
     */
    private void updateResults() {
        // Derived from sensor width and height only, so it changes only when cargarDatos or
        // cargarCamara reload the camera.
        double ccDiagonal = ExposureMath.calcCircleOfConfusion(cameraWidth, cameraHeight);

        // Hyperfocal value fed to the near and far limit calls; unlike the one computed below, it
        // takes no unit index.
        double hyperfocalMm = ExposureMath.calcHyperfocalDistance(focalLength, aperture, ccDiagonal);
        double backgroundOffset;

        double hyperfocalRaw;

        // Distance between the focus and the background
        if (backgroundDistance < distance) {
            // A background in front of the focus counts as a zero span, never a negative one.
            backgroundOffset = 0;
        } else {
            // For example, a background at 8 and a focus at 3 give a span of 5 in the selected
            // unit.
            backgroundOffset = backgroundDistance - distance;
        }

        // Obtain Extension
        double nearDistance = ExposureMath.calcNearLimit(distance, hyperfocalMm, focalLength, loadBokehMeasureIndex);
        double farDistance = ExposureMath.calcFarLimit(distance, hyperfocalMm, focalLength, loadBokehMeasureIndex);
        hyperfocalRaw = ExposureMath.calcHyperfocalDistanceInUnits(focalLength, aperture, ccDiagonal, loadBokehMeasureIndex);
        // Only the field gets the rounded value; the hyperfocal view prints hyperfocalRaw with up
        // to three decimals.
        hyperfocal = TimeUtils.roundTo3Decimals(hyperfocalRaw);

        // Calculate Bokeh index
        Double blurSize = ExposureMath.calcBackgroundBlurSize(distance, backgroundOffset, focalLength, aperture, loadBokehMeasureIndex);
        // intValue truncates toward zero: a ratio of 4.9 gives 4, which lands in band 1, not band
        // 2. A NaN ratio, such as 0 / 0 when both values are zero, fails the test below and gives
        // 0.
        Double coeficiente = blurSize / ccDiagonal;
        int coe;
        if (coeficiente > 0) {
            coe = coeficiente.intValue();
        } else {
            coe = 0;
        }

        String indiceBokeh = "";

        TextView indiceCoe = rootView.findViewById(R.id.ValorBokeh);

        // The bokeh image depends on the numeric value of the bokeh index
        if (coe <= 1) {
            indiceBokeh = getString(R.string.Indice0);
            // The image is swapped only when the band changes. A change of the ModoNocturno
            // preference alone therefore shows up only at the next band change.
            if (cachedBokehRank != 0) {
                cachedBokehRank = 0;
                ImageView image = rootView.findViewById(R.id.imagenBokeh);
                SharedPreferences settings = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
                // Night mode is read from the "apprater" preferences at the moment of the swap,
                // defaulting to day images when the key is absent.
                Boolean modoNoche = settings.getBoolean("ModoNocturno", false);
                // ---------------------------------------------------------------------------------------- Night Mode ------

                int imagenNocturna = R.drawable.bokeh_indice_0_night;
                int imagenDiurna = R.drawable.bokeh_indice_0;
                if (!modoNoche) {
                    image.setImageResource(imagenDiurna);
                } else {
                    image.setImageResource(imagenNocturna);
                }

            }
        }
        // Band 1: indices 2 to 4, for example a ratio of 3.7 truncated to 3.
        if (coe > 1 && coe <= 4) {
            indiceBokeh = getString(R.string.IndiceMuyBajo);
            if (cachedBokehRank != 1) {
                cachedBokehRank = 1;
                ImageView image = rootView.findViewById(R.id.imagenBokeh);
                SharedPreferences settings = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
                Boolean modoNoche = settings.getBoolean("ModoNocturno", false);
                // ---------------------------------------------------------------------------------------- Night Mode ------

                int imagenNocturna = R.drawable.bokeh_indice_1_night;
                int imagenDiurna = R.drawable.bokeh_indice_1;
                if (!modoNoche) {
                    image.setImageResource(imagenDiurna);
                } else {
                    image.setImageResource(imagenNocturna);
                }

            }
        }
        // Band 2: indices 5 to 9.
        if (coe > 4 && coe <= 9) {
            indiceBokeh = getString(R.string.IndiceBajo);
            if (cachedBokehRank != 2) {
                cachedBokehRank = 2;
                ImageView image = rootView.findViewById(R.id.imagenBokeh);
                SharedPreferences settings = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
                Boolean modoNoche = settings.getBoolean("ModoNocturno", false);
                // ----------------------------------------------------------------------------------- Night Mode ------

                int imagenNocturna = R.drawable.bokeh_indice_2_night;
                int imagenDiurna = R.drawable.bokeh_indice_2;
                if (!modoNoche) {
                    image.setImageResource(imagenDiurna);
                } else {
                    image.setImageResource(imagenNocturna);
                }

            }
        }
        // Band 3: indices 10 to 14, for example a ratio of 12.2 gives 12.
        if (coe > 9 && coe <= 14) {
            indiceBokeh = getString(R.string.IndiceMedio);
            if (cachedBokehRank != 3) {
                cachedBokehRank = 3;
                ImageView image = rootView.findViewById(R.id.imagenBokeh);
                SharedPreferences settings = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
                Boolean modoNoche = settings.getBoolean("ModoNocturno", false);
                // ---------------------------------------------------------------------------------------- Night Mode ------

                int imagenNocturna = R.drawable.bokeh_indice_3_night;
                int imagenDiurna = R.drawable.bokeh_indice_3;
                if (!modoNoche) {
                    image.setImageResource(imagenDiurna);
                } else {
                    image.setImageResource(imagenNocturna);
                }

            }
        }
        // Band 4: indices 15 to 29.
        if (coe > 14 && coe <= 29) {
            indiceBokeh = getString(R.string.IndiceAlto);
            if (cachedBokehRank != 4) {
                cachedBokehRank = 4;
                ImageView image = rootView.findViewById(R.id.imagenBokeh);
                SharedPreferences settings = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
                Boolean modoNoche = settings.getBoolean("ModoNocturno", false);
                // ---------------------------------------------------------------------------------------- Night Mode ------

                int imagenNocturna = R.drawable.bokeh_indice_4_night;
                int imagenDiurna = R.drawable.bokeh_indice_4;
                if (!modoNoche) {
                    image.setImageResource(imagenDiurna);
                } else {
                    image.setImageResource(imagenNocturna);
                }

            }
        }
        // Band 5: indices 30 to 99.
        if (coe > 29 && coe <= 99) {
            indiceBokeh = getString(R.string.IndiceMuyAlto);
            if (cachedBokehRank != 5) {
                cachedBokehRank = 5;
                ImageView image = rootView.findViewById(R.id.imagenBokeh);
                SharedPreferences settings = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
                Boolean modoNoche = settings.getBoolean("ModoNocturno", false);
                // ---------------------------------------------------------------------------------------- Night Mode ------

                int imagenNocturna = R.drawable.bokeh_indice_5_night;
                int imagenDiurna = R.drawable.bokeh_indice_5;
                if (!modoNoche) {
                    image.setImageResource(imagenDiurna);
                } else {
                    image.setImageResource(imagenNocturna);
                }

            }
        }
        // Band 6: any index of 100 or more, with no upper limit.
        if (coe > 99) {
            indiceBokeh = getString(R.string.IndiceExtremo);
            if (cachedBokehRank != 6) {
                cachedBokehRank = 6;
                ImageView image = rootView.findViewById(R.id.imagenBokeh);
                SharedPreferences settings = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
                Boolean modoNoche = settings.getBoolean("ModoNocturno", false);
                // ---------------------------------------------------------------------------------------- Night Mode ------

                int imagenNocturna = R.drawable.bokeh_indice_6_night;
                int imagenDiurna = R.drawable.bokeh_indice_6;
                if (!modoNoche) {
                    image.setImageResource(imagenDiurna);
                } else {
                    image.setImageResource(imagenNocturna);
                }

            }
        }

        // Shows the integer index on one line and the band label below it, for example 12 over the
        // band 3 label.
        indiceCoe.setText(String.valueOf(coe) + "\n" + indiceBokeh);

        // Calculate DOF results
        double dofTotal = farDistance - nearDistance;
        double dofBefore = distance - nearDistance;
        double dofAfter = farDistance - distance;

        // Each part as a percentage of the total. For example, near 2, focus 3 and far 5 give
        // 33.33% before and 66.67% after. A zero total yields NaN or Infinity in double arithmetic
        // rather than an exception.
        double dofPercBefore = TimeUtils.roundTo2Decimals(dofBefore / dofTotal * 100);
        double dofPercAfter = TimeUtils.roundTo2Decimals(dofAfter / dofTotal * 100);

        Spinner units = rootView.findViewById(R.id.SpinnerMedidas);
        // Read from the spinner rather than from loadBokehMeasureIndex. Any position outside 0 to
        // 3 leaves the suffix "error".
        int distancePosition = units.getSelectedItemPosition();

        String metricDistance = "error";
        switch (distancePosition) {
            case 0:
                metricDistance = "m.";
                break;
            case 1:
                metricDistance = "cm.";
                break;
            case 2:
                metricDistance = "ft.";
                break;
            case 3:
                metricDistance = "in.";
                break;
        }

        double fieldOfView2;
        double fieldWidth;
        double fieldOfView3;
        double fieldHeight;

        // Both calls use the same focal length and focus distance and differ only in the sensor
        // side: width for horizontal, height for vertical.
        double[] horizontalFOV = ExposureMath.calcFieldOfView(focalLength, cameraWidth, distance);
        double[] verticalFOV = ExposureMath.calcFieldOfView(focalLength, cameraHeight, distance);

        // Index 0 of each array is printed with a degree sign and index 1 with the selected
        // distance unit.
        fieldOfView2 = horizontalFOV[0];
        fieldWidth = horizontalFOV[1];
        fieldOfView3 = verticalFOV[0];
        fieldHeight = verticalFOV[1];

        // Show results on the screen
        TextView nearExtension = rootView.findViewById(R.id.ValorNear);
        TextView farExtension = rootView.findViewById(R.id.ValorFar);
        TextView focalDistance = rootView.findViewById(R.id.ValorFoco);
        TextView dofBeforeFocus = rootView.findViewById(R.id.ValorAreaNear);
        TextView dofAfterFocus = rootView.findViewById(R.id.ValorAreaFar);
        TextView hyperfocalDistance = rootView.findViewById(R.id.ValorHyp);
        TextView dofTotalResult = rootView.findViewById(R.id.ValorDOF);
        TextView hfov = rootView.findViewById(R.id.ValorHor);
        TextView vfov = rootView.findViewById(R.id.ValorVer);

        // --------------------------------------------------- FOV --------------------------------------------------
        NumberFormat fovFormat = new DecimalFormat("#.##");
        vfov.setText((fovFormat.format(fieldOfView3)) + "° " + "(" + fovFormat.format(fieldHeight) + "\u00a0" + metricDistance + ")");

        NumberFormat fovFormat2 = new DecimalFormat("#.##");
        hfov.setText((fovFormat2.format(fieldOfView2)) + "° " + "(" + fovFormat2.format(fieldWidth) + "\u00a0" + metricDistance + ")");

        // Up to three decimals for every distance, so 3.0 shows as "3" and 1.23456 as "1.235".
        NumberFormat commonFormat = new DecimalFormat("#.###");
        focalDistance.setText(commonFormat.format(distance) + " " + metricDistance);
        nearExtension.setText(commonFormat.format(nearDistance) + " " + metricDistance);
        // A positive far limit prints every span with its unit and percentage. Otherwise the far
        // limit, the after-focus part and the total print the locale's infinity symbol, and the
        // before-focus part loses its percentage.
        if (farDistance > 0) {
            farExtension.setText(commonFormat.format(farDistance) + " " + metricDistance);
            dofBeforeFocus.setText(commonFormat.format(dofBefore) + " " + metricDistance + " (" + dofPercBefore + "%)");
            dofAfterFocus.setText(commonFormat.format(dofAfter) + " " + metricDistance + " (" + dofPercAfter + "%)");
            // The hyperfocal distance is printed the same way in both branches.
            hyperfocalDistance.setText((commonFormat.format(hyperfocalRaw) + "\u00a0" + metricDistance));
            dofTotalResult.setText(commonFormat.format(dofTotal) + "\u00a0" + metricDistance);
        } else {
            // getInfinity returns the infinity symbol of the default locale's format symbols.
            farExtension.setText(DecimalFormatSymbols.getInstance().getInfinity());
            dofAfterFocus.setText(DecimalFormatSymbols.getInstance().getInfinity());
            dofBeforeFocus.setText(commonFormat.format(dofBefore) + " " + metricDistance);
            hyperfocalDistance.setText((commonFormat.format(hyperfocalRaw) + "\u00a0" + metricDistance));
            dofTotalResult.setText(DecimalFormatSymbols.getInstance().getInfinity());
        }

    }

    /**
     * Reloads only the camera model and sensor size, columns 2 to 4 of the first profile row.
     * Lens, aperture, unit and distance fields keep their current values, so a camera change never
     * discards unsaved state.
     */
    private void cargarCamara() {
        Cursor query;
        CameraDatabaseHelper mDbHelper = new CameraDatabaseHelper(getActivity());
        query = mDbHelper.getProfileSecondCursor();

        // ------------------------------------------------------------------------------------------ Get camera -------

        query.moveToFirst();
        cameraModel = query.getString(2);
        // Sensor sizes are stored as text and parsed; a value that is not a number makes
        // parseDouble throw NumberFormatException.
        cameraWidth = Double.parseDouble(query.getString(3));
        cameraHeight = Double.parseDouble(query.getString(4));
        // The cursor is closed as soon as its three columns are read; the helper object is not
        // kept.
        query.close();
    }

    // ----------------------------------------------------- Carga todos los datos -------

    private void cargarDatos() {

        // Copies all eleven columns of the first profile row into the fields, parsing the text
        // values: 0 id, 1 name, 2 model, 3 width, 4 height, 5 focal length, 6 flag, 7 aperture
        // index, 8 aperture, 9 unit index and 10 distance. onCreateView calls it before
        // cargarAperturas, which needs apertureIndex, and before any updateResults.
        Cursor query;
        CameraDatabaseHelper mDbHelper = new CameraDatabaseHelper(getActivity());
        query = mDbHelper.getProfileSecondCursor();

        // ------------------------------------------------------------------------------------------ Get camera -------

        query.moveToFirst();
        cameraID = Integer.parseInt(query.getString(0));
        cameraName = query.getString(1);
        cameraModel = query.getString(2);
        cameraWidth = Double.parseDouble(query.getString(3));
        cameraHeight = Double.parseDouble(query.getString(4));

        // ------------------------------------------------------------------------------------------ Get lens --------

        focalLength = Integer.parseInt(query.getString(5));
        // Read only so it can be written back unchanged by saveSecondResults.
        storedFlag = Integer.parseInt(query.getString(6));

        // ------------------------------------------------------------------------------------------ Get aperture ----

        apertureIndex = Integer.parseInt(query.getString(7));
        // The numeric aperture is read separately from its index, so the two columns must agree
        // for the checked button to match the computed results.
        aperture = Double.parseDouble(query.getString(8));

        // -------------------------------------------------------------------------------------- Get distance measure

        loadBokehMeasureIndex = Integer.parseInt(query.getString(9));

        // ---------------------------------------------------------------------------------------- Get distance -----

        double loadDistance = Double.parseDouble(query.getString(10));
        // The same loaded value goes to both distance fields; only distance changes afterwards.
        distance = loadDistance;
        cachedBackupDistance = loadDistance;

        query.close();
    }

    // --------------------------------------------------------- Salvar todo ----

    private void saveSecondResults() {
        // Writes the current fields back to the profile. cameraID, cameraName and backgroundDistance
        // are not part of the update.
        CameraDatabaseHelper mDbHelper = new CameraDatabaseHelper(getActivity());
        // The arguments follow columns 2 to 10 as cargarDatos reads them, so a field read in
        // cargarDatos must be passed here in the same position.
        mDbHelper.updateProfileSecond(cameraModel, cameraWidth, cameraHeight, focalLength, storedFlag, apertureIndex, aperture, loadBokehMeasureIndex, distance);
    }

    /**
     * Scrolls the aperture strip using the checked button's current position. It relies on
     * completed layout, because getLeft and getRight are zero before the first layout pass.
     */
    private void scrollToAperture() {
        RadioGroup aperturas = rootView.findViewById(R.id.AperturasRadio);
        ListasBotones grupoBotones = (ListasBotones) rootView.findViewById(R.id.AperturasRadio);
        LinearLayout ancla = (LinearLayout) rootView.findViewById(R.id.ancla);
        int activado = aperturas.getCheckedRadioButtonId();
        RadioButton valor;
        valor = rootView.findViewById(activado);
        int indice = aperturas.indexOfChild(valor);
        int izquierda = valor.getLeft();
        int derecha = valor.getRight();
        int medio = valor.getWidth();
        int mitadAncla = (ancla.getWidth() / 2);
        int removerIzquierda = 800;
        HorizontalScrollView scrollView = rootView.findViewById(R.id.horiz);
        // Target offset is the button's midpoint plus 800 minus half the anchor width. A button
        // spanning 1000 to 1100 with a 600-wide anchor gives 1050 + 800 - 300 = 1550.
        int scrollX = (((derecha + izquierda) / 2) + (removerIzquierda - (mitadAncla)));
        scrollView.scrollTo(scrollX, 0);

    }

    /**
     * Runs the scrollToAperture calculation once after the next global layout, when the newly
     * added buttons have real positions.
     */
    private void scrollToApertureAtStart() {
        RadioGroup aperturas = (RadioGroup) rootView.findViewById(R.id.AperturasRadio);

        ViewTreeObserver vto = aperturas.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ListasBotones grupoBotones = (ListasBotones) rootView.findViewById(R.id.AperturasRadio);
                ViewTreeObserver obs = grupoBotones.getViewTreeObserver();

                // Removing the listener first keeps later layout passes, including those caused by
                // the scroll itself, from running this again.
                obs.removeOnGlobalLayoutListener(this);

                RadioGroup aperturas = rootView.findViewById(R.id.AperturasRadio);
                LinearLayout ancla = (LinearLayout) rootView.findViewById(R.id.ancla);
                int activado = aperturas.getCheckedRadioButtonId();
                RadioButton valor;
                valor = rootView.findViewById(activado);
                int indice = aperturas.indexOfChild(valor);
                int izquierda = valor.getLeft();
                int derecha = valor.getRight();
                int medio = valor.getWidth();
                int mitadAncla = (ancla.getWidth() / 2);
                int removerIzquierda = 800;
                HorizontalScrollView scrollView = rootView.findViewById(R.id.horiz);
                // Same formula as scrollToAperture: the button's midpoint plus 800 minus half the
                // anchor width.
                int scrollX = (((derecha + izquierda) / 2) + (removerIzquierda - (mitadAncla)));
                scrollView.scrollTo(scrollX, 0);


            }
        });
    }

    /**
     * Rebuilds the aperture strip from the helper's list: one button per string, each button's id
     * set to its list position, and the button at apertureIndex checked. The aperture field is not
     * changed here; it keeps the value loaded from column 8.
     */
    private void cargarAperturas() {

        CameraDatabaseHelper mDbHelper2 = new CameraDatabaseHelper(getActivity());
        Object[] apviewarray = mDbHelper2.loadApertures(9).toArray();
        ListasBotones grupoBotones = (ListasBotones) rootView.findViewById(R.id.AperturasRadio);
        // Clears old buttons first, so a rebuild never leaves duplicates or stale ids in the
        // group.
        grupoBotones.removeAllViews();
        RadioButton aperturaUnica;
        for (int i = 0; i < apviewarray.length; i++) {
            aperturaUnica = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_plantilla_mediano, null);
            aperturaUnica.setText((String) apviewarray[i]);
            // Using the position as the id is what lets the checked-change listener treat
            // checkedId as an index and find the button with findViewById.
            aperturaUnica.setId(i);
            // Positions 0, 4, 8 and so on are bold.
            if (i % 4 == 0) {
                aperturaUnica.setTypeface(null, Typeface.BOLD);
            }
            if (i == apertureIndex) {
                // onCreateView attaches the group's checked-change listener only after this runs,
                // so checking the stored button here neither saves nor recomputes.
                aperturaUnica.setChecked(true);

            }
            grupoBotones.addView(aperturaUnica);
            grupoBotones.updateChildBackgrounds();
        }
        // The scroll is deferred because the buttons just added have no layout positions yet.
        scrollToApertureAtStart();
    }


    /**
     * Listener that only records the index and scrolls; it neither parses the aperture nor saves.
     */
    private RadioGroup.OnCheckedChangeListener listenerRadioAperturas = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            apertureIndex = checkedId;

            scrollToAperture();
        }
    };

    // --------------------------------------------------------------------------------------------- Listeners -------

    public void onDistanceChange() {

        // Parses the focus box into distance, writes the profile and recomputes. The focus box
        // watcher turns empty text or a lone "." into "0" before calling this, so the text parses.
        EditText distance1 = (EditText) rootView.findViewById(R.id.distanciaValor);

        double distancia;
        distancia = Double.parseDouble(distance1.getText().toString());
        distance = distancia;

        // ---------------------------------------------------------------------------------------- Save Database -----

        saveSecondResults();

        // ---------------------------------------------------------------------------------------- Update Results ----

        updateResults();

    }

    /**
     * Parses the background box into backgroundDistance and recomputes; called from the background
     * box's watcher.
     */
    public void onFarDistanceChange() {

        // The background distance is only recomputed, never saved, so it is lost with the view.
        EditText distance2 = (EditText) rootView.findViewById(R.id.distanciaValorB);

        double distancia2;
        distancia2 = Double.parseDouble(distance2.getText().toString());
        backgroundDistance = distancia2;

        // ---------------------------------------------------------------------------------------- Update Results ----

        updateResults();

    }

    /**
     * Opens a dialog that accepts a whole focal length in millimetres from 1 to 4000. A valid
     * value updates the label and focalLength, saves, recomputes and closes the dialog; anything
     * else shows a toast and keeps the dialog open.
     */
    public void onCustomFocal() {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.objetivo_personalizado, null, false);
        EditText campoObjetivo = (EditText) mView.findViewById(R.id.Objetivo);

        // The empty positive handler only makes the dialog create its OK button; onShow replaces
        // that button's click listener.
        final AlertDialog alert2 = new AlertDialog.Builder(getActivity())
                .setView(mView)
                .setTitle(R.string.TamPermm)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Cancel hides the keyboard using the input field's window token before
                        // cancelling.
                        InputMethodManager inputManager = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(campoObjetivo.getWindowToken(),
                                0);
                        dialog.cancel();
                    }
                })


                .create();
        // Replacing the button's listener after show is needed because a positive-button
        // DialogInterface listener always closes the dialog; this one closes it only on valid
        // input.
        alert2.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {

                Button button2 = alert2.getButton(AlertDialog.BUTTON_POSITIVE);

                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        int valor;
                        // Empty text and a lone "." are rejected before parsing. A decimal or a
                        // number too long for an int shows the same toast.
                        if (!campoObjetivo.getText().toString().equals("") & !campoObjetivo.getText().toString().equals(".")) {
                            try {
                                valor = Integer.parseInt(campoObjetivo.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // For example, "50" passes and shows "50 mm."; "0" or "5000" parse but
                            // fail this range and show the toast.
                            if (valor > 0 & valor <= 4000) {
                                // The label is found through the activity rather than rootView.
                                TextView objetivo = (TextView) getActivity().findViewById(R.id.ValorObjetivo);
                                objetivo.setText(valor + " mm.");
                                focalLength = valor;
                                // Saved before updateResults, so the stored row already holds the
                                // new focal length when results are redrawn.
                                saveSecondResults();

                                // ---------------------------------------------------------------------------------------- Update Results ---

                                updateResults();

                                InputMethodManager inputManager = (InputMethodManager)
                                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                                inputManager.hideSoftInputFromWindow(campoObjetivo.getWindowToken(),
                                        0);


                                // Closing happens only here, after a value has been accepted and
                                // the keyboard hidden.
                                alert2.dismiss();
                            } else {
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        }


                    }
                });
            }
        });

        alert2.show();
        // The input field gets focus after show, and the keyboard is forced open so typing can
        // start at once.
        campoObjetivo.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a10_modobokeh_fra_calc, container, false);

// **********************************************************************************************  Publicidad

        SharedPreferences settings = getActivity().getSharedPreferences("apprater", 0);
        // When "feature0" in the "apprater" preferences is true, the ad view is hidden; otherwise
        // an ad request is loaded into it.
        final boolean quitarPublicidad = settings.getBoolean("feature0", false);
        if (!quitarPublicidad) {
            AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

// ************************************************************************************************* Cargar datos

        cargarDatos();
        // Must follow cargarDatos, since it checks the button at the loaded apertureIndex.
        cargarAperturas();

        // ---------------------------------------------------------------------------------------- Focal Lenght -----

        int loadFocalLength = focalLength;
        TextView objetivo = (TextView) rootView.findViewById(R.id.ValorObjetivo);
        // Initial focal label from the loaded row, for example "50 mm.".
        objetivo.setText(loadFocalLength + " mm.");

        // ------------------------------------------------------------------------------------------- Camera --------

        TextView camera = (TextView) rootView.findViewById(R.id.TituloCamara);
        TextView camera2 = (TextView) rootView.findViewById(R.id.ValorCamara);
        camera.setText(cameraModel);
        // String concatenation prints the doubles with Double.toString, for example "36.0x24.0
        // mm.".
        camera2.setText(cameraWidth + "x" + cameraHeight + " mm.");
        // The title is set before the watcher is attached, so creation does not reload. A later
        // change to the title text reloads the camera columns and recomputes without saving.
        camera.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cargarCamara();
                updateResults();
            }
        });

        // ---------------------------------------------------------------------------------- Spinner Distances ----

        Spinner spinner = (Spinner) rootView.findViewById(R.id.SpinnerMedidas);
        UnitAdapter spinnerArrayAdapter2 = new UnitAdapter(getActivity(), R.layout.spinner_gris_drop, getResources().getStringArray(R.array.Medidas));
        spinner.setAdapter(spinnerArrayAdapter2);
        // The loaded unit is selected before the listener is attached. Android may still report
        // the initial selection once after layout, which saves the same index and recomputes.
        spinner.setSelection(loadBokehMeasureIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The new unit is stored and saved; distances already entered keep their numbers,
                // so their meaning changes with the unit.
                loadBokehMeasureIndex = position;
                saveSecondResults();
                updateResults();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // ---------------------------------------------------------------------------------------- Aperture ode -----

        RadioGroup aperturas = rootView.findViewById(R.id.AperturasRadio);
        // On a new aperture: hide the keyboard, record the index, scroll, parse the number from
        // the button text, save and recompute. Because button ids equal positions, i serves as
        // both index and view id.
        aperturas.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //Ocultar el teclado
                View referencia = getActivity().getCurrentFocus();
                if (referencia != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(referencia.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                //Realizar acción
                apertureIndex = i;
                scrollToAperture();
                RadioButton radioButton = (RadioButton) rootView.findViewById(i);
                String apertura = radioButton.getText().toString();
                // Button texts must be plain numbers such as "2.8", because parseDouble throws on
                // anything else.
                aperture = Double.parseDouble(apertura);
                saveSecondResults();
                updateResults();
            }
        });

        // --------------------------------------------------------------------------------------- Distance ----------

        EditText distance1 = (EditText) rootView.findViewById(R.id.distanciaValor);
        // Set before the watcher exists, so the loaded value, for example "3.0", does not trigger
        // a save.
        distance1.setText(Double.toString(distance));

        // --------------------------------------------------------------------------------------- Distance2 ---------

        EditText distance2 = (EditText) rootView.findViewById(R.id.distanciaValorB);
        // The far box starts 5 units past the focus distance: 3.0 becomes "8.0". Its watcher is
        // attached later, so the background distance is set here to the value the box shows.
        double suma5 = distance + 5;
        distance2.setText(Double.toString(suma5));
        backgroundDistance = suma5;

// *******************************************************************************************************************

// ****************************************************************************************************** Listeners ***

        // --------------------------------------------------------------------------------------- Linear Camara -----

        LinearLayout cameraChooser = (LinearLayout) rootView.findViewById(R.id.Camara);
        // Tapping the camera row switches the activity's ViewPager to page 0.
        cameraChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager pager = getActivity().findViewById(R.id.pager);
                pager.setCurrentItem(0);
            }
        });

// ************************************************************************************************* Custom focal ****

        LinearLayout customFocal = (LinearLayout) rootView.findViewById(R.id.Objetivo);
        customFocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomFocal();
            }
        });

// ********************************************************************************************* Distance actions ****

        ImageButton suma1 = (ImageButton) rootView.findViewById(R.id.Suma1);
        ImageButton resta1 = (ImageButton) rootView.findViewById(R.id.Resta1);
        // +1 clamps at 9999999, for example 2.5 becomes "3.5". Writing the box fires its watcher,
        // which saves and recomputes, so this handler does neither itself.
        suma1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText distanciaEditText = (EditText) rootView.findViewById(R.id.distanciaValor);
                double distancia = Double.parseDouble(distanciaEditText.getText().toString());
                double distanciaAux = distancia + 1;
                if (distanciaAux > 9999999) {
                    distanciaAux = 9999999;
                }
                distanciaEditText.setText(Double.toString(distanciaAux));
                View referencia = getActivity().getCurrentFocus();
                if (referencia != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(referencia.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });

        // -1 clamps at 0, so 0.4 becomes "0.0" rather than a negative distance.
        resta1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText distanciaEditText = (EditText) rootView.findViewById(R.id.distanciaValor);
                double distancia = Double.parseDouble(distanciaEditText.getText().toString());
                double distanciaAux = distancia - 1;
                if (distanciaAux < 0) {
                    distanciaAux = 0;
                }
                distanciaEditText.setText(Double.toString(distanciaAux));
                View referencia = getActivity().getCurrentFocus();
                if (referencia != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(referencia.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        ImageButton suma1b = (ImageButton) rootView.findViewById(R.id.Suma1B);
        ImageButton resta1b = (ImageButton) rootView.findViewById(R.id.Resta1B);

        // Same as the focus +1 button but for the background box; its watcher updates
        // backgroundDistance without saving.
        suma1b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText distanciaEditText = (EditText) rootView.findViewById(R.id.distanciaValorB);
                double distancia = Double.parseDouble(distanciaEditText.getText().toString());
                double distanciaAux = distancia + 1;
                if (distanciaAux > 9999999) {
                    distanciaAux = 9999999;
                }
                distanciaEditText.setText(Double.toString(distanciaAux));
                View referencia = getActivity().getCurrentFocus();
                if (referencia != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(referencia.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // Background -1, clamped at 0 like the focus button.
        resta1b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText distanciaEditText = (EditText) rootView.findViewById(R.id.distanciaValorB);
                double distancia = Double.parseDouble(distanciaEditText.getText().toString());
                double distanciaAux = distancia - 1;
                if (distanciaAux < 0) {
                    distanciaAux = 0;
                }
                distanciaEditText.setText(Double.toString(distanciaAux));
                View referencia = getActivity().getCurrentFocus();
                if (referencia != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(referencia.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        LinearLayout distancia2Layout = (LinearLayout) rootView.findViewById(R.id.Distancia2);
        // Clicks on the background row are accepted and do nothing.
        distancia2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

// ********************************************************************************************* Main Distance Text

        EditText distancia = (EditText) rootView.findViewById(R.id.distanciaValor);
        // Normalises the focus box on every edit: empty text or "." becomes "0", and values above
        // 9999999 become "9999999.0". The setText inside onTextChanged runs this watcher again
        // with the corrected text, and then the outer call continues. So clearing the box saves 0
        // twice, once from the nested call and once from the outer one, both reading "0".
        distancia.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (distancia.getText().length() == 0 || distancia.getText().toString().equals(".")) {
                    distancia.setText("0");
                } else {
                    double distanciaAux = Double.parseDouble(distancia.getText().toString());
                    if (distanciaAux > 9999999) {
                        distancia.setText(Double.toString(9999999));
                    }
                }
                onDistanceChange();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

// ********************************************************************************************* Far distance text

        EditText distanciaB = (EditText) rootView.findViewById(R.id.distanciaValorB);
        // Same normalisation for the background box. Each pass ends in onFarDistanceChange, which
        // recomputes but never saves.
        distanciaB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (distanciaB.getText().length() == 0 || distanciaB.getText().toString().equals(".")) {
                    distanciaB.setText("0");
                } else {
                    double distanciaAux = Double.parseDouble(distanciaB.getText().toString());
                    if (distanciaAux > 9999999) {
                        distanciaB.setText(Double.toString(9999999));
                    }
                }
                onFarDistanceChange();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


// ************************************************************************************************** FOV - vista **

        updateResults();

        // By now updateResults has filled every result view from the loaded profile, so the page
        // shows results before any edit.
        return rootView;
    }





}
