/*
 * A Serializable class with no fields whose toString returns the text "null", not a null
 * reference.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class BindingThird implements Serializable {
    @Override
    public String toString() {
        return "null";
    }
}
