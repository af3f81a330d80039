/*
 * Row entry for the com.chad multi-item adapter library. getItemType returns itemType, and the
 * codes defined here are AD, VIDEO, BUTTON and SHARE_LAYOUT (1 to 4). The constructors do not
 * check the value. The three constructors take the type alone, with a ToShareActivityBean, or with
 * both that and a User, and anything not passed stays null.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.db.User;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OneShareEntity implements MultiItemEntity {
    public static final int AD = 1;
    public static final int VIDEO = 2;
    public static final int BUTTON=3;
    public int itemType;
    public ToShareActivityBean toShareActivityBean;
    public static final int SHARE_LAYOUT = 4;
    public User user;


    @Override
    public int getItemType() {
        return itemType;
    }

    public OneShareEntity(int itemType,ToShareActivityBean toShareActivityBean) {
        this.itemType = itemType;
        this.toShareActivityBean = toShareActivityBean;
    }
    public OneShareEntity(int itemType,ToShareActivityBean toShareActivityBean,User user) {
        this.itemType = itemType;
        this.toShareActivityBean = toShareActivityBean;
        this.user = user;
    }
    public OneShareEntity(int itemType){
        this.itemType = itemType;
    }

}
