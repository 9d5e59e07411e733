package com.pelvelia.software.fototool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A9 print DPI and A5 stars without trails, and their settings kept. */
@RunWith(RobolectricTestRunner.class)
public class A9A5ModeTest {

    @Before
    public void phone() {
        Screens.phoneWithCamera();
    }

    @Test
    public void printSizeOfTheSeedCameraAt300Dpi() {
        Activity a = Screens.openMode(R.id.BotonA9);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Canon EOS 70D", Screens.text(a, R.id.TituloCamara));
        assertEquals("5472 x 3648 pixels", Screens.text(a, R.id.ValorCamara));
        assertEquals("46.33 cm.", Screens.text(a, R.id.ValorAnchoPrintB));
        assertEquals("30.89 cm.", Screens.text(a, R.id.ValorAltoPrintB));
        assertEquals("19.96", Screens.text(a, R.id.ValorMP));
    }

    @Test
    public void pickingACameraByResolutionChangesPixelsAndPrintSize() throws Exception {
        Activity a = Screens.openMode(R.id.BotonA9);
        Screens.pickCamera(a, "D850", "Nikon D850");
        assertEquals("Nikon D850", Screens.text(a, R.id.TituloCamara));
        assertEquals("8256 x 5504 pixels", Screens.text(a, R.id.ValorCamara));
        assertEquals("8256 pixels", Screens.text(a, R.id.ValorAnchoPixA));
        assertEquals("69.9 cm.", Screens.text(a, R.id.ValorAnchoPrintB));
        assertEquals("46.6 cm.", Screens.text(a, R.id.ValorAltoPrintB));
        assertEquals("45.44", Screens.text(a, R.id.ValorMP));
    }

    @Test
    public void customSizeInWholePixelsFrom1To50000() {
        Activity a = Screens.openMode(R.id.BotonA9);
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        Screens.tap(a, R.id.Missing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.AltoPix)).setText("50001");
        Screens.answer(R.id.AnchoPix, "3000");
        assertEquals(a.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.AltoPix)).setText("2000");
        Screens.answer(R.id.AnchoPix, "3000");
        assertEquals(a.getString(R.string.CamPers), Screens.text(a, R.id.TituloCamara));
        assertEquals("3000 x 2000 pixels", Screens.text(a, R.id.ValorCamara));
        assertEquals("25.4 cm.", Screens.text(a, R.id.ValorAnchoPrintB));
    }

    @Test
    public void pixelsForA10By15cmPrint() {
        Activity a = Screens.openMode(R.id.BotonA9);
        ((Spinner) a.findViewById(R.id.SpinnerCalcular)).setSelection(1, false);
        ShadowLooper.idleMainLooper();
        Screens.tap(a, R.id.AnchoPrintA);
        Screens.answer(R.id.Valor, "10");
        Screens.tap(a, R.id.AltoPrintA);
        Screens.answer(R.id.Valor, "15");
        assertEquals("1181 pixels", Screens.text(a, R.id.ValorAnchoPixB));
        assertEquals("1772 pixels", Screens.text(a, R.id.ValorAltoPixB));
    }

    @Test
    public void dpiZeroOrTooLongIsInvalid() {
        Activity a = Screens.openMode(R.id.BotonA9);
        Screens.tap(a, R.id.DPIView);
        AlertDialog dialog = Screens.answer(R.id.Valor, "0");
        assertEquals(a.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ShadowToast.reset();
        Screens.answer(R.id.Valor, "30000000000");
        assertEquals(a.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("46.33 cm.", Screens.text(a, R.id.ValorAnchoPrintB));
    }

    @Test
    public void starExposureOfTheSeedAndByPixelSize() throws Exception {
        Activity a = Screens.openMode(R.id.BotonA5);
        assertEquals("3.986 s. ", Screens.text(a, R.id.ValorTiempo));
        Screens.pickCamera(a, "A7R IV", "Sony A7R IV");
        assertEquals("Sony A7R IV", Screens.text(a, R.id.TituloCamara));
        assertEquals("3.8 µm.", Screens.text(a, R.id.ValorCamara));
        assertEquals("3.695 s. ", Screens.text(a, R.id.ValorTiempo));
    }

    @Test
    public void focalLengthOutside1To4000IsInvalid() {
        Activity a = Screens.openMode(R.id.BotonA5);
        for (String focal : new String[]{"0", "4001", "50.5"}) {
            ShadowToast.reset();
            Screens.tap(a, R.id.Objetivo);
            AlertDialog dialog = Screens.answer(R.id.Objetivo, focal);
            assertEquals(a.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        assertEquals("20 mm.", Screens.text(a, R.id.ValorObjetivo));
        assertEquals("3.986 s. ", Screens.text(a, R.id.ValorTiempo));
    }

    @Test
    public void settingsComeBackAfterReopening() {
        Activity dpi = Screens.openMode(R.id.BotonA9);
        Screens.tap(dpi, R.id.DPIView);
        Screens.answer(R.id.Valor, "150");
        dpi.finish();
        dpi = Screens.openMode(R.id.BotonA9);
        assertEquals("150 dpi", Screens.text(dpi, R.id.ValorDPI));
        assertEquals("92.66 cm.", Screens.text(dpi, R.id.ValorAnchoPrintB));

        Activity star = Screens.openMode(R.id.BotonA5);
        Screens.tap(star, R.id.Objetivo);
        Screens.answer(R.id.Objetivo, "50");
        star.finish();
        star = Screens.openMode(R.id.BotonA5);
        assertEquals("50 mm.", Screens.text(star, R.id.ValorObjetivo));
        assertEquals("1.595 s. ", Screens.text(star, R.id.ValorTiempo));
    }
}
