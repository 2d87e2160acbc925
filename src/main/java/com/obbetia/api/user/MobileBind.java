/*
 * Client for the remote mobile binding service, linking a user id to a device id. Each method
 * forwards its arguments in order to one remote function and converts the reply: binding and
 * status checks come back as a DataTable, unbinding as a boolean.
 */
package com.obbetia.api.user;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

/**
 * 手机绑定
 *
 */
public class MobileBind extends RemoteClient {
	public MobileBind() {
		super("http://obbetia.com/usermanager/bind_mobile",null);
	}

	public MobileBind(IAsyncCallbackListener callback) {
		super("http://obbetia.com/usermanager/bind_mobile",callback);
	}
	
	/**
	 * 通用构造函数
	 * @param entryPoint 入口点URL
	 */
	public MobileBind(String entryPoint){
		super(entryPoint,"http://obbetia.com/usermanager/bind_mobile",false);
	}
	
	/**
	 * 手机绑定机顶盒
	 * @param u_id 用户真正的验证帐号
	 * @param dev_id 需要绑定的设备ID
	 * @return 绑定结果数据表
	 */
	public DataTable bindMobile(int u_id,String dev_id){
			return callFunc("binding_mobile", u_id, dev_id).toDataTable();
	}
	
	/**
	 * 解除手机绑定机顶盒
	 * @param u_id 用户真正的验证帐号
	 * @param dev_id 需要绑定的设备ID
	 * @return true，解除绑定成功；false，解除绑定失败。
	 */
	public boolean unbindMobile(int u_id,String dev_id){
			return callFunc("unbinding_mobile",u_id, dev_id).toBoolean();
	}

	/**
	 * 手机是否已绑定机顶盒
	 * @param dev_id 需要绑定的设备ID
	 * @return 返回数据表
	 */
	public DataTable checkBinding(String dev_id){
		return callFunc("check_binding", dev_id).toDataTable();
	}
	
	
	/**
	 * 测试主函数
	 */
	public static void main(String[] args){
		// Sample run: binds user 222 to a sample device id and, if the reply table has a row,
		// prints that row's session and u_id columns.
		String entryPoint="http://ep.service.example/webservices/webservice_ep.php";
		DataTable _dt = new MobileBind(entryPoint).bindMobile(222, "fsdfeeee");
		if(_dt.getRowCount() > 0){
			System.out.println(_dt.getStringData(0, "session"));
			System.out.println(_dt.getIntData(0, "u_id"));
		}
	}
}
