/*
 * Serializable type with no fields; its toString returns the literal text null.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class ModifyInfo implements Serializable {
    @Override
    public String toString() {
        return "null";
    }
}
