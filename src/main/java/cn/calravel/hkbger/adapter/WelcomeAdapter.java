/*
 * Renders the welcome screen as a list with two item types: type 1 is a logo header sized from the
 * screen width, and type 2 is a purchase page built from the entity's PurchaseItem. For type 2,
 * permission lines and price options are added as child views and the first price is preselected.
 * Each price tap pushes its data, together with uid and token, into PayUtils and updates the
 * purchase button and prompt. Button, service and privacy clicks are forwarded to the WelComLister
 * when one is given.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.WelcomEntity;
import cn.calravel.hkbger.network.BasePayListData;
import cn.calravel.hkbger.network.PurchaseItem;
import cn.calravel.hkbger.utils.ListHelper;
import cn.calravel.hkbger.utils.PayUtils;
import cn.calravel.hkbger.view.PurchaseButton;
import cn.calravel.hkbger.view.SplashPriceView;
import cn.calravel.hkbger.view.VipDescView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.List;

/**
 * @desc 引导页面适配器
 */
public class WelcomeAdapter extends BaseMultiItemQuickAdapter<WelcomEntity, BaseViewHolder> {


    public Context mContext;
    /**
     * Receives purchase and navigation actions; every forwarding call checks it for null first.
     */
    public WelComLister mWelComLister;
    /**
     * uid and token are passed to PayUtils with the chosen price on every selection, including the
     * initial one.
     */
    public int uid;
    public String token;

    public WelcomeAdapter(Context context, List<WelcomEntity> data, int uid, String token,WelComLister mWelComLister) {
        super(data);
        this.mContext = context;
        // Maps entity item types to layouts; the cases in convert must use the same numbers.
        addItemType(1, R.layout.welcom_logo_layout);
        addItemType(2, R.layout.welcom_dynamic_layout);
        this.uid = uid;
        this.token = token;
        this.mWelComLister = mWelComLister;
    }

    @Override
    public void convert(BaseViewHolder helper, WelcomEntity item) {
        // The base adapter derives this view type from each entity's item type.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 1:
                RelativeLayout mRelavLogo = helper.getView(R.id.top_layout);
                RelativeLayout.LayoutParams ptParms = (RelativeLayout.LayoutParams) mRelavLogo.getLayoutParams();
                // Sets the logo area to 54% of ScreenUtils.getScreenWidth(). For example, a value of 2000 gives a
                // height of 1080.
                ptParms.height = (int) ((ScreenUtils.getScreenWidth() * 0.54));
                mRelavLogo.setLayoutParams(ptParms);
                break;
            case 2:
                LinearLayout permissionLayout = helper.getView(R.id.permission_layout);
                PurchaseItem item1 = item.getPurchaseItem();
                // With no PurchaseItem or no permission lines, the rest of the page stays unbound:
                // no buttons, prices or click handlers are set.
                if (item1 == null || ListHelper.listIsEmpty(item1.permission_list)) {
                    return;
                }
                List<String> vipPermissionList = item1.permission_list;

                // One VipDescView per permission line is appended to permissionLayout.
                for (int i = 0; i < vipPermissionList.size(); i++) {
                    VipDescView vipLayout = new VipDescView(mContext);
                    vipLayout.initData(vipPermissionList.get(i),true);
                    permissionLayout.addView(vipLayout);
                    // With two or more lines, once the last line is added, the whole layout is
                    // shifted horizontally by the offset that startCal computes from the full
                    // list. A single line gets no shift.
                    if (vipPermissionList.size()>=2){
                        if (i==vipPermissionList.size()-1){
                            permissionLayout.setTranslationX(vipLayout.startCal(vipPermissionList));
                        }
                    }
                }
                PurchaseButton purchaseButton = helper.getView(R.id.purchase_button);
                TextView tv_desc = helper.getView(R.id.btn_desc);
                purchaseButton.setBG(R.drawable.welcome_btn);
                purchaseButton.setListener(new PurchaseButton.PurchaseButtonListener() {
                    @Override
                    public void purchaseBtnClick() {
                        if (mWelComLister != null) {
                            mWelComLister.purchase();
                        }
                    }

                });
                //客服中心
                TextView tv_server = helper.getView(R.id.tv_service);
                tv_server.setOnClickListener(v -> {
                    if (mWelComLister != null) {
                        mWelComLister.jumpToH5Server();
                    }
                });
                //隐私政策
                TextView tv_privacy = helper.getView(R.id.tv_privacy);
                tv_privacy.setOnClickListener(v -> {
                    if (mWelComLister != null) {
                        mWelComLister.jumpToH5Policy();
                    }
                });
                LinearLayout price_layout = helper.getView(R.id.price_layout);
                // pay_list is read without a null check, so a PurchaseItem that has permission
                // lines must also carry a price list.
                List<BasePayListData> pay_list = item1.pay_list;
                for (int i = 0; i < pay_list.size(); i++) {
                    SplashPriceView priceView = new SplashPriceView(mContext);
                    priceView.setData(pay_list.get(i));
                    price_layout.addView(priceView);

                    // The first option is selected during binding and its data is pushed at once,
                    // so PayUtils, the button and the prompt all hold the first option before any
                    // tap.
                    if (i == 0) {
                        priceView.setSelectUI();
                        BasePayListData data = pay_list.get(0);
                        PayUtils.getInstance().setData(uid, token, data);
                        purchaseButton.setData(data.btn_text, data.btn_small_text, data.prompt, true);
                        tv_desc.setText(data.prompt);
                    }
                    // A tap on any option repeats the same three updates with the data that option
                    // passes back.
                    priceView.setSplashPriceListener(new SplashPriceView.SplashPriceListener() {
                        @Override
                        public void splashPriceClick(BasePayListData data) {
                            PayUtils.getInstance().setData(uid, token, data);
                            purchaseButton.setData(data.btn_text, data.btn_small_text, data.prompt, true);
                            tv_desc.setText(data.prompt);
                        }
                    });
                }


                break;
            default:
                break;
        }

    }

    public interface WelComLister {
        void purchase();
        void jumpToH5Server();
        void jumpToH5Policy();
        void back();
    }

}
