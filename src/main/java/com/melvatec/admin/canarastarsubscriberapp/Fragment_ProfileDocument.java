/*
 * Shows the subscriber's three document images (photograph, photo ID, residence proof) and opens
 * any of them in a dialog when tapped. onCreateView binds the three ImageViews, then initControlls
 * reads the three image URLs from the local database. initDocumentsImages must run after it
 * because it tests those URLs. For each non-empty URL the image comes from a cached file under the
 * app's files/Melvatec folder if one exists; otherwise, when a network is available, an AsyncTask
 * downloads it, caches it through createDirectoryAndSaveFile and sets it on the view. Once a
 * cached file exists, its URL is no longer used to fetch it again.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class Fragment_ProfileDocument extends Fragment {
    /**
     * Root view inflated in onCreateView; loadPhoto looks up the dialog's parent group inside it.
     */
    View profileDocuments;
    ImageView img_photograph, img_photoId, img_residanceProof;
    /**
     * Kept from onCreateView so loadPhoto can inflate the dialog layout later, on a click.
     */
    LayoutInflater inflater;
    DB_Adapter db_adapter;
    IsOnline isOnline;
    ArrayList<String> arr_allLoginInfo;
    /**
     * Filled by initControlls from entries 4, 5 and 6 of the stored login info; an empty string
     * means that document is skipped and its view keeps the layout's image.
     */
    String url_photograph, url_photoID, url_residenceproof;

    private Animator mCurrentAnimator;

    private int mShortAnimationDuration;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        profileDocuments = inflater.inflate(R.layout.activity_fragment__profile_document, container, false);

        img_photograph = (ImageView) profileDocuments.findViewById(R.id.imgv_userPhoto);
        img_photoId = (ImageView) profileDocuments.findViewById(R.id.imgv_userPhotoID);
        img_residanceProof = (ImageView) profileDocuments.findViewById(R.id.imgv_residenceProof);
        this.inflater = inflater;

        // Order matters: initDocumentsImages reads the URL fields that initControlls sets, and
        // both rely on the ImageViews found above.
        initControlls();
        initDocumentsImages();

        // Each tap shows the view's current drawable, so a tap before a download finishes shows
        // whatever the layout set.
        img_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(img_photograph, 200,400);
            }
        });

        img_photoId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(img_photoId, 200,400);
            }
        });

        img_residanceProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(img_residanceProof, 200,400);
            }
        });
        return profileDocuments;
    }

    /**
     * Opens the database only for this read and closes it right after; the returned list must hold
     * at least seven entries, since get(4) to get(6) throw IndexOutOfBoundsException otherwise.
     */
    public void initControlls(){
        isOnline = new IsOnline();
        db_adapter = new DB_Adapter(getActivity());
        arr_allLoginInfo = new ArrayList<>();

        db_adapter.open();
        arr_allLoginInfo.clear();
        arr_allLoginInfo = db_adapter.getAllEntries();
        db_adapter.close();

        url_photograph = arr_allLoginInfo.get(4).toString();
        url_photoID = arr_allLoginInfo.get(5).toString();
        url_residenceproof = arr_allLoginInfo.get(6).toString();
    }

    /**
     * Each document is handled on its own, so with no network and no cached files up to three
     * identical toasts can appear at once.
     */
    public void initDocumentsImages(){
        // Same folder and file names that createDirectoryAndSaveFile writes, so a file saved by a
        // download is found here on the next visit.
        File documentsDir = new File(getActivity().getFilesDir(), "Melvatec");
        File fileimg_photograph = new File(documentsDir, "User_Photograph");
        File fileimg_photoId = new File(documentsDir, "PhotoID");
        File fileimg_residenceproof = new File(documentsDir, "ResidenceProof");

        if (!url_photograph.equalsIgnoreCase("")){
            if (fileimg_photograph.exists()){
                // BitmapFactory detects the format from the bytes, so the JPEG written without an
                // extension decodes here; a file it cannot decode yields null and clears the view.
                Bitmap bitmap_photograph = BitmapFactory.decodeFile(fileimg_photograph.getAbsolutePath());
                img_photograph.setImageBitmap(bitmap_photograph);
            }else {
                if (isOnline.isNetworkAvailable(getActivity())) {
                    // Runs asynchronously: this method returns before the image arrives, and the
                    // task sets it on img_photograph itself.
                    new Photograph_DownloadImageTask().execute(url_photograph);
                } else {
                    Toast.makeText(getActivity(), "Please check Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (!url_photoID.equalsIgnoreCase("")){
            if (fileimg_photoId.exists()){
                Bitmap bitmap_photograph = BitmapFactory.decodeFile(fileimg_photoId.getAbsolutePath());
                img_photoId.setImageBitmap(bitmap_photograph);
            }else {
                if (isOnline.isNetworkAvailable(getActivity())) {
                    new PhotoID_DownloadImageTask().execute(url_photoID);
                } else {
                    Toast.makeText(getActivity(), "Please check Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (!url_residenceproof.equalsIgnoreCase("")){
            if (fileimg_residenceproof.exists()){
                Bitmap bitmap_photograph = BitmapFactory.decodeFile(fileimg_residenceproof.getAbsolutePath());
                img_residanceProof.setImageBitmap(bitmap_photograph);
            }else {
                if (isOnline.isNetworkAvailable(getActivity())) {
                    new ResidenceProof_DownloadImageTask().execute(url_residenceproof);
                } else {
                    Toast.makeText(getActivity(), "Please check Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Downloads the photograph; the other two tasks differ only in the cache file name and the
     * ImageView they update.
     */
    private class Photograph_DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        ImageView bmImage;
        ProgressDialog progressDialog;

        private ProgressDialog simpleWaitDialog;

        @Override
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");
            // Wait dialog shown on the UI thread; onPostExecute dismisses it whether or not the
            // download succeeded.
            simpleWaitDialog = ProgressDialog.show(getActivity(), "", "Downloading Image");
        }

        /**
         * Runs off the UI thread and touches no views; any exception from a malformed URL or
         * failed connection is logged and becomes a null result, as does data decodeStream cannot
         * read.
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
            // A detached fragment has no activity, and createDirectoryAndSaveFile needs
            // getActivity(), so the bitmap is dropped and will be downloaded again on the next
            // visit.
            if (!isAdded()) {
                return; // the screen was left while downloading
            }
            // Null means the download or decode failed: nothing is cached and the view keeps its
            // previous image.
            if (result != null){
                createDirectoryAndSaveFile(result, "User_Photograph");
                img_photograph.setImageBitmap(result);
            }
            simpleWaitDialog.dismiss();
        }
    }

    /**
     * Same flow as Photograph_DownloadImageTask, caching to PhotoID and updating img_photoId.
     */
    private class PhotoID_DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        ImageView bmImage;
        ProgressDialog progressDialog;

        private ProgressDialog simpleWaitDialog;

        @Override
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");
            simpleWaitDialog = ProgressDialog.show(getActivity(), "", "Downloading Image");
        }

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
            if (!isAdded()) {
                return; // the screen was left while downloading
            }
            if (result != null){
                createDirectoryAndSaveFile(result, "PhotoID");
                img_photoId.setImageBitmap(result);
            }
            simpleWaitDialog.dismiss();
        }
    }

    /**
     * Same flow as Photograph_DownloadImageTask, caching to ResidenceProof and updating
     * img_residanceProof.
     */
    private class ResidenceProof_DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        ImageView bmImage;
        ProgressDialog progressDialog;

        private ProgressDialog simpleWaitDialog;

        @Override
        protected void onPreExecute() {
            Log.i("Async-Example", "onPreExecute Called");
            simpleWaitDialog = ProgressDialog.show(getActivity(), "", "Downloading Image");
        }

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
            if (!isAdded()) {
                return; // the screen was left while downloading
            }
            if (result != null){
                createDirectoryAndSaveFile(result, "ResidenceProof");
                img_residanceProof.setImageBitmap(result);
            }
            simpleWaitDialog.dismiss();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to files/Melvatec/fileName, creating the folder
     * if needed and replacing any older file. A failed write is only logged, so the image is still
     * shown but will be downloaded again next time.
     */
    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

        // Must match the folder initDocumentsImages reads from, or saved images would never be
        // found.
        File direct = new File(getActivity().getFilesDir(), "Melvatec");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        File file = new File(direct, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on every call; the tapped view's Drawable object itself is set on the
     * dialog's image, and the ok button only dismisses the dialog.
     */
    private void loadPhoto(ImageView imageView, int width, int height) {
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(getActivity());
        View layout = inflater.inflate(R.layout.custom_full_image_dialog, (ViewGroup) profileDocuments.findViewById(R.id.layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
        ImageButton button = (ImageButton) layout.findViewById(R.id.btn_cancle);
        image.setImageDrawable(imageView.getDrawable());

        imageDialog.setView(layout);

        imageDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = imageDialog.create();
        alertDialog.show();
    }
}
