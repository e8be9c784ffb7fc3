/*
 * Shows the reset-password screen with a marquee title in the action bar. The submit button opens
 * a borderless success dialog that closes on its OK button. onCreate sets the layout before
 * actionbarStyle and the button lookup, because both rely on views that exist only after it.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Reset_Password extends AppCompatActivity
{
    private ActionBar actionBar;
    Button btn_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        actionbarStyle();
        btn_submit=(Button)findViewById(R.id.btn_submit_reset);
        // Each click builds and shows a new Dialog; nothing is cached between clicks.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Reset_Password.this);
                // The dialog's feature request must come before its setContentView, as with an
                // activity window.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_success);
                // A transparent window background drops the default dialog frame, so only the
                // dialog_success layout's own shape is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = (TextView) dialog.findViewById(R.id.text);
                textView.setText("Successful!");
                ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                // The inner listener closes over the final dialog reference, which is why it is
                // declared final.
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
    /**
     * Replaces the action bar's title area with the inflated marquee_head view. It needs the theme
     * to supply an action bar, since getSupportActionBar's result is used without a check.
     */
    public void actionbarStyle()
    {
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));


        // Setting custom action bar items

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.marquee_head, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("My Own Title My Own Title My Own Title My Own Title");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));
        // Selection is what lets the marquee ellipsize scroll the long title.
        mTitleTextView.setSelected(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

    }
}
