/*
 * Keeps the app's copy of one device's mixer settings: channel volumes, tone, reverb, effect
 * presets, impulse-response names, device name and firmware/battery state. Incoming 20-byte frames
 * go through the update methods, which copy fields byte by byte. Range-checked fields keep their
 * old value and log an error when a byte is out of range. The get methods pack the fields back
 * into frames whose unused bytes stay 0xFF. Preset and impulse-response-name data arrive over
 * several frames, and the is...Completed methods report when a full set has been seen. Two
 * independent instances (master and slave) share no state, and apart from creating them nothing is
 * synchronized.
 */
package com.welvirix.gapa.bean;

import android.util.Log;

import com.welvirix.gapa.ui.activity.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuitarSetting {
    public static final int TRANSFER_INT = 0xFF;
    /**
     * Bit 7 of a channel volume byte is kept apart from the 7-bit level: updateChVolume takes the
     * level from the frame but keeps bit 7 from the stored value.
     */
    public static final byte MUTE_OFF = (byte) 0x00;
    public static final byte MUTE_ON = (byte) 0x80;

    private static final int DEVICE_NAME_LENGTH = 8;

    // （0:single 1:mono  2:stereo ）
    public static final byte SINGLE_CONNECTION_MODE = (byte) 0x00;
    /**
     * Written to firmware frame byte 12; getFirmwareVersionFrame picks stereo over mono and falls
     * back to SINGLE when neither flag is set.
     */
    public static final byte MONO_CONNECTION_MODE = (byte) 0x01;
    public static final byte STEREO_CONNECTION_MODE = (byte) 0x02;

    // battery / charging status
    public static final byte NO_BATTERY = (byte) 0x01;
    public static final byte BATTERY_CHARGING = (byte) 0x02;
    public static final byte BATTERY_DISCHARGE = (byte) 0x03;
    public static final byte BATTERY_DO_NOTHING = (byte) 0x04;
    public static final byte BATTERY_CHARGING_COMPLETED = (byte) 0x05;

    // ir on/off
    public static final byte IR_SWITCH_ON = (byte) 0x01;
    /**
     * setIrSwitchOn stores exactly one of these two values in isIrSwitchOn, which goes out as
     * detail frame byte 13.
     */
    public static final byte IR_SWITCH_OFF = (byte) 0x00;

    // feedback cancellation
    public static final byte CH1_FEEDBACK_CANCELLATION_ON = (byte) 0x01;
    /**
     * The _ON values are OR masks and the _OFF values are AND masks for bit 0 (CH1) and bit 1
     * (CH2) of feedBackCancellation. Widened to int, the _OFF bytes sign-extend to -2 and -3, so
     * clearing one bit leaves every other bit unchanged.
     */
    public static final byte CH1_FEEDBACK_CANCELLATION_OFF = (byte) 0xFE;
    public static final byte CH2_FEEDBACK_CANCELLATION_ON = (byte) 0x02;
    public static final byte CH2_FEEDBACK_CANCELLATION_OFF = (byte) 0xFD;
    public static final int INVALID_CH_STATE = -2;

    // aux vocal cancellation
    public static final byte AUX_VOCAL_CANCELLATION_ON = (byte) 0x01;
    /**
     * Bit 0 of vocalCancellation, set and cleared the same way as the feedback bits.
     */
    public static final byte AUX_VOCAL_CANCELLATION_OFF = (byte) 0xFE;
    public static final int INVALID_AUX_STATE = -2;

    // Bluetooth vocal cancellation
    public static final byte BT_VOCAL_CANCELLATION_ON = (byte) 0x02;
    /**
     * Bit 1 of vocalCancellation; 0xFD as an int is -3, which clears only bit 1.
     */
    public static final byte BT_VOCAL_CANCELLATION_OFF = (byte) 0xFD;
    public static final int INVALID_BT_STATE = -3;

    /**
     * Messages from both instances are logged under the MainActivity logger category, including
     * non-error traces at error level.
     */
    final private Logger mLogger = LoggerFactory.getLogger(MainActivity.class);
    /**
     * Length of every main, detail, firmware and request frame built or parsed here; the parsers
     * read up to index 19 and assume at least this many bytes.
     */
    public static final int dataFrameLength = 20;
    public static final int LEVEL_METER_TAG = 0x01;
    public static final int VOLUME_TAG = 0x00;

    /**
     * Two separate lazily created instances; volatile makes the double-checked creation below
     * publish a fully built object.
     */
    private static volatile GuitarSetting mMasterInstance = null;
    private static volatile GuitarSetting mSlaveInstance = null;

    /**
     * One bit per effect type; updateCh4EQAndPresetData ORs them into presetReceivedFlag as frames
     * of each type arrive.
     */
    private final byte PRESET_TREMOLO_DATA_RECEIVED = 0x01;
    private final byte PRESET_CHORUS_DATA_RECEIVED = 0x02;
    private final byte PRESET_FLANGE_DATA_RECEIVED = 0x04;
    /**
     * Only initialData resets this to 0, so a new full round of preset frames must follow that
     * call for the completion check to mean anything fresh.
     */
    private int presetReceivedFlag = 0;

    private boolean chorusSwitch;
    private int chorusRate;
    private int chorusDepth;
    private boolean flangeSwitch;
    private int flangeRate;
    private int flangeDepth;
    /**
     * Derived from firmware frame byte 12 in updateFirmwareVersionFrameData; both can be false,
     * but only one can be true after that method.
     */
    private boolean stereoStatus = false;
    private boolean monoStatus = false;

    /**
     * Level meters only change through updateLevelMeterData, which accepts each byte only in
     * 0..23.
     */
    private int ch1LevelMeter, ch2LevelMeter, eguitarLevelMeter, auxLevelMeter, bluetoothLevelMeter, masterLevelMeter;
    private boolean tremoloSwitch;


    /**
     * Double-checked locking: the unlocked null test skips the lock once created, and the second
     * test inside the lock stops two threads that both saw null from creating two instances.
     */
    public static GuitarSetting getMasterInstance() {
        if (mMasterInstance == null) {
            synchronized (GuitarSetting.class) {
                if (mMasterInstance == null) {
                    mMasterInstance = new GuitarSetting();
                }
            }
        }
        return mMasterInstance;
    }

    /**
     * Same pattern as getMasterInstance, on the same class lock but with its own field, so slave
     * and master are different objects.
     */
    public static GuitarSetting getSlaveInstance() {
        if (mSlaveInstance == null) {
            synchronized (GuitarSetting.class) {
                if (mSlaveInstance == null) {
                    mSlaveInstance = new GuitarSetting();
                }
            }
        }
        return mSlaveInstance;
    }

    /**
     * Private so instances come only from the two accessors above.
     */
    private GuitarSetting() {

    }

    /**
     * Resets state by sending zero-filled frames through the normal parsers rather than by setting
     * fields directly, so the same range checks apply.
     */
    public void initialData() {
        byte[] mainSettingData = getNullByte(dataFrameLength, true);
        // This is skipped while canUpdateCh is false, so volumes and masterRevb are not reset in
        // that state.
        updateMainSettingFrameData(mainSettingData);
        //levelmeter
        updateLevelMeterData(mainSettingData);
        // With these bytes at 100, auxAndBleTreble and auxAndBleBass become 100. Byte 17 stays 0,
        // so its low nibble matches no effect type and the tremolo, chorus and flange fields and
        // their received bits are left as they were.
        mainSettingData[13] = 100; // tor treb
        mainSettingData[14] = 100; // tor bass
        updateCh4EQAndPresetData(mainSettingData);
        byte[] detailSettingData = getNullByte(dataFrameLength, true);
        // Bytes 0..5 set ch1, ch2 and eguitar treble and bass to 100; reverb, balance, IR,
        // cancellation and the rest become 0.
        for (int i = 0; i < 6; i++) {
            detailSettingData[i] = 100;
        }
        // Bytes 17 and 18 make auxKeyShift and bluetoothKeyShift 100.
        detailSettingData[17] = 100;
        detailSettingData[18] = 100;
        updateDetailSettingFrameData(detailSettingData);
        // 部分预期收到的全0数据模拟
        byte[] firmwareData = getNullByte(dataFrameLength, true);
        // Every firmware field becomes 0 except batteryChargingStatus, which stores this byte
        // unchecked. Byte 12 is 0, which clears both stereoStatus and monoStatus.
        firmwareData[19] = (byte) 0x11;
        updateFirmwareVersionFrameData(firmwareData);

        // The IR name list and count are reset together so isIrNamesReceivedCompleted returns true
        // on an empty list until a new count arrives.
        irNameList.clear();
        irNamesCount = 0;
        presetReceivedFlag = 0;
        presetMode = 0;
    }

    /**
     * Bytes 6..12 and 16 keep the 0xFF fill. Values are cast to byte, so a treble of 200 is sent
     * as 0xC8 and read back unsigned by updateCh4EQAndPresetData.
     */
    public byte[] getMainSettingFrame() {
        byte[] backData = getNullByte(dataFrameLength, false);
        backData[0] = (byte) getCh1Volume();
        backData[1] = (byte) getCh2Volume();
        backData[2] = (byte) getEguitarVolume();

        backData[3] = (byte) getAuxVolume();
        backData[4] = (byte) getBluetoothVolume();
        backData[5] = (byte) getMasterVolume();

        backData[13] = (byte) getAuxAndBleTreble();
        backData[14] = (byte) getAuxAndBleBass();
        backData[15] = (byte) getMasterRevb();

        // tremolo type (1), high bit set when switched on
        backData[17] = (byte) (tremoloSwitch ? (1 | 0x80) : 1);
        backData[18] = (byte) getTremoloRate();
        backData[19] = (byte) getTremoloDepth();

        return backData;
    }
    /**
     * Same layout, but bytes 17..19 carry the effect chosen by type. Chorus switched on with rate
     * 40 and depth 60 gives 0x82, 40, 60.
     */
    public byte[] getMainSettingFrame(int type) {
        byte[] backData = getNullByte(dataFrameLength, false);
        backData[0] = (byte) getCh1Volume();
        backData[1] = (byte) getCh2Volume();
        backData[2] = (byte) getEguitarVolume();

        backData[3] = (byte) getAuxVolume();
        backData[4] = (byte) getBluetoothVolume();
        backData[5] = (byte) getMasterVolume();

        backData[13] = (byte) getAuxAndBleTreble();
        backData[14] = (byte) getAuxAndBleBass();
        backData[15] = (byte) getMasterRevb();
        // For any type other than 0..3, bytes 17..19 stay 0xFF.
        switch (type){
            case 0: // off
                // Type 0 sends only this marker; rate and depth bytes stay 0xFF.
                backData[17] =(byte) 0xAA;
                break;
            case 1: // tremolo
                backData[17] = (byte) (tremoloSwitch ? (type | 0x80) : type);
                backData[18] = (byte) getTremoloRate();
                backData[19] = (byte) getTremoloDepth();
                break;
            case 2: // chorus
                backData[17] = (byte) (chorusSwitch ? (type | 0x80) : type);
                backData[18] = (byte) getChorusRate();
                backData[19] = (byte) getChorusDepth();
                break;
            case 3: // flange
                backData[17] = (byte) (flangeSwitch ? (type | 0x80) : type);
                backData[18] = (byte) getFlangeRate();
                backData[19] = (byte) getFlangeDepth();
                break;
        }


        return backData;
    }



    /**
     * Copies volumes and masterRevb from a main frame. Level meters, treble/bass and effect bytes
     * in the same frame are handled by the two other parsers that initialData calls in turn.
     */
    public void updateMainSettingFrameData(byte[] frameData) {
        Log.d("BluetoothLeService","canUpdateCH:"+canUpdateCh+"      uuid : 47410001-04da-48f9-b080-481102975041" );
        // While canUpdateCh is false, incoming main frames are ignored entirely.
        if (!canUpdateCh)
            return;
        ch1Volume = frameData[0];
        ch2Volume = frameData[1];
        eguitarVolume = frameData[2];

        auxVolume = frameData[3];
        bluetoothVolume = frameData[4];
        // Only the low seven bits are range-checked (0..81); the stored value keeps the mute bit,
        // for example 0x90 passes as level 16 with bit 7 set.
        if ((frameData[5] & 0x7F) > -1 && (frameData[5] & 0x7F) < 82) {
            masterVolume = frameData[5];
        } else {
            mLogger.error("masterVolume illegal !");
        }
        masterRevb = frameData[15];

    }

    /**
     * Bytes 6..11 are compared as signed bytes, so 0..23 is accepted and anything from 0x80 up
     * reads negative and is rejected.
     */
    public void updateLevelMeterData(byte[] frameData) {
        if (frameData[6] > -1 && frameData[6] < 24) {
            ch1LevelMeter = frameData[6];
        } else {
            mLogger.error("ch1LevelMeter illegal !");
        }
        if (frameData[7] > -1 && frameData[7] < 24) {
            ch2LevelMeter = frameData[7];
        } else {
            mLogger.error("ch2LevelMeter illegal !");
        }
        if (frameData[8] > -1 && frameData[8] < 24) {
            eguitarLevelMeter = frameData[8];
        } else {
            mLogger.error("eguitarLevelMeter illegal !");
        }
        if (frameData[9] > -1 && frameData[9] < 24) {
            auxLevelMeter = frameData[9];
        } else {
            mLogger.error("auxLevelMeter illegal !");
        }
        if (frameData[10] > -1 && frameData[10] < 24) {
            bluetoothLevelMeter = frameData[10];
        } else {
            mLogger.error("bluetoothLevelMeter illegal !");
        }
        if (frameData[11] > -1 && frameData[11] < 24) {
            masterLevelMeter = frameData[11];
        } else {
            mLogger.error("masterLevelMeter illegal !");
        }


    }

    /**
     * Reads bytes 13..19 as unsigned values: treble and bass in 0..200, master reverb 0 or 1, then
     * one effect whose type, switch, rate and depth share bytes 17..19.
     */
    public void updateCh4EQAndPresetData(byte[] frameData) {
        int value;

        // 无符号数比较
        value = frameData[13] & 0xFF;
        // The & 0xFF turns byte 0xC8 into 200 rather than -56, so the full 0..200 range fits in
        // one byte.
        if (value > -1 && value < 201) {
            auxAndBleTreble = value;
        } else {
            mLogger.error("auxTreble illegal !");
        }
        value = frameData[14] & 0xFF;
        if (value > -1 && value < 201) {
            auxAndBleBass = value;
        } else {
            mLogger.error("bluetoothTreble illegal !");
        }

        value = frameData[15] & 0xFF;
        // Master reverb is treated as on/off; any other value keeps the previous setting.
        if (value == 0 || value == 1) {
            masterRevb = value;
        } else {
            mLogger.error("masterRevb illegal !");
        }

        // low nibble is the effect type, high bit the on/off switch
        switch (frameData[17] & 0x0F) {
            case 1: {
                // The received bit is set even if the rate or depth below is rejected; types other
                // than 1, 2 and 3 set no bit and change no field.
                presetReceivedFlag |= PRESET_TREMOLO_DATA_RECEIVED;

                if ((frameData[17] & 0x80) == 0x80) {
                    tremoloSwitch = true;
                } else {
                    tremoloSwitch = false;
                }

                // Rate and depth accept 0..100; the same check is repeated for chorus and flange.
                value = frameData[18] & 0xFF;
                if (value > -1 && value < 101) {
                    tremoloRate = value;
                } else {
                    mLogger.error("tremoloRate illegal !");
                }
                value = frameData[19] & 0xFF;
                if (value > -1 && value < 101) {
                    tremoloDepth = value;
                } else {
                    mLogger.error("tremoloRate illegal !");
                }
                break;
            }
            case 2: {
                presetReceivedFlag |= PRESET_CHORUS_DATA_RECEIVED;
                if ((frameData[17] & 0x80) == 0x80) {
                    chorusSwitch = true;
                } else {
                    chorusSwitch = false;
                }

                value = frameData[18] & 0xFF;
                if (value > -1 && value < 101) {
                    chorusRate = value;
                } else {
                    mLogger.error("chorusRate illegal !");
                }

                value = frameData[19] & 0xFF;
                if (value > -1 && value < 101) {
                    chorusDepth = value;
                } else {
                    mLogger.error("chorusDepth illegal !");
                }
                break;
            }
            case 3:{
                presetReceivedFlag |= PRESET_FLANGE_DATA_RECEIVED;
                if ((frameData[17] & 0x80) == 0x80) {
                    flangeSwitch = true;
                } else {
                    flangeSwitch = false;
                }

                value = frameData[18] & 0xFF;
                if (value > -1 && value < 101) {
                    flangeRate = value;
                } else {
                    mLogger.error("flangeRate illegal !");
                }

                value = frameData[19] & 0xFF;
                if (value > -1 && value < 101) {
                    flangeDepth = value;
                } else {
                    mLogger.error("flangeDepth illegal !");
                }
                break;

            }
        }


    }


    /**
     * True only after at least one frame of each of the three effect types has been parsed since
     * the last initialData (flag equals 0x07).
     */
    public boolean isCh4EQAndPresetDataReceivedCompleted() {
        return (presetReceivedFlag ==
                (PRESET_TREMOLO_DATA_RECEIVED | PRESET_CHORUS_DATA_RECEIVED | PRESET_FLANGE_DATA_RECEIVED));
    }

    /**
     * Packs 11 bytes: treble, bass, then three triples of type-with-switch-bit, rate and depth for
     * tremolo, chorus and flange, in the order updateMyToneCh4AndPresetData reads them.
     */
    public byte[] getCH4AndPresetData() {
        byte[] backData = getNullByte(11, false);
        backData[0] = (byte) getAuxAndBleTreble();
        backData[1] = (byte) getAuxAndBleBass();

        backData[2] = (byte) (tremoloSwitch ? (1 | 0x80) : 1);
        backData[3] = (byte) getTremoloRate();
        backData[4] = (byte) getTremoloDepth();

        backData[5] = (byte) (chorusSwitch ? (2 | 0x80) : 2);
        backData[6] = (byte) getChorusRate();
        backData[7] = (byte) getChorusDepth();
        
        backData[8] = (byte) (flangeSwitch ? (3 | 0x80) : 3);
        backData[9] = (byte) getFlangeRate();
        backData[10] = (byte) getFlangeDepth();
        return backData;
    }

    /**
     * Takes each 7-bit level from the frame and keeps the stored mute bit.
     */
    public void updateChVolume(byte[] frameData) {
        // Stored 0x85 (bit 7 set, level 5) plus frame 0x0A gives 0x8A: level 10 with the mute bit
        // kept.
        ch1Volume = (byte) (frameData[0] & 0x7F | (getCh1Volume() & 0x80));
        ch2Volume = (byte) (frameData[1] & 0x7F | (getCh2Volume() & 0x80));
        eguitarVolume = (byte) (frameData[2] & 0x7F | (getEguitarVolume() & 0x80));
        auxVolume = (byte) (frameData[3] & 0x7F | (getAuxVolume() & 0x80));
        bluetoothVolume = (byte) (frameData[3] & 0x7F | (getBluetoothVolume() & 0x80));
    }

    /**
     * Reads the 11-byte layout from getCH4AndPresetData without range checks; rate and depth bytes
     * are stored as signed values.
     */
    public void updateMyToneCh4AndPresetData(byte[] frameData) {
        auxAndBleTreble = (frameData[0] & 0xFF);
        auxAndBleBass = (frameData[1] & 0xFF);

        tremoloSwitch = (frameData[2] & 0x80) == 0x80;
        tremoloRate = frameData[3];
        tremoloDepth = frameData[4];

        chorusSwitch = (frameData[5] & 0x80) == 0x80;
        chorusRate = frameData[6];
        chorusDepth = frameData[7];

        flangeSwitch = (frameData[8] & 0x80) == 0x80;
        flangeRate = frameData[9];
        flangeDepth = frameData[10];
        presetMode = 0;  //mytone 没有这个字节
    }

    /**
     * Bytes 0..18 mirror updateDetailSettingFrameData's input order; byte 19 stays 0xFF.
     */
    public byte[] getDetailSettingFrame() {
        byte[] backData = getNullByte(dataFrameLength, false);
        backData[0] = (byte) getCh1Treble();
        backData[1] = (byte) getCh2Treble();
        backData[2] = (byte) getEguitarTreble();

        backData[3] = (byte) getCh1Bass();
        backData[4] = (byte) getCh2Bass();
        backData[5] = (byte) getEguitarBass();

        backData[6] = (byte) getCh1Reverb();
        backData[7] = (byte) getCh2Reverb();
        backData[8] = (byte) getEguitarReverb();

        backData[9] = (byte) getCh1Balance();
        backData[10] = (byte) getCh2Balance();
        backData[11] = (byte) getEguitarBalance();
        backData[12] = (byte) getBluetoothBalance();

        backData[13] = (byte) getIrSwitchOn();
        backData[14] = (byte) getIrType();
        backData[15] = (byte) getFeedBackCancellation();
        backData[16] = (byte) getVocalCancellation();

        backData[17] = (byte) getAuxKeyShift();
        backData[18] = (byte) getBluetoothKeyShift();
        return backData;
    }

    /**
     * Four-byte volume snapshot, zero-filled first; each volume keeps its mute bit.
     */
    public byte[] getChVolume() {
        byte[] chVolume = getNullByte(4, true);
        chVolume[0] = (byte) getCh1Volume();
        chVolume[1] = (byte) getCh2Volume();
        chVolume[2] = (byte) getEguitarVolume();
        chVolume[3] = (byte) getAuxVolume();
        return chVolume;
    }

    /**
     * Same parsing as updateDetailSettingFrameData for bytes 0..15 only; vocal cancellation and
     * key shifts are left untouched.
     */
    public void updateMytoneData(byte[] frameData) {
        int value;
        // 无符号数比较， 包括0
        value = frameData[0] & 0xFF;
        if (value > -1 && value < 201) {
            ch1Treble = value;
        } else {
            mLogger.error("ch1Treble illegal !");
        }
        value = frameData[1] & 0xFF;
        if (value > -1 && value < 201) {
            ch2Treble = value;
        } else {
            mLogger.error("ch2Treble illegal !");
        }
        value = frameData[2] & 0xFF;
        if (value > -1 && value < 201) {
            eguitarTreble = value;
        } else {
            mLogger.error("eguitarTreble illegal !");
        }

        value = frameData[3] & 0xFF;
        if (value > -1 && value < 201) {
            ch1Bass = value;
        } else {
            mLogger.error("ch1Bass illegal !");
        }
        value = frameData[4] & 0xFF;
        if (value > -1 && value < 201) {
            ch2Bass = value;
        } else {
            mLogger.error("ch2Bass illegal !");
        }
        value = frameData[5] & 0xFF;
        if (value > -1 && value < 201) {
            eguitarBass = value;
        } else {
            mLogger.error("eguitarBass illegal !");
        }


        value = frameData[6] & 0xFF;
        // Reverb accepts 0..73 unsigned; out-of-range bytes keep the previous value.
        if (value > -1 && value < 74) {
            ch1Reverb = value;
        } else {
            mLogger.error("ch1Reverb illegal !");
        }
        value = frameData[7] & 0xFF;
        if (value > -1 && value < 74) {
            ch2Reverb = value;
        } else {
            mLogger.error("ch2Reverb illegal !");
        }
        value = frameData[8] & 0xFF;
        if (value > -1 && value < 74) {
            eguitarReverb = value;
        } else {
            mLogger.error("eguitarReverb illegal !");
        }

        // Balance, IR and feedback bytes are copied as signed values with no range check.
        ch1Balance = frameData[9];
        ch2Balance = frameData[10];
        eguitarBalance = frameData[11];

        bluetoothBalance = frameData[12];
        isIrSwitchOn = frameData[13];
        irType = frameData[14];

        feedBackCancellation = frameData[15];

    }

    /**
     * Parses a full detail frame: treble and bass 0..200, reverb 0..73, then balances, IR state,
     * feedback and vocal cancellation bits, and two key shifts.
     */
    public void updateDetailSettingFrameData(byte[] frameData) {
        int value;
        // 无符号数比较， 包括0
        value = frameData[0] & 0xFF;
        if (value > -1 && value < 201) {
            ch1Treble = value;
        } else {
            mLogger.error("ch1Treble illegal !");
        }
        value = frameData[1] & 0xFF;
        if (value > -1 && value < 201) {
            ch2Treble = value;
        } else {
            mLogger.error("ch2Treble illegal !");
        }
        value = frameData[2] & 0xFF;
        if (value > -1 && value < 201) {
            eguitarTreble = value;
        } else {
            mLogger.error("eguitarTreble illegal !");
        }

        value = frameData[3] & 0xFF;
        if (value > -1 && value < 201) {
            ch1Bass = value;
        } else {
            mLogger.error("ch1Bass illegal !");
        }
        value = frameData[4] & 0xFF;
        if (value > -1 && value < 201) {
            ch2Bass = value;
        } else {
            mLogger.error("ch2Bass illegal !");
        }
        value = frameData[5] & 0xFF;
        if (value > -1 && value < 201) {
            eguitarBass = value;
        } else {
            mLogger.error("eguitarBass illegal !");
        }


        value = frameData[6] & 0xFF;
        if (value > -1 && value < 74) {
            ch1Reverb = value;
        } else {
            mLogger.error("ch1Reverb illegal !");
        }
        value = frameData[7] & 0xFF;
        if (value > -1 && value < 74) {
            ch2Reverb = value;
        } else {
            mLogger.error("ch2Reverb illegal !");
        }
        value = frameData[8] & 0xFF;
        if (value > -1 && value < 74) {
            eguitarReverb = value;
        } else {
            mLogger.error("eguitarReverb illegal !");
        }

        ch1Balance = frameData[9];
        ch2Balance = frameData[10];
        eguitarBalance = frameData[11];

        bluetoothBalance = frameData[12];
        isIrSwitchOn = frameData[13];
        irType = frameData[14];

        feedBackCancellation = frameData[15];

        // The whole byte is stored, so both cancellation bits are replaced at once.
        vocalCancellation = frameData[16];
        // Key shifts are stored unsigned, so 0xFF becomes 255, not -1.
        auxKeyShift = frameData[17] & 0xFF;
        bluetoothKeyShift = frameData[18] & 0xFF;

    }

    /**
     * Everything is 0xFF except byte 13, which holds requestItem truncated to its low eight bits.
     */
    public byte[] requestAllDataCommandFrame(int requestItem) {
        byte[] requestAllDataCommand = getNullByte(dataFrameLength, false);
        requestAllDataCommand[13] = (byte) requestItem;
        return requestAllDataCommand;
    }

    /**
     * Bytes 0..11 are three four-part versions, byte 12 the connection mode, byte 13 stays 0xFF,
     * and bytes 14..19 are battery, standby and charging fields.
     */
    public byte[] getFirmwareVersionFrame() {
        byte[] firmwareVersionData = getNullByte(dataFrameLength, false);
        firmwareVersionData[0] = (byte) getMcuVersionHigh();
        firmwareVersionData[1] = (byte) getMcuVersionMiddle();
        firmwareVersionData[2] = (byte) getMcuVersionLow();
        firmwareVersionData[3] = (byte) getMcuVersionLast();

        firmwareVersionData[4] = (byte) getDspVersionHigh();
        firmwareVersionData[5] = (byte) getDspVersionMiddle();
        firmwareVersionData[6] = (byte) getDspVersionLow();
        firmwareVersionData[7] = (byte) getDspVersionLast();

        firmwareVersionData[8] = (byte) getBluetoothVersionHigh();
        firmwareVersionData[9] = (byte) getBluetoothVersionMiddle();
        firmwareVersionData[10] = (byte) getBluetoothVersionLow();
        firmwareVersionData[11] = (byte) getBluetoothVersionLast();
        // Stereo is checked first, so if both flags were set by setters the frame reports stereo.
        if (getStereoStatus()) {
            firmwareVersionData[12] = GuitarSetting.STEREO_CONNECTION_MODE;
        } else if (getMonoStatus()) {
            firmwareVersionData[12] = GuitarSetting.MONO_CONNECTION_MODE;
        } else {
            firmwareVersionData[12] = GuitarSetting.SINGLE_CONNECTION_MODE;
        }
        firmwareVersionData[14] = (byte) getBattery1CurrentCapacity();
        firmwareVersionData[15] = (byte) getBattery1MaxCapacity();
        firmwareVersionData[16] = (byte) getBattery2CurrentCapacity();
        firmwareVersionData[17] = (byte) getBattery2MaxCapacity();
        firmwareVersionData[18] = (byte) getStandbyMode();
        firmwareVersionData[19] = (byte) getBatteryChargingStatus();
        return firmwareVersionData;
    }

    /**
     * Copies the version bytes unchecked; battery values must be 0..100 and standby 0..3 as signed
     * bytes, and otherwise the old value stays.
     */
    public void updateFirmwareVersionFrameData(byte[] frameData) {
        mcuVersionHigh = frameData[0];
        mcuVersionMiddle = frameData[1];
        mcuVersionLow = frameData[2];
        mcuVersionLast = frameData[3];

        dspVersionHigh = frameData[4];
        dspVersionMiddle = frameData[5];
        dspVersionLow = frameData[6];
        dspVersionLast = frameData[7];

        bluetoothVersionHigh = frameData[8];
        bluetoothVersionMiddle = frameData[9];
        bluetoothVersionLow = frameData[10];
        bluetoothVersionLast = frameData[11];

        connectedMode = frameData[12];

        // Both flags are recomputed from the same byte, so at most one is true afterwards and any
        // other mode clears both.
        stereoStatus = frameData[12] == GuitarSetting.STEREO_CONNECTION_MODE;
        monoStatus = frameData[12] == GuitarSetting.MONO_CONNECTION_MODE;

        if (frameData[14] >= 0 && frameData[14] <= 100) {
            battery1CurrentCapacity = frameData[14];
        } else {
            mLogger.error("battery1CurrentCapacity illegal !");
        }
        if (frameData[15] >= 0 && frameData[15] <= 100) {
            battery1MaxCapacity = frameData[15];
        } else {
            mLogger.error("battery1MaxCapacity illegal !");
        }
        if (frameData[16] >= 0 && frameData[16] <= 100) {
            battery2CurrentCapacity = frameData[16];
        } else {
            mLogger.error("battery2CurrentCapacity illegal !");
        }
        if (frameData[17] >= 0 && frameData[17] <= 100) {
            battery2MaxCapacity = frameData[17];
        } else {
            mLogger.error("battery2MaxCapacity illegal !");
        }
        if (frameData[18] >= 0 && frameData[18] <= 3) {
            standbyMode = frameData[18];
        } else {
            mLogger.error("standbyMode illegal !");
        }

        // Charging status is stored as received, with no range check.
        batteryChargingStatus = frameData[19];
    }

    /**
     * Entries keyed by IR number; updateIrNames keeps at most one entry per number.
     */
    private List<ImpulseResponseBean> irNameList = new LinkedList<>();
    /**
     * Expected number of IR names, taken from the latest name frame and compared against the list
     * size.
     */
    private int irNamesCount = 0;

    /**
     * Handles one name per frame: byte 0 is the marker, byte 1 the total count, byte 2 this name's
     * number, and bytes 3 onward the name.
     */
    public void updateIrNames(byte[] frameData) {
        // 6 marks an impulse response name frame
        if (frameData[0] == 6) {
            // The count is updated from every marked frame, even when the number below is
            // rejected.
            irNamesCount = frameData[1];

            // The number must be in 1..count; otherwise the frame is ignored apart from the count.
            if (frameData[2] <= irNamesCount && frameData[2] > 0) {
                // Removing an older entry with the same number makes a resent name replace the
                // first one instead of adding to the list size.
                Iterator<ImpulseResponseBean> iterator = irNameList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getIrNum() == frameData[2]) {
                        iterator.remove();
                    }
                }
                // The whole frame is decoded with the platform default charset, and the first
                // three characters (the header bytes) are dropped.
                String irName = new String(frameData).substring(3);
                mLogger.error("receive ir name : {}, num = {}", irName, frameData[2]);
                irNameList.add(new ImpulseResponseBean(frameData[2], irName));
            }
        }
    }

    /**
     * Prunes entries whose number falls outside 1..count, which can happen after the count
     * shrinks. Because numbers are unique, a size equal to the count means every number is
     * present; with count 3 and entries 1, 2, 3 and 5, entry 5 is removed and the result is true.
     */
    public boolean isIrNamesReceivedCompleted() {
        Iterator<ImpulseResponseBean> iterator = irNameList.iterator();
        while (iterator.hasNext()) {
            int irNum = iterator.next().getIrNum();
            if (irNum > irNamesCount || irNum < 1) {
                iterator.remove();
            }
        }
        return (irNamesCount == irNameList.size());
    }

    /**
     * Returns the live list, so callers see later updates and pruning.
     */
    public List<ImpulseResponseBean> getIrNameList() {
        return irNameList;
    }

    /**
     * Raw name bytes; null until a name is set, which getDeviceNameStr handles with a fixed
     * default.
     */
    private byte[] deviceNameBytes;

    /**
     * Keeps the bytes before the first 0xFF: {A, B, 0xFF, ...} keeps two bytes, a frame starting
     * with 0xFF gives an empty array, and a frame with no 0xFF is copied whole.
     */
    public void updateDeviceNameFrameData(byte[] frameData) {
        int length = frameData.length;
        int valid = 0;
        for (int i = 0; i < length; i++) {
            if (frameData[i] != -1) {
                valid++;
            } else {
                break;
            }
        }

        deviceNameBytes = new byte[valid];
        System.arraycopy(frameData, 0, deviceNameBytes, 0, valid);
    }

    /**
     * Encodes with the platform default charset, the same one getDeviceNameStr decodes with.
     */
    public void updateDeviceNameStr(String deviceNameStr) {
        deviceNameBytes = deviceNameStr.getBytes();
    }

    public byte[] getDeviceNameFrameData() {
        return deviceNameBytes;
    }

    /**
     * Null gives a fixed default name; an empty array gives an empty string.
     */
    public String getDeviceNameStr() {
        if (deviceNameBytes == null) {
            return "Move8abc";
        }
        return new String(deviceNameBytes);
    }

    private int auxAndBleTreble;
    private int auxAndBleBass;
    private int masterRevb;
    /**
     * Gates updateMainSettingFrameData only; the other parsers and the setters still change the
     * volume fields.
     */
    private boolean canUpdateCh = true;
    private int ch1Volume;
    private int ch2Volume;
    private int eguitarVolume;
    private int auxVolume;
    private int bluetoothVolume;
    private int masterVolume;
    private int ch1Treble;
    private int ch2Treble;
    private int eguitarTreble;
    /**
     * Only ever reset to 0 here (by initialData and the MyTone parser) or set through
     * setPresetMode.
     */
    private int presetMode;
    private int tremoloRate;
    private int tremoloDepth;
    private int ch1Bass;
    private int ch2Bass;
    private int eguitarBass;
    private int ch1Reverb;
    private int ch2Reverb;
    private int eguitarReverb;
    private int ch1Balance;
    private int ch2Balance;
    private int eguitarBalance;
    private int bluetoothBalance;
    /**
     * Holds IR_SWITCH_ON or IR_SWITCH_OFF via the setter, or the raw byte from a detail frame.
     */
    private int isIrSwitchOn;
    private int irType;
    /**
     * Bit 0 is CH1 and bit 1 is CH2 feedback cancellation; other bits from a received frame are
     * kept by the per-channel setters.
     */
    private int feedBackCancellation;

    /**
     * Bit 0 is aux and bit 1 is Bluetooth vocal cancellation.
     */
    private int vocalCancellation;
    private int auxKeyShift;
    private int bluetoothKeyShift;
    private int mcuVersionHigh, mcuVersionMiddle, mcuVersionLow, mcuVersionLast;
    private int dspVersionHigh, dspVersionMiddle, dspVersionLow, dspVersionLast;
    private int bluetoothVersionHigh, bluetoothVersionMiddle, bluetoothVersionLow, bluetoothVersionLast;
    /**
     * Raw byte 12 of the last firmware frame; getFirmwareVersionFrame rebuilds that byte from the
     * stereo and mono flags instead.
     */
    private int connectedMode;
    private int battery1CurrentCapacity, battery1MaxCapacity, battery2CurrentCapacity, battery2MaxCapacity;
    private int standbyMode;
    private int batteryChargingStatus;

    public int getAuxAndBleTreble() {
        return auxAndBleTreble;
    }

    public void setAuxAndBleTreble(int auxAndBleTreble) {
        this.auxAndBleTreble = auxAndBleTreble;
    }

    public int getAuxAndBleBass() {
        return auxAndBleBass;
    }

    public void setAuxAndBleBass(int auxAndBleBass) {
        this.auxAndBleBass = auxAndBleBass;
    }

    public int getMasterRevb() {
        return masterRevb;
    }

    public void setMasterRevb(int masterRevb) {
        this.masterRevb = masterRevb;
    }

    public boolean isCanUpdateCh() {
        return canUpdateCh;
    }

    public void setCanUpdateCh(boolean canUpdateCh) {
        this.canUpdateCh = canUpdateCh;
    }

    public int getCh1Volume() {
        return ch1Volume;
    }

    public void setCh1Volume(int ch1Volume) {
        this.ch1Volume = ch1Volume;
    }

    public int getCh2Volume() {
        return ch2Volume;
    }

    public void setCh2Volume(int ch2Volume) {
        this.ch2Volume = ch2Volume;
    }

    public int getEguitarVolume() {
        return eguitarVolume;
    }

    public void setEguitarVolume(int eguitarVolume) {
        this.eguitarVolume = eguitarVolume;
    }

    public int getAuxVolume() {
        return auxVolume;
    }

    public void setAuxVolume(int auxVolume) {
        this.auxVolume = auxVolume;
    }

    public int getBluetoothVolume() {
        return bluetoothVolume;
    }

    public void setBluetoothVolume(int bluetoothVolume) {
        this.bluetoothVolume = bluetoothVolume;
    }

    public int getMasterVolume() {
        return masterVolume;
    }

    public void setMasterVolume(int masterVolume) {
        this.masterVolume = masterVolume;
    }

    public int getCh1LevelMeter() {
        return ch1LevelMeter;
    }

    public void setCh1LevelMeter(int ch1LevelMeter) {
        this.ch1LevelMeter = ch1LevelMeter;
    }

    public int getCh2LevelMeter() {
        return ch2LevelMeter;
    }

    public void setCh2LevelMeter(int ch2LevelMeter) {
        this.ch2LevelMeter = ch2LevelMeter;
    }

    public int getEguitarLevelMeter() {
        return eguitarLevelMeter;
    }

    public void setEguitarLevelMeter(int eguitarLevelMeter) {
        this.eguitarLevelMeter = eguitarLevelMeter;
    }

    public int getAuxLevelMeter() {
        return auxLevelMeter;
    }

    public void setAuxLevelMeter(int auxLevelMeter) {
        this.auxLevelMeter = auxLevelMeter;
    }

    public int getBluetoothLevelMeter() {
        return bluetoothLevelMeter;
    }

    public void setBluetoothLevelMeter(int bluetoothLevelMeter) {
        this.bluetoothLevelMeter = bluetoothLevelMeter;
    }

    public int getMasterLevelMeter() {
        return masterLevelMeter;
    }

    public void setMasterLevelMeter(int masterLevelMeter) {
        this.masterLevelMeter = masterLevelMeter;
    }

    public int getCh1Treble() {
        return ch1Treble;
    }

    public void setCh1Treble(int ch1Treble) {
        this.ch1Treble = ch1Treble;
    }

    public int getCh2Treble() {
        return ch2Treble;
    }

    public void setCh2Treble(int ch2Treble) {
        this.ch2Treble = ch2Treble;
    }

    public int getEguitarTreble() {
        return eguitarTreble;
    }

    public void setEguitarTreble(int eguitarTreble) {
        this.eguitarTreble = eguitarTreble;
    }

    public int getPresetMode() {
        return presetMode;
    }

    public void setPresetMode(int presetMode) {
        this.presetMode = presetMode;
    }

    public boolean getTremoloSwitch() {
        return tremoloSwitch;
    }

    public void setTremoloSwitch(boolean tremoloSwitch) {
        this.tremoloSwitch = tremoloSwitch;
    }

    public int getTremoloRate() {
        return tremoloRate;
    }

    public void setTremoloRate(int tremoloRate) {
        this.tremoloRate = tremoloRate;
    }

    public int getTremoloDepth() {
        return tremoloDepth;
    }

    public void setTremoloDepth(int tremoloDepth) {
        this.tremoloDepth = tremoloDepth;
    }

    public boolean getChorusSwitch() {
        return chorusSwitch;
    }

    public void setChorusSwitch(boolean chorusSwitch) {
        this.chorusSwitch = chorusSwitch;
    }

    public int getChorusRate() {
        return chorusRate;
    }

    public void setChorusRate(int chorusRate) {
        this.chorusRate = chorusRate;
    }

    public int getChorusDepth() {
        return chorusDepth;
    }

    public void setChorusDepth(int chorusDepth) {
        this.chorusDepth = chorusDepth;
    }

    public boolean getFlangeSwitch() {
        return flangeSwitch;
    }

    public void setFlangeSwitch(boolean flangeSwitch) {
        this.flangeSwitch = flangeSwitch;
    }

    public int getFlangeRate() {
        return flangeRate;
    }

    public void setFlangeRate(int flangeRate) {
        this.flangeRate = flangeRate;
    }

    public int getFlangeDepth() {
        return flangeDepth;
    }

    public void setFlangeDepth(int flangeDepth) {
        this.flangeDepth = flangeDepth;
    }

    public int getCh1Bass() {
        return ch1Bass;
    }

    public void setCh1Bass(int ch1Bass) {
        this.ch1Bass = ch1Bass;
    }

    public int getCh2Bass() {
        return ch2Bass;
    }

    public void setCh2Bass(int ch2Bass) {
        this.ch2Bass = ch2Bass;
    }

    public int getEguitarBass() {
        return eguitarBass;
    }

    public void setEguitarBass(int eguitarBass) {
        this.eguitarBass = eguitarBass;
    }

    public int getCh1Reverb() {
        return ch1Reverb;
    }

    public void setCh1Reverb(int ch1Reverb) {
        this.ch1Reverb = ch1Reverb;
    }

    public int getCh2Reverb() {
        return ch2Reverb;
    }

    public void setCh2Reverb(int ch2Reverb) {
        this.ch2Reverb = ch2Reverb;
    }

    public int getEguitarReverb() {
        return eguitarReverb;
    }

    public void setEguitarReverb(int eguitarReverb) {
        this.eguitarReverb = eguitarReverb;
    }

    public int getCh1Balance() {
        return ch1Balance;
    }

    public void setCh1Balance(int ch1Balance) {
        this.ch1Balance = ch1Balance;
    }

    public int getCh2Balance() {
        return ch2Balance;
    }

    public void setCh2Balance(int ch2Balance) {
        this.ch2Balance = ch2Balance;
    }

    public int getEguitarBalance() {
        return eguitarBalance;
    }

    public void setEguitarBalance(int eguitarBalance) {
        this.eguitarBalance = eguitarBalance;
    }

    public int getBluetoothBalance() {
        return bluetoothBalance;
    }

    public void setBluetoothBalance(int bluetoothBalance) {
        this.bluetoothBalance = bluetoothBalance;
    }

    public int getIrSwitchOn() {
        return isIrSwitchOn;
    }

    public void setIrSwitchOn(boolean isOn) {
        if (isOn) {
            this.isIrSwitchOn = GuitarSetting.IR_SWITCH_ON;
        } else {
            this.isIrSwitchOn = GuitarSetting.IR_SWITCH_OFF;
        }
    }

    public int getIrType() {
        return irType;
    }

    public void setIrType(int irType) {
        this.irType = irType;
    }

    public int getFeedBackCancellation() {
        return feedBackCancellation;
    }

    /**
     * With feedBackCancellation at 3, turning CH1 off gives 3 & -2 = 2 and turning it on again
     * gives 2 | 1 = 3.
     */
    public void setCh1FeedBackCancellation(boolean isCancelled) {
        if (isCancelled) {
            this.feedBackCancellation |= GuitarSetting.CH1_FEEDBACK_CANCELLATION_ON;
        } else {
            this.feedBackCancellation &= GuitarSetting.CH1_FEEDBACK_CANCELLATION_OFF;
        }
    }

    /**
     * Same as CH1 but for bit 1: 3 & -3 = 1 clears only CH2.
     */
    public void setCh2FeedBackCancellation(boolean isCancelled) {
        if (isCancelled) {
            this.feedBackCancellation |= GuitarSetting.CH2_FEEDBACK_CANCELLATION_ON;
        } else {
            this.feedBackCancellation &= GuitarSetting.CH2_FEEDBACK_CANCELLATION_OFF;
        }
    }

    /**
     * Replaces both channel bits at once, unlike the per-channel setters.
     */
    public void setFeedBackCancellation(int feedBackCancellation) {
        this.feedBackCancellation = feedBackCancellation;
    }

    public int getVocalCancellation() {
        return vocalCancellation;
    }

    /**
     * Turning aux off on value 3 gives 3 & -2 = 2, so the Bluetooth bit stays set.
     */
    public void setAuxVocalCancellation(boolean isCancelled) {
        if (isCancelled) {
            this.vocalCancellation |= GuitarSetting.AUX_VOCAL_CANCELLATION_ON;
        } else {
            this.vocalCancellation &= GuitarSetting.AUX_VOCAL_CANCELLATION_OFF;
        }
    }

    /**
     * Value 1 with Bluetooth on becomes 1 | 2 = 3.
     */
    public void setBtVocalCancellation(boolean isCancelled) {
        if (isCancelled) {
            this.vocalCancellation |= GuitarSetting.BT_VOCAL_CANCELLATION_ON;
        } else {
            this.vocalCancellation &= GuitarSetting.BT_VOCAL_CANCELLATION_OFF;
        }
    }

    public void setVocalCancellation(int vocalCancellation) {
        this.vocalCancellation = vocalCancellation;
    }

    public int getAuxKeyShift() {
        return auxKeyShift;
    }

    public void setAuxKeyShift(int auxKeyShift) {
        this.auxKeyShift = auxKeyShift;
    }

    public int getBluetoothKeyShift() {
        return bluetoothKeyShift;
    }

    public void setBluetoothKeyShift(int bluetoothKeyShift) {
        this.bluetoothKeyShift = bluetoothKeyShift;
    }

    public int getMcuVersionHigh() {
        return mcuVersionHigh;
    }

    public void setMcuVersionHigh(int mcuVersionHigh) {
        this.mcuVersionHigh = mcuVersionHigh;
    }

    public int getMcuVersionMiddle() {
        return mcuVersionMiddle;
    }

    public void setMcuVersionMiddle(int mcuVersionMiddle) {
        this.mcuVersionMiddle = mcuVersionMiddle;
    }

    public int getMcuVersionLow() {
        return mcuVersionLow;
    }

    public void setMcuVersionLow(int mcuVersionLow) {
        this.mcuVersionLow = mcuVersionLow;
    }

    public int getMcuVersionLast() {
        return mcuVersionLast;
    }

    public void setMcuVersionLast(int mcuVersionLast) {
        this.mcuVersionLast = mcuVersionLast;
    }

    public int getDspVersionLast() {
        return dspVersionLast;
    }

    public void setDspVersionLast(int dspVersionLast) {
        this.dspVersionLast = dspVersionLast;
    }

    public int getBluetoothVersionLast() {
        return bluetoothVersionLast;
    }

    public void setBluetoothVersionLast(int bluetoothVersionLast) {
        this.bluetoothVersionLast = bluetoothVersionLast;
    }

    public int getDspVersionHigh() {
        return dspVersionHigh;
    }

    public void setDspVersionHigh(int dspVersionHigh) {
        this.dspVersionHigh = dspVersionHigh;
    }

    public int getDspVersionMiddle() {
        return dspVersionMiddle;
    }

    public void setDspVersionMiddle(int dspVersionMiddle) {
        this.dspVersionMiddle = dspVersionMiddle;
    }

    public int getDspVersionLow() {
        return dspVersionLow;
    }

    public void setDspVersionLow(int dspVersionLow) {
        this.dspVersionLow = dspVersionLow;
    }

    public int getBluetoothVersionHigh() {
        return bluetoothVersionHigh;
    }

    public void setBluetoothVersionHigh(int bluetoothVersionHigh) {
        this.bluetoothVersionHigh = bluetoothVersionHigh;
    }

    public int getBluetoothVersionMiddle() {
        return bluetoothVersionMiddle;
    }

    public void setBluetoothVersionMiddle(int bluetoothVersionMiddle) {
        this.bluetoothVersionMiddle = bluetoothVersionMiddle;
    }

    public int getBluetoothVersionLow() {
        return bluetoothVersionLow;
    }

    public void setBluetoothVersionLow(int bluetoothVersionLow) {
        this.bluetoothVersionLow = bluetoothVersionLow;
    }

    public int getConnectedMode() {
        return connectedMode;
    }

    public void setConnectedMode(int connectedMode) {
        this.connectedMode = connectedMode;
    }

    public boolean getStereoStatus() {
        return stereoStatus;
    }

    public void setStereoStatus(boolean stereoStatus) {
        this.stereoStatus = stereoStatus;
    }

    public boolean getMonoStatus() {
        return monoStatus;
    }

    public void setMonoStatus(boolean monoStatus) {
        this.monoStatus = monoStatus;
    }

    public int getBattery1CurrentCapacity() {
        return battery1CurrentCapacity;
    }

    public int getBattery1MaxCapacity() {
        return battery1MaxCapacity;
    }

    public int getBattery2CurrentCapacity() {
        return battery2CurrentCapacity;
    }

    public int getBattery2MaxCapacity() {
        return battery2MaxCapacity;
    }

    public void setStandbyMode(int standbyMode) {
        this.standbyMode = standbyMode;
    }

    public int getStandbyMode() {
        return standbyMode;
    }

    public int getBatteryChargingStatus() {
        return batteryChargingStatus;
    }


    /**
     * Passes the full array length; src must not be null, since its length is read before the null
     * check in the overload.
     */
    public String bytesToHexString(byte[] src, boolean isSeparate) {
        return bytesToHexString(src, src.length, isSeparate);
    }

    /**
     * Writes each byte as two lowercase hex digits; with separate true every byte, the last
     * included, is followed by a space. {0x0A, 0xFF} gives "0a ff ".
     */
    public String bytesToHexString(byte[] src, int length, boolean separate) {
        StringBuilder stringBuilder = new StringBuilder("");
        // An empty array returns null rather than an empty string; length must not be larger than
        // src.length.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                // Pads single-digit values, so 0x0A becomes "0a", not "a".
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            if (separate)
                stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives null.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Characters are read in pairs; with an odd length the last character is ignored.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high digit is shifted into the upper nibble: "0AFF" gives 0x0A, then 15 << 4 |
            // 15 = 255, stored as byte -1.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Convert char to byte
     *
     * @param c char
     * @return byte
     */
    private byte charToByte(char c) {
        // The digit's position in the uppercase digit string, which is why the input is uppercased
        // first; -1 when the character is not a hex digit.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Logs each byte on its own line as two uppercase hex digits.
     */
    public void printHexString(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            mLogger.error("printHexString " + hex.toUpperCase());
        }
    }

    /**
     * Null or empty input gives an empty string. UTF-8 support is required on every Java platform,
     * so the catch is not expected to run.
     */
    public String getStringFromByte(byte[] bytes) {
        String str = "";
        if (bytes == null || bytes.length == 0) {
            return str;
        }
        try {
            str = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * isInit true gives all zeros, used for parser input in initialData; false gives all 0xFF, the
     * filler for bytes an outgoing frame does not set.
     */
    private byte[] getNullByte(int length, boolean isInit) {
        byte[] nullData = new byte[length];
        for (int i = 0; i < length; i++) {
            if (isInit) {
                nullData[i] = 0x00;
            } else {
                nullData[i] = (byte) 0xFF;
            }
        }
        return nullData;
    }


}
