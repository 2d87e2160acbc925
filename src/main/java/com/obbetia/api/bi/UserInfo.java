/*
 * Carries a user's id, IP, location and device id for BehaviorCollect.updateUserInfo. Unlike the
 * other report types here, it does not extend BaseModel.
 */
package com.obbetia.api.bi;

public class UserInfo {
    public int u_id;//用户id
    public String u_ip;//用户ip
    public String location;//地点
    public String dev_id;//设备id

    /**
     *
     * @param u_id 用户id
     * @param u_ip 用户ip
     * @param location 地点
     * @param dev_id 设备id
     */
    public UserInfo(int u_id,String u_ip,String location,String dev_id){
        this.u_id = u_id;
        this.u_ip = u_ip;
        this.location = location;
        this.dev_id = dev_id;
    }
}
