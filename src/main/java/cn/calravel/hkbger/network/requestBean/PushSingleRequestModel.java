/*
 * Signed request for one template's play info. The constructor sets timestamp, channel and version
 * from the clock and Config before calling getSign(). getSign() puts template_id, timestamp,
 * channel and version into a fixed query-style string and hashes it with MD5. uid is sent but not
 * signed, and a null channel or version makes String.replace throw.
 */
package cn.calravel.hkbger.network.requestBean;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.Serializable;

public class PushSingleRequestModel implements Serializable {

    public int template_id;
    public long timestamp;

    public String sign;

    public String channel;

    public int uid;

    public String version ;
    public PushSingleRequestModel(int template_id, int uid) {
        this.template_id = template_id;
        this.uid = uid;
        this.timestamp = System.currentTimeMillis();
        this.channel = Config.FINAL_CHANNEL;
        this.version = Config.APP_VERSION;
        this.sign = getSign();
    }



    public String getSign() {
        String oriSign = "api=BgerServer&action=GetTemplatePlayInfo&template_id={template_id}&timestamp={timestamp}&channel={channel}&version={version}";
        oriSign = oriSign.replace("{template_id}", String.valueOf(this.template_id));
        oriSign = oriSign.replace("{timestamp}", String.valueOf(this.timestamp));
        oriSign = oriSign.replace("{channel}", this.channel);
        oriSign = oriSign.replace("{version}", this.version);

        // Returns null only when a substituted value carries placeholder text, e.g. a version
        // equal to {template_id}, since version is replaced last.
        if (oriSign.contains("{template_id}") ||
                oriSign.contains("{timestamp}") ||
                oriSign.contains("{channel}")||
                oriSign.contains("{version}")
                )
            return null;
        BgerLogHelper.dq("当前的 oriSign为" + oriSign);
        return EncryptUtils.encryptMD5ToString(oriSign);
    }



}
