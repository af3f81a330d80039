/*
 * Two public fields, an int type_id and a key_word string, with no logic.
 */
package cn.calravel.hkbger.bean;

/**
 * 音乐自动搜索
 */
public class MusicAutoSearchBean {

    public int type_id;
    public String key_word;
}
