/*
 * Builds an invoice table in code each time the fragment's view is created: a header row with Sr
 * No., Date, Amount and Invoice labels, followed by six placeholder rows of three text cells and
 * an Invoice button. onCreateView must assign table_layout before BuildTable runs, since
 * BuildTable adds every row to it. Tapping a text cell writes that cell's text to the log.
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

public class Fragment_Invoice extends Fragment {

    View invoice;
    TableLayout table_layout,headerTable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        invoice =  inflater.inflate(R.layout.activity_fragment__invoice, container, false);


        table_layout = (TableLayout) invoice.findViewById(R.id.table_layout);
        // Clearing first means only the rows built below remain, even if the layout file declares
        // children of its own.
        table_layout.removeAllViews();
        BuildTable();
        return invoice;
    }



    public void BuildTable()
    {
        // The plain int sizes are pixels, not dp, so button cells are 30 by 40 px and text cells
        // 80 by 70 px on every screen density.
        TableRow.LayoutParams btn_tlp = new TableRow.LayoutParams(30, 40);
        btn_tlp.setMargins(4, 2, 4, 2);

        TableRow.LayoutParams column_tlp = new TableRow.LayoutParams(80, 70);
        // Each params object is shared by many views: btn_tlp by the header's Invoice cell and all
        // six buttons, column_tlp by all eighteen text cells.
        column_tlp.setMargins(4, 2, 4, 2);

        TableRow head_row = new TableRow(getActivity());
        head_row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
        head_row.setBackgroundColor(Color.parseColor("#124d7e"));

        TextView tv_srno = new TextView(getActivity());
        // The first three header cells wrap their content; TableLayout gives a column the width of
        // its widest cell, so these headings line up with the 80 px data cells beneath them.
        tv_srno.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv_srno.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_srno.setGravity(Gravity.CENTER);
        tv_srno.setTextSize(13);
        tv_srno.setTextColor(Color.parseColor("#ffffff"));
        tv_srno.setSingleLine(true);
        tv_srno.setPadding(5, 2, 5, 2);
        tv_srno.setText("Sr No.");
        head_row.addView(tv_srno);

        TextView tv_date = new TextView(getActivity());
        tv_date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv_date.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_date.setGravity(Gravity.CENTER);
        tv_date.setTextSize(13);
        tv_date.setTextColor(Color.parseColor("#ffffff"));
        tv_date.setSingleLine(true);
        tv_date.setPadding(5, 2, 5, 2);
        tv_date.setText("Date");
        head_row.addView(tv_date);

        TextView tv_amt = new TextView(getActivity());
        tv_amt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tv_amt.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_amt.setGravity(Gravity.CENTER);
        tv_amt.setTextSize(13);
        tv_amt.setTextColor(Color.parseColor("#ffffff"));
        tv_amt.setSingleLine(true);
        tv_amt.setPadding(5, 2, 5, 2);
        tv_amt.setText("Amount");
        head_row.addView(tv_amt);

        TextView tv_invoice = new TextView(getActivity());
        tv_invoice.setLayoutParams(btn_tlp);
        tv_invoice.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_invoice.setGravity(Gravity.CENTER);
        tv_invoice.setTextSize(13);
        tv_invoice.setTextColor(Color.parseColor("#ffffff"));
        tv_invoice.setSingleLine(true);
        tv_invoice.setPadding(5, 2, 5, 2);
        tv_invoice.setText("Invoice");
        head_row.addView(tv_invoice);

        table_layout.addView(head_row);
        // Six rows with fixed placeholder text; the row count is a literal, not taken from any
        // data.
        for(int i=0;i<6;i++)
        {
            TableRow row = new TableRow(getActivity());
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));

            Button btn_invoice = new Button(getActivity());
            btn_invoice.setLayoutParams(btn_tlp);
            btn_invoice.setTextSize(12);
            btn_invoice.setPadding(2, 2, 2, 5);
            btn_invoice.setSingleLine(true);
            btn_invoice.setText("Invoice");
            btn_invoice.setGravity(Gravity.CENTER);
            btn_invoice.setBackgroundDrawable(getResources().getDrawable(R.drawable.invoice_btn_bg));
            for(int j=0;j<3;j++)
            {
                TextView tv = new TextView(getActivity());
                tv.setLayoutParams(column_tlp);
                tv.setBackgroundResource(R.drawable.cell_shape);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(13);
                tv.setSingleLine(true);
                tv.setPadding(5, 2, 5, 2);
                // The text records the loop position, for example i = 2 and j = 1 gives row-2
                // col-1.
                tv.setText("row-" +i+" col-" + j);

                row.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The clicked view is the cell itself, so reading its text gives that
                        // cell's own label rather than anything left over from the loop.
                        TextView tv = (TextView) v;
                        String selected_text = tv.getText().toString();
                        Log.i("Selected text", "..." + selected_text);

                    }
                });
            }

            // Added after the three cells so the button occupies the fourth column, aligned with
            // the Invoice heading.
            row.addView(btn_invoice);
            btn_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Button button = (Button) v;
                }
            });

            // Each row is added to the table only after all four of its children are in place.
            table_layout.addView(row);
        }



    }
}
