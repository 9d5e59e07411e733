/*
 * Covers the EV comparison (A4), the two flash pages of A6 and the timelapse mode (A7), with
 * values entered through dialogs and results read from text views. Invalid entries must raise the
 * invalid-value toast while the previous result stays shown. The flash test reopens A6 to check
 * that each page keeps its own settings.
 */
package com.pelvelia.software.fototool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** EV comparison (A4), both flash calculators (A6), timelapse (A7) and the flash settings kept. */
@RunWith(RobolectricTestRunner.class)
public class A4A6A7ModeTest {

    @Before
    public void phone() {
        Screens.phoneWithCamera();
    }

    @Test
    public void evComparisonGivesEv100AndTheDifference() {
        Activity ev = Screens.openMode(R.id.BotonA4);
        Screens.tapLabel(ev, R.id.AperturasRadio, "8");
        Screens.tapLabel(ev, R.id.ISORadio, "100");
        Screens.tapLabel(ev, R.id.ExposicionRadio, "1/125");
        // f/8 at 1/125 s and ISO 100 is log2(8² × 125) = log2(8000) ≈ 12.97, shown as 13.0 EV/100;
        // its difference from the second value, 11.0 EV/200, is +2.00 EV.
        assertEquals("13.0 EV/100", Screens.text(ev, R.id.EV1Valor));
        assertEquals("11.0 EV/200", Screens.text(ev, R.id.EV2Valor));
        assertEquals("+2.00 EV", Screens.text(ev, R.id.DiffEVValor));
    }

    @Test
    public void bothFlashCalculatorsGiveApertureAndDistanceAndRejectDistanceZero() {
        Activity flash = Screens.openMode(R.id.BotonA6);
        // Each row lists one flash page's guide number, ISO, distance and aperture rows, then its
        // aperture and distance result views, so the same steps run on both pages.
        int[][] pages = {
            {R.id.LayoutNG, R.id.LayoutISO, R.id.LayoutDistancia, R.id.LayoutApertura, R.id.ValorApertura, R.id.ValorDistancia},
            {R.id.LayoutNGB, R.id.LayoutISOB, R.id.LayoutDistanciaB, R.id.LayoutAperturaB, R.id.ValorAperturaB, R.id.ValorDistanciaB},
        };
        for (int[] page : pages) {
            ShadowToast.reset();
            Screens.tap(flash, page[0]);
            // Guide number and ISO must be whole numbers: 30.5 and 100.5 are refused before 30 and
            // 100 are accepted.
            Screens.answer(R.id.NGPersonalizado, "30.5");
            assertEquals(flash.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
            Screens.answer(R.id.NGPersonalizado, "30");
            ShadowToast.reset();
            Screens.tap(flash, page[1]);
            Screens.answer(R.id.ISOPersonalizado, "100.5");
            assertEquals(flash.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
            Screens.answer(R.id.ISOPersonalizado, "100");
            Screens.tap(flash, page[2]);
            Screens.answer(R.id.DistanciaPersonalizada, "5");
            // Guide number 30 at 5 m gives aperture 30 / 5 = 6.0; aperture 8 then gives distance
            // 30 / 8 = 3.75 m.
            assertEquals("f 6.0", Screens.text(flash, page[4]));
            Screens.tap(flash, page[3]);
            Screens.answer(R.id.AperturaPersonalizada, "8");
            assertEquals("3.75 m.", Screens.text(flash, page[5]));
            Screens.tap(flash, page[2]);
            // Distance 0 is refused and the 3.75 m distance result stays.
            Screens.answer(R.id.DistanciaPersonalizada, "0");
            assertEquals(flash.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
            assertEquals("3.75 m.", Screens.text(flash, page[5]));
        }
    }

    @Test
    public void flashSettingsComeBackOnReopeningEachInItsOwnProfile() {
        Activity flash = Screens.openMode(R.id.BotonA6);
        // The first page gets guide number 45 and the second page distance 5; after reopening,
        // neither change shows on the other page.
        Screens.tap(flash, R.id.LayoutNG);
        Screens.answer(R.id.NGPersonalizado, "45");
        Screens.tap(flash, R.id.LayoutDistanciaB);
        Screens.answer(R.id.DistanciaPersonalizada, "5");
        flash.finish();

        Activity again = Screens.openMode(R.id.BotonA6);
        assertEquals("45", Screens.text(again, R.id.ValorNG));
        assertEquals("30.0 m.", Screens.text(again, R.id.ValorDistancia));
        assertEquals("30", Screens.text(again, R.id.ValorNGB));
        assertEquals("5.0 m.", Screens.text(again, R.id.ValorDistanciaB));
        // The second page's aperture is recomputed from its kept values: 30 / 5 = 6.0.
        assertEquals("f 6.0", Screens.text(again, R.id.ValorAperturaB));
    }

    @Test
    public void timelapseGivesIntervalPhotosAndSizeAndRejectsOneFps() {
        Activity timelapse = Screens.openMode(R.id.BotonA7);
        assertEquals("15", Screens.text(timelapse, R.id.ValorFPS));
        assertEquals("16 MB.", Screens.text(timelapse, R.id.ValorSize));
        // Entries of 10 s and 1 h give 150 photos (10 × 15 fps), an interval of 3600 / 150 = 24 s,
        // and 150 × 16 MB = 2400 MB, shown as 2400 / 1024 ≈ 2.34 GB.
        Screens.tap(timelapse, R.id.lineavalores1);
        Screens.answer(R.id.Sec1, "10");
        Screens.tap(timelapse, R.id.lineavalores2);
        Screens.answer(R.id.Hora1, "1");
        assertEquals("0 h. 0 m. 24 s. ", Screens.text(timelapse, R.id.hor3));
        assertEquals("150", Screens.text(timelapse, R.id.ValorFotos));
        assertEquals("2.34 GB.", Screens.text(timelapse, R.id.ValorTotalSize));

        Screens.tap(timelapse, R.id.LayoutFPS);
        // A rate of 1 fps and the non-whole 29.97 are both refused, leaving 15; a non-whole photo
        // size of 2.5 is refused too, leaving 16 MB.
        Screens.answer(R.id.FPSPersonalizado, "1");
        assertEquals(timelapse.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Screens.answer(R.id.FPSPersonalizado, "29.97");
        assertEquals(timelapse.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        assertEquals("15", Screens.text(timelapse, R.id.ValorFPS));
        ShadowToast.reset();
        Screens.tap(timelapse, R.id.LayoutFotosTot);
        Screens.answer(R.id.TamFotoPersonalizado, "2.5");
        assertEquals(timelapse.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        assertEquals("16 MB.", Screens.text(timelapse, R.id.ValorSize));
    }
}
