package com.samsung.speaker.utils;

import com.samsung.speaker.bean.ConnectInfo;
import com.samsung.speaker.bean.GroupStatus;
import com.samsung.speaker.bean.MultiData;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.bean.SystemSetting;
import com.samsung.speaker.bean.USBBrowseListing;
import com.samsung.speaker.bean.USBBrowseStatus;
import com.samsung.speaker.bean.USBPlayTime;
import com.samsung.speaker.bean.USBPlayingInfo;
import com.samsung.speaker.bean.USBStatus;

/**
 * the cmd control util
 */
public class CommandUtil
{
    /**
     * the message header value1
     */
    private static final int HEADER_1 = 00;
    
    /**
     * the message header value2
     */
    private static final byte HEADER_2 = (byte) 0xBB;
    
    /**
     * the message head type
     */
    private static byte TYPE_DATA = 0x01;
    
    /**
     * the message ack
     */
    private static byte TYPE_ACK;
    
    /**
     * the Auto Increment value for each command, starting at 1; when the
     * signed byte turns negative it is set to 1 again
     */
    public static byte SEQUENCE_NUMBER;
    
    /************************************************************************************************/
    /**
     * ******************************************************************* the
     * connect section
     * ********************************************************************
     */
    /************************************************************************************************/
    
    /**
     * the group control value
     */
    public static final byte CONTROL_GROUP = 0x01;
    
    /**
     * the group control value
     */
    public static final byte CONTROL_JOIN = 0x02;
    
    /**
     * the group control value
     */
    public static final byte CONTROL_LEAVE = 0x03;
    
    /**
     * the group control value
     */
    public static final byte CONTROL_END = 0x04;
    
    /**
     * the remote control key
     */
    public static final byte SOURCE = 0x03;
    
    /**
     * the source id of 0x30
     */
    public static final byte SOURCE_BT = 0x01;
    
    /**
     * the source id of 0x30
     */
    public static final byte SOURCE_USB1 = 0x02;
    
    /**
     * the source id of 0x30
     */
    public static final byte SOURCE_USB2 = 0x03;
    
    /**
     * the source id of 0x30
     */
    public static final byte SOURCE_AUX1 = 0x04;
    
    /**
     * the source id of 0x30
     */
    public static final byte SOURCE_AUX2 = 0x05;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_PAUSE = 0x01;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_PREVIOUS_TRACK = 0x02;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_NEXT_TRACK = 0x03;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_PREVIOUS_FOLDER = 0x04;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_NEXT_FOLDER = 0x05;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_STOP = 0x06;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_PLAY = 0x07;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_FAST_FORWARD = 0x08;
    
    /**
     * the usb control event
     */
    public static final byte USB_EVENT_FAST_REWIND = 0x09;
    
    /**
     * the usb browse command
     */
    public static final byte ENTER_BROWSING_MODE = 0x02;
    
    /**
     * the usb browse command
     */
    public static final byte EXIT_BROWSING_MODE = 0x01;
    
    /**
     * the usb browse command
     */
    public static final byte GO_TO_NEXT_LAYER = 0x03;
    
    /**
     * the usb browse command
     */
    public static final byte BACK_TO_PREVIOUS_LAYER = 0x04;
    
    /**
     * the usb browse command
     */
    public static final byte PLAY_ITEM = 0x05;
    
    /**
     * the usb repeat mode
     */
    public static final byte USB_REPEAT_MODE_OFF = 0x01;
    
    /**
     * the usb repeat mode
     */
    public static final byte USB_REPEAT_MODE_SIGN = 0x02;
    
    /**
     * the usb repeat mode
     */
    public static final byte USB_REPEAT_MODE_FOLDER = 0x03;
    
    /**
     * the usb repeat mode
     */
    public static final byte USB_REPEAT_MODE_ALL = 0x04;
    
    /**
     * the usb repeat mode
     */
    public static final byte USB_REPEAT_MODE_RANDOM = 0x05;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TYPE_VOLUME = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TYPE_SUBWOOF_VOLUME = 0x02;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TYPE_EQ = 0x03;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TYPE_BASS = 0x04;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TYPE_DJ_EFFECT = 0x05;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TYPE_TEMPO = 0x06;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TYPE_MUTE = 0x07;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_VOLUME_UP = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_VOLUME_DOWN = 0x02;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_VOLUME_OPTION_1 = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_VOLUME_OPTION_2 = 0x02;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_OPTION = 0x00;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_NO_USED = 0x00;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_PARTY = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_STANDARD = 0x02;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_HIPHOP = 0x03;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_EDM = 0x04;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_ROCK = 0x05;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_LATIN = 0x06;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_HOUSE = 0x07;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_EQ_REGGAE = 0x08;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_BASS_OPTION = 0x00;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_BASS_ON = 0x00;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_BASS_OFF = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_VALUE_OPTION = 0x02;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_NAME_OPTION = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_OPTION_OFF = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_OPTION_DELAY = 0x02;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_OPTION_FILTER = 0x03;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_OPTION_FLANGER = 0x04;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_OPTION_CHORUS = 0x05;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_OPTION_WAHWAH = 0x06;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_OFF = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_DELAY = 0x02;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_FILTER = 0x03;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_FLANGER = 0x04;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_CHORUS = 0x05;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_DJ_EFFECT_WAHWAH = 0x06;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TEMPO_OPTION = 0x00;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TEMPO_SLOW = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TEMPO_FAST = 0x02;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_TEMPO_FASTER = 0x03;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_MUTE_OPTION = 0x00;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_MUTE = 0x01;
    
    /**
     * the sub set cmd of 0x0040
     */
    public static final byte SOUND_UNMUTE = 0x02;
    
    /**
     * the sub set cmd of 0x0050
     */
    public static final byte SYSTEM_TYPE_BT = 0x01;
    
    /**
     * the sub set cmd of 0x0050
     */
    public static final byte SYSTEM_TYPE_AUTO = 0x02;
    
    /**
     * the sub set cmd of 0x0050
     */
    public static final byte SYSTEM_VALUE_BT_0FF = 0x00;
    
    /**
     * the sub set cmd of 0x0050
     */
    public static final byte SYSTEM_VALUE_BT_ON = 0x01;
    
    /**
     * the sub set cmd of 0x0050
     */
    public static final byte SYSTEM_VALUE_AUTO_OFF = 0x00;
    
    /**
     * the sub set cmd of 0x0050
     */
    public static final byte SYSTEM_VALUE_AUTO_ON = 0x01;
    
    /**
     * the lighting setting
     */
    public static final byte SYSTEM_LIGHTING = 0x03;
    
    /**
     * the sound mode setting
     */
    public static final byte SYSTEM_SOUND_MODE = 0x04;
    
    /**
     * the lighting value
     */
    public static final byte SYSTEM_VALUE_LIGHTING_OFF = 0x00;
    
    /**
     * the lighting value
     */
    public static final byte SYSTEM_VALUE_LIGHTING_AMBIENT = 0x01;
    
    /**
     * the lighting value
     */
    public static final byte SYSTEM_VALUE_LIGHTING_PARTY = 0x02;
    
    /**
     * the lighting value
     */
    public static final byte SYSTEM_VALUE_LIGHTING_DANCE = 0x03;
    
    /**
     * the lighting value
     */
    public static final byte SYSTEM_VALUE_LIGHTING_THUNDER = 0x04;
    
    /**
     * the lighting value
     */
    public static final byte SYSTEM_VALUE_LIGHTING_STAR = 0x05;
    
    /**
     * the lighting value
     */
    public static final byte SYSTEM_VALUE_LIGHTING_LOVER = 0x06;
    
    public static final byte TYPE_SPEAKER_ADD = 0x01;
    
    public static final byte TYPE_WIRELESS_PARTY = 0x02;
    
    //the request command
    /**
     * command connection request to speaker
     * 
     * @return byte[] [] get the dataCommand
     */
    public static byte[] command_CONNECT_REQ()
    {
        byte[] value = new byte[] {0x01};
        
        return getDataCommand(value);
    }
    
    /**
     * command connection request parse
     * 
     * @param notifyData byte[] command data arrs
     * @return ConnectInfo :ConnectInfo data
     */
    public static ConnectInfo parse_CONNECT_INFO(byte[] notifyData)
    {
        int index = 0;
        if (notifyData.length < 6 || notifyData[index++] != 0x02)
        {
            return null;
        }
        String uniqueID = printHexString(notifyData[index++], notifyData[index++]);
        
        try
        {
            byte[] name = new byte[notifyData[5]];
            System.arraycopy(notifyData, 6, name, 0, name.length);
            
            return new ConnectInfo(uniqueID,
                notifyData[3],
                notifyData[4],
                notifyData[5],
                name,
                notifyData[notifyData.length - 1]);
        }
        catch (Exception e)
        {
            return null;
        }
        
    }
    
    /**
     * command restart speaker request
     * 
     * @return byte[] [] the cmd arrays
     */
    public static byte[] command_CONNECT_RESTART_REQ()
    {
        byte[] value = new byte[] {0x03};
        
        return getDataCommand(value);
    }
    
    /**
     * command connection link complete
     * 
     * @return byte[] [] the command arrays
     */
    public static byte[] command_CONNECT_LINK_COMPLETE()
    {
        byte[] value = new byte[] {0x04};
        
        return getDataCommand(value);
    }
    
    /**
     * command group request
     * 
     * @param type :the group type
     * @param control :the group control value
     * @return byte[] [] the dataCommand data
     */
    public static byte[] command_GROUP_REQ(byte type, byte control)
    {
        byte[] value = new byte[] {0x05, type, control};
        
        return getDataCommand(value);
    }
    
    /**
     * command group status notify parse
     * 
     * @param data byte[] the command arrs
     * @return GroupStatus :the GroupStatus data
     */
    public static GroupStatus parse_GROUP_STATUS_NOTIFY(byte[] data)
    {
        if (data.length < 3)
        {
            return null;
        }
        int index = 1;
        return new GroupStatus(data[index++], data[index]);
    }
    
    /**
     * command usb status notify parse
     * 
     * @param data byte[] the command arrs
     * @return USBStatus :the USBStatus data
     */
    public static USBStatus parse_USB_STATUS_NOTIFY(byte[] data)
    {
        int index = 0;
        if (data.length < 4 || data[index++] != 0x20)
        {
            return null;
        }
        return new USBStatus(data[index++], data[index++], data[index++]);
        
    }
    
    /**
     * command usb control event
     * 
     * @param usbEvent byte the usb event
     * @return byte[] :the dataCommand data
     */
    public static byte[] command_USB_CONTROL_EVENT(byte usbEvent)
    {
        
        byte[] value = new byte[] {0x21, usbEvent};
        return getDataCommand(value);
        
    }
    
    /**
     * command playing information parse
     * 
     * @param info byte[] the command arrs
     * @return USBPlayingInfo :the USBPlayingInfo data
     */
    public static USBPlayingInfo parse_USB_PLAYING_INFO(byte[] info)
    {
        
        int index = 0;
        
        if (info.length < 3 || info[index++] != 0x22)
        {
            return null;
        }
        
        byte status = info[index++];
        
        int strLen = info[index] > 0 ? info[index] : (info[index] & 0x000000FF);
        index++;
        if ((info.length - strLen) < 3)
        {
            return null;
        }
        
        byte[] strName = new byte[strLen];
        
        try
        {
            System.arraycopy(info, index, strName, 0, strName.length);
            
            return new USBPlayingInfo(status, new String(strName));
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * command PlayTime notify parse
     * 
     * @param info byte[] the command arrs
     * @return USBPlayTime :the USBPlayTime data
     */
    public static USBPlayTime parse_USB_PLAYTIME(byte[] info)
    {
        int index = 0;
        if (info[index++] != (byte)0x23)
        {
            return null;
        }
        
        if (info.length < 7)
        {
            return null;
        }
        
        int hcurrent = info[index] > 0 ? info[index] : (info[index] & 0x000000FF);
        index++;
        
        int mcurrent = info[index] > 0 ? info[index] : (info[index] & 0x000000FF);
        index++;
        
        int scurrent = info[index] > 0 ? info[index] : (info[index] & 0x000000FF);
        index++;
        
        int htotal = info[index] > 0 ? info[index] : (info[index] & 0x000000FF);
        index++;
        
        int mtotal = info[index] > 0 ? info[index] : (info[index] & 0x000000FF);
        index++;
        
        int stotal = info[index] > 0 ? info[index] : (info[index] & 0x000000FF);
        return new USBPlayTime(hcurrent * 60 * 60 * 1000 + mcurrent * 60 * 1000 + scurrent * 1000,
            htotal * 60 * 60 * 1000 + mtotal * 60 * 1000 + stotal * 1000);
    }
    
    /**
     * command usb status info REQ
     * 
     * @return byte[] :the dataCommand data
     */
    public static byte[] command_USB_STATUS_INFO_REQ()
    {
        byte[] value = new byte[] {0x24};
        
        return getDataCommand(value);
    }
    
    /**
     * command usb browse request
     * 
     * @param command byte the browse command
     * @param param int the item index
     * @return byte[]:the dataCommand data, null for an unknown command
     */
    public static byte[] command_USB_BROWSE_COMMANDA(byte command, int param)
    {
        byte[] value = null;
        
        switch (command)
        {
            case EXIT_BROWSING_MODE:
                value = getDataCommand(new byte[] {0x25, command});
                break;
            case ENTER_BROWSING_MODE:
                value = getDataCommand(new byte[] {0x25, command});
                break;
            case GO_TO_NEXT_LAYER:
                byte[] folderIndexBytes = intToBytes(param);
                value = getDataCommand(new byte[] {0x25, GO_TO_NEXT_LAYER, folderIndexBytes[0], folderIndexBytes[1]});
                break;
            case BACK_TO_PREVIOUS_LAYER:
                value = getDataCommand(new byte[] {0x25, command});
                break;
            case PLAY_ITEM:
                byte[] itemIndexBytes = intToBytes(param);
                value = getDataCommand(new byte[] {0x25, PLAY_ITEM, itemIndexBytes[0], itemIndexBytes[1]});
                break;
        }
        
        return value;
    }
    
    /**
     * command usb browse status parse
     * 
     * @param data byte[] the command arrs
     * @return USBBrowseStatus:the USBBrowseStatus data
     */
    public static USBBrowseStatus parse_USB_BROWSE_STATUS(byte[] data)
    {
        
        int index = 0;
        
        if (data.length < 3 || data[index++] != (byte)0x26)
        {
            return null;
        }
        
        return new USBBrowseStatus(data[index++], data[index++]);
    }
    
    /**
     * command usb browse count REQ
     * 
     * @return byte[] :the dataCommand data
     */
    public static byte[] command_USB_BROWSE_COUNT_REQ()
    {
        byte[] value = new byte[] {0x27};
        
        return getDataCommand(value);
    }
    
    /**
     * command count parser
     * 
     * @param data byte[] the command arrs
     * @return int:the int data
     */
    public static int parse_USB_BROWSE_COUNT_REQ_REPLY(byte[] data)
    {
        
        int index = 0;
        if (data[index++] != 0x28)
        {
            return 0;
        }
        else if (data.length < 3)
        {
            return 0;
        }
        else
        {
            String info = printHexString(data[index++], data[index++]);
            return Integer.parseInt(info, 16);
        }
    }
    
    /**
     * command usb listing info REQ
     * 
     * @return byte[] :the dataCommand data
     */
    public static byte[] command_USB_BROWSE_LISTING_REQ(int type, int offset)
    {
        
        byte[] offsetBytes = intToBytes(offset);
        
        byte[] length = intToBytes(1);
        
        byte[] value = new byte[] {0x29, (byte)type, offsetBytes[0], offsetBytes[1], length[0], length[1]};
        
        return getDataCommand(value);
    }
    
    /**
     * command usb listing info parser
     * 
     * @return USBBrowseListing:the USBBrowseListing data
     */
    public static USBBrowseListing parse_USB_BROWSE_LISTING_REQ(byte[] data)
    {
        
        int index = 0;
        if (data.length < 7 || data[index++] != (byte)0x2A)
        {
            return null;
        }
        
        int count = byteToInt(data[index++], data[index++]);
        
        int strLen = data.length - 7;
        byte[] strName = new byte[strLen];
        
        try
        {
            System.arraycopy(data, 7, strName, 0, strName.length);
            String name = new String(strName);
                return new USBBrowseListing(count,
                    data[index++],
                    byteToInt(data[index++], data[index++]),
                    data[index++],
                    name);
        }
        catch (Exception e)
        {
            return null;
        }
        
    }
    
    public static byte[] command_USB_PLAYTIME_ENABLE(int enable)
    {
        return getDataCommand(new byte[] {0x2B, (byte)enable});
    }
    
    public static int parse_USB_BROWSE_1st_FILE_INDEX_REQ_REPLY(byte[] data)
    {
        int Count = 0;
        int index = 0;
        
        if (data[index++] == 0x2C)
        {
            if (data.length >= 3)
            {
                Count = byteToInt(data[index++], data[index++]);
            }
        }
        
        return Count;
    }
    
    public static byte[] command_USB_REPEAT_MODE_SETTING(byte repeatMode)
    {
        return getDataCommand(new byte[] {0x2D, 0x01, repeatMode});
    }
    
    public static byte parse_USB_REPEAT_MODE_SETTING(byte[] data)
    {
        int mode = 0;
        int index = 0;
        
        if (data[index++] == 0x2E)
        {
            if (data.length >= 3)
            {
                mode = data[index + 1];
            }
        }
        
        return (byte)mode;
    }
    
    public static byte[] command_SOURCE_SWITCH(byte source)
    {
        return getDataCommand(new byte[] {0x30, source});
    }
    
    public static byte[] command_SOURCE_INFO_REQ()
    {
        return getDataCommand(new byte[] {0x32});
    }
    
    public static byte parse_SOURCE_SWITCH(byte[] notifyData)
    {
        byte[] data = getPayloadData(notifyData);
        if (data == null)
        {
            return 0x00;
        }
        else
        {
            int index = 0;
            if (data[index++] == 0x31)
            {
                if (data.length >= 2)
                {
                    return data[index];
                }
                else
                {
                    return 0x00;
                }
            }
            else
            {
                return 0x00;
            }
        }
        
    }
    
    public static byte[] command_AUX_STATE_REQ()
    {
        return getDataCommand(new byte[] {0x34});
    }
    
    public static byte parse_AUX_STATE_NOTIFY(byte[] data)
    {
        int index = 0;
        if (data[index++] != AUX_STATE || data.length != 2)
        {
            return 0x00;
        }
        
        return data[index] == 0x00 ? 0x00 : (byte)0x01;
    }
    
    public static byte[] command_SOUND_SETTING(byte type, byte option, byte value, int delay)
    {
        byte[] returnValue;
        
        if (type == SOUND_TYPE_DJ_EFFECT)
        {
            returnValue =
                new byte[]
                    {(byte)0x40, type, option, value, (byte)(delay)};
        }
        else
        {
            returnValue =
                new byte[] {(byte)0x40, type, option, value, (byte)0x00};
            
        }
        
        return getDataCommand(returnValue);
    }
    
    public static byte[] command_SOUND_SETTING_INFO_REQ(byte type)
    {
        byte[] returnValue = new byte[] {SOUND_SETTING_INFO_REQ, type};
        return getDataCommand(returnValue);
    }
    
    public static SoundSettings parse_SOUND_SETTING(byte[] data)
    {
        int index = 0;
        if (data[index++] == 0x41 && data.length >= 4)
        {
            
            return new SoundSettings(data[index++], data[index++], data[index++]);
        }
        else
        {
            return null;
        }
    }
    
    public static byte[] command_SYSTEM_SETTING(byte type, byte value)
    {
        return getDataCommand(new byte[] {SYSTEM_SETTING, type, value});
    }
    
    public static byte[] command_SYSTEM_SETTING_INFO_REQ(byte type)
    {
        return getDataCommand(new byte[] {SYSTEM_SETTING_INFO_REQ, type});
    }
    
    public static byte[] command_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE(int deviceNumber)
    {
        return getDataCommand(new byte[] {(byte)0x53, (byte)1, (byte)deviceNumber});
    }
    
    /**
     * parse the bt multi connect state: the state byte tells whether no, one
     * or two device names follow
     */
    public static MultiData parse_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_RES(byte[] data)
    {
        int index = 0;
        if (data[index++] != 0x54 || data.length < 4)
        {
            return null;
        }
        byte id = data[index++];
        byte state = data[index++];
        if (state == 0)
        {
            return new MultiData(id, 0, null, null, data[data.length - 1]);
        }
        else
        {
            if (state == 1)
            {
                try
                {
                    byte[] name = new byte[data[index++]];
                    System.arraycopy(data, index, name, 0, name.length);
                         return new MultiData(id,
                             state,
                             new String(name),
                             null,
                             data[data.length - 1]);
                }
                catch (Exception e)
                {
                }
                return null;
                
            }
            else
            {
                try
                {
                    byte[] name1 = new byte[data[index++]];
                    System.arraycopy(data, index, name1, 0, name1.length);
                    index += name1.length;
                    byte[] name2 = new byte[data[index++]];
                    System.arraycopy(data, index, name2, 0, name2.length);
                         return new MultiData(id,
                             state,
                             new String(name1),
                             new String(name2),
                             data[data.length - 1]);
                }
                catch (Exception e)
                {
                }
                return null;
            }
        }
        
    }
    
    public static byte[] command_SYSTEM_SETTING_BT_MULTI_CONNECT_STSTE_REQ()
    {
        
        return getDataCommand(new byte[] {0x55});
    }
    
    public static SystemSetting parse_SYSTEM_SETTING(byte[] data)
    {
        int index = 0;
        if (data[index++] == 0x51)
        {
            if (data.length >= 3)
            {
                return new SystemSetting(data[index++], data[index++]);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    public static byte[] command_ILLUMINATION_SETTING(byte mode, byte r, byte g, byte b)
    {
        return getDataCommand(new byte[] {0x60, mode, r, g, b});
    }
    
    public static byte[] REMOTE_CONTROL(byte key)
    {
        return getDataCommand(new byte[] {0x70, key});
    }
    
    public static byte parse_REMOTE_CONTROL(byte[] data)
    {
        int index = 0;
        if (data[index++] == 0x70)
        {
            if (data.length >= 2)
            {
                return data[index];
            }
            else
            {
                return 0x00;
            }
        }
        else
        {
            return 0x00;
        }
    }
    
    public static byte parse_DEVICE_STATUS(byte[] data)
    {
        int index = 0;
        if (data[index++] != (byte)0x81)
        {
            return 0x00;
        }
        else if (data.length >= 2)
        {
            return data[index];
        }
        else
        {
            return 0x00;
        }
    }
    
    public static byte[] command_APP_BT_SONG_NAME_LENGTH(byte[] dataLength)
    {
        return getDataCommand(new byte[] {(byte)0x80, 0, (byte)dataLength.length});
    }
    
    public static byte[] command_APP_BT_SONG_NAME(byte[] data)
    {
        byte[] returnVal = new byte[data.length + 3];
        returnVal[0] = (byte)0x80;
        returnVal[1] = 1;
        returnVal[2] = (byte)data.length;
        
        System.arraycopy(data, 0, returnVal, 3, data.length);
        return getDataCommand(returnVal);
    }
    
    /**
     * build the data command: header, type, sequence, length, payload and
     * checksum
     * 
     * @param value :byte[] value
     * @return command :byte[]
     */
    public static byte[] getDataCommand(byte[] value)
    {
        byte[] command = null;
        // Auto Increment for each command
        SEQUENCE_NUMBER++;
        
        // When the signed byte turns negative then set to 1 again
        if (SEQUENCE_NUMBER < 0)
        {
            SEQUENCE_NUMBER = 0x01;
        }
        
        byte type = 0x00;
        type = TYPE_DATA;
        
        int valueLen = value.length;
        
        byte[] commandHead = null;
        commandHead = new byte[valueLen + 6 + 1];
        
        int high = valueLen << 16 >>> 24;
        int end = valueLen << 24 >>> 24;
        
        int index = 0;
        commandHead[index++] = HEADER_1;
        commandHead[index++] = HEADER_2;
        commandHead[index++] = TYPE_DATA;
        commandHead[index++] = SEQUENCE_NUMBER;
        commandHead[index++] = (byte)high;
        commandHead[index++] = (byte)end;
        
        System.arraycopy(value, 0, commandHead, index, value.length);
        commandHead[commandHead.length - 1] =
            getChecksum(type, SEQUENCE_NUMBER, high, end, value);
        
        command = new byte[commandHead.length];
        System.arraycopy(commandHead, 0, command, 0, commandHead.length);
        
        return command;
        
    }
    
    /**
     * compute the checksum
     * 
     * @param type :byte type
     * @param sequence :int sequence
     * @param hight :int hight
     * @param low :int low
     * @param payloadData :byte[] payloadData
     * @return checknum :byte
     */
    private static byte getChecksum(int type, int sequence, int hight, int low, byte[] payloadData)
    {
        byte checkNum = 0x00;
        
        String[] payData = printHexString(payloadData);
        int total = 0;
        for (int i = 0; i < payData.length; i++)
        {
            total += Integer.parseInt(payData[i], 16);
        }
        
        checkNum = (byte)(type + sequence + hight + low + total);
        
        return checkNum;
    }
    
    /**
     * extract the payload data of a command
     * 
     * @return payloadData :byte[]
     */
    public static byte[] getPayloadData(byte[] commandArrs)
    {
        
        if (commandArrs.length < 6 || commandArrs[2] == 0)
        {
            return null;
        }
        byte[] head = {commandArrs[4], commandArrs[5]};
        int length = byteToInt(head[0], head[1]);
        if (length < 1)
        {
            return null;
        }
        else
        {
            byte[] date = new byte[length];
            try
            {
                System.arraycopy(commandArrs, 6, date, 0, length);
                return date;
            }
            catch (Exception e)
            {
                return null;
            }
        }
        
    }
    
    /**
     * byte[] to hex String[]
     * 
     * @return stringArray :String[]
     */
    public static String[] printHexString(byte[] b)
    {
        String[] stringArray = new String[b.length];
        String hex;
        for (int i = 0; i < b.length; i++)
        {
            hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1)
            {
                hex = '0' + hex;
            }
            stringArray[i] = hex.toUpperCase();
        }
        
        return stringArray;
    }
    
    public static String[] printHexStr(byte[] b)
    {
        String[] stringArray = new String[b.length];
        String hex;
        for (int i = 0; i < b.length; i++)
        {
            hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1)
            {
                hex = '0' + hex;
            }
            stringArray[i] = hex.toUpperCase() + "";
        }
        
        return stringArray;
    }
    
    public static String printHexString(byte head, byte end)
    {
        String hexHead = Integer.toHexString(head & 0xFF);
        if (hexHead.length() == 1)
        {
            hexHead = '0' + hexHead;
        }
        String hexEnd = Integer.toHexString(end & 0xFF);
        if (hexEnd.length() == 1)
        {
            hexEnd = '0' + hexEnd;
        }
        return hexHead.toUpperCase() + hexEnd.toUpperCase();
    }
    
    /**
     * String to byte[]
     * 
     * @param hex :String hex
     * @return byte[]
     */
    public static byte[] hexStringToByte(String hex)
    {
        String hexString = hex;
        if (hexString.length() % 2 != 0)
        {
            hexString = "0" + hexString;
        }
        int len = (hexString.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hexString.toCharArray();
        for (int i = 0; i < len; i++)
        {
            int pos = i * 2;
            result[i] =
                (byte)(Integer.parseInt(String.valueOf(achar[pos])
                    + String.valueOf(achar[pos + 1]),
                    16));
        }
        return result;
    }
    
    /**
     * byte to int value
     * 
     * @return int value
     */
    public static int byteToInt(byte h)
    {
        return (h & 0x000000FF);
    }
    
    /**
     * bytes to int value
     * 
     * @return int
     */
    public static int byteToInt(byte h, byte e)
    {
        
        return (h & 0x000000FF) << 24 >>> 16 | (e & 0x000000FF);
    }
    
    /**
     * obtain the bytes
     * 
     * @param num :int num
     * @return bytes
     */
    public static byte[] intToBytes(int num)
    {
        int h = 0x00;
        int e = 0x00;
        h = num >>> 8;
        e = num << 24 >>> 24;
        return new byte[] {(byte)h, (byte)e};
        
    }
    
    public static final byte POWER = 0x01;
    
    public static final byte LIGHT = 0x02;
    
    public static final byte BT = 0x04;
    
    public static final byte USB = 0x05;
    
    public static final byte AUX = 0x06;
    
    public static final byte SOUNDMODE = 0x07;
    
    public static final byte user = 0x07;
    
    public static final byte VOLUME_UP = 0x0F;
    
    public static final byte VOLUME_DOWN = 0x10;
    
    public static final byte MUTE = 0x14;
    
    public static final byte EFFECT_DOWN = 0x0A;
    
    public static final byte EFFECT_UP = 0x0B;
    
    public static final byte TEMPO_DOWN = 0x08;
    
    public static final byte TEMPO_UP = 0x09;
    
    public static final byte PLAY_OR_PAUSE = 0x11;
    
    public static final byte NEXT = 0x12;
    
    public static final byte PREVIOUS = 0x13;
    
    public static final byte BASS = 0x15;
    
    public static final byte BT_LONG_PRESS = 0x1A;
    
    public static final byte FAST_FORWAED = 0x18;
    
    public static final byte FAST_REVERSE = 0x19;
    
    public static final byte MULTI_BT_SWITCH = 0x17;
    
    public static final byte PLAY_MODE = 0x16;
    
    public static final byte DJ = 0x0C;
    
    public static final byte FOLDER_DOWN = 0x0D;
    
    public static final byte FOLDER_UP = 0x0E;
    
    public static final byte SOUND_SETTING_INFO_REQ = 0x42;
    
    public static final byte SYSTEM_SETTING = 0x50;
    
    public static final byte SYSTEM_SETTING_INFO_REQ = 0x52;
    
    public static final byte AUX_STATE = 0x33;
    
    public static final byte AUX_OUT = 0x00;
    
    public static final byte AUX_IN = 0x01;
    
}
