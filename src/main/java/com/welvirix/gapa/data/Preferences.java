/*
 * Saves, loads and deletes numbered tone archives in the application's SharedPreferences, storing
 * each slot under five keys built from the slot index. Title and date are stored as plain strings.
 * The three byte arrays are turned into hex strings with BleDataFormat on write and decoded back
 * on read. A slot counts as empty when its setting data key is missing, and removing a slot clears
 * all five keys, so a later load returns a bean with only its index set.
 */
package com.welvirix.gapa.data;

import android.content.SharedPreferences;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.bean.MyToneArchiveBean;
import com.welvirix.gapa.bluetooth.BleDataFormat;

public class Preferences {
    private static final String MY_TONE_1_TITLE = "my_tone_1_title";
    private static final String MY_TONE_2_TITLE = "my_tone_2_title";
    private static final String MY_TONE_3_TITLE = "my_tone_3_title";

    private static final String MY_TONE_1_DATE = "my_tone_1_date";
    private static final String MY_TONE_2_DATE = "my_tone_2_date";
    private static final String MY_TONE_3_DATE = "my_tone_3_date";

    private static final String MY_TONE_1_SETTING_DATA = "my_tone_1_setting_data";
    private static final String MY_TONE_2_SETTING_DATA = "my_tone_2_setting_data";
    private static final String MY_TONE_3_SETTING_DATA = "my_tone_3_setting_data";

    /**
     * Writes all five keys for the slot; index 2 yields keys such as my_tone_2_title and
     * my_tone_2_setting_data. Each key gets its own edit and apply, so each is saved
     * asynchronously and separately, though reads from the same preferences see the new values at
     * once.
     */
    public static void setMyToneArchive(int myToneIndex, MyToneArchiveBean tone) {
        SharedPreferences preferences = GapaApplication.getPreferences();
        preferences.edit().putString(String.format("my_tone_%s_title", myToneIndex), tone.getTitle()).apply();
        preferences.edit().putString(String.format("my_tone_%s_date", myToneIndex), tone.getDate()).apply();
        preferences.edit().putString(String.format("my_tone_%s_setting_data", myToneIndex), BleDataFormat.bytesToHexString(tone.getSettingData(), false)).apply();
        preferences.edit().putString(String.format("my_tone_%s_ch4_and_preset_data", myToneIndex), BleDataFormat.bytesToHexString(tone.getCh4AndPresetData(), false)).apply();
        preferences.edit().putString(String.format("my_tone_%s_ch4_volume", myToneIndex), BleDataFormat.bytesToHexString(tone.getChVolume(), false)).apply();
    }

    public static MyToneArchiveBean getMyToneArchive(int myToneIndex) {
        SharedPreferences preferences = GapaApplication.getPreferences();
        MyToneArchiveBean result = new MyToneArchiveBean();
        result.setTitle(preferences.getString(String.format("my_tone_%s_title", myToneIndex), null));
        result.setDate(preferences.getString(String.format("my_tone_%s_date", myToneIndex), null));
        // The index is set even for an empty slot, so the returned bean always says which slot it
        // came from.
        result.setIndex(myToneIndex);
        String settingData = preferences.getString(String.format("my_tone_%s_setting_data", myToneIndex), null);
        String ch4AndPresetData = preferences.getString(String.format("my_tone_%s_ch4_and_preset_data", myToneIndex), null);
        String chVolume = preferences.getString(String.format("my_tone_%s_ch4_volume", myToneIndex), null);
        // Only the setting data key decides whether the slot holds data; when it is absent all
        // three arrays are left null, so an empty slot comes back with null arrays and the
        // requested index.
        if (settingData != null) {
            result.setSettingData(BleDataFormat.hexStringToBytes(settingData));
            result.setCh4AndPresetData(BleDataFormat.hexStringToBytes(ch4AndPresetData));
            result.setChVolume(BleDataFormat.hexStringToBytes(chVolume));
        } else {
            result.setSettingData(null);
            result.setCh4AndPresetData(null);
            result.setChVolume(null);
        }
        return result;
    }

    /**
     * Clears the same five keys that setMyToneArchive writes; a key that is already absent simply
     * stays absent.
     */
    public static void removeMyToneArchive(int myToneIndex) {
        SharedPreferences preferences = GapaApplication.getPreferences();
        preferences.edit().remove(String.format("my_tone_%s_title", myToneIndex)).apply();
        preferences.edit().remove(String.format("my_tone_%s_date", myToneIndex)).apply();
        preferences.edit().remove(String.format("my_tone_%s_setting_data", myToneIndex)).apply();
        preferences.edit().remove(String.format("my_tone_%s_ch4_and_preset_data", myToneIndex)).apply();
        preferences.edit().remove(String.format("my_tone_%s_ch4_volume", myToneIndex)).apply();
    }
}
