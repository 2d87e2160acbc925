/*
 * Entry point. It reads this machine's id from the properties and registers the machine and its
 * static figures with the cluster service. It then registers each configured service id and starts
 * the thread that reports load on every cycle.
 */
package com.obbetia.webservice.cluster;

import java.util.Date;

public class SSClient {
    public static void main(String[] args) {
    	ServerCluster cl = new ServerCluster();
    	ServerStatus ss = new ServerStatus();
    	String server_id = PropertyMgr.getProperty("ServerId");
    	// Throws NumberFormatException if ServerId is absent or not an integer, which happens
    	// before anything is registered.
    	int serverId = Integer.parseInt(server_id);
    	// ip[1] is sent as the public address and ip[0] as the intranet one. A result above zero
    	// is treated as a successful registration.
    	int id = cl.register_server(serverId, ss.server_name, ss.ip[1], ss.ip[0], ss.memory_total, ss.cpu_frequency, ss.storage_total, ss.bandwidth_down, ss.db_mode);
    	if(id>0){
			System.out.println("regist succeed, serverId is: "+serverId+"\ttime: " + new Date());
    	}else{
			System.out.println("regist failed, make sure you never regist ever before!");
		}
    	Integer[] svs = ss.getServices();
    	if(svs != null){
    		for(int i=0;i<svs.length;i++){
    			cl.register_server_services(serverId, svs[i]);
    		}
    	}
        new Submit(cl,ss,serverId).start();
    }
}
