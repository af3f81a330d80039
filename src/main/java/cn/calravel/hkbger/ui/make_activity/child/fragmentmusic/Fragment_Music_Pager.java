/*
 * Network-backed music page for one audio category. newInstance copies the category's id and name,
 * the name becomes the page name, and queryData either runs the pending auto-search or fetches
 * that category with an empty keyword.
 */
package cn.calravel.hkbger.ui.make_activity.child.fragmentmusic;

import cn.calravel.hkbger.bean.AudioType;
import cn.calravel.hkbger.bean.MusicAutoSearchBean;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_Music_Pager extends Fragment_Music_Base {

    public String audio_name;

    public Fragment_Music_Pager() {

    }


    public static Fragment_Music_Pager newInstance(AudioType audioType,MusicAutoSearchBean musicAutoSearchBean) {
        Fragment_Music_Pager fmp = new Fragment_Music_Pager();
        // A null audioType leaves type_id at 0 and audio_name null.
        if (audioType!=null){
            fmp.type_id = audioType.type_id;
            fmp.audio_name = audioType.type_name;
        }
        fmp.musicAutoSearchBean = musicAutoSearchBean;
        return fmp;
    }

    @Override
    public void queryData(String key) {
        if (checkNeedAutoSearch()){
            searchData(musicAutoSearchBean.key_word);
        }else {
            queryNetData(type_id,"");
        }
    }

    @Override
    public String getPageName() {
        return audio_name;
    }


}
