/*
 * Computes and compares the exposure value (EV) of two camera settings side by side. Each setting
 * is an aperture, an ISO and a shutter time, picked from horizontally scrolling radio groups.
 * onCreateView loads the button labels from CameraDatabaseHelper, fills the six groups with
 * buttons whose ids equal their list positions, and then attaches one listener per group. Each
 * listener maps the checked id to a number through a fixed table, stores the index and the value
 * in fields, scrolls its strip to the checked button, and calls updateEvDisplay, which recomputes
 * both EVs and their difference from all six value fields. A switch on each panel chooses between
 * a fractional-second shutter list and a whole-second one, and toggling it rebuilds that panel's
 * shutter group.
 */
package app.exposure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.pelvelia.software.fototool.ListasBotones;
import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Fragment holding two exposure panels. Fields with no suffix hold panel 1's aperture, ISO and
 * shutter values, and fields ending in 2 hold panel 2's. Every method reaches its views through
 * rootView rather than through stored view references.
 */
public class ExposureCalcFragment2 extends Fragment {

    /**
     * Label lists read from the database in onCreateView. They are copied into the arrays below
     * and then set to null, so after onCreateView only the arrays are read.
     */
    List<String> apertureLabels, shutterLabels, shutterLabels2, isoLabels;

    /**
     * Button labels for each group, in the order that fixes every button's id and so which table
     * entry a tap selects. activeShutterArray is never loaded directly. Each shutter populate
     * method points it at shutterFractionArray or shutterSecondsArray according to its panel's
     * switch, so it holds whatever the most recent call chose.
     */
    Object[] apertureArray, shutterFractionArray, shutterSecondsArray, activeShutterArray, isoArray;

    /**
     * Checked positions, which are also button ids because the populate methods call setId(i). The
     * starting values select aperture 16 and ISO 20 when the groups are first built, and
     * populateApertureList and populateIsoList check the button whose id matches.
     */
    int apertureIndex = 16;
    int apertureIndex2 = 16;
    int isoIndex = 20;
    int isoIndex2 = 20;
    int shutterIndex = 20;
    int shutterIndex2 = 20;

    /**
     * Numbers fed to the EV formula. They start equal to what the listeners produce for the
     * starting indices, so the first EV shown before any tap is consistent: aperture 16 gives 4,
     * ISO 20 gives 200 through the default branch, and shutter 20 gives 0.0039063 through the
     * fractional default.
     */
    double apertureValue = 4;
    double apertureValue2 = 4;
    double isoValue = 200;
    double isoValue2 = 200;
    double shutterValue = 0.0039063;
    double shutterValue2 = 0.0039063;

    /**
     * Inflated layout, assigned at the start of onCreateView. Every helper looks its views up
     * through it, so none of them may run before that assignment.
     */
    View rootView;

    /**
     * Panel 1 aperture listener, which turns the checked id into an f-number. The table grows by a
     * factor of about 1.414 every four indices (0 gives 1, 4 gives 1.414, 8 gives 2), so four
     * steps double N squared and raise the EV by exactly one.
     */
    private RadioGroup.OnCheckedChangeListener apertureListener1 = new RadioGroup.OnCheckedChangeListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // The checked id is stored as the index because each button's id was set to its list
            // position. populateApertureList checks the button with this id again if the group is
            // ever rebuilt.
            apertureIndex = checkedId;
            // Cases follow the positions of apertureArray. A position with no case, an id above
            // 52, or -1 (which RadioGroup passes when its check is cleared) all fall through to
            // the default.
            switch (checkedId) {
                case 0:
                    apertureValue = 1;             //f/1
                    break;
                case 1:
                    // The three steps between f/1 and f/1.4 are 1.122, 1.189 and 1.260. Squared
                    // they are about 1.26, 1.41 and 1.59, which are a third, a half and two thirds
                    // of an EV above index 0.
                    apertureValue = 1.122;
                    break;
                case 2:
                    apertureValue = 1.189;
                    break;
                case 3:
                    apertureValue = 1.260;
                    break;
                case 4:
                    apertureValue = 1.414;        //f/1.4
                    break;
                case 5:
                    apertureValue = 1.587;
                    break;
                case 6:
                    apertureValue = 1.682;
                    break;
                case 7:
                    apertureValue = 1.782;
                    break;
                case 8:
                    apertureValue = 2;        //f/2
                    break;
                case 9:
                    apertureValue = 2.245;  //f/2.2
                    break;
                case 10:
                    apertureValue = 2.378;
                    break;
                case 11:
                    apertureValue = 2.520;
                    break;
                case 12:
                    apertureValue = 2.828;        //f/2.8
                    break;
                case 13:
                    apertureValue = 3.175;  //f/3.2
                    break;
                case 14:
                    apertureValue = 3.364;      //f/3.3
                    break;
                case 15:
                    apertureValue = 3.564;
                    break;
                // Index 16 is the starting selection, and its value equals the starting
                // apertureValue, so no tap is needed for the first EV to match the checked button.
                case 16:
                    apertureValue = 4;        //f/4
                    break;
                case 18:
                    apertureValue = 4.757;    //f/4.8
                    break;
                case 19:
                    apertureValue = 5.04;
                    break;
                case 20:
                    apertureValue = 5.657;        //f/5.6
                    break;
                case 21:
                    apertureValue = 6.350;
                    break;
                case 22:
                    apertureValue = 6.727;
                    break;
                case 23:
                    apertureValue = 7.127;
                    break;
                case 24:
                    apertureValue = 8;      //f/8
                    break;
                case 25:
                    apertureValue = 8.98;
                    break;
                case 26:
                    apertureValue = 9.514;
                    break;
                case 27:
                    apertureValue = 10.079; //f/10
                    break;
                case 28:
                    apertureValue = 11.314;     //f/11
                    break;
                case 29:
                    apertureValue = 12.699;   //f/12.7
                    break;
                case 30:
                    apertureValue = 13.454;
                    break;
                case 31:
                    apertureValue = 14.254;
                    break;
                case 32:
                    apertureValue = 16;       //f/16
                    break;
                case 33:
                    apertureValue = 17.959;
                    break;
                case 34:
                    apertureValue = 19.027;
                    break;
                case 35:
                    apertureValue = 20.159;
                    break;
                case 36:
                    apertureValue = 22.627;       //f/22
                    break;
                case 37:
                    apertureValue = 25.398;   //f/25
                    break;
                case 38:
                    apertureValue = 26.909;
                    break;
                case 39:
                    apertureValue = 28.509;
                    break;
                case 40:
                    apertureValue = 32;       //f/32
                    break;
                case 41:
                    apertureValue = 35.919;
                    break;
                case 42:
                    apertureValue = 38.055;
                    break;
                case 43:
                    apertureValue = 40.318;
                    break;
                case 44:
                    apertureValue = 45.255;
                    break;
                case 45:
                    apertureValue = 50.797;
                    break;
                case 46:
                    apertureValue = 53.818;
                    break;
                case 47:
                    apertureValue = 57.018;
                    break;
                case 48:
                    apertureValue = 64;        //f/64
                    break;
                case 49:
                    apertureValue = 71.838;
                    break;
                case 50:
                    apertureValue = 76.11;    //f/76
                    break;
                case 51:
                    apertureValue = 80.635;
                    break;
                case 52:
                    apertureValue = 90.51;    //f/90
                    break;
                // Index 17 has no case and lands here with 4.49, which lies between 4 at index 16
                // and 4.757 at index 18. Unknown ids and -1 get the same value.
                default:
                    apertureValue = 4.49;
                    break;
            }

            // RadioGroup has already recorded the new checked id when this listener runs, so the
            // scroll and the EV update both see the button just tapped.
            scrollApertureList1();
            updateEvDisplay();
        }
    };

    /**
     * Panel 1 ISO listener. It uses the same id-to-value scheme as the aperture table, doubling
     * every four indices: 8 gives 25, 12 gives 50, 16 gives 100, 24 gives 400 and 56 gives 102400.
     */
    private RadioGroup.OnCheckedChangeListener isoListener1 = new RadioGroup.OnCheckedChangeListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Kept so that populateIsoList(1) checks the same button again if the group is
            // rebuilt.
            isoIndex = checkedId;
            switch (checkedId) {
                case 0:
                    // 6.25 at index 0 is 100 divided by 16, four doublings below index 16. Indices
                    // 1 to 3 are 6.25 times about 1.26, 1.414 and 1.587, the same third, half and
                    // two-thirds steps as the aperture table.
                    isoValue = 6.25;
                    break;
                case 1:
                    isoValue = 7.875;
                    break;
                case 2:
                    isoValue = 8.839;
                    break;
                case 3:
                    isoValue = 9.921;
                    break;
                case 4:
                    isoValue = 12.5;
                    break;
                case 5:
                    isoValue = 15.749;
                    break;
                case 6:
                    isoValue = 17.678;
                    break;
                case 7:
                    isoValue = 19.843;
                    break;
                case 8:
                    isoValue = 25;
                    break;
                case 9:
                    isoValue = 31.498;
                    break;
                case 10:
                    isoValue = 35.355;
                    break;
                case 11:
                    isoValue = 39.685;
                    break;
                case 12:
                    isoValue = 50;
                    break;
                case 13:
                    isoValue = 62.996;
                    break;
                case 14:
                    isoValue = 70.711;
                    break;
                case 15:
                    isoValue = 79.37;
                    break;
                case 16:
                    isoValue = 100;
                    break;
                case 17:
                    isoValue = 125.992;
                    break;
                case 18:
                    isoValue = 141.421;
                    break;
                case 19:
                    isoValue = 158.740;
                    break;
                case 21:
                    isoValue = 251.984;
                    break;
                case 22:
                    isoValue = 282.843;
                    break;
                case 23:
                    isoValue = 317.480;
                    break;
                case 24:
                    isoValue = 400.000;
                    break;
                case 25:
                    isoValue = 503.968;
                    break;
                case 26:
                    isoValue = 565.685;
                    break;
                case 27:
                    isoValue = 634.960;
                    break;
                case 28:
                    isoValue = 800.000;
                    break;
                case 29:
                    isoValue = 1007.937;
                    break;
                case 30:
                    isoValue = 1131.370;
                    break;
                case 31:
                    isoValue = 1269.921;
                    break;
                case 32:
                    isoValue = 1600.000;
                    break;
                case 33:
                    isoValue = 2015.874;
                    break;
                case 34:
                    isoValue = 2262.741;
                    break;
                case 35:
                    isoValue = 2539.841;
                    break;
                case 36:
                    isoValue = 3200.000;
                    break;
                case 37:
                    isoValue = 4031.747;
                    break;
                case 38:
                    isoValue = 4525.482;
                    break;
                case 39:
                    isoValue = 5079.683;
                    break;
                case 40:
                    isoValue = 6400.000;
                    break;
                case 41:
                    isoValue = 8063.494;
                    break;
                case 42:
                    isoValue = 9050.963;
                    break;
                case 43:
                    isoValue = 10159.366;
                    break;
                case 44:
                    isoValue = 12800.000;
                    break;
                case 45:
                    isoValue = 16126.989;
                    break;
                case 46:
                    isoValue = 18101.900;
                    break;
                case 47:
                    isoValue = 20318.700;
                    break;
                case 48:
                    isoValue = 25600.000;
                    break;
                case 49:
                    isoValue = 32254.000;
                    break;
                case 50:
                    isoValue = 36203.800;
                    break;
                case 51:
                    isoValue = 40637.000;
                    break;
                case 52:
                    isoValue = 51200.000;
                    break;
                case 53:
                    isoValue = 64508.000;
                    break;
                case 54:
                    isoValue = 72407.700;
                    break;
                case 55:
                    isoValue = 81275.000;
                    break;
                case 56:
                    isoValue = 102400.000;
                    break;
                // Reached for index 20, for ids with no case, and for -1. 200 sits between 158.740
                // at index 19 and 251.984 at index 21, and it equals the starting isoValue, so the
                // starting selection and value agree.
                default:
                    isoValue = 200;
                    break;
            }

            // Scroll and recompute as the aperture listener does. updateEvDisplay also appends
            // this group's checked button text to the panel 1 EV label, so the label follows this
            // tap.
            scrollIsoList1();
            updateEvDisplay();
        }
    };

    /**
     * Panel 1 shutter listener. The same index maps to two different times depending on
     * SwitchTiempo, and the switch also decided which labels populateShutterList1 put on the
     * buttons.
     */
    private RadioGroup.OnCheckedChangeListener shutterListener1 = new RadioGroup.OnCheckedChangeListener() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            shutterIndex = checkedId;
            // The switch is read at selection time, not cached. When checked, the seconds table is
            // used; when unchecked, the fraction table. For example, index 24 gives 64 s when
            // checked and 0.0078125 s when not, six EV apart in the formula.
            if (((Switch) rootView.findViewById(R.id.SwitchTiempo)).isChecked()) {
                // exposure times in whole seconds
                switch (shutterIndex) {
                    // Seconds table: 1 s at index 0, doubling every four indices (4 gives 2, 8
                    // gives 4, 12 gives 8, 48 gives 4096). The in-between entries are the same
                    // 1.26, 1.414 and 1.587 multiples used by the other tables.
                    case 0:
                        shutterValue = 1;
                        break;
                    case 1:
                        shutterValue = 1.2599;
                        break;
                    case 2:
                        shutterValue = 1.4141;
                        break;
                    case 3:
                        shutterValue = 1.5874;
                        break;
                    case 4:
                        shutterValue = 2;
                        break;
                    case 5:
                        shutterValue = 2.5198;
                        break;
                    case 6:
                        shutterValue = 2.8284;
                        break;
                    case 7:
                        shutterValue = 3.1748;
                        break;
                    case 8:
                        shutterValue = 4;
                        break;
                    case 9:
                        shutterValue = 5.0397;
                        break;
                    case 10:
                        shutterValue = 5.6569;
                        break;
                    case 11:
                        shutterValue = 6.3496;
                        break;
                    case 12:
                        shutterValue = 8;
                        break;
                    case 13:
                        shutterValue = 10.0794;
                        break;
                    case 14:
                        shutterValue = 11.3137;
                        break;
                    case 15:
                        shutterValue = 12.6992;
                        break;
                    case 16:
                        shutterValue = 16;
                        break;
                    case 17:
                        shutterValue = 20.1587;
                        break;
                    case 18:
                        shutterValue = 22.6274;
                        break;
                    case 19:
                        shutterValue = 25.3984;
                        break;
                    case 21:
                        shutterValue = 40.3174;
                        break;
                    case 22:
                        shutterValue = 45.2548;
                        break;
                    case 23:
                        shutterValue = 50.7968;
                        break;
                    case 24:
                        shutterValue = 64;
                        break;
                    case 25:
                        shutterValue = 80.6336;
                        break;
                    case 26:
                        shutterValue = 90.5024;
                        break;
                    case 27:
                        shutterValue = 101.5936;
                        break;
                    case 28:
                        shutterValue = 128;
                        break;
                    case 29:
                        shutterValue = 161.2682;
                        break;
                    case 30:
                        shutterValue = 181.0176;
                        break;
                    case 31:
                        shutterValue = 203.1872;
                        break;
                    case 32:
                        shutterValue = 256;
                        break;
                    case 33:
                        shutterValue = 322.5408;
                        break;
                    case 34:
                        shutterValue = 362.0416;
                        break;
                    case 35:
                        shutterValue = 406.3744;
                        break;
                    case 36:
                        shutterValue = 512;
                        break;
                    case 37:
                        shutterValue = 645.0816;
                        break;
                    case 38:
                        shutterValue = 724.0768;
                        break;
                    case 39:
                        shutterValue = 812.7488;
                        break;
                    case 40:
                        shutterValue = 1024;
                        break;
                    case 41:
                        shutterValue = 1290.1568;
                        break;
                    case 42:
                        shutterValue = 1448.1536;
                        break;
                    case 43:
                        shutterValue = 1625.4976;
                        break;
                    case 44:
                        shutterValue = 2048;
                        break;
                    case 45:
                        shutterValue = 2580.3136;
                        break;
                    case 46:
                        shutterValue = 2896.3072;
                        break;
                    case 47:
                        shutterValue = 3250.9952;
                        break;
                    case 48:
                        shutterValue = 4096;
                        break;
                    // Index 20 has no case and gets 32, between 25.3984 at index 19 and 40.3174 at
                    // index 21. populateShutterList1 also resets shutterValue to 32 whenever it
                    // fills the group from the seconds list.
                    default:
                        shutterValue = 32;
                        break;
                }
            } else {
                // exposure times as fractions of a second
                switch (shutterIndex) {
                    // Fraction table in seconds, doubling every four indices: index 0 is
                    // 0.0001221, index 4 is 0.0002441, index 24 is 0.0078125, index 28 is
                    // 0.015625, and index 48 is 0.5. It ends at 0.7937005 for index 51.
                    case 0:
                        shutterValue = 0.0001221;
                        break;
                    case 1:
                        shutterValue = 0.0001538;
                        break;
                    case 2:
                        shutterValue = 0.0001726;
                        break;
                    case 3:
                        shutterValue = 0.0001938;
                        break;
                    case 4:
                        shutterValue = 0.0002441;
                        break;
                    case 5:
                        shutterValue = 0.0003076;
                        break;
                    case 6:
                        shutterValue = 0.0003453;
                        break;
                    case 7:
                        shutterValue = 0.0003875;
                        break;
                    case 8:
                        shutterValue = 0.00048828;
                        break;
                    case 9:
                        shutterValue = 0.0006152;
                        break;
                    case 10:
                        shutterValue = 0.0006905;
                        break;
                    case 11:
                        shutterValue = 0.0007751;
                        break;
                    case 12:
                        shutterValue = 0.0009766;
                        break;
                    case 13:
                        shutterValue = 0.0012304;
                        break;
                    case 14:
                        shutterValue = 0.0013811;
                        break;
                    case 15:
                        shutterValue = 0.0015502;
                        break;
                    case 16:
                        shutterValue = 0.0019531;
                        break;
                    case 17:
                        shutterValue = 0.0024608;
                        break;
                    case 18:
                        shutterValue = 0.0027621;
                        break;
                    case 19:
                        shutterValue = 0.0031004;
                        break;
                    case 21:
                        shutterValue = 0.0049216;
                        break;
                    case 22:
                        shutterValue = 0.0055243;
                        break;
                    case 23:
                        shutterValue = 0.0062008;
                        break;
                    case 24:
                        shutterValue = 0.0078125;
                        break;
                    case 25:
                        shutterValue = 0.0098431;
                        break;
                    case 26:
                        shutterValue = 0.0110485;
                        break;
                    case 27:
                        shutterValue = 0.0124016;
                        break;
                    case 28:
                        shutterValue = 0.015625;
                        break;
                    case 29:
                        shutterValue = 0.0196863;
                        break;
                    case 30:
                        shutterValue = 0.0220971;
                        break;
                    case 31:
                        shutterValue = 0.0248031;
                        break;
                    case 32:
                        shutterValue = 0.03125;
                        break;
                    case 33:
                        shutterValue = 0.0393725;
                        break;
                    case 34:
                        shutterValue = 0.0441942;
                        break;
                    case 35:
                        shutterValue = 0.0496063;
                        break;
                    case 36:
                        shutterValue = 0.0625;
                        break;
                    case 37:
                        shutterValue = 0.0787451;
                        break;
                    case 38:
                        shutterValue = 0.0883883;
                        break;
                    case 39:
                        shutterValue = 0.0992126;
                        break;
                    case 40:
                        shutterValue = 0.125;
                        break;
                    case 41:
                        shutterValue = 0.1574901;
                        break;
                    case 42:
                        shutterValue = 0.1767767;
                        break;
                    case 43:
                        shutterValue = 0.1984251;
                        break;
                    case 44:
                        shutterValue = 0.25;
                        break;
                    case 45:
                        shutterValue = 0.3149803;
                        break;
                    case 46:
                        shutterValue = 0.3535534;
                        break;
                    case 47:
                        shutterValue = 0.3968503;
                        break;
                    case 48:
                        shutterValue = 0.5;
                        break;
                    case 49:
                        shutterValue = 0.6299605;
                        break;
                    case 50:
                        shutterValue = 0.7071068;
                        break;
                    case 51:
                        shutterValue = 0.7937005;
                        break;
                    // Index 20, ids with no case, and -1 land here. 0.0039063 lies between
                    // 0.0031004 and 0.0049216, and it is also the starting shutterValue and the
                    // value populateShutterList1 resets to for the fraction list.
                    default:
                        shutterValue = 0.0039063;
                        break;
                }
            }

            // Center the shutter strip on the new button, then refresh both EV labels.
            scrollShutterList1();
            updateEvDisplay();
        }
    };

    /**
     * Panel 2 aperture listener. It uses the same table as apertureListener1, so both panels
     * compute EV on one scale, but it writes apertureIndex2 and apertureValue2 and scrolls panel
     * 2's strip.
     */
    private RadioGroup.OnCheckedChangeListener apertureListener2 = new RadioGroup.OnCheckedChangeListener() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // populateApertureList(2) checks the button whose id equals this when it rebuilds
            // panel 2's group.
            apertureIndex2 = checkedId;
            switch (checkedId) {
                case 0:
                    apertureValue2 = 1;             //f/1
                    break;
                case 1:
                    apertureValue2 = 1.122;
                    break;
                case 2:
                    apertureValue2 = 1.189;
                    break;
                case 3:
                    apertureValue2 = 1.260;
                    break;
                case 4:
                    apertureValue2 = 1.414;        //f/1.4
                    break;
                case 5:
                    apertureValue2 = 1.587;
                    break;
                case 6:
                    apertureValue2 = 1.682;
                    break;
                case 7:
                    apertureValue2 = 1.782;
                    break;
                case 8:
                    apertureValue2 = 2;        //f/2
                    break;
                case 9:
                    apertureValue2 = 2.245;  //f/2.2
                    break;
                case 10:
                    apertureValue2 = 2.378;
                    break;
                case 11:
                    apertureValue2 = 2.520;
                    break;
                case 12:
                    apertureValue2 = 2.828;        //f/2.8
                    break;
                case 13:
                    apertureValue2 = 3.175;  //f/3.2
                    break;
                case 14:
                    apertureValue2 = 3.364;      //f/3.3
                    break;
                case 15:
                    apertureValue2 = 3.564;
                    break;
                case 16:
                    apertureValue2 = 4;        //f/4
                    break;
                case 18:
                    apertureValue2 = 4.757;    //f/4.8
                    break;
                case 19:
                    apertureValue2 = 5.04;
                    break;
                case 20:
                    apertureValue2 = 5.657;        //f/5.6
                    break;
                case 21:
                    apertureValue2 = 6.350;
                    break;
                case 22:
                    apertureValue2 = 6.727;
                    break;
                case 23:
                    apertureValue2 = 7.127;
                    break;
                case 24:
                    apertureValue2 = 8;      //f/8
                    break;
                case 25:
                    apertureValue2 = 8.98;
                    break;
                case 26:
                    apertureValue2 = 9.514;
                    break;
                case 27:
                    apertureValue2 = 10.079; //f/10
                    break;
                case 28:
                    apertureValue2 = 11.314;     //f/11
                    break;
                case 29:
                    apertureValue2 = 12.699;   //f/12.7
                    break;
                case 30:
                    apertureValue2 = 13.454;
                    break;
                case 31:
                    apertureValue2 = 14.254;
                    break;
                case 32:
                    apertureValue2 = 16;       //f/16
                    break;
                case 33:
                    apertureValue2 = 17.959;
                    break;
                case 34:
                    apertureValue2 = 19.027;
                    break;
                case 35:
                    apertureValue2 = 20.159;
                    break;
                case 36:
                    apertureValue2 = 22.627;       //f/22
                    break;
                case 37:
                    apertureValue2 = 25.398;   //f/25
                    break;
                case 38:
                    apertureValue2 = 26.909;
                    break;
                case 39:
                    apertureValue2 = 28.509;
                    break;
                case 40:
                    apertureValue2 = 32;       //f/32
                    break;
                case 41:
                    apertureValue2 = 35.919;
                    break;
                case 42:
                    apertureValue2 = 38.055;
                    break;
                case 43:
                    apertureValue2 = 40.318;
                    break;
                case 44:
                    apertureValue2 = 45.255;
                    break;
                case 45:
                    apertureValue2 = 50.797;
                    break;
                case 46:
                    apertureValue2 = 53.818;
                    break;
                case 47:
                    apertureValue2 = 57.018;
                    break;
                case 48:
                    apertureValue2 = 64;        //f/64
                    break;
                case 49:
                    apertureValue2 = 71.838;
                    break;
                case 50:
                    apertureValue2 = 76.11;    //f/76
                    break;
                case 51:
                    apertureValue2 = 80.635;
                    break;
                case 52:
                    apertureValue2 = 90.51;    //f/90
                    break;
                // Same fallbacks as panel 1: index 17, unknown ids and -1 all give 4.49.
                default:
                    apertureValue2 = 4.49;
                    break;
            }

            // Recenter panel 2's aperture strip, then recompute; updateEvDisplay always recomputes
            // both panels, not just this one.
            scrollApertureList2();
            updateEvDisplay();
        }
    };

    /**
     * Panel 2 ISO listener, mirroring isoListener1 with isoIndex2 and isoValue2, so identical
     * positions on the two panels give identical ISO values.
     */
    private RadioGroup.OnCheckedChangeListener isoListener2 = new RadioGroup.OnCheckedChangeListener() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Read by populateIsoList(2) to choose which button to check on a rebuild.
            isoIndex2 = checkedId;
            switch (checkedId) {
                case 0:
                    isoValue2 = 6.25;
                    break;
                case 1:
                    isoValue2 = 7.875;
                    break;
                case 2:
                    isoValue2 = 8.839;
                    break;
                case 3:
                    isoValue2 = 9.921;
                    break;
                case 4:
                    isoValue2 = 12.5;
                    break;
                case 5:
                    isoValue2 = 15.749;
                    break;
                case 6:
                    isoValue2 = 17.678;
                    break;
                case 7:
                    isoValue2 = 19.843;
                    break;
                case 8:
                    isoValue2 = 25;
                    break;
                case 9:
                    isoValue2 = 31.498;
                    break;
                case 10:
                    isoValue2 = 35.355;
                    break;
                case 11:
                    isoValue2 = 39.685;
                    break;
                case 12:
                    isoValue2 = 50;
                    break;
                case 13:
                    isoValue2 = 62.996;
                    break;
                case 14:
                    isoValue2 = 70.711;
                    break;
                case 15:
                    isoValue2 = 79.37;
                    break;
                case 16:
                    isoValue2 = 100;
                    break;
                case 17:
                    isoValue2 = 125.992;
                    break;
                case 18:
                    isoValue2 = 141.421;
                    break;
                case 19:
                    isoValue2 = 158.740;
                    break;
                case 21:
                    isoValue2 = 251.984;
                    break;
                case 22:
                    isoValue2 = 282.843;
                    break;
                case 23:
                    isoValue2 = 317.480;
                    break;
                case 24:
                    isoValue2 = 400.000;
                    break;
                case 25:
                    isoValue2 = 503.968;
                    break;
                case 26:
                    isoValue2 = 565.685;
                    break;
                case 27:
                    isoValue2 = 634.960;
                    break;
                case 28:
                    isoValue2 = 800.000;
                    break;
                case 29:
                    isoValue2 = 1007.937;
                    break;
                case 30:
                    isoValue2 = 1131.370;
                    break;
                case 31:
                    isoValue2 = 1269.921;
                    break;
                case 32:
                    isoValue2 = 1600.000;
                    break;
                case 33:
                    isoValue2 = 2015.874;
                    break;
                case 34:
                    isoValue2 = 2262.741;
                    break;
                case 35:
                    isoValue2 = 2539.841;
                    break;
                case 36:
                    isoValue2 = 3200.000;
                    break;
                case 37:
                    isoValue2 = 4031.747;
                    break;
                case 38:
                    isoValue2 = 4525.482;
                    break;
                case 39:
                    isoValue2 = 5079.683;
                    break;
                case 40:
                    isoValue2 = 6400.000;
                    break;
                case 41:
                    isoValue2 = 8063.494;
                    break;
                case 42:
                    isoValue2 = 9050.963;
                    break;
                case 43:
                    isoValue2 = 10159.366;
                    break;
                case 44:
                    isoValue2 = 12800.000;
                    break;
                case 45:
                    isoValue2 = 16126.989;
                    break;
                case 46:
                    isoValue2 = 18101.900;
                    break;
                case 47:
                    isoValue2 = 20318.700;
                    break;
                case 48:
                    isoValue2 = 25600.000;
                    break;
                case 49:
                    isoValue2 = 32254.000;
                    break;
                case 50:
                    isoValue2 = 36203.800;
                    break;
                case 51:
                    isoValue2 = 40637.000;
                    break;
                case 52:
                    isoValue2 = 51200.000;
                    break;
                case 53:
                    isoValue2 = 64508.000;
                    break;
                case 54:
                    isoValue2 = 72407.700;
                    break;
                case 55:
                    isoValue2 = 81275.000;
                    break;
                case 56:
                    isoValue2 = 102400.000;
                    break;
                // Index 20, unknown ids and -1 give 200, the starting isoValue2.
                default:
                    isoValue2 = 200;
                    break;
            }

            // The panel 2 EV label appends this group's checked button text, which updateEvDisplay
            // reads after this scroll.
            scrollIsoList2();
            updateEvDisplay();
        }
    };

    /**
     * Panel 2 shutter listener. It picks its table from SwitchTiempo2 and writes shutterValue2,
     * which is the time that updateEvDisplay uses for panel 2.
     */
    private RadioGroup.OnCheckedChangeListener shutterListener2 = new RadioGroup.OnCheckedChangeListener() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            shutterIndex = checkedId;
            // Panel 2's own switch decides between seconds and fractions for this panel,
            // independently of SwitchTiempo on panel 1.
            if (((Switch) rootView.findViewById(R.id.SwitchTiempo2)).isChecked()) {
                // exposure times in whole seconds
                switch (shutterIndex) {
                    case 0:
                        shutterValue2 = 1;
                        break;
                    case 1:
                        shutterValue2 = 1.2599;
                        break;
                    case 2:
                        shutterValue2 = 1.4141;
                        break;
                    case 3:
                        shutterValue2 = 1.5874;
                        break;
                    case 4:
                        shutterValue2 = 2;
                        break;
                    case 5:
                        shutterValue2 = 2.5198;
                        break;
                    case 6:
                        shutterValue2 = 2.8284;
                        break;
                    case 7:
                        shutterValue2 = 3.1748;
                        break;
                    case 8:
                        shutterValue2 = 4;
                        break;
                    case 9:
                        shutterValue2 = 5.0397;
                        break;
                    case 10:
                        shutterValue2 = 5.6569;
                        break;
                    case 11:
                        shutterValue2 = 6.3496;
                        break;
                    case 12:
                        shutterValue2 = 8;
                        break;
                    case 13:
                        shutterValue2 = 10.0794;
                        break;
                    case 14:
                        shutterValue2 = 11.3137;
                        break;
                    case 15:
                        shutterValue2 = 12.6992;
                        break;
                    case 16:
                        shutterValue2 = 16;
                        break;
                    case 17:
                        shutterValue2 = 20.1587;
                        break;
                    case 18:
                        shutterValue2 = 22.6274;
                        break;
                    case 19:
                        shutterValue2 = 25.3984;
                        break;
                    case 21:
                        shutterValue2 = 40.3174;
                        break;
                    case 22:
                        shutterValue2 = 45.2548;
                        break;
                    case 23:
                        shutterValue2 = 50.7968;
                        break;
                    case 24:
                        shutterValue2 = 64;
                        break;
                    case 25:
                        shutterValue2 = 80.6336;
                        break;
                    case 26:
                        shutterValue2 = 90.5024;
                        break;
                    case 27:
                        shutterValue2 = 101.5936;
                        break;
                    case 28:
                        shutterValue2 = 128;
                        break;
                    case 29:
                        shutterValue2 = 161.2682;
                        break;
                    case 30:
                        shutterValue2 = 181.0176;
                        break;
                    case 31:
                        shutterValue2 = 203.1872;
                        break;
                    case 32:
                        shutterValue2 = 256;
                        break;
                    case 33:
                        shutterValue2 = 322.5408;
                        break;
                    case 34:
                        shutterValue2 = 362.0416;
                        break;
                    case 35:
                        shutterValue2 = 406.3744;
                        break;
                    case 36:
                        shutterValue2 = 512;
                        break;
                    case 37:
                        shutterValue2 = 645.0816;
                        break;
                    case 38:
                        shutterValue2 = 724.0768;
                        break;
                    case 39:
                        shutterValue2 = 812.7488;
                        break;
                    case 40:
                        shutterValue2 = 1024;
                        break;
                    case 41:
                        shutterValue2 = 1290.1568;
                        break;
                    case 42:
                        shutterValue2 = 1448.1536;
                        break;
                    case 43:
                        shutterValue2 = 1625.4976;
                        break;
                    case 44:
                        shutterValue2 = 2048;
                        break;
                    case 45:
                        shutterValue2 = 2580.3136;
                        break;
                    case 46:
                        shutterValue2 = 2896.3072;
                        break;
                    case 47:
                        shutterValue2 = 3250.9952;
                        break;
                    case 48:
                        shutterValue2 = 4096;
                        break;
                    // Same fallback as panel 1's seconds table: 32, also the value
                    // populateShutterList2 resets shutterValue2 to for the seconds list.
                    default:
                        shutterValue2 = 32;
                        break;
                }
            } else {
                // exposure times as fractions of a second
                switch (shutterIndex) {
                    case 0:
                        shutterValue2 = 0.0001221;
                        break;
                    case 1:
                        shutterValue2 = 0.0001538;
                        break;
                    case 2:
                        shutterValue2 = 0.0001726;
                        break;
                    case 3:
                        shutterValue2 = 0.0001938;
                        break;
                    case 4:
                        shutterValue2 = 0.0002441;
                        break;
                    case 5:
                        shutterValue2 = 0.0003076;
                        break;
                    case 6:
                        shutterValue2 = 0.0003453;
                        break;
                    case 7:
                        shutterValue2 = 0.0003875;
                        break;
                    case 8:
                        shutterValue2 = 0.00048828;
                        break;
                    case 9:
                        shutterValue2 = 0.0006152;
                        break;
                    case 10:
                        shutterValue2 = 0.0006905;
                        break;
                    case 11:
                        shutterValue2 = 0.0007751;
                        break;
                    case 12:
                        shutterValue2 = 0.0009766;
                        break;
                    case 13:
                        shutterValue2 = 0.0012304;
                        break;
                    case 14:
                        shutterValue2 = 0.0013811;
                        break;
                    case 15:
                        shutterValue2 = 0.0015502;
                        break;
                    case 16:
                        shutterValue2 = 0.0019531;
                        break;
                    case 17:
                        shutterValue2 = 0.0024608;
                        break;
                    case 18:
                        shutterValue2 = 0.0027621;
                        break;
                    case 19:
                        shutterValue2 = 0.0031004;
                        break;
                    case 21:
                        shutterValue2 = 0.0049216;
                        break;
                    case 22:
                        shutterValue2 = 0.0055243;
                        break;
                    case 23:
                        shutterValue2 = 0.0062008;
                        break;
                    case 24:
                        shutterValue2 = 0.0078125;
                        break;
                    case 25:
                        shutterValue2 = 0.0098431;
                        break;
                    case 26:
                        shutterValue2 = 0.0110485;
                        break;
                    case 27:
                        shutterValue2 = 0.0124016;
                        break;
                    case 28:
                        shutterValue2 = 0.015625;
                        break;
                    case 29:
                        shutterValue2 = 0.0196863;
                        break;
                    case 30:
                        shutterValue2 = 0.0220971;
                        break;
                    case 31:
                        shutterValue2 = 0.0248031;
                        break;
                    case 32:
                        shutterValue2 = 0.03125;
                        break;
                    case 33:
                        shutterValue2 = 0.0393725;
                        break;
                    case 34:
                        shutterValue2 = 0.0441942;
                        break;
                    case 35:
                        shutterValue2 = 0.0496063;
                        break;
                    case 36:
                        shutterValue2 = 0.0625;
                        break;
                    case 37:
                        shutterValue2 = 0.0787451;
                        break;
                    case 38:
                        shutterValue2 = 0.0883883;
                        break;
                    case 39:
                        shutterValue2 = 0.0992126;
                        break;
                    case 40:
                        shutterValue2 = 0.125;
                        break;
                    case 41:
                        shutterValue2 = 0.1574901;
                        break;
                    case 42:
                        shutterValue2 = 0.1767767;
                        break;
                    case 43:
                        shutterValue2 = 0.1984251;
                        break;
                    case 44:
                        shutterValue2 = 0.25;
                        break;
                    case 45:
                        shutterValue2 = 0.3149803;
                        break;
                    case 46:
                        shutterValue2 = 0.3535534;
                        break;
                    case 47:
                        shutterValue2 = 0.3968503;
                        break;
                    case 48:
                        shutterValue2 = 0.5;
                        break;
                    case 49:
                        shutterValue2 = 0.6299605;
                        break;
                    case 50:
                        shutterValue2 = 0.7071068;
                        break;
                    case 51:
                        shutterValue2 = 0.7937005;
                        break;
                    // 0.0039063 for index 20, unknown ids and -1, matching the reset value that
                    // populateShutterList2 uses for the fraction list.
                    default:
                        shutterValue2 = 0.0039063;
                        break;
                }
            }

            // Recenter panel 2's shutter strip, then refresh both EV labels.
            scrollShutterList2();
            updateEvDisplay();
        }
    };

    /**
     * Recomputes both panels' EV from the six value fields and writes three labels: each panel's
     * EV followed by its checked ISO text, and panel 1 minus panel 2. Every listener and both
     * shutter populate methods call it, so both ISO groups must already hold a checked button
     * whenever it runs.
     */
    private void updateEvDisplay() {
        // EV = log2(100 · N² / (ISO · t)), using log(x) / log(2), then multiplied by 100 and
        // rounded so that two decimals remain. With the starting f/4, ISO 200 and 0.0039063 s:
        // 1600 / 0.78126 ≈ 2048, and log2 gives 11.0, stored as 1100. A larger f-number raises EV,
        // and a longer time or a higher ISO lowers it.
        double evdouble1 = Math.round((Math.log((100 * Math.pow(apertureValue /* f */, 2)) / (isoValue /* ISO */ * shutterValue /* s */)) / Math.log(2)) * 100);
        // Panel 2 with f/5.6 (5.657) and the same ISO and time: 100 · 32.0016 / 0.78126 ≈ 4096,
        // which gives 12.0, stored as 1200.
        double evdouble2 = Math.round((Math.log((100 * Math.pow(apertureValue2 /* f */, 2)) / (isoValue2 * shutterValue2)) / Math.log(2)) * 100);

        // The difference is taken from the already rounded values, so it agrees with the two
        // labels to the hundredth. With 1100 and 1200: (11 − 12) · 100 = −100.
        double difevdouble = (evdouble1 / 100 - evdouble2 / 100) * 100;

        // Back to EV units: 1100 becomes 11.0. String.valueOf then prints it as 11.0, not 11.00,
        // while the difference below is always printed with two decimals.
        double ev1 = evdouble1 / 100;
        double ev2 = evdouble2 / 100;
        double difev = difevdouble / 100;

        String texto1, texto2, dif;

        TextView textev = rootView.findViewById(R.id.EV1Valor);
        TextView textev2 = rootView.findViewById(R.id.EV2Valor);
        TextView textdifev = rootView.findViewById(R.id.DiffEVValor);

        RadioGroup iso1 = rootView.findViewById(R.id.ISORadio);
        // getCheckedRadioButtonId returns the id set by populateIsoList, which is the list index,
        // so findViewById finds that button. If nothing is checked it returns -1, iso is null, and
        // getText below throws.
        RadioButton iso = iso1.findViewById(iso1.getCheckedRadioButtonId()); //obtiene el texto del boton de ISO
        RadioGroup iso12 = rootView.findViewById(R.id.ISORadio2);
        RadioButton iso2 = iso12.findViewById(iso12.getCheckedRadioButtonId());

        // The label reads, for example, 11.0 EV/ followed by the ISO button's own text, so the ISO
        // shown comes from the label string, not from isoValue.
        texto1 = String.valueOf(ev1) + " EV" + "/" + iso.getText();
        texto2 = String.valueOf(ev2) + " EV" + "/" + iso2.getText();

        // Zero and negative differences are printed as formatted, giving 0.00 EV or -1.00 EV; only
        // a positive one gets an explicit plus, as in +1.00 EV. String.format uses the default
        // locale, so the decimal separator follows the device settings.
        if (difev <= 0) {
            dif = String.format("%.2f", difev) + " EV";
        } else {
            dif = "+" + String.format("%.2f", difev) + " EV";
        }

        // The labels are written last, after all three strings are built, so a lookup failure
        // above leaves the previous labels unchanged.
        textev.setText(texto1);
        textev2.setText(texto2);
        textdifev.setText(dif);
    }

    /**
     * Scrolls panel 1's aperture strip so the checked button is placed relative to the center of
     * Apertura2. getLeft and getRight are 0 before layout, so this only gives a useful result
     * after the group has been laid out. A button must be checked, or selectedId is null and
     * getLeft throws.
     */
    private void scrollApertureList1() {
        RadioGroup Zona = rootView.findViewById(R.id.AperturasRadio);
        ListasBotones lista = rootView.findViewById(R.id.AperturasRadio);
        LinearLayout Escala = rootView.findViewById(R.id.Apertura2);

        View selectedId = Zona.findViewById(Zona.getCheckedRadioButtonId());
        int i = Zona.indexOfChild(selectedId);

        // The left and right edges are relative to the group; their mean is the button's center
        // within the scrolling content.
        int izquierdaact = selectedId.getLeft();
        int margenact = selectedId.getRight();
        int anchurapos = selectedId.getWidth();

        // Half of Apertura2's width is subtracted so that the button's center lines up with the
        // middle of that width, and then 800 pixels are added.
        int anchuraescala = Escala.getWidth();

        int mitadescala = anchuraescala / 2;

        HorizontalScrollView horiz = rootView.findViewById(R.id.horiz);
        // Worked example: left 300, right 400, Apertura2 width 600. The center is 350; minus 300
        // gives 50; plus 800 gives scrollTo(850, 0). HorizontalScrollView clamps x to its
        // scrollable range, so out-of-range results stop at an end.
        horiz.scrollTo(800 + (((margenact + izquierdaact) / 2) - mitadescala), 0);
    }

    /**
     * Same centering for panel 2's aperture strip, measured against Apertura3 and applied to
     * horiz4.
     */
    private void scrollApertureList2() {
        RadioGroup Zona = rootView.findViewById(R.id.AperturasRadio2);
        ListasBotones lista = rootView.findViewById(R.id.AperturasRadio2);
        LinearLayout Escala = rootView.findViewById(R.id.Apertura3);

        View selectedId = Zona.findViewById(Zona.getCheckedRadioButtonId());
        int i = Zona.indexOfChild(selectedId);

        int izquierdaact = selectedId.getLeft();
        int margenact = selectedId.getRight();
        int anchurapos = selectedId.getWidth();

        int anchuraescala = Escala.getWidth();

        int mitadescala = anchuraescala / 2;

        HorizontalScrollView horiz = rootView.findViewById(R.id.horiz4);
        horiz.scrollTo(800 + (((margenact + izquierdaact) / 2) - mitadescala), 0);
    }

    /**
     * Same centering for panel 1's shutter strip, using Apertura2's width and horiz3. It runs from
     * shutterListener1 and from the deferred call in onCreateView, and registerShutterScroll1
     * repeats the same arithmetic after a rebuild.
     */
    private void scrollShutterList1() {
        RadioGroup Zona = rootView.findViewById(R.id.ExposicionRadio);
        ListasBotones lista = rootView.findViewById(R.id.ExposicionRadio);
        LinearLayout Escala = rootView.findViewById(R.id.Apertura2);

        View selectedId = Zona.findViewById(Zona.getCheckedRadioButtonId());
        int i = Zona.indexOfChild(selectedId);

        int izquierdaact = selectedId.getLeft();
        int margenact = selectedId.getRight();
        int anchurapos = selectedId.getWidth();

        int anchuraescala = Escala.getWidth();

        int mitadescala = anchuraescala / 2;

        HorizontalScrollView horiz = rootView.findViewById(R.id.horiz3);
        horiz.scrollTo(800 + (((margenact + izquierdaact) / 2) - mitadescala), 0);
    }

    /**
     * Same centering for panel 2's shutter strip, using Apertura3's width and horiz6.
     * registerShutterScroll2 repeats this arithmetic after populateShutterList2 rebuilds the
     * group.
     */
    private void scrollShutterList2() {
        RadioGroup Zona = rootView.findViewById(R.id.ExposicionRadio2);
        ListasBotones lista = rootView.findViewById(R.id.ExposicionRadio2);
        LinearLayout Escala = rootView.findViewById(R.id.Apertura3);

        View selectedId = Zona.findViewById(Zona.getCheckedRadioButtonId());
        int i = Zona.indexOfChild(selectedId);

        int izquierdaact = selectedId.getLeft();
        int margenact = selectedId.getRight();
        int anchurapos = selectedId.getWidth();

        int anchuraescala = Escala.getWidth();

        int mitadescala = anchuraescala / 2;

        HorizontalScrollView horiz = rootView.findViewById(R.id.horiz6);
        horiz.scrollTo(800 + (((margenact + izquierdaact) / 2) - mitadescala), 0);
    }

    /**
     * Same centering for panel 1's ISO strip, using Apertura2's width and horiz2. It runs from
     * isoListener1 and from the deferred call in onCreateView.
     */
    private void scrollIsoList1() {

        RadioGroup valoresISO = rootView.findViewById(R.id.ISORadio);
        ListasBotones lista = rootView.findViewById(R.id.ISORadio);
        LinearLayout Escala = rootView.findViewById(R.id.Apertura2);

        View selectedId = valoresISO.findViewById(valoresISO.getCheckedRadioButtonId());
        int i = valoresISO.indexOfChild(selectedId);

        int izquierdaact = selectedId.getLeft();
        int margenact = selectedId.getRight();
        int anchurapos = selectedId.getWidth();

        int anchuraescala = Escala.getWidth();

        int mitadescala = anchuraescala / 2;

        HorizontalScrollView horiz = rootView.findViewById(R.id.horiz2);
        horiz.scrollTo(800 + (((margenact + izquierdaact) / 2) - mitadescala), 0);
    }

    /**
     * Same centering for panel 2's ISO strip, using Apertura3's width and horiz5.
     */
    private void scrollIsoList2() {

        RadioGroup valoresISO = rootView.findViewById(R.id.ISORadio2);
        ListasBotones lista = rootView.findViewById(R.id.ISORadio2);
        LinearLayout Escala = rootView.findViewById(R.id.Apertura3);

        View selectedId = valoresISO.findViewById(valoresISO.getCheckedRadioButtonId());
        int i = valoresISO.indexOfChild(selectedId);

        int izquierdaact = selectedId.getLeft();
        int margenact = selectedId.getRight();
        int anchurapos = selectedId.getWidth();

        int anchuraescala = Escala.getWidth();

        int mitadescala = anchuraescala / 2;

        HorizontalScrollView horiz = rootView.findViewById(R.id.horiz5);
        horiz.scrollTo(800 + (((margenact + izquierdaact) / 2) - mitadescala), 0);
    }

    /**
     * Schedules one recentering of panel 1's shutter strip for the next layout pass. This is
     * needed after populateShutterList1 replaces the buttons, because the new buttons report 0 for
     * left and right until they have been laid out.
     */
    @SuppressLint("NonConstantResourceId")
    private void registerShutterScroll1() {
        RadioGroup valoresExposicion = rootView.findViewById(R.id.ExposicionRadio);
        valoresExposicion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ListasBotones lista = rootView.findViewById(R.id.ExposicionRadio);
                // Removed at its first call, so it runs once. Left attached, it would scroll the
                // strip back to the checked button on every later layout, for example when another
                // panel changes size.
                lista.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                LinearLayout Escala = rootView.findViewById(R.id.Apertura2);

                // The group is looked up again here, after layout, so the checked button's edges
                // are its laid-out positions.
                RadioGroup valoresExposicion = rootView.findViewById(R.id.ExposicionRadio);
                View selectedId = valoresExposicion.findViewById(valoresExposicion.getCheckedRadioButtonId());

                int i = valoresExposicion.indexOfChild(selectedId);

                int izquierdaact = selectedId.getLeft();
                int margenact = selectedId.getRight();
                int anchurapos = selectedId.getWidth();

                int anchuraescala = Escala.getWidth();

                int mitadescala = anchuraescala / 2;

                HorizontalScrollView horiz = rootView.findViewById(R.id.horiz3);
                // Same formula as scrollShutterList1: the button's center minus half of
                // Apertura2's width, plus 800, applied to horiz3.
                horiz.scrollTo(800 + (((margenact + izquierdaact) / 2) - mitadescala), 0);
            }
        });
    }

    /**
     * Panel 2 counterpart: one recentering of horiz6 after populateShutterList2 replaces the
     * buttons.
     */
    @SuppressLint("NonConstantResourceId")
    private void registerShutterScroll2() {
        RadioGroup valoresExposicion = rootView.findViewById(R.id.ExposicionRadio2);
        valoresExposicion.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ListasBotones lista = rootView.findViewById(R.id.ExposicionRadio2);
                // Removed at its first call, as in registerShutterScroll1, so only the layout
                // right after the rebuild moves the strip.
                lista.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                LinearLayout Escala = rootView.findViewById(R.id.Apertura3);

                RadioGroup valoresExposicion = rootView.findViewById(R.id.ExposicionRadio2);
                View selectedId = valoresExposicion.findViewById(valoresExposicion.getCheckedRadioButtonId());

                int i = valoresExposicion.indexOfChild(selectedId);

                int izquierdaact = selectedId.getLeft();
                int margenact = selectedId.getRight();
                int anchurapos = selectedId.getWidth();

                int anchuraescala = Escala.getWidth();

                int mitadescala = anchuraescala / 2;

                HorizontalScrollView horiz = rootView.findViewById(R.id.horiz6);
                // The button's center minus half of Apertura3's width, plus 800, applied to panel
                // 2's shutter strip.
                horiz.scrollTo(800 + (((margenact + izquierdaact) / 2) - mitadescala), 0);
            }
        });
    }

    /*****************Cargar datos en RadioButtons ************************/
    private void populateApertureList(int panel) {
        // panel == 2 fills panel 2's aperture group; any other value fills panel 1's.
        ListasBotones lista = rootView.findViewById(R.id.AperturasRadio);
        if (panel == 2) {
            lista = rootView.findViewById(R.id.AperturasRadio2);
        }

        RadioButton rb;
        // Clearing first lets this run again on a group that already has buttons without
        // duplicating them. The new buttons reuse ids from 0 upward, so ids stay equal to
        // positions.
        lista.removeAllViews();
        for (int i = 0; i < apertureArray.length; i++) {
            // Each button is inflated from the radio_plantilla template with no parent; addView
            // below attaches it to the group.
            rb = (RadioButton) LayoutInflater.from(requireContext()).inflate(R.layout.radio_plantilla, null);
            rb.setText((String) apertureArray[i]);
            // The id is the array index, which is what the aperture listeners receive as checkedId
            // and switch on. Reordering apertureArray would change which f-number a button
            // selects.
            rb.setId(i);
            // Positions 2 and 30 get the ValoresMedios string appended, and positions 3 and 29 get
            // the ValoresTercios string. Every other position keeps its plain label from
            // apertureArray.
            if (i == 2 || i == 30) {
                rb.setText(apertureArray[i] + getString(R.string.ValoresMedios));
            }
            if (i == 3 || i == 29) {
                rb.setText(apertureArray[i] + getString(R.string.ValoresTercios));
            }
            // Every fourth position is bold. In the listeners' tables these are the positions
            // whose values are whole steps, such as 1, 1.414 and 2.
            if (i % 4 == 0) {
                rb.setTypeface(null, Typeface.BOLD);
            }
            // Each panel's group is checked at its own index, apertureIndex or apertureIndex2.
            // Only a button whose id equals that index is checked.
            if (i == (panel == 2 ? apertureIndex2 : apertureIndex)) {
                rb.setChecked(true);
            }

            // When a checked button is added, RadioGroup records its id as the group's checked id
            // and reports a check change to any attached listener. onCreateView runs this before
            // attaching the aperture listeners.
            lista.addView(rb);
            lista.updateChildBackgrounds();
        }
    }

    /**
     * Rebuilds panel 1's shutter group from the list chosen by SwitchTiempo and resets
     * shutterValue to the value that list's listener default gives. The group's listener is
     * detached while the buttons are added, because adding a checked button makes RadioGroup
     * report a change, which would run shutterListener1 and its scroll before the new buttons are
     * laid out.
     */
    private void populateShutterList1(int panel) {
        RadioGroup valoresExposicion = rootView.findViewById(R.id.ExposicionRadio);
        // The listener is turned off for the rebuild and put back at the end.
        valoresExposicion.setOnCheckedChangeListener(null);

        Switch mitiempo = rootView.findViewById(R.id.SwitchTiempo);
        if (panel == 2)
            mitiempo = rootView.findViewById(R.id.SwitchTiempo);
        // Unchecked selects the fraction labels and 0.0039063; checked selects the seconds labels
        // and 32. These are the same pairs that the listener's two tables use for index 20.
        if (!mitiempo.isChecked()) {
            activeShutterArray = shutterFractionArray;
            shutterValue = 0.0039063;
        } else {
            activeShutterArray = shutterSecondsArray;
            shutterValue = 32;
        }

        ListasBotones lista = rootView.findViewById(R.id.ExposicionRadio);
        if (panel == 2)
            lista = rootView.findViewById(R.id.ExposicionRadio2);

        // Old buttons go first, so switching lists replaces the labels and does not add to them.
        lista.removeAllViews();
        for (int i = 0; i < activeShutterArray.length; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(requireContext()).inflate(R.layout.radio_plantilla, null);
            rb.setText((String) activeShutterArray[i]);
            // Ids equal positions, so shutterListener1's switch maps each tap to the entry at the
            // same position in the chosen table.
            rb.setId(i);
            // Every fourth position is bold; in both shutter tables these are the doublings, such
            // as 1, 2 and 4 s or 0.0078125 and 0.015625 s.
            if (i % 4 == 0) {
                rb.setTypeface(null, Typeface.BOLD);
            }
            if (i == shutterIndex2) {
                rb.setChecked(true);
            }
            lista.addView(rb);
            lista.updateChildBackgrounds();
        }
        // Recentering waits for the next layout pass through a one-time global layout listener,
        // since the new buttons have no positions yet.
        registerShutterScroll1();
        // The listener is restored only after all buttons are added, so later taps reach it but
        // the rebuild itself does not.
        valoresExposicion.setOnCheckedChangeListener(shutterListener1);
        // Refreshes the labels because shutterValue was reset above. This reads both ISO groups,
        // which onCreateView fills before it calls this method.
        updateEvDisplay();
    }

    /**
     * Panel 2 counterpart of populateShutterList1. It uses SwitchTiempo2, ExposicionRadio2 and
     * shutterValue2, and it detaches shutterListener2 during the rebuild for the same reason.
     */
    private void populateShutterList2(int panel) {
        RadioGroup valoresExposicion = rootView.findViewById(R.id.ExposicionRadio2);
        valoresExposicion.setOnCheckedChangeListener(null);

        Switch mitiempo = rootView.findViewById(R.id.SwitchTiempo2);
        if (panel == 2)
            mitiempo = rootView.findViewById(R.id.SwitchTiempo2);
        // Unchecked gives the fraction labels and 0.0039063; checked gives the seconds labels and
        // 32, matching shutterListener2's defaults.
        if (!mitiempo.isChecked()) {
            activeShutterArray = shutterFractionArray;
            shutterValue2 = 0.0039063;
        } else {
            activeShutterArray = shutterSecondsArray;
            shutterValue2 = 32;
        }

        ListasBotones lista = rootView.findViewById(R.id.ExposicionRadio2);
        if (panel == 2)
            lista = rootView.findViewById(R.id.ExposicionRadio2);

        // Removing the old buttons first keeps one button per label when the switch is toggled
        // repeatedly.
        lista.removeAllViews();
        for (int i = 0; i < activeShutterArray.length; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(requireContext()).inflate(R.layout.radio_plantilla, null);
            rb.setText((String) activeShutterArray[i]);
            rb.setId(i);
            if (i % 4 == 0) {
                rb.setTypeface(null, Typeface.BOLD);
            }
            if (i == shutterIndex2) {
                rb.setChecked(true);
            }
            lista.addView(rb);
            lista.updateChildBackgrounds();
        }
        // One-time recentering of horiz6 once the new buttons have been laid out.
        registerShutterScroll2();
        // Reattached only after the rebuild, so adding the checked button did not run
        // shutterListener2.
        valoresExposicion.setOnCheckedChangeListener(shutterListener2);
        // shutterValue2 was just reset, so both EV labels are recomputed.
        updateEvDisplay();
    }

    /**
     * Unlike the shutter methods, this does not detach the group's listener, so adding a checked
     * button would fire any listener already attached. onCreateView calls it before attaching
     * isoListener1 and isoListener2.
     */
    private void populateIsoList(int panel) {
        // panel == 2 fills panel 2's ISO group, checked at isoIndex2; any other value fills panel 1's,
        // checked at isoIndex.
        ListasBotones lista = rootView.findViewById(R.id.ISORadio);
        if (panel == 2)
            lista = rootView.findViewById(R.id.ISORadio2);

        // Clears old buttons so that a rebuild does not duplicate them; the ids restart at 0.
        lista.removeAllViews();

        for (int i = 0; i < isoArray.length; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(requireContext()).inflate(R.layout.radio_plantilla, null);
            rb.setText((String) isoArray[i]);
            // Ids equal positions in isoArray, which the ISO listeners' switch tables depend on.
            rb.setId(i);
            // Bold every fourth position; in the ISO table these are the doublings 6.25, 12.5, 25,
            // and so on.
            if (i % 4 == 0) {
                rb.setTypeface(null, Typeface.BOLD);
            }
            if (i == (panel == 2 ? isoIndex2 : isoIndex)) {
                rb.setChecked(true);
            }
            lista.addView(rb);
            lista.updateChildBackgrounds();
        }
    }


    /**
     * Builds the view, shows or hides the ad, loads the labels, and fills all six groups before it
     * attaches the aperture and ISO listeners, so building the groups does not trigger them. The
     * shutter populate methods attach their own listeners.
     */
    @SuppressLint({"NonConstantResourceId", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container, as a Fragment's view must be. rootView has to
        // be set before any helper below runs.
        rootView = inflater.inflate(R.layout.a4_modoev_fra_calc, container, false);
        CameraDatabaseHelper mDatabaseHelper = new CameraDatabaseHelper(requireContext());

        // A private preferences file whose boolean feature0 decides whether ads show. When it is
        // false, which is also the result when the key is absent, a banner is loaded; when it is
        // true, the AdView is set to GONE so it takes up no space.
        SharedPreferences prefsPrivate = requireContext().getSharedPreferences("apprater",
                Context.MODE_PRIVATE);

        boolean premium = prefsPrivate.getBoolean("feature0", false);

        if (!premium) {
            AdView mAdView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            ((AdView) rootView.findViewById(R.id.adView)).setVisibility(View.GONE);
        }

        // Label lists from the database helper: apertures and ISOs with argument 9, and shutter
        // labels with 0 for the list used when the switch is off and 1 for the list used when it
        // is on.
        apertureLabels = mDatabaseHelper.loadApertures(9);
        isoLabels = mDatabaseHelper.loadIsos(9);
        shutterLabels = mDatabaseHelper.loadExposures(0);
        shutterLabels2 = mDatabaseHelper.loadExposures(1);

        // The arrays keep the order of the lists. That order fixes each button's id, and the array
        // lengths set how many buttons each group gets.
        apertureArray = apertureLabels.toArray();
        isoArray = isoLabels.toArray();
        shutterFractionArray = shutterLabels.toArray();
        shutterSecondsArray = shutterLabels2.toArray();

        // The lists are dropped once copied; nothing later reads them.
        apertureLabels = null;
        isoLabels = null;
        shutterLabels = null;
        shutterLabels2 = null;

        RadioGroup valoresAperturas1 = rootView.findViewById(R.id.AperturasRadio);
        RadioGroup valoresISO1 = rootView.findViewById(R.id.ISORadio);
        RadioGroup valoresExposicion1 = rootView.findViewById(R.id.ExposicionRadio);
        RadioGroup valoresAperturas2 = rootView.findViewById(R.id.AperturasRadio2);
        RadioGroup valoresISO2 = rootView.findViewById(R.id.ISORadio2);
        RadioGroup valoresExposicion2 = rootView.findViewById(R.id.ExposicionRadio2);
        Switch mitiempo1 = rootView.findViewById(R.id.SwitchTiempo);
        Switch mitiempo2 = rootView.findViewById(R.id.SwitchTiempo2);

        // All six strips are centered later on the UI thread rather than now, because before
        // layout every button reports 0 for left and right. This also relies on every group having
        // a checked button by then, which the populate calls below provide.
        valoresExposicion2.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollApertureList1();
                                        scrollIsoList1();
                                        scrollShutterList1();
                                        scrollApertureList2();
                                        scrollIsoList2();
                                        scrollShutterList2();
                                    }
                                }
        );

        // ISO groups are filled first because the shutter populate calls at the end run
        // updateEvDisplay. That method reads the checked button of both ISO groups and would throw
        // if either were empty.
        populateIsoList(1);
        populateIsoList(2);
        // Aperture groups are filled while no listener is attached, so checking the starting
        // button does not run apertureListener1 or apertureListener2.
        populateApertureList(1);
        populateApertureList(2);
        // Each shutter populate call chooses its list from its switch, attaches its own listener
        // and shows the first EV values using the starting fields.
        populateShutterList1(1);
        populateShutterList2(2);

        // Listeners go on only now, after the groups hold their buttons, so from here on each tap
        // updates the fields and the labels.
        valoresAperturas1.setOnCheckedChangeListener(apertureListener1);

        valoresISO1.setOnCheckedChangeListener(isoListener1);

        valoresAperturas2.setOnCheckedChangeListener(apertureListener2);

        valoresISO2.setOnCheckedChangeListener(isoListener2);

        valoresExposicion1.setOnCheckedChangeListener(shutterListener1);

        valoresExposicion2.setOnCheckedChangeListener(shutterListener2);

        // Toggling a switch rebuilds that panel's shutter group. isChecked is not passed on,
        // because populateShutterList1 reads the switch itself.
        mitiempo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onSwitchTime1(0);
            }
        });

        // Panel 2's switch rebuilds only panel 2's shutter group, through populateShutterList2.
        mitiempo2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                onSwitchTime2(0);
            }
        });

        // The returned view is the same rootView that every helper and listener looks its views up
        // in.
        return rootView;
    }


    /**
     * Switch handler for panel 1. It rebuilds the shutter group, which resets shutterValue,
     * registers a one-time scroll and refreshes the EV labels.
     */
    private void onSwitchTime1(int x) {
        populateShutterList1(1);
    }

    /**
     * Switch handler for panel 2. It performs the same rebuild through populateShutterList2,
     * resetting shutterValue2.
     */
    private void onSwitchTime2(int x) {
        populateShutterList2(2);
    }
}
