/*
 * Timelapse calculator: of three linked quantities (the interval between photos, the length of the
 * final video and the length of the recorded event) the user enters two, and the third is derived
 * together with the photo count and the total storage. The spinner picks which quantity is derived
 * and relabels three display rows, and clicking a row opens the matching time dialog. Each dialog
 * writes one seconds field and its formatted text into the fragment, then calls updateSummary,
 * which reads the same fields. Because all values live in the fields, switching mode keeps what
 * was entered. The FPS and photo-size dialogs feed the same calculation, and a banner ad is shown
 * unless a stored purchase flag hides it.
 */
package app.exposure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelvelia.software.fototool.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class TimelapseCalcFragment extends Fragment {
    View rootView;

    /**
     * Frames per second of the final video (2 to 120 through its dialog) and the size of one photo
     * in MB (1 to 100); they multiply into the photo count and the storage total.
     */
    int fps, sizeMb;
    /**
     * Spinner position: 0 derives the photo interval, 1 the video length and 2 the event length;
     * updateSummary and the row click handlers branch on it.
     */
    int modeIndex;
    /**
     * Durations in whole seconds, set either by the time dialogs or by updateSummary when that
     * quantity is the derived one.
     */
    int photoTimeSeconds;
    int videoDurationSeconds;
    int eventDurationSeconds;
    /**
     * Formatted copies of the three durations, kept so that a mode switch can put the last value
     * back in whichever row now shows it.
     */
    String photoTimeText;
    String videoDurationText;
    String eventDurationText;

    /**
     * Defaults are 15 fps and 16 MB, with every duration zero, so the first summary reads 0 photos
     * and 0 MB.
     */
    public TimelapseCalcFragment() {
        this.fps = 15;
        this.sizeMb = 16;
        this.modeIndex = 0;
        this.photoTimeSeconds = 0;
        this.videoDurationSeconds = 0;
        this.eventDurationSeconds = 0;
        this.photoTimeText = "0 h. 0 m. 0 s.";
        this.videoDurationText = "0 h. 0 m. 0 s.";
        this.eventDurationText = "0 h. 0 m. 0 s.";
    }

    /**
     * Recomputes the derived quantity for the current mode and writes it to the third row, then
     * shows the photo count and the storage total; every input dialog and every mode switch ends
     * by calling it.
     */
    private void updateSummary() {
        int photoCount;
        TextView photosValue = getActivity().findViewById(R.id.ValorFotos);

        if (modeIndex == 0) {
            // calculating photo time from video and event duration
            photoCount = (videoDurationSeconds * fps);
            // Integer division truncates: 10 s of video at 15 fps is 150 photos, and a 3600 s
            // event then gives a 24 s interval, while an event shorter than 150 s gives 0. The
            // zero check avoids dividing by zero before a video length is set.
            photoTimeSeconds = photoCount == 0 ? 0 : (eventDurationSeconds / photoCount);
            photoTimeText = TimeUtils.formatHms(photoTimeSeconds);
            ((TextView) getActivity().findViewById(R.id.hor3)).setText(photoTimeText);
            photosValue.setText(Integer.toString(photoCount));
        } else if (modeIndex == 1) {
            // calculating video duration from photo time and event duration
            photoCount = photoTimeSeconds == 0 ? 0 : (eventDurationSeconds / photoTimeSeconds);
            // A zero interval yields zero photos instead of a division by zero. Example: a 3600 s
            // event at 5 s per photo is 720 photos, which at 15 fps makes 48 s of video; any
            // remainder frame count is dropped.
            videoDurationSeconds = photoCount / fps;
            videoDurationText = TimeUtils.formatHms(videoDurationSeconds);
            ((TextView) getActivity().findViewById(R.id.hor3)).setText(videoDurationText);
            photosValue.setText(Integer.toString(photoCount));
        } else if (modeIndex == 2) {
            // calculating event duration from photo time and video duration
            photoCount = (fps * videoDurationSeconds);
            // Example: 5 s per photo and 10 s of video at 15 fps give 150 photos, so the event
            // lasts 750 s.
            eventDurationSeconds = (photoTimeSeconds * photoCount);
            eventDurationText = TimeUtils.formatHms(eventDurationSeconds);
            ((TextView) getActivity().findViewById(R.id.hor3)).setText(eventDurationText);
            photosValue.setText(Integer.toString(photoCount));
        } else {
            // Any other spinner position leaves the rows as they are and reports zero storage.
            photoCount = 0;
        }

        // photos size
        TextView tamFotos = getActivity().findViewById(R.id.ValorTotalSize);
        // Storage is photo count times photo size, e.g. 150 photos at 16 MB is 2400 MB.
        int totalMb = photoCount * sizeMb;

        Double gbFotos = (totalMb / 1024.0);
        String stringGb = new DecimalFormat("#.##").format(gbFotos);
        // Above 1024 MB the total is shown in GB with at most two decimals, e.g. 2400 MB gives
        // "2.34 GB."; 1024 MB and below stay in MB.
        tamFotos.setText(totalMb > 1024 ? stringGb + " GB." : Integer.toString(totalMb) + " MB.");
    }

    /**
     * Asks for a custom frame rate. The dialog is built with an empty OK handler, and the real
     * handler is attached to the positive button once the dialog shows, so an invalid entry only
     * shows a toast and leaves the dialog open instead of closing it.
     */
    public void showFpsDialog() {
        LayoutInflater inflaterFPS = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vistaFPS = inflaterFPS.inflate(R.layout.fps_personalizado, null,false);
        final EditText fpsInput = vistaFPS.findViewById(R.id.FPSPersonalizado);
        AlertDialog.Builder builderFPS = new AlertDialog.Builder(getActivity())
            .setView(vistaFPS)
            .setTitle(R.string.FPSPersonalizado)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {}
            })
            .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(fpsInput.getWindowToken(), 0);
                    dialog.cancel();
                }
            });

        final AlertDialog dialog = builderFPS.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Text that is no int (empty, ".", a decimal or too many digits) is
                        // rejected first. The accepted range is 2 to 120 fps.
                        try {
                            Integer.parseInt(fpsInput.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Text that parsed above is checked against the range here; a value of 1
                        // or less, or above 120, gets the same toast.
                        if (fpsInput.getText().toString().equals("") || fpsInput.getText().toString().equals(".")
                            || Integer.parseInt(fpsInput.getText().toString()) <= 1 || Integer.parseInt(fpsInput.getText().toString()) > 120) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            int fpsValue = Integer.parseInt(fpsInput.getText().toString());
                            ((TextView) TimelapseCalcFragment.this.getActivity().findViewById(R.id.ValorFPS)).setText(Integer.toString(fpsValue));
                            // On acceptance the rate is stored after being displayed, the summary
                            // is recomputed with it, and the keyboard is hidden before the dialog
                            // is dismissed.
                            fps = fpsValue;
                            updateSummary();
                            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            keyboard.hideSoftInputFromWindow(fpsInput.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        // After the dialog shows, the input takes focus and the keyboard is forced open so typing
        // can start at once; Cancel and a successful OK both hide it again.
        dialog.show();
        fpsInput.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Same pattern as the FPS dialog, for the size of one photo; the value is shown with an "MB."
     * suffix and scales the storage total in updateSummary.
     */
    public void showSizeDialog() {
        LayoutInflater inflaterSize = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vistaSize = inflaterSize.inflate(R.layout.tamfoto_personalizado, null,false);
        final EditText sizeInput = vistaSize.findViewById(R.id.TamFotoPersonalizado);
        AlertDialog.Builder builderSize = new AlertDialog.Builder(getActivity())
            .setView(vistaSize)
            .setTitle(R.string.TamanoFoto)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {}
            })
            .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(sizeInput.getWindowToken(), 0);
                    dialog.cancel();
                }
            });

        final AlertDialog dialog = builderSize.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The accepted range is 1 to 100 MB per photo.
                        // A decimal or a number too long for an int does not parse: invalid-value toast.
                        try {
                            Integer.parseInt(sizeInput.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A 0 or a negative number parses above but fails the lower bound here.
                        if (sizeInput.getText().toString().equals("") || sizeInput.getText().toString().equals(".")
                            || Integer.parseInt(sizeInput.getText().toString()) < 1 || Integer.parseInt(sizeInput.getText().toString()) > 100) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            int sizePhoto = Integer.parseInt(sizeInput.getText().toString());
                            ((TextView) TimelapseCalcFragment.this.getActivity().findViewById(R.id.ValorSize)).setText(Integer.toString(sizePhoto) + " MB.");
                            sizeMb = sizePhoto;
                            updateSummary();
                            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            keyboard.hideSoftInputFromWindow(sizeInput.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
        sizeInput.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Asks for the event length in hours, minutes and seconds through the shared time layout; the
     * total becomes an input for modes 0 and 1.
     */
    public void showEventDurationDialog() {
        LayoutInflater inflaterEvent = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vistaEvent = inflaterEvent.inflate(R.layout.tiempo_personalizado, null,false);
        final EditText hoursInput = vistaEvent.findViewById(R.id.Hora1);
        final EditText minutesInput = vistaEvent.findViewById(R.id.Min1);
        final EditText secondsInput = vistaEvent.findViewById(R.id.Sec1);
        AlertDialog.Builder builderEvent = new AlertDialog.Builder(getActivity())
            .setView(vistaEvent)
            .setTitle(R.string.EventoDuracion)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {}
            })
            .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(hoursInput.getWindowToken(), 0);
                    dialog.cancel();
                }
            });

        final AlertDialog dialog = builderEvent.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty field counts as 0, so only the parts needed have to be filled
                        // in.
                        int hour = hoursInput.getText().toString().equals("") ? 0 : Integer.parseInt(hoursInput.getText().toString());
                        int min = minutesInput.getText().toString().equals("") ? 0 : Integer.parseInt(minutesInput.getText().toString());
                        int sec = secondsInput.getText().toString().equals("") ? 0 : Integer.parseInt(secondsInput.getText().toString());

                        // All-zero and negative parts are refused; minutes or seconds above 59 are
                        // accepted and fold into the total.
                        if ((hour == 0 && min == 0 && sec == 0) || hour < 0 || min < 0 || sec < 0) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            // Example: 1 h 2 m 3 s gives 3723 s; 0 h 90 m 0 s gives 5400 s.
                            int timeInSeconds = (hour * 3600 + min * 60 + sec);
                            String timeText = TimeUtils.formatHms(timeInSeconds);
                            eventDurationSeconds = timeInSeconds;

                            // Only modes 0 and 1 show the event length as an input, in the second
                            // row; in mode 2 it is the derived value, which updateSummary writes
                            // to the third row.
                            if (modeIndex == 0 || modeIndex == 1) {
                                ((TextView)getActivity().findViewById(R.id.hor2)).setText(timeText);
                                eventDurationText = timeText;
                            }

                            updateSummary();
                            InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            keyboard.hideSoftInputFromWindow(hoursInput.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
        hoursInput.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Asks for the interval between photos. It is opened from the first row in modes 1 and 2,
     * where that row always shows the interval, so the first row is written without a mode check.
     */
    public void showPhotoTimeDialog() {
        LayoutInflater inflaterPhoto = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vistaPhoto = inflaterPhoto.inflate(R.layout.tiempo_personalizado, null,false);
        final EditText hoursInput = vistaPhoto.findViewById(R.id.Hora1);
        final EditText minutesInput = vistaPhoto.findViewById(R.id.Min1);
        final EditText secondsInput = vistaPhoto.findViewById(R.id.Sec1);
        AlertDialog.Builder builderPhoto = new AlertDialog.Builder(getActivity())
            .setView(vistaPhoto)
            .setTitle(R.string.TiempoFoto)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {}
            })
            .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(hoursInput.getWindowToken(), 0);
                    dialog.cancel();
                }
            });

        final AlertDialog dialog = builderPhoto.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int hour = hoursInput.getText().toString().equals("") ? 0 : Integer.parseInt(hoursInput.getText().toString());
                        int min = minutesInput.getText().toString().equals("") ? 0 : Integer.parseInt(minutesInput.getText().toString());
                        int sec = secondsInput.getText().toString().equals("") ? 0 : Integer.parseInt(secondsInput.getText().toString());

                        if ((hour == 0 && min == 0 && sec == 0) || hour < 0 || min < 0 || sec < 0) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            int timeInSeconds = (hour * 3600 + min * 60 + sec);
                            String timeText = TimeUtils.formatHms(timeInSeconds);
                            photoTimeSeconds = timeInSeconds;

                            ((TextView)getActivity().findViewById(R.id.hor1)).setText(timeText);
                            photoTimeText = timeText;

                            updateSummary();
                            InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            keyboard.hideSoftInputFromWindow(hoursInput.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
        hoursInput.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Asks for the video length, which sits in the first row in mode 0 and in the second row in
     * mode 2; in mode 1 it is derived, so no row is written here and updateSummary overwrites the
     * stored seconds.
     */
    public void showVideoDurationDialog() {
        LayoutInflater inflaterVideo = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View vistaVideo = inflaterVideo.inflate(R.layout.tiempo_personalizado, null,false);
        final EditText hoursInput = vistaVideo.findViewById(R.id.Hora1);
        final EditText minutesInput = vistaVideo.findViewById(R.id.Min1);
        final EditText secondsInput = vistaVideo.findViewById(R.id.Sec1);
        AlertDialog.Builder builderVideo = new AlertDialog.Builder(getActivity())
            .setView(vistaVideo)
            .setTitle(R.string.VideoDuracion)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {}
            })
            .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(hoursInput.getWindowToken(), 0);
                    dialog.cancel();
                }
            });

        final AlertDialog dialog = builderVideo.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int hour = hoursInput.getText().toString().equals("") ? 0 : Integer.parseInt(hoursInput.getText().toString());
                        int min = minutesInput.getText().toString().equals("") ? 0 : Integer.parseInt(minutesInput.getText().toString());
                        int sec = secondsInput.getText().toString().equals("") ? 0 : Integer.parseInt(secondsInput.getText().toString());

                        if ((hour == 0 && min == 0 && sec == 0) || hour < 0 || min < 0 || sec < 0) {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        } else {
                            int timeInSeconds = (hour * 3600 + min * 60 + sec);
                            String timeText = TimeUtils.formatHms(timeInSeconds);
                            videoDurationSeconds = timeInSeconds;

                            if (modeIndex == 0) {
                                ((TextView)getActivity().findViewById(R.id.hor1)).setText(timeText);
                                videoDurationText = timeText;
                            } else if (modeIndex == 2) {
                                ((TextView)getActivity().findViewById(R.id.hor2)).setText(timeText);
                                videoDurationText = timeText;
                            }

                            updateSummary();
                            InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            keyboard.hideSoftInputFromWindow(hoursInput.getWindowToken(), 0);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
        hoursInput.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Inflates the calculator, shows or hides the banner ad, fills the FPS and size rows from the
     * fields, and wires the spinner and the row click handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a7_modotimelapse_fra_calc, container, false);

        SharedPreferences prefs_app = getActivity().getSharedPreferences("apprater", 0);
        // A true "feature0" flag in the "apprater" preferences hides the ad view; otherwise an ad
        // request is made.
        boolean premiumCargado = prefs_app.getBoolean("feature0", false);

        if (!premiumCargado) {
            ((AdView)rootView.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        } else {
            ((AdView)rootView.findViewById(R.id.adView)).setVisibility(View.GONE);
        }

        // FPS
        ((TextView) rootView.findViewById(R.id.ValorFPS)).setText(Integer.toString(fps));

        // photo size
        ((TextView) rootView.findViewById(R.id.ValorSize)).setText(Integer.toString(sizeMb) + " MB.");

        // calculation type
        Spinner spinner = rootView.findViewById(R.id.SpinnerCalcular);
        // Spinner entries come from the TipoCalculo array, whose order must match the mode numbers
        // 0, 1 and 2 used throughout the fragment.
        ArrayAdapter<CharSequence> spinAdapter = new ArrayAdapter<CharSequence>(getActivity(), R.layout.spinner_grisoscuro_drop, getResources().getStringArray(R.array.TipoCalculo));
        spinner.setAdapter(spinAdapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The mode is stored first so that updateSummary at the end computes for the new
                // mode.
                modeIndex = position;
                String field1 = null, field2 = null, field3 = null;

                // Views are looked up through the activity, so the fragment's layout must already
                // be attached when a selection fires.
                TextView texto1 = getActivity().findViewById(R.id.Texto1);
                TextView texto2 = getActivity().findViewById(R.id.Texto2);
                TextView texto3 = getActivity().findViewById(R.id.Texto3);
                TextView hora1 = getActivity().findViewById(R.id.hor1);
                TextView hora2 = getActivity().findViewById(R.id.hor2);
                TextView hora3 = getActivity().findViewById(R.id.hor3);

                // Each mode puts its two inputs in rows 1 and 2 and its derived value in row 3,
                // restoring the texts kept in the fields; e.g. an interval entered in mode 1
                // reappears in row 1 after switching to mode 2.
                if (position == 0) {
                    field1 = getString(R.string.VideoDuracion) + ": ";
                    field2 = getString(R.string.EventoDuracion) + ": ";
                    field3 = getString(R.string.TiempoFoto) + ": ";

                    hora1.setText(videoDurationText);
                    hora2.setText(eventDurationText);
                    hora3.setText(photoTimeText);
                }  else if (position == 1) {
                    field1 = getString(R.string.TiempoFoto) + ": ";
                    field2 = getString(R.string.EventoDuracion) + ": ";
                    field3 = getString(R.string.VideoDuracion) + ": ";

                    hora1.setText(photoTimeText);
                    hora2.setText(eventDurationText);
                    hora3.setText(videoDurationText);
                } else if (position ==2) {
                    field1 = getString(R.string.TiempoFoto) + ": ";
                    field2 = getString(R.string.VideoDuracion) + ": ";
                    field3 = getString(R.string.EventoDuracion) + ": ";

                    hora1.setText(photoTimeText);
                    hora2.setText(videoDurationText);
                    hora3.setText(eventDurationText);
                }

                // labels are only changed for the known calculation types
                if (field1 != null) {
                    texto1.setText(field1);
                    texto2.setText(field2);
                    texto3.setText(field3);
                }

                // Recomputes so that row 3 and the totals match the new mode at once; this
                // replaces the cached text of the newly derived quantity.
                updateSummary();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // set FPS button listener
        rootView.findViewById(R.id.LayoutFPS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFpsDialog();
            }
        });

        // set photo size button listener
        rootView.findViewById(R.id.LayoutFotosTot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSizeDialog();
            }
        });

        // set first value button listener
        rootView.findViewById(R.id.lineavalores1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 1 opens the dialog for what the current mode shows there: video length in
                // mode 0, photo interval in modes 1 and 2.
                if (modeIndex == 0) {
                    showVideoDurationDialog();
                } else if (modeIndex == 1 || modeIndex == 2) {
                    showPhotoTimeDialog();
                }
            }
        });

        // set second value button listener
        rootView.findViewById(R.id.lineavalores2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 2 holds the event length in modes 0 and 1 and the video length in mode 2.
                if (modeIndex == 0 || modeIndex == 1) {
                    showEventDurationDialog();
                } else if (modeIndex ==2) {
                    showVideoDurationDialog();
                }
            }
        });

        return rootView;
    }
}
