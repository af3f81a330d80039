/*
 * Inflates the VIP privilege row layout into this RelativeLayout and exposes its icon, title and
 * description views. Callers fill these public fields after construction. Both constructors run
 * the same inflation, so code-built and XML-declared instances are identical.
 */
package cn.calravel.hkbger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.Vip_privilege_item;

public class PrivilegeItemView extends RelativeLayout {

	public View view;
	public ImageView privilege_icon;
	public TextView pri_title, privilege_desc;
	public Context context;

	public PrivilegeItemView(Context context, Vip_privilege_item item) {
		super(context);
		this.context=context;
		initView();
	}

	public PrivilegeItemView(Context context, AttributeSet attributeSet) {
		super(context,attributeSet);
		this.context = context;
		initView();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void initView() {
		// Passing this as the root attaches the layout's children to this view and returns this
		// view, so the lookups below search only this row.
		view = View.inflate(getContext(), R.layout.vip_privilege_item, this);
		privilege_icon=view.findViewById(R.id.privilege_icon);
		pri_title=view.findViewById(R.id.pri_title);
		privilege_desc=view.findViewById(R.id.privilege_desc);
	}
}
