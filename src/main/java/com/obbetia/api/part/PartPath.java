/*
 * Lists parts from a remote part service. With no argument, listObjects sends the name of the
 * current PartName constant as the id, so PartPos.Survey sends "Survey". Given a PartObject, it
 * sends that object's ID instead, so callers can walk down from a top-level part to its children
 * when HasChild is set. Both paths call the remote "ListPart" function and parse the reply text
 * into a PartObject list with SkyJSONUtil. PartName must be set before the no-argument call.
 */
package com.obbetia.api.part;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.util.List;

// 地市版面
public class PartPath extends RemoteClient
{

	/**
	 * The constant names themselves are sent to the server as ids.
	 */
	public enum PartPos
	{
		Life, GovAffairs, Bank, Survey
	}

	/**
	 * Read only when listObjects gets no parent, so it must be set before that call.
	 */
	public PartPos PartName;

	public PartPath() {
		super("http://obbetia.com/part/api", null);
	}
	
	public PartPath(IAsyncCallbackListener listener,String entryPoint ) throws ClassNotFoundException {
		super(entryPoint, "http://obbetia.com/part/api", listener);
	}
	
	public PartPath(String endpoint) throws ClassNotFoundException	
	{
		super(endpoint, "http://obbetia.com/part/api", false);
	}
	
	public List<PartObject> listObjects() throws Exception {
		// Delegates with a null parent, which selects the PartName branch.
		return listObjects(null);
	}
	
	public List<PartObject> listObjects(PartObject pPath) throws Exception
	{
		String id = "";
		if(pPath == null)
		{
			// For example, PartPos.Bank becomes the id "Bank".
			id = this.PartName.toString();
		}
		else
		{
			// String.valueOf turns a null ID into the text "null" instead of throwing.
			id = String.valueOf(pPath.ID);
		}
		String rc = callFunc("ListPart", id).toString();
		return SkyJSONUtil.getInstance().parseArray(rc, PartObject.class);
	}

	/**
	 * Demo: lists the Survey parts, prints the first one and its action, and if it has children,
	 * lists and prints the first child.
	 */
	public static void main(String[] args) throws Exception
	{
		String entryPoint="http://203.0.113.10/webservices/webservice_ep.php";
		PartPath process = new PartPath(entryPoint);
		process.PartName = PartPos.Survey;
		List<PartObject> list = process.listObjects();
		if(list != null)
		{
			PartObject o = list.get(0);
			System.out.println(o.ID+o.Name);
			if(o.Action!= null){
				System.out.println(o.Action.actionType + ":"+ o.Action.actionTarget);
			}
			if(o.HasChild){
				List<PartObject> list2 = process.listObjects(o);
				if(list2!= null){
					PartObject oo = list2.get(0);
					System.out.println(oo.ID+oo.Name);
				}
			}	
		}
		System.out.println("End");
	}

}
