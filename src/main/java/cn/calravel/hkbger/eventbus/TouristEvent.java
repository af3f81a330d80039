/*
 * Holder for a token and uid; the constructor takes the token first.
 */
package cn.calravel.hkbger.eventbus;

public class TouristEvent {

    public int uid;

    public String token;

    public TouristEvent(String token, int uid) {
        this.token = token;
        this.uid = uid;
    }

}
