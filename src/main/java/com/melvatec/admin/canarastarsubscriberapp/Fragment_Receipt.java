/*
 * Builds a receipt table entirely in code: a header row of five labelled cells followed by six
 * data rows, each with four placeholder text cells and a Receipt button. onCreateView clears the
 * TableLayout and calls BuildTable once. The row click handler depends on the child order
 * BuildTable creates, and tapping a row only logs its four cell texts.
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

public class Fragment_Receipt extends Fragment {
    TableLayout table_layout;
    TableLayout headerTable;
    View receipt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        receipt = inflater.inflate(R.layout.activity_fragment__receipt, container, false);

        table_layout = (TableLayout) receipt.findViewById(R.id._receipt_table_layout);
        // Removing views declared in the XML keeps the header as the first child and the data rows
        // directly after it.
        table_layout.removeAllViews();
        BuildTable();
        return receipt;
    }

    public void BuildTable() {

        // One LayoutParams object is shared by the header Receipt cell and every row button, so
        // all are 70 by 40 pixels; changing it changes them all.
        TableRow.LayoutParams btn_tlp = new TableRow.LayoutParams(70, 40);
        btn_tlp.setMargins(4, 2, 4, 2);

        // Shared by every data text cell: 80 by 70 pixels plus 2-pixel top and bottom margins, so
        // each data row is at least 74 pixels high.
        TableRow.LayoutParams column_tlp = new TableRow.LayoutParams(80, 70);
        column_tlp.setMargins(4, 2, 4, 2);

        TableRow head_row = new TableRow(getActivity());
        head_row.setLayoutParams(new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));

        head_row.setBackgroundColor(Color.parseColor("#124d7e"));

        // The text headers wrap their content while the data cells below are fixed at 80 pixels,
        // so each column's width comes from the wider of the two.
        TextView tv_srno = new TextView(getActivity());
        tv_srno.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        tv_srno.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_srno.setGravity(Gravity.CENTER);
        tv_srno.setTextSize(13);
        tv_srno.setTextColor(Color.parseColor("#ffffff"));
        tv_srno.setSingleLine(true);
        tv_srno.setPadding(5, 2, 5, 2);
        tv_srno.setText("Sr No.");
        head_row.addView(tv_srno);

        TextView tv_date = new TextView(getActivity());
        tv_date.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        tv_date.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_date.setGravity(Gravity.CENTER);
        tv_date.setTextSize(13);
        tv_date.setTextColor(Color.parseColor("#ffffff"));
        tv_date.setSingleLine(true);
        tv_date.setPadding(5, 2, 5, 2);
        tv_date.setText("Date");
        head_row.addView(tv_date);

        TextView tv_time = new TextView(getActivity());
        tv_time.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        tv_time.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_time.setGravity(Gravity.CENTER);
        tv_time.setTextSize(13);
        tv_time.setTextColor(Color.parseColor("#ffffff"));
        tv_time.setSingleLine(true);
        tv_time.setPadding(5, 2, 5, 2);
        tv_time.setText("Time");
        head_row.addView(tv_time);

        TextView tv_amt = new TextView(getActivity());
        tv_amt.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        tv_amt.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_amt.setGravity(Gravity.CENTER);
        tv_amt.setTextSize(13);
        tv_amt.setTextColor(Color.parseColor("#ffffff"));
        tv_amt.setSingleLine(true);
        tv_amt.setPadding(5, 2, 5, 2);
        tv_amt.setText("Amount");
        head_row.addView(tv_amt);

        TextView tv_receipt = new TextView(getActivity());
        tv_receipt.setLayoutParams(btn_tlp);
        tv_receipt.setBackgroundColor(Color.parseColor("#124d7e"));
        tv_receipt.setGravity(Gravity.CENTER);
        tv_receipt.setTextSize(13);
        tv_receipt.setTextColor(Color.parseColor("#ffffff"));
        tv_receipt.setSingleLine(true);
        tv_receipt.setPadding(5, 2, 5, 2);
        tv_receipt.setText("Receipt");
        head_row.addView(tv_receipt);

        table_layout.addView(head_row);

        // Six rows of fixed placeholder text; nothing here reads real receipt data.
        for (int i = 0; i < 6; i++) {
            final TableRow row = new TableRow(getActivity());
            row.setLayoutParams(new TableLayout.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            TableRow.LayoutParams tlp = new TableRow.LayoutParams(80, 80);

            tlp.setMargins(4, 2, 4, 2);

            Button btn_receipt = new Button(getActivity());
            btn_receipt.setLayoutParams(btn_tlp);
            btn_receipt.setTextSize(12);
            btn_receipt.setPadding(2, 2, 2, 5);
            btn_receipt.setSingleLine(true);
            btn_receipt.setText("Receipt");
            btn_receipt.setGravity(Gravity.CENTER);

            btn_receipt.setBackgroundDrawable(getResources().getDrawable(R.drawable.invoice_btn_bg));

            // Four text cells per row, labelled with both indices; for i = 2 the cells read row-2
            // col-0 through row-2 col-3.
            for (int j = 0; j < 4; j++) {
                TextView tv = new TextView(getActivity());
                tv.setLayoutParams(column_tlp);
                tv.setBackgroundResource(R.drawable.cell_shape);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(13);
                tv.setSingleLine(true);
                tv.setPadding(5, 2, 5, 2);
                tv.setText("row-" + i + " col-" + j);
                row.addView(tv);
            }

            // Added after the text cells so it sits at child index 4, which the click handler
            // casts to Button.
            row.addView(btn_receipt);
            // The Button is clickable and handles taps on itself, so only taps on the text cells
            // reach this listener.
            row.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The casts assume the order built above, children 0 to 3 TextViews and 4 the
                    // Button; inserting or reordering cells would throw ClassCastException. For
                    // row 2 this logs row-2 col-0 through row-2 col-3 under the tag row data.
                    TableRow tableRow = (TableRow) v;
                    TextView firstTextView = (TextView) tableRow.getChildAt(0);
                    TextView secondTextView = (TextView) tableRow.getChildAt(1);
                    TextView thirdTextView = (TextView) tableRow.getChildAt(2);
                    TextView fourthTextView = (TextView) tableRow.getChildAt(3);
                    Button btn = (Button) tableRow.getChildAt(4);
                    String firstText = firstTextView.getText().toString();
                    String secondText = secondTextView.getText().toString();
                    String thirdText = thirdTextView.getText().toString();
                    String fourthText = fourthTextView.getText().toString();

                    Log.i("row data", firstText);
                    Log.i("row data", secondText);
                    Log.i("row data", thirdText);
                    Log.i("row data", fourthText);
                }
            });
            table_layout.addView(row);
        }
    }
}
