/*
 * Reply type with no fields; toString always returns the text {}.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class SubmitFeedback implements Serializable {
    @Override
    public String toString() {
        return "{}";
    }
}
