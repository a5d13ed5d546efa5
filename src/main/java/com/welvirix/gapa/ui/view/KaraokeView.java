package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

/**
 * Callbacks for key shift, balance and vocal cancellation, kept apart for the BT and Aux inputs.
 */
public interface KaraokeView extends IBaseView {
    void updateBTKeyShift(int percent);

    void updateAuxKeyShift(int percent);

    void updateBalance(int percent);

    void updateBtVocalCancellation(boolean b);

    void updateAuxVocalCancellation(boolean b);
}
