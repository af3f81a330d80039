// Stand-in for EpMedia's OnEditorListener (VideoHandle), shortened name used by the app.
package e;

public interface e_2 {
    void onSuccess();

    void onFailure();

    /** @param progress 0..1 */
    void onProgress(float progress);
}
