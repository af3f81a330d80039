/*
 * Holds one count-range option for search filters: an id, a display name, minimum and maximum
 * counts, and click state.
 */
package cn.calravel.hkbger.bean;

public class BgerSearchCountItem {
    public boolean isClicked;
    public String name;
    public int type_id;
    public int min_count;
    public int max_count;
    public boolean isDefault_Choosed;

    /**
     * Starts unselected, with isDefault_Choosed false as well.
     */
    public BgerSearchCountItem(int type_id, String name, int min_count, int max_count) {
        isClicked = false;
        isDefault_Choosed = false;
        this.type_id = type_id;
        this.name = name;
        this.min_count = min_count;
        this.max_count = max_count;
    }

    /**
     * isDefault_Choosed copies the starting isClicked value, so the initial choice stays known
     * after isClicked changes.
     */
    public BgerSearchCountItem(int type_id, String name, int min_count, int max_count, boolean isClicked) {
        this.type_id = type_id;
        this.name = name;
        this.min_count = min_count;
        this.max_count = max_count;
        this.isClicked = isClicked;
        isDefault_Choosed = isClicked;
    }
}
