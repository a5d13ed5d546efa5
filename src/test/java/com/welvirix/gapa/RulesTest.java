/*
 * Checks two rules without any screen. A My Tone slot written to Preferences reads back field for
 * field, and reads back empty after removal. The presenters act on the slave GuitarSetting only
 * when the navigator reports tab 3. The navigator is a dynamic proxy, so presenters can be built
 * without an activity. Each presenter test resets both master and slave first, so the asserts
 * start from known values.
 */
package com.welvirix.gapa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bean.MyToneArchiveBean;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.data.Preferences;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.presenter.ItemPresenter;
import com.welvirix.gapa.ui.presenter.SettingPresenter;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored My Tone slots and the presenters' choice of master or slave. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void myToneRoundTripsThroughPreferencesAndIsRemoved() {
        // Covers 0, the signed limits 0x7F and 0x80, and 0xFF, so storage must keep every byte
        // value exactly.
        byte[] setting = {0x00, 0x7F, (byte) 0x80, (byte) 0xFF, 0x0A};
        byte[] preset = {1, (byte) 0x82, 100};
        byte[] volume = {(byte) 0x85, 20, 30, 40};
        Preferences.setMyToneArchive(2, new MyToneArchiveBean("Live", "01.02.24     10:00", setting, preset, volume));

        MyToneArchiveBean stored = Preferences.getMyToneArchive(2);
        assertEquals("Live", stored.getTitle());
        assertEquals("01.02.24     10:00", stored.getDate());
        // The slot number is given only as the setter's argument, yet the stored bean reports it
        // as its index.
        assertEquals(2, stored.getIndex());
        assertArrayEquals(setting, stored.getSettingData());
        assertArrayEquals(preset, stored.getCh4AndPresetData());
        assertArrayEquals(volume, stored.getChVolume());

        Preferences.removeMyToneArchive(2);
        MyToneArchiveBean removed = Preferences.getMyToneArchive(2);
        // A removed slot still yields a bean, but its title and arrays are null.
        assertNull(removed.getTitle());
        assertNull(removed.getSettingData());
        assertNull(removed.getChVolume());
    }

    @Test
    public void presentersUseTheSlaveOnlyOnTheSlaveTab() {
        GuitarSetting.getMasterInstance().initialData();
        GuitarSetting.getSlaveInstance().initialData();

        // On tab 3, standby mode 2 goes to the slave and the master keeps its reset value 0. On
        // tab 2, 3 is then set on the master while the slave keeps 2.
        new SettingPresenter(new BleController(), navigator(3)).updateStandbyModeAndSend(2);
        assertEquals(2, GuitarSetting.getSlaveInstance().getStandbyMode());
        assertEquals(0, GuitarSetting.getMasterInstance().getStandbyMode());

        new SettingPresenter(new BleController(), navigator(2)).updateStandbyModeAndSend(3);
        assertEquals(3, GuitarSetting.getMasterInstance().getStandbyMode());
        assertEquals(2, GuitarSetting.getSlaveInstance().getStandbyMode());
    }

    @Test
    public void masterReverbIsSetAndSentOnTheMasterFromTheSlaveTab() {
        GuitarSetting.getMasterInstance().initialData();
        GuitarSetting.getSlaveInstance().initialData();

        // Even from tab 3, the master reverb switch goes to the master: true is stored there as 1,
        // and the slave stays 0.
        new ItemPresenter(new BleController(), navigator(3), 5).updateRevbSettingAndSend(true);

        assertEquals(1, GuitarSetting.getMasterInstance().getMasterRevb());
        assertEquals(0, GuitarSetting.getSlaveInstance().getMasterRevb());
    }

    /** A navigator on the given tab; no screen sets the slave tab. */
    private static INavigator navigator(int tabStatus) {
        // Answers getTabStatus with the given tab, any boolean method with false and every other
        // method with null; a method returning another primitive would fail unboxing that null.
        return (INavigator) Proxy.newProxyInstance(INavigator.class.getClassLoader(), new Class<?>[]{INavigator.class},
                (proxy, method, args) -> method.getName().equals("getTabStatus") ? tabStatus
                        : method.getReturnType() == boolean.class ? false : null);
    }
}
