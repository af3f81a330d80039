/*
 * Holder for a request_draftData_type; adId is not set by the constructor and stays 0 until
 * assigned.
 */
package cn.calravel.hkbger.eventbus;

public class RequestMakeEvent {

    public int request_draftData_type;

    public int adId;

    public RequestMakeEvent(int request_draftData_type) {
        this.request_draftData_type = request_draftData_type;
    }
}
