/*
 * Carries a back-click boolean and an int thirdLoginClick together. The constructor always
 * overwrites the field default of 1.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class JumpLoginAutoClickModel implements Serializable {
    public boolean isClickBack;
    public int thirdLoginClick =1;

    public JumpLoginAutoClickModel(boolean isClickBack, int thirdLoginClick) {
        this.isClickBack = isClickBack;
        this.thirdLoginClick = thirdLoginClick;
    }
}
