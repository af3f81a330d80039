/*
 * Serializable type with no fields; its toString always returns an empty string.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class ModifyDraft implements Serializable {
    @Override
    public String toString() {
        return "";
    }
}
