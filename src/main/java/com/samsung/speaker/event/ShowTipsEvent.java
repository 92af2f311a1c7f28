/*
 * Holds a show flag plus two flags for DJ tips and light tips. The no-argument constructor leaves
 * all three false.
 */
package com.samsung.speaker.event;

/**
 * Representing a notification to show tips.
 */
public class ShowTipsEvent {

    boolean show;
    /**
     * These false initializers match the default value of a boolean field; the three-argument
     * constructor overwrites them.
     */
    boolean djTips = false;
    boolean lightTips = false;

    public ShowTipsEvent() {
    }

    public ShowTipsEvent(boolean show, boolean dj, boolean light) {
        this.show = show;
        djTips = dj;
        lightTips = light;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean getdjTips() {
        return djTips;
    }

    public void setdjTips(boolean show) {
        this.djTips = show;
    }

    public boolean getlightTips() {
        return lightTips;
    }

    public void setlightTips(boolean show) {
        this.lightTips = show;
    }

}
