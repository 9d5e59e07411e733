/*
 * Shows a month calendar; tapping a day reads the saved location and time zone, computes that
 * day's moon illumination plus moon and sun rise and set times for the day before, the day itself
 * and the day after, and shows them in a dialog. The tap listener in onCreateView writes the
 * results into the four text fields and then calls showMoonDialog, which reads those fields and
 * picks a phase image from the illumination value. The fields must therefore be filled before the
 * dialog is opened. A night-mode preference makes the dialog tint the phase image red, and a
 * second preference hides the ad banner.
 */
package app.exposure;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.imanoweb.calendarview.CalendarListener;
import com.imanoweb.calendarview.CustomCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment whose state is shared between the calendar listener, which writes it, and
 * showMoonDialog, which reads it.
 */
public class MoonFragment extends Fragment
{
	
	
	View rootView;
	CustomCalendarView calendarView;
	/**
	 * Degrees as stored in preferences; reloaded on every tap and converted to radians before
	 * being passed to MoonRiseSet.
	 */
	Double latitude, longitude;
	boolean summerTime;
	String timeZone;
	/**
	 * 1 when the stored night-mode flag is set, otherwise 0; showMoonDialog tests it to decide
	 * whether to tint the phase image red.
	 */
	int nightMode = 0;
	
	/**
	 * These four strings are filled by the day-tap listener and read by showMoonDialog, so they
	 * hold whatever the most recent successful tap produced.
	 */
	String dateText;
	String coordinatesText;
	String moonInfo;
	String sunInfo;
	int offset;
	
	
	//----------------------------------------
	public void showMoonDialog(Context context, double porciento)
	//----------------------------------------
	{
		
		
			// Builds a borderless dialog for one day, picks one of thirteen phase images from
			// porciento, fills its four text views from the shared fields and shows it.
			final Dialog dialog = new Dialog(context);
			dialog.getWindow();
			// requestWindowFeature has to run before setContentView, because Android rejects
			// window feature requests once content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.a8_modoluna_datos);
			
			Drawable myDrawable = null;
			ImageView mImage = dialog.findViewById(R.id.image);
			// Positive values map to luna1 to luna5 and negative values map to luna7 to luna11, in
			// bands of 20. Values within ±0.29 map to luna0, and 99.6 and above or -99.72 and
			// below map to luna6. For example, 35 selects luna2big, -35 selects luna10big, 99.65
			// selects luna6big and -99.65 selects luna7big. A NaN matches no band and leaves
			// myDrawable null.
			if(porciento >= -0.29 && porciento <= 0.29)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna0big);
				// The filter is cleared before the optional red multiply, so the tint is present
				// only when nightMode is 1. The same pattern repeats in every band below.
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento > 0.29 && porciento <= 20)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna1big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento > 20 && porciento <= 40)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna2big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento > 40 && porciento <= 60)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna3big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento > 60 && porciento <= 80)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna4big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento > 80 && porciento < 99.6)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna5big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento >= 99.6 || porciento <= -99.72)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna6big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento < -80 && porciento > -99.72)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna7big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento < -60 && porciento >= -80)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna8big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento < -40 && porciento >= -60)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna9big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento < -20 && porciento >= -40)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna10big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			else if(porciento < -0.29 && porciento >= -20)
			{
				myDrawable = getResources().getDrawable(R.drawable.luna11big);
				myDrawable.clearColorFilter();
				if (nightMode == 1) {myDrawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);}
			}
			
			
			// keep the layout's image when no phase range matched
			if (myDrawable != null)
			{
				mImage.setImageDrawable(myDrawable);
			}
			// A tap anywhere on the dialog body closes it.
			LinearLayout dialogBody = dialog.findViewById(R.id.dialogoentero);
			dialogBody.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
				}
			});
			
			
			TextView Fecha = dialog.findViewById(R.id.FechaCalculo);
			Fecha.setText(dateText);
			
			TextView Coordenadas = dialog.findViewById(R.id.Coordenadas);
			Coordenadas.setText(coordinatesText);
			
			TextView DescripcionLuna = dialog.findViewById(R.id.descripcionluna);
			DescripcionLuna.setText(moonInfo);
			
			TextView DescripcionSol = dialog.findViewById(R.id.descripcionsol);
			DescripcionSol.setText(sunInfo);
			
			
			dialog.show();
		
		
	}
	
	
	//----------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	//----------------------------------------
	{
		// Inflates the calendar screen, applies the night-mode and ad preferences, shows the
		// current month and installs the day-tap listener that does all calculations.
		rootView = inflater.inflate(R.layout.a8_modoluna_fra_calc, container, false);
		
		// Night mode is read once, when the view is created. If the preference is changed later,
		// the new value takes effect only after the view is created again.
		SharedPreferences prefs = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		boolean modoNocturno = prefs.getBoolean("ModoNocturno", false);
		if (modoNocturno) {nightMode = 1;}
		
		
		// ------- ADS ---------------
		SharedPreferences preferences = prefs;
		// When "feature0" is true the banner is removed; otherwise, including the default of
		// false, an ad request is built and loaded.
		boolean adsVisible = preferences.getBoolean("feature0", false);
		
		com.google.android.gms.ads.AdView mAdView = rootView.findViewById(R.id.adView);
		if (adsVisible == false)
		{
			AdRequest adRequest = null;
			AdRequest.Builder builder = null;
			
			builder = new AdRequest.Builder();
			
			adRequest = builder.build();
			
			mAdView.loadAd(adRequest);
		}
		else
		{
			mAdView.setVisibility(View.GONE);
		}
		
		
		// initialize the calendar
		calendarView = rootView.findViewById(R.id.calendar_view);
		
		// The calendar opens on the current month in the device's default locale.
		Calendar observedMonth = Calendar.getInstance(Locale.getDefault());
		// Weeks in the grid start on Monday.
		calendarView.setFirstDayOfWeek(Calendar.MONDAY);
		// Days belonging to the neighbouring months are not drawn in the grid.
		calendarView.setShowOverflowDate(false);
		calendarView.refreshCalendar(observedMonth);
		
		// adding calendar day click listener
		calendarView.setCalendarListener(new CalendarListener()
		{
			// Runs for each tapped day and computes everything from the stored location. The
			// dialog opens only if every calculation and string build succeeds.
			@Override
			public void onDateSelected(Date date)
			//----------------------------------------
			{
				
				
				String Result1, Result2, Result3;
				String DateString1;
				
				// Single-letter patterns give unpadded numbers, so day 5 formats as "5". With one
				// letter, "y" gives the full year rather than two digits. Each result is parsed
				// straight back into an int.
				SimpleDateFormat sdf1 = new SimpleDateFormat("d");
				SimpleDateFormat sdf2 = new SimpleDateFormat("M");
				SimpleDateFormat sdf3 = new SimpleDateFormat("y");
				
				// Location settings live in a separate "FasesLuna" file. Latitude and longitude
				// default to 0 and the time zone defaults to "Europe/Madrid" when nothing has been
				// saved.
				SharedPreferences preferences = getActivity().getSharedPreferences("FasesLuna", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				
				String PruebaBolean = String.valueOf(preferences.getBoolean("PrimeraVez", true));
				// The coordinates are stored as raw long bits because SharedPreferences has no
				// double getter. The default doubleToLongBits(0) decodes back to 0.0.
				latitude = Double.longBitsToDouble(preferences.getLong("Latitud", Double.doubleToLongBits(0)));;
				longitude = Double.longBitsToDouble(preferences.getLong("Longitud", Double.doubleToLongBits(0)));
				offset = preferences.getInt("Offset", 0);
				summerTime = preferences.getBoolean("Verano", false);
				timeZone = preferences.getString("ZonaHoraria", "Europe/Madrid") ;
				
				Result1="";
				Result2="";
				Result3="";
				DateString1="";
				
				int d = Integer.parseInt(sdf1.format(date));
				int m = Integer.parseInt(sdf2.format(date));
				int y = Integer.parseInt(sdf3.format(date));
				
				
				// dates of the day before and the day after
				Calendar diayesterday = Calendar.getInstance(Locale.getDefault());
				// Calendar.add rolls across month and year boundaries, so the first day of a month
				// yields the last day of the previous month for the rise/set lookup.
				diayesterday.setTime(date); diayesterday.add(java.util.Calendar.DATE,-1);
				int dy1 = Integer.parseInt(sdf1.format(diayesterday.getTime()));
				int my1 = Integer.parseInt(sdf2.format(diayesterday.getTime()));
				int yy1 = Integer.parseInt(sdf3.format(diayesterday.getTime()));
				Calendar diatomorrow = Calendar.getInstance(Locale.getDefault());
				diatomorrow.setTime(date); diatomorrow.add(java.util.Calendar.DATE,1);
				int d2 = Integer.parseInt(sdf1.format(diatomorrow.getTime()));
				int m2 = Integer.parseInt(sdf2.format(diatomorrow.getTime()));
				int y2 = Integer.parseInt(sdf3.format(diatomorrow.getTime()));
				
				
				int LP= 1;
				
				// Calculate Moon phase
				Double JD = LunarCalc.julianDay(y,m,d);
				Double phase1 = LunarCalc.computeMoonPhase(JD, LP, 1);
				
				DateFormat fecha = new SimpleDateFormat("d/M/y");
				DateString1 = fecha.format(date);
				
				try
				{
					
					// Degrees are converted to radians as they are passed in. Three separate
					// objects are needed because each one calculates a single calendar day.
					MoonRiseSet moonriseset = new MoonRiseSet(y,m,d,0,0,1,Math.PI / 180.0 * longitude, Math.PI / 180.0 * latitude);
					moonriseset.calculate();
					
					// obtain objects for "yesterday" and "tomorrow" too
					MoonRiseSet moonriseset_yesterday = new MoonRiseSet(yy1,my1,dy1,0,0,1,Math.PI / 180.0 * longitude, Math.PI / 180.0 * latitude);
					moonriseset_yesterday.calculate();
					MoonRiseSet moonriseset_tomorrow = new MoonRiseSet(y2,m2,d2,0,0,1,Math.PI / 180.0 * longitude, Math.PI / 180.0 * latitude);
					moonriseset_tomorrow.calculate();
					
					// Shows the magnitude rounded to two decimals; for example, -45.678 becomes
					// 4567.8, which rounds to 4568 and then divides to 45.68.
					Result1 = getString(R.string.iluminacion) + " " + String.valueOf(Math.round(Math.abs(phase1)*100.0)/100.0) + "% \n";
					
					String Result1A = getString(R.string.LunaSalida);
					String Result1B = getString(R.string.LunaPuesta);
					
					String Result1C;			// yesterday - rise
					// Each of the six moon lines is added, with its rise or set label, only when
					// the formatted time does not compare equal to the empty literal. The
					// formatYesterday and formatTomorrow calls receive the neighbouring day's
					// number.
					if(moonriseset.formatYesterday(moonriseset_yesterday.rise, timeZone, dy1) == "")
					{
						Result1C = "";
					}
					else
					{
						Result1C = Result1A + " " + moonriseset.formatYesterday(moonriseset_yesterday.rise, timeZone, dy1);
					}
					
					String Result1D;			// today - rise
					if(moonriseset.formatToday(moonriseset.rise, timeZone, d) == "")
					{
						Result1D = "";
					}
					else
					{
						Result1D = Result1A + " " + moonriseset.formatToday(moonriseset.rise, timeZone, d);
					}
					
					String Result1E;			// tomorrow - rise
					if(moonriseset.formatTomorrow(moonriseset_tomorrow.rise, timeZone, d2) == "")
					{
						Result1E = "";
					}
					else
					{
						Result1E = Result1A + " " + moonriseset.formatTomorrow(moonriseset_tomorrow.rise, timeZone, d2);;
					}
					
					String Result1F;			// yesterday - set
					if(moonriseset.formatYesterday(moonriseset_yesterday.set, timeZone, dy1) == "")
					{
						Result1F = "";
					}
					else
					{
						Result1F = Result1B + " " + moonriseset.formatYesterday(moonriseset_yesterday.set, timeZone, dy1);
					}
					
					String Result1G;			// today - set
					if(moonriseset.formatToday(moonriseset.set, timeZone, d) == "")
					{
						Result1G = "";
					}
					else
					{
						Result1G = Result1B + " " + moonriseset.formatToday(moonriseset.set, timeZone, d);
					}
					
					String Result1H;			// tomorrow - set
					if(moonriseset.formatTomorrow(moonriseset_tomorrow.set, timeZone, d2) == "")
					{
						Result1H = "";
					}
					else
					{
						Result1H = Result1B + " " + moonriseset.formatTomorrow(moonriseset_tomorrow.set, timeZone, d2);;
					}
					
					
					// Zero-pads day and month, so day 5 of month 3 becomes "05/03/" followed by
					// the full year.
					dateText = String.format("%02d", d) + "/" + String.format("%02d", m) + "/" + y;
					coordinatesText = getString(R.string.Latitud) + ": " + latitude + " / " + getString(R.string.Longitud) + ": " + longitude;
					// Order is illumination, then rises for yesterday, today and tomorrow, then
					// sets in the same day order.
					moonInfo = Result1 + Result1C + Result1D + Result1E + Result1F + Result1G + Result1H;
					if(moonInfo == "")
					{
						moonInfo = "-";
					}
					
					
					String golden = getString(R.string.goldenhour) + ": ";
					String blue = getString(R.string.bluehour) + ": ";
					// Golden and blue hour reference times for yesterday, today and tomorrow
					String sunrise1 = moonriseset.formatYesterday(moonriseset_yesterday.sunrise, timeZone, dy1);
					String sunrise = moonriseset.formatToday(moonriseset.sunrise, timeZone, d);
					String sunrise2 = moonriseset.formatTomorrow(moonriseset_tomorrow.sunrise, timeZone, d2);
					String sunset1 = moonriseset.formatYesterday(moonriseset_yesterday.sunset, timeZone, dy1);
					String sunset = moonriseset.formatToday(moonriseset.sunset, timeZone, d);
					String sunset2 = moonriseset.formatTomorrow(moonriseset_tomorrow.sunset, timeZone, d2);
					
					
					// A sun block is skipped when its time is empty or equals the no-rise/set
					// marker text. The first sunrise block assigns Result2 instead of appending,
					// so it starts the text. Each block adds the rise label, the time, and golden
					// and blue ranges from shiftClockTime with hour/minute offsets: 0:00 to 0:40
					// for golden and 1:40 to 1:10 for blue.
					if(sunrise1 != "" && sunrise1 != "NO RISE/SET/TRANSIT FOR THIS OBSERVER/DATE")
					{
						String RiseTime = sunrise1;
						Result2 = getString(R.string.LunaSalida)+" ";
						Result2 = Result2 + RiseTime;
						Result2 = Result2 + golden + TimeUtils.shiftClockTime(RiseTime,0,0) + " - " + TimeUtils.shiftClockTime(RiseTime,0,40) + "\n";		// GOLDEN
						Result2 = Result2 + blue + TimeUtils.shiftClockTime(RiseTime,1,40) + " - " + TimeUtils.shiftClockTime(RiseTime,1,10) + "\n";				// AZUL
					}
					
					
					if(sunrise != "" && sunrise != "NO RISE/SET/TRANSIT FOR THIS OBSERVER/DATE")
					{
						String RiseTime = sunrise;
						Result2 = Result2 + getString(R.string.LunaSalida)+" ";
						Result2 = Result2 + RiseTime;
						Result2 = Result2 + golden + TimeUtils.shiftClockTime(RiseTime,0,0) + " - " + TimeUtils.shiftClockTime(RiseTime,0,40) + "\n";		// GOLDEN
						Result2 = Result2 + blue + TimeUtils.shiftClockTime(RiseTime,1,40) + " - " + TimeUtils.shiftClockTime(RiseTime,1,10) + "\n";				// AZUL
						
					}
					
					if(sunrise2 != "" && sunrise2 != "NO RISE/SET/TRANSIT FOR THIS OBSERVER/DATE")
					{
						String RiseTime = sunrise2;
						Result2 = Result2 + getString(R.string.LunaSalida)+" ";
						Result2 = Result2 + RiseTime;
						Result2 = Result2 + golden + TimeUtils.shiftClockTime(RiseTime,0,0) + " - " + TimeUtils.shiftClockTime(RiseTime,0,40) + "\n";		// GOLDEN
						Result2 = Result2 + blue + TimeUtils.shiftClockTime(RiseTime,1,40) + " - " + TimeUtils.shiftClockTime(RiseTime,1,10) + "\n";				// AZUL
						
					}
					
					// Sunset blocks mirror the sunrise ones. The first one assigns Result3, and
					// the ranges use offsets 1:40 to 1:00 for golden and 0:10 to 0:40 for blue.
					if(sunset1 != "" && sunset1 != "NO RISE/SET/TRANSIT FOR THIS OBSERVER/DATE")
					{
						String SetTime = sunset1;
						Result3 = getString(R.string.LunaPuesta)+" ";
						Result3 = Result3 + SetTime;
						Result3 = Result3 + golden + TimeUtils.shiftClockTime(SetTime,1,40) + " - " + TimeUtils.shiftClockTime(SetTime,1,00) + "\n";		// GOLDEN
						Result3 = Result3 + blue + TimeUtils.shiftClockTime(SetTime,0,10) + " - " + TimeUtils.shiftClockTime(SetTime,0,40) + "\n";				// AZUL
						
					}
					
					if(sunset != "" && sunset != "NO RISE/SET/TRANSIT FOR THIS OBSERVER/DATE")
					{
						String SetTime = sunset;
						Result3 = Result3 + getString(R.string.LunaPuesta)+" ";
						Result3 = Result3 + SetTime;
						Result3 = Result3 + golden + TimeUtils.shiftClockTime(SetTime,1,40) + " - " + TimeUtils.shiftClockTime(SetTime,1,00) + "\n";		// GOLDEN
						Result3 = Result3 + blue + TimeUtils.shiftClockTime(SetTime,0,10) + " - " + TimeUtils.shiftClockTime(SetTime,0,40) + "\n";				// AZUL
						
					}
					
					if(sunset2 != "" && sunset2 != "NO RISE/SET/TRANSIT FOR THIS OBSERVER/DATE")
					{
						String SetTime = sunset2;
						Result3 = Result3 + getString(R.string.LunaPuesta)+" ";
						Result3 = Result3 + SetTime;
						Result3 = Result3 + golden + TimeUtils.shiftClockTime(SetTime,1,40) + " - " + TimeUtils.shiftClockTime(SetTime,1,00) + "\n";		// GOLDEN
						Result3 = Result3 + blue + TimeUtils.shiftClockTime(SetTime,0,10) + " - " + TimeUtils.shiftClockTime(SetTime,0,40) + "\n";				// AZUL
							
					}
					
					// All sunrise lines come before all sunset lines. When no day produced a sun
					// time, a dash placeholder is shown.
					sunInfo = Result2 + Result3;
					if(sunInfo.isEmpty()) {sunInfo = "- \n";}
					
					// Called only after dateText, coordinatesText, moonInfo and sunInfo have all
					// been set for this tap, because the dialog reads them immediately.
					showMoonDialog(getActivity(), phase1);
				}
				catch (Exception ex)						// Exception in moon and sun calculations
					//----------------------------------------
				{
					// Any failure in the moon or sun calculations or string building only prints
					// the trace, and no dialog appears for that tap.
					ex.printStackTrace();
				}
			}
			
			// Changing the displayed month triggers no calculation; work happens only when a day
			// is tapped.
			@Override
			public void onMonthChanged(Date date)
			{
			}
			
			
		});
		
		
		return rootView;
	}
	
	
}
