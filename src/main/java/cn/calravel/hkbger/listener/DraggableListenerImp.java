/*
 * Contract for an adapter that accepts item drag and swipe listeners from the adapter library.
 * Either listener may be passed as null.
 */
package cn.calravel.hkbger.listener;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

public interface DraggableListenerImp {

    void setOnItemDragListener(@Nullable OnItemDragListener listener);

    void setOnItemSwipeListener(@Nullable OnItemSwipeListener listener);
}
