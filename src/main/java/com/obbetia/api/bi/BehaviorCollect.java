/*
 * Sends behavior data to a remote web service under one fixed namespace: bug reports, content
 * viewing, user actions and user info. Each report method is gated by the sw flag. When the flag
 * is off, the method returns false and makes no remote call. When it is on, the method serializes
 * its argument with SkyJSONUtil, calls the remote function of the same name through the inherited
 * callFunc and converts the reply to a boolean. The flag can be toggled between calls.
 */
package com.obbetia.api.bi;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.util.ArrayList;
import java.util.List;

public class BehaviorCollect extends RemoteClient {
    private static final String NAMESPACE = "http://obbetia.com/bi/bi";
    /**
     * The field is public and is also reachable through setSwitchState and getSwitchState, so
     * either path decides whether the next report goes out.
     */
    public boolean sw = false;

    /**
     *
     * @param iAsyncCallbackListener 异步回调
     * @param sw 启动或者关闭收集功能
     */
    public BehaviorCollect(IAsyncCallbackListener iAsyncCallbackListener, boolean sw) {
        super(NAMESPACE, iAsyncCallbackListener);
        this.sw = sw;
    }

    /**
     *
     * @param ep Webservice的Entry Point
     * @param sw 启动或者关闭收集功能
     */
    public BehaviorCollect(String ep, boolean sw) {
        // The explicit entry point is handed to the parent with false, and no callback listener is
        // given.
        super(ep, NAMESPACE, false);
        this.sw = sw;
    }

    /**
     *
     * @param sw 启动或者关闭收集功能
     */
    public BehaviorCollect(boolean sw) {
        // Same as the listener constructor, but with a null listener.
        super(NAMESPACE, null);
        this.sw = sw;
    }

    /**
     * 设置是否打开BI上报功能的开关
     */
    public void setSwitchState(boolean sw) {
        this.sw = sw;
    }

    /**
     * 返回当前BI上报开关的状态
     */
    public boolean getSwitchState(){
        return this.sw;
    }


    /**
     * 用户bug上报,当sw==false时返回false
     */
    public boolean bugReport(Bug bug) {
        if (sw){
            return this.callFunc("bugReport", SkyJSONUtil.getInstance().compile(bug)).toBoolean();
        }
        else{
            return false;
        }
    }

    /**
     * 内容数据上报,当sw==false时返回false
     */
    public boolean contentReport(List<Content> c) {
        if (sw){
            return this.callFunc("contentReport", SkyJSONUtil.getInstance().compile(c)).toBoolean();
        }
        else{
            return false;
        }
    }

    /**
     * 用户动作上报,当sw==false时返回false
     */
    public boolean actionReport(List<Action> a) {
        if (sw){
            return this.callFunc("actionReport", SkyJSONUtil.getInstance().compile(a)).toBoolean();
        }
        else{
            return false;
        }
    }

    /**
     * 用户基本信息上报,当sw==false时返回false
     */
    public boolean updateUserInfo(UserInfo u) {
        if (sw){
            return this.callFunc("updateUserInfo", SkyJSONUtil.getInstance().compile(u)).toBoolean();
        }
        else{
            return false;
        }
    }

    /**
     * Demo that reports a single Content record to a fixed entry point and prints the boolean
     * result.
     */
    public static void main(String[] args) {
        String entryPoint = "http://beta.api.example/webservices/webservice_ep.php";
        BehaviorCollect api = new BehaviorCollect(entryPoint,true);

//        测试内容数据
        Content d = new Content();
        d.u_id = 123;
        d.dev_id = "mac_0001230123";
        d.beginTime = "2012-10-18 17:11:43";
        d.content = "在线酷影/电影/蜘蛛侠";
        d.endTime = "2012-10-18 17:11:43";
        // sign holds the constant's name, because an enum's toString returns its name.
        d.sign = Content.SignEnum.Media_Play_Path.toString();
        List<Content> testList = new ArrayList<Content>();
        testList.add(d);
        System.out.println(api.contentReport(testList));

    }
}
