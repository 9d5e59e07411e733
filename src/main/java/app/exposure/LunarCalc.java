/*
 * Computes the Moon's illuminated percentage for a Julian Day through a chain of angle corrections
 * in degrees. julianDay turns a calendar date at 0h into a Julian Day. computeMoonPhase derives
 * Sun and Moon longitudes from that day, using solveKepler for the Sun's eccentric anomaly and
 * arcTangent for its true longitude. The degree helpers keep the angles in range.
 */
package app.exposure;

public class LunarCalc {

    /**
     * Days elapsed before the first of each month in a non-leap year, with January at index 0.
     */
    public static final int[] cumulativeDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    public static final int[] gregorianReform = {1582, 10, 5, 14};

    public static double normalizeDegrees(double degrees) {
        // Maps any angle into [0, 360): -30 gives -30 + 360 = 330, and 725 gives 725 - 720 = 5.
        return degrees - (360.0 * Math.floor(degrees / 360.0));
    }

    public static double toDegrees(double radians) {
        return radians * (180.0 / Math.PI);
    }

    public static double toRadians(double degrees) {
        return degrees * (Math.PI / 180.0);
    }

    /**
     * Returns the arc tangent in radians, between -pi/2 and pi/2. It works on y = |x| and replaces
     * y > 1 by 1/y, using atan(y) = pi/2 - atan(1/y). After the pi/6 reduction steps and a short
     * rational form, it adds back the steps, then applies the complement and the sign.
     */
    public static double arcTangent(double x) {

        double sign;
        double y;
        double x2;
        double angle;
        int i;
        if (x < 0.0) {
            sign = 1.0;
            y = -x;
        } else {
            sign = 0.0;
            y = x;
        }

        if (y > 1.0) {
            y = 1.0 / y;
            i = 1;
        } else {
            i = 0;
        }

        // Reduce the argument below pi / 12, counting the pi / 6 steps taken
        int j;
        for (j = 0; y > 0.2617993877991494; y = (y * 1.7320508075688772 - 1.0) * (1.0 / (y + 1.7320508075688772))) {
            j += 1;
        }

        x2 = y * y;
        // y * angle approximates the arc tangent of the reduced y.
        angle = (0.55913709 / (1.4087812 + x2)) + 0.60310579 - x2 * 0.05160454;
        y *= angle;

        while (j > 0) {
            y += 0.5235987755982988; //pi / 6
            j -= 1;
        }

        if (i != 0) {
            y = 1.5707963267948966 - y; //pi / 2
        }

        return sign != 0.0 ? -y : y;
    }

    /**
     * Overwritten by each computeMoonPhase call with the Moon's age in days, from 0 up to
     * 29.53058868.
     */
    private static double moonAge;

    public static double computeMoonPhase(double julianDay, int myDays, int myMonths) {
        double t;
        double mSun;
        double sunLongitude;
        double sunAnomaly;
        double eccentricAnomaly;
        double moonLongitude;
        double moonAnomaly;
        double evection;
        double reduction;
        double correctedLongitude;
        double phase;
        double illumination;

        // t counts days from a fixed Julian Day reference, so each linear term below advances by a
        // set number of degrees per day.
        t = julianDay - 2444238.5;

        mSun = normalizeDegrees(0.9856473320990837 * t);
        sunAnomaly = normalizeDegrees(mSun + 278.83354 - 282.596403);
        // solveKepler takes degrees and returns radians, which is what Math.tan needs below.
        eccentricAnomaly = solveKepler(sunAnomaly);

        // sqrt((1 + e) / (1 - e)) with e = 0.016718
        sunLongitude = normalizeDegrees(toDegrees(arcTangent(Math.sqrt(1.0340044870138985) *
                Math.tan(eccentricAnomaly / 2.0))) * 2.0 + 282.596403);

        moonLongitude = normalizeDegrees(13.1763966 * t + 64.975464);
        moonAnomaly = normalizeDegrees(moonLongitude - 0.1114041 * t - 349.383063);

        evection = 1.2739 * Math.sin(toRadians(2.0 * (moonLongitude - sunLongitude) - moonAnomaly));
        reduction = 0.1858 * Math.sin(toRadians(sunAnomaly));
        moonAnomaly = moonAnomaly + evection - reduction - 0.37 * Math.sin(toRadians(sunAnomaly));
        correctedLongitude = moonLongitude + evection + 6.2886 * Math.sin(toRadians(moonAnomaly)) -
                reduction + 0.214 * Math.sin(toRadians(2.0 * moonAnomaly));

        phase = correctedLongitude + 0.6583 * Math.sin(toRadians(2.0 * (correctedLongitude - sunLongitude))) -
                sunLongitude;

        // Gives the illuminated percentage: a phase of 0 gives 0, 90 gives 50 and 180 gives 100.
        illumination = 100 * (1 - Math.cos(toRadians(phase))) / 2;

        // A normalized phase past 180 makes the result negative, so a phase of 270 returns -50.
        // The sign separates the two halves of the cycle, and the result ranges from -100 to 100.
        if (0.0 < normalizeDegrees(phase) - 180.0) {
            illumination = -illumination;
        }

        moonAge = (normalizeDegrees(phase) / 360.0) * 29.53058868;
        return illumination;
    }

    /**
     * Newton iteration on E - e sin E = M, taking M in degrees and returning E in radians. It
     * starts from E = M and stops once a step's residual is at most 1e-6.
     */
    public static double solveKepler(double anomaly) {
        final double eps = 1.0E-6;
        final double e = 0.016718;
        double delta;
        double m = toRadians(anomaly);
        boolean loop = true;
        anomaly = m;

        do {
            delta = anomaly - e * Math.sin(anomaly) - m;
            anomaly -= delta / (1 - e * Math.cos(anomaly));
            loop = (Math.abs(delta) - eps) > 0;
        } while (loop);

        return anomaly;
    }

    public static double julianDay(int myYear, int myMonth, int myDay) {
        double term1, term2, term3, term4, term5;
        double g, time, julianDate;

        // g only drives the last correction: -g * 0.5 / |g| + 0.5 is 0 for g > 0 and 1 for g < 0.
        // Because of the .5, g is never 0 for whole-number inputs, so the division is always
        // defined.
        g = (100.0 * myYear + myMonth - 190002.5);

        term1 = 367.0 * myYear;
        term2 = Math.floor((myYear + Math.floor((myMonth + 9.0) / 12.0)) * 7.0 / 4.0);
        term3 = Math.floor(myMonth * 275.0 / 9.0);
        term4 = myDay;
        term5 = 1721013.5;

        // Time of day fixed at 0h
        time = 0;

        // Example for 2000-01-01: 734000 - 3500 + 30 + 1 + 1721013.5, with g > 0 adding 0, gives
        // 2451544.5.
        julianDate = term1 - term2 + term3 + term4 + (time + (time / 60.0 + time) / 60.0) / 24.0 + term5
                - g * 0.5 / Math.abs(g) + 0.5;

        return julianDate;

    }
}
