/*
 * Lets the user pick a camera and its sensor size. A ListView shows rows from
 * CameraDatabaseHelper.searchCameras, filtered by the text typed into a search field, and a
 * "Missing" row opens a dialog for a custom width and height in millimetres. Either path stores
 * the choice through the helper, writes the name and e.g. "36.0x24.0 mm." into the host activity's
 * TituloCamara and ValorCamara views, and moves the ViewPager to page 1. The helper and list
 * cursor are created in onCreateView and released in onDestroyView.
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

public class CameraListFragment extends Fragment {

    /**
     * Opened in onCreateView and closed in onDestroyView. The filter provider queries through it,
     * so it must stay open while the view exists.
     */
    private CameraDatabaseHelper cameraDb;
    private SimpleCursorAdapter cameraAdapter;
    View rootView;

    /**
     * Receives the text of the row's Secuencia view, which is bound to the _id column. A new
     * helper is created on each call.
     */
    private void saveLastCamera(String id) {
        CameraDatabaseHelper db = new CameraDatabaseHelper(getActivity());
        db.assignCameraSequence(id);
    }

    /**
     * Takes the camera name with width and height in millimetres, as passed by both the list and
     * the custom-size dialog.
     */
    private void saveCamera(String camara, double anchosensor, double altosensor) {
        CameraDatabaseHelper db = new CameraDatabaseHelper(getActivity());
        db.actualizarPerfil2(camara, anchosensor, altosensor);
    }

    public void showCustomSizeDialog() {

        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = factory.inflate(R.layout.camara_personalizada, null, false);
        final EditText anchopersonal = v.findViewById(R.id.AnchoSen);
        final EditText altopersonal = v.findViewById(R.id.AltoSen);

        // The positive button gets an empty handler here, and the real one is attached in onShow.
        // A builder handler would dismiss the dialog on every click; replacing the button's
        // listener lets an invalid entry keep the dialog open.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v).setTitle(R.string.TamPermm)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        InputMethodManager immc = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        immc.hideSoftInputFromWindow(anchopersonal.getWindowToken(), 0);
                        dialog.cancel();
                    }
                }).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty string or a lone "." is rejected before Double.parseDouble,
                        // which would throw a NumberFormatException on either.
                        if (anchopersonal.getText().toString().equals("") || anchopersonal.getText().toString().equals("."))
                        {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        }
                        else if (altopersonal.getText().toString().equals("") || altopersonal.getText().toString().equals("."))
                        {
                            Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            double anchomm = Double.parseDouble(anchopersonal.getText().toString());
                            double altomm= Double.parseDouble(altopersonal.getText().toString());

                            // Accepted sizes lie in (0, 300] mm on both sides. Example: 36 x 24
                            // passes, while 0 or 300.5 shows the invalid-value toast and leaves
                            // the dialog open.
                            if (anchomm<=0 || anchomm>300 || altomm<=0 || altomm>300){
                                Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                            } else {

                                // The values returned by TimeUtils.roundTo2Decimals are the ones
                                // toasted, saved and written to the labels, so all three agree.
                                Double anchoRedondeado = TimeUtils.roundTo2Decimals(anchomm);
                                Double altoRedondeado = TimeUtils.roundTo2Decimals(altomm);

                                Toast.makeText(getActivity(), getString(R.string.TamSen) + anchoRedondeado.toString() + " x " + altoRedondeado.toString(), Toast.LENGTH_SHORT).show();
                                TextView MiTituloCamara = getActivity().findViewById(R.id.TituloCamara);
                                TextView MiValorCamara = getActivity().findViewById(R.id.ValorCamara);
                                String MiAncho;
                                MiAncho = anchoRedondeado.toString();

                                String MiAlto = null;
                                MiAlto = altoRedondeado.toString();
                                // A custom size is saved under the localised CamPers name, and
                                // saveLastCamera is not called on this path.
                                saveCamera(getString(R.string.CamPers), anchoRedondeado, altoRedondeado);

                                MiValorCamara.setText(MiAncho + "x" + MiAlto + " mm.");
                                MiTituloCamara.setText(R.string.CamPers);
                                ViewPager viewPager = getActivity().findViewById(R.id.pager);
                                viewPager.setCurrentItem(1);

                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(anchopersonal.getWindowToken(), 0);
                                // The keyboard is hidden before dismissing, as the cancel button
                                // also does, because it was forced open when the dialog appeared.
                                dialog.dismiss();
                            }

                        }
                    }
                });
            }
        });

        dialog.show();
        anchopersonal.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until a hideSoftInputFromWindow call, which only the
        // cancel path and a successful OK make.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.a10_modobokeh_fra_camaras, container, false);

        cameraDb = new CameraDatabaseHelper(getActivity());

        // The first list shows the cursor that searchCameras returns for a null constraint. The
        // filter provider below calls the same method with the typed text.
        Cursor cameraCursor = cameraDb.searchCameras(null);

        // Columns map to views by position: _id to Secuencia, nombrecamara to Camara, anchosensor
        // to Ancho and altosensor to Alto. CursorAdapter also requires the cursor to contain an
        // _id column.
        String[] from = new String[]{"_id", "nombrecamara", "anchosensor", "altosensor"};
        int[] to = new int[]{R.id.Secuencia, R.id.Camara, R.id.Ancho, R.id.Alto};

        cameraAdapter = new SimpleCursorAdapter(getActivity(), R.layout.lista_camaras, cameraCursor, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        ListView cameraListView = rootView.findViewById(R.id.listacam);
        cameraListView.setAdapter(cameraAdapter);
        cameraListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        EditText myFilter = rootView.findViewById(R.id.Buscabusca);

        myFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                ((SimpleCursorAdapter) ((ListView) rootView.findViewById(R.id.listacam)).getAdapter()).getFilter().filter(s.toString());
            }
        });

        cameraAdapter.setFilterQueryProvider( new FilterQueryProvider() {
                    public Cursor runQuery(CharSequence constraint) {return cameraDb.searchCameras(constraint);}
                });

        cameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen values are read back from the row's TextViews, so they are exactly
                // the strings the adapter bound. Ancho and Alto must parse as doubles for the
                // parseDouble calls below.
                TextView MiAnchoSen = view.findViewById(R.id.Ancho);
                TextView MiAltoSen = view.findViewById(R.id.Alto);
                TextView MiNombreSen = view.findViewById(R.id.Camara);
                TextView MiSecuencia = view.findViewById(R.id.Secuencia);

                String MiAnchoSenbis = MiAnchoSen.getText().toString();
                String MiAltoSenbis = MiAltoSen.getText().toString();
                String MiNombreSenbis = MiNombreSen.getText().toString();

                String MiSecuenciabis = MiSecuencia.getText().toString();

                TextView MiTituloCamara = getActivity().findViewById(R.id.TituloCamara);
                TextView MiValorCamara = getActivity().findViewById(R.id.ValorCamara);

                // Stores the row's _id text before the camera itself is saved.
                saveLastCamera(MiSecuenciabis);

                ListView cameraList = getActivity().findViewById(R.id.listacam);
                // Scrolls the list back to its first row.
                cameraList.setSelection(0);
                saveCamera(MiNombreSenbis, Double.parseDouble(MiAnchoSen.getText().toString()), Double.parseDouble(MiAltoSen.getText().toString()));

                MiTituloCamara.setText(MiNombreSenbis);
                MiValorCamara.setText(MiAnchoSen.getText().toString() + "x" + MiAltoSen.getText().toString() + " mm.");

                EditText search = rootView.findViewById(R.id.Buscabusca);
                // Clearing the search fires afterTextChanged, which filters with an empty string
                // and refreshes the list through searchCameras.
                search.setText("");

                ViewPager viewPager = getActivity().findViewById(R.id.pager);
                // Both this path and the custom-size path end by switching the pager to page 1.
                viewPager.setCurrentItem(1);

            }
        });

        LinearLayout missingRow = rootView.findViewById(R.id.Missing);
        missingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomSizeDialog();
            }
        });

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list's cursor and the helper are opened again in onCreateView.
        cameraAdapter.changeCursor(null);
        // The adapter releases its cursor above before the helper that produced it is closed.
        cameraDb.close();
    }

}
