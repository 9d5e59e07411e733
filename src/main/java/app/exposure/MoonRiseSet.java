package app.exposure;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Moon and sun rise/set times for a place and UT day, as MoonFragment shows them.
 * Low-precision Sun and Moon positions (Montenbruck &amp; Pfleger, "Astronomy on the Personal
 * Computer": MiniSun, MiniMoon; Moon's parallax from the Astronomical Almanac low-precision series)
 * and the instant the upper limb crosses the horizon with refraction (Meeus, "Astronomical
 * Algorithms", ch. 15). Accuracy is about a minute at mid latitudes.
 */
public class MoonRiseSet {

    /** What formatToday returns when the body has no such event in the computed day. */
    private static final String NO_EVENT = "NO RISE/SET/TRANSIT FOR THIS OBSERVER/DATE";

    private static final double RAD = Math.PI / 180.0;
    private static final double ARCS = 3600.0 * 180.0 / Math.PI;
    private static final double EPS = 23.43929111 * RAD;
    /** Sun's upper limb on the horizon: 16' semidiameter plus 34' refraction. */
    private static final double SIN_H0_SUN = Math.sin(-0.8333 * RAD);
    /** Sampling step of the altitude search, hours; bisection refines each crossing. */
    private static final double STEP = 1.0 / 6.0;

    /**
     * Moonrise, moonset, sunrise and sunset, in hours of UT counted from 0h UT of
     * the date given to the constructor; NaN when the body does not rise (or set) in that span.
     */
    public double rise = Double.NaN;
    public double set = Double.NaN;
    public double sunrise = Double.NaN;
    public double sunset = Double.NaN;

    private final int year, month, day;
    private final double startHours, spanHours;
    private final double longitude, latitude;
    private final double jd0;

    /**
     * Searches from year-month-day hour:minute UT over the given number of days (0, 0, 1 is that
     * whole UT day). Longitude and latitude in radians, east and north positive.
     */
    public MoonRiseSet(int year, int month, int day, int hour, int minute, int days,
                       double longitude, double latitude) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.startHours = hour + minute / 60.0;
        this.spanHours = 24.0 * days;
        this.longitude = longitude;
        this.latitude = latitude;
        this.jd0 = julianDay(year, month, day);
    }

    public void calculate() {
        double[] moon = crossings(true);
        rise = moon[0];
        set = moon[1];
        double[] sun = crossings(false);
        sunrise = sun[0];
        sunset = sun[1];
    }

    /** An event of the day before this one, shown when it falls on this local date. */
    public String formatYesterday(double value, String zoneId, int dayOfMonth) {
        return format(value, zoneId, dayOfMonth, -1, "");
    }

    /** An event of this day, shown when it falls on this local date; NO_EVENT when there is none. */
    public String formatToday(double value, String zoneId, int dayOfMonth) {
        return format(value, zoneId, dayOfMonth, 0, NO_EVENT);
    }

    /** An event of the day after this one, shown when it falls on this local date. */
    public String formatTomorrow(double value, String zoneId, int dayOfMonth) {
        return format(value, zoneId, dayOfMonth, 1, "");
    }

    /**
     * value: UT hours of the day dayShift days from this one, whose day of month is dayOfMonth.
     * Returns "HH:MM" (24 h, nearest minute) in zoneId when that instant falls on this date there,
     * else "". A missing event gives none.
     */
    private String format(double value, String zoneId, int dayOfMonth, int dayShift, String none) {
        if (Double.isNaN(value)) {
            return none;
        }
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        utc.add(Calendar.DATE, dayShift);
        if (utc.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
            return "";
        }
        long millis = utc.getTimeInMillis() + Math.round(value * 60.0) * 60000L;
        Calendar local = new GregorianCalendar(TimeZone.getTimeZone(zoneId));
        local.setTimeInMillis(millis);
        if (local.get(Calendar.YEAR) != year || local.get(Calendar.MONTH) != month - 1
                || local.get(Calendar.DAY_OF_MONTH) != day) {
            return "";
        }
        return String.format(Locale.US, "%02d:%02d",
                local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE));
    }

    /** First rising and first setting in the search span: {rise, set}, NaN where none. */
    private double[] crossings(boolean moon) {
        double[] found = {Double.NaN, Double.NaN};
        double end = startHours + spanHours;
        double t0 = startHours;
        double f0 = altitudeFunction(t0, moon);
        while (t0 < end && (Double.isNaN(found[0]) || Double.isNaN(found[1]))) {
            double t1 = Math.min(t0 + STEP, end);
            double f1 = altitudeFunction(t1, moon);
            if ((f0 < 0) != (f1 < 0)) {
                int kind = f0 < 0 ? 0 : 1;
                if (Double.isNaN(found[kind])) {
                    found[kind] = bisect(t0, t1, f0, moon);
                }
            }
            t0 = t1;
            f0 = f1;
        }
        return found;
    }

    private double bisect(double a, double b, double fa, boolean moon) {
        while (b - a > 1.0 / 7200.0) {
            double m = 0.5 * (a + b);
            double fm = altitudeFunction(m, moon);
            if ((fm < 0) == (fa < 0)) {
                a = m;
                fa = fm;
            } else {
                b = m;
            }
        }
        return 0.5 * (a + b);
    }

    /** sin(altitude) - sin(h0) at t hours UT after 0h of the date: positive above the horizon. */
    private double altitudeFunction(double hours, boolean moon) {
        double jd = jd0 + hours / 24.0;
        double t = (jd - 2451545.0) / 36525.0;
        double[] radec = new double[2];
        double sinH0;
        if (moon) {
            double parallax = moonPosition(t, radec);
            // centre altitude when the upper limb touches the horizon: parallax - semidiameter
            // (0.2725 parallax) - 34' refraction
            sinH0 = Math.sin(0.7275 * parallax - 34.0 / 60.0 * RAD);
        } else {
            sunPosition(t, radec);
            sinH0 = SIN_H0_SUN;
        }
        double gmst = (280.46061837 + 360.98564736629 * (jd - 2451545.0)
                + 0.000387933 * t * t - t * t * t / 38710000.0) * RAD;
        double hourAngle = gmst + longitude - radec[0];
        double sinAlt = Math.sin(latitude) * Math.sin(radec[1])
                + Math.cos(latitude) * Math.cos(radec[1]) * Math.cos(hourAngle);
        return sinAlt - sinH0;
    }

    /** Sun's right ascension and declination (radians) into radec; t in Julian centuries. */
    private static void sunPosition(double t, double[] radec) {
        double m = 2 * Math.PI * frac(0.993133 + 99.997361 * t);
        double l = 2 * Math.PI * frac(0.7859453 + m / (2 * Math.PI)
                + (6893.0 * Math.sin(m) + 72.0 * Math.sin(2 * m) + 6191.2 * t) / 1296.0e3);
        equatorial(l, 0.0, radec);
    }

    /** Moon's right ascension and declination (radians) into radec; returns its horizontal parallax. */
    private static double moonPosition(double t, double[] radec) {
        double l0 = frac(0.606433 + 1336.855225 * t);
        double l = 2 * Math.PI * frac(0.374897 + 1325.552410 * t);
        double ls = 2 * Math.PI * frac(0.993133 + 99.997361 * t);
        double d = 2 * Math.PI * frac(0.827361 + 1236.853086 * t);
        double f = 2 * Math.PI * frac(0.259086 + 1342.227825 * t);

        double dl = 22640 * Math.sin(l) - 4586 * Math.sin(l - 2 * d) + 2370 * Math.sin(2 * d)
                + 769 * Math.sin(2 * l) - 668 * Math.sin(ls) - 412 * Math.sin(2 * f)
                - 212 * Math.sin(2 * l - 2 * d) - 206 * Math.sin(l + ls - 2 * d)
                + 192 * Math.sin(l + 2 * d) - 165 * Math.sin(ls - 2 * d) - 125 * Math.sin(d)
                - 110 * Math.sin(l + ls) + 148 * Math.sin(l - ls) - 55 * Math.sin(2 * f - 2 * d);
        double s = f + (dl + 412 * Math.sin(2 * f) + 541 * Math.sin(ls)) / ARCS;
        double h = f - 2 * d;
        double n = -526 * Math.sin(h) + 44 * Math.sin(l + h) - 31 * Math.sin(-l + h)
                - 23 * Math.sin(ls + h) + 11 * Math.sin(-ls + h) - 25 * Math.sin(-2 * l + f)
                + 21 * Math.sin(-l + f);

        double lambda = 2 * Math.PI * frac(l0 + dl / 1296.0e3);
        double beta = (18520.0 * Math.sin(s) + n) / ARCS;
        equatorial(lambda, beta, radec);

        return (0.9508 + 0.0518 * Math.cos(l) + 0.0095 * Math.cos(l - 2 * d)
                + 0.0078 * Math.cos(2 * d) + 0.0028 * Math.cos(2 * l)) * RAD;
    }

    private static void equatorial(double lambda, double beta, double[] radec) {
        double x = Math.cos(beta) * Math.cos(lambda);
        double y = Math.cos(beta) * Math.sin(lambda);
        double z = Math.sin(beta);
        radec[0] = Math.atan2(y * Math.cos(EPS) - z * Math.sin(EPS), x);
        radec[1] = Math.asin(y * Math.sin(EPS) + z * Math.cos(EPS));
    }

    private static double frac(double x) {
        return x - Math.floor(x);
    }

    /** Julian day at 0h UT of a Gregorian calendar date (Meeus ch. 7). */
    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }
}
