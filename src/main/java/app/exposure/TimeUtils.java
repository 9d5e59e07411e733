/*
 * Static helpers for an exposure tool: a stopwatch dialog and a countdown dialog that share the
 * cronometro layout, plus rounding, time-text formatting, clock-time shifting and keyboard hiding.
 * Each dialog keeps its state in a listener object that wires three buttons when the dialog is
 * shown. As that state changes, the buttons toggle button2 and button3 between visible and gone
 * and relabel button1. The countdown also listens for dismissal, so its CountDownTimer is
 * cancelled together with the dialog. The formatters turn second counts into "h. m. s." text, and
 * one also adds the nearest standard shutter fraction below one second.
 */
package app.exposure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.pelvelia.software.fototool.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * The positive button's listener is empty, so it only closes the dialog; ChronoDialog wires
     * the three timing buttons from the inflated view once the dialog is shown.
     */
    public static void showChronoDialog(Context context){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cronometro,null,false);
        dialog.setView(view);
        dialog.setTitle(R.string.CronoTit2);
        dialog.setPositiveButton(R.string.Cierra, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new ChronoDialog(view));
        alertDialog.show();
    }

    /**
     * seconds is the countdown length; the same layout is reused, and its chronometer1 view
     * receives mm:ss text written by the countdown.
     */
    public static void showTimerDialog(Context context, final Integer seconds){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cronometro,null,false);
        dialog.setView(view);
        dialog.setTitle(R.string.CronoTit2);
        dialog.setPositiveButton(R.string.Cierra, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alertDialog = dialog.create();

        CountdownDialog countdown = new CountdownDialog(seconds, view);
        alertDialog.setOnShowListener(countdown);
        // Closing the dialog stops a running countdown, so no tone sounds after it is gone.
        alertDialog.setOnDismissListener(countdown);
        alertDialog.show();
    }

    /**
     * Stopwatch state shared by its three listeners: state 0 is running, 1 is paused, 2 is not yet
     * started, and pausedAt holds elapsedRealtime at the moment of the pause.
     */
    static class ChronoDialog implements DialogInterface.OnShowListener{
        final View view;
        int state;
        long pausedAt;
        Chronometer chronometer;

        ChronoDialog(View view) {
            this.view = view;
            // With state 2, Stop and Resume do nothing until Start has been pressed once.
            state = 2;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            Button button1 = view.findViewById(R.id.button1);
            button1.setOnClickListener(new StartListener(this));

            Button button2 = view.findViewById(R.id.button2);
            button2.setOnClickListener(new StopListener(this));

            Button button3 = view.findViewById(R.id.button3);
            button3.setOnClickListener(new ResumeListener(this));
        }

        /**
         * Every press starts from zero by setting the base to now, so pressing it while running or
         * paused resets the elapsed time.
         */
        static class StartListener implements View.OnClickListener {
            final ChronoDialog owner;

            StartListener(ChronoDialog owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(View v) {
                owner.chronometer = owner.view.findViewById(R.id.chronometer1);
                owner.chronometer.setBase(SystemClock.elapsedRealtime());
                owner.chronometer.start();
                owner.state = 0;
                Button buttonA = owner.view.findViewById(R.id.button3);
                buttonA.setVisibility(View.GONE);
                Button buttonB = owner.view.findViewById(R.id.button2);
                buttonB.setVisibility(View.VISIBLE);
                Button buttonC = owner.view.findViewById(R.id.button1);
                buttonC.setText(R.string.CronoRest);
            }
        }

        static class StopListener implements View.OnClickListener{
            final ChronoDialog owner;

            StopListener(ChronoDialog owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(View v) {
                // Acts only while running, so pressing Stop before Start or twice in a row is
                // ignored.
                if (owner.state == 0){
                    owner.chronometer = owner.view.findViewById(R.id.chronometer1);
                    owner.pausedAt = SystemClock.elapsedRealtime();
                    owner.chronometer.stop();
                    owner.state = 1;
                    Button buttonA = owner.view.findViewById(R.id.button3);
                    buttonA.setVisibility(View.VISIBLE);
                    Button buttonB = owner.view.findViewById(R.id.button2);
                    buttonB.setVisibility(View.GONE);
                    Button buttonC = owner.view.findViewById(R.id.button1);
                    buttonC.setText(R.string.CronoRest);
                }
            }
        }

        static class ResumeListener implements View.OnClickListener{
            final ChronoDialog owner;

            ResumeListener(ChronoDialog owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(View v) {
                // Acts only when paused, so Resume cannot move the base while the stopwatch runs.
                if (owner.state == 1){
                    owner.chronometer = owner.view.findViewById(R.id.chronometer1);
                    // Moves the base forward by the paused span so it is not counted: with base
                    // 1000, a pause at 5000 and a resume at 8000, the base becomes 4000, and the
                    // elapsed time still reads 4000 ms.
                    owner.chronometer.setBase(owner.chronometer.getBase() + SystemClock.elapsedRealtime() - owner.pausedAt);
                    owner.chronometer.start();
                    owner.state = 0;
                    Button buttonA = owner.view.findViewById(R.id.button3);
                    buttonA.setVisibility(View.GONE);
                    Button buttonB = owner.view.findViewById(R.id.button2);
                    buttonB.setVisibility(View.VISIBLE);
                    Button buttonC = owner.view.findViewById(R.id.button1);
                    buttonC.setText(R.string.CronoRest);
                }
            }
        }
    }

    /**
     * Countdown state: totalMillis is the full length, remainingMillis is the latest tick and the
     * point startTimer starts from, and running tells whether a live timer exists.
     */
    static class CountdownDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
        final View view;
        final Integer seconds;
        long totalMillis;
        long remainingMillis;
        boolean running;
        CountDownTimer timer;

        CountdownDialog(Integer seconds, View view) {
            this.seconds = seconds;
            this.view = view;
            // For example, 90 seconds gives 90000 ms, first shown as 01:30.
            this.totalMillis = seconds * 1000;
            this.remainingMillis = seconds * 1000;
        }

        static class TickTimer extends CountDownTimer {
            final CountdownDialog owner;

            TickTimer(CountdownDialog owner, long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
                this.owner = owner;
            }

            @Override
            public void onFinish() {
                // The last onTick fires before zero is reached, so the display is set to 00:00
                // here.
                String text = String.format(Locale.getDefault(), "%02d:%02d", 0, 0);
                TextView textView = owner.view.findViewById(R.id.chronometer1);
                textView.setText(text);
                owner.running = false;
                final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                toneG.startTone(ToneGenerator.TONE_CDMA_PIP, 500);
                // Released once the 500 ms tone has played.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toneG.release();
                    }
                }, 500);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Storing the remaining time lets a later startTimer continue from this point
                // after a pause.
                owner.remainingMillis = millisUntilFinished;

                // For example, 125400 ms is 125 whole seconds, which gives minute 2 and second 5,
                // shown as 02:05.
                int minutes = (int) (millisUntilFinished / 1000) / 60;
                int seconds = (int) (millisUntilFinished / 1000) % 60;

                String text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                TextView textView = owner.view.findViewById(R.id.chronometer1);
                textView.setText(text);
            }
        }

        /**
         * timer must already exist; every shown caller checks running before calling this.
         */
        final void stopTimer() {
            timer.cancel();
            running = false;
        }

        /**
         * A new CountDownTimer is built on each call, counting down from remainingMillis in 1
         * second ticks.
         */
        public void startTimer() {
            timer = new TickTimer(this, remainingMillis, 1000);
            timer.start();
            running = true;
        }

        public void updateDisplay() {
            // Uses the same mm:ss arithmetic as onTick, but reads the stored remaining time
            // instead of a tick value.
            long remainingMillis = this.remainingMillis;
            int minutes = (int) (remainingMillis / 1000) / 60;
            int seconds = (int) (remainingMillis / 1000) % 60;
            String text = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            TextView textView = this.view.findViewById(R.id.chronometer1);
            textView.setText(text);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (running) {
                stopTimer();
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            updateDisplay();  // display full time initially

            Button button1 = view.findViewById(R.id.button1);
            button1.setOnClickListener(new ToggleListener(this));

            Button button2 = view.findViewById(R.id.button2);
            button2.setOnClickListener(new PauseListener(this));

            Button button3 = view.findViewById(R.id.button3);
            button3.setOnClickListener(new ResetListener(this));
        }

        /**
         * Both branches reset remainingMillis to the full length, so this button always starts
         * over; when a timer is running it is cancelled first, so two timers never tick at once.
         */
        static class ToggleListener implements View.OnClickListener{
            final CountdownDialog owner;

            ToggleListener(CountdownDialog owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(View v) {
                if (owner.running) { // restart from the full time if it's running
                    owner.remainingMillis = owner.totalMillis;
                    owner.stopTimer();
                    owner.startTimer();
                } else { //  start timer - if it's not already running
                    owner.remainingMillis = owner.totalMillis;
                    owner.startTimer();
                    Button button3 = owner.view.findViewById(R.id.button3);
                    button3.setVisibility(View.GONE);
                    Button button2 = owner.view.findViewById(R.id.button2);
                    button2.setVisibility(View.VISIBLE);
                    Button button1 = owner.view.findViewById(R.id.button1);
                    button1.setText(R.string.CronoRest);
                }
            }
        }

            /**
             * Pausing keeps remainingMillis from the last tick; button3, shown here, then starts a
             * timer from that value.
             */
            static class PauseListener implements View.OnClickListener{
                final CountdownDialog owner;

                PauseListener(CountdownDialog owner) {
                    this.owner = owner;
                }

                @Override
                public void onClick(View v) {
                    if (owner.running) { // stop timer if it's running
                        owner.stopTimer();
                        Button button3 = owner.view.findViewById(R.id.button3);
                        button3.setVisibility(View.VISIBLE);
                        Button button2 = owner.view.findViewById(R.id.button2);
                        button2.setVisibility(View.GONE);
                        Button button1 = owner.view.findViewById(R.id.button1);
                        button1.setText(R.string.CronoRest);
                    }
                }
            }

    /**
     * Starts a new timer from the stored remainingMillis, so a countdown paused at 00:42 continues
     * from 00:42; in the shown code only PauseListener makes button3 visible.
     */
    static class ResetListener implements View.OnClickListener{
        final CountdownDialog owner;

        ResetListener(CountdownDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            boolean running = owner.running;
            owner.startTimer();
            Button button3 = owner.view.findViewById(R.id.button3);
            button3.setVisibility(View.GONE);
            Button button2 = owner.view.findViewById(R.id.button2);
            button2.setVisibility(View.VISIBLE);
            Button button1 = owner.view.findViewById(R.id.button1);
            button1.setText(R.string.CronoRest);
        }
    }

    }

    /**
     * Scales, rounds half up with Math.round and scales back: 2.71828 gives 2718.28, then 2718,
     * then 2.718.
     */
    public static double roundTo3Decimals(Double number) {
        return (double)Math.round(number * 1000d) / 1000d;
    }

    /**
     * For example, 2.66 gives 26.6, which rounds to 27 and returns 2.7.
     */
    public static double roundTo1Decimal(Double number) {
        return (double)Math.round(number * 10d) / 10d;
    }

    /**
     * For example, 23.456 gives 2345.6, which rounds to 2346 and returns 23.46.
     */
    public static double roundTo2Decimals(Double number) {
        return (double)Math.round(number * 100d) / 100d;
    }

    /**
     * For example, 0.123456 gives 1234.56, which rounds to 1235 and returns 0.1235.
     */
    public static double roundTo4Decimals(Double number) {
        return (double)Math.round(number * 10000d) / 10000d;
    }

    /**
     * Returns the value with up to three decimals and " s. ", followed below one second by the
     * nearest standard shutter fraction in parentheses. Each branch chooses between the stop at
     * its lower bound and the next longer stop by distance, and a tie goes to the shorter stop:
     * 0.3 is 0.05 above 1/4 and 0.2 below 1/2, so it gives (1/4).
     */
    public static String formatSecondsFraction(Double seconds){
        DecimalFormat format = new DecimalFormat("#.###");
        String plainString = format.format(seconds) + " s. ";
        format.format(seconds);
        String fraction = "";

        // From 60 seconds on, the decimal text is replaced by hours, minutes and seconds of the
        // whole part: 3725.6 gives "1 h. 2 m. 5 s. ".
        if(seconds >= 60){
            int Hours = seconds.intValue() / 3600;
            int Minutes = seconds.intValue() % 3600 / 60;
            int Seconds = seconds.intValue() % 60;
            plainString = Integer.toString(Hours) + " h. " + Minutes + " m. " + Seconds + " s. ";
            fraction = "";
        }else if(seconds >= 1){
            // whole seconds need no shutter fraction
        }else if (seconds >= 0.5){
            // For example, 0.8 is 0.2 short of 1 and 0.3 above 0.5, so it gives (1).
            if((1-seconds) < seconds-0.5){
                fraction = "(1)";
            }else{
                fraction = "(1/2)";
            }
        }else if(seconds >= 0.25){
            if((0.5-seconds) < seconds-0.25){
                fraction = "(1/2)";
            }else{
                fraction = "(1/4)";
            }
        }else if(seconds >= 0.125){
            if((0.25-seconds) < seconds-0.125){
                fraction = "(1/4)";
            }else{
                fraction = "(1/8)";
            }
        }else if(seconds >= 0.06666666666666667){
            if((0.125-seconds) < seconds-0.06666666666666667){
                fraction = "(1/8)";
            }else{
                fraction = "(1/15)";
            }
        }else if(seconds >= 0.03333333333333333){
            if((0.06666666666666667-seconds) < seconds-0.03333333333333333){
                fraction = "(1/15)";
            }else{
                fraction = "(1/30)";
            }
        }else if(seconds >= 0.016666666666666666){
            if((0.03333333333333333-seconds) < seconds-0.016666666666666666){
                fraction = "(1/30)";
            }else{
                fraction = "(1/60)";
            }
        }else if(seconds >= 0.008){
            if((0.016666666666666666-seconds) < seconds-0.008){
                fraction = "(1/60)";
            }else{
                fraction = "(1/125)";
            }
        }else if(seconds >= 0.004){
            if((0.008-seconds) < seconds-0.004){
                fraction = "(1/125)";
            }else{
                fraction = "(1/250)";
            }
        }else if(seconds >= 0.002){
            if((0.004-seconds) < seconds-0.002){
                fraction = "(1/250)";
            }else{
                fraction = "(1/500)";
            }
        }else if(seconds >= 0.001){
            if((0.002-seconds) < seconds-0.001){
                fraction = "(1/500)";
            }else{
                fraction = "(1/1000)";
            }
        }else if(seconds >= 0.0005){
            if((0.001-seconds) < seconds-0.0005){
                fraction = "(1/1000)";
            }else{
                fraction = "(1/2000)";
            }
        }else if(seconds >= 0.00025){
            if((0.0005-seconds) < seconds-0.00025){
                fraction = "(1/2000)";
            }else{
                fraction = "(1/4000)";
            }
        }else{
            // Values below the 1/4000 bound, including zero and negatives, get the suffix "0".
            fraction = "0";
        }
        String total = plainString + fraction;
        return total;
    }

    /**
     * All three units are always shown: 3725 gives 1 hour, 125 % 60 = 2 minutes... precisely 3725
     * / 3600 = 1, 3725 % 3600 / 60 = 2 and 3725 % 60 = 5, so "1 h. 2 m. 5 s. ".
     */
    public static String formatHms(Integer totalSeconds){
        int Hours = totalSeconds / 3600;
        int Minutes = totalSeconds % 3600 / 60;
        int Seconds = totalSeconds % 60;
        String total = Integer.toString(Hours) + " h. " + Minutes + " m. " + Seconds + " s. ";
        return total;
    }

    /**
     * Leading zero units are left out: 45 gives "45 s.", 125 gives "2 m. 5 s.", and 3725 gives "1
     * h. 2 m. 5 s. ", the only form with a trailing space.
     */
    public static String formatDuration(Integer totalSeconds) {
        int hours;
        int minutes;
        int seconds;

        hours = totalSeconds / 3600;
        minutes = totalSeconds % 3600 / 60;
        seconds = totalSeconds % 60;

        if (hours == 0) {
            if(minutes == 0){
                return seconds + " s.";
            }else {
                return minutes + " m. " + seconds + " s.";
            }
        } else {
            return hours + " h. " + minutes + " m. " + seconds + " s. ";
        }
    }

    /**
     * hour24 must be "H:M" with numeric parts. A string without a colon throws
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException. subtract 0
     * adds shiftMinutes minutes, and any other value subtracts them.
     */
    public static String shiftClockTime(String hour24, int subtract, int shiftMinutes) {
        String[] parts = hour24.split(":");
        int hour = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);

        if (subtract == 0) {
            // Adding carries whole hours: "10:50" plus 25 gives 75 minutes, so hour 11 and minute
            // 15.
            int totalMinutes = minutes + shiftMinutes;
            hour += totalMinutes / 60;
            minutes = totalMinutes % 60;
        } else {
            minutes -= shiftMinutes;
            if (minutes < 0) {
                // Borrows hours when the subtraction goes below zero. For example, "00:10" minus
                // 25 gives -15, which borrows 1 hour, sets minute 45, and wraps to "23:45"; -60
                // borrows exactly 1 hour and leaves minute 0.
                int borrowHours = (-minutes + 59) / 60;
                // For a deficit of 75, this borrows (75 + 59) / 60 = 2 hours and sets the minute
                // to (60 - 15) % 60 = 45.
                minutes = (60 - (-minutes) % 60) % 60;
                hour -= borrowHours;
            }
        }

        // wrap into 0..23, also when the shift goes back past midnight
        hour = (hour % 24 + 24) % 24;
        // %02d pads single digits, so hour 1 and minute 5 become "01:05".
        return String.format("%02d:%02d", hour, minutes);
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing when no view in the activity has focus, because the window token comes from
        // the focused view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
