package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calravel.hkbger.databinding.UserSocialLayoutBinding;

import com.blankj.utilcode.util.SPUtils;

/**
 * Shows like and follow counts, each with a red dot when the count changed since the last stored
 * value. The constructor reads the previous counts from SPUtils. setData shows the new counts,
 * compares them with those readings, then stores the new counts as the baseline for later
 * instances.
 */
public class UserSocialView extends LinearLayout {

    public UserSocialLayoutBinding binding;


    public UserSocialView(Context context) {
        this(context, null);
    }

    public UserSocialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSocialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = UserSocialLayoutBinding.inflate(LayoutInflater.from(context), this, true);


        currentPraise = SPUtils.getInstance().getInt("praiseAccount", 0);
        // The follow key has a leading space. Reads and writes use the same spelling, so changing
        // only one of them loses the stored count.
        currentFavorite = SPUtils.getInstance().getInt(" favoriteAccount", 0);

        initEvent();
    }

    public int currentPraise;
    public int currentFavorite;

    public void setData(int praiseAccount, int favoriteAccount) {
        binding.tvLike.setText(String.valueOf(praiseAccount));
        binding.tvFollow.setText(String.valueOf(favoriteAccount));
        // The dot shows only for a changed, nonzero count: stored 4 and new 6 shows the dot, but
        // new 0 does not. Dots are only ever made visible here, never hidden.
        if (currentPraise != praiseAccount && praiseAccount != 0) {
            binding.likeRedDot.setVisibility(VISIBLE);
        }
        if (currentFavorite != favoriteAccount && favoriteAccount != 0) {
            binding.followRedDot.setVisibility(VISIBLE);
        }


        // The new counts are saved, but currentPraise and currentFavorite are not updated, so a
        // second setData on this instance still compares against the constructor's values.
        SPUtils.getInstance().put("praiseAccount", praiseAccount);
        SPUtils.getInstance().put(" favoriteAccount", favoriteAccount);



    }

    private void initEvent() {
    }
}
