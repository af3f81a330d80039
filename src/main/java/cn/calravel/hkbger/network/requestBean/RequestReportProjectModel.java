/*
 * Describes a report against a public item: a reason id and text, a description, a list of cover
 * paths, and the public and viewer ids. It extends no base class, so token is its own field, set
 * by the constructor.
 */
package cn.calravel.hkbger.network.requestBean;

import java.util.ArrayList;

public class RequestReportProjectModel {

    public int report_reson_id;
    public String report_reason_value;
    public String report_description;
    public ArrayList<String> cover_path_list;
    public int public_id;
    public int view_user_id;
    /**
     * 因为这个东西似乎和其他接口的写法不同，token没在固定位置，请注意
     */
    public String token;

    public RequestReportProjectModel(int report_reson_id, String report_reason_value, String report_description, ArrayList<String> cover_path_list, int public_id, int view_user_id, String token) {
        this.report_reson_id = report_reson_id;
        this.report_reason_value = report_reason_value;
        this.report_description = report_description;
        // The list reference is stored as passed, so later changes the caller makes to it show up
        // here.
        this.cover_path_list = cover_path_list;
        this.public_id = public_id;
        this.view_user_id = view_user_id;
        this.token = token;
    }
}
