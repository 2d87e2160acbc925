/*
 * Wraps the member namespace's collect and history endpoints. Each method passes its arguments in
 * order to callFunc under the remote function name and converts the reply with toBoolean,
 * toDataTable or toInt. The EntryPoint constructor targets a given endpoint; the other two use the
 * namespace with no listener or with the given one.
 */
package com.obbetia.webservice.member;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

public class Member extends RemoteClient {

	public Member() {
		super("http://obbetia.com/member/member", null);
	}

	public Member(IAsyncCallbackListener listener) {
		super("http://obbetia.com/member/member", listener);
	}

	public Member(String EntryPoint) {
		super(EntryPoint, "http://obbetia.com/member/member", false);
	}

	public boolean addMemberCollect(String u_id, String type, String content) {
		return callFunc("addMemberCollect", u_id, type, content).toBoolean();
	}

	/**
	 * Arguments reach the server as u_id, type, page_size, page_index, so callers must keep size
	 * before index.
	 */
	public DataTable getMemberCollect(String u_id, String type, int page_size,
			int page_index) {
		return callFunc("getMemberCollect", u_id, type, page_size, page_index)
				.toDataTable();
	}

	public boolean addMemberHistroy(String u_id, String type, String content) {
		return callFunc("addMemberHistroy", u_id, type, content).toBoolean();
	}

	public DataTable getMemberHistroy(String u_id, String type, int page_size,
			int page_index) {
		return callFunc("getMemberHistroy", u_id, type, page_size, page_index)
				.toDataTable();
	}

	public int countMemberCollect(String u_id, String type) {
		return callFunc("countMemberCollect", u_id, type).toInt();
	}

	public int countMemberHistroy(String u_id, String type) {
		return callFunc("countMemberHistroy", u_id, type).toInt();
	}

	public static void main(String[] args) {

		String entryPoint = "http://ep.example/webservices/webservice_ep.php";
		Member member = new Member(entryPoint);
	}
}
