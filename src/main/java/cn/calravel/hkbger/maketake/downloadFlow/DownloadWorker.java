/*
 * A single unit of download work that reports back through the node it is given.
 */
package cn.calravel.hkbger.maketake.downloadFlow;

public interface DownloadWorker {


    void doWork(Node nodeImp);
}
