// Replacement for BaseRecyclerViewAdapterHelper 2.x OnItemSwipeListener (com.chad.library.adapter.base.listener).
package com.chad.library.adapter.base.listener;

// The app only names this type (DraggableListenerImp); no swipe callback is ever called.
public interface OnItemSwipeListener {
}
