/*
 * Callback contract for a reward ad: a direct entry, or an entry carrying its block configuration.
 */
package cn.calravel.hkbger.listener;

import cn.calravel.hkbger.bean.RewardAdConfig;

public interface AdRewardListener {
    void enter_direct();
    void enter_has_block(RewardAdConfig adConfig);
}
