package com.pelvelia.software.fototool;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.exposure.FlashCalcFragment;
import app.exposure.FlashCalculatorFragment;
import app.exposure.HelpFragment4;

/**
 * Flash mode (A6): two flash calculators, each with its own stored profile, and help, on
 * A8_ModoLunaAct's three-page host with its own pages, title and tab names.
 */
public class A6_ModoFlashAct extends A8_ModoLunaAct {

    @Override
    protected Fragment newPage(int position) {
        switch (position) {
            case 0:
                return new FlashCalculatorFragment();
            case 1:
                return new FlashCalcFragment();
            case 2:
                return new HelpFragment4();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar bar = getSupportActionBar();
        bar.setTitle(R.string.A6Titulo);
        bar.setSubtitle(R.string.A6Subtitulo);
        bar.getTabAt(0).setText(R.string.FlashTab1);
        bar.getTabAt(1).setText(R.string.FlashTab2);
    }
}
