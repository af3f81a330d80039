/*
 * A node's id plus the completion, error and progress callbacks that workers report to.
 */
package cn.calravel.hkbger.maketake.downloadFlow;

public interface Node {
    int getId();

    void onCompleted();

    void onNodeError(Exception e);

    void onNodeLoading(float percent);
}
