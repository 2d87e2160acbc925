/*
 * Holds one history or favorite record as four strings (sign, type, url, content) and converts it
 * to and from a fastjson map with those keys. serialize produces the JSON object that
 * SkyUserLDBUser.getLocalHistory returns, deserialize and getContent read such text back, and copy
 * fills the fields from a Member. The main method prints two serialized records and the url read
 * back from the second.
 */
package com.obbetia.user;

import com.alibaba.fastjson.JSON;
import com.obbetia.api.member.Member;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.media.SkyMediaType;

import java.util.HashMap;
import java.util.Map;

public class SkyUserMemberInfo
{

    public static String[] SkyUserFavoriteString = new String[7];

    public String sign = "";
    public String type = "";
    public String url = "";
    public String content = "";

    public enum SkyUserFavoriteStatus
    {
        FAVORITE_SUCCESS, UNFAVORITE_SUCCESS, FAVORITE_FAILED, UNFAVORITE_FAILED, FAVORITING, UNFAVORITING, FAVORITES_FULL
    }

    public SkyUserMemberInfo()
    {

    }

    public SkyUserMemberInfo(SkyMediaItem media)
    {
        this.type = media.type.toString();
        this.url = media.url;
        this.content = media.toString();
    }

    public SkyUserMemberInfo(String sign, String type, String url, String content)
    {
        this.sign = sign;
        this.type = type;
        this.url = url;
        this.content = content;
    }

    public Object serialize()
    {
        Map<String, String> item = new HashMap<String, String>();
        item.put("sign", sign);
        item.put("type", type);
        item.put("url", url);
        item.put("content", content);

        return JSON.toJSON(item);
    }

    /**
     * A missing key sets its field to null. A parse failure, or a null argument, is printed, and
     * the fields keep their earlier values; the method returns this either way.
     */
    public SkyUserMemberInfo deserialize(Object str)
    {
        try
        {
            @SuppressWarnings("unchecked")
            Map<String, String> item = JSON.parseObject(str.toString(), Map.class);
            this.sign = item.get("sign");
            this.type = item.get("type");
            this.url = item.get("url");
            this.content = item.get("content");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Leaves sign unchanged and returns this for chaining.
     */
    public SkyUserMemberInfo copy(Member member)
    {
        this.type = member.type;
        this.url = member.url;
        this.content = member.content;
        return this;
    }

    /**
     * sign is kept; only the other three fields become null.
     */
    public void clear()
    {
        this.type = null;
        this.url = null;
        this.content = null;
    }

    /**
     * Example: "[{\"content\":\"x\"}]" loses its brackets, parses as a map and returns "x".
     */
    public String getContent(String jsonString)
    {
        deserialize(trimBracket(jsonString));
        return this.content;
    }

    /**
     * Strips at most one leading "[" and one trailing "]", so a one-element JSON array becomes a
     * plain object.
     */
    private String trimBracket(String str)
    {
        if (str.startsWith("["))
        {
            str = str.substring(1);
        }

        if (str.endsWith("]"))
        {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    public static void main(String[] args)
    {
        SkyMediaItem m = new SkyMediaItem();
        m.id = "9527";
        m.url = "http://www.google.com/index.html";
        m.type = SkyMediaType.MEDIA_ONLINE_MOVIE;
        SkyUserMemberInfo mi = new SkyUserMemberInfo("0", m.id, "", m.toString());
        String user1 = mi.serialize().toString();
        System.out.println(user1);
        m = new SkyMediaItem();
        m.id = "89999";
        m.url = "http://www.qq.com/index.html";
        m.type = SkyMediaType.MEDIA_ONLINE_MUSIC;
        mi = new SkyUserMemberInfo("1", m.url, "", m.toString());
        String user2 = mi.serialize().toString();
        System.out.println(user2);
        String userString = user2;
        mi = new SkyUserMemberInfo();
        mi.deserialize(userString);
        System.out.println(mi.url);
    }

}
