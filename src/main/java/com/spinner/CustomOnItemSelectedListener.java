package com.spinner;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Logs spinner selections; the forms read the selected item themselves when they are submitted.
 */
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("spinner", "selected " + parent.getItemAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
