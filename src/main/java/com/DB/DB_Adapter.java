/*
 * Keeps a local SQLite copy of an account's data: login details, profile address, cable and
 * internet services, support complaints and reports, invoices, receipts, referrals, referral
 * statuses and prepaid payments. A caller builds the adapter, calls open() to fill the static db
 * handle that every other method reads, and then writes rows, reads them back, deletes them by
 * account number or asks whether a table has rows. Values go in as strings and come back as
 * strings whatever the column type. The login and profile tables are read back as one flat list of
 * strings. The other tables come back as one map per row, keyed by column name. Because the handle
 * is static, every adapter instance shares it, so open() and close() on one instance affect all of
 * them.
 */
package com.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Per instance it holds only the context and the helper. The open database lives in the static db
 * field, so the read and write methods work on whichever handle the last open() stored.
 */
public class DB_Adapter {

	/**
	 * Passed with DATABASE_VERSION to DB_Helper in the constructor. The adapter works on whatever
	 * database the helper opens under this name.
	 */
	public static final String DATABASE_NAME = "db_melvatec";
	static final int DATABASE_VERSION = 1;
	static final String KEY_ID = "ID";
	public static final int NAME_COLUMN = 1;

	/**
	 * Created once in the constructor. Each call to open() asks it for a writable handle again.
	 */
	private DB_Helper dbHelper;

	// Create statements for the local tables
	static final String TABLE_LoginInfo = "create table  login_info(acc_no Integer,cust_name text, db_name text, profile_pic text, photograph text, photoID text, residenceproof text, operator_mobile text);";

	/**
	 * These statements are plain strings that are not run anywhere in this class. The column names
	 * in them must match the keys the insert methods put and the names the read methods look up,
	 * or those calls will miss the columns.
	 */
	static final String TABLE_ProfileAddress = "create table profile_address(acc_no Integer,first_name text,last_name text,dob text,mobile Integer, email text,flat_no Integer,floor Integer,wing text, building text, society text,lane text,subarea text,area text,pin Integer,city text,state text,country text);";

	/**
	 * Same shape as service_cable below, except that user_id takes the place of can_id.
	 */
	static final String TABLE_ServiceInternet = "create table service_internet(account_no Integer,user_id text, stb_id text, package_name text,price text);";

	static final String TABLE_ServiceCable = "create table service_cable(account_no Integer,can_id text, stb_id text, package_name text,price text);";

	static final String TABLE_SupportComplaint = "create table support_complaint(account_no Integer,db_name text,service text,department text,subject text,issue text,issue_from text,description text);";

	static final String TABLE_SupportReport = "create table support_report(account_no Integer,db_name text,ticket_id text,ticket_date text,service text, status text);";

	static final String TABLE_AccountInvoice = "create table account_invoice(account_no Integer,invoice_id text,date text,amount text,balance text);";

	/**
	 * invoice_id has no declared type, so SQLite keeps the string as given with no numeric
	 * conversion. The columns declared Integer convert numeric text to integers.
	 */
	static final String TABLE_AccountReceipt = "create table account_receipt(account_no Integer,date text,amount text,balance text,invoice_id,payment_id text,customer_id text);";

	static String TABLE_ReferenceReferFriend = "create table reference_referfriend(account_no Integer,name text,mobile text,email text,db_name text);";

	/**
	 * The methods for this table use exactly the name refrence_status, so a rename here must be
	 * made in each of those queries too.
	 */
	static String TABLE_ReferenceStatus = "create table refrence_status(account_no Integer,name text, mobileNo text,email text,status text);";

	static final String TABLE_PaymentPrepaid = "create table payment_prepaid(account_no Integer,customerid text,serviceid text,canid text,packageid text,packagecost text,startdate text,enddate text,customer_cable_id text,parantid text);";

	private static final int SELECT_PICTURE = 1;
	private String selectedImagePath;
	/**
	 * Used when building DB_Helper and by DB_Call to show a toast.
	 */
	private final Context context;
	/**
	 * Shared by every DB_Adapter instance and stays null until some instance calls open(). Any
	 * read or write made before that throws NullPointerException.
	 */
	public static SQLiteDatabase db;

	public DB_Adapter(Context _context) {
		context = _context;
		dbHelper = new DB_Helper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	// To open DataBase
	public DB_Adapter open() throws SQLException {
		// Overwrites the shared handle, so opening a second adapter replaces the handle the first
		// was using. SQLiteException extends android.database.SQLException, so a failure to open
		// surfaces through the declared throws clause.
		db = dbHelper.getWritableDatabase();
		// Returning the adapter lets a caller chain construction and opening in one expression.
		return this;
	}

	// To close DataBase
	public void close() {
		// Closes the shared handle for every instance, not just this one. Later queries through
		// any adapter fail until open() runs again.
		db.close();
	}

	// To get instance of DataBase
	public SQLiteDatabase getDatabaseInstance() {
		// Gives callers the same static handle, which is null if open() has not yet been called.
		return db;
	}

	// login_info table
	public void insertEntry(String acc_no, String cust_name, String db_name,
			String profile_pic, String photograph, String photoID,
			String residenceProof, String operator_mobile) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row

		newValues.put("acc_no", acc_no);
		// Each value is stored as a string. SQLite applies INTEGER affinity to acc_no, so numeric
		// text such as "1001" is stored as the integer 1001, while the text columns keep strings
		// unchanged.
		newValues.put("cust_name", cust_name);
		newValues.put("db_name", db_name);
		newValues.put("profile_pic", profile_pic);
		newValues.put("photograph", photograph);
		newValues.put("photoID", photoID);
		newValues.put("residenceproof", residenceProof);
		newValues.put("operator_mobile", operator_mobile);

		// Writes every field to the debug log before the insert, one tag per column.
		Log.d("account no", acc_no);
		Log.d("customer name", cust_name);
		Log.d("database name", db_name);
		Log.d("profile pic", profile_pic);
		Log.d("photograph", photograph);
		Log.d("photoID", photoID);
		Log.d("residenceproof", residenceProof);
		Log.d("operator_mobile", operator_mobile);

		// The table has no key or unique constraint, so calling this twice with the same acc_no
		// leaves two rows. insert reports failure by returning -1 rather than throwing, and that
		// value goes no further than this line.
		db.insert("login_info", null, newValues);
		
		
		System.out.println("inserted into Cust_Details tble" + acc_no+"/n"+db_name);
	}

	public ArrayList<String> getAllEntries() {
		// No ORDER BY, so rows come back in whatever order SQLite scans them.
		Cursor crs = db.rawQuery("SELECT * FROM login_info", null);
		ArrayList<String> result = new ArrayList<String>();
		// On an empty table moveToFirst returns false, the loop never runs, and an empty list is
		// returned.
		if (crs.moveToFirst()) {
			do {
				// Columns are found by name, so the order of columns in the create statement does
				// not matter here. getString on the integer acc_no returns its decimal text, for
				// example "1001".
				String acc_no = crs.getString(crs.getColumnIndex("acc_no"));
				String cust_name = crs.getString(crs
						.getColumnIndex("cust_name"));
				String db_name = crs.getString(crs.getColumnIndex("db_name"));
				String profile_pic = crs.getString(crs
						.getColumnIndex("profile_pic"));
				String photograph = crs.getString(crs
						.getColumnIndex("photograph"));
				String photoID = crs.getString(crs.getColumnIndex("photoID"));
				String residenceproof = crs.getString(crs
						.getColumnIndex("residenceproof"));
				String operator_mobile = crs.getString(crs
						.getColumnIndex("operator_mobile"));

				// Every row adds exactly eight strings in this fixed order, so field f of row r
				// sits at index r*8+f. With two rows the list has 16 entries, and the second row's
				// cust_name is at index 9.
				result.add(acc_no);
				result.add(cust_name);
				result.add(db_name);
				result.add(profile_pic);
				result.add(photograph);
				result.add(photoID);
				result.add(residenceproof);
				result.add(operator_mobile);

			} while (crs.moveToNext());
		}
		// Closed before returning; the list keeps only the strings already copied out.
		crs.close();
		return result;
	}

	public void deleteEntry(String acc_no) {
		// The account number is bound as an argument rather than pasted into the SQL. Because
		// acc_no has INTEGER affinity, a bound "1001" matches a stored 1001. Every row for that
		// account is removed, and the count is zero if none matched.
		int numberOfEntriesDeletes = db.delete("login_info", "acc_no=? ",
				new String[] { acc_no });
		// Logs the account asked for and how many rows went, so a zero count in the log shows
		// nothing matched.
		Log.i("Entries ", "" + acc_no);
		Log.i("Entries Deleted", "" + numberOfEntriesDeletes);
	}

	// profile_address table
	public void insertEntry_profileAddress(String acc_no, String first_name,
			String last_name, String dob, String mobile, String email,
			String flat_no, String floor, String wing, String building,
			String society, String lane, String subarea, String area,
			String pin, String city, String state, String country) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row
		newValues.put("acc_no", acc_no);
		// mobile, flat_no, floor and pin are Integer columns, so numeric strings put into them are
		// stored as integers and read back as their decimal text.
		newValues.put("first_name", first_name);
		newValues.put("last_name", last_name);
		newValues.put("dob", dob);
		newValues.put("mobile", mobile);
		newValues.put("email", email);
		newValues.put("flat_no", flat_no);
		newValues.put("floor", floor);
		newValues.put("wing", wing);
		newValues.put("building", building);
		newValues.put("society", society);
		newValues.put("lane", lane);
		newValues.put("subarea", subarea);
		newValues.put("area", area);
		newValues.put("pin", pin);
		newValues.put("city", city);
		newValues.put("state", state);
		newValues.put("country", country);

		// As with login_info, nothing prevents several address rows for one account; each call
		// appends a row.
		db.insert("profile_address", null, newValues);
		System.out.println("inserted into profile_address " + acc_no);

	}

	public ArrayList<String> getAllEntries_profileaddress() {
		// Returns every stored address, not just the one for a single account.
		Cursor crs = db.rawQuery("SELECT * FROM profile_address", null);
		ArrayList<String> result_profileAddress = new ArrayList<String>();
		if (crs.moveToFirst()) {
			do {
				// Missing columns would make getColumnIndex return -1, so these names must stay in
				// step with the profile_address create statement.
				String acc_no = crs.getString(crs.getColumnIndex("acc_no"));
				String first_name = crs.getString(crs
						.getColumnIndex("first_name"));
				String last_name = crs.getString(crs
						.getColumnIndex("last_name"));
				String dob = crs.getString(crs.getColumnIndex("dob"));
				String mobile = crs.getString(crs.getColumnIndex("mobile"));
				String email = crs.getString(crs.getColumnIndex("email"));
				String flat_no = crs.getString(crs.getColumnIndex("flat_no"));
				String floor = crs.getString(crs.getColumnIndex("floor"));
				String wing = crs.getString(crs.getColumnIndex("wing"));
				String building = crs.getString(crs.getColumnIndex("building"));
				String society = crs.getString(crs.getColumnIndex("society"));
				String lane = crs.getString(crs.getColumnIndex("lane"));
				String subarea = crs.getString(crs.getColumnIndex("subarea"));
				String area = crs.getString(crs.getColumnIndex("area"));
				String pin = crs.getString(crs.getColumnIndex("pin"));
				String city = crs.getString(crs.getColumnIndex("city"));
				String state = crs.getString(crs.getColumnIndex("state"));
				String country = crs.getString(crs.getColumnIndex("country"));

				// Eighteen strings per row in schema order, so a second row starts at index 18,
				// and with one row the city is at index 15.
				result_profileAddress.add(acc_no);
				result_profileAddress.add(first_name);
				result_profileAddress.add(last_name);
				result_profileAddress.add(dob);
				result_profileAddress.add(mobile);
				result_profileAddress.add(email);
				result_profileAddress.add(flat_no);
				result_profileAddress.add(floor);
				result_profileAddress.add(wing);
				result_profileAddress.add(building);
				result_profileAddress.add(society);
				result_profileAddress.add(lane);
				result_profileAddress.add(subarea);
				result_profileAddress.add(area);
				result_profileAddress.add(pin);
				result_profileAddress.add(city);
				result_profileAddress.add(state);
				result_profileAddress.add(country);
			} while (crs.moveToNext());
		}
		// An empty table gives an empty list, never null.
		crs.close();
		return result_profileAddress;
	}

	public void deleteEntry_profileAddress(String acc_no) {
		// Removes all address rows whose acc_no matches; other accounts' rows stay.
		int numberOfEntriesDeletes = db.delete("profile_address", "acc_no=? ",
				new String[] { acc_no });
		Log.i("Entries ", "" + acc_no);
		Log.i("Entries Deleted", "" + numberOfEntriesDeletes);
	}

	public boolean checkForTables() {
		// Answers whether profile_address holds any rows at all, for any account, despite the
		// method name.
		boolean hasTables = false;
		String query = "SELECT COUNT(*) FROM profile_address";

		// COUNT(*) always yields exactly one row, even on an empty table, so moveToFirst always
		// succeeds and getInt(0) is safe.
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		// A count cannot be negative, so the two branches cover every result: zero gives false,
		// one or more gives true.
		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		// Closed before returning so repeated checks do not leave cursors open.
		cursor.close();
		return hasTables;
	}

	// Insert Service cable details to service_cable table..........

	public void insertEntry_ServiceCabel(String account_no, String can_id,
			String stb_id, String package_name, String price) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row

		newValues.put("account_no", account_no);
		// Unlike the two tables above, this one keys the account under account_no, so deletes here
		// filter on that column.
		newValues.put("can_id", can_id);
		newValues.put("stb_id", stb_id);
		newValues.put("package_name", package_name);
		newValues.put("price", price);
		// Logs each cable field under a tag starting with cable_ before inserting.
		Log.d("cable_account_no", account_no);
		Log.d("cable_can", can_id);
		Log.d("cable_stb", stb_id);
		Log.d("cable_package_name", package_name);
		Log.d("cable_price", price);

		// Appends a row per call; inserting the same package twice gives two rows.
		db.insert("service_cable", null, newValues);
		System.out.println("inserted into service_cable tble");

	}

	public ArrayList<HashMap<String, String>> getAllEntries_ServiceCable() {
		// Unlike the two flat-list readers, this returns one map per row, so callers look fields
		// up by column name.
		Cursor crs = db.rawQuery("SELECT * FROM service_cable", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		ArrayList<String> result = new ArrayList<String>();
		if (crs.moveToFirst()) {
			do {
				// A fresh map for each row keeps rows from overwriting each other's values.
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					// Keys come from the cursor's column names, so a caller reads
					// map.get("price"). HashMap does not keep column order, a SQL NULL becomes a
					// null value, and the integer account_no arrives as text such as "1001".
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				// The list keeps table scan order; an empty table yields an empty list.
				maplist.add(map);
			} while (crs.moveToNext());
		}

		// The maps already hold copied strings, so closing the cursor here does not affect them.
		crs.close();
		return maplist;
	}

	public void deleteEntry_serviceCable(String acc_no) {
		// Matches on account_no, and SQLite's integer affinity lets the bound string match the
		// stored number.
		int numberOfEntriesDeletes = db.delete("service_cable", "account_no=? ",
				new String[] { acc_no });
		Log.i("Entries ", "" + acc_no);
		Log.i("Entries Deleted", "" + numberOfEntriesDeletes);
	}

	// Check whether the table is empty or not........................
	public boolean checkForTables_ServiceCable() {
		// Same row-presence test as for profile_address, applied to service_cable.
		boolean hasTables = false;
		String query = "SELECT COUNT(*) FROM service_cable";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		// COUNT(*) returns a single row even when service_cable is empty, so reading column 0 is
		// always valid.
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	// Service Internet details..........................
	public void insertEntry_ServiceInternet(String account_no, String user_id,
			String stb_id, String package_name, String price) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row

		newValues.put("account_no", account_no);
		// Same as the cable insert except that the identifier goes into user_id, the internet
		// table's counterpart of can_id.
		newValues.put("user_id", user_id);
		newValues.put("stb_id", stb_id);
		newValues.put("package_name", package_name);
		newValues.put("price", price);
		Log.d("account_no", account_no);
		Log.d("can", user_id);
		Log.d("stb", stb_id);
		Log.d("package_name", package_name);
		Log.d("price", price);

		// Appends a row; nothing here checks for an existing row with the same account.
		db.insert("service_internet", null, newValues);
		System.out.println("inserted into service_internet tble");

	}

	public ArrayList<HashMap<String, String>> getAllEntries_ServiceInternet() {
		// Each row becomes a map with keys account_no, user_id, stb_id, package_name and price.
		Cursor crs = db.rawQuery("SELECT * FROM service_internet", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		ArrayList<String> result = new ArrayList<String>();
		if (crs.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				maplist.add(map);
			} while (crs.moveToNext());
		}

		crs.close();
		return maplist;
	}

	public void deleteEntry_serviceInternet(String acc_no) {
		int numberOfEntriesDeletes = db.delete("service_internet",
				"account_no=? ", new String[] { acc_no });
		// Only the number of rows removed is logged here, not the account number.
		Log.i("Deleted from internet", "" + numberOfEntriesDeletes);
	}

	public boolean checkForTables_ServiceInternet() {
		boolean hasTables = false;
		// true means service_internet holds at least one row for any account.
		String query = "SELECT COUNT(*) FROM service_internet";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	// Inserting the data into the Support_Complaint table............
	public void insertEntry_Supportcomplaint(String acc_no, String db_name,
			String service, String department, String subject, String issue,
			String issue_from, String description) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row
		newValues.put("account_no", acc_no);
		// The acc_no parameter is written to the account_no column of support_complaint.
		newValues.put("db_name", db_name);
		newValues.put("service", service);
		newValues.put("department", department);
		newValues.put("subject", subject);
		newValues.put("issue", issue);
		newValues.put("issue_from", issue_from);
		newValues.put("description", description);

		// Each complaint is a new row, so one account can have many complaint rows.
		db.insert("support_complaint", null, newValues);
		System.out.println("inserted into support_complaint table" + acc_no);

	}

	public ArrayList<HashMap<String, String>> getAllEntries_SupportComplaint() {
		// Returns complaints for every account in the table, one map each, keyed by the
		// support_complaint column names.
		Cursor crs = db.rawQuery("SELECT * FROM support_complaint", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		ArrayList<String> results = new ArrayList<String>();
		if (crs.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				maplist.add(map);
			} while (crs.moveToNext());
		}
		crs.close();
		return maplist;
	}

	// Method to Delete from the local Support_Complaint table....

	public void deleteEntry_supportComplaint(String acc_no) {
		// Removes every complaint row for the account in one statement.
		int numberOfEntriesDeletes = db.delete("support_complaint",
				"account_no=? ", new String[] { acc_no });
		Log.i("Entries ", "" + acc_no);
		Log.i("Deleted from complant", "" + numberOfEntriesDeletes);
	}

	public boolean checkForTables_SupportComplaint() {
		boolean hasTables = false;
		// Row-presence test on support_complaint.
		String query = "SELECT COUNT(*) FROM support_complaint";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	// Insert Ticket Info to support report.........

	public void insertEntry_SupportReport(String acc_no, String db_name,
			String tckt_id, String tckt_date, String issue, String status) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row
		newValues.put("account_no", acc_no);
		// The parameter named issue is stored in the service column, since support_report has no
		// issue column. A reader must look under "service" for it.
		newValues.put("db_name", db_name);
		newValues.put("ticket_id", tckt_id);
		newValues.put("ticket_date", tckt_date);
		newValues.put("service", issue);
		newValues.put("status", status);

		// No uniqueness on ticket_id, so the same ticket inserted twice appears twice.
		db.insert("support_report", null, newValues);
		System.out.println("inserted into support_report table" + acc_no);

	}

	public ArrayList<HashMap<String, String>> getAllEntries_SupportReport() {
		// Maps carry the keys account_no, db_name, ticket_id, ticket_date, service and status.
		Cursor crs = db.rawQuery("SELECT * FROM support_report", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		if (crs.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				maplist.add(map);
			} while (crs.moveToNext());
		}
		crs.close();
		return maplist;
	}

	public void deleteEntry_supportReport(String acc_no) {
		// Clears all report rows for the account; returns silently with a logged zero when none
		// match.
		int numberOfEntriesDeletes = db.delete("support_report",
				"account_no=? ", new String[] { acc_no });
		Log.i("Entries ", "" + acc_no);
		Log.i("Deleted from report", "" + numberOfEntriesDeletes);
	}

	public boolean checkForTables_SupportReport() {
		boolean hasTables = false;
		// true as soon as support_report has one row, whatever its account.
		String query = "SELECT COUNT(*) FROM support_report";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	// Invoice data for the account_invoice table.........

	public void insertEntry_AccountInvoice(String acc_no, String invoice_id,
			String date, String amount, String balance) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row
		newValues.put("account_no", acc_no);
		// amount and balance are text columns, so they are kept exactly as the strings given, with
		// no numeric conversion.
		newValues.put("invoice_id", invoice_id);
		newValues.put("date", date);
		newValues.put("amount", amount);
		newValues.put("balance", balance);

		// Each invoice is appended; repeated calls with the same invoice_id add duplicate rows.
		db.insert("account_invoice", null, newValues);
		System.out.println("inserted into account_invoice table" + acc_no);

	}

	public ArrayList<HashMap<String, String>> getAllEntries_AccountInvoice() {
		// Reads every invoice row into its own map, keyed by the account_invoice column names.
		Cursor crs = db.rawQuery("SELECT * FROM account_invoice", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		if (crs.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				maplist.add(map);
			} while (crs.moveToNext());
		}
		crs.close();
		return maplist;
	}

	public void deleteEntry_accountInvoice(String acc_no) {
		// Deletes every invoice row for the account and logs only the count.
		int numberOfEntriesDeletes = db.delete("account_invoice",
				"account_no=? ", new String[] { acc_no });
		Log.i("Deleted from invoice", "" + numberOfEntriesDeletes);
	}

	public boolean checkForTables_AccountInvoice() {
		boolean hasTables = false;
		// Row-presence test on account_invoice.
		String query = "SELECT COUNT(*) FROM account_invoice";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	// Receipt data for the account_receipt table.........

	public void insertEntry_AccountReceipt(String acc_no, String date,
			String amount, String balance, String invoice_id,
			String payment_id, String customer_id) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row
		newValues.put("account_no", acc_no);
		// The argument order (date, amount, balance, invoice_id, ...) differs from the invoice
		// insert, so callers must pass values in this method's order.
		newValues.put("date", date);
		newValues.put("amount", amount);
		newValues.put("balance", balance);
		newValues.put("invoice_id", invoice_id);
		newValues.put("payment_id", payment_id);
		newValues.put("customer_id", customer_id);

		// Appends one receipt row per call.
		db.insert("account_receipt", null, newValues);
		System.out.println("inserted into account_receipt table" + acc_no);

	}

	public ArrayList<HashMap<String, String>> getAllEntries_AccountReceipt() {
		// Map keys follow the account_receipt columns, including the untyped invoice_id.
		Cursor crs = db.rawQuery("SELECT * FROM account_receipt", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		if (crs.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				maplist.add(map);
			} while (crs.moveToNext());
		}
		crs.close();
		return maplist;
	}

	public void deleteEntry_accountReceipt(String acc_no) {
		// Removes all receipts for the account; the count is logged under the tag "Deleted from ".
		int numberOfEntriesDeletes = db.delete("account_receipt",
				"account_no=? ", new String[] { acc_no });
		Log.i("Deleted from ", "account_receipt" + numberOfEntriesDeletes);
	}

	public boolean checkForTables_AccountReceipt() {
		boolean hasTables = false;
		// Row-presence test on account_receipt.
		String query = "SELECT COUNT(*) FROM account_receipt";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	// Insert referred friend info to reference_referfriend.........

	public void insertEntry_ReferAfriend(String account_no, String name,
			String mobile, String email, String db_name) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row
		newValues.put("account_no", account_no);
		// The friend's mobile goes into a text column, so the string is kept as entered.
		newValues.put("name", name);
		newValues.put("mobile", mobile);
		newValues.put("email", email);
		newValues.put("db_name", db_name);

		// One row per referral; the same friend can be stored more than once.
		db.insert("reference_referfriend", null, newValues);
		System.out.println("inserted into reference_referfriend table"
				+ account_no);

	}

	public ArrayList<HashMap<String, String>> getAllEntries_ReferAfriend() {
		// Each map holds account_no, name, mobile, email and db_name for one referral.
		Cursor crs = db.rawQuery("SELECT * FROM reference_referfriend", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		ArrayList<String> results = new ArrayList<String>();
		if (crs.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				maplist.add(map);
			} while (crs.moveToNext());
		}
		crs.close();
		return maplist;
	}

	public void deleteEntry_ReferAfriend(String acc_no) {
		// Deletes every referral row the account made.
		int numberOfEntriesDeletes = db.delete("reference_referfriend",
				"account_no=? ", new String[] { acc_no });
		Log.i("Entries ", "" + acc_no);
		Log.i("Deleted from ", "reference_referfriend" + numberOfEntriesDeletes);
	}

	public boolean checkForTables_ReferAfriend() {
		boolean hasTables = false;
		// Row-presence test on reference_referfriend.
		String query = "SELECT COUNT(*) FROM reference_referfriend";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	// Status data for the refrence_status table.........

	public void insertEntry_ReferenceSTATUS(String account_no, String name,
			String mobileNo, String email, String status) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row
		newValues.put("account_no", account_no);
		// The key mobileNo must match the column name in the refrence_status create statement
		// exactly.
		newValues.put("name", name);
		newValues.put("mobileNo", mobileNo);
		newValues.put("email", email);
		newValues.put("status", status);

		// Appends a status row; an update for the same friend is a new row, not a replacement.
		db.insert("refrence_status", null, newValues);
		System.out.println("inserted into refrence_status table" + account_no);

	}

	public ArrayList<HashMap<String, String>> getAllEntries_ReferenceSTATUS() {
		// Map keys here include mobileNo rather than mobile as in the referral table.
		Cursor crs = db.rawQuery("SELECT * FROM refrence_status", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		if (crs.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				maplist.add(map);
			} while (crs.moveToNext());
		}
		crs.close();
		return maplist;
	}

	public void deleteEntry_ReferenceSTATUS(String acc_no) {
		// Removes all status rows for the account.
		int numberOfEntriesDeletes = db.delete("refrence_status",
				"account_no=? ", new String[] { acc_no });
		Log.i("Entries ", "" + acc_no);
		Log.i("Deleted from ", "refrence_status" + numberOfEntriesDeletes);
	}

	public boolean checkForTables_ReferenceSTATUS() {
		boolean hasTables = false;
		// Row-presence test on refrence_status.
		String query = "SELECT COUNT(*) FROM refrence_status";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	// Inserting the data into the payment_prepaid table............
	public void insertEntry_paymentPrepaid(String account_no, String customerid,
			String serviceid, String canid, String packageid,
			String packagecost, String startdate, String enddate,
			String customer_cable_id, String parantid) {
		// create a instance of ContentValues
		ContentValues newValues = new ContentValues();

		// Assign values for each row
		newValues.put("account_no", account_no);
		// All ten values are put as strings. Only account_no is an Integer column, so it is the
		// only one that gets numeric conversion.
		newValues.put("customerid", customerid);
		newValues.put("serviceid", serviceid);
		newValues.put("canid", canid);
		newValues.put("packageid", packageid);
		newValues.put("packagecost", packagecost);
		newValues.put("startdate", startdate);
		newValues.put("enddate", enddate);
		newValues.put("customer_cable_id", customer_cable_id);
		newValues.put("parantid", parantid);
		// Appends a prepaid row; rows for the same account accumulate until deleted.
		db.insert("payment_prepaid", null, newValues);
		System.out.println("inserted into payment_prepaid table" + account_no);

	}

	public ArrayList<HashMap<String, String>> getAllEntries_paymentPREPAID() {
		// One map per prepaid row, keyed by names such as packagecost, startdate and enddate.
		Cursor crs = db.rawQuery("SELECT * FROM payment_prepaid", null);
		ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
		if (crs.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < crs.getColumnCount(); i++) {
					map.put(crs.getColumnName(i), crs.getString(i));

				}
				maplist.add(map);
			} while (crs.moveToNext());
		}
		crs.close();
		return maplist;
	}

	// Method to Delete from the prepaid table....
	public void deleteEntry_paymentPREPAID(String acc_no) {
		// Deletes every prepaid row for the account and returns the count only to the log.
		int numberOfEntriesDeletes = db.delete("payment_prepaid",
				"account_no=? ", new String[] { acc_no });
		Log.i("Entries ", "" + acc_no);
		Log.i("Deleted from ", "refrence_status" + numberOfEntriesDeletes);
	}

	public boolean checkForTables_paymentPREPAID() {
		boolean hasTables = false;
		// Row-presence test on payment_prepaid, true for one or more rows.
		String query = "SELECT COUNT(*) FROM payment_prepaid";

		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		if (count == 0) {
			hasTables = false;

		} else if (count > 0) {
			hasTables = true;
		}

		cursor.close();
		return hasTables;
	}

	public void DB_Call() {
		// Shows a long toast through the stored context. Toast.makeText needs a thread with a
		// Looper, so this should be called from the UI thread.
		Toast.makeText(context, "DB Called", Toast.LENGTH_LONG).show();
	}

}
