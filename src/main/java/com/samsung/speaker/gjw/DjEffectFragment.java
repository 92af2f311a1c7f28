/*
 * Shows a panel of DJ sound effects (delay, filter, flanger, chorus, wahwah) plus a tempo slider,
 * and keeps it in step with the connected speaker over Bluetooth. Clicking an effect row sends a
 * select command, and dragging its slider sends level commands while the finger is down. Incoming
 * SpeakerEvents from the current device move the sliders, highlight the active row and show or
 * hide the tempo row when the source changes. The highlight stays disabled until the device's
 * initial DJ report ends with a wahwah notification received after the view was created. Slider
 * levels are also written to MyApp.sp under indexes 0 to 4.
 */
package com.samsung.speaker.gjw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.speaker.MyApp;
import com.samsung.speaker.R;
import com.samsung.speaker.bean.SoundSettings;
import com.samsung.speaker.biz.BluetoothBiz;
import com.samsung.speaker.constants.BizCode;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.constants.Fonts;
import com.samsung.speaker.event.SpeakerEvent;
import com.samsung.speaker.fragment.BaseFragment;
import com.samsung.speaker.fragment.HomeFragment;
import com.samsung.speaker.utils.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DjEffectFragment extends BaseFragment implements View.OnClickListener {
    View view, delayView, filterView, flangerView, chorusView, wahwahView, dj_view,tempoView;
    TextView delayItem, filterItem, flangerItem, chorusItem, wahwahItem,tempoItem;
    SeekBar delaySeek, filterSeek, flangerSeek, chorusSeek, wahwahSeek,tempoSeek;
    TextView delayShow, filterShow, flangerShow, chorusShow, wahwahShow,tempoShow;
    TextView filterMax,tempoFast,tempoSlow;
    /**
     * Last OFF status value reported by the device, or -1 until an OFF notification arrives.
     */
    private int status = -1;
    /**
     * The five level fields hold the latest device levels in slider units, already reduced by one
     * from the reported value2.
     */
    private int delay = 0;
    private int filter = 0;
    private int flanger = 0;
    private int chorus = 0;
    private int wahwah = 0;
    /**
     * These codes are compared with the value field of sound-setting notifications and equal the
     * type byte sent by senDJData, so delay is 2 both ways.
     */
    static final int OFF = 1;
    static final int DELAY = 2;
    static final int FILTER = 3;
    static final int FLANGER = 4;
    static final int CHORUS = 5;
    static final int WAHWAH = 6;
    static final int TEMPO = 7;

    BluetoothBiz biz;
    /**
     * Each send flag is true only between onStartTrackingTouch and onStopTrackingTouch, so only
     * user drags send commands; programmatic setProgress calls from notifications do not echo back
     * to the speaker.
     */
    boolean sendDelay = false;
    boolean sendFilter = false;
    boolean sendFlanger = false;
    boolean sendChorus = false;
    boolean sendWahwah = false;
    boolean sendTempo = false;
    /**
     * first marks that onCreateView has run, and firstCheck blocks setViewSelected until the
     * initial DJ report is complete.
     */
    boolean first = false;
    boolean firstCheck = true;
    /**
     * Last tempo slider position taken from a tempo notification, in the range 0 to 10.
     */
    int tempo1 ;
    int tempo2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dj_effect, container, false);
        // Registering before init means tempo and DJ replies to the request sent in init can reach
        // onReader once the view fields exist.
        EventBus.getDefault().register(this);
        init();
        seekDateHanle();
        // Set last so that only a wahwah notification handled after view creation can clear
        // firstCheck.
        first = true;
        return view;
    }


    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public void init() {
        biz = BluetoothBiz.getInstance(getContext());
        if (Constants.CURRENT_DEVICE != null) {
            // Asks the speaker for its current tempo; the reply arrives in onReader as a
            // SOUND_TYPE_TEMPO notification and moves tempoSeek.
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING_INFO_REQ(CommandUtil.SOUND_TYPE_TEMPO));
        }
        // Both calls set fonts on the given view ids inside the inflated layout, so the ids must
        // exist there.
        setTextTypeface(view, Fonts.MEDIUM, R.id.delay_show, R.id.delay_txt,
                R.id.effect_item, R.id.show_number);
        setTextTypeface(view, Fonts.REGULAR, R.id.delay_textView2, R.id.delay_textView3,
                R.id.value_max, R.id.value_min);

        tempoView = view.findViewById(R.id.tempoView);
        tempoItem = tempoView.findViewById(R.id.effect_item);
        tempoItem.setText(R.string.effect_fragment_tempo);
        tempoShow = tempoView.findViewById(R.id.show_number);
        tempoSeek = tempoView.findViewById(R.id.seekBar);
        tempoFast = tempoView.findViewById(R.id.value_max);
        tempoSlow = tempoView.findViewById(R.id.value_min);
        // Eleven tempo steps, 0 to 10; showTempo maps them to x0.5 through x1.5.
        tempoSeek.setMax(10);
        // The default middle step 5 shows (5+5)/10, which is "x1.0".
        tempoShow.setText(showTempo(5));
        tempoSeek.setProgress(5);
        tempoFast.setText(R.string.effect_fragment_tempo_fast);
        tempoSlow.setText(R.string.effect_fragment_tempo_slow);

        dj_view = view.findViewById(R.id.dj_divider);

        delayView = view.findViewById(R.id.delay_view);

        delaySeek = view.findViewById(R.id.delay_seekBar);
        delayShow = view.findViewById(R.id.delay_show);

        // The tempo row and its divider are shown only for the two USB sources; onReader repeats
        // this check on each source-switch notification.
        if(Constants.SOURCE_ID == CommandUtil.SOURCE_USB1 || Constants.SOURCE_ID == CommandUtil.SOURCE_USB2){
            tempoView.setVisibility(View.VISIBLE);
            dj_view.setVisibility(View.VISIBLE);
        }else{
            tempoView.setVisibility(View.GONE);
            dj_view.setVisibility(View.GONE);
        }

        filterView = view.findViewById(R.id.filterView);
        // The shared row layout reuses the ids effect_item, show_number and seekBar, so each
        // lookup runs inside its own row view, not the whole fragment view.
        filterItem = filterView.findViewById(R.id.effect_item);
        filterItem.setText(R.string.effect_fragment_filter);
        filterShow = filterView.findViewById(R.id.show_number);
        filterSeek = filterView.findViewById(R.id.seekBar);
        filterMax = filterView.findViewById(R.id.value_max);

        flangerView = view.findViewById(R.id.flangerView);
        flangerItem = flangerView.findViewById(R.id.effect_item);
        flangerItem.setText(R.string.effect_fragment_crush);
        flangerShow = flangerView.findViewById(R.id.show_number);
        flangerSeek = flangerView.findViewById(R.id.seekBar);

        chorusView = view.findViewById(R.id.chorusView);
        chorusItem = chorusView.findViewById(R.id.effect_item);
        chorusItem.setText(R.string.effect_fragment_chorus);
        chorusShow = chorusView.findViewById(R.id.show_number);
        chorusSeek = chorusView.findViewById(R.id.seekBar);

        wahwahView = view.findViewById(R.id.wahwahView);
        wahwahItem = wahwahView.findViewById(R.id.effect_item);
        wahwahItem.setText(R.string.effect_fragment_wahwah);
        wahwahShow = wahwahView.findViewById(R.id.show_number);
        wahwahSeek = wahwahView.findViewById(R.id.seekBar);

        // Every row, including tempo, goes to onClick, which toggles selection and sends the
        // matching command.
        delayView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        flangerView.setOnClickListener(this);
        chorusView.setOnClickListener(this);
        wahwahView.setOnClickListener(this);
        tempoView.setOnClickListener(this);

        if (getArguments() != null) {
            handler.sendEmptyMessageDelayed(1, 200);
        } else {
            handler.sendEmptyMessageDelayed(1, 400);
        }


    }


    private void seekDateHanle() {
        // Tempo changes are sent through sendTempoData, not senDJData, and are not saved to
        // MyApp.sp.
        tempoSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tempoShow.setText(showTempo(progress));
                if(sendTempo){
                    // Tempo is sent as a type byte of progress+1 with value 0, so slider step 0 to
                    // 10 becomes 1 to 11; a tempo notification reverses this with value-1.
                    sendTempoData((byte) 0,(byte)(progress + 1),0);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sendTempo = true;
                // While firstCheck is still true this highlight call does nothing, but the drag
                // still sends data.
                setViewSelected(6);
                Log.d("DjEffectFragment", "onStartTrackingTouch: ");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendTempo = false;
            }
        });
        delaySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label always updates, even when the progress came from a device
                // notification.
                String s = showDate(progress);
                delayShow.setText(s);
                if (sendDelay) {
                    // Mode 2 with type 2 (DELAY) sends the new delay level; senDJData adds one, so
                    // progress 0 goes out as 1.
                    senDJData((byte) 2, (byte) 2, progress);
                    // Index 0 is delay; filter, flanger, chorus and wahwah use 1 to 4, the same
                    // indexes as setSeekBarDate.
                    MyApp.sp.setDjDefault(0, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sendDelay = true;
                setViewSelected(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendDelay = false;
            }
        });
        filterSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String s = showDate(progress);
                filterShow.setText(s);
                if (sendFilter) {
                    // Same pattern as delay, with type 3 (FILTER) and save index 1.
                    senDJData((byte) 2, (byte) 3, progress);
                    MyApp.sp.setDjDefault(1, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sendFilter = true;
                setViewSelected(2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendFilter = false;
            }
        });
        flangerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String s = showDate(progress);
                flangerShow.setText(s);
                if (sendFlanger) {
                    // Type 4 (FLANGER) and save index 2.
                    senDJData((byte) 2, (byte) 4, progress);
                    MyApp.sp.setDjDefault(2, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sendFlanger = true;
                setViewSelected(3);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendFlanger = false;
            }
        });
        chorusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String s = showDate(progress);
                chorusShow.setText(s);
                if (sendChorus) {
                    // Type 5 (CHORUS) and save index 3.
                    senDJData((byte) 2, (byte) 5, progress);
                    MyApp.sp.setDjDefault(3, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sendChorus = true;
                setViewSelected(4);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendChorus = false;
            }
        });
        wahwahSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String s = showDate(progress);
                wahwahShow.setText(s);
                if (sendWahwah) {
                    // Type 6 (WAHWAH) and save index 4.
                    senDJData((byte) 2, (byte) 6, progress);
                    MyApp.sp.setDjDefault(4, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                sendWahwah = true;
                setViewSelected(5);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendWahwah = false;
            }
        });
    }


    private String showTempo(int i) {
        // Step i gives (5+i)/10, so 0 shows "x0.5", 7 shows "x1.2" and 10 shows "x1.5".
        double temp = (double)(5+i)/10;
        return "x" + temp;
    }
    public String showDate(int i) {
        // Splits progress into blocks of 15 to show a signed level around the centre 15: 0 gives
        // "-15", 7 gives range 0 and step 7 so "-8", 15 gives "0", 22 gives "+7" and 30 gives
        // "+15".
        int range = i / 15;
        int step = i % 15;
        String string = "";
        if (range == 0 && step == 0) {
            string = "-15";
        } else if (range == 0 && step != 0) {
            string = "-" + (15 - step);
        } else if (range == 1 && step == 0) {
            string = "0";
        } else if (range == 1 && step != 0) {
            string = "+" + step;
        } else if (range == 2 && step == 0) {
            string = "+15";
        }
        return string;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delay_view:
                // Clicking a highlighted row only un-highlights it; checkStatus then sends OFF if
                // no effect row is left selected.
                if (delayView.isSelected()) {
                    delayView.setSelected(false);
                    checkStatus();
                } else {
                    // Mode 1 selects the effect with the slider's current level, which senDJData
                    // sends as progress+1.
                    senDJData((byte) 1, (byte) 2, delaySeek.getProgress());
                    setViewSelected(1);
                }
                break;
            case R.id.filterView:
                if (filterView.isSelected()) {
                    filterView.setSelected(false);
                    checkStatus();
                } else {
                    senDJData((byte) 1, (byte) 3, filterSeek.getProgress());
                    setViewSelected(2);
                }
                break;
            case R.id.flangerView:
                if (flangerView.isSelected()) {
                    flangerView.setSelected(false);
                    checkStatus();
                } else {
                    senDJData((byte) 1, (byte) 4, flangerSeek.getProgress());
                    setViewSelected(3);
                }
                break;
            case R.id.chorusView:
                if (chorusView.isSelected()) {
                    chorusView.setSelected(false);
                    checkStatus();
                } else {
                    senDJData((byte) 1, (byte) 5, chorusSeek.getProgress());
                    setViewSelected(4);
                }
                break;
            case R.id.wahwahView:
                if (wahwahView.isSelected()) {
                    wahwahView.setSelected(false);
                    checkStatus();
                } else {
                    senDJData((byte) 1, (byte) 6, wahwahSeek.getProgress());
                    setViewSelected(5);
                }
                break;
            case R.id.tempoView:
                Log.d("DjEffectFragment", "onClick: tempoView");
                if(tempoView.isSelected()){
                    tempoView.setSelected(false);
                    checkStatus();
                }else{
                    // Selecting tempo sends the current tempo step the same way a drag does, then
                    // highlights the tempo row.
                    sendTempoData((byte) 0,(byte)(tempoSeek.getProgress() + 1),0);
                    setViewSelected(6);
                }
                break;
            default:
                break;
        }
    }

    // 0 clears all, 1..6 selects delay, filter, flanger, chorus, wahwah, tempo
    private void setViewSelected(int pos) {
        // Before the first complete DJ report, every highlight request is ignored, including those
        // from clicks and drags.
        if (firstCheck) {
            return;
        }
        Log.d("DjEffectFragment", "setViewSelected: " + pos);
        switch (pos) {
            case 0:
                delayView.setSelected(false);
                filterView.setSelected(false);
                flangerView.setSelected(false);
                chorusView.setSelected(false);
                wahwahView.setSelected(false);
                tempoView.setSelected(false);
                break;
            case 1:
                delayView.setSelected(true);
                filterView.setSelected(false);
                flangerView.setSelected(false);
                chorusView.setSelected(false);
                wahwahView.setSelected(false);
                tempoView.setSelected(false);
                break;
            case 2:
                delayView.setSelected(false);
                filterView.setSelected(true);
                flangerView.setSelected(false);
                chorusView.setSelected(false);
                wahwahView.setSelected(false);
                tempoView.setSelected(false);
                break;
            case 3:
                delayView.setSelected(false);
                filterView.setSelected(false);
                flangerView.setSelected(true);
                chorusView.setSelected(false);
                wahwahView.setSelected(false);
                tempoView.setSelected(false);
                break;
            case 4:
                delayView.setSelected(false);
                filterView.setSelected(false);
                flangerView.setSelected(false);
                chorusView.setSelected(true);
                wahwahView.setSelected(false);
                tempoView.setSelected(false);
                break;
            case 5:
                delayView.setSelected(false);
                filterView.setSelected(false);
                flangerView.setSelected(false);
                chorusView.setSelected(false);
                wahwahView.setSelected(true);
                tempoView.setSelected(false);
                break;
            case 6:
                Log.d("DjEffectFragment", "case 6: ");
                delayView.setSelected(false);
                filterView.setSelected(false);
                flangerView.setSelected(false);
                chorusView.setSelected(false);
                wahwahView.setSelected(false);
                tempoView.setSelected(true);
                break;
            default:
                break;
        }

    }

    private void checkStatus() {
        // Only the five DJ rows are checked, so a highlighted tempo row still leads to an OFF
        // command when no DJ row is selected.
        if (!delayView.isSelected() && !filterView.isSelected() && !flangerView.isSelected() && !chorusView.isSelected() && !wahwahView.isSelected()) {
            // Mode 1 with type 1 (OFF) turns the DJ effect off; value 0 goes out as 1.
            senDJData((byte) 1, (byte) 1, 0);
        }
    }

    /**
     * Applies a device-reported level to one slider and saves it; the slider's send flag is false
     * unless the user is dragging, so no command is sent back.
     */
    private void setSeekBarDate(int type, int value) {
        switch (type) {
            case DELAY:
                delaySeek.setProgress(value);
                MyApp.sp.setDjDefault(0, value);
                break;
            case FILTER:
                filterSeek.setProgress(value);
                MyApp.sp.setDjDefault(1, value);
                break;
            case FLANGER:
                flangerSeek.setProgress(value);
                MyApp.sp.setDjDefault(2, value);
                break;
            case CHORUS:
                chorusSeek.setProgress(value);
                MyApp.sp.setDjDefault(3, value);
                break;
            case WAHWAH:
                wahwahSeek.setProgress(value);
                MyApp.sp.setDjDefault(4, value);
                break;
            default:
                break;
        }
    }

    public void senDJData(byte mode, byte type, int value) {
        if (Constants.CURRENT_DEVICE != null) {
            //设置DJ
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_DJ_EFFECT, mode, type, value + 1));
        }
    }

    public void sendTempoData(byte mode,byte type,int value){
        if (Constants.CURRENT_DEVICE != null) {
            //设置节拍
            biz.writeData(Constants.CURRENT_DEVICE.getDevice().getAddress(), CommandUtil.command_SOUND_SETTING(CommandUtil.SOUND_TYPE_TEMPO, mode, type, value));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReader(final SpeakerEvent speakerEvent) {
        // Events from other addresses, or any event while no device is connected, are ignored.
        if (Constants.CURRENT_DEVICE != null && speakerEvent.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            if (speakerEvent.getBizCode() == BizCode.SOUND_SETTING_NOTIFY) {
                SoundSettings message = (SoundSettings) speakerEvent.getMessage();
                if (message != null) {
                    int type = message.getType();
                    // For DJ notifications, value names the effect code (OFF to WAHWAH) and value2
                    // carries its level or, for OFF, a status.
                    if (message.getType() == CommandUtil.SOUND_TYPE_DJ_EFFECT) {
                        switch (message.getValue()) {
                            case OFF:
                                // OFF stores the raw value2 and clears every highlight, tempo
                                // included, once firstCheck is false.
                                status = message.getValue2();
                                if (!firstCheck) {
                                    setViewSelected(0);
                                }
                                break;
                            case DELAY:
                                // A reported value2 of 16 becomes delay 15, the centre position
                                // that showDate labels "0".
                                delay = message.getValue2() - 1;
                                setSeekBarDate(DELAY, delay);
                                if (!firstCheck) {
                                    setViewSelected(1);
                                }
                                break;
                            case FILTER:
                                filter = message.getValue2() - 1;
                                setSeekBarDate(FILTER, filter);
                                if (!firstCheck) {
                                    setViewSelected(2);
                                }
                                break;
                            case FLANGER:
                                flanger = message.getValue2() - 1;
                                setSeekBarDate(FLANGER, flanger);
                                if (!firstCheck) {
                                    setViewSelected(3);
                                }
                                break;
                            case CHORUS:
                                chorus = message.getValue2() - 1;
                                setSeekBarDate(CHORUS, chorus);
                                if (!firstCheck) {
                                    setViewSelected(4);
                                }
                                break;
                            case WAHWAH:
                                wahwah = message.getValue2() - 1;
                                setSeekBarDate(WAHWAH, wahwah);
                                if (!firstCheck) {
                                    setViewSelected(5);
                                }
                                // Wahwah ends the initial report: after onCreateView has set
                                // first, this notification enables highlighting for later events.
                                if (first) {
                                    firstCheck = false;
                                }
                                break;
                            default:
                                break;
                        }
                    }else if(type == 8){
                        switch (message.getValue()){
                            case OFF:
                                status = message.getValue2();
                                setViewSelected(0);
                                break;
                            case DELAY:
                                setViewSelected(1);
                                break;
                            case FILTER:
                                setViewSelected(2);
                                break;
                            case FLANGER:
                                setViewSelected(3);
                                break;
                            case CHORUS:
                                setViewSelected(4);
                                break;
                            case WAHWAH:
                                setViewSelected(5);
                                break;
                            case TEMPO:
                                setViewSelected(6);
                                break;
                        }
                    }else if(type == CommandUtil.SOUND_TYPE_TEMPO){
                    // While the user drags the tempo slider, incoming tempo reports are ignored so
                    // the thumb does not jump under the finger.
                    if(!sendTempo){
                        // Reverses the +1 used when sending, so a reported 6 gives step 5, shown
                        // as "x1.0".
                        tempo1 = message.getValue() - 1;
                        tempoSeek.setProgress(tempo1);
                        tempoShow.setText(showTempo(tempo1));
                    }

                    }
                }
            }
        }
        if (Constants.CURRENT_DEVICE != null && speakerEvent.getAddress().equals(Constants.CURRENT_DEVICE.getDevice().getAddress())) {
            if (speakerEvent.getBizCode() == BizCode.SOURCE_SWITCH_NOTIFY) {
                // The message is unboxed from a Byte, so the source id must arrive as a Byte
                // object or the cast fails.
                int sourceId = (Byte) speakerEvent.getMessage();
                if(sourceId == CommandUtil.SOURCE_USB1 || sourceId ==CommandUtil.SOURCE_USB2){
                    tempoView.setVisibility(View.VISIBLE);
                    dj_view.setVisibility(View.VISIBLE);
                }else{
                    tempoView.setVisibility(View.GONE);
                    dj_view.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        // Always replaces this fragment with a new HomeFragment and returns true, so the back
        // press goes no further.
        switchContentFragment(new HomeFragment(), null);
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends event delivery; clearing first means a later wahwah report
        // cannot clear firstCheck until a new view is created.
        EventBus.getDefault().unregister(this);
        first = false;
        super.onDestroy();

    }

}
