/*
 * Exercises the bulb and reciprocity mode (A1) and the ND filter mode (A2): exposure conversions
 * entered through fields, radio strips and spinners, the reciprocity dialog, the countdown timer
 * with its tone, and the help tab. It also checks that destroyed mode activities stop following
 * torch changes from the camera service. It then walks a mode's options menu: the about dialog,
 * torch, stopwatch, notes, share and rating. UI actions are followed by idling the main looper, so
 * posted listeners and dialogs are in place before the assertions read them.
 */
package com.pelvelia.software.fototool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Modes A1 (bulb, reciprocity) and A2 (ND filter), opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class A1A2ModeTest {

    /** The host is a phone with one camera (the modes read the first camera id for the torch). */
    @Before
    public void phone() {
        Screens.phoneWithCamera();
    }

    /**
     * Reads a TextView under any root view, so it works on a dialog's decor view as well as inside
     * an activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Selects a spinner entry by its displayed value rather than by position, then idles the
     * looper so the selection listener can recompute the result; an entry missing from the adapter
     * fails the test with its name instead of silently selecting nothing.
     */
    private static void pick(Activity mode, int spinnerId, String entry) {
        Spinner spinner = mode.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(entry + " not in the list");
    }

    /** A1 with 10 s at ISO 400 f/2.8 changed to ISO 100 f/5.6. */
    private static Activity a1With10sToIso100F56() {
        Activity a1 = Screens.openMode(R.id.BotonA1);
        Screens.type(a1, R.id.expoIni, "10");
        Screens.tapLabel(a1, R.id.isoInic, "400");
        Screens.tapLabel(a1, R.id.isoFin, "100");
        Screens.tapLabel(a1, R.id.apInic, "2.8");
        Screens.tapLabel(a1, R.id.apFin, "5.6");
        return a1;
    }

    @Test
    public void a1EquivalentExposure() {
        Activity a1 = a1With10sToIso100F56();
        // ISO 400 to 100 is two stops and f/2.8 to f/5.6 is two more, so 10 s becomes 10 × 4 × 4 =
        // 160 s, shown as 2 m. 40 s.
        assertEquals("2 m. 40 s.", Screens.text(a1, R.id.expoFin));
        // An empty field and a lone decimal point both give 0, not an error or a stale result.
        Screens.type(a1, R.id.expoIni, "");
        assertEquals("0", Screens.text(a1, R.id.expoFin));
        Screens.type(a1, R.id.expoIni, ".");
        assertEquals("0", Screens.text(a1, R.id.expoFin));
    }

    @Test
    public void reciprocityDialogCorrectsTheResult() {
        Activity a1 = a1With10sToIso100F56();
        a1.findViewById(R.id.CalculoFallos).performClick();
        ShadowLooper.idleMainLooper();
        // The reciprocity dialog opens filled from A1 with 0 h 2 m 40 s, the 160 s result, and a
        // coefficient of 0.81.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("0", "2", "40", "0.81"), Arrays.asList(text(root, R.id.Hora1),
                text(root, R.id.Min1), text(root, R.id.Sec1), text(root, R.id.Coeficiente)));
        // Calculating with coefficient 0.81 turns 2 m 40 s into 8 m 49 s.
        root.findViewById(R.id.button1).performClick();
        assertEquals("0 8 49", text(root, R.id.HoraFin) + " " + text(root, R.id.Min1fin) + " " + text(root, R.id.Sec1fin));

        ((EditText) root.findViewById(R.id.Coeficiente)).setText("");
        // Clearing the coefficient makes every part of the result zero.
        root.findViewById(R.id.button1).performClick();
        assertEquals("0 0 0", text(root, R.id.HoraFin) + " " + text(root, R.id.Min1fin) + " " + text(root, R.id.Sec1fin));

        // A coefficient that is only "." counts as empty, in A1's dialog and in A2's.
        Activity a2 = Screens.openMode(R.id.BotonA2);
        // root still points to A1's dialog while the latest dialog is now A2's, so the loop covers
        // one dialog from each mode.
        Screens.tap(a2, R.id.CalculoFallos);
        for (View dialog : new View[]{root, ShadowDialog.getLatestDialog().getWindow().getDecorView()}) {
            ((EditText) dialog.findViewById(R.id.Coeficiente)).setText(".");
            dialog.findViewById(R.id.button1).performClick();
            assertEquals("0 0 0", text(dialog, R.id.HoraFin) + " " + text(dialog, R.id.Min1fin) + " " + text(dialog, R.id.Sec1fin));
        }
    }

    @Test
    public void countdownRunsTheLastResultDownAndBeeps() {
        Activity a2 = Screens.openMode(R.id.BotonA2);
        Screens.type(a2, R.id.expoIni, "2");
        pick(a2, R.id.nd, "ND8 (3 stops)");
        // 2 s through ND8, three stops, is 2 × 2³ = 16 s; the timer opened next starts from this
        // last result.
        assertEquals("16 s.", Screens.text(a2, R.id.expoFin));

        a2.findViewById(R.id.TemporizadorTexto).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
        // Before starting, the chronometer shows the full 16 s; 3 s after the start it shows 00:13
        // and no tone has played yet.
        assertEquals("00:16", text(timer.getWindow().getDecorView(), R.id.chronometer1));
        timer.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:13", text(timer.getWindow().getDecorView(), R.id.chronometer1));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        // 14 more seconds, 17 in all, run past zero: the display stops at 00:00 and exactly one
        // tone of 500 ms plays.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertEquals("00:00", text(timer.getWindow().getDecorView(), R.id.chronometer1));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(Duration.ofMillis(500), ShadowToneGenerator.getPlayedTones().get(0).duration());

        // Closed while running, a countdown stops: no tone after the dialog is gone.
        a2.findViewById(R.id.TemporizadorTexto).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog closed = ShadowAlertDialog.getLatestAlertDialog();
        closed.findViewById(R.id.button1).performClick();
        // Started and then dismissed with the positive button at once, the dialog's display stays
        // at 00:16 and the tone count stays at 1 after 20 s.
        closed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("00:16", text(closed.getWindow().getDecorView(), R.id.chronometer1));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void a2NdFilter() {
        Activity a2 = Screens.openMode(R.id.BotonA2);
        Switch standardSpeeds = a2.findViewById(R.id.SwitchTiempo);
        // Turning the standard-speeds switch on hides the free-typed time field, and the time is
        // then picked from the expoIniFrac spinner.
        standardSpeeds.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a2.findViewById(R.id.expoIni).getVisibility());
        pick(a2, R.id.expoIniFrac, "2");
        pick(a2, R.id.nd, "ND8 (3 stops)");
        assertEquals("16 s.", Screens.text(a2, R.id.expoFin));

        standardSpeeds.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a2.findViewById(R.id.expoIni).getVisibility());
        Screens.type(a2, R.id.expoIni, "1");
        // The filter is applied in stops, not by its factor: 1 s × 2^8.65 ≈ 401.7 s, with the
        // fraction dropped, is 6 m. 41 s., where a factor of 400 would give 6 m. 40 s.
        pick(a2, R.id.nd, "ND400 (8.65 stops)");
        assertEquals("6 m. 41 s.", Screens.text(a2, R.id.expoFin));
        Screens.type(a2, R.id.expoIni, "");
        assertEquals("0", Screens.text(a2, R.id.expoFin));
        Screens.type(a2, R.id.expoIni, ".");
        assertEquals("0", Screens.text(a2, R.id.expoFin));
    }

    @Test
    public void a1HelpTabShowsTheEnglishPage() throws Exception {
        AppCompatActivity a1 = Screens.openMode(R.id.BotonA1);
        ActionBar bar = a1.getSupportActionBar();
        // Tab 1 is the help page; the WebView loads the English asset with an x=0 query, and
        // opening that asset shows the file exists, since AssetManager.open throws for a missing
        // file.
        bar.selectTab(bar.getTabAt(1));
        ShadowLooper.idleMainLooper();
        WebView web = a1.findViewById(R.id.webview_component);
        assertEquals("file:///android_asset/www/A1_EN.html?x=0", shadowOf(web).getLastLoadedUrl());
        a1.getAssets().open("www/A1_EN.html").close();
    }

    /** Each closed mode leaves the camera service: the torch turned on later reaches none of them. */
    @Test
    public void closedModesNoLongerFollowTheTorch() throws Exception {
        // Each mode is brought to the resumed state with setup(), then paused, stopped and
        // destroyed in that order, as when leaving the screen.
        ActivityController<A1_ModoBulbAct> a1 = Robolectric.buildActivity(A1_ModoBulbAct.class).setup();
        ActivityController<A2_ModoNDAct> a2 = Robolectric.buildActivity(A2_ModoNDAct.class).setup();
        ActivityController<A7_ModoTimelapseAct> a7 = Robolectric.buildActivity(A7_ModoTimelapseAct.class).setup();
        ActivityController<A8_ModoLunaAct> a8 = Robolectric.buildActivity(A8_ModoLunaAct.class).setup();
        ActivityController<A9_ModoDpiAct> a9 = Robolectric.buildActivity(A9_ModoDpiAct.class).setup();
        ActivityController<A10_ModoBokehAct> a10 = Robolectric.buildActivity(A10_ModoBokehAct.class).setup();
        for (ActivityController<?> mode : Arrays.asList(a1, a2, a7, a8, a9, a10)) {
            mode.pause().stop().destroy();
        }
        // The torch is switched on through the first activity's CameraManager after all six are
        // destroyed; every torchOn field must still be false.
        a1.get().getSystemService(CameraManager.class).setTorchMode("0", true);
        assertFalse(a1.get().torchOn || a2.get().torchOn || a7.get().torchOn || a8.get().torchOn
                || a9.get().torchOn || a10.get().torchOn);
    }

    @Test
    public void modeMenu() {
        Activity a1 = Screens.openMode(R.id.BotonA1);
        ShadowActivity menu = shadowOf(a1);

        // The about dialog lists every acknowledgement line followed by a newline, the last one
        // included.
        menu.clickMenuItem(R.id.menu_info);
        ShadowLooper.idleMainLooper();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(String.join("\n", a1.getResources().getStringArray(R.array.Agradecimientos)) + "\n",
                text(about.getWindow().getDecorView(), R.id.copyright4));
        about.dismiss();

        CameraManager cameras = a1.getSystemService(CameraManager.class);
        // The first torch click turns camera 0's torch on and shows a warning toast; the second
        // turns it off and shows no toast.
        menu.clickMenuItem(R.id.linternaTool);
        assertEquals(a1.getString(R.string.CamaraAviso), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        ShadowToast.reset();
        menu.clickMenuItem(R.id.linternaTool);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(0, ShadowToast.shownToastCount());

        menu.clickMenuItem(R.id.cronoTool);
        ShadowLooper.idleMainLooper();
        View crono = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        // The stopwatch buttons swap visibility: button1 reveals button2, button2 hides itself and
        // reveals button3, and button3 does the reverse.
        crono.findViewById(R.id.button1).performClick();
        assertEquals(View.VISIBLE, crono.findViewById(R.id.button2).getVisibility());
        crono.findViewById(R.id.button2).performClick();
        assertEquals(View.VISIBLE, crono.findViewById(R.id.button3).getVisibility());
        assertEquals(View.GONE, crono.findViewById(R.id.button2).getVisibility());
        crono.findViewById(R.id.button3).performClick();
        assertEquals(View.GONE, crono.findViewById(R.id.button3).getVisibility());
        assertEquals(View.VISIBLE, crono.findViewById(R.id.button2).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        menu.clickMenuItem(R.id.Notas);
        // The notes activity is built from the intent the menu started; its text must outlive
        // destruction and show in a fresh instance built without that intent.
        ActivityController<NotaActivity> notes =
                Robolectric.buildActivity(NotaActivity.class, menu.getNextStartedActivity()).setup();
        ((EditText) notes.get().findViewById(R.id.TextoNota)).setText("ND1000, 4 min at f/11");
        notes.pause().stop().destroy();
        NotaActivity again = Robolectric.buildActivity(NotaActivity.class).setup().get();
        assertEquals("ND1000, 4 min at f/11", Screens.text(again, R.id.TextoNota));

        menu.clickMenuItem(R.id.Comparte);
        // Share opens a chooser wrapping an ACTION_SEND intent whose text begins with the share
        // string followed by a Play Store link.
        Intent chooser = menu.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(a1.getString(R.string.Comparte)
                + " https://play.google.com/store/apps/details?id="));

        menu.clickMenuItem(R.id.Valora);
        ShadowLooper.idleMainLooper();
        // Rating shows a dialog that contains the b1 view.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.b1));
    }
}
