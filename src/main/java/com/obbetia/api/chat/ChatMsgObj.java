package com.obbetia.api.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class ChatMsgObj {
    public String id;
    public String nick;
    public String text;
    public String icon;
    public String timestamp;
    public int isfailed;
    public String type;

    /**
     *
     * for example:
     *
     * {
     *     "rss": "1381905867903",
     *     "messages": [
     *         {
     *             "id": "HmPQbt5g6ZWz8kM^",
     *             "isMine": 9,
     *             "nick": "游客",
     *             "icon": "http:\/\/photocdn.sohu.com\/20090212\/vrsb7097.jpg",
     *             "text": "大大点的",
     *             "timestamp": 1381905867903,
     *             "isfailed": 0,
     *             "type": "normal"
     *         },
     *         {
     *             "id": "HmPQbt5g6ZWz8kM^",
     *             "isMine": 9,
     *             "nick": "游客",
     *             "icon": "http:\/\/photocdn.sohu.com\/20090212\/vrsb7097.jpg",
     *             "text": "大大点的",
     *             "timestamp": 1381905867750,
     *             "isfailed": 0,
     *             "type": "normal"
     *         }
     *     ]
     * }
     *@param strJson
     * @return the parsed list, or null for an empty string
     */

    //get node's json info
    public static NodeList<ChatMsgObj> getNodeChatMsg(String strJson) {
        NodeList<ChatMsgObj> msg = null;

        if (strJson == null || strJson.equals("")) {
            return null;
        }
        msg = JSON.parseObject(strJson, new TypeReference<NodeList<ChatMsgObj>>() {
        });

        return msg;
    }

    public static void main(String[] args) {
    }

}
