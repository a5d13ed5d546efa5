/*
 * Callbacks a presenter uses to show device details: firmware version text, and for each of two
 * batteries its maximum or current capacity, or its absence.
 */
package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

public interface AboutView extends IBaseView {

    void updateFirmwareVersionText(String firmwareVersion);

    void updateBattery1MaxCapacity(int maxCapacity);

    void updateBattery2MaxCapacity(int maxCapacity);

    void updateBattery1CurrentCapacity(int currentCapacity);

    void updateBattery2CurrentCapacity(int currentCapacity);

    void updateNoBattery1();

    void updateNoBattery2();
}
