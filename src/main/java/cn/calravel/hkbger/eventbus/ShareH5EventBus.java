/*
 * Holder for four share strings; the constructor takes shareUrl, bigText, smallText, then picUrl,
 * which is not the order the fields are declared in.
 */
package cn.calravel.hkbger.eventbus;

public class ShareH5EventBus {

    public String picUrl;

    public String shareUrl;

    public String bigText;

    public String smallText;

    public ShareH5EventBus(String shareUrl, String bigText, String smallText, String picUrl) {
        this.shareUrl = shareUrl;
        this.bigText = bigText;
        this.smallText = smallText;
        this.picUrl = picUrl;
    }

}
