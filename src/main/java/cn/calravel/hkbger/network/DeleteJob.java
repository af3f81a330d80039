/*
 * Field-less Serializable type; toString returns the string null rather than a null reference.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class DeleteJob implements Serializable {

    @Override
    public String toString() {
        return "null";
    }
}
