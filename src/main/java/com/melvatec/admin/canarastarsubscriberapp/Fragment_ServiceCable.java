/*
 * Builds a table in code each time the view is created. It adds a header row with the titles CAN,
 * STB and Package, then six body rows of three bordered cells whose text is generated from the row
 * and column indexes.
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
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

public class Fragment_ServiceCable extends Fragment{

	View cable;
	
	TableLayout table_layout;
	 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cable =inflater.inflate(R.layout.activity_fragment__service_cable, container, false);
		
		table_layout= (TableLayout)cable.findViewById(R.id.table_layout_cable);
		
		// Clearing first means any views already declared in the layout's table are dropped, so
		// the table holds exactly the header plus the rows added in BuildTable.
		table_layout.removeAllViews();
		
		BuildTable();
		return cable;
	}
	
	public void BuildTable(){
		TableRow.LayoutParams src_tlpln = new TableRow.LayoutParams(20, 40);
		src_tlpln.setMargins(4,2, 4, 2);
		// This one params object (80×70 px with 4/2 px margins) is shared by all 18 body cells.
		// Changing it resizes every cell at once.
		TableRow.LayoutParams column_tlp = new TableRow.LayoutParams(80, 70);
		column_tlp.setMargins(4, 2, 4, 2);
		
		TableRow head_row = new TableRow(getActivity());
		// The header cells use WRAP_CONTENT while body cells are fixed at 80 px wide. TableLayout
		// sizes each column to its widest cell, so a column grows only if a title needs more than
		// 80 px.
		head_row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		head_row.setBackgroundColor(Color.parseColor("#124d7e"));
		
		TextView tv_can = new TextView(getActivity());
		tv_can.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		tv_can.setBackgroundColor(Color.parseColor("#124d7e"));
		tv_can.setGravity(Gravity.CENTER);
		tv_can.setTextSize(13);
		tv_can.setTextColor(Color.parseColor("#ffffff"));
		tv_can.setSingleLine(true);
		tv_can.setPadding(5, 2, 5, 2);
		tv_can.setText("CAN");
		head_row.addView(tv_can);
		
		TextView tv_stb = new TextView(getActivity());
		tv_stb.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		tv_stb.setBackgroundColor(Color.parseColor("#124d7e"));
		tv_stb.setGravity(Gravity.CENTER);
		tv_stb.setTextSize(13);
		tv_stb.setTextColor(Color.parseColor("#ffffff"));
		tv_stb.setSingleLine(true);
		tv_stb.setPadding(5, 2, 5, 2);
		tv_stb.setText("STB");
		head_row.addView(tv_stb);
		
		TextView tv_package = new TextView(getActivity());
		tv_package.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		tv_package.setBackgroundColor(Color.parseColor("#124d7e"));
		tv_package.setGravity(Gravity.CENTER);
		tv_package.setTextSize(13);
		tv_package.setTextColor(Color.parseColor("#ffffff"));
		tv_package.setSingleLine(true);
		tv_package.setPadding(5, 2, 5, 2);
		tv_package.setText("Package");
		head_row.addView(tv_package);
		
		
		table_layout.addView(head_row);
		
		// 6 rows × 3 columns gives 18 cells below the header. The text comes from the indexes, so
		// i=2, j=1 shows "row-2 col-1".
		for (int i = 0; i < 6; i++) {
			TableRow row = new TableRow(getActivity());
			row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			for (int j = 0; j < 3; j++) {
				TextView tv = new TextView(getActivity());
				tv.setLayoutParams(column_tlp);
				// The cell_shape drawable gives each body cell its background, which the header
				// cells replace with a solid colour.
				tv.setBackgroundResource(R.drawable.cell_shape);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(13);
				tv.setSingleLine(true);
				tv.setPadding(5, 2, 5, 2);
				tv.setText("row-" + i + " col-" + j);
				row.addView(tv);
			}
			table_layout.addView(row);
		}
		
	}
}
