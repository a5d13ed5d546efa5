package com.welvirix.gapa.bluetooth;

import com.welvirix.gapa.bean.GuitarSetting;

/**
 * Static form of the hex conversions for frames and stored tones. The conversions themselves
 * stand in GuitarSetting.
 */
public class BleDataFormat {

    /**
     * All three use the master GuitarSetting instance, whichever side the data belongs to.
     */
    public static String bytesToHexString(byte[] src, boolean isSeparate) {
        return GuitarSetting.getMasterInstance().bytesToHexString(src, isSeparate);
    }

    public static String bytesToHexString(byte[] src, int length, boolean separate) {
        return GuitarSetting.getMasterInstance().bytesToHexString(src, length, separate);
    }

    public static byte[] hexStringToBytes(String hexString) {
        return GuitarSetting.getMasterInstance().hexStringToBytes(hexString);
    }
}
