/*
 * Serializable type with no fields; toString is overridden to return a constant.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class BatchDelete implements Serializable {
    @Override
    public String toString() {
        return "";
    }
}
