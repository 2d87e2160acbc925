/*
 * Wraps a NodeChat client with chat room operations: join, send, receive, leave and list users.
 * Each method forwards its arguments to NodeChat as one HTTP GET and returns the raw first reply
 * line, so the server URL must be set before use. Joining stores joinTime in a static field shared
 * by every instance. getAllUsersCount counts users by scanning the raw /who reply as a string.
 */
package com.obbetia.api.chat;

import com.obbetia.api.member.Attention;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatRoom {
    private NodeChat nodeChat = null;
    /**
     * One minute in milliseconds: 60 * 1000 = 60000.
     */
    final private int MINITE = 60 * 1000;
    public static long joinTime = 0;

    //constructor
    public ChatRoom() {
        nodeChat = new NodeChat();
    }

    //constructor
    public ChatRoom(String url) {
        nodeChat = new NodeChat();
        nodeChat.setUrl(url);
    }

    //inner method for user common use
    public void setUrl(String url) {
        nodeChat.setUrl(url);
    }

    //join chatroom
    public String join_chatroom(String id, String nick, String icon) {
        // A space is prepended before encoding. URLEncoder.encode(String) uses the platform
        // default charset and turns that space into a plus sign.
        String u_nick = URLEncoder.encode(" " + nick);
        // Ten minutes back: 10 * 60000 = 600000 ms before now, sent as the join request's _
        // parameter.
        joinTime = System.currentTimeMillis() - 10 * MINITE;
        String ret = nodeChat.connect(id, u_nick, icon, joinTime);
        return ret;
    }

    //send message in chatroom
    public int send_message(String id, String content) {
        String u_contnet = URLEncoder.encode(content);
        String ret = nodeChat.send(id, u_contnet);

        // Returns the length of the server's first reply line, so a failed request, which yields
        // an empty string, gives 0.
        return (ret == null ? -1 : ret.length());
    }

    //receive message from chatroom
    public String receive_message(String since_time, String id) {
        // since_time is passed through unchanged as the since parameter, and the current time goes
        // in _.
        String ret = nodeChat.recv(System.currentTimeMillis(), since_time, id);

        return ret;
    }

    //exit from chatroom
    public void exit_chatroom(String id) {
        nodeChat.part(id, System.currentTimeMillis());

        return;
    }

    //get all users from chatroom
    public String getAllUsers() {
        return nodeChat.allUser();
    }

    public int getAllUsersCount() {
        String s = getAllUsers();
        int count = 0;
        // A failed request gives an empty string, which has no [ and so counts as zero users.
        if (s.indexOf("[") < 0) {
            return count; // no reply (e.g. no such room)
        }
        // Example: for the reply {"users":["a","b"]}, start lands just past [ and end at ]. The
        // substring "a","b" then splits into 2 entries.
        int start = s.indexOf("[") + 1;
        int end = s.indexOf("]", start);
        if (end < 0) {
            return count; // incomplete reply
        }
        s = s.substring(start, end);
        if (s.trim().length() == 0) {
            return count; // empty room
        }
        System.out.println("all user list: " + s);
        String[] ss = s.split(",");
        if (ss != null) {
            count = ss.length;
        }

        return count;
    }

    public String TimeStamp2Date(String timestampString, String formats) {
        // Throws NumberFormatException if the string is not a whole number of epoch milliseconds.
        // The date is rendered in the default time zone.
        Long timestamp = Long.parseLong(timestampString);
        String date = new java.text.SimpleDateFormat(formats).format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * Demo that joins a room, then polls receive_message forever with Attention.get_timestamp as
     * since, printing every message with its formatted date.
     */
    public static void main(String[] args) {
        Attention api = new Attention();
        String nodechat_url = "http://203.0.113.10:45181";
        ChatRoom cr = new ChatRoom(nodechat_url);

        api.get_timestamp();
        String u_id = "12121";
        String u_nickname = "这是我的昵称";
        String u_icon = "http://photocdn.sohu.com/20090212/vrsb7097.jpg";

        //1. join chatroom
        System.out.println("====== start join chatroom ========");
        String JoinResult = cr.join_chatroom(u_id, u_nickname, u_icon);
        System.out.println("JoinResult:" + JoinResult);
        System.out.println("====== end join chatroom ========");


        NodeList<ChatMsgObj> msg = null;

        //main: loop receive message
        while (true) {
            //2. receive message
            System.out.println("====== start receive message ========");
            String s = cr.receive_message(api.get_timestamp(), u_id);
            System.out.println("s:" + s);


            msg = ChatMsgObj.getNodeChatMsg(s);
            System.out.println("count:" + msg.messages.size());
            System.out.println("rss:" + msg.rss);
            for (int i = 0; i < msg.messages.size(); i++) {
                System.out.println("u_id:" + msg.messages.get(i).id);
                System.out.println("nick:" + msg.messages.get(i).nick);
                System.out.println("icon:" + msg.messages.get(i).icon);
                System.out.println("text:" + msg.messages.get(i).text);
                System.out.println("timestamp:" + msg.messages.get(i).timestamp);
                System.out.println("date:" + cr.TimeStamp2Date(msg.messages.get(i).timestamp, "yyyy-MM-dd HH:mm:ss"));
            }

            System.out.println("====== end receive message ========");
        }

    }



}
