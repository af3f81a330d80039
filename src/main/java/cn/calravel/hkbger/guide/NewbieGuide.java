/*
 * Builder entry point for the newbie guide. with() starts a Builder, whose setters collect the
 * activity, label, alwaysShow flag, listener and pages. show() hands the Builder to a new
 * Controller, starts it and returns it.
 */
package cn.calravel.hkbger.guide;

import android.app.Activity;

import cn.calravel.hkbger.guide.core.Controller;
import cn.calravel.hkbger.guide.listener.OnGuideChangedListener;
import cn.calravel.hkbger.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导入口：NewbieGuide.with(activity) 配置引导页后 show()
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        public Activity activity;
        /**
         * Controller uses label as the SharedPreferences key that counts how many times this guide
         * has been displayed.
         */
        public String label;
        public boolean alwaysShow;
        public OnGuideChangedListener onGuideChangedListener;
        public List<GuidePage> guidePages = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 引导的标识，用于记录是否已显示过
         */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            onGuideChangedListener = listener;
            return this;
        }

        /**
         * Pages are shown in the order they are added.
         */
        public Builder addGuidePage(GuidePage page) {
            guidePages.add(page);
            return this;
        }

        /**
         * Any display is posted by the Controller, so nothing appears before this call returns;
         * the returned Controller can advance the guide or remove it.
         */
        public Controller show() {
            Controller controller = new Controller(this);
            controller.show();
            return controller;
        }
    }
}
