/*
 * Fills a GridLayout with filter tag views built from a list of items. A screen type code picks
 * the view class, and items of the wrong class are skipped. The file also measures a display
 * length for text in which Chinese characters count as two units.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;
import android.widget.GridLayout;

import cn.calravel.hkbger.bean.BgerSearchCountItem;
import cn.calravel.hkbger.bean.BgerSearchDurationItem;
import cn.calravel.hkbger.bean.BgerSearchLevelItem;
import cn.calravel.hkbger.bean.BgerSearchOrderRuleItem;
import cn.calravel.hkbger.bean.BgerSearchSizeItem;
import cn.calravel.hkbger.network.HorizontalType;
import cn.calravel.hkbger.view.BgerCountTypeTextView;
import cn.calravel.hkbger.view.BgerDurationTypeTextView;
import cn.calravel.hkbger.view.BgerMainTypeTextView;
import cn.calravel.hkbger.view.BgerSearchOrderRuleTextView;
import cn.calravel.hkbger.view.BgerSearchTemplateLevelView;
import cn.calravel.hkbger.view.BgerSearchTemplateSizeView;
import cn.calravel.hkbger.view.BgerSearchTypeTextView;

import java.util.List;

/**
 * 给顶部筛选单中添加特定的筛选标签
 */
public class AddTextHelper {

    /**
     * sream_type picks one view class and one item class. Codes 4 and 3 wrap HorizontalType using
     * tag_name. Codes 1, 2, 5, 6 and 7 wrap the search count, duration, level, order-rule and size
     * items using name. Any other code adds nothing.
     */
    public static void  addMainGridTypeItem(Context context, GridLayout gridLayout, List<?> items, int sream_type){
        for (Object object:items){
                // Each break leaves only the switch, so the loop carries on with the next item and
                // tests the type again for it.
                switch (sream_type){
                    case 4://模板首页
                    if(object instanceof HorizontalType) {
                        // items.indexOf returns the first equal element, so equal duplicates all
                        // get the first one's index. For example, [a, b, a] gives 0, 1, 0. The
                        // lookup also searches the list linearly for every item.
                        BgerMainTypeTextView mBgerSearchTypeTextView = new BgerMainTypeTextView(context, ((HorizontalType) object).tag_name, items.indexOf(object), 1);
                        mBgerSearchTypeTextView.setItem((HorizontalType) object);
                        gridLayout.addView(mBgerSearchTypeTextView);
                    }
                    break;
                    case 3://主搜索页面类型
                    if(object instanceof HorizontalType){
                        BgerSearchTypeTextView mBgerSearchTypeTextView=new BgerSearchTypeTextView(context,((HorizontalType) object).tag_name,items.indexOf(object),2);
                        mBgerSearchTypeTextView.setItem((HorizontalType) object);
                        gridLayout.addView(mBgerSearchTypeTextView);
                    }
                    break;
                    case 1://主搜索页面筛选
                    if(object instanceof BgerSearchCountItem){
                        BgerCountTypeTextView mBgerSearchTypeTextView=new BgerCountTypeTextView(context,((BgerSearchCountItem)object).name,items.indexOf(object),3);
                        mBgerSearchTypeTextView.setItem((BgerSearchCountItem)object);
                        gridLayout.addView(mBgerSearchTypeTextView);
                    }
                    break;
                    case 2://主搜索页面筛选
                    if(object instanceof BgerSearchDurationItem){
                        BgerDurationTypeTextView mBgerSearchTypeTextView=new BgerDurationTypeTextView(context,((BgerSearchDurationItem)object).name,items.indexOf(object),3);
                        mBgerSearchTypeTextView.setItem((BgerSearchDurationItem)object);
                        gridLayout.addView(mBgerSearchTypeTextView);
                    }
                    break;
                    case 5://模板页面筛选
                    if(object instanceof BgerSearchLevelItem){
                        BgerSearchTemplateLevelView mBgerSearchTypeTextView=new BgerSearchTemplateLevelView(context,((BgerSearchLevelItem)object).name,items.indexOf(object),3);
                        mBgerSearchTypeTextView.setItem((BgerSearchLevelItem)object);
                        gridLayout.addView(mBgerSearchTypeTextView);
                    }
                    break;
                    case 6://模板页面筛选
                    if(object instanceof BgerSearchOrderRuleItem){
                        BgerSearchOrderRuleTextView mBgerSearchTypeTextView=new BgerSearchOrderRuleTextView(context,((BgerSearchOrderRuleItem)object).name,items.indexOf(object),3);
                        mBgerSearchTypeTextView.setItem((BgerSearchOrderRuleItem)object);
                        gridLayout.addView(mBgerSearchTypeTextView);
                    }
                    break;
                    case 7://模板页面筛选
                    if(object instanceof BgerSearchSizeItem){
                        BgerSearchTemplateSizeView mBgerSearchTypeTextView=new BgerSearchTemplateSizeView(context,((BgerSearchSizeItem)object).name,items.indexOf(object),3);
                        mBgerSearchTypeTextView.setItem((BgerSearchSizeItem)object);
                        gridLayout.addView(mBgerSearchTypeTextView);
                    }
                    break;
                    default:
                        break;

            }
        }
    }




    /**
     * Counts 2 for each char that CharUtil reports as Chinese and 1 for every other char. For
     * example, two Latin letters plus two Chinese characters give 1+1+2+2 = 6. An empty name gives
     * 0, and a null name throws.
     */
    public static int getUserTextLength(String name){
        int count=0;
        char t;
        for(int i=0;i<name.length();i++){
            t=name.charAt(i);

            if(CharUtil.isChineseChar(t)){
                count+=2;
            }else{
                count+=1;
            }
        }
        return count;
    }

}
