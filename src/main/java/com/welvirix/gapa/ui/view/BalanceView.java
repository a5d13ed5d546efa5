/*
 * Callbacks that push audio settings into a balance screen: two feedback switches, plus balance,
 * reverb, treble and bass values.
 */
package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

public interface BalanceView extends IBaseView {

    void updateFeedbackEnable(boolean enable);

    void updateFeedbackCancellation(boolean isActive);

    void updateBalance(int balance);

    void updateReverb(int reverb);

    void updateTreble(int treble);

    void updateBass(int bass);
}
