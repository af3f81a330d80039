/*
 * Has no fields, and toString returns the text "null", not a null reference.
 */
package cn.calravel.hkbger.bean;

import java.io.Serializable;

public class Register implements Serializable {

    @Override
    public String toString() {
        return "null";
    }
}
