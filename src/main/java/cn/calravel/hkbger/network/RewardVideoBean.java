/*
 * Three remaining-count ints, matched by field name, with no methods.
 */
package cn.calravel.hkbger.network;

public class RewardVideoBean {
    public int left_reward_try_template_count;
    public int left_reward_remove_logo_count;
    public int left_reward_save_1080_count;
}
