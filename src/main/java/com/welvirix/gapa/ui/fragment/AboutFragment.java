/*
 * Shows the app version, the firmware version and the current and maximum capacity of two
 * batteries on a fixed page. The app version is written once after the view is created, while the
 * other values arrive from AboutPresenter through the AboutView callbacks. The presenter listens
 * for device data only between onResume and onPause, and updateUI is called right after
 * subscribing so the page is filled without waiting for the next device message.
 */
package com.welvirix.gapa.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.ui.presenter.AboutPresenter;
import com.welvirix.gapa.ui.view.AboutView;

public class AboutFragment extends BaseFragment<AboutView,AboutPresenter> implements AboutView{

    @BindView(R.id.hint_app_version)
    TextView appVersionText;

    @BindView(R.id.hint_firmware_version)
    TextView firmwareVersionText;

    @BindView(R.id.tv_current_capacity_percent_a)
    TextView b1CurrentCapacityText;

    @BindView(R.id.tv_max_capacity_percent_a)
    TextView b1MaxCapacityText;

    @BindView(R.id.tv_current_capacity_percent_b)
    TextView b2CurrentCapacityText;

    @BindView(R.id.tv_max_capacity_percent_b)
    TextView b2MaxCapacityText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init(){
        appVersionText.setText(GapaApplication
            .getAppVersionName());
    }

    @Override
    public void onResume() {
        super.onResume();
        navigator.changeTitle("MORE INFORMATION", R.mipmap.icon_info);
        presenter.subscribeDeviceDataHandler();
        presenter.updateUI();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the subscribe in onResume, so device data stops reaching these TextViews
        // while the page is not in front.
        presenter.unSubscribeDeviceDataHandler();
    }

    @Override
    public AboutPresenter createPresenter() {
        // The presenter gets the shared BLE controller and the navigator, so it can read device
        // data and drive screen changes.
        return new AboutPresenter(mBleControllerProvider.getBleController(), navigator);
    }

    @Override
    public void updateNoBattery1() {
        // A missing battery blanks both percentage fields with "NA" instead of leaving the last
        // known numbers on screen.
        b1CurrentCapacityText.setText("NA");
        b1MaxCapacityText.setText("NA");
    }

    @Override
    public void updateBattery1CurrentCapacity(final int battery1CurrentCapacity) {
        // The int is shown as a plain percentage, e.g. 85 becomes "85%"; no clamping is done here.
        b1CurrentCapacityText.setText(battery1CurrentCapacity+"%");
    }

    @Override
    public void updateBattery1MaxCapacity(int battery1MaxCapacity) {
        b1MaxCapacityText.setText(battery1MaxCapacity+"%");
    }

    @Override
    public void updateNoBattery2() {
        b2CurrentCapacityText.setText("NA");
        b2MaxCapacityText.setText("NA");
    }

    @Override
    public void updateBattery2CurrentCapacity(final int battery2CurrentCapacity) {
        b2CurrentCapacityText.setText(battery2CurrentCapacity+"%");
    }
    @Override
    public void updateBattery2MaxCapacity(int battery2MaxCapacity) {
        b2MaxCapacityText.setText(battery2MaxCapacity+"%");
    }

    @Override
    public void updateFirmwareVersionText(String fwVersion) {
        firmwareVersionText.setText(fwVersion);
    }


}
