/*
 * Fills a table layout with a styled two-column header row followed by six rows of two bordered
 * cells, whose text is generated from loop counters rather than from any data source.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Fragment_ServiceInternet extends Fragment {


    TableLayout table_layout;
    View internet;

    public Fragment_ServiceInternet() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        internet = inflater.inflate(R.layout.activity_fragment_service_internet, container, false);

        table_layout = (TableLayout) internet.findViewById(R.id.table_layout_internet);
        // Clearing the layout first means the table ends with exactly seven rows, one header and
        // six body rows, even if the inflated layout already held children.
        table_layout.removeAllViews();
        BuildTable();

        return internet;
    }

    /**
     * Creates every view with the activity as context, so it must run while the fragment is
     * attached; here it is called from onCreateView.
     */
    public void BuildTable() {
        TableRow.LayoutParams tlp = new TableRow.LayoutParams(20, 40);
        tlp.setMargins(4, 2, 4, 2);

        // The constructor takes width then height in pixels; this one params object is shared by
        // every body cell, with margins of 4 px left and right and 2 px top and bottom.
        TableRow.LayoutParams tlp_column = new TableRow.LayoutParams(80, 70);
        tlp_column.setMargins(4, 2, 4, 2);

        TableRow tableRowHead = new TableRow(getActivity());
        TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tableRowHead.setLayoutParams(rowLayoutParams);
        tableRowHead.setBackgroundColor(Color.parseColor("#124d7e"));

        TextView tv1 = new TextView(getActivity());
        tv1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        // The header cells use the same background colour as their row, so the header shows as one
        // continuous band.
        tv1.setBackgroundColor(Color.parseColor("#124d7e"));
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextSize(13);
        tv1.setTextColor(Color.parseColor("#ffffff"));
        tv1.setSingleLine(true);
        tv1.setPadding(5, 2, 5, 2);
        tv1.setText("CAN");
        tableRowHead.addView(tv1);

        TextView tv2 = new TextView(getActivity());
        tv2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv2.setBackgroundColor(Color.parseColor("#124d7e"));
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextSize(13);
        tv2.setTextColor(Color.parseColor("#ffffff"));
        tv2.setSingleLine(true);
        tv2.setPadding(5, 2, 5, 2);
        tv2.setText("STB");
        tableRowHead.addView(tv2);

        table_layout.addView(tableRowHead);

        for (int i = 0; i < 6; i++) {

            TableRow tableRow = new TableRow(getActivity());
            TableLayout.LayoutParams rowLayoutParams_tb = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(rowLayoutParams_tb);

            for (int j = 0; j < 2; j++) {

                TextView tv = new TextView(getActivity());
                tv.setLayoutParams(tlp_column);
                tv.setBackgroundResource(R.drawable.cell_shape);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(13);
                tv.setSingleLine(true);
                tv.setPadding(5, 2, 5, 2);
                // Cell text comes from the loop indices, e.g. i = 2 and j = 1 gives "row-2 col-1";
                // six outer passes of two cells each make 12 body cells.
                tv.setText("row-" + i + " col-" + j);
                tableRow.addView(tv);
            }
            table_layout.addView(tableRow);
        }

    }

}
