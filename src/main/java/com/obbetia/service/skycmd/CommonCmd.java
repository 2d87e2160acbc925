/*
 * Builds MAX-priority system service commands that set or read a named environment value or config
 * value, with each payload built by the matching CommonSkyData helper. The static priority and ack
 * fields can be read and changed through the accessors, but the four factories pass
 * SkyCmd.Priority.MAX and a literal flag directly.
 */
package com.obbetia.service.skycmd;

import com.obbetia.defines.SkySystemServcieCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.service.skydata.CommonSkyData;

public class CommonCmd {
    /**
     * Static, so it is shared by every caller, and a change made through setCmdPriority is seen
     * process-wide.
     */
    private static SkyCmd.Priority mCmdPriority = SkyCmd.Priority.MAX;
    private static boolean mNeedAck = false;


    /**
     * Instance accessor over a static field, so every CommonCmd instance reports the same value.
     */
    public boolean isNeedAck() {
        return mNeedAck;
    }

    public static void setNeedAck(boolean needAck) {
        mNeedAck = needAck;
    }

    public static SkyCmd.Priority getCmdPriority() {
        return mCmdPriority;
    }

    public static void setCmdPriority(SkyCmd.Priority cmdPriority) {
        mCmdPriority = cmdPriority;
    }

    /**
     * Only setEnvCmd passes false as the last SkyCmd argument; the other three factories pass
     * true.
     */
    public static SkyCmd setEnvCmd(String name , String value){
		final SkyData data = CommonSkyData.setEnvData(name, value);

		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MAX,
				SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SET_ENV.toString() , data ,false);
        return mSkyCmd ;
    }

    public static SkyCmd getEnvCmd(String name ){
        final SkyData data = CommonSkyData.getEnvData(name);

        SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MAX,
                SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_GET_ENV.toString() , data ,true);
        return mSkyCmd ;
    }

    public static SkyCmd setConfigCmd(String name , String value){
        final SkyData data = CommonSkyData.setConfigData(name, value);

        SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MAX ,
				SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SET_CONFIG.toString() , data ,true);
        return mSkyCmd ;
    }

    public static SkyCmd getConfigCmd(String name ){
        final SkyData data = CommonSkyData.getConfigData(name);

        SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MAX,
                SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_GET_CONFIG.toString() , data ,true);
        return mSkyCmd ;
    }
}
