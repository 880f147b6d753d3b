/*
 * Splits a file message's content on a separator into a file name and a download address, fills
 * this object's fields and returns it.
 */
package com.solrano.lexunframemessageback;

/**
 * 解析文件消息内容：文件名和地址
 *
 */
public class MessageReceiveFileEntity {

    public String fileName = "";
    public String url = "";

    public MessageReceiveFileEntity getInstance(String content, String spChar) {

        if (content == null || spChar == null) {
            return this;
        }
        String[] array = content.split(spChar);
        if (array == null || array.length == 0) {
            return this;
        }
        int len = array.length;
        // One part fills only fileName; three or more leave both fields at their empty defaults.
        switch (len) {
            case 1:
                fileName = array[0];
                break;
            case 2:
                fileName = array[0];
                url = array[1];
                break;
            default:
                break;
        }
        return this;
    }

}
