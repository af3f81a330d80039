/*
 * Feeds an album grid. For each position it builds a BgerAlbumGridView carrying the item and the
 * choose-head flag, then has GlideHelper load that item's file path into the view's main image.
 */
package cn.calravel.hkbger.bean.make.ui_data.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.BgerAlbumGridViewItem;
import cn.calravel.hkbger.utils.GlideHelper;
import cn.calravel.hkbger.view.make_templet.BgerAlbumGridView;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.O)
public class BgerHkAlbumAdapter extends ArrayAdapter<BgerAlbumGridViewItem> {
    public List<BgerAlbumGridViewItem> itemList;
    public Context context;
    public  boolean isChooseHead;

    public BgerHkAlbumAdapter(Context context, int resource, List<BgerAlbumGridViewItem> items, int SELESED_ITEM, boolean isChooseHead) {
        super(context, resource, items);
        this.itemList = items;
        this.context = context;
        this.isChooseHead=isChooseHead;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // getItem reads the list handed to super, which is the same list kept in itemList, so the
        // path and the item set below refer to the same entry.
        String path =getItem(position).getFile().getAbsolutePath();

        // A new view is built on every call and convertView is never reused, so each call pays for
        // a fresh view.
        BgerAlbumGridView view = new BgerAlbumGridView(context,isChooseHead);
        view.setItem(itemList.get(position), position);
        // The image view is found inside the view just created, so Glide targets this row's image.
        ImageView imageView =view.findViewById(R.id.album_main_image4);
       GlideHelper.loadAlbum(getContext(),path,imageView);


        return view;
    }
}
