// Replacement for Fragmentation's ExceptionHandler (me.yokeyword.fragmentation.helper), not served by any registry.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    // a fragment transaction was committed after the state was saved (it still runs, allowing state loss)
    void onException(Exception e);
}
