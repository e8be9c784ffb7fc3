/*
 * Displays a payment receipt built entirely from the launching Intent's string extras, copied into
 * fields and then into EditTexts. It needs getExtras() to be non-null, since every read
 * dereferences it. The pay-now button opens Home_Screen and finishes this screen, so Back from
 * home does not return here.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class TransactionSummery extends AppCompatActivity{
    /**
     * Display fields, looked up in onCreate after setContentView has built the layout.
     */
    EditText ereceiptno,epaymentid,epaidamount,eaccountNo,ebalanceamount,eadvance,etotalamount,epaymode,echequno,echkdate,
             etransactionDateTime,eDate,eTime,eservice,ecompanyName,ebank,einvoiceid;

   /**
    * Values copied from the Intent extras. A key absent from the bundle leaves its field null.
    */
   String receiptno,paymentid,invoiceid,paidamount,accountNo,balanceamount,advance,totalamount,paymode,chequno,chkdate,
           transactionDateTime,Date,Time,service,companyName,bank;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_summery);

        // The listener is set before the extras are read, but it touches none of them, so the
        // order does not matter.
        Button btn_paynow=(Button)findViewById(R.id.btn_paynow);
        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TransactionSummery.this,Home_Screen.class);
                startActivity(intent);
                // finish() takes this receipt off the back stack once home is started.
                finish();
            }
        });

        // getString returns null for a missing key; setText(null) on these views shows empty text.
        receiptno = getIntent().getExtras().getString("receiptno");
        paymentid= getIntent().getExtras().getString("paymentid");
        invoiceid= getIntent().getExtras().getString("invoiceid");
        paidamount= getIntent().getExtras().getString("paidamount");
        accountNo= getIntent().getExtras().getString("accountNo");
        balanceamount= getIntent().getExtras().getString("balanceamount");
        advance= getIntent().getExtras().getString("advance");
        totalamount= getIntent().getExtras().getString("totalamount");
        paymode=getIntent().getExtras().getString("paymode");
        chequno=getIntent().getExtras().getString("chequno");
        chkdate= getIntent().getExtras().getString("chkdate");
        transactionDateTime=getIntent().getExtras().getString("transactionDateTime");
        Date= getIntent().getExtras().getString("Date");
        Time=getIntent().getExtras().getString("Time");
        service=getIntent().getExtras().getString("service");
        companyName=getIntent().getExtras().getString("companyName");

        ereceiptno=(EditText)findViewById(R.id.ereceiptno);
        epaymentid=(EditText)findViewById(R.id.epaymentid);
        epaidamount=(EditText)findViewById(R.id.epaidamount);
        eaccountNo=(EditText)findViewById(R.id.eaccountNo);
        ebalanceamount=(EditText)findViewById(R.id.ebalanceamount);
        eadvance=(EditText)findViewById(R.id.eadvance);
        etotalamount=(EditText)findViewById(R.id.etotalamount);
        epaymode=(EditText)findViewById(R.id.epaymode);
        echequno=(EditText)findViewById(R.id.echequno);
        echkdate=(EditText)findViewById(R.id.echkdate);
        etransactionDateTime=(EditText)findViewById(R.id.etransactionDateTime);
        eservice=(EditText)findViewById(R.id.eservice);
        ecompanyName=(EditText)findViewById(R.id.ecompanyName);
        einvoiceid=(EditText)findViewById(R.id.einvoiceid);

        // Unlike the other fields, the "" prefix turns a missing invoiceid into the literal text
        // "null", because Java string concatenation renders null that way.
        einvoiceid.setText(""+getIntent().getExtras().getString("invoiceid"));
        ereceiptno.setText(receiptno);
        epaymentid.setText(paymentid);
        epaidamount.setText(paidamount);
        eaccountNo.setText(accountNo);
        ebalanceamount.setText(balanceamount);
        eadvance.setText(advance);
        etotalamount.setText(totalamount);
        epaymode.setText(paymode);
        echequno.setText(chequno);
        echkdate.setText(chkdate);
        etransactionDateTime.setText(transactionDateTime);
        eservice.setText(service);
        ecompanyName.setText(companyName);

    }
}
