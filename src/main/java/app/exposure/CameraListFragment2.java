/*
 * Shows a searchable list of cameras from CameraDatabaseHelper and lets the user either pick a row
 * or type a custom sensor size. Either path saves a name and a width and height in mm through
 * actualizarPerfil1. It then writes them into the host activity's TituloCamara and ValorCamara
 * views and moves the activity's ViewPager to page 1. onCreateView opens the helper and a first
 * cursor, and binds that cursor to a SimpleCursorAdapter whose filter reruns searchCameras with
 * the typed text. onDestroyView detaches the cursor and closes the helper. The handlers look up
 * views in the host activity by id, so that activity's layout must contain them.
 */
package app.exposure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvelia.software.fototool.R;

public class CameraListFragment2 extends Fragment {

    /**
     * Opened in onCreateView and closed in onDestroyView; the filter provider queries through it,
     * so it has to stay open for as long as the list is shown.
     */
    private CameraDatabaseHelper database;
    /**
     * Bound to the list view; filtering swaps its cursor, and onDestroyView sets it to null.
     */
    private SimpleCursorAdapter adapter;
    /**
     * Kept so the search watcher and the row click can reach the list and the search box after
     * onCreateView returns.
     */
    View rootView;

    /**
     * Passes the row's _id, read back as text from the Secuencia column, to assignCameraSequence
     * through a helper instance of its own rather than the field.
     */
    private void saveLastCamera(String id) {
        CameraDatabaseHelper database = new CameraDatabaseHelper(getActivity());
        database.assignCameraSequence(id);
    }

    /**
     * Both the list click and the custom dialog end here, each handing over the name and the two
     * sensor sides in mm.
     */
    private void saveCamera(String name, double widthMm, double heightMm) {
        CameraDatabaseHelper database = new CameraDatabaseHelper(getActivity());
        database.actualizarPerfil1(name, widthMm, heightMm);
    }

    /**
     * Builds the custom sensor dialog; the positive button's handler is replaced in onShow, so an
     * invalid entry shows a toast and leaves the dialog open instead of letting AlertDialog
     * dismiss it.
     */
    public void showCustomCameraDialog(){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.camara_personalizada,null,false);
        final EditText widthInput = view.findViewById(R.id.AnchoSen);
        final EditText heightInput = view.findViewById(R.id.AltoSen);

        final AlertDialog.Builder dialogBuild = new AlertDialog.Builder(getActivity());
        dialogBuild.setView(view);
        dialogBuild.setTitle(R.string.TamPermm);

        // This empty listener only makes the button appear; the handler that validates and saves
        // is attached once the dialog is shown.
        dialogBuild.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        dialogBuild.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Hides the soft keyboard opened at show time before cancelling.
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.hideSoftInputFromWindow(widthInput.getWindowToken(), 0);
                dialog.cancel();
            }
        });

        final AlertDialog alert = dialogBuild.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button yes = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean wantToCloseDialog = false;

                        // Empty text and a lone dot are turned away before Double.parseDouble is
                        // reached.
                        if (!widthInput.getText().toString().equals("") && !widthInput.getText().toString().equals(".") && !heightInput.getText().toString().equals("") && !heightInput.getText().toString().equals(".")) {
                            double anchoSensor = Double.parseDouble(widthInput.getText().toString());
                            double altoSensor = Double.parseDouble(heightInput.getText().toString());
                            // Each side must be above 0 and at most 300 mm: 36 x 24 passes, while
                            // 0 or 301 shows the invalid-value toast and keeps the dialog open.
                            if (anchoSensor <= 0 || anchoSensor > 300 || altoSensor <= 0 || altoSensor > 300) {
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            } else {
                                // Both sides are rounded to two decimals before being shown and
                                // saved, so 23.456 becomes 23.46.
                                Double AnchoSensor = TimeUtils.roundTo2Decimals(anchoSensor);
                                Double AltoSensor = TimeUtils.roundTo2Decimals(altoSensor);
                                Toast.makeText(getActivity(), getString(R.string.TamSen) + AnchoSensor.toString() + " x " + AltoSensor.toString(), Toast.LENGTH_SHORT).show();
                                TextView nombreCamara = getActivity().findViewById(R.id.TituloCamara);
                                TextView tamanoSensor = getActivity().findViewById(R.id.ValorCamara);
                                String nombre = getString(R.string.CamPers);
                                // Saved under the custom-camera label string instead of a typed
                                // name.
                                saveCamera(nombre, AnchoSensor, AltoSensor);
                                tamanoSensor.setText(AnchoSensor.toString() + "x" + AltoSensor.toString() + " mm.");
                                nombreCamara.setText(R.string.CamPers);
                                ViewPager viewPager = getActivity().findViewById(R.id.pager);
                                viewPager.setCurrentItem(1);
                                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imgr.hideSoftInputFromWindow(widthInput.getWindowToken(), 0);
                                wantToCloseDialog = true;
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        }

                        // The dialog closes only on the valid path; every rejected entry leaves it
                        // open for another try.
                        if(wantToCloseDialog){
                            alert.dismiss();
                        }
                    }
                });
            }
        });

        alert.show();
        // Focuses the width field and forces the soft keyboard open as soon as the dialog appears.
        widthInput.requestFocus();
        InputMethodManager imeManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a3_mododof_fra_camaras, container, false);



        database = new CameraDatabaseHelper(getActivity());
        // The first cursor is fetched with a null search text.
        Cursor cursor = database.searchCameras(null);

        // These names must match the columns of the cursor returned by searchCameras, and
        // CursorAdapter also needs the _id column; each column feeds the view id at the same
        // position in to.
        String[] from = new String[] {"_id", "nombrecamara", "anchosensor", "altosensor"};
        int[] to = new int[] { R.id.Secuencia,R.id.Camara,R.id.Ancho, R.id.Alto };

        adapter = new SimpleCursorAdapter(getActivity(), R.layout.lista_camaras, cursor, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);



        ListView listViewCameras = rootView.findViewById(R.id.listacam);
        listViewCameras.setAdapter(adapter);
        listViewCameras.setOverScrollMode(View.OVER_SCROLL_NEVER);

        EditText search = rootView.findViewById(R.id.Buscabusca);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering goes through the adapter's Filter, which calls the FilterQueryProvider
                // below off the UI thread and swaps in the returned cursor.
                ListView listView = rootView.findViewById(R.id.listacam);
                SimpleCursorAdapter cameraAdapter = (SimpleCursorAdapter) listView.getAdapter();
                cameraAdapter.getFilter().filter(s.toString());
            }
        });

        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence charSequence) {
                // Every filter pass opens a new cursor for the typed text; changeCursor closes the
                // one it replaces.
                return database.searchCameras(charSequence);
            }
        });



        listViewCameras.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Values are read back from the clicked row's bound TextViews rather than the
                // cursor, so width and height are parsed from their displayed text.
                TextView anchoView = view.findViewById(R.id.Ancho);
                TextView altoView = view.findViewById(R.id.Alto);
                TextView camaraView = view.findViewById(R.id.Camara);
                TextView secuenciaView = view.findViewById(R.id.Secuencia);
                String anchoText = anchoView.getText().toString();
                String altoText = altoView.getText().toString();
                String camaraText = camaraView.getText().toString();
                String idText = secuenciaView.getText().toString();

                TextView nombreCamara = getActivity().findViewById(R.id.TituloCamara);
                TextView tamanoSensor = getActivity().findViewById(R.id.ValorCamara);
                String nombre = camaraText;

                // Records the picked row's _id before the profile itself is saved.
                saveLastCamera(idText);

                // Scrolls the list back to its first row for the next time the page is shown.
                ListView cameraList = getActivity().findViewById(R.id.listacam);
                cameraList.setSelection(0);

                // Text that is not a number would throw NumberFormatException here.
                saveCamera(nombre, Double.parseDouble(anchoView.getText().toString()), Double.parseDouble(altoView.getText().toString()));
                nombreCamara.setText(nombre);
                tamanoSensor.setText(anchoView.getText().toString() + "x" + altoView.getText().toString() + " mm.");

                // Clearing the box fires afterTextChanged, which runs the filter again with empty
                // text.
                EditText search = rootView.findViewById(R.id.Buscabusca);
                search.setText("");

                ViewPager viewPager = getActivity().findViewById(R.id.pager);
                viewPager.setCurrentItem(1);
            }
        });

        // The Missing row opens the custom sensor dialog.
        LinearLayout buttonMissing = rootView.findViewById(R.id.Missing);
        buttonMissing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomCameraDialog();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list's cursor and the helper are opened again in onCreateView.
        adapter.changeCursor(null);
        // changeCursor(null) above has already closed the list's cursor before the helper is
        // closed here.
        database.close();
    }

    }
