/*
 * Lists the commands exchanged with the DE service and holds the key name used for its player seek
 * model.
 */
package com.obbetia.defines;

public class SkyDEServiceCmdDefs
{
    public enum SkyDEServiceCmdEnum
    {
        DESERVICE_CMD_ACTIVE,
        DESERVICE_CMD_DE_ACTIVE,
        DESERVICE_CMD_MEDIA_DATA,
        DESERVICE_COMMAND_SEEKMODEL_CHANGE,

        DESERVICE_COMMAND_NOTIFY_GETINFO,
        DESERVICE_COMMAND_NOTIFY_TV_CHANGED,
        DESERVICE_COMMAND_NOTIFY_PLAYER_BEGIN,
        DESERVICE_COMMAND_NOTIFY_PLAYER_EXIT,
    }

    /**
     * Not final, so any code can reassign it.
     */
    public static String SEEK_STATE = "com.obbetia.deservice.player.seekmodel";
}
