/*
 * Minimal HTTP client for a chat server. Each operation appends a path and query string to the
 * base URL from setUrl and fetches it with a single GET through doGet. Parameters are concatenated
 * exactly as given, so callers must encode them first, as ChatRoom does for nick and text.
 */
package com.obbetia.api.chat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class NodeChat {
    private String pre_url = "";

    public NodeChat() {
    }

    public void setUrl(String url) {
        pre_url = url;
    }

    // returns the first response line, or "" on any failure
    public String doGet(String para) {
        String msg = "";
        if (pre_url == null) {
            return msg;
        }
        // With the initial empty base, the URL is just the path, which new URL rejects. The
        // exception is caught, and an empty string is returned.
        String url = pre_url + para;
        System.out.println("url=" + url);
        try {
            URL uuu = new URL(url);
            InputStream in = uuu.openStream();
            BufferedReader bin = new BufferedReader(new InputStreamReader(in, "utf-8"));
            while ((msg = bin.readLine()) != null) {
                System.out.println("msg:" + msg);
                // Closing here, before the return, ends the stream after its first line.
                bin.close();
                return msg;
            }
            bin.close();
        } catch (Exception e) {
        }
        return "";
    }

    public String connect(String id, String nick, String icon, long now_time) {

        String url = "/join?_=" + now_time + "&id=" + id + "&nick=" + nick + "&icon=" + icon;
        return doGet(url);
    }

    public String send(String id, String text) {

        String url = "/send?id=" + id + "&text=" + text;
        return doGet(url);
    }

    public String recv(long now_time, String since_time, String id) {

        String url = "/recv?_=" + now_time + "&since=" + since_time + "&id=" + id;
        return doGet(url);
    }

    public String part(String id, long now_time) {

        String url = "/part?id=" + id;
        return doGet(url);
    }

    public String allUser() {

        String url = "/who?";
        return doGet(url);
    }

}
