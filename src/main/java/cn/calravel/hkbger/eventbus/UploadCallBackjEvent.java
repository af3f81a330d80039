/*
 * Holder for an int step, a message string and the project_id it belongs to.
 */
package cn.calravel.hkbger.eventbus;

public class UploadCallBackjEvent {

    public int step;

    public String msg;

    public int project_id;

    public UploadCallBackjEvent(int step, String msg, int project_id) {
        this.step = step;
        this.msg = msg;
        this.project_id = project_id;
    }

}
