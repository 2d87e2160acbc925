/*
 * Carries one bug report (user and device ids, the page where it happened and a description).
 * BehaviorCollect.bugReport serializes it and sends it as a single object.
 */
package com.obbetia.api.bi;

import com.obbetia.api.BaseModel;

public class Bug extends BaseModel {
    public int u_id;//用户ID
    public String dev_id;//设备ID
    public String location;//用户收到bug时的页面
    public String bugDesc;//bug描述

    /**
     *
     * @param u_id 用户ID
     * @param dev_id 设备ID
     * @param location 用户收到bug时的页面
     * @param bugDesc bug描述
     */
    public Bug(int u_id,String dev_id,String location,String bugDesc){
        this.u_id = u_id;
        this.dev_id = dev_id;
        this.location = location;
        this.bugDesc = bugDesc;
    }
}
