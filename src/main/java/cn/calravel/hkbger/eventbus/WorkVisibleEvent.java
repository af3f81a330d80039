/*
 * Holder for a visibility flag and an int stored in the capitalised field Target.
 */
package cn.calravel.hkbger.eventbus;

public class WorkVisibleEvent {
    public boolean isVisible;
    public int Target;

    public WorkVisibleEvent(boolean isVisible, int target) {
        this.isVisible = isVisible;
        Target = target;
    }
}
