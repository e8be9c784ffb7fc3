/*
 * Shows the signed-in subscriber's home screen: it reads the stored login row through DB_Adapter,
 * shows the name, account and a round profile picture, and gives each tile its action, which opens
 * another screen, a social page, a call or an SMS. onCreate first copies the launching intent's
 * extras into static fields, then initControll loads the database row and binds the views and
 * click handlers. The profile picture comes from a cached file on external storage when one
 * exists; otherwise DownloadImageTask fetches it, saves it to that same path and displays it, so
 * later launches skip the download. Logout clears the preferences, the database tables and the
 * cached images, then returns to Login_Screen.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class Home_Screen extends AppCompatActivity{

    /**
     * Set from the launching intent in getDataFromLogin and held as statics, so they outlive this
     * instance and keep their last values until the next launch overwrites them. A missing extra
     * stores null.
     */
    public static String account_no;
    public static String cust_id;
    public static String cust_name;
    public static String profile_pic;
    public static String db_name;
    /**
     * Used by getFacebookPageURL both as the web fallback and inside the newer app link;
     * FACEBOOK_PAGE_ID is used only for the older-app link.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/ExampleCable/";
    public static String FACEBOOK_PAGE_ID = "ExampleCable";

    TextView tv_userName,tv_userAcc;
    LinearLayout ll_accnt,ll_profile,ll_service,ll_support,ll_reference,ll_logout,ll_payment;
    LinearLayout ll_facebook,ll_twitter,ll_linkedIn,ll_instagram;
    LinearLayout ll_img_callOperator,ll_img_smsOperator;
    ImageView img_smsOperator,img_callOperator;
    private TextView toolbartitle;
    private Toolbar toolbar;

    ImageView img_Usercircle;
    IsOnline isOnline;

    DB_Adapter db_adapter;
    /**
     * Filled by initControll from getAllEntries. Index 0 is shown as the account and keys every
     * deletion at logout, 1 is shown as the name, 4 is the profile picture URL or empty, and 7 is
     * the operator number.
     */
    ArrayList<String> arr_allLoginInfo;
    /**
     * Replaced by fresh queries in the logout handler; whether each list is empty decides which
     * tables get a delete call.
     */
    ArrayList<String> arr_allprofileAddress;
    ArrayList<HashMap<String, String>> arr_allCABLE_Info;
    ArrayList<HashMap<String, String>> arr_allINTERNET_Info;
    ArrayList<HashMap<String, String>> arr_allCOMPLAINT_Info;
    ArrayList<HashMap<String, String>> arr_allREPORT_Info;
    ArrayList<HashMap<String, String>> arr_allINVOICE_Info;
    ArrayList<HashMap<String, String>> arr_allRECEIPT_Info;
    ArrayList<HashMap<String, String>> arr_allREFERAFRIEND_Info;
    ArrayList<HashMap<String, String>> arr_allREFERENCESTATUS_Info;

    /**
     * Starts empty so that, if reading index 7 fails, the call and SMS tiles report that no number
     * is assigned instead of building an intent.
     */
    private String operator_mobile = "";
    /**
     * Preferences stored under "MYPrefs"; onCreate records this screen as the current activity and
     * logout clears every key.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFlags may come before the content view, but requestFeature must run before
        // setContentView or the platform throws, so keep these calls above it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_home__screen);

        preferences = getSharedPreferences("MYPrefs",Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Written before the views are built; logout's editor.clear() removes this key along with
        // every other one.
        editor.putString("activity","Home_Screen");
        editor.apply();
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbartitle = (TextView)findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The title is drawn by the toolbar_title TextView, so the default action bar title is
        // hidden and no up arrow is shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // A TextView runs a marquee only while selected, so this lets a long title scroll when its
        // layout uses marquee ellipsizing.
        toolbartitle.setSelected(true);

        isOnline = new IsOnline();
        db_adapter = new DB_Adapter(getApplicationContext());

        arr_allLoginInfo = new ArrayList<>();
        arr_allprofileAddress = new ArrayList<>();
        arr_allCABLE_Info = new ArrayList<>();
        arr_allINTERNET_Info = new ArrayList<>();
        arr_allCOMPLAINT_Info = new ArrayList<>();
        arr_allREPORT_Info = new ArrayList<>();
        arr_allINVOICE_Info = new ArrayList<>();
        arr_allRECEIPT_Info = new ArrayList<>();
        arr_allREFERAFRIEND_Info = new ArrayList<>();
        arr_allREFERENCESTATUS_Info = new ArrayList<>();


        // Runs before initControll so the static customer fields are filled before any click
        // handler can read account_no.
        getDataFromLogin();
        initControll();
    }

    public void initControll()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbartitle = (TextView)findViewById(R.id.toolbar_title);
        // The database is opened only for this read and closed right after; the logout handler
        // reopens it the same way around each group of operations.
        db_adapter.open();
        arr_allLoginInfo = db_adapter.getAllEntries();
        db_adapter.close();
        Log.d("devuser",arr_allLoginInfo.toString());

        // An empty path means no picture was stored, so the bundled placeholder is clipped to a
        // circle instead.
        String UserProfilePicPath = arr_allLoginInfo.get(4).toString();

        if(UserProfilePicPath.equalsIgnoreCase("")) {
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_image_available);
            img_Usercircle = (ImageView)findViewById(R.id.img_User);
            img_Usercircle.setImageBitmap(getCircleBitmap(bm));
        }else {

            // use the cached copy on external storage, otherwise download it
            File imgFile = new File(Environment.getExternalStorageDirectory() + "/Melvatec/Profilepic");
            if(imgFile.exists()) {
                Log.d("profile Image", "available in sdcard");
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                img_Usercircle = (ImageView) findViewById(R.id.img_User);
                img_Usercircle.setImageBitmap(getCircleBitmap(myBitmap));
            }
            else
            {
                // With no cached file and no network, the image view keeps what the layout gives
                // it and only a toast appears; this screen does not retry the download.
                if (isOnline.isNetworkAvailable(getApplicationContext()))
                {
                    new DownloadImageTask().execute(UserProfilePicPath);
                }
                else
                {
                    Toast.makeText(this, "Please check Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }

        tv_userName = (TextView)findViewById(R.id.tv_user_name);
        tv_userAcc = (TextView)findViewById(R.id.tv_user_acc);

        // The reads share one try, so a short list stops at the first missing index. For example,
        // with fewer than eight entries get(7) throws, operator_mobile stays empty and the name
        // and account text are not set.
        try{
            Log.d("Customer name",arr_allLoginInfo.get(1).toString());
            Log.d("Customer account",arr_allLoginInfo.get(0).toString());
            operator_mobile = arr_allLoginInfo.get(7).toString();
            Log.d("operator mobile", operator_mobile);
            tv_userName.setText(arr_allLoginInfo.get(1).toString());
            tv_userAcc.setText(arr_allLoginInfo.get(0).toString());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        img_callOperator = (ImageView)findViewById(R.id.img_calloperator);
        img_smsOperator = (ImageView)findViewById(R.id.img_smsoperator);
        ll_img_callOperator = (LinearLayout)findViewById(R.id.ll_img_calloperator);
        ll_img_smsOperator = (LinearLayout)findViewById(R.id.ll_img_smsoperator);

        ll_facebook = (LinearLayout)findViewById(R.id.ll_facebook);
        ll_twitter = (LinearLayout)findViewById(R.id.ll_twitter);
        ll_linkedIn = (LinearLayout)findViewById(R.id.ll_linkedIn);
        ll_instagram = (LinearLayout)findViewById(R.id.ll_instagram);
        ll_payment = (LinearLayout)findViewById(R.id.ll_pay);
        ll_accnt = (LinearLayout)findViewById(R.id.ll_accounts_main);
        ll_profile = (LinearLayout)findViewById(R.id.ll_profile);
        ll_service = (LinearLayout)findViewById(R.id.ll_service_main);
        ll_support = (LinearLayout)findViewById(R.id.ll_support_main);
        ll_reference = (LinearLayout)findViewById(R.id.ll_refer);
        ll_logout = (LinearLayout)findViewById(R.id.ll_logout);


        ll_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFacebookPageURL chooses between the two app links and the web page, depending
                // on whether the app is installed and on its version.
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(getApplicationContext());
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            }
        });

        ll_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = getOpenTwitterIntent(getApplicationContext(),"examplecable");
                startActivity(i);
            }
        });

        ll_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://instagram.com/_u/example.cable");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Pinning the package means the intent resolves only to the Instagram app. When
                // that app is absent, startActivity throws ActivityNotFoundException, and the
                // page opens in the browser instead.
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }

            }
        });

        ll_linkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLinkedIn();
            }
        });

        ll_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startbillsmanager = new Intent(Home_Screen.this, Payment_Manager.class);
                startActivity(startbillsmanager);

            }
        });

        ll_accnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startaccount = new Intent(Home_Screen.this,Account_Manager.class);
                startActivity(startaccount);

            }
        });

        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("account", account_no);
                Fragment_ProfileAddress f = new Fragment_ProfileAddress();
                f.setArguments(args);
                Intent startprofile = new Intent(Home_Screen.this,Profile_Manager.class);
                startActivity(startprofile);

            }
        });
        ll_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startservice = new Intent(Home_Screen.this,Service_Manager.class);
                startActivity(startservice);

            }
        });
        ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startsupport = new Intent(Home_Screen.this,Support_Manager.class);
                startActivity(startsupport);

            }
        });
        ll_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startreference = new Intent(Home_Screen.this,Reference_Manager.class);
                startActivity(startreference);

            }
        });
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the cleared preferences are on disk before this
                // screen finishes and the login screen starts.
                editor.clear();
                editor.commit();
                db_adapter.open();
                // The login row is removed by account number first; every other table is then
                // queried in the same open session before any of them is deleted.
                db_adapter.deleteEntry(arr_allLoginInfo.get(0).toString());
                arr_allprofileAddress = db_adapter.getAllEntries_profileaddress();
                arr_allCABLE_Info = db_adapter.getAllEntries_ServiceCable();
                arr_allINTERNET_Info = db_adapter.getAllEntries_ServiceInternet();
                arr_allCOMPLAINT_Info = db_adapter.getAllEntries_SupportComplaint();
                arr_allREPORT_Info = db_adapter.getAllEntries_SupportReport();
                arr_allINVOICE_Info = db_adapter.getAllEntries_AccountInvoice();
                arr_allRECEIPT_Info = db_adapter.getAllEntries_AccountReceipt();
                arr_allREFERAFRIEND_Info = db_adapter.getAllEntries_ReferAfriend();
                arr_allREFERENCESTATUS_Info = db_adapter.getAllEntries_ReferenceSTATUS();

                db_adapter.close();
                // File.delete returns false rather than throwing when a file is absent, so a
                // missing picture or document is passed over silently. The first file sits on
                // external storage, and the other three sit under the app's internal files
                // directory.
                try
                {
                    File file = new File(Environment.getExternalStorageDirectory() + "/Melvatec/Profilepic");
                    file.delete();
                    Log.d("profile pic","deleted");

                    File fileimg_photograph = new File(getFilesDir() + "/Melvatec/User_Photograph");
                    fileimg_photograph.delete();

                    File fileimg_photoId = new File(getFilesDir() + "/Melvatec/PhotoID");
                    fileimg_photoId.delete();

                    File fileimg_residenceproof = new File(getFilesDir() + "/Melvatec/ResidenceProof");
                    fileimg_residenceproof.delete();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                // Each table is cleared only when its query returned rows, with its own open and
                // close. Profile address rows are deleted by the first returned entry, while every
                // other table is deleted by the account number, which was read from the login list
                // before that row was removed.
                if(!arr_allprofileAddress.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_profileAddress(arr_allprofileAddress.get(0).toString());
                    db_adapter.close();
                }

                if(!arr_allCABLE_Info.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_serviceCable(arr_allLoginInfo.get(0));
                    db_adapter.close();
                }
                if(!arr_allINTERNET_Info.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_serviceInternet(arr_allLoginInfo.get(0));
                    db_adapter.close();
                }
                if(!arr_allCOMPLAINT_Info.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_supportComplaint(arr_allLoginInfo.get(0));
                    db_adapter.close();
                }
                if(!arr_allREPORT_Info.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_supportReport(arr_allLoginInfo.get(0));
                    db_adapter.close();
                }
                if(!arr_allINVOICE_Info.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_accountInvoice(arr_allLoginInfo.get(0));
                    db_adapter.close();
                }
                if(!arr_allRECEIPT_Info.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_accountReceipt(arr_allLoginInfo.get(0));
                    db_adapter.close();
                }
                if(!arr_allREFERAFRIEND_Info.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_ReferAfriend(arr_allLoginInfo.get(0));
                    db_adapter.close();

                }
                if(!arr_allREFERENCESTATUS_Info.isEmpty())
                {
                    db_adapter.open();
                    db_adapter.deleteEntry_ReferenceSTATUS(arr_allLoginInfo.get(0));
                    db_adapter.close();
                }

                // finish only schedules this activity's removal, so the login screen still starts,
                // and Home_Screen is not left on the back stack.
                Home_Screen.this.finish();
                Intent startlogin = new Intent(Home_Screen.this,Login_Screen.class);
                startActivity(startlogin);
            }
        });

        ll_img_callOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number, including the case where reading index 7 failed, shows a toast
                // instead of building an intent.
                if(operator_mobile.equalsIgnoreCase(""))
                {
                    Toast.makeText(getApplicationContext(), "Mobile No not assigned", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Calling....", Toast.LENGTH_SHORT).show();
                    Intent myIntent = new Intent(Intent.ACTION_CALL);
                    String phNum = "tel:" + operator_mobile;
                    myIntent.setData(Uri.parse(phNum));
                    // ACTION_CALL needs the CALL_PHONE permission. The call starts only when that
                    // permission is already granted; otherwise the tap ends after the
                    // "Calling...." toast.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    {
                        startActivity(myIntent);
                    }
                }
            }
        });

        ll_img_smsOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operator_mobile.equalsIgnoreCase(""))
                {
                    Toast.makeText(getApplicationContext(), "Mobile No not assigned", Toast.LENGTH_LONG).show();
                }
                else
                {
                    try
                    {
                        // ACTION_VIEW on an sms: URI opens a messaging app addressed to the
                        // operator, and sms_body prefills the text. If no app handles it,
                        // startActivity throws and the toast below is shown.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("sms:" + operator_mobile));
                        sendIntent.putExtra("sms_body", "welcome to examplenet network");
                        startActivity(sendIntent);
                    }
                    catch(Exception e)
                    {
                        Toast.makeText(getApplicationContext(),"SMS faild, please try again later!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    public String getFacebookPageURL(Context context) {

        PackageManager packageManager = context.getPackageManager();
        String url = null;
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                url = "fb://facewebmodal/f?href=" + FACEBOOK_URL;

            } else {
                url = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = FACEBOOK_URL; //normal web url
        }
        return url;
    }

    /**
     * Chooses the Twitter app link only when the package lookup succeeds. Any exception from the
     * lookup, such as NameNotFoundException when the app is absent, falls back to the web profile
     * URL. Being static, it relies only on the given context and name.
     */
    public static Intent getOpenTwitterIntent(Context context, String userName)
    {
        Intent intent = null;
        try {
            // get the Twitter app if possible
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + userName));
        } catch (Exception e) {
            // no Twitter app, revert to browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/"+userName));
        }
        return intent;
    }

    /**
     * Uses isPackageInstalled to choose between the LinkedIn app's home deep link and the same
     * home page in the browser; both are fixed URLs that do not depend on the subscriber.
     */
    public void launchLinkedIn() {

        boolean app_installed = isPackageInstalled("com.linkedin.android",getApplicationContext());
        Log.d("package", ""+app_installed);
        if (app_installed)
        {
            Intent intent = new Intent (Intent.ACTION_VIEW);
            intent.setData(Uri.parse("linkedin://profile/home?trk=nav_responsive_tab_home"));
            startActivity(intent);
        }
        else
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/home?trk=nav_responsive_tab_home"));
            startActivity(browserIntent);
        }
    }
    /**
     * Reports installation by whether getPackageInfo throws NameNotFoundException; the
     * GET_ACTIVITIES flag asks only for extra detail that this method does not read.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    /**
     * Fetches the profile picture from its URL off the main thread, then on the main thread saves
     * it to the cache path and shows it clipped to a circle. As an inner class it uses the
     * activity's views and helpers directly, and its progress dialog stays up for the whole
     * download.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        ProgressDialog progressDialog;
        private ProgressDialog simpleWaitDialog;


        public DownloadImageTask() {

        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible while the
         * network read happens.
         */
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");
            simpleWaitDialog = new ProgressDialog(Home_Screen.this);
            simpleWaitDialog = ProgressDialog.show(Home_Screen.this,
                    "", "Downloading Image");
        }

        /**
         * Runs on a background thread and reads only urls[0]. Any failure, such as a bad URL, a
         * network error or undecodable data, is logged and yields null, which onPostExecute treats
         * as no image.
         */
        protected Bitmap doInBackground(String... urls) {

            Log.d("In ", "ImageDownload bg");
            String urldisplay = urls[0];

            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }


        protected void onPostExecute(Bitmap result) {


            Log.d("In ", "ImageDownload post");
            if (isDestroyed()) {
                return; // the screen closed while downloading
            }
            // The save must come before getCircleBitmap because that method recycles its input;
            // swapping the two calls would compress a recycled bitmap. A null result skips both
            // and only closes the dialog.
            if (result != null) {
                createDirectoryAndSaveFile(result, "Profilepic");
                img_Usercircle = (ImageView) findViewById(R.id.img_User);
                img_Usercircle.setImageBitmap(getCircleBitmap(result));


            }
            simpleWaitDialog.dismiss();
        }
    }

    /**
     * Replaces the named file under Melvatec with a JPEG of the bitmap. Write errors are only
     * printed, so the caller cannot tell whether the file exists afterwards.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        // Created on demand with mkdirs, so the first download also creates the parent folder on
        // external storage.
        File direct = new File(Environment.getExternalStorageDirectory() + "/Melvatec");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        File file = new File(direct, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The square, unclipped bitmap is what gets
            // saved, and initControll clips it again each time it loads the file.
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy of the bitmap cut to the oval inscribed in its bounds, with transparent
     * corners, or null for a null input. The oval fills the whole rectangle, so a 200x100 bitmap
     * becomes an ellipse 200 wide and 100 tall; only a square bitmap becomes a circle. The input
     * is recycled, so callers must finish using it before this call.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output;

        if (bitmap != null) {
            // ARGB_8888 keeps an alpha channel, which the transparent area outside the oval needs.
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(output);

            // The oval's color never appears: with SRC_IN only its alpha matters, and the source
            // pixels take its place.
            final int color = Color.RED;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so that everything outside the oval stays
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawOval(rectF, paint);

            // keep only the part of the source that falls inside the oval
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The same rect serves as source and destination, so the picture is copied at its own
            // size with no scaling.
            canvas.drawBitmap(bitmap, rect, rect, paint);

            bitmap.recycle();
        } else {
            output = null;
        }

        return output;
    }

    /**
     * Copies the four extras into the static fields; a missing extra becomes null, and the
     * database_name extra goes into db_name.
     */
    public void getDataFromLogin() {
        Intent intentextra = getIntent();

        if (intentextra != null) {
            cust_id = intentextra.getStringExtra("cust_id");
            cust_name = intentextra.getStringExtra("cust_name");

            account_no = intentextra.getStringExtra("account_no");
            db_name = intentextra.getStringExtra("database_name");
        }
    }


}
