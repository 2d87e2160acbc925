/*
 * Client calls for the cluster web service. Each method passes the remote function's name and its
 * arguments, in order, to the inherited callFunc and turns the reply into an int through toInt.
 * The no-argument constructor passes no listener; the other constructor passes the listener it is
 * given.
 */
package com.obbetia.webservice.cluster;

import com.obbetia.webservice.RemoteClient;

public class ServerCluster extends RemoteClient {
    public ServerCluster() {
        super("http://webservice.example/cluster/server_cluster", null);
    }

    public ServerCluster(IAsyncCallbackListener listener) {
        super("http://webservice.example/cluster/server_cluster", listener);
    }

	public int register_server(int server_id, String name, String ip, String intranet_ip, int total_memory, int total_cpu, int total_storage, int max_bandwidth, int db_mode) {
		// The argument order must match the remote function's parameter order. SSClient treats a
		// result above zero as success.
		return callFunc("register_server", server_id, name, ip, intranet_ip, total_memory, total_cpu, total_storage, max_bandwidth, db_mode).toInt();
	}

    public int unregister_server(int server_id)
    {
        return callFunc("unregister_server", server_id).toInt();
    }

	public int submit_server_stat(int sv_id, int rest_cpu, int rest_memory, int rest_storage, int rest_bandwidth, int httpd_number, int task_number) {
		// Called by Submit once per cycle. Submit treats a result of 0 as a failure and retries.
		return callFunc("submit_server_stat", sv_id, rest_cpu, rest_memory, rest_storage, rest_bandwidth, httpd_number, task_number).toInt();
	}
    
    public int register_server_services(int server_id, int services_id)
    {
        return callFunc("register_server_services", server_id, services_id).toInt();
    }

    public int unregister_server_services(int server_id, int services_id)
    {
        return callFunc("unregister_server_services", server_id, services_id).toInt();
    }

}
