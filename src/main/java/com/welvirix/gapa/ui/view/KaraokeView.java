/*
 * Callbacks that refresh a karaoke screen: key shift and vocal cancellation for the BT and Aux
 * inputs, plus a balance value.
 */
package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

public interface KaraokeView extends IBaseView {
    void updateBTKeyShift(int progress);

    void updateAuxKeyShift(int progress);

    void updateBalance(int progress);

    void updateBtVocalCancellation(boolean isActive);

    void updateAuxVocalCancellation(boolean isActive);
}
