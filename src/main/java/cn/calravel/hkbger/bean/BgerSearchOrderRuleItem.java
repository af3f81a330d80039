/*
 * Holds one sort-order option for search: an id, a name and click state.
 */
package cn.calravel.hkbger.bean;

public class BgerSearchOrderRuleItem {
    public String name;
    public int type_id;
    public boolean isClicked;
    public boolean isDefault_Choosed;

    /**
     * isDefault_Choosed ends up equal to the starting isClicked value.
     */
    public BgerSearchOrderRuleItem(int type_id, String name, boolean isClicked) {
        this.isDefault_Choosed = false;
        this.type_id = type_id;
        this.name = name;
        this.isClicked = isClicked;
        this.isDefault_Choosed = isClicked;
    }

    /**
     * isClicked keeps the Java default of false.
     */
    public BgerSearchOrderRuleItem(int type_id, String name) {
        this.isDefault_Choosed = false;
        this.type_id = type_id;
        this.name = name;
    }
}
