/*
 * Holds one duration-range option for search filters: an id, a display name, minimum and maximum
 * times, and click state.
 */
package cn.calravel.hkbger.bean;

public class BgerSearchDurationItem {
    public boolean isClicked;
    public String name;
    public int type_id;
    public int min_time, max_time;
    public boolean isDefault_Choosed;

    /**
     * Both flags start false.
     */
    public BgerSearchDurationItem(int type_id, String name, int min_time, int max_time) {
        isClicked = false;
        isDefault_Choosed = false;
        this.type_id = type_id;
        this.name = name;
        this.min_time = min_time;
        this.max_time = max_time;
    }

    /**
     * isDefault_Choosed copies the starting isClicked value, so the initial choice is kept when
     * isClicked later changes.
     */
    public BgerSearchDurationItem(int type_id, String name, int min_time, int max_time, boolean isClicked) {
        this.type_id = type_id;
        this.name = name;
        this.min_time = min_time;
        this.max_time = max_time;
        this.isClicked = isClicked;
        isDefault_Choosed = isClicked;
    }
}
