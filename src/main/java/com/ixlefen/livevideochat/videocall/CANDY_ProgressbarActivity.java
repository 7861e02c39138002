/*
 * Splash screen that shows a loader while the inherited checkSettings call checks the app's
 * settings, given its version code. It then reacts to whichever listener outcome arrives: an
 * update or install dialog pointing at a URL, a restart of this screen, or, on success, an
 * app-open ad or else a jump to the start screen. Crash reporting and both ad SDKs are initialised
 * in onCreate before that check begins. The two dialog builders share one layout and differ only
 * in their texts and whether the description is shown.
 */
package com.ixlefen.livevideochat.videocall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.SplashListener;
import com.wang.avi.AVLoadingIndicatorView;

import app.video.chat.common.AppOpenAdCallback;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

public class CANDY_ProgressbarActivity extends ADS_SplashActivity {

    public AVLoadingIndicatorView loader;

    public AppOpenManager appOpenManager;

    /**
     * Returns this package's versionCode, or 0 if the lookup throws; onCreate passes the result
     * straight to checkSettings.
     */
    public int getVersionCode() {
        int versionCode = 0;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The dialog is not cancelable, so it cannot be dismissed. Its button opens the given URL in a
     * viewing app, and the dialog stays up afterwards.
     */
    public void showInstallDialog(String url) {
        Dialog dialog = new Dialog(CANDY_ProgressbarActivity.this);
        dialog.setCancelable(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(view);

        TextView updateButton = view.findViewById(R.id.update);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtDec = view.findViewById(R.id.txt_decription);

        updateButton.setText("Install Now");
        txtTitle.setText("Install our new app now and enjoy");
        txtDec.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                    // If no app can open the URL, ActivityNotFoundException is caught and the tap
                    // does nothing.
                    startActivity(launchBrowser);
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });

        int sdkVersion = Build.VERSION.SDK_INT;
        dialog.create();
        // The window is sized after show(): full width, with height wrapping the content and a
        // transparent background so only the layout's own drawing shows.
        dialog.show();
        Window ssshow = dialog.getWindow();
        ssshow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ssshow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same dialog as showInstallDialog but with update texts; the description is cleared and set
     * to GONE so it takes no space.
     */
    public void showUpdateDialog(String url) {
        Dialog dialog = new Dialog(CANDY_ProgressbarActivity.this);
        dialog.setCancelable(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(view);

        TextView updateButton = view.findViewById(R.id.update);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtDec = view.findViewById(R.id.txt_decription);

        updateButton.setText("Update Now");
        txtTitle.setText("Update our new app now and enjoy");
        txtDec.setText("");
        txtDec.setVisibility(View.GONE);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(launchBrowser);
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });

        int sdkVersion = Build.VERSION.SDK_INT;
        dialog.create();
        dialog.show();
        Window ssshow = dialog.getWindow();
        ssshow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ssshow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is started first in onCreate, before the layout and ad setup.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.candy_activity_progressbar);
        AudienceNetworkAds.initialize(CANDY_ProgressbarActivity.this);

        // The initialisation status is ignored, and the settings check below does not wait for it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        loader = (AVLoadingIndicatorView) findViewById(R.id.loader);
        loader.setVisibility(View.VISIBLE);

        checkSettings(CANDY_ProgressbarActivity.this, getVersionCode(), new SplashListener() {
            @Override
            public void onUpdate(String url) {
                String message = "onUpdate: " + url;
                showUpdateDialog(url);
            }

            @Override
            public void onRedirect(String url) {
                String message = "onRedirect: " + url;
                showInstallDialog(url);
            }

            @Override
            public void onReload() {
                // Restarts the splash by starting a fresh instance and finishing this one, so the
                // settings check runs again.
                Intent intent = new Intent(CANDY_ProgressbarActivity.this, CANDY_ProgressbarActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess() {
                // Requires the application object to be Myapp, since the cast throws otherwise.
                // When a manager exists, its ad is shown with a callback built from this activity.
                // Without one, the start screen opens and the splash finishes.
                appOpenManager = ((Myapp) getApplicationContext()).getAppOpenManager();
                if (appOpenManager != null) {
                    appOpenManager.showAd(new AppOpenAdCallback(CANDY_ProgressbarActivity.this));
                } else {
                    Intent intent = new Intent(CANDY_ProgressbarActivity.this, CANDY_StartActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onGetExtraData(JSONObject response) {
                String message = "ongetExtradata: " + response.toString();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
