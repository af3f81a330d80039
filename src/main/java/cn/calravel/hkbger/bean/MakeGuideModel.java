/*
 * Holds one Android View reference, given at construction.
 */
package cn.calravel.hkbger.bean;

import android.view.View;

public class MakeGuideModel {

    public MakeGuideModel(View view) {
        this.view = view;
    }

    public View view;
}
