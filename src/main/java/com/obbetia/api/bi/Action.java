/*
 * Carries one user action (user and device ids, the action name and its begin and end times) as
 * public fields filled by the constructor. BehaviorCollect.actionReport serializes a list of these
 * and sends it.
 */
package com.obbetia.api.bi;

import com.obbetia.api.BaseModel;

public class Action extends BaseModel {
    public int u_id;//用户id
    public String dev_id;//设备id
    public String action;//用户功能模块动作
    public String beginTime;//动作开始时间(yyyymmdd hhmmss)
    public String endTime;//动作结束时间(yyyymmdd hhmmss)

    /**
     *
     * @param u_id 用户id
     * @param dev_id 设备id
     * @param action 用户功能模块动作
     * @param beginTime 动作开始时间
     * @param endTime 动作结束时间
     */
    public Action(int u_id,String dev_id,String action,String beginTime,String endTime){
        this.u_id = u_id;
        this.dev_id = dev_id;
        this.action = action;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }
}
