/*
 * Holds one search word; it has no annotation, so Gson binds it to the key word.
 */
package cn.calravel.hkbger.network;

public class HotSearchData {
    public String word;
}
