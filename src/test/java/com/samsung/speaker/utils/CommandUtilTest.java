/*
 * Checks CommandUtil's frame building and parsing without Android. It covers a built frame's bytes
 * and checksum, the wrap of the shared sequence counter, and the command code that starts each
 * request's payload. It also checks that each parser reads its fields from a good frame and
 * returns null for one too short.
 */
package com.samsung.speaker.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.samsung.speaker.bean.ConnectInfo;
import com.samsung.speaker.bean.MultiData;
import com.samsung.speaker.bean.USBBrowseListing;
import com.samsung.speaker.bean.USBPlayingInfo;

import org.junit.Test;

public class CommandUtilTest {

    /**
     * Strips a built frame down to its payload, so the requests below compare only the bytes after
     * the framing.
     */
    private static byte[] payload(byte[] frame) {
        return CommandUtil.getPayloadData(frame);
    }

    @Test
    public void frameHasHeaderLengthAndChecksum() {
        // SEQUENCE_NUMBER is static and shared by every builder, so it is fixed here; the frame
        // carries 5, so the builder steps the counter before writing it.
        CommandUtil.SEQUENCE_NUMBER = 4;
        byte[] frame = CommandUtil.command_SOUND_SETTING((byte) 1, (byte) 2, (byte) 25, 0);
        // Byte 3 is the sequence, bytes 4 and 5 (0x00 0x05) match the five payload bytes 0x40, 1,
        // 2, 0x19 (25), 0, and the last byte 0x67 equals the sum of bytes 2 to 10:
        // 1+5+0+5+64+1+2+25+0 = 103.
        assertArrayEquals(new byte[] {0x00, (byte) 0xBB, 0x01, 0x05, 0x00, 0x05, 0x40, 0x01, 0x02, 0x19, 0x00, 0x67}, frame);
    }

    @Test
    public void sequenceWrapsFrom127To1() {
        CommandUtil.SEQUENCE_NUMBER = 126;
        // From 126 the next frame carries 127 and the one after carries 1, so the counter wraps to
        // 1 rather than to 0 or -128.
        assertEquals(127, CommandUtil.command_SOURCE_SWITCH((byte) 2)[3]);
        assertEquals(1, CommandUtil.command_SOURCE_SWITCH((byte) 2)[3]);
    }

    @Test
    public void requestsCarryTheirCommandCode() {
        assertArrayEquals(new byte[] {0x01}, payload(CommandUtil.command_CONNECT_REQ()));
        assertArrayEquals(new byte[] {0x03}, payload(CommandUtil.command_CONNECT_RESTART_REQ()));
        assertArrayEquals(new byte[] {0x04}, payload(CommandUtil.command_CONNECT_LINK_COMPLETE()));
        assertArrayEquals(new byte[] {0x24}, payload(CommandUtil.command_USB_STATUS_INFO_REQ()));
        assertArrayEquals(new byte[] {0x27}, payload(CommandUtil.command_USB_BROWSE_COUNT_REQ()));
        assertArrayEquals(new byte[] {0x32}, payload(CommandUtil.command_SOURCE_INFO_REQ()));
        assertArrayEquals(new byte[] {0x34}, payload(CommandUtil.command_AUX_STATE_REQ()));
        assertArrayEquals(new byte[] {0x55}, payload(CommandUtil.command_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_REQ()));
        assertArrayEquals(new byte[] {0x25, 0x01}, payload(CommandUtil.command_USB_BROWSE_COMMANDA((byte) 1, 0)));
        assertArrayEquals(new byte[] {0x25, 0x02}, payload(CommandUtil.command_USB_BROWSE_COMMANDA((byte) 2, 0)));
        // Sub-command 3 appends its int argument as two bytes, high first (0x102 gives 0x01,
        // 0x02); 1, 2 and 4 append nothing, and an unknown sub-command such as 6 gives null.
        assertArrayEquals(new byte[] {0x25, 0x03, 0x01, 0x02}, payload(CommandUtil.command_USB_BROWSE_COMMANDA((byte) 3, 0x102)));
        assertArrayEquals(new byte[] {0x25, 0x04}, payload(CommandUtil.command_USB_BROWSE_COMMANDA((byte) 4, 0)));
        assertNull(CommandUtil.command_USB_BROWSE_COMMANDA((byte) 6, 0));
    }

    @Test
    public void parsersReadGoodFramesAndRefuseShortOnes() {
        ConnectInfo info = CommandUtil.parse_CONNECT_INFO(new byte[] {0x02, 0x10, 0x01, 0x34, 0x01, 0x02, 0x01, 0x02, 0x00});
        // The two bytes 0x10 and 0x01 come back as their hex digits, "1001", not as a number.
        assertEquals("1001", info.getProtocolVersion());
        assertEquals(0x34, info.getModelInfo());
        assertArrayEquals(new byte[] {0x01, 0x02}, info.getSourceInfo());
        // A frame too short for its fields gives null rather than an exception, as for every
        // parser below.
        assertNull(CommandUtil.parse_CONNECT_INFO(new byte[] {0x02, 0x10}));

        USBPlayingInfo playing = CommandUtil.parse_USB_PLAYING_INFO(new byte[] {0x22, 0x01, 0x03, 'A', 'b', 'c'});
        assertEquals(1, playing.getType());
        // The name is the bytes after the byte 3, which matches their count.
        assertEquals("Abc", playing.getName());
        assertNull(CommandUtil.parse_USB_PLAYING_INFO(new byte[] {0x22, 0x01}));

        USBBrowseListing listing = CommandUtil.parse_USB_BROWSE_LISTING_REQ(new byte[] {0x2A, 0x00, 0x03, 0x02, 0x00, 0x07, 0x00, 'D', 'i', 'r'});
        assertEquals(3, listing.getIndex());
        assertEquals(2, listing.getItemType());
        assertEquals(7, listing.getSongsNumber());
        assertEquals("Dir", listing.getName());
        assertNull(CommandUtil.parse_USB_BROWSE_LISTING_REQ(new byte[] {0x2A, 0x00, 0x03}));

        assertEquals(1, CommandUtil.parse_USB_STATUS_NOTIFY(new byte[] {0x20, 0x01, 0x00, 0x00}).getStatus());
        assertNull(CommandUtil.parse_USB_STATUS_NOTIFY(new byte[] {0x20, 0x01}));
        // The last three bytes 1, 2, 3 fit hours, minutes and seconds: 1×3600000 + 2×60000 +
        // 3×1000 = 3723000 ms.
        assertEquals(3723000, CommandUtil.parse_USB_PLAYTIME(new byte[] {0x23, 0, 0, 5, 1, 2, 3}).getTotalMillis());
        assertNull(CommandUtil.parse_USB_PLAYTIME(new byte[] {0x23, 0, 0}));
        assertEquals(3, CommandUtil.parse_USB_BROWSE_STATUS(new byte[] {0x26, 0x03, 0x01}).getStatus());
        assertNull(CommandUtil.parse_USB_BROWSE_STATUS(new byte[] {0x26}));
        assertEquals(30, CommandUtil.parse_SOUND_SETTING(new byte[] {0x41, 0x01, 30, 0}).getValue());
        assertNull(CommandUtil.parse_SOUND_SETTING(new byte[] {0x41, 0x01}));
        assertEquals(3, CommandUtil.parse_SYSTEM_SETTING(new byte[] {0x51, 0x03, 0x02}).getType());
        assertNull(CommandUtil.parse_SYSTEM_SETTING(new byte[] {0x51, 0x03}));
        assertNull(CommandUtil.parse_GROUP_STATUS_NOTIFY(new byte[] {0x06}));
        assertNull(CommandUtil.parse_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES(new byte[] {0x54, 0x01}));
    }

    @Test
    public void multiConnectStateReadsTwoPhones() {
        MultiData one = CommandUtil.parse_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES(new byte[] {0x54, 0x01, 0x01, 0x02, 'P', '1', 0x01});
        assertEquals(1, one.getDeviceCount());
        assertEquals("P1", one.getFirstDeviceName());
        MultiData two = CommandUtil.parse_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES(
                new byte[] {0x54, 0x01, 0x02, 0x02, 'P', '1', 0x03, 'T', 'b', 'c', 0x02});
        assertEquals(2, two.getDeviceCount());
        assertEquals("P1", two.getFirstDeviceName());
        assertEquals("Tbc", two.getSecondDeviceName());
        assertEquals(2, two.getCurrentDevice());
    }
}
