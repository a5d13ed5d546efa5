/*
 * Declares the callbacks a screen host must offer: changing the header title and icon, reporting
 * speaker connection events, answering whether demo mode is on and which tab is active, and
 * opening each feature screen.
 */
package com.welvirix.gapa.ui;

public interface INavigator {
    void changeTitle(String title, int iconResId);

    void showMainScreen();

    boolean isInDemo();

    int getTabStatus();

    void connectingSpeaker();

    void failToConnectSpeaker();

    void deviceConnectedAndGetSettingSuccess();

    void communicationFailed();

    void deviceDisconnected();

    void connectedModeChanged();

    void openAboutScreen();

    void openAboutScreenWithAnimation();

    void openEGuitarBalanceScreen();

    void openCh1BalanceScreen();

    void openCh2BalanceScreen();

    void openAuxBalanceScreen();

    void openBluetoothBalanceScreen();

    void openModelingScreen();

    void openRecordingScreen();

    void openKaraokeScreen();

    void openSettingScreen();
}
