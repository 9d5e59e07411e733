/*
 * Lists cameras with their pixel sizes from CameraDatabaseHelper, filters them by the search text
 * and saves a chosen or custom pixel size into the star profile. A row tap or an accepted custom
 * value is written to the database first and then copied into the title and pixel views found
 * through the activity, whose text change makes the calculator page reload from the database,
 * before the pager moves to page 1. The adapter's cursor and the baseDatos helper are opened in
 * onCreateView and released in onDestroyView.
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

public class CameraListFragment3 extends Fragment {
    View rootView;
    /**
     * Opened in onCreateView and closed in onDestroyView; the filter provider queries through it,
     * so it must stay open while the list is shown.
     */
    private CameraDatabaseHelper baseDatos;
    /**
     * Adapter over the camera cursor; its cursor is replaced by each filter run and cleared in
     * onDestroyView.
     */
    private SimpleCursorAdapter adaptador;


    /**
     * Passes the row's sequence text to assignCameraSequence through a new helper instance.
     */
    private void saveLastCamera(String id)
    {
        CameraDatabaseHelper baseDeDatos;
        baseDeDatos = new CameraDatabaseHelper(getActivity());

        baseDeDatos.assignCameraSequence(id);
    }

    /**
     * Stores the pixel size under the given camera name with updateStarPixelSize; callers run it
     * before changing the title view, so the reload triggered there sees the new value.
     */
    private void saveCamera(String name, double pix){

        CameraDatabaseHelper baseDeDatos;
        baseDeDatos = new CameraDatabaseHelper(getActivity());
        baseDeDatos.updateStarPixelSize(name, pix);

    }



    /**
     * Custom pixel size dialog accepting values above 1 and up to 15, using the same OK-button
     * override as the calculator's dialogs so that invalid input keeps it open.
     */
    public void showPixelSizeDialog()
    {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.camara_personalizadapixel, null, false);
        final EditText input = v.findViewById(R.id.AnchoSen);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())

                .setView(v)
                .setTitle(R.string.TamPerum)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                })
                .setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        dialog.cancel();
                    }
                });
        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                     @Override
                                     public void onShow(DialogInterface dialogInterface)
                                     {

                                         Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                         b.setOnClickListener(new View.OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View view)
                                             {
                                                 double pm;
                                                 Double value=0.0;
                                                 // Text equal to "" or "." is rejected before any
                                                 // parse; for example, 1 is rejected because it must
                                                 // be above 1, and 15 is accepted.
                                                 if(input.getText().toString().equals("") || input.getText().toString().equals(".") ||  (Double.parseDouble(input.getText().toString()) <= 1) || (Double.parseDouble(input.getText().toString()) > 15) )
                                                 {
                                                     Toast.makeText(getActivity(), R.string.ValorInvalido, Toast.LENGTH_SHORT).show();
                                                 }
                                                 else
                                                 {
                                                     pm = Double.parseDouble(input.getText().toString());
                                                     value=TimeUtils.roundTo2Decimals(pm);
                                                     Toast.makeText(getActivity(), getString(R.string.TamPix) + value.toString()+" µm.", Toast.LENGTH_SHORT).show();
                                                     TextView nc = getActivity().findViewById(R.id.TituloCamara);

                                                     TextView pc = getActivity().findViewById(R.id.ValorCamara);

                                                     // The profile is saved under the localized CamPers
                                                     // string, the same text that is then put in the
                                                     // title view.
                                                     saveCamera(getString(R.string.CamPers), value);
                                                     pc.setText(value + " µm.");
                                                     // Set after pc and after saveCamera, because this
                                                     // title change is what the calculator page watches
                                                     // in order to reload.
                                                     nc.setText(R.string.CamPers);
                                                     ViewPager vp = getActivity().findViewById(R.id.pager);
                                                     vp.setCurrentItem(1);
                                                     InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                     imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                                     dialog.dismiss();
                                                 }

                                             }
                                         });
                                     }
                                 });

                dialog.show();
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {

                rootView = inflater.inflate(R.layout.a5_modostar_fra_camaras, container, false);
                ListView lista;

                baseDatos = new CameraDatabaseHelper(getActivity());
                // A null constraint gives the starting list; the filter provider below reuses
                // filterCameras with the typed text.
                Cursor cursor = baseDatos.filterCameras(null);


                // Each row binds the _id, nombrecamara and tamanopixel columns to the Secuencia,
                // Camara and Diametro views, which the click handler later reads back.
                adaptador = new SimpleCursorAdapter
                        (
                                getActivity(),
                                R.layout.lista_camaraspixels,
                                cursor,
                                new String[]{"_id", "nombrecamara", "tamanopixel"},
                                new int[]{R.id.Secuencia, R.id.Camara, R.id.Diametro},
                                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

                // Obtener referencia del ListView
                lista = rootView.findViewById(R.id.listacam);
                // Asignar adaptador al ListView
                lista.setAdapter(adaptador);
                lista.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

                EditText filtro = rootView.findViewById(R.id.Buscabusca);


                filtro.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        ListView lst = rootView.findViewById(R.id.listacam);

                        SimpleCursorAdapter adapter = (SimpleCursorAdapter) lst.getAdapter();
                        // The filter runs the FilterQueryProvider's query on a worker thread and
                        // swaps the new cursor into the adapter when it finishes.
                        adapter.getFilter().filter(s.toString());

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                });

                adaptador.setFilterQueryProvider(new FilterQueryProvider()
                {
                    @Override
                    public Cursor runQuery(CharSequence constraint)
                    {
                        return baseDatos.filterCameras(constraint);
                    }
                });



                lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Values are read back from the row's text views, so the pixel text must
                        // parse as a double for saveCamera.
                        TextView pc = view.findViewById(R.id.Diametro);
                        TextView nc = view.findViewById(R.id.Camara);

                        TextView ic = view.findViewById(R.id.Secuencia);
                        String ind = pc.getText().toString();
                        String name = nc.getText().toString();
                        // Only the sequence text is passed to saveLastCamera.
                        ind = ic.getText().toString();
                        TextView camnombre = getActivity().findViewById(R.id.TituloCamara);

                        TextView campixel = getActivity().findViewById(R.id.ValorCamara);

                        saveLastCamera(ind);

                        ListView list = getActivity().findViewById(R.id.listacam);
                        // Scrolls the list back to its top before the search text is cleared.
                        list.setSelection(0);
                        // The database is updated before camnombre.setText so the calculator's
                        // watcher on that view reads the new pixel size.
                        saveCamera(name, Double.parseDouble(pc.getText().toString()));
                        camnombre.setText(name);
                        campixel.setText(pc.getText().toString() + " µm.");

                        EditText filtro = rootView.findViewById(R.id.Buscabusca);
                        // Clearing the search text fires the watcher above with an empty string,
                        // which filters the list again for the next visit.
                        filtro.setText("");
                        ViewPager vp = getActivity().findViewById(R.id.pager);
                        // Moves the pager to page 1 only after the choice has been saved and
                        // shown.
                        vp.setCurrentItem(1);


                    }
                });

                LinearLayout camperso = rootView.findViewById(R.id.Missing);
                camperso.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showPixelSizeDialog();

                    }
                });



                return rootView;
            }

            @Override
            public void onDestroyView() {
                super.onDestroyView();
                // The list's cursor and the helper are opened again in onCreateView.
                adaptador.changeCursor(null);
                baseDatos.close();
            }
    }
