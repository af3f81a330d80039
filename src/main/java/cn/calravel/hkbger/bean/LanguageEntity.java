/*
 * Serializable pair of name and type strings, both set by the only constructor.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class LanguageEntity implements Serializable {
    public String name;
    public String type;


    public LanguageEntity(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
