/*
 * Built with either a raw List or a String listStr, chosen by constructor, plus a start position
 * curposition. Paging state (baseSearchRangeRequest, curPage), a source page code, a float
 * duration list and two ids are set afterwards through setters or direct field access. toString
 * prints only list and curposition, so a bean built from listStr shows list=null.
 */
package cn.calravel.hkbger.bean;

import cn.calravel.hkbger.utils.BgerLogHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跳转到全屏视频页面的bean的封装
 */
public class JumpFullBean implements Serializable {

    /**
     * Untyped raw List. The String constructor leaves it null, and the data then sits in listStr.
     */
    public List list;
    public String listStr;

    public BaseSearchRangeRequest baseSearchRangeRequest;
    public int curPage;


    //代表是哪个页面过来查看全屏的
    public int form_which_activity;

    public ArrayList<Float> duraion_list;



    public int type_id;
    public int temple_id;

    public int getCurPage() {
        return curPage;
    }

    public int getTemple_id() {
        return temple_id;
    }

    public int getType_id() {
        return type_id;
    }

    public ArrayList<Float> getDuraion_list() {
        return duraion_list;
    }

    /**
     * Logs the value on every read, not when it is set.
     */
    public int getForm_which_activity() {
        BgerLogHelper.dq("form_which_activity = "+form_which_activity);
        return form_which_activity;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setTemple_id(int temple_id) {
        this.temple_id = temple_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setDuraion_list(ArrayList<Float> duraion_list) {
        this.duraion_list = duraion_list;
    }

    public void setForm_which_activity(int form_which_activity) {
        this.form_which_activity = form_which_activity;
    }

    //被跳转处需要的当前位置
    public int curposition;



    public JumpFullBean(String listStr, int curposition) {
        this.listStr = listStr;
        this.curposition = curposition;
    }


    public JumpFullBean(List list, int curposition) {
        this.list = list;
        this.curposition = curposition;
    }


    @Override
    public String toString() {
        return "{" +
                "list=" + list +
                ", curposition=" + curposition +
                '}';
    }
}
