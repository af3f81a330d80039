/*
 * Supplies recharge goods to a list view, one BcoinRechargeView per entry, each filled from its
 * BasePayListData through setGoods.
 */
package cn.calravel.hkbger.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calravel.hkbger.network.BasePayListData;
import cn.calravel.hkbger.view.BcoinRechargeView;

import java.util.List;

public class BcoinRechargeAdapter extends BaseAdapter {

    /**
     * Null until setGoods is called, and getCount reads it, so the list must be set before the
     * view asks for a count.
     */
    public List<BasePayListData> goods;

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BcoinRechargeView bcoinRechargeView;

        if(convertView == null) {
            bcoinRechargeView = new BcoinRechargeView(parent.getContext(),null);
            // The view is its own tag, so a reused row's tag casts straight back to the same
            // recharge view.
            bcoinRechargeView.setTag(bcoinRechargeView);
        }else{
            bcoinRechargeView = (BcoinRechargeView) convertView.getTag();
        }

        BasePayListData good= goods.get(position);
        bcoinRechargeView.setGoods(good);
        return bcoinRechargeView;
    }

    public void setGoods(List<BasePayListData> goods) {
        this.goods = goods;
    }
}
