/*
 * Shows the receipts for the logged-in account in a list, and shows one receipt in full in a
 * dialog. initControlls reads the account number and database name from the local login entries.
 * When the fragment becomes visible to the user, the list loads at once and then reloads every
 * minute through a Handler. Each load posts a JSON request tagged "Receipt", turns the returned
 * "data" array into row maps for the list adapter, and rewrites the local receipt table for the
 * account. Offline, the rows stored locally are shown instead. A row button posts a "Receiptview"
 * request with that row's payment id and fills the detail dialog from the reply.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;
import com.jaldario.adapter_list_AccountReceipt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's button listener, so row button taps in the list arrive at
 * onButtonClickListener with the row position and the adapter's data list.
 */
public class Fragment_Receipt1 extends Fragment implements
		adapter_list_AccountReceipt.customButtonListener {

	View receipt;
	ListView list_Acc_receipt;
	adapter_list_AccountReceipt adapter;
	LayoutInflater inflater;
	/**
	 * Holds the "data" array of the last list reply; it is reassigned on each load.
	 */
	JSONArray jsonarray;
	/**
	 * Shared by all three AsyncTasks in onPostExecute: it first holds the parsed reply, and in the
	 * list tasks it is then overwritten with each array element in turn.
	 */
	JSONObject jsonObj;
	/**
	 * Row maps built from the last list reply, with the keys date, amount, balance, invoice_id,
	 * payment_id and customer_id; the same list feeds both the adapter and the local database
	 * writes.
	 */
	ArrayList<HashMap<String, String>> arr_Receipt_data;
	IsOnline isOnline;
	ArrayList<String> arr_allLoginInfo;
	ArrayList<String> service_contact;
	DB_Adapter db_adapter;
	/**
	 * Set once in initControlls from the login entries at index 0 and index 2, and passed into
	 * every request.
	 */
	String acc_no, db_name;
	/**
	 * Records whether the local receipt table existed when call_receiptAsyncTask ran;
	 * Service_Receipt_AsyncTack reads this value later, after the network call returns.
	 */
	boolean hastable;
	ArrayList<HashMap<String, String>> getAllReceipt_fromDB;
	/**
	 * Runs the one-minute refresh Runnable on the main thread; both setUserVisibleHint and
	 * onDestroyView clear its queue.
	 */
	final Handler handler = new Handler();

	
	/**
	 * Shown in place of the list when the server's "key" is anything other than 1.
	 */
	TextView tv_srymsg; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with attachToRoot false because the fragment returns the view and the framework
		// attaches it to the container.
		receipt = inflater.inflate(R.layout.activity_fragment__receipt1,
				container, false);
		this.inflater = inflater;
		tv_srymsg=(TextView)receipt.findViewById(R.id.tv_srymsg);
		list_Acc_receipt = (ListView) receipt
				.findViewById(R.id.listvw_account_receipt);
		
		
		
		// The header is added before any adapter is set. Older Android releases only accept header
		// views that are added before setAdapter.
		View header = getActivity().getLayoutInflater().inflate(
				R.layout.list_account_receipt_header, list_Acc_receipt, false);
		list_Acc_receipt.addHeaderView(header);
		// Must run before any load is started, because the tasks and the refresh Runnable read
		// acc_no and db_name.
		initControlls();
		return receipt;

	}

	/**
	 * Loads the login entries from the local database and keeps the account number (index 0) and
	 * the database name (index 2). If getAllEntries returns fewer than three entries, the get
	 * calls throw IndexOutOfBoundsException.
	 */
	public void initControlls() {

		isOnline = new IsOnline();

		db_adapter = new DB_Adapter(getActivity());
		arr_allLoginInfo = new ArrayList<String>();
		db_adapter.open();
		arr_allLoginInfo.clear();
		// The returned list replaces the one allocated above, so the earlier clear has no effect
		// on the result.
		arr_allLoginInfo = db_adapter.getAllEntries();
		db_adapter.close();
		acc_no = arr_allLoginInfo.get(0).toString();
		Log.d("acc no", acc_no);
		db_name = arr_allLoginInfo.get(2).toString();
		Log.d("db name", db_name);

	}

	/**
	 * Does one load of the receipt list. The table check runs before the network check, so
	 * hastable is already set when the AsyncTask's onPostExecute uses it. Online, the server
	 * request runs in the background. Offline, a toast appears and, if the table exists, the
	 * stored rows go to the list. If the table does not exist, the list keeps whatever it showed
	 * before.
	 */
	public void call_receiptAsyncTask() {
		db_adapter.open();
		hastable = db_adapter.checkForTables_AccountReceipt();
		db_adapter.close();
		if (IsOnline.isNetworkAvailable(getActivity())) {
			// Catches exceptions thrown while the task is created or started, for example execute
			// being refused; failures inside the task do not reach this catch.
			try {
				new Service_Receipt_AsyncTack(acc_no, db_name)
						.execute("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), "Check Internet Connection",
					Toast.LENGTH_SHORT).show();
			if (hastable) {
				Log.d("Record Found ", "In invoice table");
				getAllReceipt_fromDB = new ArrayList<HashMap<String, String>>();
				db_adapter.open();
				getAllReceipt_fromDB = db_adapter
						.getAllEntries_AccountReceipt();
				db_adapter.close();
				// Offline rows go through the same adapter and listener as server rows, so the row
				// buttons still work. Each tap still needs the network, because
				// onButtonClickListener checks it.
				adapter = new adapter_list_AccountReceipt(getActivity(),
						getAllReceipt_fromDB);
				adapter.setCustomButtonListener(Fragment_Receipt1.this);
				list_Acc_receipt.setAdapter(adapter);

			}

		}
	}

	/**
	 * Sends a blocking POST with the JSON body {"uid","dbn","tag"} and returns the response body
	 * as text. It must run off the main thread, which is why only doInBackground calls it.
	 * Connection and read timeouts are each 10000 ms, so a silent server fails after about 10
	 * seconds. An IOException, including a timeout, or a JSONException is logged and the method
	 * returns the empty string it started with.
	 */
	private String POST_ReceiptInfo(String acc_no, String dbn,
			String tag) {
		JSONObject jsonObject = new JSONObject();
		String success = "";

		// A new client is created on every call, so no connection state is kept between requests.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(
				"https://billing.example/index.php/androiduserapi");
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		httpPost.setParams(httpParams);

		try {
			jsonObject.put("uid", acc_no);
			jsonObject.put("dbn", dbn);
			jsonObject.put("tag", tag);

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString());
			stringEntity.setContentType("application/json");
			httpPost.setEntity(stringEntity);

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			// A response without an entity also leaves the result as the empty string.
			if (entity != null) {
				success = EntityUtils.toString(response.getEntity());
				Log.i("success", success);
			}
		} catch (IOException e) {
			Log.e("profile parsing Issue", e.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	
	/**
	 * Same request shape as POST_ReceiptInfo with one more field, "paymentid", which selects a
	 * single receipt; the timeouts and the empty-string result on failure are the same.
	 */
	private String POST_ReceiptViewInfo(String acc_no, String payment_id,
			String dbn, String tag) {
		JSONObject jsonObject = new JSONObject();
		String success = "";

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(
				"https://billing.example/index.php/androiduserapi");
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		httpPost.setParams(httpParams);

		try {
			jsonObject.put("uid", acc_no);
			jsonObject.put("paymentid", payment_id);
			jsonObject.put("dbn", dbn);
			jsonObject.put("tag", tag);

			StringEntity stringEntity = new StringEntity(
					jsonObject.toString());
			stringEntity.setContentType("application/json");
			httpPost.setEntity(stringEntity);

			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				success = EntityUtils.toString(response.getEntity());
				Log.i("success", success);
			}
		} catch (IOException e) {
			Log.e("profile parsing Issue", e.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	
	/**
	 * Foreground load started by call_receiptAsyncTask. It shows a modal progress dialog, fetches
	 * the list in the background, and on the main thread fills the list and refreshes the local
	 * table.
	 */
	private class Service_Receipt_AsyncTack extends
			AsyncTask<String, Void, String> {

		ProgressDialog progressDialog;
		String str_accNo, db_name;

		public Service_Receipt_AsyncTack(String str_accNo, String db_name) {
			this.str_accNo = str_accNo;
			this.db_name = db_name;
		}

		@Override
		protected void onPreExecute() {
			// Indeterminate dialog with an empty title. It stays up until one of the dismiss calls
			// in onPostExecute runs.
			progressDialog = ProgressDialog.show(getActivity(), "",
					"Loading", true);
		}

		@Override
		protected String doInBackground(String... params) {
			String userRECEIPTdata = POST_ReceiptInfo(str_accNo, db_name,
					"Receipt");
			return userRECEIPTdata;
		}

		@Override
		protected void onPostExecute(String result) {

			// A failed request gives "" and not null, so it reaches this branch. new
			// JSONObject("") then throws, and the outer catch dismisses the dialog.
			if (result != null) {
				try {

					jsonObj = new JSONObject(result.toString());
					int success = jsonObj.getInt("key");
					Log.d("key", "" + success);
					// Only key 1 counts as success. For example, {"key":1,"data":[{"paiddate":...,
					// "paidamount":..., "balanceamount":..., "invoiceid":..., "paymentid":...,
					// "customerid":...}]} yields one row map with six keys. {"key":0} shows the
					// sorry message instead.
					if (success == 1) {
						// The inner catch swallows any failure in parsing or database work. If one
						// element lacks a field, getString throws before the adapter is replaced,
						// so the list and the local table stay as they were. The dialog is still
						// dismissed below.
						try {
							jsonarray = jsonObj.getJSONArray("data");
							arr_Receipt_data = new ArrayList<HashMap<String, String>>();

							for (int i = 0; i < jsonarray.length(); i++) {

								HashMap<String, String> map = new HashMap<String, String>();

								// Reuses the shared jsonObj for each element, so after the loop it
								// points at the last element and not at the full reply.
								jsonObj = jsonarray.getJSONObject(i);
								map.put("date",
										jsonObj.getString("paiddate"));
								map.put("amount",
										jsonObj.getString("paidamount"));
								map.put("balance",
										jsonObj.getString("balanceamount"));

								map.put("invoice_id",
										jsonObj.getString("invoiceid"));
								map.put("payment_id",
										jsonObj.getString("paymentid"));
								map.put("customer_id",
										jsonObj.getString("customerid"));

								arr_Receipt_data.add(map);

							}
							// The list is replaced only after every element has parsed, so a bad
							// element never leaves a half-built list on screen.
							adapter = new adapter_list_AccountReceipt(
									getActivity(), arr_Receipt_data);
							adapter.setCustomButtonListener(Fragment_Receipt1.this);
							list_Acc_receipt.setAdapter(adapter);
							list_Acc_receipt.setVisibility(View.VISIBLE);
							tv_srymsg.setVisibility(View.GONE);
							
							// When the table existed, this account's old rows are deleted first,
							// so the table then holds exactly the rows of this reply. Without the
							// table, rows are only inserted. Both branches insert in the same way.
							if (hastable) {

								db_adapter.open();
								db_adapter
										.deleteEntry_accountReceipt(acc_no);
								db_adapter.close();

								for (HashMap<String, String> hash_receipt_data : arr_Receipt_data) {
									String receipt_date = hash_receipt_data
											.get("date");
									String receipt_amount = hash_receipt_data
											.get("amount");
									String receipt_balance = hash_receipt_data
											.get("balance");
									String receipt_paymentID = hash_receipt_data
											.get("payment_id");
									String receipt_customerID = hash_receipt_data
											.get("customer_id");

									String invoice_id = hash_receipt_data
											.get("invoice_id");

									Log.i("invoice_date",
											hash_receipt_data.get("date"));
									Log.i("invoice_amount",
											hash_receipt_data.get("amount"));
									Log.i("invoice_balance",
											hash_receipt_data.get("balance"));
									Log.i("invoice_id",
											hash_receipt_data
													.get("invoice_id"));

									
									// The database is opened and closed once for each row. An
									// exception partway through leaves the rows inserted so far in
									// place.
									db_adapter.open();
									db_adapter.insertEntry_AccountReceipt(
											str_accNo, receipt_date,
											receipt_amount, receipt_balance,
											invoice_id, receipt_paymentID,
											receipt_customerID);
									db_adapter.close();
								}

							} else {

								for (HashMap<String, String> hash_receipt_data : arr_Receipt_data) {
									String receipt_date = hash_receipt_data
											.get("date");
									String receipt_amount = hash_receipt_data
											.get("amount");
									String receipt_balance = hash_receipt_data
											.get("balance");
									String receipt_paymentID = hash_receipt_data
											.get("payment_id");
									String receipt_customerID = hash_receipt_data
											.get("customer_id");

									String invoice_id = hash_receipt_data
											.get("invoice_id");

									Log.i("invoice_date",
											hash_receipt_data.get("date"));
									Log.i("invoice_amount",
											hash_receipt_data.get("amount"));
									Log.i("invoice_balance",
											hash_receipt_data.get("balance"));
									Log.i("invoice_id",
											hash_receipt_data
													.get("invoice_id"));

									db_adapter.open();
									db_adapter.insertEntry_AccountReceipt(
											str_accNo, receipt_date,
											receipt_amount, receipt_balance,
											invoice_id, receipt_paymentID,
											receipt_customerID);
									db_adapter.close();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} 
					else{
				// A key other than 1 hides the list and shows the sorry message. The local table
				// is left unchanged.
				tv_srymsg.setVisibility(View.VISIBLE);
				list_Acc_receipt.setVisibility(View.GONE);
					}
					// Reached after the success or failure branch, because the inner catch
					// swallows its exceptions.
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				} catch (Exception e) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
				Log.i("final response.....", result.toString());
			} else {
				Log.i("final response.....", "null");
			}
		}
	}

	/**
	 * Background refresh started by the one-minute Runnable. It has no progress dialog and does
	 * not use the stored hastable. Parsing and display work as in Service_Receipt_AsyncTack.
	 */
	private class Service_Receipt_AsyncTackTHREAD extends
			AsyncTask<String, Void, String> {

		String str_accNo, db_name;

		public Service_Receipt_AsyncTackTHREAD(String str_accNo, String db_name) {
			this.str_accNo = str_accNo;
			this.db_name = db_name;
		}

		/**
		 * Left empty so the periodic refresh does not interrupt the user with a dialog.
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			String userRECEIPTdata = POST_ReceiptInfo(str_accNo, db_name,
					"Receipt");
			return userRECEIPTdata;
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				try {

					jsonObj = new JSONObject(result.toString());
					int success = jsonObj.getInt("key");
					Log.d("key", "" + success);
					if (success == 1) {
						try {
							jsonarray = jsonObj.getJSONArray("data");
							arr_Receipt_data = new ArrayList<HashMap<String, String>>();

							for (int i = 0; i < jsonarray.length(); i++) {

								HashMap<String, String> map = new HashMap<String, String>();

								jsonObj = jsonarray.getJSONObject(i);
								map.put("date",
										jsonObj.getString("paiddate"));
								map.put("amount",
										jsonObj.getString("paidamount"));
								map.put("balance",
										jsonObj.getString("balanceamount"));

								map.put("invoice_id",
										jsonObj.getString("invoiceid"));
								map.put("payment_id",
										jsonObj.getString("paymentid"));
								map.put("customer_id",
										jsonObj.getString("customerid"));

								arr_Receipt_data.add(map);

							}
							adapter = new adapter_list_AccountReceipt(
									getActivity(), arr_Receipt_data);
							adapter.setCustomButtonListener(Fragment_Receipt1.this);
							list_Acc_receipt.setAdapter(adapter);
							list_Acc_receipt.setVisibility(View.VISIBLE);
							tv_srymsg.setVisibility(View.GONE);
							
							
								// The table check is redone here, when the rows are written, and
								// its result is stored in the shared field. It therefore reflects
								// the table as it is now, not as it was at the last visible load.
								db_adapter.open();
								hastable = db_adapter
										.checkForTables_AccountReceipt();
								db_adapter.close();
								// With the table present, the account's rows are cleared and then
								// rewritten, as in the foreground task. Otherwise the rows are
								// only inserted.
								if (hastable) {

									db_adapter.open();
									db_adapter
											.deleteEntry_accountReceipt(acc_no);
									db_adapter.close();

									for (HashMap<String, String> hash_receipt_data : arr_Receipt_data) {
										String receipt_date = hash_receipt_data
												.get("date");
										String receipt_amount = hash_receipt_data
												.get("amount");
										String receipt_balance = hash_receipt_data
												.get("balance");
										String receipt_paymentID = hash_receipt_data
												.get("payment_id");
										String receipt_customerID = hash_receipt_data
												.get("customer_id");

										String invoice_id = hash_receipt_data
												.get("invoice_id");

										Log.i("invoice_date",
												hash_receipt_data.get("date"));
										Log.i("invoice_amount",
												hash_receipt_data.get("amount"));
										Log.i("invoice_balance",
												hash_receipt_data.get("balance"));
										Log.i("invoice_id",
												hash_receipt_data
														.get("invoice_id"));

										
										db_adapter.open();
										db_adapter
												.insertEntry_AccountReceipt(
														str_accNo,
														receipt_date,
														receipt_amount,
														receipt_balance,
														invoice_id,
														receipt_paymentID,
														receipt_customerID);
										db_adapter.close();
									}

								} else {

									for (HashMap<String, String> hash_receipt_data : arr_Receipt_data) {
										String receipt_date = hash_receipt_data
												.get("date");
										String receipt_amount = hash_receipt_data
												.get("amount");
										String receipt_balance = hash_receipt_data
												.get("balance");
										String receipt_paymentID = hash_receipt_data
												.get("payment_id");
										String receipt_customerID = hash_receipt_data
												.get("customer_id");

										String invoice_id = hash_receipt_data
												.get("invoice_id");

										Log.i("invoice_date",
												hash_receipt_data.get("date"));
										Log.i("invoice_amount",
												hash_receipt_data.get("amount"));
										Log.i("invoice_balance",
												hash_receipt_data.get("balance"));
										Log.i("invoice_id",
												hash_receipt_data
														.get("invoice_id"));

										db_adapter.open();
										db_adapter
												.insertEntry_AccountReceipt(
														str_accNo,
														receipt_date,
														receipt_amount,
														receipt_balance,
														invoice_id,
														receipt_paymentID,
														receipt_customerID);
										db_adapter.close();
									}
								}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						
						// A key other than 1 hides the list even if an earlier load had filled it.
						tv_srymsg.setVisibility(View.VISIBLE);
						list_Acc_receipt.setVisibility(View.GONE);
					}
					
				} catch (Exception e) {
				}
				Log.i("final response.....", result.toString());
			} else {
				Log.i("final response.....", "null");
			}
		}
	}
	/**
	 * Removing every pending callback stops the refresh Runnable. Otherwise it would keep starting
	 * requests against a view that no longer exists.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The hint is set by the fragment's pager. isVisible() is false until the view is attached and
	 * shown, so a hint that arrives before then does not start a load.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// one refresh chain at most, and none while hidden
		handler.removeCallbacksAndMessages(null);
		if (isVisible()) {
			if (!isVisibleToUser) {
				Log.d("MyFragment", "Not visible anymore.  Stopping audio.");
			} else {
				// The list loads at once, and the first scheduled refresh comes 60000 ms later, so
				// the data is not fetched twice in a row.
				call_receiptAsyncTask();

				// Reload the receipt list from the server once a minute
				final Runnable refresh = new Runnable() {
					public void run() {
						Log.d("running thred ", "every minute");
						try {
							// getActivity() can return null once the fragment is detached. The
							// call then throws, the exception is printed, and the refresh is still
							// rescheduled.
							if (IsOnline.isNetworkAvailable(getActivity()))
								new Service_Receipt_AsyncTackTHREAD(acc_no,
										db_name).execute("");

						} catch (Exception e) {
							e.printStackTrace();
						}
						// The Runnable reschedules itself whether or not the network was up.
						// Refreshes therefore resume on their own when the connection returns,
						// until the queue is cleared.
						handler.postDelayed(this, 60000);
					}
				};
				handler.postDelayed(refresh, 60000);
				Log.d("MyFragment", "visible anymore.  staring audio.");
			}
		}
	}

	/**
	 * Builds a full-width dialog without a title, puts each argument into its matching TextView,
	 * and ticks checkboxes according to the payment mode and card type. The close button only
	 * dismisses the dialog; nothing is saved.
	 */
	public void view_receipt_dialog(final String receipt_no,
			final String company_name, final String receipt_date,
			final String name, final String invoiceNo, final String service,
			final String billingdate, final String dueDate,
			final String UserName, final String total_bill,
			final String discount, final String paidAmount,
			final String advance, final String balance,
			final String transactionID, final String bankName,
			final String ddchkNo, final String branch, final String bnkdate,
			final String RS, final String paymentType, final String paymentMode) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_viewreceipt);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();

		// The dialog's current window attributes are copied first, so only the width and height
		// change and its other settings are kept.
		lp.copyFrom(window.getAttributes());
		// This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		TextView tv_receipt_no = (TextView) dialog
				.findViewById(R.id.tv_receipt);
		TextView tv_company_name = (TextView) dialog
				.findViewById(R.id.tv_companyname_receipt);
		TextView tv_receipt_date = (TextView) dialog
				.findViewById(R.id.receipt_date);

		TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
		TextView tv_invoiceNo = (TextView) dialog
				.findViewById(R.id.tv_invoiceNo);
		TextView tv_service = (TextView) dialog.findViewById(R.id.tv_service);
		TextView tv_billingDate = (TextView) dialog
				.findViewById(R.id.tv_billDate);
		TextView tv_dueDate = (TextView) dialog.findViewById(R.id.tv_duedate);
		TextView tv_UserName = (TextView) dialog.findViewById(R.id.tv_Uname);
		TextView tv_total_bill = (TextView) dialog
				.findViewById(R.id.tv_totalbill);
		TextView tv_discount = (TextView) dialog.findViewById(R.id.tv_discount);
		TextView tv_paidAmount = (TextView) dialog.findViewById(R.id.tv_paidAmt);
		TextView tv_advance = (TextView) dialog.findViewById(R.id.tv_advance);
		TextView tv_balance = (TextView) dialog.findViewById(R.id.tv_balance);
		TextView tv_transactionID = (TextView) dialog
				.findViewById(R.id.tv_transID);
		TextView tv_bankName = (TextView) dialog.findViewById(R.id.tv_bank);
		TextView tv_ddCheckNo = (TextView) dialog.findViewById(R.id.tv_chkqueNo);
		TextView tv_branch_name = (TextView) dialog.findViewById(R.id.tv_branch);
		TextView tv_bankdate = (TextView) dialog.findViewById(R.id.tv_bnkdate);
		TextView tv_RS = (TextView) dialog.findViewById(R.id.tv_rupees);

		CheckBox chk_cash = (CheckBox) dialog.findViewById(R.id.checkBox_cash);
		CheckBox chk_chkque = (CheckBox) dialog
				.findViewById(R.id.checkBox_chkque);
		CheckBox chk_online = (CheckBox) dialog
				.findViewById(R.id.checkBox_online);
		CheckBox chk_debit = (CheckBox) dialog.findViewById(R.id.checkBox_debit);
		CheckBox chk_credit = (CheckBox) dialog
				.findViewById(R.id.checkBox_creditcard);
		CheckBox chk_netbanking = (CheckBox) dialog
				.findViewById(R.id.checkBox_netanking);

		tv_receipt_no.setText(receipt_no);
		tv_company_name.setText(company_name);
		tv_receipt_date.setText(receipt_date);
		tv_name.setText(name);
		tv_invoiceNo.setText(invoiceNo);
		tv_service.setText(service);
		tv_billingDate.setText(billingdate);
		tv_dueDate.setText(dueDate);
		tv_UserName.setText(UserName);
		tv_total_bill.setText(total_bill);
		tv_discount.setText(discount);
		tv_paidAmount.setText(paidAmount);
		tv_advance.setText(advance);
		tv_balance.setText(balance);
		tv_transactionID.setText(transactionID);
		tv_bankName.setText(bankName);
		tv_ddCheckNo.setText(ddchkNo);
		tv_branch_name.setText(branch);
		tv_bankdate.setText(bnkdate);
		tv_RS.setText(RS);

		// Mode and type are compared ignoring case. "Cash" ticks cash and "Cheque" ticks cheque.
		// For "Online", the card type is also checked: mode "online" with type "debit card" ticks
		// both online and debit. Any other mode leaves every box unticked, and paymentType is read
		// only for "Online".
		if (paymentMode.equalsIgnoreCase("Cash"))
			chk_cash.setChecked(true);
		else if (paymentMode.equalsIgnoreCase("Cheque"))
			chk_chkque.setChecked(true);
		else if (paymentMode.equalsIgnoreCase("Online")) {
			chk_online.setChecked(true);
			if (paymentType.equalsIgnoreCase("Credit Card"))
				chk_credit.setChecked(true);
			else if (paymentType.equalsIgnoreCase("Debit Card"))
				chk_debit.setChecked(true);
			else if (paymentType.equalsIgnoreCase("Netbanking"))
				chk_netbanking.setChecked(true);

		}

		ImageButton bt_cancle = (ImageButton) dialog
				.findViewById(R.id.imageButton);
		// Cancel button click of custom layout
		bt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Value is the adapter's row list, and the row's payment_id picks the receipt. Offline, only a
	 * toast is shown and no request is sent.
	 */
	@Override
	public void onButtonClickListener(int position,
			ArrayList<HashMap<String, String>> Value) {
		String payment_id=Value.get(position).get(
				"payment_id");
		
		if (IsOnline.isNetworkAvailable(getActivity())) {
			new Service_ReceiptView_AsyncTack(acc_no, payment_id,db_name).execute("");}
		else
		{
			Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	/**
	 * Fetches one receipt by payment id and opens view_receipt_dialog with it. A modal progress
	 * dialog is shown while the request runs.
	 */
	private class Service_ReceiptView_AsyncTack extends
	AsyncTask<String, Void, String> {

ProgressDialog progressDialog;
String str_accNo,payment_id,db_name;

public Service_ReceiptView_AsyncTack(String str_accNo,String payment_id,String db_name) {
	this.str_accNo = str_accNo;
	this.payment_id = payment_id;
	this.db_name = db_name;
}

@Override
protected void onPreExecute() {
	Log.d("In", "pre");
	progressDialog = ProgressDialog.show(getActivity(), "",
			"Loading", true);

}

@Override
protected String doInBackground(String... params) {
	Log.d("In", "Background");
	// The tag "Receiptview" makes the request ask for a single receipt, unlike the "Receipt" list
	// request.
	String userreceiptView = POST_ReceiptViewInfo(str_accNo, payment_id , db_name,
			"Receiptview");
	Log.d("str_accNo", str_accNo);
	Log.d("payment_id", payment_id);
	Log.d("db_name", db_name);
	
	return userreceiptView;
}

@Override
protected void onPostExecute(String result) {

	if (result != null) {
		try {

			// The detail fields are read from the top level of the reply, not from a "data" array.
			jsonObj = new JSONObject(result.toString());
			int success = jsonObj.getInt("key");
			Log.d("key", "" + success);
			// Only key 1 opens the dialog. Any other key just closes the progress dialog, with no
			// message to the user.
			if (success == 1) {
				// Every field is read with getString, so one missing field throws. The inner catch
				// then prints it, no dialog is shown, and the progress dialog is still closed
				// below.
				try {
					
					String receipt_no = jsonObj.getString("receiptNo");
					String company_name = jsonObj.getString("companyName");
					String receipt_date = jsonObj.getString("receiptDate");
					String name = jsonObj.getString("customerName");
					String invoice_no = jsonObj.getString("invoiceNo");
					String service = jsonObj.getString("service");
					String billing_date = jsonObj.getString("billdate");
					String due_date = jsonObj.getString("dueDate");
					String Username = jsonObj.getString("userName");
					String Total_bill = jsonObj.getString("totalBillAmt");
					String discount = jsonObj.getString("discount");
					String paid_amt = jsonObj.getString("paidamount");
					String advance = jsonObj.getString("advance");
					String balance = jsonObj.getString("balance");
					String Transaction_Id = jsonObj.getString("transactionid");
					String payment_type = jsonObj.getString("paymentTypeCard");
					String payment_mode = jsonObj.getString("paymentMode");
					String bank_name = jsonObj.getString("bankname");
					String dd_checkque_no = jsonObj.getString("chequno");
					String branch = jsonObj.getString("branchName");
					String date = jsonObj.getString("chkdate");
					// RS reads "paidamount" a second time, so the amount fills both the
					// paid-amount field and the rupees field.
					String RS = jsonObj.getString("paidamount");

					view_receipt_dialog(receipt_no, company_name,
							receipt_date, name, invoice_no, service,
							billing_date, due_date, Username,
							Total_bill, discount, paid_amt,
							advance, balance, Transaction_Id,
							bank_name, dd_checkque_no, branch, date, RS,
							payment_type, payment_mode);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
		Log.i("final response.....", result.toString());
	} else {
		// This task also closes its progress dialog when the result is null.
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		Log.i("final response.....", "null");
	}
}
}
}
