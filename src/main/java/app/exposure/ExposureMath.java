package app.exposure;

public class ExposureMath {

    /**
     * Returns {angle of view in degrees, width covered at iDistanceInM}, both rounded to two
     * decimals. Example: sensor 36 and focal 50 give 2 * atan(0.36) = 39.6 degrees, and at 10 the
     * width is 2 * 10 * tan(19.8°) = 7.2.
     */
    public static double[] calcFieldOfView(int iFocalLength, Double iSensorSize, Double iDistanceInM) {
        double wide;
        double length;
        wide = Math.toDegrees(Math.atan((iSensorSize / (iFocalLength * 2)))) * 2;
        // Uses the unrounded angle, so the width does not carry the two-decimal rounding below.
        length =  Math.tan(Math.toRadians((wide * 0.5))) * iDistanceInM * 2;
        wide = (double) Math.round(wide * 100) / 100;
        length = (double) Math.round(length * 100) / 100;
        return new double[]{wide, length};
    }

    /**
     * Unit codes 1, 2 and 3 pick 10, 304.8 or 25.4 mm per unit. Code 0 and any other code fall
     * back to 1000.
     */
    public static double calcMacroCorrection(Double iFocalLength, Double iAperture, int iHorizontalAngle, Double iCropFactor, int iUnits) {
        // millimetres per selected unit
        double scale;
        switch (iUnits) {
            case 1: scale = 10; break;
            case 2: scale = 304.8; break;
            case 3: scale = 25.4; break;
            case 0:
            default: scale = 1000;
        }
        return (iAperture * scale / (iFocalLength * scale + iAperture * scale)) * ( ( Math.pow(iHorizontalAngle, 2) ) / (iCropFactor * ( scale * iFocalLength - iHorizontalAngle ) ) ) ;
    }

    /**
     * Diagonal of width and height divided by 1500. Example: 36 x 24 gives 43.27 / 1500 = 0.0288.
     */
    public static double calcScaledDistance(Double iWidth, Double iHeight) {
        return Math.sqrt( Math.pow(iWidth, 2) + Math.pow(iHeight, 2)) / 1500;
    }

    public static double calcExtensionLength(Double iFocalLength, Double iAperture, int iDistance, int iUnits) {
        // millimetres per selected unit
        double escala;
        switch (iUnits) {
            case 1: escala = 10; break;
            case 2: escala = 304.8; break;
            case 3: escala = 25.4; break;
            case 0:
            default: escala = 1000;
        }
        return (((iAperture - iDistance) * (iFocalLength * escala))/(iAperture - iFocalLength * escala))/escala;
    }

    /**
     * Computes f² / (N * ratio) + f. Example: f 100, N 4, ratio 5 gives 10000 / 20 + 100 = 600.
     */
    public static double calcBellowsExposure(int iFocalLength, Double iAperture, Double iRatio) {
        return Math.pow(iFocalLength, 2) / (iAperture * iRatio) + iFocalLength;
    }

    /**
     * Same value as calcBellowsExposure, divided by the unit scale. Unknown unit codes divide by
     * 1000.
     */
    public static double calcBellowsExposureUnits(int iFocalLength, Double iAperture, Double iRatio, int iUnits) {
        // millimetres per selected unit
        double escala;
        switch (iUnits) {
            case 1: escala = 10; break;
            case 2: escala = 304.8; break;
            case 3: escala = 25.4; break;
            case 0:
            default: escala = 1000;
        }
        return (Math.pow(iFocalLength, 2) / (iAperture * iRatio) + iFocalLength) / escala;
    }

    /**
     * Differs from calcExtensionLength only in the denominator, which adds the scaled focal length
     * and subtracts 2 * iDistance.
     */
    public static double calcExtensionLengthAlt(Double iFocalLength, Double iAperture, int iDistance, int iUnits) {
        // millimetres per selected unit
        double escala;
        switch (iUnits) {
            case 1: escala = 10; break;
            case 2: escala = 304.8; break;
            case 3: escala = 25.4; break;
            case 0:
            default: escala = 1000;
        }
        return (((iAperture - iDistance) * (iFocalLength * escala))/(iAperture + iFocalLength * escala - iDistance * 2))/escala;
    }
}
