/*
 * Runs download nodes one after another in ascending id order, using a SparseArray keyed by node
 * id. start runs the node at the first key, and each node's completion callback advances to the
 * next index. When the array is exhausted, onSuccess is reported. An error is reported with its
 * node and stops the chain, because the next node is started only from onWorkCompleted. Progress
 * is forwarded per node to the optional FlowStateListener.
 */
package cn.calravel.hkbger.maketake.downloadFlow;

import android.util.SparseArray;

/**
 * 按顺序执行下载节点的下载流程
 */
public class DownloadFlow {

    public SparseArray<DownloadNode> flowNodes;

    /**
     * Index of the first node run. Later nodes track their position through the nextIndex captured
     * in each callback, not through this field.
     */
    public int curIndex;

    public FlowStateListener flowStateListener;

    public DownloadFlow(SparseArray<DownloadNode> flowNodes) {
        this.flowNodes = flowNodes;
    }

    public void setFlowStateListener(FlowStateListener flowStateListener) {
        this.flowStateListener = flowStateListener;
    }

    public static class Builder {
        public SparseArray<DownloadNode> f;

        public Builder() {
            f = new SparseArray<>();
        }

        public DownloadFlow create() {
            return new DownloadFlow(f);
        }

        public Builder withNode(DownloadNode node) {
            // Nodes without a worker are dropped here and never run. A node whose id is already
            // present replaces the earlier one.
            if (node.getWorker() != null) {
                f.append(node.getId(),node);
            }

            return this;
        }
    }

    //执行下一个结点，没有下一个结点时回调成功
    private void findAndExecuteNextNodeIfExist(final int index){
        final int nextIndex = index + 1;
        // The walk goes by index, not by id. For example, with node ids 5, 9 and 12, completing
        // index 2 gives nextIndex 3, which equals size 3, so the flow succeeds.
        if (nextIndex >= flowNodes.size()){
            if (flowStateListener != null){
                flowStateListener.onSuccess();
            }
            return;
        }
        final DownloadNode nextNode = flowNodes.valueAt(nextIndex);
        if (nextNode != null) {
            nextNode.doWork(new DownloadNode.WorkCallBack() {
                @Override
                public void onWorkCompleted() {
                    findAndExecuteNextNodeIfExist(nextIndex);
                }

                @Override
                public void onWorkError(Exception e) {

                    if (flowStateListener != null){
                        flowStateListener.onError(nextNode,e);
                    }
                }

                @Override
                public void onWorkLoading(float percent) {

                    if (flowStateListener != null){
                        flowStateListener.onLoading(nextNode,percent);
                    }
                }
            });          //业务逻辑执行
        }else {
            if (flowStateListener != null){
                flowStateListener.onSuccess();
            }
            return;
        }
    }

    private void startWithNode(int nodeId){
        curIndex = flowNodes.indexOfKey(nodeId);
        final DownloadNode startNode = flowNodes.valueAt(curIndex);

        final int startIndex = curIndex;
        startNode.doWork(new DownloadNode.WorkCallBack() {
            @Override
            public void onWorkCompleted() {
                findAndExecuteNextNodeIfExist(startIndex);
            }

            @Override
            public void onWorkError(Exception e) {
                if (flowStateListener != null){
                    flowStateListener.onError(startNode,e);
                }

            }

            @Override
            public void onWorkLoading(float percent) {

                if (flowStateListener != null){
                    flowStateListener.onLoading(startNode,percent);
                }
            }
        });          //业务逻辑执行
    }

    public void start(){
            //第一个结点
        startWithNode(flowNodes.keyAt(0));
    }

    //应该没用到
    private void cancelDownload(String video_path){

    }

    public interface FlowStateListener {
        void onSuccess();

        void onLoading(Node n,float percent);

        void onError(Node n, Exception e);
    }
}
