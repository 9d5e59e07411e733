package app.exposure;

public class ExposureMath {

    /**
     * Returns {angle of view in degrees, width covered at iDistance}, both rounded to two
     * decimals. Example: sensor 36 and focal 50 give 2 * atan(0.36) = 39.6 degrees, and at 10 the
     * width is 2 * 10 * tan(19.8°) = 7.2.
     */
    public static double[] calcFieldOfView(int iFocalLength, Double iSensorSize, Double iDistance) {
        double wide;
        double length;
        wide = Math.toDegrees(Math.atan((iSensorSize / (iFocalLength * 2)))) * 2;
        // Uses the unrounded angle, so the width does not carry the two-decimal rounding below.
        length =  Math.tan(Math.toRadians((wide * 0.5))) * iDistance * 2;
        wide = (double) Math.round(wide * 100) / 100;
        length = (double) Math.round(length * 100) / 100;
        return new double[]{wide, length};
    }

    /**
     * Unit codes 1, 2 and 3 pick 10, 304.8 or 25.4 mm per unit. Code 0 and any other code fall
     * back to 1000.
     */
    public static double calcBackgroundBlurSize(Double iSubjectDistance, Double iBackgroundOffset, int iFocalLength, Double iAperture, int iUnits) {
        // millimetres per selected unit
        double scale;
        switch (iUnits) {
            case 1: scale = 10; break;
            case 2: scale = 304.8; break;
            case 3: scale = 25.4; break;
            case 0:
            default: scale = 1000;
        }
        return (iBackgroundOffset * scale / (iSubjectDistance * scale + iBackgroundOffset * scale)) * ( ( Math.pow(iFocalLength, 2) ) / (iAperture * ( scale * iSubjectDistance - iFocalLength ) ) ) ;
    }

    /**
     * Diagonal of width and height divided by 1500. Example: 36 x 24 gives 43.27 / 1500 = 0.0288.
     */
    public static double calcCircleOfConfusion(Double iSensorWidth, Double iSensorHeight) {
        return Math.sqrt( Math.pow(iSensorWidth, 2) + Math.pow(iSensorHeight, 2)) / 1500;
    }

    public static double calcFarLimit(Double iSubjectDistance, Double iHyperfocalMm, int iFocalLength, int iUnits) {
        // millimetres per selected unit
        double escala;
        switch (iUnits) {
            case 1: escala = 10; break;
            case 2: escala = 304.8; break;
            case 3: escala = 25.4; break;
            case 0:
            default: escala = 1000;
        }
        return (((iHyperfocalMm - iFocalLength) * (iSubjectDistance * escala))/(iHyperfocalMm - iSubjectDistance * escala))/escala;
    }

    /**
     * Computes f² / (N * c) + f. Example: f 100, N 4, c 5 gives 10000 / 20 + 100 = 600.
     */
    public static double calcHyperfocalDistance(int iFocalLength, Double iAperture, Double iCircleOfConfusion) {
        return Math.pow(iFocalLength, 2) / (iAperture * iCircleOfConfusion) + iFocalLength;
    }

    /**
     * Same value as calcHyperfocalDistance, divided by the unit scale. Unknown unit codes divide by
     * 1000.
     */
    public static double calcHyperfocalDistanceInUnits(int iFocalLength, Double iAperture, Double iCircleOfConfusion, int iUnits) {
        // millimetres per selected unit
        double escala;
        switch (iUnits) {
            case 1: escala = 10; break;
            case 2: escala = 304.8; break;
            case 3: escala = 25.4; break;
            case 0:
            default: escala = 1000;
        }
        return (Math.pow(iFocalLength, 2) / (iAperture * iCircleOfConfusion) + iFocalLength) / escala;
    }

    /**
     * Differs from calcFarLimit only in the denominator, which adds the scaled subject distance
     * and subtracts 2 * iFocalLength.
     */
    public static double calcNearLimit(Double iSubjectDistance, Double iHyperfocalMm, int iFocalLength, int iUnits) {
        // millimetres per selected unit
        double escala;
        switch (iUnits) {
            case 1: escala = 10; break;
            case 2: escala = 304.8; break;
            case 3: escala = 25.4; break;
            case 0:
            default: escala = 1000;
        }
        return (((iHyperfocalMm - iFocalLength) * (iSubjectDistance * escala))/(iHyperfocalMm + iSubjectDistance * escala - iFocalLength * 2))/escala;
    }
}
