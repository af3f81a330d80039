/*
 * Tracks upload state for one project: its id, a progress value and a speed, each with a getter
 * and setter. Only the id is set at construction, so progress and speed stay at zero until their
 * setters run.
 */
package cn.calravel.hkbger.bean;

public class BgerUploadProgressItem {
    public int projectId;
    public float uploadSpeed;
    public int uploadProgress;

    public BgerUploadProgressItem(int projectId) {
        this.projectId = projectId;
    }

    public int getProjectId() {
        return this.projectId;
    }

    public int getUploadProgress() {
        return this.uploadProgress;
    }

    public float getUploadSpeed() {
        return this.uploadSpeed;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUploadSpeed(float uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }
}
