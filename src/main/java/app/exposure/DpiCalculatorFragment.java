/*
 * A print-resolution calculator screen. Given a resolution in dpi, it turns a camera's pixel size
 * into a print size in centimetres or inches, or a print size back into pixels, depending on the
 * mode spinner. onCreateView loads every input from the stored profile through
 * CameraDatabaseHelper, shows the rows for the current mode, and wires each input row to its own
 * edit dialog. Each accepted edit updates the fields, writes the whole profile back with
 * saveSettings and then recomputes the results with refreshValues. Camera-size edits and mode
 * switches reach refreshValues indirectly, through a watcher on the camera title that first
 * reloads the saved size.
 */
package app.exposure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Keeps the current inputs in fields that mirror one stored profile row. The calc fields hold the
 * last results, so a mode switch can turn them into the new mode's inputs.
 */
public class DpiCalculatorFragment extends Fragment {

		/**
		 * The inflated layout, set in onCreateView. Lookups that run before the view is attached
		 * to the activity must go through it.
		 */
		View rootView;
		int id = 0;
		String name = "";
		/**
		 * The camera title shown on screen. It becomes the CamPers string whenever the user edits
		 * pixels or switches mode, and loadCameraSize reloads it from the stored profile.
		 */
		String cameraLabel = "";
		/**
		 * Text appended to every print size: " cm." when unitIndex is 0, otherwise " in.".
		 */
		String unitSuffix = "";
		int cameraWidthPx = 0, cameraHeightPx = 0;
		/**
		 * Resolution in dots per inch. The dialog accepts 1 to 1000, and refreshValues divides by
		 * it in mode 0.
		 */
		int dpi = 0;
		/**
		 * Both are spinner positions. For the unit, 0 means centimetres and any other position
		 * inches; for the mode, 0 computes print size and any other position computes pixels.
		 */
		int unitIndex = 0, modeIndex = 0;
		/**
		 * The print size inputs, in the current unit, which are read only in the non-zero mode.
		 * megapixels is recomputed on each refreshValues call.
		 */
		double printWidth = 0, printHeight = 0, megapixels = 0;
		/**
		 * Pixel results of the non-zero mode, zeroed while mode 0 is active. The mode spinner
		 * copies them into the camera size when switching back to mode 0.
		 */
		int calcWidthPx = 0, calcHeightPx = 0;
		/**
		 * Print-size results of mode 0 in the current unit, zeroed in the other mode. They become
		 * printWidth and printHeight when the mode spinner leaves mode 0.
		 */
		double calcPrintWidth = 0, calcPrintHeight = 0;

		/**
		 * Stores the label, pixel size, dpi, unit, mode and print size as one profile update,
		 * using whatever the fields hold at call time. Callers therefore assign the new value to
		 * its field first.
		 */
		private void saveSettings() {
			new CameraDatabaseHelper(getActivity()).updateCameraDpiProfile(cameraLabel, cameraWidthPx, cameraHeightPx, dpi, unitIndex, modeIndex, printWidth, printHeight);
		}
		
		/**
		 * Recomputes the results from the fields alone and writes them into the result views. It
		 * neither reads nor writes the database, so any new input must already be in its field.
		 * The results for the inactive mode are set to zero.
		 */
		private void refreshValues() {
			// Mode 0 derives the print size from the camera's pixels, otherwise the pixels from the print size (2.54 cm per inch)
			if (modeIndex == 0) {
				// Example: 6000 pixels at 300 dpi gives 6000 / 300 = 20 inches, or 20 × 2.54 =
				// 50.8 cm when unitIndex is 0. The cast to double keeps the division from
				// truncating to whole inches.
				calcPrintWidth = TimeUtils.roundTo2Decimals(unitIndex == 0 ? (double) cameraWidthPx / dpi * 2.54 : (double) cameraWidthPx / dpi);
				calcPrintHeight = TimeUtils.roundTo2Decimals(unitIndex == 0 ? (double) cameraHeightPx / dpi * 2.54 : (double) cameraHeightPx / dpi);
				calcWidthPx = 0;
				calcHeightPx = 0;
				// Casting to double before multiplying keeps the product out of int arithmetic,
				// where 50000 × 50000 would overflow. Example: 6000 × 4000 pixels gives 24.0
				// megapixels.
				megapixels = (double) cameraWidthPx * cameraHeightPx / 1000000;
			} else {
				calcPrintWidth = 0;
				calcPrintHeight = 0;

				// Example: 20 cm at 300 dpi gives 20 × 300 / 2.54 ≈ 2362.2, rounded to 2362
				// pixels; 20 inches at 300 dpi gives 6000. Math.round returns a long, hence the
				// int cast. With the dialog limits of 5000 and 1000 dpi, the value stays far
				// inside int range.
				calcWidthPx = (int) Math.round(unitIndex == 0 ? printWidth * dpi / 2.54 : printWidth * dpi);
				calcHeightPx = (int) (unitIndex == 0 ? Math.round(printHeight * dpi / 2.54) : Math.round(printHeight * dpi));
				megapixels = (double) calcWidthPx * calcHeightPx / 1000000;
			}

			// These lookups go through rootView, so the method also works when called from
			// onCreateView, before the fragment's view is attached.
			TextView currentViewAnchoPixB = rootView.findViewById(R.id.ValorAnchoPixB);
			TextView currentViewAltoPixB = rootView.findViewById(R.id.ValorAltoPixB);
			TextView currentViewAnchoPrintB = rootView.findViewById(R.id.ValorAnchoPrintB);
			TextView currentViewAltoPrintB = rootView.findViewById(R.id.ValorAltoPrintB);
			TextView currentViewMP = rootView.findViewById(R.id.ValorMP);

			currentViewAnchoPixB.setText(calcWidthPx + " pixels");
			currentViewAltoPixB.setText(calcHeightPx + " pixels");

			currentViewAnchoPrintB.setText(calcPrintWidth + unitSuffix);
			currentViewAltoPrintB.setText(calcPrintHeight + unitSuffix);

			// Only the displayed text goes through roundTo2Decimals; the megapixels field keeps
			// the unrounded product.
			currentViewMP.setText(Double.toString(TimeUtils.roundTo2Decimals(megapixels)));
		}
		
		/**
		 * Reloads only the label and pixel size, columns 2 to 4, from the first profile row,
		 * leaving dpi, unit, mode and print size as they are in the fields. The title watcher
		 * calls it, so the results follow whatever saveSettings last stored. The result of
		 * moveToFirst is not checked, so the profile row must exist.
		 */
		private void loadCameraSize() {
			Cursor cameraCursor = new CameraDatabaseHelper(getActivity()).getDpiProfileCursor();
			cameraCursor.moveToFirst();
			cameraLabel = cameraCursor.getString(2);
			// Pixel counts arrive as strings and are parsed here; text that is not an int throws
			// NumberFormatException.
			cameraWidthPx = Integer.parseInt(cameraCursor.getString(3));
			cameraHeightPx = Integer.parseInt(cameraCursor.getString(4));
			cameraCursor.close();
		}

		/**
		 * Fills every input field from the first profile row. The column order 0 to 9 must match
		 * the cursor: id, name, label, width, height, dpi, unit, mode, print width, print height.
		 * onCreateView calls it before building spinners and rows, which read these fields.
		 */
		private void loadSettings() {
			Cursor settingsCursor = new CameraDatabaseHelper(getActivity()).getDpiProfileCursor();
			settingsCursor.moveToFirst();
			id = Integer.parseInt(settingsCursor.getString(0));
			name = settingsCursor.getString(1);
			cameraLabel = settingsCursor.getString(2);
			cameraWidthPx = Integer.parseInt(settingsCursor.getString(3));
			cameraHeightPx = Integer.parseInt(settingsCursor.getString(4));
			dpi = Integer.parseInt(settingsCursor.getString(5));
			unitIndex = Integer.parseInt(settingsCursor.getString(6));
			modeIndex = Integer.parseInt(settingsCursor.getString(7));
			printWidth = Double.parseDouble(settingsCursor.getString(8));
			printHeight = Double.parseDouble(settingsCursor.getString(9));
			settingsCursor.close();
		}
		
		/**
		 * Asks for a new camera height in pixels. The builder's positive listener is empty, and
		 * the real handler is set on the button in onShow, replacing the default one. As a result,
		 * invalid input shows a toast and leaves the dialog open instead of closing it.
		 */
		public void showCameraHeightDialog() {
			// The integer input layout is shared by the camera-size and dpi dialogs; the
			// print-size dialogs inflate the decimal one.
			View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.entero_personalizado, null, false);
			final EditText input = popupView.findViewById(R.id.Valor);

			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
										.setView(popupView)
										.setTitle(R.string.TamPerPix)
										.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										})
										.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// The keyboard was forced open when the dialog
												// appeared, so Cancel hides it by hand before
												// closing.
												InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
												dialog.cancel();
											}
										})
										.create();

			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Text that is no int (empty, ".", a decimal or too many digits) is
							// rejected first. Accepted heights run from 1 to 50000 pixels.
							try {
								Integer.parseInt(input.getText().toString());
							} catch (NumberFormatException e) {
								Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
								return;
							}
							if (input.getText().toString().equals("") || input.getText().toString().equals(".") || Integer.parseInt(input.getText().toString()) <= 0 || Integer.parseInt(input.getText().toString()) > 50000) {
								Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
							} else {
		                        int newValue = Integer.parseInt(input.getText().toString());
		                        // Looked up through the activity, because this runs after the
		                        // fragment's view has been attached.
		                        TextView currentView = getActivity().findViewById(R.id.ValorAltoPixA);
								currentView.setText(newValue + " pixels");
								
								// Editing pixels makes the camera a custom one, so the label
								// becomes the CamPers string before the profile is saved.
								cameraHeightPx = newValue;
								cameraLabel = getResources().getString(R.string.CamPers);
								// Saving must come before the title change below. The title's
								// TextWatcher reloads the size from the stored profile and then
								// calls refreshValues, which is the only way this dialog updates
								// the results.
								saveSettings();
								
								TextView currentViewTituloCamara = getActivity().findViewById(R.id.TituloCamara);
								TextView currentViewValorCamara = getActivity().findViewById(R.id.ValorCamara);
								currentViewValorCamara.setText(cameraWidthPx + " x " + cameraHeightPx + " pixels");
								currentViewTituloCamara.setText(cameraLabel);
								
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
								// Dismissed only on valid input. After an invalid entry the dialog
								// and its text stay in place for correction.
								alertDialog.dismiss();
							}
						}
					});
				}
			});

			// Focus and the forced keyboard follow show(); both the OK and Cancel paths hide the
			// keyboard again.
			alertDialog.show();
			input.requestFocus();
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		
		/**
		 * Asks for a print height in the current unit, accepting values above 0 up to 5000. Unlike
		 * the camera dialogs, it keeps the camera label and calls refreshValues itself after
		 * saving.
		 */
		public void showPrintHeightDialog() {
			View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.decimal_personalizado, null, false);
			final EditText input = popupView.findViewById(R.id.Valor);

			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
										.setView(popupView)
										.setTitle(R.string.AltoPrint)
										.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										})
										.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
												dialog.cancel();
											}
										})
										.create();

			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// The checks for empty text and a lone "." come first, and || stops
							// there, so those two inputs never reach Double.parseDouble. Zero,
							// negatives and anything above 5000 get the invalid-value toast.
							if (input.getText().toString().equals("") || input.getText().toString().equals(".") || (Double.parseDouble(input.getText().toString()) <= 0) || (Double.parseDouble(input.getText().toString()) > 5000)) {
								Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
							} else {
		                        // The entry passes through roundTo2Decimals before it is shown,
		                        // stored and saved, so the view, the field and the profile hold
		                        // the same value.
		                        Double newValue = TimeUtils.roundTo2Decimals(Double.parseDouble(input.getText().toString()));
		                        TextView currentView = getActivity().findViewById(R.id.ValorAltoPrintA);
								currentView.setText(newValue + unitSuffix);
								
								printHeight = newValue;
								saveSettings();
								
								// Recomputed directly, since this path never changes the camera
								// title that drives the watcher.
								refreshValues();
								
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
								alertDialog.dismiss();
							}
						}
					});
				}
			});

			alertDialog.show();
			input.requestFocus();
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		
		/**
		 * Follows the same flow as showCameraHeightDialog but for the width. It accepts 1 to 50000
		 * pixels, relabels the camera as custom, saves, and then updates the camera title so the
		 * watcher recomputes.
		 */
		public void showCameraWidthDialog() {
			View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.entero_personalizado, null, false);
			final EditText input = popupView.findViewById(R.id.Valor);

			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
										.setView(popupView)
										.setTitle(R.string.TamPerPix)
										.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										})
										.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
												dialog.cancel();
											}
										})
										.create();

			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Width gets the same 1 to 50000 pixel range as height.
							// A decimal or a number too long for an int does not parse: invalid-value toast.
							try {
								Integer.parseInt(input.getText().toString());
							} catch (NumberFormatException e) {
								Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
								return;
							}
							if (input.getText().toString().equals("") || input.getText().toString().equals(".") || Integer.parseInt(input.getText().toString()) <= 0 || Integer.parseInt(input.getText().toString()) > 50000) {
								Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
							} else {
		                        int newValue = Integer.parseInt(input.getText().toString());
		                        TextView currentView = getActivity().findViewById(R.id.ValorAnchoPixA);
		                        currentView.setText(newValue + " pixels");
								
		                        cameraWidthPx = newValue;
		                        // The custom label goes into the field before saveSettings, so the
		                        // stored profile carries it.
		                        cameraLabel = getResources().getString(R.string.CamPers);
		                        saveSettings();
								
								// Setting the title fires the watcher, which reloads the
								// just-saved size and calls refreshValues. Moving this above
								// saveSettings would recompute from the previously stored width.
								TextView currentViewTituloCamara = getActivity().findViewById(R.id.TituloCamara);
								TextView currentViewValorCamara = getActivity().findViewById(R.id.ValorCamara);
								currentViewValorCamara.setText(cameraWidthPx + " x " + cameraHeightPx + " pixels");
								currentViewTituloCamara.setText(cameraLabel);
		                        
		                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
								alertDialog.dismiss();
							}
						}
					});
				}
			});

			alertDialog.show();
			input.requestFocus();
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		
		/**
		 * Width counterpart of showPrintHeightDialog, with the same range above 0 up to 5000 in
		 * the current unit. The camera label is left unchanged.
		 */
		public void showPrintWidthDialog() {
			View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.decimal_personalizado, null, false);
			final EditText input = popupView.findViewById(R.id.Valor);

			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
										.setView(popupView)
										.setTitle(R.string.AnchoPrint)
										.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										})
										.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
												dialog.cancel();
											}
										})
										.create();

			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							if (input.getText().toString().equals("") || input.getText().toString().equals(".") || (Double.parseDouble(input.getText().toString()) <= 0) || (Double.parseDouble(input.getText().toString()) > 5000)) {
								Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
							} else {
		                        Double newValue = TimeUtils.roundTo2Decimals(Double.parseDouble(input.getText().toString()));
								TextView currentView = getActivity().findViewById(R.id.ValorAnchoPrintA);
								currentView.setText(newValue + unitSuffix);
								
								// The field is set before saveSettings and refreshValues, since
								// both read it rather than taking the value as an argument.
								printWidth = newValue;
								
								saveSettings();
								
								refreshValues();
								
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
								alertDialog.dismiss();
							}
						}
					});
				}
			});

			alertDialog.show();
			input.requestFocus();
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		
		/**
		 * Asks for the resolution as a whole number. On acceptance it saves and recomputes
		 * directly, leaving the camera label and print sizes alone.
		 */
		public void showDpiDialog() {
			View popupView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.entero_personalizado, null, false);
			final EditText input = popupView.findViewById(R.id.Valor);

			final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
										.setView(popupView)
										.setTitle(R.string.Resolucion)
										.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										})
										.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
												dialog.cancel();
											}
										})
										.create();

			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Resolution must be 1 to 1000 dpi; a positive value keeps the
							// divisions in refreshValues finite.
							// A decimal or a number too long for an int does not parse: invalid-value toast.
							try {
								Integer.parseInt(input.getText().toString());
							} catch (NumberFormatException e) {
								Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
								return;
							}
							if (input.getText().toString().equals("") || input.getText().toString().equals(".") || Integer.parseInt(input.getText().toString()) <= 0 || Integer.parseInt(input.getText().toString()) > 1000) {
								Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
							} else {
		                        TextView currentView = getActivity().findViewById(R.id.ValorDPI);
		                        int newValue = Integer.parseInt(input.getText().toString());
		                        currentView.setText(String.valueOf(newValue));

								// Both result directions depend on dpi, so refreshValues must
								// follow the save to update whichever mode is shown.
								dpi = newValue;
		                        saveSettings();
		                        refreshValues();

								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
								alertDialog.dismiss();
							}
						}
					});
				}
			});

			alertDialog.show();
			input.requestFocus();
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		/**
		 * Builds the screen from the stored profile in a fixed order: load the fields, set the
		 * spinners, choose the rows for the mode, fill the inputs, attach the listeners, then
		 * compute the first results.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			rootView = inflater.inflate(R.layout.a9_mododpi_fra_calc, container, false);

			// The ad banner loads only when the "feature0" flag in the "apprater" preferences is
			// false or absent. Otherwise the banner is set to GONE, which also removes its space
			// from the layout.
			SharedPreferences preferences = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);

			if (!preferences.getBoolean("feature0", false)) {
   				AdView mAdView = rootView.findViewById(R.id.adView);

                AdRequest adRequest = new AdRequest.Builder()
						.build();

				mAdView.loadAd(adRequest);
			} else {
				AdView mAdView = rootView.findViewById(R.id.adView);
				mAdView.setVisibility(View.GONE);
			}

			// Must precede everything below, which reads the fields it fills.
			loadSettings();

			Spinner unitSpinner = rootView.findViewById(R.id.SpinnerUnidad);
			ArrayAdapter<CharSequence> unitAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_grisoscuro_drop, getResources().getStringArray(R.array.TipoUnidadDpi));
			unitSpinner.setAdapter(unitAdapter);
			// The spinner starts at the stored unit; false turns off the selection animation.
			unitSpinner.setSelection(unitIndex, false);

			Spinner modeSpinner = rootView.findViewById(R.id.SpinnerCalcular);
			ArrayAdapter<CharSequence> modeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_grisoscuro_drop, getResources().getStringArray(R.array.TipoCalculoDpi));
			modeSpinner.setAdapter(modeAdapter);
			modeSpinner.setSelection(modeIndex, false);
			
			// Derived from the stored unit here; afterwards only the unit spinner changes it.
			unitSuffix = (unitIndex == 0) ? " cm." : " in.";
			
			TextView currentViewDPI = rootView.findViewById(R.id.ValorDPI);
			currentViewDPI.setText(dpi + " " +getString(R.string.DPI));
			
			// Mode 0 shows primeralinea, segundalinea and quintalinea and hides their B
			// counterparts; the other mode does the reverse. The mode spinner listener repeats the
			// same toggling.
			if (modeIndex == 0) {
				LinearLayout firstCurrentLayout = rootView.findViewById(R.id.primeralinea);
				firstCurrentLayout.setVisibility(View.VISIBLE);
				LinearLayout secondCurrentLayout = rootView.findViewById(R.id.segundalinea);
				secondCurrentLayout.setVisibility(View.VISIBLE);
				LinearLayout secondCurrentLayoutB = rootView.findViewById(R.id.segundalineaB);
				secondCurrentLayoutB.setVisibility(View.GONE);
				LinearLayout fifthCurrentLayout = rootView.findViewById(R.id.quintalinea);
				fifthCurrentLayout.setVisibility(View.VISIBLE);
				LinearLayout fifthCurrentLayoutB = rootView.findViewById(R.id.quintalineaB);
				fifthCurrentLayoutB.setVisibility(View.GONE);

				TextView currentViewTituloCamara = rootView.findViewById(R.id.TituloCamara);
				TextView currentViewValorCamara = rootView.findViewById(R.id.ValorCamara);
				TextView currentViewAnchoPixA = rootView.findViewById(R.id.ValorAnchoPixA);
				TextView currentViewAltoPixA = rootView.findViewById(R.id.ValorAltoPixA);

				// Filled before the watcher below is attached, so this setText does not trigger
				// loadCameraSize.
				currentViewTituloCamara.setText(cameraLabel);
				currentViewValorCamara.setText(cameraWidthPx + " x " + cameraHeightPx + " pixels");
				currentViewAnchoPixA.setText(cameraWidthPx + " pixels");
				currentViewAltoPixA.setText(cameraHeightPx + " pixels");
			} else {
				LinearLayout firstCurrentLayout = rootView.findViewById(R.id.primeralinea);
				firstCurrentLayout.setVisibility(View.GONE);
				LinearLayout secondCurrentLayout = rootView.findViewById(R.id.segundalinea);
				secondCurrentLayout.setVisibility(View.GONE);
				LinearLayout secondCurrentLayoutB = rootView.findViewById(R.id.segundalineaB);
				secondCurrentLayoutB.setVisibility(View.VISIBLE);
				LinearLayout fifthCurrentLayout = rootView.findViewById(R.id.quintalinea);
				fifthCurrentLayout.setVisibility(View.GONE);
				LinearLayout fifthCurrentLayoutB = rootView.findViewById(R.id.quintalineaB);
				fifthCurrentLayoutB.setVisibility(View.VISIBLE);

				TextView currentViewAnchoPrintA = rootView.findViewById(R.id.ValorAnchoPrintA);
				TextView currentViewAltoPrintA = rootView.findViewById(R.id.ValorAltoPrintA);

				// Print sizes appear as stored, followed by the unit suffix, for example "20.0
				// in.".
				currentViewAnchoPrintA.setText(printWidth + unitSuffix);
				currentViewAltoPrintA.setText(printHeight + unitSuffix);
			}
			
			TextView currentViewTituloCamara = rootView.findViewById(R.id.TituloCamara);
			// Any later change to the title text, such as those made by the camera dialogs and the
			// mode spinner, reloads the label and pixel size from the profile and then recomputes.
			// Code that changes the title must therefore save first.
			currentViewTituloCamara.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) { }

				@Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				@Override
                public void afterTextChanged(Editable s) {
					loadCameraSize();
					refreshValues();
                }
			});
			
			// Tapping the camera row moves the activity's pager to its first page.
			LinearLayout cameraLayout = rootView.findViewById(R.id.Camara);
			cameraLayout.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					ViewPager pager = getActivity().findViewById(R.id.pager);
					pager.setCurrentItem(0);
				}
			});
			
			LinearLayout anchoPixA = rootView.findViewById(R.id.AnchoPixA);
			anchoPixA.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCameraWidthDialog();
				}
			});
			
			LinearLayout altoPixA = rootView.findViewById(R.id.AltoPixA);
			altoPixA.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCameraHeightDialog();
				}
			});
			
			LinearLayout anchoPrintA = rootView.findViewById(R.id.AnchoPrintA);
			anchoPrintA.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPrintWidthDialog();
				}
			});
			
			LinearLayout altoPrintA = rootView.findViewById(R.id.AltoPrintA);
			altoPrintA.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPrintHeightDialog();
				}
			});
			
			LinearLayout dpiView = rootView.findViewById(R.id.DPIView);
			dpiView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDpiDialog();
				}
			});
			
			// Converts the print size into the newly chosen unit instead of keeping the number, so
			// the physical size stays the same: 10 in becomes 25.4 cm, and 25.4 cm becomes 10 in.
			// Camera pixels are untouched, and refreshValues then shows the mode 0 results in the
			// new unit.
			unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					unitIndex = position;
					
					if (position == 0) {
						unitSuffix = " cm.";
						
						// Multiplying by 2.54 converts inches to centimetres; the other branch
						// divides to go back. Each result passes through roundTo2Decimals before
						// it is shown.
						printWidth = TimeUtils.roundTo2Decimals(printWidth * 2.54);
						TextView currentViewAnchoPrintA = getActivity().findViewById(R.id.ValorAnchoPrintA);
						currentViewAnchoPrintA.setText(printWidth + unitSuffix);
						
						printHeight = TimeUtils.roundTo2Decimals(printHeight * 2.54);
						TextView currentViewAltoPrintA = getActivity().findViewById(R.id.ValorAltoPrintA);
						currentViewAltoPrintA.setText(printHeight + unitSuffix);
					} else {
						unitSuffix = " in.";

						printWidth = TimeUtils.roundTo2Decimals(printWidth / 2.54);
						TextView currentViewAnchoPrintA = getActivity().findViewById(R.id.ValorAnchoPrintA);
						currentViewAnchoPrintA.setText(printWidth + unitSuffix);
						
						printHeight = TimeUtils.roundTo2Decimals(printHeight / 2.54);
						TextView currentViewAltoPrintA = getActivity().findViewById(R.id.ValorAltoPrintA);
						currentViewAltoPrintA.setText(printHeight + unitSuffix);
					}
					
					// Saving before recomputing means the profile holds both the converted sizes
					// and the new unit.
					saveSettings();
					refreshValues();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) { }

			});
			// Switching mode turns the current results into the new mode's inputs, so the numbers
			// carry over. Example: 6000 pixels at 300 dpi gives 20 in. Switching away from mode 0
			// sets the print width to 20, which computes back to 6000 pixels.
			modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					modeIndex = position;

					// Every mode switch relabels the camera as custom, since its pixel size may
					// now come from a computed result.
					cameraLabel = getResources().getString(R.string.CamPers);

					if (modeIndex == 0) {
						LinearLayout firstCurrentLayout = rootView.findViewById(R.id.primeralinea);
						firstCurrentLayout.setVisibility(View.VISIBLE);
						LinearLayout secondCurrentLayout = rootView.findViewById(R.id.segundalinea);
						secondCurrentLayout.setVisibility(View.VISIBLE);
						LinearLayout secondCurrentLayoutB = rootView.findViewById(R.id.segundalineaB);
						secondCurrentLayoutB.setVisibility(View.GONE);
						LinearLayout fifthCurrentLayout = rootView.findViewById(R.id.quintalinea);
						fifthCurrentLayout.setVisibility(View.VISIBLE);
						LinearLayout fifthCurrentLayoutB = rootView.findViewById(R.id.quintalineaB);
						fifthCurrentLayoutB.setVisibility(View.GONE);
						
						// These hold the last pixel results, which refreshValues computed while
						// the other mode was active.
						cameraWidthPx = calcWidthPx;
						cameraHeightPx = calcHeightPx;
						
						TextView currentViewValorCamara = rootView.findViewById(R.id.ValorCamara);
						TextView currentViewAnchoPixA = rootView.findViewById(R.id.ValorAnchoPixA);
						TextView currentViewAltoPixA = rootView.findViewById(R.id.ValorAltoPixA);
						currentViewValorCamara.setText(cameraWidthPx + " x " + cameraHeightPx + " pixels");
						currentViewAnchoPixA.setText(cameraWidthPx + " pixels");
						currentViewAltoPixA.setText(cameraHeightPx + " pixels");
					} else {
						LinearLayout firstCurrentLayout = rootView.findViewById(R.id.primeralinea);
						firstCurrentLayout.setVisibility(View.GONE);
						LinearLayout secondCurrentLayout = rootView.findViewById(R.id.segundalinea);
						secondCurrentLayout.setVisibility(View.GONE);
						LinearLayout secondCurrentLayoutB = rootView.findViewById(R.id.segundalineaB);
						secondCurrentLayoutB.setVisibility(View.VISIBLE);
						LinearLayout fifthCurrentLayout = rootView.findViewById(R.id.quintalinea);
						fifthCurrentLayout.setVisibility(View.GONE);
						LinearLayout fifthCurrentLayoutB = rootView.findViewById(R.id.quintalineaB);
						fifthCurrentLayoutB.setVisibility(View.VISIBLE);
						
						// These take the print sizes computed while mode 0 was active, in the
						// current unit.
						printWidth = calcPrintWidth;
						printHeight = calcPrintHeight;
						
						TextView currentViewValorCamara = rootView.findViewById(R.id.ValorCamara);
						TextView currentViewAnchoPrintA = rootView.findViewById(R.id.ValorAnchoPrintA);
						TextView currentViewAltoPrintA = rootView.findViewById(R.id.ValorAltoPrintA);
						currentViewValorCamara.setText(cameraWidthPx + " x " + cameraHeightPx + " pixels");
						currentViewAnchoPrintA.setText(printWidth + unitSuffix);
						currentViewAltoPrintA.setText(printHeight + unitSuffix);
					}
					
					// refreshValues is not called here. Saving first and then setting the title
					// below fires the watcher, which reloads the saved size and recomputes in the
					// new mode.
					saveSettings();

					TextView currentViewTituloCamara = rootView.findViewById(R.id.TituloCamara);
					currentViewTituloCamara.setText(cameraLabel);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) { }

			});

			// Computes the first results from the loaded fields. refreshValues reads views through
			// rootView, which is not attached yet at this point.
			refreshValues();

			return rootView;
		}
	}
