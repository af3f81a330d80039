/*
 * Shows album files in a grid. Every cell is a new BgerAlbumGridView, and the file's image is
 * loaded into its main image view through GlideHelper. Each cell is told its item and position,
 * and whether the grid is picking a head image.
 */
package cn.calravel.hkbger.adapter;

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

public class BgerAlbumPhotoAdapter extends ArrayAdapter<BgerAlbumGridViewItem>
{
    public Context context;
    public List<BgerAlbumGridViewItem> itemList;
    public int select_type;
    public boolean isChooseHead;

    public BgerAlbumPhotoAdapter(Context context, int resource, List<BgerAlbumGridViewItem> itemList, int select_type,boolean isChooseHead) {
        super(context, resource, itemList);
        this.itemList = itemList;
        this.select_type = select_type;
        // Cells are built with the application context. Image loading uses getContext(), which
        // returns the context passed to super.
        this.context = context.getApplicationContext();
        this.isChooseHead = isChooseHead;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        String place_path = getItem(position).getFile().getAbsolutePath();
        // convertView is never reused, so each call builds a new cell.
        BgerAlbumGridView layout = new BgerAlbumGridView(context,isChooseHead);
        layout.setItem(itemList.get(position),position);

        ImageView gallery_temple_main = (ImageView)layout.findViewById(R.id.album_main_image4);
        GlideHelper.loadAlbum(getContext(),place_path,gallery_temple_main);

        return layout;
    }

    /**
     * Stores the new mode and asks the grid to redraw every cell.
     */
    public void setSelect_type(int select_type) {
        this.select_type = select_type;
        notifyDataSetChanged();
    }
}
