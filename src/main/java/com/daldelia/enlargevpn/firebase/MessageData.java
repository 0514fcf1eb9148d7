/*
 * Holds the code, title and body taken from a push message's data map. fromMap reads those keys in
 * that order, leaving missing ones null; a non-string value is caught and printed, and the fields
 * filled before it are kept.
 */
package com.daldelia.enlargevpn.firebase;

import java.util.Map;

public class MessageData {
    String title;
    String code;
    String body;

    public static MessageData fromMap(Map map) {
        MessageData data = new MessageData();
        try {
            data.code = (String) map.get("code");
            data.title = (String) map.get("title");
            data.body = (String) map.get("body");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }
}
