/*
 * Holds one command for a target service, with string parameters, and converts it to and from JSON
 * through SkyData. Params travel as a nested JSON string: toString stores params.toString() under
 * "params", and the JSON constructor reads that string back with getString and parses it again.
 */
package com.obbetia.deservice.data;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyNetServiceCmdDefs;
import com.obbetia.deservice.util.EnumUtil;
import com.obbetia.framework.SkyData;

public class SRTDECommandData {
    public SkyModuleDefs.SKY_SERVICE target;
    public String command;
    public SkyData params;

    public SRTDECommandData(String json) {
		SkyData deData = new SkyData(json);
        // target is resolved by name through EnumUtil; toString writes a null target as an empty
        // string.
        target = EnumUtil.getSkyServiceEnum(deData.getString("target"));
        command = deData.getString("command");
        params = new SkyData(deData.getString("params"));
    }

    public SRTDECommandData(SkyModuleDefs.SKY_SERVICE target, String command, SkyData params) {
        this.target = target;
        this.command = command;
        this.params = params;
    }

    public SRTDECommandData(SkyModuleDefs.SKY_SERVICE target, String command) {
        this.target = target;
        this.command = command;
        this.params = new SkyData();
    }

    /**
     * Creates params on first use if it was null, then adds the pair.
     */
    public void addParams(String k, String v) {
        if (params == null) {
            params = new SkyData();
        }
        params.add(k, v);
    }

    @Override
    public String toString() {
        SkyData data = new SkyData();
        if (target == null) {
            data.add("target", "");
        } else {
            data.add("target", target.toString());
        }
        data.add("command", command);
        data.add("params", params.toString());
        return data.toString();
    }
    
    /**
     * Builds a net-service command and adds one parameter, without printing it.
     */
    public static void main(String[] args) {
        SRTDECommandData data = new SRTDECommandData(
                SkyModuleDefs.SKY_SERVICE.SKY_MODULE_NET_SERVICE, 
                SkyNetServiceCmdDefs.SkyNetServiceCmdEnum.NETSERVICE_BCT_CMD_NET_DISCONNECTED.toString()
                );
        data.addParams("param1", "value1");
    }
}
