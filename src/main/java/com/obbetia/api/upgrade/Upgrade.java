/*
 * Queries the remote upgrade service and turns its JSON reply into UpgradeInfo objects. Every
 * constructor binds the same upgrade namespace, and the String one also names an explicit entry
 * point. Both GetUpgradeList overloads call the same remote function, one with no arguments and
 * one narrowed by application code and version, then pass the reply text to
 * SkyJSONUtil.parseArray.
 */
package com.obbetia.api.upgrade;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

import java.util.List;

/**
 * 关于升级接口的相关函数
 *
 */
public class Upgrade extends RemoteClient {
	public Upgrade() {
		super("http://obbetia.com/systemdev/system_upgrade",null);
	}

	public Upgrade(IAsyncCallbackListener callback) {
		super("http://obbetia.com/systemdev/system_upgrade", callback);
	}
	
	/**
	 * 通用构造函数
	 * @param entryPoint 入口点URL
	 * @throws ClassNotFoundException
	 */
	public Upgrade(String entryPoint) throws ClassNotFoundException{
		super(entryPoint,"http://obbetia.com/systemdev/system_upgrade",false);
	}
	
	/**
	 * 获取所有可升级信息列表
	 * @return 升级信息列表
	 * @throws Exception
	 */
	public List<UpgradeInfo> GetUpgradeList() throws Exception{		
		String json = callFunc("get_upgrade_lists").toString();			
		List<UpgradeInfo> list = SkyJSONUtil.getInstance().parseArray(json, UpgradeInfo.class);
		return list;
	}
	
	/**
	 * 获取特定软件可升级信息列表
	 * @param appname 软件（名称代码）
	 * @param version 软件版本
	 * @return 升级信息列表
	 * @throws Exception
	 */
	public List<UpgradeInfo> GetUpgradeList(String appname,String version) throws Exception{		
		String json = callFunc("get_upgrade_lists",appname,version).toString();			
		List<UpgradeInfo> list = SkyJSONUtil.getInstance().parseArray(json, UpgradeInfo.class);
		return list;
	}
	
	/**
	 * Sample flow: logs in through User on the same entry point first and prints the session, then
	 * lists upgrades for "player" at version "100000" and prints core chip, version, inc_version
	 * and location for each entry, or "update:0" when the list is empty.
	 */
	public static void main(String[] args) throws Exception {		
		String entryPoint="http://ep.service.example/webservices/webservice_ep.php";
		User u = new User(entryPoint); 
		session=u.login("USERNAME", "PASSWORD");
		System.out.println(session);
		Upgrade up=new Upgrade(entryPoint);
		List<UpgradeInfo> list=up.GetUpgradeList("player","100000");
		System.out.println("update:");
		if(list.size()>0){
			for(int i=0;i<list.size();i++){
				System.out.println(list.get(i).core_chip+"=="+list.get(i).version+"=="+list.get(i).inc_version+"=="+list.get(i).location);
			}
		}else{
			System.out.println("update:0");
		}
		
	}
}
