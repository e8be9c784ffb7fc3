/*
 * Displays internet service rows from maps keyed "user_id", "package_name" and "price", one row
 * per map. getView inflates list_service_internet_row when no view is passed in, caches the three
 * text views in a ViewHolder kept as the row's tag, and on a reused row takes the holder back from
 * the tag before writing the text. The rows have no button, and getView calls no listener.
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

public class adapter_list_ServiceInternet extends BaseAdapter {

    Fragment activity;
    LayoutInflater inflater;
    Context context;
    /**
     * Stored by setCustomButtonListener but not called from getView.
     */
    customButtonListener customListener;

    ArrayList<HashMap<String,String>> arr_hashData = new ArrayList<>();
    ArrayList<String> arr_all_services = new ArrayList<>();

    HashMap<String, String> hash_resultInternet = new HashMap<>();

    public interface customButtonListener {
        void onButtonClickListener(int position, ArrayList<HashMap<String, String>> arr_hashData);
    }

    public adapter_list_ServiceInternet(Context context, ArrayList<HashMap<String,String>> arr_hashData)
    {
        this.context = context;

        // Kept by reference, so the row count tracks the caller's list.
        this.arr_hashData = arr_hashData;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arr_hashData.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for any position rather than the row's map.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try
        {
            adapter_list_ServiceInternet.ViewHolder holder = new adapter_list_ServiceInternet.ViewHolder();

            // Rows can be recycled here because getItemViewType is not overridden; a recycled row
            // brings its holder in its tag.
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.list_service_internet_row, null);

                holder.tv_UserID = (TextView)convertView.findViewById(R.id.tv_userid);
                holder.tv_Package = (TextView)convertView.findViewById(R.id.tv_package_name);
                holder.tv_Price = (TextView)convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            }
            else
            {
                holder = (adapter_list_ServiceInternet.ViewHolder)convertView.getTag();
            }

            hash_resultInternet = arr_hashData.get(position);

            // Every field is set again for the new position; a missing key makes toString throw,
            // so later fields keep whatever the reused row last showed.
            holder.tv_UserID.setText(hash_resultInternet.get("user_id").toString());
            holder.tv_Package.setText(hash_resultInternet.get("package_name").toString());
            holder.tv_Price.setText(hash_resultInternet.get("price").toString());
        }
        catch (Exception ex)
        {
            // The error is logged and the row is returned anyway.
            ex.printStackTrace();
        }
        return convertView;
    }


    public class ViewHolder
    {
        TextView tv_UserID,tv_Package,tv_Price;
    }

    public void setCustomButtonListener(adapter_list_ServiceInternet.customButtonListener listener) {
        this.context = context;
        this.customListener = listener;
    }

}
