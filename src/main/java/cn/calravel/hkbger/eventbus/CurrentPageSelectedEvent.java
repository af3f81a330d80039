/*
 * Holds one public string, from, with no constructor, so it starts null.
 */
package cn.calravel.hkbger.eventbus;

public class CurrentPageSelectedEvent {
    public String from;
}
