/*
 * Pairs an id with a worker and relays the worker's results to the WorkCallBack given to the
 * latest doWork call.
 */
package cn.calravel.hkbger.maketake.downloadFlow;

public class DownloadNode implements Node {
    public int nodeId;
    public DownloadWorker worker;

    public DownloadNode (int id,DownloadWorker worker){
        nodeId = id;
        this.worker = worker;
    }

    public WorkCallBack callBack;
    public static DownloadNode build (int id,DownloadWorker worker){
        return new DownloadNode(id,worker);
    }

    @Override
    public int getId() {
        return nodeId;
    }

    public DownloadWorker getWorker() {
        return worker;
    }

    public void doWork(WorkCallBack callBack){
        // The callback must be stored before the worker runs. A worker may complete synchronously,
        // for example when the file is already cached, and would otherwise find no callback.
        this.callBack = callBack;
        worker.doWork(this);
    }

    @Override
    public void onCompleted() {
        if (callBack != null){
            callBack.onWorkCompleted();
        }

    }

    @Override
    public void onNodeError(Exception e) {
        if (callBack != null){
            callBack.onWorkError(e);
        }

    }

    @Override
    public void onNodeLoading(float percent) {
        if (callBack != null){
            callBack.onWorkLoading(percent);
        }
    }

    public interface WorkCallBack{
        void onWorkCompleted();

        void onWorkError(Exception e);

        void onWorkLoading(float percent);
    }
}
