/*
 * Generic page of results parsed by fastjson. getObjects keeps messages as they are if the first
 * element already has class className or className is null. Otherwise it reparses the list's text
 * into instances of className.
 */
package com.obbetia.api.chat;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class NodeList<T> {
    public List<T> messages;
    public int page;

    public int pagesize;
    public String rss;
    public String className;

    public List<T> getObjects() throws ClassNotFoundException {
        if (messages != null && messages.size() > 0) {
            //如果已经是特定类型的对象构成的List，则直接返回：
            if (messages.get(0).getClass().getName().equals(className)) {
                return messages;
            }
            //否则根据className进行自动解析：
            else if (className == null) {
                return messages;
            }
            messages = (List) JSON.parseArray(messages.toString(), Class.forName(className));
            return messages;
        }
        // A null or empty messages list gives null, not an empty list.
        return null;
    }
}
