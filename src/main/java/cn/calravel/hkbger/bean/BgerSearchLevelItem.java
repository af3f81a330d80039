/*
 * Holds one level-range option for search filters: an id, a name, minimum and maximum levels, and
 * click state.
 */
package cn.calravel.hkbger.bean;

public class BgerSearchLevelItem {
    public String name;
    public int type_id;
    public boolean isClicked;
    public int min_level, max_level;
    public boolean isDefault_Choosed;

    /**
     * The first assignment to isDefault_Choosed is overwritten at the end, where it takes the
     * starting isClicked value.
     */
    public BgerSearchLevelItem(int type_id, String name, boolean isClicked, int min_level, int max_level) {
        this.isDefault_Choosed = false;
        this.type_id = type_id;
        this.name = name;
        this.isClicked = isClicked;
        this.min_level = min_level;
        this.max_level = max_level;
        this.isDefault_Choosed = isClicked;
    }

    /**
     * isClicked is not set here, so it keeps the Java default of false.
     */
    public BgerSearchLevelItem(int type_id, String name, int min_level, int max_level) {
        this.isDefault_Choosed = false;
        this.type_id = type_id;
        this.name = name;
        this.min_level = min_level;
        this.max_level = max_level;
    }
}
