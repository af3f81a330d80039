package cn.calravel.hkbger.network;

import g.i.e.u.c;

import java.io.Serializable;

public class ModifySetting implements Serializable {
    /**
     * Only isSendEmail has a key annotation; isPush and isPushAD have none.
     */
    @c("isSendEmail")
    public int isSendEmail;
    public int isPush;
    public int isPushAD;

    @Override
    public String toString() {
        return "{isSendEmail=" + isSendEmail +
                ",isPush=" + isPush +
                ",isPushAD=" + isPushAD +
                '}';
    }
}
