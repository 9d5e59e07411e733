package com.pelvelia.software.fototool;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.exposure.A4HelpFragment;
import app.exposure.ExposureCalcFragment2;

/**
 * EV comparison mode (A4): A2_ModoNDAct's two-page host (calculator, help) with its own pages and
 * title.
 */
public class A4_ModoEVAct extends A2_ModoNDAct {

	@Override
	protected Fragment newPage(final int position) {
		switch (position) {
		case 0:
			return new ExposureCalcFragment2();
		case 1:
			return new A4HelpFragment();
		default:
			return null;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.A4Titulo);
		getSupportActionBar().setSubtitle(R.string.A4Subtitulo);
	}
}
