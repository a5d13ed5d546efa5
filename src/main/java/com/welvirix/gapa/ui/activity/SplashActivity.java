/*
 * Shows the start screen with a demo button and a connect button, each opening MainActivity with a
 * boolean IS_DEMO extra and then closing this screen. On every resume it hides the system bars
 * and, if fine location permission is missing, asks for it through PermissionHandler, which
 * reports back through the Callback methods here. A grant leads to a check that the network or GPS
 * location provider is on. A denial, or location switched off, shows a non-cancelable dialog whose
 * only choices are quitting or opening the matching system settings page.
 */
package com.welvirix.gapa.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.util.DialogUtil;
import com.welvirix.gapa.util.PermissionHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends BaseActivity implements PermissionHandler.Callback {
    private final Logger mLogger = LoggerFactory.getLogger(SplashActivity.class);

    /**
     * Intent extra key carrying whether MainActivity should start in demo mode.
     */
    public static final String IS_DEMO = "IS_DEMO";
    @BindView(R.id.splashBack)
    FrameLayout splashBack;
    @BindView(R.id.btn_initial_demo)
    Button demoBtn;
    @BindView(R.id.btn_initial_connect)
    Button connectBtn;

    private PermissionHandler permissionHandler;

    /**
     * Both dialogs are built on first need and kept, so later calls reuse one instance instead of
     * stacking new ones.
     */
    private AlertDialog mPermissionDialog;
    private AlertDialog mLocationDialog;

    /**
     * The only permission requested; PERMISSIONS wraps it in an array for the handler calls.
     */
    private final String PERMISSION_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final String PACKAGE_URL_SCHEME = "package:";
    public final String[] PERMISSIONS = new String[]{
            PERMISSION_LOCATION
    };

    @OnClick(R.id.btn_initial_demo)
    protected void onDemoBtnClick() {

        // finish removes the splash from the back stack, so pressing back on the main screen does
        // not return here.
        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra(IS_DEMO, true));
        finish();
    }

    @OnClick(R.id.btn_initial_connect)
    protected void onConnectBtnClick() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra(IS_DEMO, false));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must come before setScreenRatio, which reads the bound splashBack and button
        // fields.
        ButterKnife.bind(this);
        setScreenRatio();

        permissionHandler = new PermissionHandler();
        permissionHandler.setCallback(this);
    }

    /**
     * Sizes the background to the app's final width and height, then scales the buttons from fixed
     * design coordinates by the width and height rates. With a widthRate of 0.5, the demo button's
     * left margin of 560 becomes 280. The int casts drop any fraction, and the LayoutParams casts
     * require each view's parent to be a FrameLayout.
     */
    private void setScreenRatio(){
        FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) splashBack.getLayoutParams();
        FrameLayout.LayoutParams demoLayoutParams = (FrameLayout.LayoutParams) demoBtn.getLayoutParams();
        FrameLayout.LayoutParams connectLayoutParams = (FrameLayout.LayoutParams) connectBtn.getLayoutParams();
        backLayoutParams.width = GapaApplication.finalWidth;
        backLayoutParams.height = GapaApplication.finalHeight;
        splashBack.setLayoutParams(backLayoutParams);

        demoLayoutParams.leftMargin = (int)(560 * GapaApplication.widthRate);
        demoLayoutParams.topMargin = (int)(1216 * GapaApplication.heightRate);
        demoLayoutParams.width = (int)(392 * GapaApplication.widthRate);
        demoLayoutParams.height = (int)(116 * GapaApplication.heightRate);

        connectLayoutParams.leftMargin = (int)(1588 * GapaApplication.widthRate);
        connectLayoutParams.topMargin = (int)(1216 * GapaApplication.heightRate);
        connectLayoutParams.width = (int)(392 * GapaApplication.widthRate);
        connectLayoutParams.height = (int)(116 * GapaApplication.heightRate);

        connectBtn.setLayoutParams(connectLayoutParams);
        demoBtn.setLayoutParams(demoLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the settings pages re-hides the bars and
        // checks the permission again.
        hideNavigationBar();
        if (!permissionHandler.checkPermissions(this, PERMISSIONS))
            permissionHandler.requestPermissions(this, PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's answer to permissionHandler, which was given this activity as its
        // callback in onCreate.
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onGranted() {
        mLogger.debug("SplashActivity permission request callback: {}", "onGranted");
        // A permission dialog left open from an earlier denial is closed once permission is
        // granted.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }

        // Having permission is not enough: if both location providers are off, the location dialog
        // is shown, and once one is on, any open location dialog is closed.
        if (!isLocationEnable(this)) {
            mLogger.debug("Location switch is closed");
            showMissingLocationSwitchDialog();
        } else {
            mLogger.debug("Location switch is opened");
            if (mLocationDialog != null && mLocationDialog.isShowing()) {
                mLocationDialog.dismiss();
            }
        }
    }

    @Override
    public void onDenied() {
        mLogger.debug("SplashActivity permission request callback: {}", "onDenied");
        showMissingPermissionDialog();
    }

    private void showMissingPermissionDialog() {
        if (mPermissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.help);
            builder.setMessage(R.string.string_help_text);

            // 拒绝, 退出应用
            builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startAppSettings();
                }
            });

            // Non-cancelable, so back presses and outside taps do nothing; the user must pick quit
            // or settings.
            builder.setCancelable(false);
            mPermissionDialog = builder.create();
        }

        // The isShowing check keeps a repeated denial from showing the same dialog again while it
        // is already up.
        if (!mPermissionDialog.isShowing())
            DialogUtil.show(this, mPermissionDialog);
    }

    private void showMissingLocationSwitchDialog() {
        if (mLocationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.help);
            builder.setMessage(R.string.string_need_open_location_switch);

            // 拒绝, 退出应用
            builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setLocationService();
                }
            });

            builder.setCancelable(false);
            mLocationDialog = builder.create();
        }

        if (!mLocationDialog.isShowing())
            DialogUtil.show(this, mLocationDialog);
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme plus this app's package name points the details screen at this app,
        // where the user can grant the permission by hand.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    /**
     * 判断定位开关是否开启
     */
    public final boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Either provider being enabled counts as on; only both off yields false.
        return networkProvider || gpsProvider;
    }

    /**
     * 跳到定位设置界面
     */
    private void setLocationService() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public MvpPresenter createPresenter() {
        // The splash screen has no presenter logic, so it returns Mosby's basic presenter to
        // satisfy BaseActivity.
        return new MvpBasePresenter<>();
    }
}
