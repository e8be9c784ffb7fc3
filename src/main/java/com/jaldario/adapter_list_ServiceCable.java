/*
 * Displays cable service rows whose maps carry "can_id", "stb_id" and "package_name", one row per
 * map in the caller's list. getView reuses a passed-in row when there is one, taking its
 * ViewHolder from the tag, and otherwise inflates list_service_cable_row and tags a new holder
 * onto it. Rows have no button, and getView raises no callback.
 */
package com.jaldario;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvatec.admin.canarastarsubscriberapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class adapter_list_ServiceCable extends BaseAdapter {

    Fragment activity;
    LayoutInflater inflater;
    Context context;
    customButtonListener customListener;

    ArrayList<HashMap<String,String>> arr_hashData = new ArrayList<>();
    ArrayList<String> arr_all_services = new ArrayList<>();

    HashMap<String, String> hash_resultCable = new HashMap<>();

    public interface customButtonListener {
        /**
         * Unlike the other adapters, the list type here is raw ArrayList<HashMap>.
         */
        void onButtonClickListener(int position, ArrayList<HashMap> arr_hashData);
    }

    public adapter_list_ServiceCable(Context context, ArrayList<HashMap<String,String>> arr_hashData)
    {
        this.context = context;

        // The adapter keeps the caller's list itself, so getCount follows its current size.
        this.arr_hashData = arr_hashData;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return arr_hashData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers cannot fetch a row's map through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try
        {
            adapter_list_ServiceCable.ViewHolder holder = new adapter_list_ServiceCable.ViewHolder();

            // Without a getItemViewType override, the list may hand back a row that scrolled away;
            // that row's tag already holds its holder, so only the text is rebound.
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.list_service_cable_row, null);

                holder.tv_CAN = (TextView)convertView.findViewById(R.id.tv_can);
                holder.tv_STB = (TextView)convertView.findViewById(R.id.tv_stb);
                holder.tv_PACKAGE = (TextView)convertView.findViewById(R.id.tv_package);

                convertView.setTag(holder);
            }
            else
            {
                holder = (adapter_list_ServiceCable.ViewHolder)convertView.getTag();
            }

            hash_resultCable = arr_hashData.get(position);

            // All three fields are rewritten for each position, which keeps a reused row from
            // showing the previous entry; toString on a missing key throws and leaves the
            // remaining fields with old text.
            holder.tv_CAN.setText(hash_resultCable.get("can_id").toString());
            holder.tv_STB.setText(hash_resultCable.get("stb_id").toString());
            holder.tv_PACKAGE.setText(hash_resultCable.get("package_name").toString());
        }
        catch (Exception ex)
        {
            // Printed only, so one bad row does not stop the list.
            ex.printStackTrace();
        }
        return convertView;
    }


    public class ViewHolder
    {
        TextView tv_CAN,tv_STB,tv_PACKAGE;
    }

    public void setCustomButtonListener(adapter_list_ServiceCable.customButtonListener listener) {
        this.context = context;
        this.customListener = listener;
    }

}
