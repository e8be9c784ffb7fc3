/*
 * Binds each map in the list to one row view that the ListView recycles, and keeps the row's child
 * views in a ViewHolder tag so it looks them up once. Recharge taps go to a listener set after
 * construction. The listener gets the tapped position and the whole list, so it reads the row
 * itself with get(position).
 */
package com.jaldario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvatec.admin.canarastarsubscriberapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one prepaid pack per row from a list of string maps keyed "serviceid", "canid",
 * "packageid", "packagecost" and "enddate", with a recharge button on each row.
 */
public class adapter_list_Prepaid extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    /**
     * Null until setCustomButtonListener is called, so taps before that do nothing.
     */
    adapter_list_Prepaid.customButtonListener customListener;

    ArrayList<HashMap<String,String>> arr_hashData = new ArrayList<>();

    public interface customButtonListener {
        void onButtonClickListener(int position, ArrayList<HashMap<String, String>> arr_hashData);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show in the
     * rows once the list view is refreshed.
     */
    public adapter_list_Prepaid(Context context, ArrayList<HashMap<String,String>> arr_hashData)
    {
        this.context = context;
        this.arr_hashData = arr_hashData;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arr_hashData.size();
    }

    @Override
    public Object getItem(int position) {
        return arr_hashData.get(position);
    }

    /**
     * The position doubles as the id, so an id no longer matches its row if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        adapter_list_Prepaid.ViewHolder holder;

        if(convertView == null)
        {
            // Inflates without a parent; the ListView attaches the returned view itself.
            convertView = inflater.inflate(R.layout.list_prepaid_row, null);
            holder = new adapter_list_Prepaid.ViewHolder();
            holder.tv_service = (TextView)convertView.findViewById(R.id.tv_service);
            holder.tv_can = (TextView)convertView.findViewById(R.id.tv_can);
            holder.tv_package = (TextView)convertView.findViewById(R.id.tv_package);
            holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
            holder.btn_recharge = (Button)convertView.findViewById(R.id.btn_recharge);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row already carries its ViewHolder, so the findViewById lookups are not
            // repeated.
            holder = (adapter_list_Prepaid.ViewHolder)convertView.getTag();
        }

        // rows are recycled, so the button is bound to the position it shows now
        holder.btn_recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (customListener != null) {
                    customListener.onButtonClickListener(position,arr_hashData);
                }
            }
        });

        // A key missing from the map yields null, which leaves that text view empty.
        HashMap<String, String> hash_prepaid = arr_hashData.get(position);
        holder.tv_service.setText(hash_prepaid.get("serviceid"));
        holder.tv_can.setText(hash_prepaid.get("canid"));
        holder.tv_package.setText(hash_prepaid.get("packageid"));
        holder.tv_price.setText(hash_prepaid.get("packagecost"));
        holder.tv_date.setText(hash_prepaid.get("enddate"));
        return convertView;
    }

    /**
     * Holds a row's child views, found once when the row is inflated and reused each time the row
     * is recycled.
     */
    public class ViewHolder
    {
        TextView tv_service, tv_can, tv_package, tv_price, tv_date;
        Button btn_recharge;
    }

    /**
     * Replaces any earlier listener; rows bound before this call still reach the new one, because
     * each click reads the field only when it fires.
     */
    public void setCustomButtonListener(adapter_list_Prepaid.customButtonListener listener) {
        this.customListener = listener;
    }
}
