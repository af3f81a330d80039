/*
 * Pairs an int project id with a java.io.File, both set by the constructor.
 */
package cn.calravel.hkbger.bean;

import java.io.File;

public class PublicShareData {
    public int project_id;
    public File filePath;

    public PublicShareData(int project_id, File filePath) {
        this.project_id = project_id;
        this.filePath = filePath;
    }
}
