// Stand-in for Mobile Ads' OnUserEarnedRewardListener (com.google.android.gms.ads), shortened name used by the app.
package g.i.b.b.a;

public interface o_2 {
    void onUserEarnedReward(g.i.b.b.a.e0.b rewardItem);
}
