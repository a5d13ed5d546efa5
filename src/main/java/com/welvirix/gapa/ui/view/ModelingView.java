/*
 * Contract for a modeling screen: the presenter sets the preset and impulse-response spinner
 * positions, the IR switch and name list, and the rate and depth percents.
 */
package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.bean.ImpulseResponseBean;
import com.welvirix.gapa.ui.IBaseView;

import java.util.List;

public interface ModelingView extends IBaseView {

    void updatePresetSpinner(int position);

    void updateIrSwitch(boolean status);

    void updateIrSpinner(int position);

    void updateIrNameList(List<ImpulseResponseBean> irNames);

    void updateRate(int percent);

    void updateDepth(int percent);

    /**
     * Unlike the other calls, this reads state back from the screen: the preset type currently
     * chosen.
     */
    int getCurrPresetType();
}
