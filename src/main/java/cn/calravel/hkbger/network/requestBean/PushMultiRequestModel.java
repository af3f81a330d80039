/*
 * Signed request for a tag's paged template list. The constructor stamps the current time and
 * copies channel and version from Config. It then computes sign from those values and tag_id and
 * logs the whole object. Those assignments must stay ahead of getSign(), which reads them. page,
 * size and uid are sent but not signed.
 */
package cn.calravel.hkbger.network.requestBean;

import cn.calravel.hkbger.base.Config;
import cn.calravel.hkbger.utils.BgerLogHelper;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.Serializable;

public class PushMultiRequestModel implements Serializable {

    public int tag_id;

    public int page;

    public int size;
    /**
     * Milliseconds since the epoch, fixed at construction, so repeated getSign() calls on the same
     * object give the same digest.
     */
    public long timestamp;

    public String sign;

    public String channel;
    public int uid;

    public String version ;

    public PushMultiRequestModel(int tag_id, int page, int size ,int uid) {
        this.tag_id = tag_id;
        this.page = page;
        this.size = size;
        this.uid = uid;
        this.timestamp = System.currentTimeMillis();
        this.channel = Config.FINAL_CHANNEL;
        this.version = Config.APP_VERSION;
        this.sign = getSign();
        BgerLogHelper.dq("推送Muti参数为"+this.toString());
    }



    /**
     * tag_id 5, timestamp 123, channel "x" and version "1" give
     * "...&tag_id=5&timestamp=123&channel=x&version=1". A null channel or version makes
     * String.replace throw NullPointerException.
     */
    public String getSign() {
        String oriSign = "api=BgerServer&action=GetPushMultiTemplateList&tag_id={tag_id}&timestamp={timestamp}&channel={channel}&version={version}";
        oriSign = oriSign.replace("{tag_id}", String.valueOf(this.tag_id));
        oriSign = oriSign.replace("{timestamp}", String.valueOf(this.timestamp));
        oriSign = oriSign.replace("{channel}", this.channel);
        oriSign = oriSign.replace("{version}", this.version);

        // A placeholder can only survive when a substituted value itself holds one. Since version
        // is replaced last, a version text containing {tag_id} stays as is and the method returns
        // null instead of a digest.
        if (oriSign.contains("{tag_id}") ||
                oriSign.contains("{timestamp}") ||
                oriSign.contains("{channel}") ||
                oriSign.contains("{version}"))
            return null;
        BgerLogHelper.dq("当前的 oriSign为" + oriSign);
        // encryptMD5ToString returns the MD5 digest of the finished string as a hex string, which
        // becomes sign.
        return EncryptUtils.encryptMD5ToString(oriSign);
    }


    @Override
    public String toString() {
        return "{" +
                "tag_id=" + tag_id +
                ", page=" + page +
                ", size=" + size +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", channel='" + channel + '\'' +
                ", uid=" + uid +
                ", version='" + version + '\'' +
                '}';
    }
}
