/*
 * Drives the depth-of-field mode (A3) and the bokeh mode (A10) through Robolectric, opening each
 * from the main menu with the Screens helpers and reading results back from their views. Several
 * tests open a mode a second time to check that a chosen camera, distance, unit or aperture
 * carries into the next activity, so they rely on what the first opening stored. The last test
 * asks the camera database helper directly for its ISO lists.
 */
package com.pelvelia.software.fototool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.exposure.CameraDatabaseHelper;

/** A3 depth of field and A10 bokeh, from the main menu, and their settings kept. */
@RunWith(RobolectricTestRunner.class)
public class A10A3ModeTest {

    @Before
    public void phone() {
        Screens.phoneWithCamera();
    }

    @Test
    public void searchedCameraGoesToTheCalculatorAndComesFirstNextTime() throws Exception {
        A3_ModoDofAct dof = Screens.openMode(R.id.BotonA3);
        // 44 rows is the camera list before any search; picking a camera moves the pager to page
        // 1, the calculator page.
        assertEquals(44, ((ListView) dof.findViewById(R.id.listacam)).getAdapter().getCount());
        Screens.pickCamera(dof, "D850", "Nikon D850");
        assertEquals(1, ((ViewPager) dof.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Nikon D850", Screens.text(dof, R.id.TituloCamara));
        assertEquals("35.9x23.9 mm.", Screens.text(dof, R.id.ValorCamara));

        // A second opening must show the last picked camera as the list's first row (cursor column
        // 1 holds its name) and keep it in the title.
        A3_ModoDofAct again = Screens.openMode(R.id.BotonA3);
        ListView list = again.findViewById(R.id.listacam);
        assertEquals("Nikon D850", ((Cursor) list.getAdapter().getItem(0)).getString(1));
        assertEquals("Nikon D850", Screens.text(again, R.id.TituloCamara));
    }

    @Test
    public void customSensorSizeOfZeroIsInvalid() {
        A3_ModoDofAct dof = Screens.openMode(R.id.BotonA3);
        Screens.tap(dof, R.id.Missing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.AnchoSen)).setText("0");
        ((EditText) dialog.findViewById(R.id.AltoSen)).setText("15");
        // Width 0 with a valid height of 15 is refused: the positive button raises the
        // invalid-value toast and the dialog stays open for a correction.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast is read only after the main looper has run what the click posted.
        ShadowLooper.idleMainLooper();
        assertEquals(dof.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void depthOfFieldAtTenMetresAndFocusAtHyperfocal() {
        A3_ModoDofAct dof = Screens.openMode(R.id.BotonA3);
        Screens.tap(dof, R.id.Distancia);
        Screens.type(dof, R.id.distanciaValor, "10");
        Screens.tap(dof, R.id.Calcular);
        assertEquals("9.524 m.", Screens.text(dof, R.id.ValorNear));
        assertEquals("10.526 m.", Screens.text(dof, R.id.ValorFar));
        assertEquals("198.207\u00A0m.", Screens.text(dof, R.id.ValorHyp));

        Screens.tap(dof, R.id.Distancia);
        // Focusing at the hyperfocal distance pushes the far limit to infinity, shown as ∞.
        Screens.tap(dof, R.id.BotonHiperfocal);
        Screens.tap(dof, R.id.Calcular);
        assertEquals("∞", Screens.text(dof, R.id.ValorFar));
    }

    @Test
    public void anEmptyDistanceIsInvalidAndTheSavedUnitStays() {
        A3_ModoDofAct dof = Screens.openMode(R.id.BotonA3);
        Screens.tap(dof, R.id.Distancia);
        // An empty distance is refused with the toast; the later entry of 30 with the unit spinner
        // at position 2 reads back as feet.
        Screens.type(dof, R.id.distanciaValor, "");
        Screens.tap(dof, R.id.Calcular);
        assertEquals(dof.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        Screens.type(dof, R.id.distanciaValor, "30");
        ((Spinner) dof.findViewById(R.id.SpinnerMedidas)).setSelection(2);
        Screens.tap(dof, R.id.Calcular);
        assertEquals("30 feet", Screens.text(dof, R.id.ValorDistancia));

        // Reopening and tapping the aperture row shows the value and its feet unit were stored,
        // not only displayed.
        A3_ModoDofAct again = Screens.openMode(R.id.BotonA3);
        Screens.tap(again, R.id.Apertura);
        assertEquals("30 feet", Screens.text(again, R.id.ValorDistancia));
    }

    @Test
    public void focalLengthThatIsNoWholeNumberIsInvalid() {
        for (int mode : new int[]{R.id.BotonA3, R.id.BotonA10}) {
            Activity activity = Screens.openMode(mode);
            // The toast queue is reset for each mode, so the assertion sees this mode's toast and
            // not one from the previous iteration.
            ShadowToast.reset();
            Screens.tap(activity, R.id.Objetivo);
            // A focal length of 50.5 must be refused in both modes, with the dialog left open.
            AlertDialog dialog = Screens.answer(R.id.Objetivo, "50.5");
            assertEquals(activity.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void cameraForBokehAndBackgroundAtFifteen() throws Exception {
        A10_ModoBokehAct bokeh = Screens.openMode(R.id.BotonA10);
        ViewPager pager = bokeh.findViewById(R.id.pager);
        Screens.pickCamera(bokeh, "70D", "Canon EOS 70D");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Canon EOS 70D", Screens.text(bokeh, R.id.TituloCamara));

        Screens.type(bokeh, R.id.distanciaValorB, "15");
        // With the 70D picked, a 15 m background gives index 6, shown above the low-index label on
        // its own line.
        assertEquals("6\n" + bokeh.getString(R.string.IndiceBajo), Screens.text(bokeh, R.id.ValorBokeh));
    }

    @Test
    public void bokehOpensComputedForTheApertureAndBackgroundItShows() {
        A10_ModoBokehAct bokeh = Screens.openMode(R.id.BotonA10);
        RadioGroup strip = bokeh.findViewById(R.id.AperturasRadio);
        // On first opening, f/2.8 is checked and the background reads 15.0, and the bokeh value is
        // already computed for them with no input.
        assertEquals("2.8", ((RadioButton) strip.findViewById(strip.getCheckedRadioButtonId())).getText().toString());
        assertEquals("15.0", Screens.text(bokeh, R.id.distanciaValorB));
        assertEquals("6\n" + bokeh.getString(R.string.IndiceBajo), Screens.text(bokeh, R.id.ValorBokeh));
    }

    @Test
    public void distancesComeBackAfterReopening() {
        A3_ModoDofAct dof = Screens.openMode(R.id.BotonA3);
        Screens.tap(dof, R.id.Distancia);
        Screens.type(dof, R.id.distanciaValor, "20");
        Screens.tap(dof, R.id.Calcular);
        A10_ModoBokehAct bokeh = Screens.openMode(R.id.BotonA10);
        Screens.type(bokeh, R.id.distanciaValor, "12");

        // Each mode keeps its own distance: 20 typed in A3 and 12 in A10 come back as 20.0 and
        // 12.0 in fresh activities.
        assertEquals("20.0", Screens.text(Screens.openMode(R.id.BotonA3), R.id.distanciaValor));
        assertEquals("12.0", Screens.text(Screens.openMode(R.id.BotonA10), R.id.distanciaValor));
    }

    @Test
    public void isoFullStopsGoFrom51200StraightTo102400() {
        CameraDatabaseHelper db = new CameraDatabaseHelper(RuntimeEnvironment.getApplication());
        // Argument 0 gives the full-stop list, which jumps from 51200 to 102400 with no step
        // between; argument 2 gives the third-stop list, with 64000 and 80000 between those two
        // values.
        List<String> full = db.loadIsos(0);
        assertEquals(Arrays.asList("25600", "51200", "102400"), full.subList(full.size() - 3, full.size()));
        List<String> thirds = db.loadIsos(2);
        assertEquals(Arrays.asList("51200", "64000", "80000", "102400"),
                thirds.subList(thirds.size() - 4, thirds.size()));
    }
}
