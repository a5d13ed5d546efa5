package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

/**
 * Callbacks that push device audio settings (feedback, balance, reverb, tone) into the view.
 */
public interface BalanceView extends IBaseView {

    void updateFeedbackEnable(boolean b);

    void updateFeedbackCancellation(boolean b);

    void updateBalance(int mBalancePercent);

    void updateReverb(int mReverbPercent);

    void updateTreble(int treble);

    void updateBass(int bass);
}
