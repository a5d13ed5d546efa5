package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

/**
 * Callbacks for one channel's volume, reverb switch, mute and level meter.
 */
public interface ItemView extends IBaseView {

    void updateVolume(int percent);

    void updateRevb(boolean b);

    void updateMute(boolean b);

    void updateLevelMeter(int percent);
}
