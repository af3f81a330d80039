/*
 * Shows a permission-rationale dialog through the PermissionX library with a single confirm button
 * and a caller-supplied message. The constructors store the text, permission list and an optional
 * gravity flag. onCreate then inflates the layout and binds the views. The library reads the
 * permission list and the button views through the overridden getters.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;

import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.List;

public class PermissionGuideDialog extends RationaleDialog {
    public String title;
    public List<String> permissions;
    public TextView tv_ok, tv_content;
    public int gravity;

    public PermissionGuideDialog(@NonNull Context context,String title,List<String> permissions) {
        super(context);
        this.permissions=permissions;
        this.title=title;
    }

    public PermissionGuideDialog(@NonNull Context context, String title, List<String> permissions,int gravity) {
        super(context);
        this.permissions=permissions;
        this.title=title;
        this.gravity=gravity;
    }

    @Nullable
    @Override
    public View getNegativeButton() {
        // Returning null leaves the dialog with no cancel button, so the confirm view is the only
        // way to continue.
        return null;
    }

    @NonNull
    @Override
    public List<String> getPermissionsToRequest() {
        return permissions;
    }

    @NonNull
    @Override
    public View getPositiveButton() {
        // tv_ok is assigned only in onCreate, so this holds the confirm view only after the dialog
        // has been created.
        return tv_ok;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_guide_layout);
        tv_ok=findViewById(R.id.tv_ok);
        tv_content=findViewById(R.id.tv_content);
        tv_content.setText(title);
        // gravity works as a flag: any non-zero value gives left-aligned, vertically centred text,
        // whatever the value. The three-argument constructor leaves it at 0, so the layout's own
        // gravity is kept.
        if(gravity!=0){
            tv_content.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
    }
}
