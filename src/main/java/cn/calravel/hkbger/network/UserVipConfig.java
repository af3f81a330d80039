/*
 * Groups four per-user configuration sections, AdConfig, PublicConfig, RewardConfig and
 * ProjectConfig, which Gson maps by field name. toString nests each section's own toString and
 * prints null for any section the JSON left out.
 */
package cn.calravel.hkbger.network;

import java.io.Serializable;

public class UserVipConfig implements Serializable {
    public AdConfig ad_config;
    public PublicConfig public_config;
    public RewardConfig reward_config;
    public ProjectConfig project_config;

    @Override
    public String toString() {
        return "UserVipConfig{" +
                "ad_config=" + ad_config +
                ", public_config=" + public_config +
                ", reward_config=" + reward_config +
                ", project_config=" + project_config +
                '}';
    }
}
