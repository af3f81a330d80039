/*
 * Serializable set of six int ad settings with no logic beyond toString, and nothing here checks
 * their ranges.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class AdConfig implements Serializable {
    public int first_fullscreen_ad_index; //首个全屏广告出现时, 该次打开的已经使用template 文稿数
    public int fullscreen_ad_step; //首个广告后, 每隔多少文稿后自动广告
    public int can_watch_ad_from_draft_2_edit;
    public int can_watch_ad_from_preview_2_edit;
    public int can_watch_ad_when_download_finish;
    public int show_splash_ad; //是否需要展示开屏广告

    /**
     * Lists every field by name, so a new field must be added here to appear in log output.
     */
    @Override
    public String toString() {
        return "{" +
                "first_fullscreen_ad_index=" + first_fullscreen_ad_index +
                ", fullscreen_ad_step=" + fullscreen_ad_step +
                ", can_watch_ad_from_draft_2_edit=" + can_watch_ad_from_draft_2_edit +
                ", can_watch_ad_from_preview_2_edit=" + can_watch_ad_from_preview_2_edit +
                ", can_watch_ad_when_download_finish=" + can_watch_ad_when_download_finish +
                ", show_splash_ad=" + show_splash_ad +
                '}';
    }
}
