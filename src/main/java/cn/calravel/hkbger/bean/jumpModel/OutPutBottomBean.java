/*
 * Serializable carrier that hands the export bottom sheet what it needs: user and template levels,
 * the OutputPiece, the project, template and ad ids, and the render type. All fields are public
 * and can be changed after construction.
 */
package cn.calravel.hkbger.bean.jumpModel;

import cn.calravel.hkbger.network.OutputPiece;

import java.io.Serializable;

//跳转到导出的bottomSheet的bean
public class OutPutBottomBean implements Serializable {

    public int user_level;
    public int template_level;
    public OutputPiece mOutputPiece;
    public boolean isFromVideo;
    public int projectID, temple_id,adId;
    /**
     * The constructor never sets these two flags, so they stay false until a caller assigns them.
     */
    public boolean clickRemoveWatermark;
    public boolean clickUpdate1080;
    public int renderType;

    public OutPutBottomBean(int user_level, int template_level, OutputPiece mOutputPiece, boolean isFromVideo, int projectID, int temple_id,int adId,int renderType) {
        this.user_level = user_level;
        this.template_level = template_level;
        this.mOutputPiece = mOutputPiece;
        this.isFromVideo = isFromVideo;
        this.projectID = projectID;
        this.temple_id = temple_id;
        this.adId=adId;
        this.renderType=renderType;
    }
}
