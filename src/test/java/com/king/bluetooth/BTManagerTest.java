/*
 * Robolectric tests of the Bluetooth layer: each one calls BluetoothBiz against the Speaker from
 * Speaker.get() and checks the EventBus events that come back. setUp registers the test as a
 * subscriber before taking the BluetoothBiz singleton, so every posted event lands in events, and
 * await idles the main looper until a matching one is there and takes it out. tearDown releases
 * the layer before unregistering, so one test's link does not carry into the next.
 */
package com.king.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.king.bluetooth.beans.BLEDeviceBean;
import com.king.bluetooth.beans.BREDRBean;
import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.bean.BluetoothStatusEvent;
import com.samsung.speaker.bean.ConnectInfo;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.event.ConnectEvevt;
import com.samsung.speaker.event.DataNumberEvent;
import com.samsung.speaker.event.PairEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.event.StopDiscoverEvent;
import com.samsung.speaker.event.WriteDataEvent;
import com.samsung.speaker.stubs.Speaker;
import com.samsung.speaker.utils.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
// the layer needs no more than a plain application
@Config(application = Application.class)
public class BTManagerTest {
    /**
     * The well-known Serial Port Profile UUID, used as the service for every classic connect.
     */
    private static final String SPP = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * A copy-on-write list lets await remove the entry it is iterating over without a
     * ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<Object>();
    private BluetoothBiz biz;
    private Speaker speaker;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        biz = BluetoothBiz.getInstance(RuntimeEnvironment.getApplication());
        speaker = Speaker.get();
    }

    @After
    public void tearDown() {
        biz.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        events.add(event);
    }

    // idles the main looper until an event of that type (and code, for a SpeakerEvent) has come
    @SuppressWarnings("unchecked")
    private <T> T await(Class<T> type, int bizCode) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, so roughly five seconds before it
        // fails. bizCode is compared only for SpeakerEvents; other types match on class alone,
        // which is why callers pass 0. The match is removed, so two awaits for the same type, as
        // for the connect and disconnect events, get two distinct events.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                if (type.isInstance(event) && (!(event instanceof SpeakerEvent) || ((SpeakerEvent<?>) event).getBizCode() == bizCode)) {
                    events.remove(event);
                    return (T) event;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + bizCode);
    }

    /**
     * Counts without waiting or removing, so callers idle the looper or wait for a later event
     * first.
     */
    private int count(int bizCode) {
        int n = 0;
        for (Object event : events) {
            n += event instanceof SpeakerEvent && ((SpeakerEvent<?>) event).getBizCode() == bizCode ? 1 : 0;
        }
        return n;
    }

    @Test
    public void scanConnectExchangeFramesAndDisconnect() throws Exception {
        biz.scanDevice(true);
        // One scan must yield both a classic and a BLE result: the name of the first and the
        // address of the second are the speaker's.
        BREDRBean classic = await(BREDRBean.class, 0);
        assertEquals(Speaker.NAME, classic.getDevice().getName());
        assertEquals(Speaker.ADDRESS, await(BLEDeviceBean.class, 0).getDevice().getAddress());
        // The main looper clock is moved ten seconds ahead before StopDiscoverEvent is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(StopDiscoverEvent.class, 0);

        // Marking the speaker bonded makes the connect go ahead without the pair event seen in
        // unbondedSpeakerIsBondedThenConnected.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(speaker.device));
        biz.connectBREDR(Speaker.ADDRESS, SPP);
        assertTrue(await(ConnectEvevt.class, 0).isConnected());

        biz.writeDataForSqu(Speaker.ADDRESS, CommandUtil.command_CONNECT_REQ());
        // The reply with code 0x02 carries ConnectInfo, whose source count and model must match
        // the speaker's.
        ConnectInfo info = (ConnectInfo) await(SpeakerEvent.class, 0x02).getMessage();
        assertEquals(speaker.sources.length, info.getNumOfSource());
        assertEquals(speaker.model, info.getModelInfo());

        biz.writeDataForSqu(Speaker.ADDRESS, CommandUtil.command_CONNECT_LINK_COMPLETE());
        // Read just after the link-complete frame is built and written; the loop drops
        // DataNumberEvents with other numbers until that frame's number shows, and await fails if
        // it never does.
        int linkComplete = CommandUtil.SEQUENCE_NUMBER;
        int seq;
        do {
            seq = await(DataNumberEvent.class, 0).getNumber();
        } while (seq != linkComplete);

        // The speaker will report 23 for setting type 1, so the 0x41 reply must parse to type 1,
        // value 23.
        speaker.sound[1][0] = 23;
        biz.writeData(Speaker.ADDRESS, CommandUtil.command_SOUND_SETTING_INFO_REQ((byte) 1));
        SoundSettings volume = (SoundSettings) await(SpeakerEvent.class, 0x41).getMessage();
        assertEquals(1, volume.getType());
        assertEquals(23, volume.getValue());

        // three frames in one read are posted once each
        events.clear();
        // Events were cleared just before, so the counts below see only this batch; once 0x70, the
        // last of the three frames, has come, the two before it are counted.
        speaker.notifyApp(new byte[] {0x31, 2}, new byte[] {0x33, 1}, new byte[] {0x70, 0x0F});
        await(SpeakerEvent.class, 0x70);
        assertEquals(1, count(0x31));
        assertEquals(1, count(0x33));

        events.clear();
        biz.disConnect(Speaker.ADDRESS);
        assertFalse(await(ConnectEvevt.class, 0).isConnected());
        // and the last read is not posted again
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(0x70));
    }

    @Test
    public void unbondedSpeakerIsBondedThenConnected() throws Exception {
        biz.connectBREDR(Speaker.ADDRESS, SPP);
        // A pair event with code 2001 comes before the connect event, and afterwards the speaker
        // heads the bonded list.
        assertEquals(2001, await(PairEvent.class, 0).getBizCode());
        assertTrue(await(ConnectEvevt.class, 0).isConnected());
        List<BaseDevice> bonded = biz.getBondedDevice();
        assertEquals(Speaker.ADDRESS, bonded.get(0).getDevice().getAddress());
    }

    @Test
    public void unbondedSpeakerIsConnectedWithoutAPairListener() throws Exception {
        // The pair listener is removed on the BTManager singleton, and the connect must still
        // complete.
        BTManager.getBTManager(RuntimeEnvironment.getApplication()).setOnSPPPairListener(null);
        biz.connectBREDR(Speaker.ADDRESS, SPP);
        assertTrue(await(ConnectEvevt.class, 0).isConnected());
    }

    @Test
    public void speakerHangingUpIsReported() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(speaker.device));
        biz.connectBREDR(Speaker.ADDRESS, SPP);
        assertTrue(await(ConnectEvevt.class, 0).isConnected());
        biz.writeData(Speaker.ADDRESS, CommandUtil.command_CONNECT_REQ());
        await(SpeakerEvent.class, 0x02);
        // hangUp comes after the speaker has answered the connect request, so the link is open and
        // in use when it drops.
        speaker.hangUp();
        assertFalse(await(ConnectEvevt.class, 0).isConnected());
    }

    @Test
    public void failedConnectIsRetriedOnANewSocket() throws Exception {
        // the first socket finds the speaker off; it is on for the retry
        speaker.on = false;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(speaker.device));
        biz.connectBREDR(Speaker.ADDRESS, SPP);
        speaker.on = true;
        assertTrue(await(ConnectEvevt.class, 0).isConnected());
    }

    @Test
    public void bleNotificationsStopAndTheLinkClosesOnDisconnect() throws Exception {
        String notify = "0000FFA2-0000-1000-8000-00805F9B34FB";
        // A notify characteristic with the standard Client Characteristic Configuration descriptor
        // (0x2902), where stopReadData writes its disable value.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(notify),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000FFA0-0000-1000-8000-00805F9B34FB"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        biz.connectBLE(Speaker.ADDRESS);
        BluetoothGatt gatt = shadowOf(speaker.device).getBluetoothGatts().get(0);
        // The service is made discoverable on the shadow gatt before gatt.connect(), so it is
        // there to be found once the link comes up.
        shadowOf(gatt).addDiscoverableService(service);
        gatt.connect();
        assertTrue(await(ConnectEvevt.class, 0).isConnected());

        biz.stopReadData(Speaker.ADDRESS, notify);
        assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, characteristic.getDescriptors().get(0).getValue());
        biz.disConnect(Speaker.ADDRESS);
        // The disconnect is reported as a BLE event, and the gatt ends up closed, not only
        // disconnected.
        ConnectEvevt gone = await(ConnectEvevt.class, 0);
        assertTrue(gone.isBLE());
        assertFalse(gone.isConnected());
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void socketFailureIsRetriedThenReported() throws Exception {
        // Nothing answers at this address; it is made classic and bonded like the speaker
        // elsewhere, so only the missing device differs, and the event must say not connected.
        BluetoothDevice absent = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(absent).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(absent));
        biz.connectBREDR(absent.getAddress(), SPP);
        assertFalse(await(ConnectEvevt.class, 0).isConnected());
    }

    @Test
    public void sendingWithoutALinkWritesNothing() throws Exception {
        biz.writeData(Speaker.ADDRESS, CommandUtil.command_CONNECT_REQ());
        // One idle flushes anything posted, so a WriteDataEvent would be in events by now.
        shadowOf(Looper.getMainLooper()).idle();
        for (Object event : events) {
            assertFalse(event instanceof WriteDataEvent);
        }
        assertTrue(speaker.received.isEmpty());
    }

    @Test
    public void adapterTurnedOffIsReported() throws Exception {
        BluetoothAdapter.getDefaultAdapter().disable();
        assertEquals(BluetoothStatusEvent.BluetoothStatus.STATE_CLOSE, await(BluetoothStatusEvent.class, 0).getStatus());
        assertFalse(biz.isOpenBluetooth());
    }
}
