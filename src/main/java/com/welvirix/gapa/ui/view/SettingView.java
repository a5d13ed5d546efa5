/*
 * A single callback that shows the firmware version text on a settings screen.
 */
package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

public interface SettingView extends IBaseView {

    void updateFirmwareVersionText(String firmwareVersion);
}
