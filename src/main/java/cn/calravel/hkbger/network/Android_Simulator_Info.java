/*
 * Serializable holder of two int fields with no logic.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class Android_Simulator_Info implements Serializable {
    public int need_check;
    public int min_user_level;
}
