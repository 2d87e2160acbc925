/*
 * Checks a circle's chat room against the test server: two clients join one room, one sends and
 * the other receives. A room the server does not know answers with empty values.
 */
package com.obbetia.api.chat;

import static org.junit.Assert.*;

import com.normetix.Stand;
import com.obbetia.api.member.Attention;
import com.obbetia.webservice.EntryPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: two users in a circle's chat room (its address from Attention.get_nodechat_url), one sending, the other receiving. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
	private Stand stand;
	private String url;

	@Before
	public void setUp() throws Exception {
		stand = new Stand();
		// The chat address is derived from the current entry point, so that entry point is reset
		// before the URL is built.
		EntryPoint.CURRENT_SERVICE_EP = EntryPoint.getEntryPoint(EntryPoint.CURRENT_SERVER); // other tests move it
		url = new Attention().get_nodechat_url(7);
	}

	@After
	public void tearDown() {
		stand.stop();
	}

	@Test
	public void oneSendsTheOtherReceives() {
		ChatRoom alice = new ChatRoom(url), bob = new ChatRoom(url);
		alice.join_chatroom("101", "alice", "a.png");
		bob.join_chatroom("102", "bob", "b.png");
		assertEquals(2, bob.getAllUsersCount());
		assertTrue(alice.send_message("101", "hi & welcome") > 0);

		// bob asks for messages from ChatRoom.joinTime on. The one message must keep its text,
		// ampersand included, and the sender's id.
		NodeList<ChatMsgObj> got = ChatMsgObj.getNodeChatMsg(bob.receive_message(String.valueOf(ChatRoom.joinTime), "102"));
		assertEquals(1, got.messages.size());
		ChatMsgObj m = got.messages.get(0);
		assertEquals("hi & welcome", m.text);
		assertEquals("101", m.id);
		assertEquals(" alice", m.nick); // join_chatroom puts a space before the nick
		bob.exit_chatroom("102");
		// Each exit lowers the user count by one, down to zero.
		assertEquals(1, alice.getAllUsersCount());
		alice.exit_chatroom("101");
		assertEquals(0, alice.getAllUsersCount());
	}

	@Test
	public void unknownRoomAnswersNothing() {
		// The same address with its last segment set to 8 names a room the server does not have.
		ChatRoom lost = new ChatRoom(url.substring(0, url.lastIndexOf('/') + 1) + "8");
		assertEquals("", lost.join_chatroom("101", "alice", "a.png"));
		assertEquals(0, lost.send_message("101", "anyone?"));
		assertNull(ChatMsgObj.getNodeChatMsg(lost.receive_message("0", "101")));
		// message ids may be any text
		assertEquals("HmPQbt5g6ZWz8kM^", ChatMsgObj.getNodeChatMsg("{\"rss\":\"1\",\"messages\":[{\"id\":\"HmPQbt5g6ZWz8kM^\",\"text\":\"hi\"}]}").messages.get(0).id);
		assertEquals(0, lost.getAllUsersCount());
	}
}
