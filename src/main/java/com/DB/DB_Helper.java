/*
 * Defines the local SQLite schema for subscriber data: login, profile address, cable and internet
 * services, support complaints and reports, invoices, receipts and prepaid payments, plus two
 * referral tables whose statements come from DB_Adapter. A brand-new database gets every table
 * from onCreate. A version bump drops the listed tables and reruns onCreate, so no local data
 * survives an upgrade.
 */
package com.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DB_Helper extends SQLiteOpenHelper {

	
    /**
     * Name, optional cursor factory and schema version go straight to SQLiteOpenHelper; passing a
     * version above the one stored on the device is what makes onUpgrade run.
     */
    public DB_Helper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper calls this only when the database does not exist yet, inside its own
     * transaction, so a failing statement rolls all of them back. Existing installs see changes
     * here only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db)  {
            // login_info names the subscriber number acc_no, while the service, support and
            // account tables call it account_no; queries must use each table's own column name.
            db.execSQL("create table  login_info(acc_no Integer,cust_name text, db_name text, profile_pic text, photograph text, photoID text, residenceproof text, operator_mobile text);");
            Log.i("table login info","created");
            db.execSQL("create table profile_address(acc_no Integer,first_name text,last_name text,dob text,mobile Integer," +
            		" email text,flat_no Integer,floor Integer,wing text, building text, society text,lane text,subarea text,area text," +
            		"pin Integer,city text,state text,country text);");
            Log.i("table profile address","created");
            // A cable row identifies the box by can_id and an internet row by user_id; both store
            // price as text, not as a number.
            db.execSQL("create table service_cable(account_no Integer,can_id text, stb_id text, package_name text,price text);");
            Log.i("table service cable","created");
            db.execSQL("create table service_internet(account_no Integer,user_id text, stb_id text, package_name text,price text);");  
            Log.i("table service internet","created");
            db.execSQL("create table support_complaint(account_no Integer,db_name text,service text,department text,subject text," +
            		"issue text,issue_from text,description text);"); 
            Log.i("table support complaint","created");
            db.execSQL("create table support_report(account_no Integer,db_name text,ticket_id text,ticket_date text,service text, status text);"); 
            Log.i("table support report","created");
           db.execSQL("create table account_invoice(account_no Integer,invoice_id text,date text,amount text,balance text);");  
           Log.i("table Account Invoice","created");
            db.execSQL("create table account_receipt(account_no Integer,date text,amount text,balance text,invoice_id,payment_id text,customer_id text);"); 
            Log.i("table Account Receipt","created");
            // These two statements live as constants on DB_Adapter, so the table names they create
            // must match the ones dropped in onUpgrade.
            db.execSQL(DB_Adapter.TABLE_ReferenceReferFriend);  
            Log.i("table Account Receipt","created");
            db.execSQL(DB_Adapter.TABLE_ReferenceStatus);  
            Log.i("table Account Receipt","created");
            db.execSQL("create table payment_prepaid(account_no Integer,customerid text,serviceid text,canid text,packageid text,packagecost text," +
                    "startdate text,enddate text,customer_cable_id text,parantid text);");  
            Log.i("table Account Receipt","created");
    }

    /**
     * Upgrades are destructive for any pair of old and new versions. No create statement uses IF
     * NOT EXISTS, so every table onCreate makes must be dropped here first, or the rerun of
     * onCreate fails.
     */
    @Override
    public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
            int _newVersion) {
            Log.w("TaskDBAdapter", "Upgrading from version " +
                            _oldVersion + " to " +
                            _newVersion + ", which will destroy all old data");
            // IF EXISTS lets the upgrade go on when an older schema never had a given table.
            _db.execSQL("DROP TABLE IF EXISTS login_info");
            _db.execSQL("DROP TABLE IF EXISTS profile_address");
            _db.execSQL("DROP TABLE IF EXISTS service_cable");
            _db.execSQL("DROP TABLE IF EXISTS service_internet");
            _db.execSQL("DROP TABLE IF EXISTS support_complaint");
            _db.execSQL("DROP TABLE IF EXISTS support_report");
            _db.execSQL("DROP TABLE IF EXISTS account_invoice");
            _db.execSQL("DROP TABLE IF EXISTS account_receipt");
            _db.execSQL("DROP TABLE IF EXISTS reference_referfriend");
            _db.execSQL("DROP TABLE IF EXISTS refrence_status");
            _db.execSQL("DROP TABLE IF EXISTS payment_prepaid");
            
            // Rebuilding through onCreate makes the upgraded schema identical to a fresh
            // install's.
            onCreate(_db);
    }
}
