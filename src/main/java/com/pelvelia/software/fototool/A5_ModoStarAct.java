package com.pelvelia.software.fototool;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.exposure.A5CalculatorFragment;
import app.exposure.A5HelpFragment;
import app.exposure.CameraListFragment3;

/**
 * Stars without trails (A5): A10_ModoBokehAct's host with page 0 the camera list by pixel size
 * (no tab), page 1 the exposure calculator and page 2 the help.
 */
public class A5_ModoStarAct extends A10_ModoBokehAct {

	@Override
	protected Fragment newPage(final int position) {
		switch (position) {
		case 0:
			return new CameraListFragment3();
		case 1:
			return new A5CalculatorFragment();
		case 2:
			return new A5HelpFragment();
		default:
			return null;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.A5Titulo);
		getSupportActionBar().setSubtitle(R.string.A5Subtitulo);
	}
}
