/*
 * Reward rules read by field name. Template trials, logo removal and saving at 1080 each have a
 * can_reward_4 flag and a reward count, and there is also a trial discount percent.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

/**
 * @Description: 积分规则 VIP 用户配置
 */
public class RewardConfig implements Serializable {
    public int can_reward_4_try_template;
    public int reward_try_template_count;
    public int can_reward_4_remove_logo;
    public int reward_remove_logo_count;
    public int try_template_discount_percent;
    public int can_reward_4_save_1080;
    public int reward_save_1080_count;

    /**
     * Lists all seven fields in declaration order, with no quoting, since every field is an int.
     */
    @Override
    public String toString() {
        return "{" +
                "can_reward_4_try_template=" + can_reward_4_try_template +
                ", reward_try_template_count=" + reward_try_template_count +
                ", can_reward_4_remove_logo=" + can_reward_4_remove_logo +
                ", reward_remove_logo_count=" + reward_remove_logo_count +
                ", try_template_discount_percent=" + try_template_discount_percent +
                ", can_reward_4_save_1080=" + can_reward_4_save_1080 +
                ", reward_save_1080_count=" + reward_save_1080_count +
                '}';
    }
}
