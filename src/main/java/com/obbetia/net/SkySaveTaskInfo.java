/*
 * A plain record of a saved task's state, URL, name, progress, date, priority, foreground flag,
 * extra info and result URL, which round-trips through SkyData text. toString writes all nine
 * fields under fixed keys, and the String constructor reads the same keys back. A new field must
 * be added on both sides under an identical key.
 */
package com.obbetia.net;

import com.obbetia.framework.SkyData;

public class SkySaveTaskInfo
{
    public String     taskState    ;
    public String     taskURL      ;
    public String     taskName     ;
    /**
     * Stored and restored as a float through SkyData's float accessors, unlike the string-typed
     * fields.
     */
    public float      taskPercent  ;
    public String     taskDate     ;
    public int        taskPriority ;
    public boolean    taskforeGound;
    public String     taskExtraInfo;
    public String     resultURL;

    public SkySaveTaskInfo()
    {

    }

    public SkySaveTaskInfo(String serializedTaskInfo)
    {
        SkyData deTaskInfo = new SkyData(serializedTaskInfo);

        taskState = deTaskInfo.getString("taskState");
        taskURL = deTaskInfo.getString("taskURL");
        taskName = deTaskInfo.getString("taskName");
        taskPercent = deTaskInfo.getFloat("taskPercent");
        taskDate = deTaskInfo.getString("taskDate");
        taskPriority = deTaskInfo.getInt("taskPriority");
        // The key keeps the field's exact spelling "taskforeGound", so data written by toString
        // reads back here; correcting only one side would break the round trip.
        taskforeGound = deTaskInfo.getBoolean("taskforeGound");
        taskExtraInfo = deTaskInfo.getString("taskExtraInfo");
        resultURL = deTaskInfo.getString("resultURL");
    }

    public String toString()
    {
        SkyData SerializeData = new SkyData();
        SerializeData.add("taskState", taskState);
        SerializeData.add("taskURL", taskURL);
        SerializeData.add("taskName", taskName);
        SerializeData.add("taskPercent", taskPercent);
        SerializeData.add("taskDate", taskDate);
        SerializeData.add("taskPriority", taskPriority);
        SerializeData.add("taskforeGound", taskforeGound);
        SerializeData.add("taskExtraInfo", taskExtraInfo);
        SerializeData.add("resultURL", resultURL);

        return SerializeData.toString();
    }
}
