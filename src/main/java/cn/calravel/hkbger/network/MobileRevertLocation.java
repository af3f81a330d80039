package cn.calravel.hkbger.network;

import java.util.Map;

import o.b;
import o.r.d_2;
import o.r.e_2;
import o.r.n_2;

/**
 * The params map is sent as the caller built it.
 */
public interface MobileRevertLocation {
    @e_2
    @n_2("mobile/")
    b<String> getMobile(@d_2 Map<String, String> params);
}
