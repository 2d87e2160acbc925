/*
 * Command message carried from requester to executor, holding a priority, command name,
 * parameters, override flag and an optional command id. Commands built with needAck get a random
 * UUID as cmdId, and needAck reports true exactly when a cmdId is set. toString writes the fields
 * into SkyData text and the String constructor reads them back, with priority stored as its
 * ordinal.
 */
package com.obbetia.framework;

import java.util.UUID;

/**
 * <code>SkyCmd</code> is a package which is delivered from requester to
 * executor. It looks like:<br>
 * <code> {
 * 	"priority" : "Priority",
 *  "cmd" : "COMMAND",
 *  "cmdId" : "SKY_CMD_ID"
 *  "override" : false,
 * 	"params" : {
 *      "Key1" : "Value1",
 *      "Key2" : "Value2",
 *      "Key3" : ...
 *      }
 * } </code>
 *
 * @see SkyData
 */
public class SkyCmd {
    private Priority priority;
    private String cmd;
    private String cmdId;
    private SkyData params;
    private boolean override;

    // 创建时调用
    public SkyCmd(Priority prior, String command, SkyData parameters,
                  boolean needAck, boolean canOverride) {
        initialize(prior, command, parameters, needAck, canOverride);
    }


    public SkyCmd(Priority prior, String command, SkyData parameters,
                  boolean needAck) {
        // Same as the full constructor, but the command can never be overridden.
        initialize(prior, command, parameters, needAck, false);
    }


    public SkyCmd(Priority prior, String command, SkyData parameters) {
        // Neither acknowledged nor overridable, so cmdId stays null.
        initialize(prior, command, parameters, false, false);
    }


    private void initialize(Priority prior, String command, SkyData parameters,
                            boolean needAck, boolean canOverride) {
        this.priority = prior;
        this.cmd = command;
        this.params = parameters;
        override = canOverride;
        // Without needAck, cmdId stays null, which is exactly what needAck() tests.
        if (needAck) {
            UUID uuid = UUID.randomUUID();
            setCmdId(uuid.toString());
        }
    }


    public SkyCmd(String data) {
        SkyData skydata = new SkyData(data);
        // Priority numbers outside 0 to 4 fall back to MID through getIndex.
        priority = Priority.getIndex(skydata.getInt("priority"));
        cmd = skydata.getString("cmd");
        // Whether the parsed command needs an ack follows from this value: a null result means no
        // ack.
        setCmdId(skydata.getString("cmdId"));
        params = skydata.getSkyData("params");
        override = skydata.getBoolean("override");
    }


    public Priority getPriority() {
        return priority;
    }


    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * Get the specific command.
     *
     * @return the command
     */
    public String getCmd() {
        return cmd;
    }


    public void setCmd(String cmd) {
        this.cmd = cmd;
    }


    public SkyData getParams() {
        return params;
    }


    public void setParams(SkyData params) {
        this.params = params;
    }


    /**
     * True once a cmdId exists, whether set at construction, by parsing or through setCmdId.
     */
    public boolean needAck() {
        return cmdId != null;
    }

    @Override
    public String toString() {
        SkyData skyData = new SkyData();
        // Priority is written as its ordinal, the index getIndex decodes, e.g. LOW is written as 3
        // and read back as LOW; priority must be non-null here.
        skyData.add("priority", priority.ordinal());
        skyData.add("cmd", cmd);
        skyData.add("override", override);
        // Null params and a null cmdId are left out of the text rather than written as null.
        if (params != null)
            skyData.add("params", params);
        if (cmdId != null)
            skyData.add("cmdId", cmdId);
        return skyData.toString();
    }

    public String getCmdId() {
        return cmdId;
    }


    public void setCmdId(String cmdId) {
        // Setting null turns needAck off; any non-null value turns it on.
        this.cmdId = cmdId;
    }


    public boolean isOverride() {
        return override;
    }


    public void setOverride(boolean override) {
        this.override = override;
    }


    static public enum Priority {
        /* 0 */MAX, /* 1 */HIGH, /* 2 */MID, /* 3 */LOW, /* 4 */MIN;

        /**
         * Maps 0 to MAX through 4 to MIN in declaration order; any other value, e.g. 7 or -1,
         * gives MID.
         */
        public static Priority getIndex(int i) {
            switch (i) {
                case 0:
                    return MAX;
                case 1:
                    return HIGH;
                case 2:
                    return MID;
                case 3:
                    return LOW;
                case 4:
                    return MIN;
                default:
                    return MID;
            }
        }
    }

    public static void main(String[] args) {

    }

}
