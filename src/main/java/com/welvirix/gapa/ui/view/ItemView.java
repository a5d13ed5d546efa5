/*
 * Callbacks that refresh one item's controls: volume, reverb and mute states, and a level meter in
 * percent.
 */
package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

public interface ItemView extends IBaseView {

    void updateVolume(int volume);

    void updateRevb(boolean isRevb);

    void updateMute(boolean isMute);

    void updateLevelMeter(int percent);
}
