/*
 * Builds MID-priority user service commands, either with no user data or with a database user
 * record serialized by its toString under dbUserInfo.
 */
package com.obbetia.service.skycmd;

import com.obbetia.defines.SkyUserServcieCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.user.SkyUserDBManager;

public class UserServiceCmd {
    /**
     * One SkyData instance is reused as the payload of every command built by getUserInfoCmd and
     * getEmptyCmd.
     */
    private static final SkyData emptyData = new SkyData();

    public static SkyCmd getUserInfoCmd() {

        SkyCmd skyCmd = new SkyCmd(SkyCmd.Priority.MID, SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_USERINFO.toString(), emptyData);
        return skyCmd;
    }

    /**
     * Uses the same get-user-info command name as getUserInfoCmd and differs only in the
     * dbUserInfo payload; a null userInfo throws NullPointerException at toString.
     */
    public static SkyCmd getLoginCmd(SkyUserDBManager.UserDBInfo userInfo) {
        SkyData data = new SkyData();
        data.add("dbUserInfo", userInfo.toString());
        SkyCmd skyCmd = new SkyCmd(SkyCmd.Priority.MID, SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_USERINFO.toString(), data);

        return skyCmd;
    }

    public static SkyCmd getEmptyCmd(SkyUserServcieCmdDefs.SkyUserServiceCmdEnum command) {
        return new SkyCmd(SkyCmd.Priority.MID, command.toString(), emptyData);
    }

    public static SkyCmd getDefaultCmd(SkyUserServcieCmdDefs.SkyUserServiceCmdEnum command, SkyUserDBManager.UserDBInfo userInfo) {
        SkyData data = new SkyData();
        data.add("dbUserInfo", userInfo.toString());

        return new SkyCmd(SkyCmd.Priority.MID, command.toString(), data);
    }
}
