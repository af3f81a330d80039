/*
 * Serializable holder for a single integer ad_id value.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class WatchStartResult implements Serializable {

    public int  ad_id;


}
