/*
 * Builds a table of fixed placeholder content in code rather than from any data source. It has a
 * dark header row and six body rows, each holding three text cells and a "View" button.
 * onCreateView inflates the layout, clears the table and calls BuildTable once. Tapping a cell
 * only logs that cell's text.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Fragment_SupportReport extends Fragment {
    View report;
    TableLayout table_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        report = inflater.inflate(R.layout.activity_fragment__support_report, container, false);

        table_layout = (TableLayout) report.findViewById(R.id.table_layout_report);

        // Clears any rows the inflated layout declared, so the table holds only what BuildTable
        // adds.
        table_layout.removeAllViews();
        BuildTable();
        return report;
    }

    public void BuildTable() {

        TableRow.LayoutParams btn_tlp;
        TableRow.LayoutParams column_tlp;

        // TableRow.LayoutParams(int, int) takes sizes in pixels, so the View button is 20 by 40 px
        // whatever the screen density.
        btn_tlp = new TableRow.LayoutParams(20, 40);
        btn_tlp.setMargins(4, 2, 4, 2);

        // Rows related parameters
        column_tlp = new TableRow.LayoutParams(80, 70);
        column_tlp.setMargins(4, 2, 4, 2);

        // this is the header row
        TableRow head_row = new TableRow(getActivity());
        // The header uses WRAP_CONTENT cells with the same background as the row, unlike the
        // fixed-size body cells.
        head_row.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        head_row.setBackgroundColor(Color.parseColor("#124d7e"));

        //---------------- header text Sr No.
        TextView tv_tcktID = new TextView(getActivity());
        tv_tcktID.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        tv_tcktID.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_tcktID.setGravity(Gravity.CENTER);
        tv_tcktID.setTextSize(13);
        tv_tcktID.setTextColor(Color.parseColor("#ffffff"));
        tv_tcktID.setSingleLine(true);
        tv_tcktID.setPadding(5, 2, 5, 2);
        tv_tcktID.setText("Sr No.");
        head_row.addView(tv_tcktID);

        //---------------- header text Date
        TextView tv_date = new TextView(getActivity());
        tv_date.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        tv_date.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_date.setGravity(Gravity.CENTER);
        tv_date.setTextSize(13);
        tv_date.setTextColor(Color.parseColor("#ffffff"));
        tv_date.setSingleLine(true);
        tv_date.setPadding(5, 2, 5, 2);
        tv_date.setText("Date");
        head_row.addView(tv_date);


        //---------------- header text Amount
        TextView tv_status = new TextView(getActivity());
        tv_status.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        tv_status.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_status.setGravity(Gravity.CENTER);
        tv_status.setTextSize(13);
        tv_status.setTextColor(Color.parseColor("#ffffff"));
        tv_status.setSingleLine(true);
        tv_status.setPadding(5, 2, 5, 2);
        tv_status.setText("Amount");
        head_row.addView(tv_status);

        table_layout.addView(head_row);

        //add the data
        for (int i = 0; i < 6; i++) {
            TableRow row = new TableRow(getActivity());
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));


            //Button  btn_invoice
            Button btn_invoice = new Button(getActivity());
            btn_invoice.setLayoutParams(btn_tlp);
            btn_invoice.setTextSize(12);
            btn_invoice.setPadding(2, 2, 2, 5);
            btn_invoice.setSingleLine(true);
            btn_invoice.setText("View");
            btn_invoice.setGravity(Gravity.CENTER);
            btn_invoice.setBackgroundDrawable(getResources().getDrawable(R.drawable.invoice_btn_bg));

            // Create Textview for 3 columns
            for (int j = 0; j < 3; j++) {
                TextView tv = new TextView(getActivity());
                tv.setLayoutParams(column_tlp);
                tv.setBackgroundResource(R.drawable.cell_shape);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(13);

                tv.setSingleLine(true);
                tv.setPadding(5, 2, 5, 2);
                tv.setText("row-" + i + " col-" + j);
                row.addView(tv);
                // The listener reads the text from the tapped view v, so one listener body works
                // for every cell without capturing i or j.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView tv = (TextView) v;
                        String selected_text = tv.getText().toString();
                        Log.i("Selected text", "..." + selected_text);
                    }
                });

            }

            // The button is added after the three cells, so it sits in a fourth column that the
            // three-cell header row has no label for.
            row.addView(btn_invoice);

            btn_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Button b = (Button) v;
                }
            });


            // Each row is appended below the previous one, so the table ends with the header plus
            // six rows.
            table_layout.addView(row);
        }
    }
}
