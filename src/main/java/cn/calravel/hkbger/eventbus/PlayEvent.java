/*
 * Holder pairing an activity name string with an int position, both public and mutable.
 */
package cn.calravel.hkbger.eventbus;

public class PlayEvent {

    public String activityName;

    public int position;

    public PlayEvent(String activityName, int position) {
        this.activityName = activityName;
        this.position = position;
    }
}
