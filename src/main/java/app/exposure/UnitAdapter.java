/*
 * An ArrayAdapter whose closed spinner view shows a fixed unit abbreviation chosen by position,
 * while the dropdown rows keep the array's own strings.
 */
package app.exposure;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class UnitAdapter extends ArrayAdapter<String> {

    public UnitAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindUnitLabel(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    public View bindUnitLabel(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and sets the array's text, which is then
        // overwritten below. The row needs a view with id android.R.id.text1.
        View view = super.getView(position, convertView, parent);

        TextView textView = view.findViewById(android.R.id.text1);

        String entry;
        // Positions 0 to 3 give "m.", "cm.", "ft." and "in."; any other position shows "error".
        switch (position) {
            case 0:
                entry = "m.";
                break;
            case 1:
                entry = "cm.";
                break;
            case 2:
                entry = "ft.";
                break;
            case 3:
                entry = "in.";
                break;
            default:
                entry = "error";

        }
        textView.setText(entry);
        return view;

    }




}
