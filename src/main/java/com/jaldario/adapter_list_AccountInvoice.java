/*
 * Binds invoice rows, each a map with "date", "amount" and "balance" strings, to a ListView row
 * that also shows a serial number and an invoice button. The constructor keeps the caller's list
 * and gets a LayoutInflater from the context. getView then inflates a row, caches its views in a
 * ViewHolder and fills them from the map at that position. A tap on the row's button goes to the
 * listener set through setCustomButtonListener, with the position and the whole list, so the
 * receiver can read that row's map; taps are dropped while no listener is set.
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

public class adapter_list_AccountInvoice extends BaseAdapter {

    Fragment activity;
    LayoutInflater inflater;
    Context context;
    /**
     * Null until setCustomButtonListener runs; each button click checks it at click time, so a
     * listener set after rows are drawn still receives later clicks.
     */
    adapter_list_AccountInvoice.customButtonListener customListener;

    /**
     * The constructor replaces this empty list with the caller's own list, so getCount and getView
     * read that live list and not a snapshot of it.
     */
    ArrayList<HashMap<String,String>> arr_hashData = new ArrayList<>();
    /**
     * Scratch slot overwritten on every getView call; after binding it holds the map of the last
     * row drawn.
     */
    HashMap<String, String> hash_resultINVOICE = new HashMap<>();

    /**
     * The receiver gets the full list and looks the row up itself with arr_hashData.get(position).
     */
    public interface customButtonListener {
        void onButtonClickListener(int position, ArrayList<HashMap<String, String>> arr_hashData);
    }

    public adapter_list_AccountInvoice(Context context, ArrayList<HashMap<String,String>> arr_hashData)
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
        // Ids are plain positions, so a row's id shifts when rows before it are inserted or
        // removed.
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
            adapter_list_AccountInvoice.ViewHolder holder = new adapter_list_AccountInvoice.ViewHolder();

            // With the item view type ignored, the list hands back no recycled view, so this
            // branch runs for each row and the click listener below captures that row's own
            // position.
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.ist_account_invoice_row, null);

                holder.tv_srNo = (TextView)convertView.findViewById(R.id.tv_srNo);
                holder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
                holder.tv_amount = (TextView)convertView.findViewById(R.id.tv_amount);
                holder.tv_balance = (TextView)convertView.findViewById(R.id.tv_balance);
                holder.btn_invoice   = (Button)convertView.findViewById(R.id.btn_invoice);

                holder.btn_invoice.setOnClickListener(new View.OnClickListener() {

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
                holder = (adapter_list_AccountInvoice.ViewHolder)convertView.getTag();
            }

            hash_resultINVOICE = arr_hashData.get(position);

            // Serial numbers are one-based: position 0 shows "1" and position 4 shows "5".
            int sr_no = position+1;

            holder.tv_srNo.setText(String.valueOf(sr_no));
            // A missing key gives null, which TextView shows as empty text.
            holder.tv_date.setText(hash_resultINVOICE.get("date"));
            holder.tv_amount.setText(hash_resultINVOICE.get("amount"));
            holder.tv_balance.setText(hash_resultINVOICE.get("balance"));

        }
        catch (Exception ex)
        {
            // Any failure, such as a position past the list's end, is only logged; the row is
            // returned as far as it was filled, or null if inflation itself failed.
            ex.printStackTrace();
        }
        return convertView;
    }


    public class ViewHolder
    {
        TextView tv_srNo,tv_date,tv_amount, tv_balance;
        Button btn_invoice;
    }


    /**
     * Stores the listener that the row buttons call; rows already on screen use it from their next
     * click.
     */
    public void setCustomButtonListener(adapter_list_AccountInvoice.customButtonListener listener) {
        this.context = context;
        this.customListener = listener;
    }
}
