/*
 * Per-user project export settings, read by Gson through field names because no key is annotated.
 * Integer prices and flags control logo removal, saving at 1080 and preview saving. Two level caps
 * bound which template tiers may be downloaded, and two strings carry display text about the next
 * tier. toString prints every field, with the two strings quoted.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

/**
 * @Description: 项目时下载 VIP 用户配置
 */
public class ProjectConfig implements Serializable {
    public int remove_logo_price;/*0=会员，>0代表非会员价格*/
    public int save_1080_price;   /*0=会员，>0代表非会员价格*/
    public int can_remove_logo;   /*0=不能使用该功能，1=能使用该功能*/
    public int can_save_1080;     /*0=不能使用该功能，1=能使用该功能*/
    public int can_save_preview;  //预览版下载
    public int max_complete_model_level;  //允许下载哪个级别模板正式版项目,0=免费级(默认)，1=会员级，2=创意级
    /**
     * Holds a level number that the code here only stores and prints; this class applies no check
     * against it.
     */
    public int max_preview_model_level;     //允许下载哪个价格的模板预览版
    public String next_can_remove_logo_level;   //当前等级可免费下载的项目的模板等级，如：“免费和会员”。
    /**
     * Counterpart of next_can_remove_logo_level for saving at 1080; it is stored as display text
     * and not parsed here.
     */
    public String next_can_save_1080_level;

    @Override
    public String toString() {
        return "{" +
                "remove_logo_price=" + remove_logo_price +
                ", save_1080_price=" + save_1080_price +
                ", can_remove_logo=" + can_remove_logo +
                ", can_save_1080=" + can_save_1080 +
                ", can_save_preview=" + can_save_preview +
                ", max_complete_model_level=" + max_complete_model_level +
                ", max_preview_model_level=" + max_preview_model_level +
                ", next_can_remove_logo_level='" + next_can_remove_logo_level + '\'' +
                ", next_can_save_1080_level='" + next_can_save_1080_level + '\'' +
                '}';
    }
}
