/*
 * Feeds album buckets into a list view, one row per bucket, showing the bucket name and a
 * thumbnail of its first image. Each row is inflated once and then reused, with its two child
 * views cached in a Holder kept as the row's tag. The bucket whose name matches the name given at
 * construction is drawn in bold. The list starts empty and is replaced as a whole through
 * setArrayList.
 */
package cn.calravel.hkbger.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calravel.hkbger.R;
import cn.calravel.hkbger.bean.PhotoUpImageBucket;
import cn.calravel.hkbger.bean.PhotoUpImageItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter  extends BaseAdapter
{
    public String TAG = AlbumsAdapter.class.getSimpleName();
    public LayoutInflater layoutInflater;
    public List<PhotoUpImageBucket> arrayList;
    /**
     * Each bucket name is compared against this with equals, so it must be non-null. If no bucket
     * matches, every row stays in normal weight.
     */
    public String selectedName;

    public AlbumsAdapter(Context context,String selectedName)
    {
        layoutInflater = LayoutInflater.from(context);
        this.selectedName = selectedName;
        // Starts empty, so getCount returns 0 until a list is set.
        arrayList = new ArrayList<>();
    }

    public List<PhotoUpImageBucket> getArrayList() {
        return arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null)
        {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.dialog_show_path_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image_path_thumb);
            holder.name = (TextView) convertView.findViewById(R.id.image_path_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String bucketName = arrayList.get(position).getBucketName();
        holder.name.setText(bucketName);
        // Both branches set the typeface because a reused row may still be bold from an earlier
        // bucket.
        if(selectedName.equals(bucketName))
            holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        else
            holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Every bucket must hold at least one image, since the thumbnail always comes from the
        // first entry's path.
        Glide.with(parent.getContext())
         .load(((PhotoUpImageItem) arrayList.get(position).getImageList().get(0)).getImagePath())
         .into(holder.image);

        return convertView;
    }

    /**
     * Only the reference is replaced; the view shows the new list once notifyDataSetChanged is
     * called.
     */
    public void setArrayList(List<PhotoUpImageBucket> arrayList) {
        this.arrayList = arrayList;
    }

    public class Holder {
        public ImageView image;
        public TextView  name;
    }

}
