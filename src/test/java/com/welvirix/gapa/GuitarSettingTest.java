/*
 * Unit-tests GuitarSetting's parsing of incoming frames and the main-setting frame it builds. Each
 * test feeds hand-made byte arrays to an update method and reads the getters back. The results
 * show which values are kept and that an out-of-range value leaves the earlier one. All tests
 * share the master instance, so reset() restores it before each test.
 */
package com.welvirix.gapa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvirix.gapa.bean.GuitarSetting;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GuitarSetting's frame range checks and layouts. */
@RunWith(RobolectricTestRunner.class)
public class GuitarSettingTest {

    /**
     * The shared singleton, also used by the app, so a value set in one test would remain for the
     * next one without reset().
     */
    private final GuitarSetting setting = GuitarSetting.getMasterInstance();

    @Before
    public void reset() {
        // Re-enabled first because one test turns channel updates off and JUnit does not fix the
        // order of tests.
        setting.setCanUpdateCh(true);
        setting.initialData();
    }

    /**
     * Builds a frame of dataFrameLength zero bytes with one byte set; the cast keeps the low eight
     * bits, so 0xD1 becomes -47.
     */
    private static byte[] frame(int index, int value) {
        byte[] frame = new byte[GuitarSetting.dataFrameLength];
        frame[index] = (byte) value;
        return frame;
    }

    @Test
    public void masterVolumeAcceptsZeroTo81WithOrWithoutTheMuteBit() {
        // 0xD1 is 81 plus the 0x80 mute bit and is accepted; 82, and 82 with the mute bit, are out
        // of range, so 0xD1 stays.
        setting.updateMainSettingFrameData(frame(5, 0xD1));
        assertEquals((byte) 0xD1, setting.getMasterVolume());
        setting.updateMainSettingFrameData(frame(5, 82));
        assertEquals((byte) 0xD1, setting.getMasterVolume());
        setting.updateMainSettingFrameData(frame(5, 0x80 | 82));
        assertEquals((byte) 0xD1, setting.getMasterVolume());
    }

    @Test
    public void mainSettingFrameIsIgnoredWhileChannelUpdatesAreBlocked() {
        setting.setCanUpdateCh(false);
        // Byte 0 would set ch1 volume to 40, but while updates are blocked the frame is dropped
        // and the volume stays at 0.
        setting.updateMainSettingFrameData(frame(0, 40));
        assertEquals(0, setting.getCh1Volume());
    }

    @Test
    public void levelMetersAcceptZeroTo23() {
        byte[] meters = new byte[GuitarSetting.dataFrameLength];
        // Bytes 6 to 11 carry the six meters, and 23 is the top of their range.
        Arrays.fill(meters, 6, 12, (byte) 23);
        setting.updateLevelMeterData(meters);
        Arrays.fill(meters, 6, 12, (byte) 24);
        // 24 in every meter and -1, read as 0xFF, in the first are all out of range, so each meter
        // keeps 23.
        meters[6] = -1;
        setting.updateLevelMeterData(meters);
        assertEquals(23, setting.getCh1LevelMeter());
        assertEquals(23, setting.getCh2LevelMeter());
        assertEquals(23, setting.getEguitarLevelMeter());
        assertEquals(23, setting.getAuxLevelMeter());
        assertEquals(23, setting.getBluetoothLevelMeter());
        assertEquals(23, setting.getMasterLevelMeter());
    }

    @Test
    public void detailFrameTakesToneUpTo200AndReverbUpTo73() {
        // Starts from the instance's own detail frame so the other bytes hold values it already
        // accepts; byte 0 is ch1 treble and byte 6 ch1 reverb.
        byte[] detail = setting.getDetailSettingFrame();
        detail[0] = (byte) 200;
        detail[6] = 73;
        setting.updateDetailSettingFrameData(detail);
        // 201 and 74 are one past each limit and are expected to be rejected.
        detail[0] = (byte) 201;
        detail[6] = 74;
        setting.updateDetailSettingFrameData(detail);

        assertEquals(200, setting.getCh1Treble());
        assertEquals(73, setting.getCh1Reverb());
    }

    @Test
    public void ch4ToneAndPresetFrameTakesToneUpTo200AndTheEffectOfItsType() {
        byte[] ch4 = frame(13, 200);
        // Byte 17 is the effect type, 0x82 here for chorus, with rate and depth in bytes 18 and
        // 19; tremolo stays off because the type names another effect.
        ch4[17] = (byte) 0x82;
        ch4[18] = 100;
        ch4[19] = 7;
        setting.updateCh4EQAndPresetData(ch4);
        // In this frame treble is 201, which is out of range, and the assertions expect the treble
        // and chorus values from the first frame to remain.
        setting.updateCh4EQAndPresetData(frame(13, 201));

        assertEquals(200, setting.getAuxAndBleTreble());
        assertTrue(setting.getChorusSwitch());
        assertEquals(100, setting.getChorusRate());
        assertEquals(7, setting.getChorusDepth());
        assertFalse(setting.getTremoloSwitch());
    }

    @Test
    public void firmwareFrameTakesCapacitiesUpTo100AndStandbyUpTo3() {
        byte[] firmware = setting.getFirmwareVersionFrame();
        // Bytes 14 to 17 hold the four battery capacities, and byte 18 holds the standby mode.
        Arrays.fill(firmware, 14, 18, (byte) 100);
        firmware[18] = 3;
        setting.updateFirmwareVersionFrameData(firmware);
        Arrays.fill(firmware, 14, 18, (byte) 101);
        firmware[18] = 4;
        setting.updateFirmwareVersionFrameData(firmware);

        assertEquals(100, setting.getBattery1CurrentCapacity());
        assertEquals(100, setting.getBattery1MaxCapacity());
        assertEquals(100, setting.getBattery2CurrentCapacity());
        assertEquals(100, setting.getBattery2MaxCapacity());
        assertEquals(3, setting.getStandbyMode());
    }

    @Test
    public void mainSettingFrameCarriesTheEffectOfItsType() {
        setting.setFlangeSwitch(true);
        setting.setFlangeRate(12);
        setting.setFlangeDepth(34);

        // Type 0 writes 0xAA and two -1 bytes, type 3 writes 0x83 with the flange rate and depth
        // set above, and the unknown type 4 writes three -1 bytes.
        byte[] off = setting.getMainSettingFrame(0);
        byte[] flange = setting.getMainSettingFrame(3);
        byte[] unknown = setting.getMainSettingFrame(4);

        assertArrayEquals(new byte[]{(byte) 0xAA, -1, -1}, Arrays.copyOfRange(off, 17, 20));
        assertArrayEquals(new byte[]{(byte) 0x83, 12, 34}, Arrays.copyOfRange(flange, 17, 20));
        assertArrayEquals(new byte[]{-1, -1, -1}, Arrays.copyOfRange(unknown, 17, 20));
    }

    @Test
    public void deviceNameEndsAtTheFirst0xFF() {
        byte[] frame = new byte[GuitarSetting.dataFrameLength];
        // Filling with 0xFF first puts the terminator right after the three ASCII bytes.
        Arrays.fill(frame, (byte) 0xFF);
        System.arraycopy("Amp".getBytes(StandardCharsets.US_ASCII), 0, frame, 0, 3);
        setting.updateDeviceNameFrameData(frame);
        assertEquals("Amp", setting.getDeviceNameStr());

        // A frame that starts with 0xFF gives an empty name, even though it is only two bytes
        // long.
        setting.updateDeviceNameFrameData(new byte[]{(byte) 0xFF, 'x'});
        assertEquals("", setting.getDeviceNameStr());
    }

    @Test
    public void irNameFramesFillTheListUpToTheirCount() {
        // With a count of 2 only indices 1 and 2 are kept: the second index-1 frame replaces Room
        // with Hall, and indices 3 and 0 are dropped, so the list is not yet complete.
        setting.updateIrNames(irName(2, 1, "Room"));
        setting.updateIrNames(irName(2, 1, "Hall"));
        setting.updateIrNames(irName(2, 3, "Cave"));
        setting.updateIrNames(irName(2, 0, "None"));
        assertFalse(setting.isIrNamesReceivedCompleted());

        setting.updateIrNames(irName(2, 2, "Cab"));

        assertTrue(setting.isIrNamesReceivedCompleted());
        // Index 1 sits at list position 0, and substring(0, 4) cuts off the zero bytes that follow
        // the name in its field.
        assertEquals("Hall", setting.getIrNameList().get(0).getIrNameString().substring(0, 4));
        assertEquals(2, setting.getIrNameList().get(1).getIrNum());

        byte[] accented = irName(2, 2, "Caf");
        // The two UTF-8 bytes of é go in frame bytes 6 and 7, right after "Caf"; the name is
        // expected to decode as UTF-8 and replace the index-2 entry.
        System.arraycopy("\u00e9".getBytes(StandardCharsets.UTF_8), 0, accented, 6, 2);
        setting.updateIrNames(accented);
        assertEquals("Caf\u00e9", setting.getIrNameList().get(1).getIrNameString().substring(0, 4));
    }

    /**
     * Byte 0 is set to 6, then come count, index and the name from byte 3; name.length() serves as
     * the byte count, which holds for the ASCII names passed here.
     */
    private static byte[] irName(int count, int index, String name) {
        byte[] frame = new byte[GuitarSetting.dataFrameLength];
        frame[0] = 6;
        frame[1] = (byte) count;
        frame[2] = (byte) index;
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, frame, 3, name.length());
        return frame;
    }
}
