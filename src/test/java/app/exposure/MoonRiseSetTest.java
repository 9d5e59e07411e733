package app.exposure;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoonRiseSetTest {

    private static MoonRiseSet at(int year, int month, int day, double latDeg, double lonDeg) {
        MoonRiseSet r = new MoonRiseSet(year, month, day, 0, 0, 1, Math.toRadians(lonDeg), Math.toRadians(latDeg));
        r.calculate();
        return r;
    }

    /** Published times are rounded to the minute; the low-precision positions allow 2 minutes. */
    private static void assertNear(String expected, String actual) {
        String[] e = expected.split(":");
        String[] a = actual.split(":");
        int diff = Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1])
                - Integer.parseInt(a[0]) * 60 - Integer.parseInt(a[1]);
        assertTrue(expected + " vs " + actual, Math.abs(diff) <= 2);
    }

    // timeanddate.com, Moratalaz (Madrid) 40°24'N 3°39'W, 23 April 2024, CEST:
    // sunrise 07:24, sunset 21:02, moonset 07:01, moonrise 20:49
    @Test
    public void madridMatchesPublishedTimes() {
        String zone = "Europe/Madrid";
        MoonRiseSet today = at(2024, 4, 23, 40.4, -3.65);
        assertNear("07:24", today.formatToday(today.sunrise, zone, 23));
        assertNear("21:02", today.formatToday(today.sunset, zone, 23));
        assertNear("07:01", today.formatToday(today.set, zone, 23));
        assertNear("20:49", today.formatToday(today.rise, zone, 23));
        // the neighbouring UT days' events fall on their own local days, not on the 23rd
        assertSame("", today.formatYesterday(at(2024, 4, 22, 40.4, -3.65).rise, zone, 22));
        assertSame("", today.formatTomorrow(at(2024, 4, 24, 40.4, -3.65).set, zone, 24));
    }

    // time.tz, Madison WI, December 2025, CST: moonrise 23:04 on the 10th, none on the 11th,
    // 00:10 on the 12th (last quarter on the 11th)
    @Test
    public void madisonHasNoMoonriseOnDecember11() {
        String zone = "America/Chicago";
        MoonRiseSet dec10 = at(2025, 12, 10, 43.0731, -89.4012);
        MoonRiseSet dec11 = at(2025, 12, 11, 43.0731, -89.4012);
        MoonRiseSet dec12 = at(2025, 12, 12, 43.0731, -89.4012);
        assertSame("", dec11.formatYesterday(dec10.rise, zone, 10));
        assertSame("", dec11.formatToday(dec11.rise, zone, 11));
        assertSame("", dec11.formatTomorrow(dec12.rise, zone, 12));
        // the 10th's local moonrise is in the next UT day
        assertNear("23:04", dec10.formatTomorrow(dec11.rise, zone, 11));
        assertNear("00:10", dec12.formatToday(dec12.rise, zone, 12));
    }

    // Tromsø 69.65N at the winter solstice: the Sun peaks about 3° below the horizon
    @Test
    public void polarNightHasNoSunrise() {
        MoonRiseSet r = at(2024, 12, 21, 69.65, 18.96);
        assertSame("NO RISE/SET/TRANSIT FOR THIS OBSERVER/DATE", r.formatToday(r.sunrise, "Europe/Oslo", 21));
    }
}
