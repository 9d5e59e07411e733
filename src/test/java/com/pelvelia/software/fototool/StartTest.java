package com.pelvelia.software.fototool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start, night mode and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashCountsTheLaunchAndOpensTheMainMenuAfterTwoSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(FotoToolSplash.class).setup().get();
        assertEquals(1, Screens.prefs().getLong("launch_count", 0));
        assertNotNull(Screens.prefs().getString("idioma", null));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        long end = SystemClock.uptimeMillis() + 10000;
        while (shadowOf(splash).peekNextStartedActivity() == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(50);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainMenuHasAButtonForEachMode() {
        int[] buttons = {R.id.BotonA1, R.id.BotonA2, R.id.BotonA3, R.id.BotonA4, R.id.BotonA5,
                R.id.BotonA6, R.id.BotonA7, R.id.BotonA8, R.id.BotonA9, R.id.BotonA10};
        Class<?>[] modes = {A1_ModoBulbAct.class, A2_ModoNDAct.class, A3_ModoDofAct.class,
                A4_ModoEVAct.class, A5_ModoStarAct.class, A6_ModoFlashAct.class,
                A7_ModoTimelapseAct.class, A8_ModoLunaAct.class, A9_ModoDpiAct.class, A10_ModoBokehAct.class};
        MainActivity main = Screens.mainMenu();
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(modes[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nightModeSwitchIsStoredAndEveryScreenTurnsRedOnBlack() {
        MainActivity main = Screens.mainMenu();
        ((Switch) main.findViewById(R.id.SwitchNocturno)).setChecked(true);
        assertTrue(Screens.prefs().getBoolean("ModoNocturno", false));

        MainActivity again = Screens.mainMenu();
        assertTrue(((Switch) again.findViewById(R.id.SwitchNocturno)).isChecked());
        assertEquals(R.style.AppThemeNight, (int) shadowOf(again).callGetThemeResId());
        assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Screens.phoneWithCamera();
        Activity mode = Screens.openMode(R.id.BotonA7);
        assertEquals(R.style.AppThemeNight, (int) shadowOf(mode).callGetThemeResId());
        assertTrue((mode.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    private static Dialog ratingAfterFiveLaunches() {
        Screens.prefs().edit().putLong("launch_count", 5)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        Screens.mainMenu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratingPromptShowsFromTheFifthLaunchAfterThreeDays() {
        Screens.prefs().edit().putLong("launch_count", 5)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 2L * 24 * 3600 * 1000).commit();
        Screens.mainMenu();
        assertNull(ShadowDialog.getLatestDialog());

        Dialog dialog = ratingAfterFiveLaunches();
        dialog.findViewById(R.id.b2).performClick();
        assertEquals(0, Screens.prefs().getLong("launch_count", -1));
        assertFalse(Screens.prefs().getBoolean("dontshowagain", false));

        ratingAfterFiveLaunches().findViewById(R.id.b3).performClick();
        assertTrue(Screens.prefs().getBoolean("dontshowagain", false));
        ShadowDialog.reset();
        Screens.mainMenu();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingYesOpensTheStoreAndStopsThePrompt() {
        Dialog dialog = ratingAfterFiveLaunches();
        dialog.findViewById(R.id.b1).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details"));
        assertTrue(Screens.prefs().getBoolean("dontshowagain", false));
    }
}
