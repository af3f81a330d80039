/*
 * Carries a target fragment code and a last-page string from the constructor. The share bean stays
 * null unless setThirdPartShareBean is called after construction.
 */
package cn.calravel.hkbger.eventbus;

import cn.calravel.hkbger.bean.ThirdPartShareBean;

public class FragmentJumpEvent {

    public int targetFragmentCode;

    public String lastPage;

    public ThirdPartShareBean thirdPartShareBean;

    public FragmentJumpEvent(int targetFragmentCode, String lastPage) {
        this.targetFragmentCode = targetFragmentCode;
        this.lastPage = lastPage;
    }

    public ThirdPartShareBean getThirdPartShareBean() {
        return thirdPartShareBean;
    }

    public void setThirdPartShareBean(ThirdPartShareBean thirdPartShareBean) {
        this.thirdPartShareBean = thirdPartShareBean;
    }
}
