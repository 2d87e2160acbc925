/*
 * Describes a task to submit: name, URL, priority, foreground flag and extra info, serialized
 * through SkyData under fixed keys. The String constructor reads back the five keys that toString
 * writes. When no name is set, toString derives one from the URL with getTaskFileName.
 */
package com.obbetia.net;

import com.obbetia.framework.SkyData;

public class SkyTaskInfo
{
    public String     taskName     ;
    public String     taskURL      ;
    public int        taskPriority ;
    public boolean    taskforeGound;
    public String     taskExtraInfo;

    public enum TaskPriority
    {
        MAX,
        HIGH,
        MID,
        LOW,
        MIN,
    }

    // taskExtraInfo 中使用的键
    public static String SKY_TASK_KEY_EXTRAINFO_USERID = "taskUserID";
    public static String SKY_TASK_KEY_EXTRAINFO_SESSIONID = "taskSessionID";
    public static String SKY_TASK_KEY_EXTRAINFO_INTRODUCTION = "taskIntroduction";  // 简介

    public SkyTaskInfo()
    {

    }

    public SkyTaskInfo(String serializedTaskInfo)
    {
        SkyData deTaskInfo = new SkyData(serializedTaskInfo);

        taskName = deTaskInfo.getString("taskName");
        taskURL = deTaskInfo.getString("taskURL");
        taskPriority = deTaskInfo.getInt("taskPriority");
        taskforeGound = deTaskInfo.getBoolean("taskforeGound");
        taskExtraInfo = deTaskInfo.getString("taskExtraInfo");
    }

    public String toString()
    {
        SkyData SerializeData = new SkyData();

        SerializeData.add("taskURL", taskURL);

        // A null or empty name is replaced only in the serialized text; the taskName field itself
        // stays unchanged.
        if (taskName==null || taskName.equals(""))
            SerializeData.add("taskName", getTaskFileName(taskURL));
        else SerializeData.add("taskName", taskName);

        SerializeData.add("taskPriority", taskPriority);
        SerializeData.add("taskforeGound", taskforeGound);
        SerializeData.add("taskExtraInfo", taskExtraInfo);

        return SerializeData.toString();
    }

    /**
     * 从URL中取出文件名（去掉查询参数）
     *
     */
    public String getTaskFileName(String url)
    {
        String name="";

        int pos=0;
        pos = url.lastIndexOf("/");
        // A slash at index 0, or no slash at all, leaves the name "", so the "?" step then has
        // nothing to trim.
        if (pos>0)
        name = url.substring(pos+1, url.length());
        pos = name.lastIndexOf("?");
        if (pos>0)
        name = name.substring(0, pos);

        return name;
    }

}
