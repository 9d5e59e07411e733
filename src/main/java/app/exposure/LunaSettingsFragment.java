/*
 * Lets the user set the latitude, longitude and time zone used by the moon-phase screens, all
 * stored in the "FasesLuna" preferences. On creation it writes defaults on the first run, then
 * reads the stored values back into the fields and the zone spinner. Coordinates come either from
 * validated input dialogs or from the last known network location. saveLocation reads the two text
 * fields together with the zone fields that the spinner keeps current, writes them, and moves the
 * pager back to page 0. An ad banner is shown unless the "feature0" flag is set.
 */
package app.exposure;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.TimeZone;

public class LunaSettingsFragment extends Fragment {
	
	private LocationManager locationManager = null;
	private LocationListener locationListener = null;
	Location location;
	private ProgressBar progressBar = null;
	private Boolean locating=false;	
	View rootView;
	Double Latitud;
	Double Longitud;
	
	/**
	 * Offset and Verano are loaded in onCreateView, but saveLocation does not write them, so only
	 * the first-run defaults ever reach the preferences.
	 */
	int Offset;
	Boolean Verano;
	String ZonaHoraria;
	int ZonaHorariaID;


	/**
	 * Checks only the GPS provider setting, while the location button then reads the network
	 * provider's last known fix.
	 */
	private boolean isGpsEnabled()  {
		
		if (Settings.Secure.isLocationProviderEnabled(getActivity().getBaseContext().getContentResolver(), LocationManager.GPS_PROVIDER)) 
			return true;
		
		else 
			return false;
		
	} 
	
	/**
	 * Reads the coordinates back from the two text fields. The fields only ever receive
	 * Double.toString output, whether from the dialogs, the location button or onCreateView, so
	 * Double.parseDouble gets text it can read.
	 */
	private void saveLocation(){		

		SharedPreferences spr = getActivity().getSharedPreferences("FasesLuna",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spr.edit();

		//Leer datos introducidos en los campos y guardar en _dbl las variables
		TextView lat = rootView.findViewById(R.id.ValorLatitud);
		String lat_str = lat.getText().toString();
		double latitud_dbl = Double.parseDouble(lat_str);				   

		TextView lon = rootView.findViewById(R.id.ValorLong);
		String long_str = lon.getText().toString();
		double longitud_dbl = Double.parseDouble(long_str);     

		// SharedPreferences has no double type, so each coordinate is stored as its raw long bits,
		// which keeps the full precision; onCreateView decodes them with longBitsToDouble.
		edit.putLong("Longitud", Double.doubleToRawLongBits(longitud_dbl));
		edit.putLong("Latitud", Double.doubleToRawLongBits(latitud_dbl));	
		// ZonaHoraria and ZonaHorariaID are the values that the spinner listener last set, or the
		// ones loaded in onCreateView if the spinner was never changed.
		edit.putString("ZonaHoraria", ZonaHoraria);
		edit.putInt("ZonaHorariaID", ZonaHorariaID);		
		edit.commit();
		
		// After saving, the pager goes back to page 0, so both the save button and a successful
		// location lookup leave this page.
		ViewPager pager = getActivity().findViewById(R.id.pager);
		pager.setCurrentItem(0);

		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(getActivity(), getString(R.string.DatosGrabados) , duration);
		toast.show();


	}
	
	
	
	
	/**
	 * Asks for a latitude in a dialog, checks it and writes it to the latitude field only; nothing
	 * is stored until saveLocation runs.
	 */
	public void showLatitudeDialog () {        
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialogo_decimalsigno,null,false);
		final EditText input = layout.findViewById(R.id.ValorPersonalizado);
		
		// The positive button gets an empty listener here; its real handler is set in onShow.
		final AlertDialog alertDialog =  new AlertDialog.Builder(getActivity()).setView(layout)
				.setTitle(R.string.LunaIntroduceLatitud)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					} })                        

				.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {   

						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);      
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

						dialog.cancel();  
					}
				}).create();

		// AlertDialog closes itself when a builder button is pressed. Replacing the button's
		// View.OnClickListener once the dialog is showing keeps it open on bad input, and only the
		// valid path calls dismiss.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override                    
					public void onClick(View view) {
						
						// Empty text and a lone "." are turned away before parsing; any other text
						// that does not parse, such as "-", is caught just below.
						if (input.getText().toString().equals("") || input.getText().toString().equals("."))

							Toast.makeText(
									getActivity(),  
									R.string.ValorInvalido, Toast.LENGTH_SHORT).show();

						else {
							
							double answerN;
							try {
								answerN = Double.parseDouble( input.getText().toString());
							} catch (NumberFormatException e) {
								Toast.makeText(
										getActivity(),  
										R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
								return;
							}

							// The range is inclusive: -90 and 90 are accepted, 90.5 is turned away
							// and the dialog stays open.
							if (answerN<-90 || answerN>90) {

								Toast.makeText(
										getActivity(),  
										R.string.ValorInvalido, Toast.LENGTH_SHORT).show();             }

							else {
								// The field shows the value returned by TimeUtils.roundTo4Decimals
								// rather than the raw input.
								Double dValue_dbl = TimeUtils.roundTo4Decimals(answerN);
								TextView lat = rootView.findViewById(R.id.ValorLatitud);

								lat.setText(Double.toString(dValue_dbl));
								
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);      
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

								alertDialog.dismiss();
							}
						}
					}

				});
                
            }
        });
		// The dialog is shown first, then the input gets focus and the soft keyboard is forced
		// open; the cancel and accept paths hide it again.
		alertDialog.show();   
		
		input.requestFocus();        
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		
	}

	
	
	
	/**
	 * Same flow as showLatitudeDialog, but for longitude, with the range -180 to 180, writing to
	 * the longitude field.
	 */
	public void showLongitudeDialog () {         
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialogo_decimalsigno,null,false);
		final EditText input = layout.findViewById(R.id.ValorPersonalizado);
		
		final AlertDialog alertDialog =  new AlertDialog.Builder(getActivity()).setView(layout)
				.setTitle(R.string.LunaIntroduceLongitud)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					} })                        

				.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {    
						
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);      
						imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
						
						dialog.cancel();  
					}
				}).create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override                    
					public void onClick(View view) {

						if (input.getText().toString().equals("") || input.getText().toString().equals("."))

							Toast.makeText(
									getActivity(),  
									R.string.ValorInvalido, Toast.LENGTH_SHORT).show();

						else {
							double answerN;
							try {
								answerN = Double.parseDouble( input.getText().toString());
							} catch (NumberFormatException e) {
								Toast.makeText(
										getActivity(),  
										R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
								return;
							}

							// Inclusive bounds: -180 and 180 pass, and 180.1 gives the
							// invalid-value toast while the dialog stays open.
							if (answerN<-180 || answerN>180)

								Toast.makeText(
										getActivity(),  
										R.string.ValorInvalido, Toast.LENGTH_SHORT).show();

							else {
								Double dValue_dbl = TimeUtils.roundTo4Decimals(answerN);
								TextView lon = rootView.findViewById(R.id.ValorLong);

								lon.setText(Double.toString(dValue_dbl));
								
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);      
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

								alertDialog.dismiss();
							}
						}
					}

				});
            }
        });
		alertDialog.show();     
		
		input.requestFocus();        
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);        

	}

	
	
	
	
	/**
	 * Always uses the string resources for title and message, and its positive button opens the
	 * general system settings screen.
	 */
	protected void showGpsOffDialog(String title, String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.LocalGPSOFF)
		.setCancelable(false)
		.setTitle(R.string.LocalGPSStatus)
		.setPositiveButton(R.string.LocalAjustes,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent callGPSSettingIntent = new Intent(
						android.provider.Settings.ACTION_SETTINGS);
				startActivity(callGPSSettingIntent);
				dialog.cancel();
			}
		});
		builder.setNegativeButton(R.string.Cancelar,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		LinearLayout layout;
		// The view is kept in rootView because saveLocation and the dialogs look up the coordinate
		// fields through it later.
		rootView = inflater.inflate(
				R.layout.a8_modolunafra_parametros, container, false);

		progressBar = rootView.findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);

		
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		Button locationButton = rootView.findViewById(R.id.BotonLocation);
		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With GPS off, the user is sent to the settings dialog and no lookup runs.
				if (isGpsEnabled()) {

					progressBar.setVisibility(View.VISIBLE);

					// Permissions are requested only when neither fine nor coarse is granted; in
					// that case both requests are made, with request codes 11 and 12, and no
					// lookup is done on this click.
					if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 11);
						}
						if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
						}
					} else {
						// Reads the cached network fix without waiting for a new one, so the
						// result can be null when no fix is cached.
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}

					// location is a field, so the value from an earlier successful click is still
					// there when this click did not read it.
					if (location != null)
					{              	
						double dblathere = location.getLatitude();
						double dbllonhere = location.getLongitude();         
                        
						//Redondeo:
						double dblathere_dbl = TimeUtils.roundTo4Decimals(dblathere); 
						double dbllonhere_dbl = TimeUtils.roundTo4Decimals(dbllonhere);
                                    
						TextView lat = rootView.findViewById(R.id.ValorLatitud);
						TextView lon = rootView.findViewById(R.id.ValorLong);
                           
						//Conversiones a String para pintar
						String dblathere_dbl_String = Double.toString(dblathere_dbl);
						String dbllonhere_dbl_String = Double.toString(dbllonhere_dbl);
                           
						lat.setText(dblathere_dbl_String);
						lon.setText(dbllonhere_dbl_String);               
                           
                     
						//**STOP
						progressBar.setVisibility(View.GONE);

						// A found location is saved at once, which also shows the saved toast and
						// switches the pager to page 0.
						saveLocation();

					} else {
						int duration = Toast.LENGTH_SHORT;
						Toast toast = Toast.makeText(getActivity(), R.string.LocalNoDisponible , duration);
						toast.show();
						//**STOP
						progressBar.setVisibility(View.GONE); 
					}

				} else {
					showGpsOffDialog("Gps Status!!", "Your GPS is: OFF");

				}

			}
		});

		
		//Banner de Admob
		boolean rated = getActivity().getSharedPreferences("apprater", getActivity().MODE_PRIVATE)
				.getBoolean("feature0", false);
                
        
		// The banner loads only when the "feature0" flag in "apprater" is false; otherwise it is
		// hidden.
		if (rated==false){
                
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView mAdViewTAb = (AdView) rootView.findViewById(R.id.adView);
			mAdViewTAb.loadAd(adRequest);

		} else {
			AdView mAdViewTAb = (AdView) rootView.findViewById(R.id.adView);
			mAdViewTAb.setVisibility(View.GONE);
		}

		
		//Recuperar posición anterior, si hubiera
		SharedPreferences spr = getActivity().getSharedPreferences("FasesLuna",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spr.edit();

		//Valores para el caso de los "default"
		double default_latitud = 40.5;
		double default_longitud = -3.5;
		int default_offset = 0;
		boolean default_daylight = true;

		//Valores de SharedPreferences (si ya estaba guardado)
		boolean primera_vez = spr.getBoolean("PrimeraVez", true);

		// On the first run the defaults are written and the "PrimeraVez" flag is set to false, so
		// later runs keep what the user saved. The values are then read back just below, whether
		// or not this branch ran.
		if (primera_vez==true) {

			Latitud = default_latitud;
			Longitud = default_longitud;
			Offset = default_offset;
			Verano = default_daylight;

			edit.putLong("Latitud", Double.doubleToRawLongBits(Latitud));
			edit.putLong("Longitud", Double.doubleToRawLongBits(Longitud));
			edit.putInt("Offset", Offset);
			edit.putBoolean("Verano", Verano);
			//Si era la primera vez, pondremos el flag a FALSE:
			edit.putBoolean("PrimeraVez", false);
			edit.putString("ZonaHoraria", "Europe/Madrid");
			edit.putInt("ZonaHorariaID", 443);

			edit.commit();

		}

		// The fallbacks here (0.0 and false) only apply if a key is missing, because the first-run
		// branch writes every key read here.
		Longitud = Double.longBitsToDouble(spr.getLong("Longitud",Double.doubleToLongBits(0)));
		Latitud = Double.longBitsToDouble(spr.getLong("Latitud",Double.doubleToLongBits(0)));
		Offset = spr.getInt("Offset", 0);
		Verano = spr.getBoolean("Verano", false);
		ZonaHoraria = spr.getString("ZonaHoraria", "Europe/Madrid");
		ZonaHorariaID = spr.getInt("ZonaHorariaID", 443);


		TextView lat = rootView.findViewById(R.id.ValorLatitud);
		TextView lon = rootView.findViewById(R.id.ValorLong);   

		//Conversiones a String para pintar
		String dblathere_dbl_String = Double.toString(Latitud);
		String dbllonhere_dbl_String = Double.toString(Longitud);    

		lat.setText(dblathere_dbl_String);
		lon.setText(dbllonhere_dbl_String);
		
		
		
		//---------------------------------Zonas horarias--------------------------------------//   

		String[] timezones = TimeZone.getAvailableIDs();
		String[] timezonesoriginal = TimeZone.getAvailableIDs();

		// Each entry becomes "ID (UTC±h)", using whole hours of the raw offset with integer
		// division toward zero. For example, 19800000 ms (5.5 h) gives "UTC+5", -12600000 ms gives
		// "UTC-3", and -1800000 ms gives 0 and stays "UTC". The offset ignores daylight saving.
		for (int i=0; i<timezones.length; i++) {
			
			TimeZone t = TimeZone.getTimeZone(timezones[i]);			
			String strUTC = "";

			if (t.getRawOffset() / 3600000 > 0) strUTC = "UTC+" + t.getRawOffset() / 3600000 ;
			else strUTC = "UTC";

			// This check overrides the else branch above for negative hours; the minus sign comes
			// from concatenating the negative int.
			if (t.getRawOffset() / 3600000 < 0) strUTC = "UTC" + t.getRawOffset() / 3600000 ;
			
			timezones[i] = timezones[i] + " ("+strUTC+")";
		}

        Spinner spinnerzonas = rootView.findViewById(R.id.spinnerZonas);

        // Spinner positions line up with timezonesoriginal because both arrays come from
        // getAvailableIDs in the same order and only the labels were changed.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, timezones);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerzonas.setAdapter(adapter);        

        // The stored zone ID is looked up in the list, so the same zone shows even when
        // getAvailableIDs returns another list than the one ZonaHorariaID was counted in.
        spinnerzonas.setSelection(java.util.Arrays.asList(timezonesoriginal).indexOf(ZonaHoraria));
        
        spinnerzonas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a zone only updates the fields in memory; it reaches the preferences
				// when saveLocation runs.
				ZonaHorariaID = position;
				ZonaHoraria = timezonesoriginal[position];
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});


		// The layout variable is reused: first it gets the longitude row's click handler, then the
		// latitude row's.
		layout = rootView.findViewById(R.id.LayoutLong);
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showLongitudeDialog();
			}

		});

		layout = rootView.findViewById(R.id.LayoutLat);
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showLatitudeDialog();
			}

		});

		// Saving writes the coordinates that are currently shown along with the selected zone.
		Button saveButton = rootView.findViewById(R.id.Botoncillo);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				saveLocation();
			}
		});

		
		return rootView;
	}


}
