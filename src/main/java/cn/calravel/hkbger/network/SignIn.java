/*
 * Daily sign-in reply that Gson fills: a success flag, the b_coin awarded, a double-reward flag, a
 * date string and a message.
 */
package cn.calravel.hkbger.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignIn implements Serializable {
    @SerializedName("signin_success")
    public int signin_success;
    @SerializedName("b_coin")
    public int b_coin;
    /**
     * Has no SerializedName annotation, starts true, and is the only field that toString leaves
     * out.
     */
    public boolean needShowAD = true;/*签到双倍奖励广告是否显示*/
    @SerializedName("can_reward_4_signin_double")
    public int can_reward_4_signin_double; //1表示能签到双倍奖励广告，0表示不显示
    @SerializedName("date")
    public String date;
    @SerializedName("msg")
    public String msg;


    /**
     * Quotes date and msg, so a null prints as 'null' and an empty value prints as ''.
     */
    @Override
    public String toString() {
        return "{" +
                "signin_success=" + signin_success +
                ", b_coin=" + b_coin +
                ", can_reward_4_signin_double=" + can_reward_4_signin_double +
                ", date='" + date + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
