/*
 * Lists referred contacts, each row showing the "name", "mobileNo" and "status" values from one
 * map in the caller's list, plus a view button. getView inflates list_reference_status_row, caches
 * its three text views and the button in a ViewHolder tagged on the row, then fills the text from
 * the map at that position. Pressing the button calls the registered customButtonListener with the
 * position and the full list; nothing happens if none is registered.
 */
package com.jaldario;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvatec.admin.canarastarsubscriberapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class adapter_list_ReferenceStatus extends BaseAdapter {

    Fragment activity;
    LayoutInflater inflater;
    Context context;
    /**
     * Set by setCustomButtonListener and read only inside the button's click handler.
     */
    customButtonListener customListener;

    /**
     * The constructor swaps in the caller's list, so rows come from whatever that list holds when
     * they are drawn.
     */
    ArrayList<HashMap<String,String>> arr_hashData = new ArrayList<>();
    ArrayList<String> arr_all_services = new ArrayList<>();

    /**
     * Overwritten per row in getView; it ends up holding whichever row was bound last.
     */
    HashMap<String, String> hash_resultREFERENCE = new HashMap<>();

    public interface customButtonListener {
        /**
         * The handler receives the whole list so it can read the tapped row as
         * arr_hashData.get(position).
         */
        void onButtonClickListener(int position, ArrayList<HashMap<String, String>> arr_hashData);
    }

    public adapter_list_ReferenceStatus(Context context, ArrayList<HashMap<String,String>> arr_hashData)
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

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move with the rows.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // One type whatever the list's size: a list may be empty, or grow after it is set.
        return 1;
    }


    // ignored by the recycler, so rows are never recycled
    @Override
    public int getItemViewType(int position)
    {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try
        {
            adapter_list_ReferenceStatus.ViewHolder holder = new adapter_list_ReferenceStatus.ViewHolder();

            // Because the view type is ignored, no recycled row arrives, so each row is inflated
            // here and its listener keeps that row's position.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.list_reference_status_row, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.btn_view = (Button) convertView.findViewById(R.id.btn_view);
                holder.btn_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (customListener != null) {
                                customListener.onButtonClickListener(position,arr_hashData);
                            }
                        }
                    });
                convertView.setTag(holder);
                }
            else
            {
                holder = (adapter_list_ReferenceStatus.ViewHolder)convertView.getTag();
            }

            hash_resultREFERENCE = arr_hashData.get(position);

            // Each value is converted with toString, so a key missing from the map throws
            // NullPointerException; fields set before the missing one keep their new text and the
            // rest stay as inflated.
            holder.tv_name.setText(hash_resultREFERENCE.get("name").toString());
            holder.tv_mobile.setText(hash_resultREFERENCE.get("mobileNo").toString());
            holder.tv_status.setText(hash_resultREFERENCE.get("status").toString());
        }
        catch (Exception ex)
        {
            // The exception is only printed; the row is still returned, or null if inflation
            // failed.
            ex.printStackTrace();
        }
        return convertView;
    }


    public class ViewHolder
    {
        TextView tv_name,tv_mobile,tv_status;
        Button btn_view;
    }

    /**
     * Replaces the click target for all rows, including ones already shown.
     */
    public void setCustomButtonListener(adapter_list_ReferenceStatus.customButtonListener listener) {
        this.context = context;
        this.customListener = listener;
    }

}
