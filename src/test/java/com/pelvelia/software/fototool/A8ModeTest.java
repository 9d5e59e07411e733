/*
 * Tests the moon mode (A8): the location page, where coordinates and time zone are typed or taken
 * from the device and then saved, the moon calendar and the day dialog it opens, the clock-time
 * shifting behind golden and blue hours, and the phase pictures. The test that needs a device
 * position grants location permissions and stubs the location binder service before the mode asks
 * for a fix. Native graphics mode is on so that decoded bitmaps carry real pixel data.
 */
package com.pelvelia.software.fototool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import app.exposure.TimeUtils;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Mode A8 (moon) from the main menu: the location page and the moon calendar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class A8ModeTest {

    private static A8_ModoLunaAct openLocationPage() {
        Screens.phoneWithCamera();
        // After opening, the pager is moved to page 1, the location page, without smooth
        // scrolling, and the looper is idled so the page is in place at once.
        A8_ModoLunaAct act = Screens.openMode(R.id.BotonA8);
        ((ViewPager) act.findViewById(R.id.pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        return act;
    }

    /** Typed coordinates (91 refused), the zone shown on first run, saved to "FasesLuna". */
    @Test
    public void typedLocationIsSaved() {
        A8_ModoLunaAct act = openLocationPage();
        Screens.tap(act, R.id.LayoutLat);
        // Latitude 91 lies outside ±90 and is refused; 40.4168 then passes.
        Screens.answer(R.id.ValorPersonalizado, "91");
        assertEquals(act.getString(R.string.ValorInvalido), ShadowToast.getTextOfLatestToast());
        Screens.answer(R.id.ValorPersonalizado, "40.4168");
        Screens.tap(act, R.id.LayoutLong);
        Screens.answer(R.id.ValorPersonalizado, "-3.7038");
        // first run: the zone stored beside its list position shows, whatever the device's list
        assertEquals("Europe/Madrid (UTC+1)", ((Spinner) act.findViewById(R.id.spinnerZonas)).getSelectedItem());
        act.findViewById(R.id.Botoncillo).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferences saved = act.getSharedPreferences("FasesLuna", 0);
        // Coordinates are stored as the raw long bits of a double, so they are read back with
        // Double.longBitsToDouble and compared exactly, with a delta of 0.
        assertEquals(40.4168, Double.longBitsToDouble(saved.getLong("Latitud", 0)), 0);
        assertEquals(-3.7038, Double.longBitsToDouble(saved.getLong("Longitud", 0)), 0);
        assertEquals("Europe/Madrid", saved.getString("ZonaHoraria", null));
        assertEquals(act.getString(R.string.DatosGrabados), ShadowToast.getTextOfLatestToast());
    }

    /** The host's part: location granted and on (the location service says so), the last fix here. */
    private static void deviceAt(A8_ModoLunaAct act, double latitude, double longitude) {
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The proxy answers true to isProviderEnabledForUser and null to every other call, so
        // location counts as on without a real provider behind it.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
                (ILocationManager) Proxy.newProxyInstance(ILocationManager.class.getClassLoader(),
                        new Class<?>[]{ILocationManager.class},
                        (proxy, method, args) -> method.getName().equals("isProviderEnabledForUser") ? true : null));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The last known fix is set only for the network provider.
        shadowOf(act.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** The device's position saved, then 25 Jan 2024 tapped on the calendar. */
    @Test
    public void calendarDayShowsMoonAndSun() {
        A8_ModoLunaAct act = openLocationPage();
        deviceAt(act, 40.4168, -3.7038);
        act.findViewById(R.id.BotonLocation).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // saved; the pager slides back to the calendar

        View view = act.findViewById(R.id.calendar_view);
        Calendar now = Calendar.getInstance();
        // Clicks prev once per month back to January 2024; in March 2025, for example, that is
        // (2025 − 2024) × 12 + 2 = 14 clicks, since Calendar.MONTH counts from 0.
        for (int i = (now.get(Calendar.YEAR) - 2024) * 12 + now.get(Calendar.MONTH); i > 0; i--) {
            view.findViewWithTag("prev").performClick();
        }
        Screens.shoot(act.getWindow().getDecorView(), "A8_calendar_2024_01");
        // Day cells are found by their day: tag; clicking 25 opens the dialog for that date.
        view.findViewWithTag("day:25").performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.shoot(dialog.getWindow().getDecorView(), "A8_dialog_2024_01_25");
        assertEquals("25/01/2024", text(dialog, R.id.FechaCalculo));
        assertEquals("Latitude: 40.4168 / Longitude: -3.7038", text(dialog, R.id.Coordenadas));
        // Only the hh:mm shape of the rise, set and hour-range times is matched, while the date,
        // the coordinates and the 99.46% illumination must match exactly.
        String hhmm = "\\d\\d:\\d\\d", range = hhmm + " - " + hhmm + "\n";
        String moon = text(dialog, R.id.descripcionluna), sun = text(dialog, R.id.descripcionsol);
        assertTrue(moon, moon.matches("Illumination: 99\\.46% \nRise: " + hhmm + "\nSet: " + hhmm));
        assertTrue(sun, sun.matches("Rise: " + hhmm + "\nGolden hour: " + range + "Blue hour: " + range
                + "\nSet: " + hhmm + "\nGolden hour: " + range + "Blue hour: " + range));
    }

    /** The golden and blue hour bounds: shifts carry into and borrow from whole hours. */
    @Test
    public void hourShiftsCarryAndBorrowWholeHours() {
        // In these cases 0 adds the minutes and 1 subtracts them: 23:50 plus 20 wraps past
        // midnight to 00:10, 00:10 minus 25 wraps back to 23:45, and 60 minutes taken from 10:00
        // remove one whole hour.
        assertEquals("00:10", TimeUtils.shiftClockTime("23:50", 0, 20));
        assertEquals("23:45", TimeUtils.shiftClockTime("00:10", 1, 25));
        assertEquals("09:00", TimeUtils.shiftClockTime("10:00", 1, 60));
    }

    /** The dialog's phase pictures: twelve colours, none lost on the white day dialog, each kept by the night red filter. */
    @Test
    public void phasePicturesShowInDayAndNight() {
        // The activity serves only for its resources; the twelve drawables luna0big to luna11big
        // are looked up by name.
        Context context = openLocationPage();
        Set<Integer> colours = new HashSet<>();
        for (int phase = 0; phase < 12; phase++) {
            int id = context.getResources().getIdentifier("luna" + phase + "big", "drawable", context.getPackageName());
            Bitmap picture = BitmapFactory.decodeResource(context.getResources(), id);
            int colour = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            // The centre pixel must keep green or blue below 0xC0, so it is not near-white on the
            // white dialog, and red at 0x90 or more, so it stays visible through the red night
            // filter.
            assertTrue("luna" + phase + "big", Math.min(Color.green(colour), Color.blue(colour)) < 0xC0 && Color.red(colour) >= 0x90);
            colours.add(colour);
        }
        // Twelve distinct centre colours mean no two phase pictures share one.
        assertEquals(12, colours.size());
    }

    /**
     * Reads a TextView inside a dialog by its id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
