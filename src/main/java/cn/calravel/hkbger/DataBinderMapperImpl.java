/*
 * Lets the data-binding framework create binding objects for twelve layouts. A static table maps
 * each R.layout id to a local constant from 1 to 12. getDataBinder switches on that constant and
 * builds the binding class only when the root view's tag equals "layout/<name>_0". getLayoutId
 * maps in the opposite direction, from tag string to resource id. InnerBrLookup names BR id 0 as
 * "_all", and collectDependencies returns the base-adapters mapper so layouts outside this table
 * can still be resolved through it.
 */
package cn.calravel.hkbger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.calravel.hkbger.databinding.ActivityChangeLanguageBindingImpl;
import cn.calravel.hkbger.databinding.ActivityMyInfoBindingImpl;
import cn.calravel.hkbger.databinding.ActivityWelcomeBindingImpl;
import cn.calravel.hkbger.databinding.ReleaseBottomLayoutBindingImpl;
import cn.calravel.hkbger.databinding.SplashPriceLayoutBindingImpl;
import cn.calravel.hkbger.databinding.TempleBottomLayoutBindingImpl;
import cn.calravel.hkbger.databinding.TextWithImgBindingImpl;
import cn.calravel.hkbger.databinding.UserSocialLayoutBindingImpl;
import cn.calravel.hkbger.databinding.VipButtonBindingImpl;
import cn.calravel.hkbger.databinding.VipDescViewBindingImpl;
import cn.calravel.hkbger.databinding.VipPriceHorizontalItemBindingImpl;
import cn.calravel.hkbger.databinding.WelcomDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_ACTIVITYCHANGELANGUAGE = 1;

  public static final int LAYOUT_ACTIVITYMYINFO = 2;

  public static final int LAYOUT_ACTIVITYWELCOME = 3;

  public static final int LAYOUT_RELEASEBOTTOMLAYOUT = 4;

  public static final int LAYOUT_SPLASHPRICELAYOUT = 5;

  public static final int LAYOUT_TEMPLEBOTTOMLAYOUT = 6;

  public static final int LAYOUT_TEXTWITHIMG = 7;

  public static final int LAYOUT_USERSOCIALLAYOUT = 8;

  public static final int LAYOUT_VIPBUTTON = 9;

  public static final int LAYOUT_VIPDESCVIEW = 10;

  public static final int LAYOUT_VIPPRICEHORIZONTALITEM = 11;

  public static final int LAYOUT_WELCOMDIALOG = 12;

  /**
   * SparseIntArray.get returns 0 for a key that was never put. Because the local constants start
   * at 1, 0 means the layout does not belong to this mapper.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_language, LAYOUT_ACTIVITYCHANGELANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_info, LAYOUT_ACTIVITYMYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.release_bottom_layout, LAYOUT_RELEASEBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_price_layout, LAYOUT_SPLASHPRICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.temple_bottom_layout, LAYOUT_TEMPLEBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_with_img, LAYOUT_TEXTWITHIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_social_layout, LAYOUT_USERSOCIALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_button, LAYOUT_VIPBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_desc_view, LAYOUT_VIPDESCVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_price_horizontal_item, LAYOUT_VIPPRICEHORIZONTALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcom_dialog, LAYOUT_WELCOMDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout id yields 0, skips the switch and reaches return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGELANGUAGE: {
          // Only the exact "_0" tag is accepted. Any other tag on a known layout throws
          // IllegalArgumentException, and the message includes the tag received.
          if ("layout/activity_change_language_0".equals(tag)) {
            return new ActivityChangeLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYINFO: {
          if ("layout/activity_my_info_0".equals(tag)) {
            return new ActivityMyInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_RELEASEBOTTOMLAYOUT: {
          if ("layout/release_bottom_layout_0".equals(tag)) {
            return new ReleaseBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for release_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHPRICELAYOUT: {
          if ("layout/splash_price_layout_0".equals(tag)) {
            return new SplashPriceLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_price_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLEBOTTOMLAYOUT: {
          if ("layout/temple_bottom_layout_0".equals(tag)) {
            return new TempleBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for temple_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTWITHIMG: {
          if ("layout/text_with_img_0".equals(tag)) {
            return new TextWithImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_with_img is invalid. Received: " + tag);
        }
        case  LAYOUT_USERSOCIALLAYOUT: {
          if ("layout/user_social_layout_0".equals(tag)) {
            return new UserSocialLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_social_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPBUTTON: {
          if ("layout/vip_button_0".equals(tag)) {
            return new VipButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_button is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPDESCVIEW: {
          if ("layout/vip_desc_view_0".equals(tag)) {
            return new VipDescViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_desc_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPPRICEHORIZONTALITEM: {
          if ("layout/vip_price_horizontal_item_0".equals(tag)) {
            return new VipPriceHorizontalItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_price_horizontal_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMDIALOG: {
          if ("layout/welcom_dialog_0".equals(tag)) {
            return new WelcomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcom_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both map to 0. The null check on tmpVal avoids unboxing a
    // missing entry.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout the first view's tag is still required, but the switch has no cases, so a
    // tagged view array also ends in return null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0.
    return InnerBrLookup.sKeys.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Only one dependency mapper is added, matching the list's initial capacity of 1.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keyed by the same "layout/<name>_0" strings that getDataBinder accepts, so getLayoutId
     * returns the id of the layout that tag belongs to.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_change_language_0", R.layout.activity_change_language);
      sKeys.put("layout/activity_my_info_0", R.layout.activity_my_info);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/release_bottom_layout_0", R.layout.release_bottom_layout);
      sKeys.put("layout/splash_price_layout_0", R.layout.splash_price_layout);
      sKeys.put("layout/temple_bottom_layout_0", R.layout.temple_bottom_layout);
      sKeys.put("layout/text_with_img_0", R.layout.text_with_img);
      sKeys.put("layout/user_social_layout_0", R.layout.user_social_layout);
      sKeys.put("layout/vip_button_0", R.layout.vip_button);
      sKeys.put("layout/vip_desc_view_0", R.layout.vip_desc_view);
      sKeys.put("layout/vip_price_horizontal_item_0", R.layout.vip_price_horizontal_item);
      sKeys.put("layout/welcom_dialog_0", R.layout.welcom_dialog);
    }
  }
}
