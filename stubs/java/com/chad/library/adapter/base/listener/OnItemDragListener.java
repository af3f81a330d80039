// Replacement for BaseRecyclerViewAdapterHelper 2.x OnItemDragListener (com.chad.library.adapter.base.listener).
package com.chad.library.adapter.base.listener;

// The app only names this type (DraggableListenerImp); no drag callback is ever called.
public interface OnItemDragListener {
}
