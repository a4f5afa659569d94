/*
 * Displays an attachment page in a WebView and downloads a file once storage access allows it. The
 * "fileName" extra is the address loaded into the WebView, while the separate "downloadUrl" extra
 * is what gets downloaded. A download can start from the button or when the page itself starts
 * one. permissionNeed gates every download and also runs on each resume. It keeps an asked-before
 * flag in private preferences, which lets a later call tell a permanent denial apart from a first
 * request.
 */
package com.app.suvidhagps.ui.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.app.suvidhagps.R;
import com.app.suvidhagps.custom.model.BasicModel;
import com.app.suvidhagps.custom.view.AbstractAppCompatActivity;
import com.app.suvidhagps.utility.Util;

import java.util.Observable;

/**
 * Shows an attachment in a WebView and saves it through DownloadManager once both storage
 * permissions are granted (from API 29 on DownloadManager needs none).
 */
public class ViewUploadAttachment extends AbstractAppCompatActivity implements View.OnClickListener {

    private WebView wvAttachment;
    private String url, downloadUrl,fileName;
    private ProgressBar progressBar;
    private LinearLayout llBackHeader;
    private boolean sentToSettings = false;
    /**
     * Both entries are checked together, and the name at index 0 also serves as the preference key
     * for the asked-before flag.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private SharedPreferences permissionStatus;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private LinearLayout llDownLoad;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_viewupload_webview);
        // Holds one boolean per permission name, set to true once a request has been made.
        permissionStatus = getSharedPreferences("permissionStatuss", MODE_PRIVATE);
        wvAttachment = findViewById(R.id.wvAppointment);
        llBackHeader = findViewById(R.id.llBackHeader);
        llDownLoad = findViewById(R.id.llDownLoad);
        progressBar = findViewById(R.id.progressBar);
        llBackHeader.setOnClickListener(this);
        llDownLoad.setOnClickListener(this);

        fileName=getIntent().getStringExtra("fileName");
        downloadUrl=getIntent().getStringExtra("downloadUrl");

        // Without a fileName there is nothing to show or download, so the page and the download
        // button are both hidden and no page is loaded.
        if (TextUtils.isEmpty(fileName))
        {
            wvAttachment.setVisibility(View.GONE);
            llDownLoad.setVisibility(View.GONE);
        }
        else
        {
            wvAttachment.setVisibility(View.VISIBLE);
            llDownLoad.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(fileName)) {
            url = fileName;
            startWebView(url.trim());

            wvAttachment.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // The url the WebView passes in is ignored; the download always uses
                    // downloadUrl from the intent. Without permission nothing is downloaded.
                    if (permissionNeed()){
                        download(downloadUrl, Util.getFileName(downloadUrl));
                    }
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for storage access as soon as the screen appears or returns, for example from the
        // app settings page, instead of waiting for the first download tap.
        permissionNeed();
    }

    /**
     * Saves into Downloads/GpsTraking/<fileName>. The "Downloading File" toast appears only after
     * enqueue succeeds; an error is printed and told with a "Download failed" toast.
     */
    private void download(String url, String fileName) {
        try {
            // A malformed URL throws here, and enqueue can fail as well; both cases reach the
            // catch.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Lets the media scanner index the saved file, and keeps the notification after
            // completion so the user can open the file from it.
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The path is relative to the public Downloads folder, so a name of "report.pdf" is
            // saved at Downloads/GpsTraking/report.pdf.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/GpsTraking/"+fileName);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    private void startWebView(String url) {
        // The client and display settings are applied before loadUrl, so the first load already
        // uses them.
        wvAttachment.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;
            //If you will not use this method url links are open in new
            // browser not in webview
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Makes the WebView visible as soon as any resource starts loading, before the
                // page has finished.
                wvAttachment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress bar and dismisses the loader. Any error here is only printed,
                // so it does not propagate out of the callback.
                try {
                    progressBar.setVisibility(View.GONE);
                    Util.getLoader(ViewUploadAttachment.this).dismiss();
                    wvAttachment.setVisibility(View.VISIBLE);
                    System.out.println();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Javascript enabled on webview
        wvAttachment.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport starts the page zoomed out to the screen width, and
        // the built-in controls allow pinch zoom.
        wvAttachment.getSettings().setLoadWithOverviewMode(true);
        wvAttachment.getSettings().setUseWideViewPort(true);
        wvAttachment.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvAttachment.getSettings().setBuiltInZoomControls(true);
        //Allow to scroll
        wvAttachment.setVerticalScrollBarEnabled(true);
        wvAttachment.setHorizontalScrollBarEnabled(true);
        //Load URL in webView
        wvAttachment.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llBackHeader) {
            onBackPressed();
        } else if (id == R.id.llDownLoad) {
            if(permissionNeed()){
                download(downloadUrl, Util.getFileName(downloadUrl));
            }
        }
    }

    /**
     * Returns true when both are granted or not needed (API 29 on). Otherwise it starts a request or shows
     * the settings dialog and returns false, so the user has to tap download again after granting.
     */
    private boolean permissionNeed() {
        try {
            // && binds tighter than ||, so from Q on the check passes at once, while below Q both
            // permissions must already be granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) { // Checking the permission that the user has granted.
                return true;
            } else {
                // The rationale flag is true after a plain denial, so the request is shown again.
                // It is false both before the first request and after a permanent denial, and the
                // stored flag tells those two cases apart.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])) {
                    // requestPermissions exists only from M on. Below M storage access is granted
                    // at install, so the first check already returns true there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                    //Permission was asked before: offer to open the app settings
                    Util.showAlertDialog(ViewUploadAttachment.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs when the dialog is confirmed. A stored flag with no rationale
                            // means the user chose not to be asked again, so only the app settings
                            // screen can grant access.
                            sentToSettings = true;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        }
                    }, "Cannot proceed due to inadequate permissions.");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                }
                //remember that the permission has been requested
                SharedPreferences.Editor editor = permissionStatus.edit();
                // Written on every call that is not granted, whatever branch ran, so any later
                // call with no rationale goes to the settings dialog; commit stores it before the
                // method returns.
                editor.putBoolean(permissionsRequired[0], true);
                editor.commit();
            }
            return false;
        } catch (Exception ex) {
            // An exception from a permission check is printed and the method reports false, so no
            // download starts.
            ex.printStackTrace();
        }
        return false;
    }
}
