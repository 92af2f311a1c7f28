package com.samsung.speaker.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.samsung.speaker.bean.ConnectInfo;

import org.junit.Test;

public class CommandUtilTest {

    @Test
    public void frameHasHeaderLengthAndChecksum() {
        CommandUtil.SEQUENCE_NUMBER = 4;
        byte[] frame = CommandUtil.command_SOUND_SETTING((byte) 1, (byte) 2, (byte) 25, 0);
        assertArrayEquals(new byte[] {0x00, (byte) 0xBB, 0x01, 0x05, 0x00, 0x05, 0x40, 0x01, 0x02, 0x19, 0x00, 0x67}, frame);
    }

    @Test
    public void sequenceWrapsFrom127To1() {
        CommandUtil.SEQUENCE_NUMBER = 126;
        assertEquals(127, CommandUtil.command_SOURCE_SWITCH((byte) 2)[3]);
        assertEquals(1, CommandUtil.command_SOURCE_SWITCH((byte) 2)[3]);
    }

    @Test
    public void parsersReadTheVersionAndRefuseShortFrames() {
        ConnectInfo info = CommandUtil.parse_CONNECT_INFO(new byte[] {0x02, 0x10, 0x01, 0x34, 0x01, 0x02, 0x01, 0x02, 0x00});
        assertEquals("1001", info.getProtocolVersion());
        assertEquals(0x34, info.getModelInfo());
        assertArrayEquals(new byte[] {0x01, 0x02}, info.getSourceInfo());
        assertNull(CommandUtil.parse_CONNECT_INFO(new byte[] {0x02, 0x10}));
        assertNull(CommandUtil.parse_USB_PLAYING_INFO(new byte[] {0x22, 0x01}));
        assertNull(CommandUtil.parse_USB_BROWSE_LISTING_REQ(new byte[] {0x2A, 0x00, 0x03}));
        assertNull(CommandUtil.parse_USB_STATUS_NOTIFY(new byte[] {0x20, 0x01}));
        assertNull(CommandUtil.parse_USB_PLAYTIME(new byte[] {0x23, 0, 0}));
        assertNull(CommandUtil.parse_USB_BROWSE_STATUS(new byte[] {0x26}));
        assertNull(CommandUtil.parse_SOUND_SETTING(new byte[] {0x41, 0x01}));
        assertNull(CommandUtil.parse_SYSTEM_SETTING(new byte[] {0x51, 0x03}));
        assertNull(CommandUtil.parse_GROUP_STATUS_NOTIFY(new byte[] {0x06}));
        assertNull(CommandUtil.parse_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES(new byte[] {0x54, 0x01}));
    }
}
