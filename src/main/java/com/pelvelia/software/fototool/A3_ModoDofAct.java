package com.pelvelia.software.fototool;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.exposure.CameraListFragment2;
import app.exposure.DofFragment;
import app.exposure.HelpFragment3;

/**
 * Depth-of-field mode (A3): A10_ModoBokehAct's host (camera list, calculator and help) with its
 * own pages and title.
 */
public class A3_ModoDofAct extends A10_ModoBokehAct {

	@Override
	protected Fragment newPage(final int position) {
		switch (position) {
		case 0:
			return new CameraListFragment2();
		case 1:
			return new DofFragment();
		case 2:
			return new HelpFragment3();
		default:
			return null;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.A3Titulo);
		getSupportActionBar().setSubtitle(R.string.A3Subtitulo);
	}
}
