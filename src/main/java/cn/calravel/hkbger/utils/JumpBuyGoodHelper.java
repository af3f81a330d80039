/*
 * Routes a click on a goods item to a target chosen by webRoute and reports each jump to a
 * statistics endpoint. busClick shows the view and binds the click only when the address has
 * non-blank text. jump then opens the in-app H5 page (1), an external viewer for the URI (2), or
 * the mini-program helpers (3 and 4). For any webRoute value, including unknown ones, it enqueues
 * thirdGoodsStatistics with id, type and userId.
 */
package cn.calravel.hkbger.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.calravel.hkbger.network.BgerServiceHelper;
import cn.calravel.hkbger.network.Result;
import cn.calravel.hkbger.network.requestBean.ThirdGoodsStatisticsBean;
import cn.calravel.hkbger.ui.h5_activity.H5Activity;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单个商品的点击事件处理
 */
public class JumpBuyGoodHelper {

    public static void busClick(final String templetAdAddress, View clickView,final int webRoute, final String h5Title, final Activity from, final int id, final int userId, final int type) {
        // When com.blankj.utilcode.util.StringUtils.isTrimEmpty returns true for the address, the view's visibility and click listener are
        // left unchanged.
        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(templetAdAddress)) {
            clickView.setVisibility(View.VISIBLE);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arguments are captured when the listener is bound, and a later busClick
                    // on the same view replaces this listener.
                    jump(webRoute,h5Title,templetAdAddress,from,id,userId,type);
                }
            });
        }
    }

    public static void jump(final int webRoute, String h5Title, String templetAdAddress, Activity from, int id, int userId, int type) {
        if (webRoute == 1){
            // Starts from the bundle derived from the source activity's intent, then adds url, a
            // title that falls back to a fixed label when blank, and the source class name.
            Bundle bundle = ActivityJumpHelper.getBaseBundle(from.getIntent());
            bundle.putString("url", templetAdAddress);
            bundle.putString("title", com.blankj.utilcode.util.StringUtils.isTrimEmpty(h5Title)? "购买同款好货" : h5Title);
            bundle.putString("h5_from", from.getClass().getSimpleName());
            // from is cast to AppCompatActivity, so route 1 throws ClassCastException for any
            // other Activity type.
            ActivityJumpHelper.jumper(from.getApplication(), (AppCompatActivity) from, H5Activity.class, bundle);
        }else if (webRoute == 2){
            Uri uri = Uri.parse(templetAdAddress);
            // Nothing opens if no app handles the URI.
            try {
                from.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                BgerLogHelper.zhang("class JumpBusGoodHelper, method jump, no activity for uri");
            }
        }else if (webRoute == 3){
            jumpWxMiniProgram(from);
        }else if (webRoute == 4){
            jumpWxMiniProgram(from,webRoute);
        }
        // Sent after whichever route ran, including an unmatched webRoute; the response is ignored
        // and a failure is only logged.
        retrofit2.Call<Result<Object>> call = BgerServiceHelper.getBgerService().thirdGoodsStatistics(new ThirdGoodsStatisticsBean(id, type, userId));
        call.enqueue(new Callback<Result<Object>>() {
            @Override
            public void onResponse(Call<Result<Object>> call, Response<Result<Object>> response) {
            }
            @Override
            public void onFailure(Call<Result<Object>> call, Throwable t) {
                BgerLogHelper.zhang("class JumpBusGoodHelper, method onFailure, line 56, 统计失败");
            }
        });
    }

    public static void jumpWxMiniProgram(Context from, int webRoute) {
    }

    public static void jumpWxMiniProgram(Context from) {
    }
}
