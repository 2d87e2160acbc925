/*
 * Holds a public IP and port pair and carries it in the SkyDataComposer string format. The string
 * constructor reads the keys "mappedIP" and "mappedPort", and toString writes the same keys, so
 * toString's output can be passed back to that constructor.
 */
package com.obbetia.net;

import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

public class SkyNetMappingInfo {
    //字段------start
    public String mappedIP; //公网IP地址
    public int mappedPort; //公网端口
    //字段------end

    public SkyNetMappingInfo() {

    }

    public SkyNetMappingInfo(String serializedString) {
        SkyDataDecomposer decom = new SkyDataDecomposer(serializedString);
        this.mappedIP = decom.getStringValue("mappedIP");
        this.mappedPort = decom.getIntValue("mappedPort");
    }

    @Override
    public String toString() {
        SkyDataComposer com = new SkyDataComposer();
        com.addValue("mappedIP", this.mappedIP);
        com.addValue("mappedPort", this.mappedPort);
        return com.toString();
    }
}
