/*
 * Carries one content-usage record for BehaviorCollect.contentReport, which sends a list of them.
 * sign names the kind of content, taken from SignEnum.
 */
package com.obbetia.api.bi;

import com.obbetia.api.BaseModel;

public class Content extends BaseModel {
    public int u_id;//用户id
    public String dev_id;//设备id
    public String content;//内容标识符
    public String beginTime;//活跃开始时间
    public String endTime;//活跃结束时间
    public String sign;//内容签名，比如Media_Play_Path

    public static enum SignEnum {
        Media_Play_Path
    }

    /**
     *
     * @param u_id 用户id
     * @param dev_id 设备id
     * @param content 内容标识符
     * @param beginTime 活跃开始时间
     * @param endTime 活跃结束时间
     */
    public Content(int u_id,String dev_id,String content,String beginTime,String endTime){
        this.u_id = u_id;
        this.dev_id = dev_id;
        this.content = content;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    /**
     * Lets callers fill fields one by one; this is the only way to set sign, since the other
     * constructor leaves it null.
     */
    public Content() {

    }


}
