package com.samsung.speaker.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in (test only, Robolectric) for the speaker, an MX-T40: a dual-mode Bluetooth device in range of
 * the phone. Classic discovery finds it by name and the LE scan by its advertised service UUID; it bonds,
 * takes A2DP and accepts the app's RFCOMM socket (the shadows beside it), reads the app's frames
 * (CommandUtil's format) and answers each request from its own state, with the request's sequence number.
 * Tests reach it with Speaker.get() and may read what it got (received, got, frames) or change its fields.
 */
public class Speaker {
    public static final String ADDRESS = "F4:7D:EF:00:40:01";
    public static final String NAME = "MX-T40";
    // LE advertisement: flags, then the complete list of 16-bit service UUIDs: 0xA040 (BLE_SERVICE_UUID_T40)
    static final byte[] ADVERT = {0x02, 0x01, 0x06, 0x03, 0x03, 0x40, (byte) 0xA0};

    public final BluetoothDevice device;
    // payloads of the frames the app sent, in order
    public final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();
    public volatile boolean on = true;
    // CONNECT_INFO: model (0x44 has a single "USB") and sources (1 BT, 2 USB1, 3 USB2, 4 AUX1, 5 AUX2)
    public byte model = 0x44;
    public byte[] sources = {1, 2, 4};
    public byte source = 1;
    // sound settings {value, value2} by type: 1 volume, 3 EQ, 4 bass, 5 DJ effect, 6 tempo, 7 mute, 8 active effect
    public final int[][] sound = {{0, 0}, {10, 0}, {0, 0}, {1, 0}, {0, 0}, {1, 1}, {6, 0}, {2, 0}, {1, 0}};
    // DJ effect levels (1..31, 16 is 0) by effect: 2 delay, 3 filter, 4 flanger, 5 chorus, 6 wah-wah
    public final int[] dj = {0, 0, 16, 16, 16, 16, 16};
    // system settings by type: 1 BT power, 2 auto off, 3 lighting, 4 sound mode
    public final int[] system = {0, 1, 0, 2, 0};
    // USB stick: folder name -> file names; files are numbered from 1 across the folders
    public final Map<String, String[]> usb = new LinkedHashMap<String, String[]>();
    // USB playback: current file, status (0 play, 4 pause, 5 stop; 6 no USB is sent when usb is empty), repeat mode
    public int track = 1;
    public int usbStatus = 5;
    public int repeat = 1;
    // phones linked to the speaker and the one in focus (from 1)
    public String[] phones = {"Phone"};
    public int phone = 1;
    private volatile BluetoothSocket socket;

    Speaker(BluetoothDevice device) {
        this.device = device;
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(NAME);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        usb.put("Party", new String[] {"Intro", "Dance"});
        usb.put("Chill", new String[] {"Lounge"});
    }

    /**
     * The speaker in range of this test's Bluetooth adapter.
     */
    public static Speaker get() {
        ShadowSpeakerAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        return adapter.speaker();
    }

    /**
     * Whether the app sent a frame with that payload.
     */
    public boolean got(int... payload) {
        for (byte[] p : received) {
            if (Arrays.equals(p, b(payload))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The payloads the app sent that start with one of those codes (all of them without codes), in order, in hex
     * ("21 07").
     */
    public List<String> frames(int... codes) {
        List<String> frames = new ArrayList<String>();
        for (byte[] p : received) {
            StringBuilder hex = new StringBuilder();
            for (byte x : p) {
                hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", x));
            }
            boolean wanted = codes.length == 0;
            for (int code : codes) {
                wanted |= p.length > 0 && (p[0] & 0xFF) == code;
            }
            if (wanted) {
                frames.add(hex.toString());
            }
        }
        return frames;
    }

    /**
     * Sends unsolicited frames (sequence number 0) in one write.
     */
    public void notifyApp(byte[]... payloads) {
        send(0, payloads);
    }

    /**
     * Powers off: tells the app (0x81 00), then answers nothing and is no longer found.
     */
    public void powerOff() {
        send(0, b(0x81, 0));
        on = false;
    }

    /**
     * Drops the link: the app's reads come to the end of the stream.
     */
    public void hangUp() throws IOException {
        ((ShadowBluetoothSocket) Shadow.extract(socket)).getInputStreamFeeder().close();
    }

    void accept(final BluetoothSocket socket) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(socket);
            }
        }, "speaker");
        thread.setDaemon(true);
        thread.start();
    }

    // waits for the app to connect, then reads its frames and answers them while the link lasts
    private void serve(BluetoothSocket link) {
        InputStream in = ((ShadowBluetoothSocket) Shadow.extract(link)).getOutputStreamSink();
        byte[] buf = new byte[4096];
        int len = 0;
        try {
            for (int i = 0; i < 2000 && !link.isConnected(); i++) {
                Thread.sleep(5);
            }
            socket = link;
            while (on && link.isConnected()) {
                if (in.available() == 0) {
                    Thread.sleep(5);
                    continue;
                }
                len += in.read(buf, len, buf.length - len);
                int size;
                while (len >= 7 && len >= (size = 7 + ((buf[4] & 0xFF) << 8 | buf[5] & 0xFF))) {
                    answer(buf[3], Arrays.copyOfRange(buf, 6, size - 1));
                    System.arraycopy(buf, size, buf, 0, len - size);
                    len -= size;
                }
            }
        } catch (Exception e) {
            // the link is gone
        }
    }

    private void answer(byte seq, byte[] p) {
        received.add(p);
        if (!on || p.length == 0) {
            return;
        }
        try {
            switch (p[0] & 0xFF) {
                case 0x01: // CONNECT_REQ
                    send(seq, join(b(0x02, 0x10, 0x03, model, 0x01, sources.length), sources, b(0)));
                    break;
                case 0x30: // SOURCE_SWITCH
                    source = p[1];
                case 0x04: // CONNECT_LINK_COMPLETE
                case 0x32: // SOURCE_INFO_REQ
                    send(seq, b(0x31, source));
                    break;
                case 0x40: // SOUND_SETTING type option value value2
                    if (p[1] == 1 && p[2] == 1) {
                        sound[1][0] = Math.max(0, Math.min(50, sound[1][0] + (p[3] == 1 ? 1 : -1)));
                    } else if (p[1] == 5) {
                        sound[5][0] = p[3];
                        sound[5][1] = p[4];
                        sound[8][0] = p[3];
                        dj[p[3]] = p[4];
                    } else {
                        sound[p[1]][0] = p[3];
                    }
                case 0x42: // SOUND_SETTING_INFO_REQ; for the DJ effects: each one's level, then the active one
                    if (p[0] == 0x42 && p[1] == 5) {
                        send(seq, b(0x41, 5, 2, dj[2]), b(0x41, 5, 3, dj[3]), b(0x41, 5, 4, dj[4]), b(0x41, 5, 5, dj[5]),
                                b(0x41, 5, 6, dj[6]), b(0x41, 8, sound[8][0], 0));
                        break;
                    }
                    send(seq, b(0x41, p[1], sound[p[1]][0], sound[p[1]][1]));
                    break;
                case 0x50: // SYSTEM_SETTING
                    system[p[1]] = p[2];
                case 0x52: // SYSTEM_SETTING_INFO_REQ
                    send(seq, b(0x51, p[1], system[p[1]]));
                    break;
                case 0x60: // ILLUMINATION_SETTING: a colour puts the lighting in user mode
                    system[3] = 7;
                    send(seq, b(0x51, 3, 7));
                    break;
                case 0x53: // MULTI_CONNECT_STATE: focus on phone 1 or 2
                    phone = p[2];
                case 0x55: // MULTI_CONNECT_STATE_REQ
                    byte[] multi = b(0x54, 0x01, phones.length);
                    for (String name : phones) {
                        multi = join(multi, b(name.length()), name.getBytes());
                    }
                    send(seq, join(multi, b(phone)));
                    break;
                case 0x70: // REMOTE_CONTROL key: echoed; power, BT, USB and AUX act
                    send(seq, b(0x70, p[1]));
                    if (p[1] == 0x01) {
                        powerOff();
                    } else if (p[1] >= 0x04 && p[1] <= 0x06) {
                        source = (byte) (p[1] == 0x06 ? 4 : p[1] - 3);
                        send(seq, b(0x31, source));
                    }
                    break;
                case 0x21: // USB_CONTROL_EVENT: 01 pause, 02 previous, 03 next, 06 stop, 07 play
                    usbStatus = p[1] == 0x01 ? 4 : p[1] == 0x06 ? 5 : 0;
                    track += p[1] == 0x02 ? -1 : p[1] == 0x03 ? 1 : 0;
                    track = file(track) == null ? 1 : track;
                    usbPlaying(seq);
                    break;
                case 0x24: // USB_STATUS_INFO_REQ
                    usbPlaying(seq);
                    break;
                case 0x25: // USB_BROWSE: 01 exit, 02 enter, 03 open folder, 04 back, 05 play file
                    int index = p.length > 3 ? (p[2] & 0xFF) << 8 | p[3] & 0xFF : 0;
                    if (p[1] == 0x03) {
                        send(seq, b(0x2C, firstFile(index) >> 8, firstFile(index)));
                    } else if (p[1] == 0x05) {
                        track = index;
                        usbStatus = 0;
                        usbPlaying(seq);
                    } else {
                        send(seq, b(0x26, p[1] == 0x01 ? 0 : 3, 0));
                    }
                    break;
                case 0x27: // USB_BROWSE_COUNT_REQ: folders
                    send(seq, b(0x28, usb.size() >> 8, usb.size()));
                    break;
                case 0x29: // USB_BROWSE_LISTING_REQ type(2 folder, 1 file) index
                    index = (p[2] & 0xFF) << 8 | p[3] & 0xFF;
                    String[] files = p[1] == 2 ? (String[]) usb.values().toArray()[index - 1] : null;
                    String name = p[1] == 2 ? (String) usb.keySet().toArray()[index - 1] : file(index);
                    int count = files == null ? 0 : files.length;
                    send(seq, join(b(0x2A, index >> 8, index, p[1], count >> 8, count, 0), name.getBytes()));
                    break;
                case 0x2D: // USB_REPEAT_MODE_SETTING 01 mode
                    repeat = p[2];
                    send(seq, b(0x2E, 0x01, repeat));
                    break;
            }
        } catch (RuntimeException e) {
            // a request it does not understand gets no answer
        }
    }

    // USB status, and while playing the title and play time
    private void usbPlaying(byte seq) {
        send(seq, b(0x20, usb.isEmpty() ? 6 : usbStatus, 0, 0));
        if (!usb.isEmpty() && usbStatus == 0) {
            String title = file(track);
            send(seq, join(b(0x22, 0x01, title.length()), title.getBytes()));
            send(seq, b(0x23, 0, 0, 0, 0, 3, 30));
        }
    }

    // the n-th file across the folders, or null
    private String file(int n) {
        for (String[] files : usb.values()) {
            if (n >= 1 && n <= files.length) {
                return files[n - 1];
            }
            n -= files.length;
        }
        return null;
    }

    // number of the first file of the folder (from 1)
    private int firstFile(int folder) {
        int first = 1;
        for (String[] files : usb.values()) {
            if (--folder == 0) {
                return first;
            }
            first += files.length;
        }
        return 0;
    }

    // writes whole frames and waits until the app has read them, so each write is a read of its own
    private synchronized void send(int seq, byte[]... payloads) {
        BluetoothSocket link = socket;
        if (link == null || !link.isConnected()) {
            return;
        }
        try {
            ByteArrayOutputStream frames = new ByteArrayOutputStream();
            for (byte[] p : payloads) {
                byte[] frame = join(b(0x00, 0xBB, 0x01, seq, p.length >> 8, p.length), p, b(0));
                int sum = 0;
                for (int i = 2; i < frame.length - 1; i++) {
                    sum += frame[i];
                }
                frame[frame.length - 1] = (byte) sum;
                frames.write(frame);
            }
            ShadowBluetoothSocket shadow = Shadow.extract(link);
            shadow.getInputStreamFeeder().write(frames.toByteArray());
            shadow.getInputStreamFeeder().flush();
            for (int i = 0; i < 500 && link.getInputStream().available() > 0; i++) {
                Thread.sleep(2);
            }
        } catch (Exception e) {
            // the app no longer reads
        }
    }

    private static byte[] b(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
