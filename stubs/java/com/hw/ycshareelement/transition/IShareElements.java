// Stand-in for YcShareElement's IShareElements (com.hw.ycshareelement.transition), not served.
package com.hw.ycshareelement.transition;

/** Gives the views an activity shares with the next (or the previous) one. */
public interface IShareElements {
    ShareElementInfo[] getShareElements();
}
