/*
 * Checks the order in which DownloadFlow runs its nodes and the events it sends to its listener.
 * Each test builds a flow from DownloadNodes, each with an id and a DownloadWorker, attaches a
 * listener that appends every event to log, calls start and compares the whole log. Because the
 * assertion follows start() directly, the tests expect all the work and events to happen within
 * that call.
 */
package cn.calravel.hkbger.maketake.downloadFlow;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Logs "success", "loading <id>" and "error <id> <message>"; the percent is ignored.
     */
    private DownloadFlow.FlowStateListener listener() {
        return new DownloadFlow.FlowStateListener() {
            @Override
            public void onSuccess() {
                log.add("success");
            }

            @Override
            public void onLoading(Node n, float percent) {
                log.add("loading " + n.getId());
            }

            @Override
            public void onError(Node n, Exception e) {
                log.add("error " + n.getId() + " " + e.getMessage());
            }
        };
    }

    /**
     * The worker logs its name, reports progress 1f and completes; the loading event therefore
     * lands after the name and before the next node runs.
     */
    private static DownloadWorker completes(List<String> log, String name) {
        return node -> {
            log.add(name);
            node.onNodeLoading(1f);
            node.onCompleted();
        };
    }

    @Test
    public void nodesRunOneAfterAnotherInIdOrderThenSucceedOnce() {
        // Nodes are added as 2, 1, 3 but must run as 1 then 2. Node 3 has a null worker, yet the
        // expected log shows nothing for it and still ends with a single success.
        DownloadFlow flow = new DownloadFlow.Builder()
                .withNode(DownloadNode.build(2, completes(log, "video")))
                .withNode(DownloadNode.build(1, completes(log, "music")))
                .withNode(DownloadNode.build(3, null))
                .create();
        flow.setFlowStateListener(listener());
        flow.start();
        assertEquals(List.of("music", "loading 1", "video", "loading 2", "success"), log);
    }

    @Test
    public void anErrorEndsTheFlowWithoutSuccess() {
        DownloadFlow flow = new DownloadFlow.Builder()
                .withNode(DownloadNode.build(1, node -> node.onNodeError(new Exception("no network"))))
                .withNode(DownloadNode.build(2, completes(log, "video")))
                .create();
        flow.setFlowStateListener(listener());
        flow.start();
        // Node 1 fails, so node 2's worker never logs "video" and no success follows.
        assertEquals(List.of("error 1 no network"), log);
    }
}
