/*
 * Drives drag reordering of the quick-add strip through ItemTouchHelper. Only filled slots can be
 * picked up, moves go straight to the adapter, and swiping is off. While a drag is active, each
 * frame checks whether the dragged view overlaps the delete area on screen and tells the listener
 * only when that changes. When the drag ends, scale and alpha are restored and the listener learns
 * whether the item was dropped over the area. isInArea carries that state through the callbacks of
 * a single drag.
 */
package cn.calravel.hkbger.view.drag_view.picmgr;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 素材条的拖动排序：长按已填的素材拖动，拖动时放大并变透明；
 * 有删除区域时，报告素材是否拖进了该区域，松手在区域内即为清除
 */
public class PicDragHelperCallback extends ItemTouchHelper.Callback {
    public PicMgrAdapter mAdapter;
    public View mDeleteArea;
    /**
     * Scale and alpha applied to the picked-up view; 1 leaves it unchanged.
     */
    public float mScale = 1f;
    public float mAlpha = 1f;
    public boolean isInArea;
    public DragListener mDragListener;

    public PicDragHelperCallback(PicMgrAdapter adapter, View deleteArea) {
        mAdapter = adapter;
        mDeleteArea = deleteArea;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Empty slots stay where they are.
        if (position < 0 || mAdapter.getList().get(position).item == null) {
            return 0;
        }
        // Sideways drag only, with no swipe directions.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // The adapter moves its entry at once. Returning true tells ItemTouchHelper the move
        // happened, so it keeps tracking the new position.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Each drag starts out of the area.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setScaleX(mScale);
            viewHolder.itemView.setScaleY(mScale);
            viewHolder.itemView.setAlpha(mAlpha);
            isInArea = false;
            if (mDragListener != null) mDragListener.onDragStart();
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // isCurrentlyActive is false while the view settles after release, so the settle animation
        // cannot change the area state.
        if (mDeleteArea == null || !isCurrentlyActive) return;
        Rect area = new Rect();
        Rect item = new Rect();
        mDeleteArea.getGlobalVisibleRect(area);
        viewHolder.itemView.getGlobalVisibleRect(item);
        // Any overlap counts. Comparing in screen coordinates lets the two views sit in different
        // parents.
        boolean in = Rect.intersects(area, item);
        if (in != isInArea) {
            isInArea = in;
            // The second argument is always the inverse of the first.
            if (mDragListener != null) mDragListener.onDragAreaChange(in, !in);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        viewHolder.itemView.setAlpha(1f);
        // Tells the listener whether the drop was in the area, then resets the flag for the next
        // drag.
        if (mDragListener != null) mDragListener.onDragFinish(isInArea);
        isInArea = false;
    }

    public interface DragListener {
        void onDragAreaChange(boolean isInArea, boolean isOutArea);

        void onDragFinish(boolean isClean);

        void onDragStart();
    }
}
