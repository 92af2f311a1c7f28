/*
 * Runs the lighting screen for the connected speaker: seven mode buttons and a colour picker that
 * turn into Bluetooth commands sent through BluetoothBiz. A tap on a button sends a lighting-mode
 * setting, and lighting notifications from the speaker arrive as EventBus SpeakerEvents and update
 * which button looks selected. In user mode, the colorSend flag gates picker drags, which are
 * throttled and sent as RGB illumination commands. The picker colour and position are also saved
 * to MyApp.sp so the selector can be put back later. colorNum records the sequence number of the
 * last colour command, and a DataNumberEvent with that number turns colorSend back on.
 */
package com.samsung.speaker.gjw;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.bean.SystemSetting;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.DataNumberEvent;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.fragment.BaseFragment;
import com.samsung.speaker.fragment.HomeFragment;
import com.samsung.speaker.utils.CommandUtil;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LightingFragment extends BaseFragment implements ColorEnvelopeListener, View.OnClickListener {
    /**
     * Sequence number of the last colour command sent. It starts at -1 and is set to 0 once a
     * DataNumberEvent with that number has been matched.
     */
    int colorNum = -1;
    private ColorPickerView colorPickerView;
    private View view;
    /**
     * Picker point saved to MyApp.sp together with the RGB values after each colour send.
     */
    private Point point;
    private ImageView colorwheel;
    private View lineView;
    Button party_btn, ambient_btn, user_btn, dance_btn, thunder_btn, star_btn, lover_btn;
    BluetoothBiz biz;

    /**
     * Selector position read back from MyApp.sp. It is used to restore the picker when user mode
     * is shown.
     */
    private int x, y;
    /**
     * Time in milliseconds of the last colour command, used for the 200 ms throttle in
     * onColorSelected.
     */
    private long lastTime;
    private int argb1, argb2, argb3;
    /**
     * Colour changes are sent only while this is true. onReader sets it for value 7, onClick flips
     * it for the user button, DatanNumberEvent sets it back to true, and other mode taps clear it.
     */
    boolean colorSend = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LightingFragment", "onCreateView: ");
        view = inflater.inflate(R.layout.fragment_lighting, container, false);
        // This registration is paired with the unregister in onDestroy. The EventBus subscribers
        // below depend on it.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    private void init() {
        // Takes the shared BluetoothBiz instance. onColorSelected and senLightingData send every
        // command through it.
        biz = BluetoothBiz.getInstance(getContext());
        colorPickerView = view.findViewById(R.id.color_palette);
        colorwheel = view.findViewById(R.id.color_wheel);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) colorPickerView.getLayoutParams();

        // The side is computed as an integer, dividing first and then multiplying. For a height of
        // 1920 that gives 1920 / 32 = 60 and 60 * 11 = 660 px.
        layoutParams.height = MyApp.height / 32 * 11;
        layoutParams.width = MyApp.height / 32 * 11;
        // The top margin is 4% of the screen height, cut down to an int: 1920 * 0.04 = 76.8, which
        // becomes 76.
        layoutParams.topMargin = (int) (MyApp.height * 0.04);

        ConstraintLayout.LayoutParams colorwheelParams = (ConstraintLayout.LayoutParams) colorwheel.getLayoutParams();
        // The wheel gets the same size and margin as the picker, so the two views overlap and can
        // be swapped by visibility alone.
        colorwheelParams.height = MyApp.height / 32 * 11;
        colorwheelParams.width = MyApp.height / 32 * 11;
        colorwheelParams.topMargin = (int) (MyApp.height * 0.04);

        colorPickerView.setColorListener(this);
        lineView = view.findViewById(R.id.light_divider);
        party_btn = view.findViewById(R.id.party_mode);
        ambient_btn = view.findViewById(R.id.ambient_mode);
        user_btn = view.findViewById(R.id.user_mode);
        dance_btn = view.findViewById(R.id.dance_mode);
        thunder_btn = view.findViewById(R.id.thunder_mode);
        star_btn = view.findViewById(R.id.star_mode);
        lover_btn = view.findViewById(R.id.lover_mode);
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) lineView.getLayoutParams();
        layoutParams2.topMargin = (int) (MyApp.height * 0.04);
        // Protocol versions 1001 and 1002 hide the lover button, and 1000 shows it. Any other
        // version keeps the visibility set in the layout.
        if (Constants.PROTOCOL_VERSION.equalsIgnoreCase("1001") || Constants.PROTOCOL_VERSION.equalsIgnoreCase("1002")) {
            lover_btn.setVisibility(View.GONE);
        }
        if (Constants.PROTOCOL_VERSION.equalsIgnoreCase("1000")) {
            lover_btn.setVisibility(View.VISIBLE);
        }
        setTextTypeface(party_btn, Fonts.MEDIUM);
        setTextTypeface(ambient_btn, Fonts.MEDIUM);
        setTextTypeface(user_btn, Fonts.MEDIUM);
        setTextTypeface(view, Fonts.MEDIUM, R.id.dance_mode, R.id.thunder_mode, R.id.star_mode, R.id.lover_mode);


        // The screen starts with the static wheel image showing and the live picker hidden. Only
        // buttonColorChange(7) swaps them.
        colorPickerView.setVisibility(View.INVISIBLE);
        x = MyApp.sp.getX();
        y = MyApp.sp.getY();
        colorwheel.setVisibility(View.VISIBLE);
        party_btn.setOnClickListener(this);
        ambient_btn.setOnClickListener(this);
        user_btn.setOnClickListener(this);
        dance_btn.setOnClickListener(this);
        thunder_btn.setOnClickListener(this);
        star_btn.setOnClickListener(this);
        lover_btn.setOnClickListener(this);
        // A delayed message 1 is queued, with a 200 ms delay when arguments were passed and 400 ms
        // otherwise.
        if (getArguments() != null) {
            handler.sendEmptyMessageDelayed(1, 200);
        } else {
            handler.sendEmptyMessageDelayed(1, 400);
        }

    }

    /**
     * Sends the OFF lighting value, but only when no mode button is still selected. onClick calls
     * it right after deselecting a button.
     */
    private void checkStatus() {
        if (party_btn.isSelected() == false && ambient_btn.isSelected() == false
                && user_btn.isSelected() == false && dance_btn.isSelected() == false
                && thunder_btn.isSelected() == false && star_btn.isSelected() == false
                && lover_btn.isSelected() == false) {
            senLightingData(CommandUtil.SYSTEM_VALUE_LIGHTING_OFF);
        }
    }


    Handler handler = new Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

        // The array is read as alpha at index 0 and then red, green and blue at indices 1 to 3.
        int[] arbg = envelope.getArgb();

        // Sends a colour only while colorSend is true and more than 200 ms have passed since the
        // last send. For example, with lastTime at 1000, a drag at 1150 is dropped and one at 1250
        // is sent.
        if (colorSend && System.currentTimeMillis() - lastTime > 200) {
            lastTime = System.currentTimeMillis();
            // The int channels 0 to 255 are narrowed to bytes, so values above 127 become negative
            // while keeping the same bit pattern. For example, 200 becomes -56. CURRENT_DEVICE is
            // used directly, so a device must be connected.
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_ILLUMINATION_SETTING((byte) 0x02, (byte) arbg[1], (byte) arbg[2], (byte) arbg[3]));
            point = colorPickerView.getSelectedPoint();
            MyApp.sp.setArgbs(arbg[1], arbg[2], arbg[3]);
            MyApp.sp.setXY(point.x, point.y);
            // Records the sequence number now held in CommandUtil so that the matching
            // DataNumberEvent can be recognised.
            colorNum = CommandUtil.SEQUENCE_NUMBER;
            Log.d("LightingFragment", "onColorSelected: " + Arrays.toString(arbg) + " " + colorPickerView.getSelectorX() + " " + colorPickerView.getSelectorY() + " ");
        }
    }

    /**
     * Sets the screen to show one lighting mode: 0 off, 1 ambient, 2 party, 3 dance, 4 thunder, 5
     * star, 6 lover and 7 user, as listed at onReader. Cases 1 to 7 each select exactly one
     * button, and case 0 clears all of them. Only case 7 shows the live picker. Any other value
     * changes nothing.
     */
    private void buttonColorChange(int what) {
        switch (what) {
            case 0:
                colorPickerView.setVisibility(View.INVISIBLE);
                colorwheel.setVisibility(View.VISIBLE);
                ambient_btn.setSelected(false);
                party_btn.setSelected(false);
                user_btn.setSelected(false);
                dance_btn.setSelected(false);
                thunder_btn.setSelected(false);
                star_btn.setSelected(false);
                lover_btn.setSelected(false);
                break;
            case 1:
                colorPickerView.setVisibility(View.INVISIBLE);
                colorwheel.setVisibility(View.VISIBLE);
                ambient_btn.setSelected(true);
                party_btn.setSelected(false);
                user_btn.setSelected(false);
                dance_btn.setSelected(false);
                thunder_btn.setSelected(false);
                star_btn.setSelected(false);
                lover_btn.setSelected(false);
                break;
            case 2:
                colorPickerView.setVisibility(View.INVISIBLE);
                colorwheel.setVisibility(View.VISIBLE);
                party_btn.setSelected(true);
                ambient_btn.setSelected(false);
                user_btn.setSelected(false);
                dance_btn.setSelected(false);
                thunder_btn.setSelected(false);
                star_btn.setSelected(false);
                lover_btn.setSelected(false);
                break;
            case 3:
                colorPickerView.setVisibility(View.INVISIBLE);
                colorwheel.setVisibility(View.VISIBLE);
                party_btn.setSelected(false);
                ambient_btn.setSelected(false);
                user_btn.setSelected(false);
                dance_btn.setSelected(true);
                thunder_btn.setSelected(false);
                star_btn.setSelected(false);
                lover_btn.setSelected(false);
                break;
            case 4:
                colorPickerView.setVisibility(View.INVISIBLE);
                colorwheel.setVisibility(View.VISIBLE);
                party_btn.setSelected(false);
                ambient_btn.setSelected(false);
                user_btn.setSelected(false);
                dance_btn.setSelected(false);
                thunder_btn.setSelected(true);
                star_btn.setSelected(false);
                lover_btn.setSelected(false);
                break;
            case 5:
                colorPickerView.setVisibility(View.INVISIBLE);
                colorwheel.setVisibility(View.VISIBLE);
                party_btn.setSelected(false);
                ambient_btn.setSelected(false);
                user_btn.setSelected(false);
                dance_btn.setSelected(false);
                thunder_btn.setSelected(false);
                star_btn.setSelected(true);
                lover_btn.setSelected(false);
                break;
            case 6:
                colorPickerView.setVisibility(View.INVISIBLE);
                colorwheel.setVisibility(View.VISIBLE);
                party_btn.setSelected(false);
                ambient_btn.setSelected(false);
                user_btn.setSelected(false);
                dance_btn.setSelected(false);
                thunder_btn.setSelected(false);
                star_btn.setSelected(false);
                lover_btn.setSelected(true);
                break;
            case 7:
                colorPickerView.setVisibility(View.VISIBLE);
                x = MyApp.sp.getX();
                y = MyApp.sp.getY();
                // A zero coordinate on either axis is treated as having no saved point, and the
                // selector goes to the centre.
                if (x == 0 || y == 0) {
                    colorPickerView.selectCenter();
                } else {
                    colorPickerView.setSelectorPoint(x, y);
                }
                colorwheel.setVisibility(View.INVISIBLE);

                user_btn.setSelected(true);
                ambient_btn.setSelected(false);
                party_btn.setSelected(false);
                dance_btn.setSelected(false);
                thunder_btn.setSelected(false);
                star_btn.setSelected(false);
                lover_btn.setSelected(false);
                break;
        }
    }

    @Override
    public void onResume() {
        Log.d("LightingFragment", "onResume: ");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("LightingFragment", "onPause: ");

        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d("LightingFragment", "onStop: ");

        super.onStop();
    }

    /**
     * Consumes the back press and replaces this screen with HomeFragment.
     */
    @Override
    public boolean onBackPressed() {
        switchContentFragment(new HomeFragment(), null);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d("LightingFragment", "onDestroy: ");
        // Unregistering here ends the SpeakerEvent and DataNumberEvent callbacks that were
        // registered in onCreateView.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * status
     * 0 OFF	기기 IDLE 모드
     * 1 Ambient	Ambient Mode
     * 2 Party	Party Mode
     * 3 Dance	Dance Mode
     * 4 Thunder	Thunder Mode
     * 5 Star	Star Mode
     * 6 Lover	Lover Mode
     * 7 User	User Mode
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReader(final SpeakerEvent event) {
        // Ignores events when no device is current, or when the event comes from a different
        // address than the current device.
        if (Constants.CURRENT_DEVICE != null && event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            switch (event.getBizCode()) {
                case BizCode.SYSTEM_SETTING_NOTIFY:
                    SystemSetting message = (SystemSetting) event.getMessage();
                    if (message != null) {
                        // Only lighting-type system settings are handled. Values outside 0 to 7
                        // leave the screen as it is.
                        if (message.getType() == CommandUtil.SYSTEM_LIGHTING) {
                            switch (message.getValue()) {
                                case 0:
                                    buttonColorChange(0);
                                    break;
                                case 1:
                                    buttonColorChange(1);
                                    break;
                                case 2:
                                    buttonColorChange(2);
                                    break;
                                case 3:
                                    buttonColorChange(3);
                                    break;
                                case 4:
                                    buttonColorChange(4);
                                    break;
                                case 5:
                                    buttonColorChange(5);
                                    break;
                                case 6:
                                    buttonColorChange(6);
                                    break;
                                case 7:
                                    // When the speaker reports user mode, colour sending is turned
                                    // on before the picker is shown, so picker changes from then
                                    // on are sent.
                                    colorSend = true;
                                    buttonColorChange(7);
                                    break;
                            }
                        }
                    }
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DatanNumberEvent(DataNumberEvent event) {
        // Matching the acknowledged sequence number against colorNum turns colour sending back on.
        // colorNum is then set to 0, so the same number cannot match a second time.
        if (Constants.CURRENT_DEVICE != null && event.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            if (colorNum == event.getNumber()) {
                colorNum = 0;
                colorSend = true;
            }
        }
    }

    /**
     * Sends a lighting-type system setting with the given mode value. It dereferences
     * Constants.CURRENT_DEVICE without a check, so callers need a current device.
     */
    public void senLightingData(byte mode) {
        biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SYSTEM_SETTING(CommandUtil.SYSTEM_LIGHTING, mode));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ambient_mode:
                // Each mode button works as a toggle. Tapping a selected button deselects it, and
                // checkStatus then sends OFF, because buttonColorChange keeps at most one button
                // selected. Tapping an unselected button selects only that one and sends its mode.
                // In both cases colour sending is turned off.
                if (ambient_btn.isSelected()) {
                    ambient_btn.setSelected(false);
                    checkStatus();
                } else {
                    buttonColorChange(1);
                    senLightingData(CommandUtil.SYSTEM_VALUE_LIGHTING_AMBIENT);
                }
                colorSend = false;
                break;
            case R.id.dance_mode:
                if (dance_btn.isSelected()) {
                    dance_btn.setSelected(false);
                    checkStatus();
                } else {
                    buttonColorChange(3);
                    senLightingData(CommandUtil.SYSTEM_VALUE_LIGHTING_DANCE);
                }
                colorSend = false;
                break;
            case R.id.lover_mode:
                if (lover_btn.isSelected()) {
                    lover_btn.setSelected(false);
                    checkStatus();
                } else {
                    buttonColorChange(6);
                    senLightingData(CommandUtil.SYSTEM_VALUE_LIGHTING_LOVER);
                }
                colorSend = false;
                break;
            case R.id.party_mode:
                if (party_btn.isSelected()) {
                    party_btn.setSelected(false);
                    checkStatus();
                } else {
                    buttonColorChange(2);
                    senLightingData(CommandUtil.SYSTEM_VALUE_LIGHTING_PARTY);
                }
                colorSend = false;
                break;
            case R.id.star_mode:
                if (star_btn.isSelected()) {
                    star_btn.setSelected(false);
                    checkStatus();
                } else {
                    buttonColorChange(5);
                    senLightingData(CommandUtil.SYSTEM_VALUE_LIGHTING_STAR);
                }
                colorSend = false;
                break;
            case R.id.thunder_mode:
                if (thunder_btn.isSelected()) {
                    thunder_btn.setSelected(false);
                    checkStatus();
                } else {
                    buttonColorChange(4);
                    senLightingData(CommandUtil.SYSTEM_VALUE_LIGHTING_THUNDER);
                }
                colorSend = false;
                break;
            case R.id.user_mode:
                // Deselecting user mode clears every button and hides the picker, and checkStatus
                // then sends OFF. Selecting it sends mode 7 first and then shows the picker at the
                // saved point.
                if (user_btn.isSelected()) {
                    buttonColorChange(0);
                    checkStatus();
                } else {
                    senLightingData((byte) 7);
                    buttonColorChange(7);
                }
                // colorSend is inverted here. For example, if it is false when user mode is
                // selected, it becomes true and picker changes are sent. If it is true when the
                // button is tapped again, it becomes false.
                if (colorSend) {
                    colorSend = false;
                } else {
                    colorSend = true;
                }
                break;
        }
    }
}
