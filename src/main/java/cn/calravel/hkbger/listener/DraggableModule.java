/*
 * Empty marker interface with no members; it is used only as a type tag.
 */
package cn.calravel.hkbger.listener;

public interface DraggableModule {
}
