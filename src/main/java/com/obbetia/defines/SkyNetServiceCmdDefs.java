/*
 * Defines the network service's command set as one enum, followed by the string keys under which
 * request and reply fields are stored and a few fixed values. The enum groups queries,
 * configuration, download and upload task control and a block of NETSERVICE_BCT status events. All
 * keys and values are static final constants with literal initializers, so the compiler copies
 * them into calling code and a changed value takes effect only after callers are recompiled.
 */
package com.obbetia.defines;

public class SkyNetServiceCmdDefs
{
    /**
     * Order is significant: inserting a constant shifts the ordinal of every constant after it,
     * which changes what any code storing ordinals or indexing values() sees.
     */
    public enum SkyNetServiceCmdEnum
    {
        NETSERVICE_CMD_NET_APP_ISALIVE, // 对外接口
        NETSERVICE_CMD_NET_SETTING, // 设置界面启动后opensky（判断
                                    // wifi，以此进入wifi简述、setting界面）
        NETSERVICE_CMD_CONNECT_STATIC,
        NETSERVICE_CMD_START_ETH_DHCP,
        NETSERVICE_CMD_CHECK_WIFI,
        NETSERVICE_CMD_CONNECT_AP,
        NETSERVICE_CMD_CONNECT_AP_WITH_PWD,
        NETSERVICE_CMD_CLICK_TOAST,
        NETSERVICE_CMD_CLICK_TOAST_CONNECT_STATICIP_FAIL,
        NETSERVICE_CMD_IPASSIGNED_CHANGED,
        NETSERVICE_CMD_MANUAL_IP_SETTING,

        // 得到现在的网络状态，用于Opensky，决定去怎样的网络相关界面
        NETSERVICE_CMD_GET_CONNECT_STATUS,
        NETSERVICE_CMD_GET_CONCRETE_STATUS,
        NETSERVICE_CMD_NET_CERTIFICATION,
        NETSERVICE_CMD_DETECT_NET_SPEED,

        // 网络下载流量检测
        NETSERVICE_CMD_DETECT_DOWNLOAD_FLOW,
        NETSERVICE_CMD_DETECT_WIFI_DEVICE,
        NETSERVICE_CMD_DETECT_UPLOAD_FLOW,

        // 获取网络类型
        NETSERVICE_CMD_GET_NET_TYPE,
        // 是否支持UPNP
        NETSERVICE_CMD_CHECK_UPNP,

        NETSERVICE_CMD_GET_MAPPING_INFO,

        /**
         * Five lifecycle commands for transfer tasks; the four queries below differ only by TASK
         * versus TASKS and by the RUNNING prefix.
         */
        NETSERVICE_CMD_TASK_ADD,
        NETSERVICE_CMD_TASK_DELETE,
        NETSERVICE_CMD_TASK_PAUSE,
        NETSERVICE_CMD_TASK_RESUME,
        NETSERVICE_CMD_TASK_RECOVER,

        NETSERVICE_CMD_GET_TASK_INFO,
        NETSERVICE_CMD_GET_TASKS_INFO,
        NETSERVICE_CMD_GET_RUNNING_TASK_INFO,
        NETSERVICE_CMD_GET_RUNNING_TASKS_INFO,

        NETSERVICE_CMD_SET_TRAFFIC_STATS,

        NETSERVICE_CMD_GET_IPINFO,
        NETSERVICE_CMD_GET_PROVIDERINFO,
        NETSERVICE_CMD_CERTIFICATION_BACK, // 主动认证
        
        //bct
        NETSERVICE_BCT_CMD_SERVER_CONNECTED,
        /**
         * BCT events come in opposite pairs, connected and disconnected, succeeded and failed,
         * split by physical link, ethernet and wifi.
         */
        NETSERVICE_BCT_CMD_SERVER_DISCONNECTED,
        NETSERVICE_BCT_CMD_NET_CONNECTED,
        NETSERVICE_BCT_CMD_NET_CONNECTING,
        NETSERVICE_BCT_CMD_NET_DISCONNECTED,
        NETSERVICE_BCT_CMD_NET_PHYSICAL_CONNECTED,
        NETSERVICE_BCT_CMD_NET_PHYSICAL_DISCONNECTED,
        NETSERVICE_BCT_CMD_NET_ETH_CONNECT_SUCCEED,
        NETSERVICE_BCT_CMD_NET_WIFI_CONNECT_SUCCEED,
        NETSERVICE_BCT_CMD_NET_ETH_CONNECT_FAILED,
        NETSERVICE_BCT_CMD_NET_WIFI_CONNECT_FAILED,
        
       /**
        * Declared after the BCT block, so these take the highest ordinals; new constants added
        * above them shift their ordinals.
        */
       NETSERVICE_CMD_NET_TASKFINISHED,
       NETSERVICE_CMD_NET_TASKFAILED,
       NETSERVICE_CMD_NET_COMPLETING,
    }
    // 对外接口返回值字段
    // 联网的时候返回APK联网类型：0表示手动设置ip联网 1表示dhcp联网 2表示pppoe联网 -1表示未联网
    public final static String NETSERVICE_KEY_NET_TYPE = "netType";
        /**
         * Key names mix styles, netstatus beside netType and concreteStatus; they are
         * case-sensitive strings, so a retyped name with different case would not match.
         */
        public final static String NETSERVICE_KEY_NETSTATUS = "netstatus";
        // 当前联网的provider ISP info 若联网返回 isp_id ,isp_name ,isp_type
        // 若未联网返回null；
        public final static String NETSERVICE_KEY_PROVIDERINFO = "providerInfo";
        /**
         * Shares its name with NETSERVICE_CMD_GET_CONCRETE_STATUS; only the name links a key to a
         * command here.
         */
        public final static String NETSERVICE_KEY_CONCRETE_STATUS = "concreteStatus";
        // 设置回调是否是主动认证的登陆
        public final static String NETSERVICE_KEY_WHO_CERTIFICATION = "whocomecerti";
        public final static String NETSERVICE_KEY_NET_UPNP_STATUS = "netUpnpStatus";
        public final static String NETSERVICE_KEY_ISCERTIFICATIED = "iscertificatied";
        public final static String NETSERVICE_KEY_IPINFO = "ipinfo";
        public final static String NETSERVICE_KEY_WIFIDEVICE_EXIST = "isWifiDeviceExist";
        public final static String NETSERVICE_KEY_NET_MAPPING_INFO = "netMappingInfo";
        // 映射端口是否映射标志
        public final static String NETSERVICE_KEY_NET_LOCAL_PORT = "localPort";
        /**
         * The generic text switch would clash with any other field named switch in the same
         * payload.
         */
        public final static String NETSERVICE_KEY_TRAFFIC_SWITCH = "switch";
        public final static String NETSERVICE_KEY_TRAFFIC_INTERVAL_TIME = "intervalTime";

        // 返回值字段任务set|
        public final static String NETSERVICE_KEY_TASK_SET = "taskSet";
        // 返回值字段任务source info|
        public final static String NETSERVICE_KEY_TASK_SOURCE = "taskSource";
        // 返回值字段任务|
        public final static String NETSERVICE_KEY_TASK_INFO = "taskInfo";
        // 返回值字段任务error信息|
        public final static String NETSERVICE_KEY_TASK_ERROR = "taskError";
        // 返回值taskID
        public final static String NETSERVICE_KEY_TASK_ID = "taskID";
        // 返回值结果url
        public final static String NETSERVICE_KEY_TASK_RESULTURL = "taskResultURL";
        
        /**
         * The only int among these fields, so it is a value to use directly, not a key to look up.
         */
        public final static int NETSERVICE_VALUE_TASK_PLUGIN_CALLBACK_TIME = 3000;

        // UserService中的模块名
        public final static String NETSERVICE_VALUE_TASK_MODULE_NAME = "taskManager";
        // 下载的任务
        public final static String NETSERVICE_VALUE_TASK_SET_DOWNLOAD = "download";
        // 上传的任务
        public final static String NETSERVICE_VALUE_TASK_SET_UPLOAD = "upload";
}
