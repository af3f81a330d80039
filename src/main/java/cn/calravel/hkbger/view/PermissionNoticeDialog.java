/*
 * Shows a PermissionX rationale dialog with both a confirm and a cancel button around a
 * caller-supplied message. The constructor stores the message and permissions, and onCreate
 * inflates permission_notice_layout and binds the text and both buttons. The library reads the
 * button views through the getters.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calravel.hkbger.R;

import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.List;

public class PermissionNoticeDialog extends RationaleDialog {
    public String message;
    public TextView tv_messageText;
    public TextView negativeBtn;
    public TextView positiveBtn;
    public List<String> permissions;

    public PermissionNoticeDialog(@NonNull Context context,String message,List<String> permissions) {
        super(context);
        this.permissions=permissions;
        this.message=message;
    }

    @Nullable
    @Override
    public View getNegativeButton() {
        // Null until onCreate runs, because the field is bound only there.
        return negativeBtn;
    }

    @NonNull
    @Override
    public List<String> getPermissionsToRequest() {
        return permissions;
    }

    @NonNull
    @Override
    public View getPositiveButton() {
        return positiveBtn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text, confirm and cancel views are found by id in this layout, so those ids must
        // exist in it or the later setText fails.
        setContentView(R.layout.permission_notice_layout);
        tv_messageText=findViewById(R.id.tv_content);
        positiveBtn=findViewById(R.id.tv_ok);
        negativeBtn=findViewById(R.id.tv_cancel);
        tv_messageText.setText(message);
    }
}
