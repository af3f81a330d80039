/*
 * Feeds a bottom menu list from MenuItem entries. Each row shows an optional icon and the item
 * text. Its background is chosen by position so that a lone row and the top, middle and bottom
 * rows each get their own selector drawable.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.MenuItem;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
    public List<MenuItem> menuItems;
    public LayoutInflater listContainer;
    public Context context;

    public MenuItemAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return this.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list return null instead of throwing.
        if (position < menuItems.size() && position >= 0) {
            return menuItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated without a parent.
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.menu_item, null);
        }
        MenuItem item = (MenuItem) this.menuItems.get(position);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.menu_item);
        txtTitle.setTextColor(context.getResources().getColor(R.color.dialog_title_text_color));
        ImageView image = (ImageView) convertView.findViewById(R.id.menu_image);

        int iconId = item.getMenuIconId();
        // An icon id of -1 hides the image. Both branches set the visibility, because a recycled
        // row may carry the other state.
        if (iconId == -1) {
            image.setVisibility(View.GONE);
        } else {
            image.setImageResource(iconId);
            image.setVisibility(View.VISIBLE);
        }
        txtTitle.setText(item.getText());
        // With 3 items, position 0 gets the top drawable, position 1 the middle one (1 < 2) and
        // position 2 the bottom one. With 2 items, the rows are top and bottom. With 1 item, only
        // the single-row drawable is used.
        if (menuItems.size() == 1) {

            txtTitle.setBackgroundResource(R.drawable.bottom_menu_btn_selector_black);
            convertView.setBackgroundResource(R.drawable.bottom_menu_btn_selector_black);


        } else if (position == 0) {

            txtTitle.setBackgroundResource(R.drawable.bottom_menu_top_btn_selector_black);
            convertView.setBackgroundResource(R.drawable.bottom_menu_top_btn_selector_black);


        } else if (position < menuItems.size() - 1) {
            txtTitle.setBackgroundResource(R.drawable.bottom_menu_mid_btn_selector_black);
            convertView.setBackgroundResource(R.drawable.bottom_menu_mid_btn_selector_black);

        } else {

            txtTitle.setBackgroundResource(R.drawable.bottom_menu_bottom_btn_selector_black);
            convertView.setBackgroundResource(R.drawable.bottom_menu_bottom_btn_selector_black);

        }
        return convertView;
    }

}
