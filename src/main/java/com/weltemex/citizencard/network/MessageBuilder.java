/*
 * Wraps a caller's JSON data in the envelope the server expects: a MessageHeader object carrying
 * the command id, source code and timestamps, and a MessageBody that is the caller's own object
 * with a reqInfo block added. buildMessage is the only public entry point. The header and reqInfo
 * are rebuilt on every call with the current time.
 */
package com.weltemex.citizencard.network;

import com.weltemex.citizencard.util.DateUtils2;
import com.google.gson.JsonObject;

import java.util.Date;

/**
 * 请求消息模板构建
 */
public class MessageBuilder {
    /**
     * Empty and never reassigned in this class, so sourcecode is sent empty and integrationId
     * begins directly with the date text.
     */
    private static String sourceCode = "";
    /**
     * 构建消息头
     *
     * @param commandId 消息类型
     * @return JsonObject
     */
    private static JsonObject buildMessageHeader(String commandId) {
        JsonObject messageHeader = new JsonObject();
        //消息类型
        messageHeader.addProperty("commandId", commandId);
        //终端识别码
        messageHeader.addProperty("sourcecode", sourceCode);
        //系统时间
        messageHeader.addProperty("timestamp", DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        //消息包头长度
        messageHeader.addProperty("messageLength", "20");
        //消息包流水号
        messageHeader.addProperty("integrationId", sourceCode + DateUtils2.format(new Date(), "") + "0000");
        return messageHeader;
    }

    /**
     * 构建消息体
     *
     * @param data
     * @param commandId
     * @return JsonObject
     */
    private static JsonObject attachRequestInfo(JsonObject data, String commandId) {
        // Changes and returns the caller's object, so the caller's data itself gains a reqInfo
        // member. Passing the same object to a second call replaces that member.
        data.add("reqInfo", buildRequestInfo(commandId));
        return data;
    }

    /**
     * 构建请求的公共属性
     *
     * @param msgName
     * @return JsonObject
     */
    private static JsonObject buildRequestInfo(String msgName) {
        //请求内容
        JsonObject reqInfo = new JsonObject();
        reqInfo.addProperty("license", "");
        //请求消息
        reqInfo.addProperty("msgName", msgName + "Req");
        //客户终端类型
        reqInfo.addProperty("req_device", "4");
        //语言描述
        reqInfo.addProperty("req_language", "1");
        //系统时间
        reqInfo.addProperty("req_time", DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return reqInfo;
    }

    /**
     * 构建请求Json消息体
     *
     * @param commandId
     * @param data
     * @return JsonObject
     */
    public static JsonObject buildMessage(String commandId, JsonObject data) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("MessageHeader", buildMessageHeader(commandId));
        jsonObject.add("MessageBody", attachRequestInfo(data, commandId));
        return jsonObject;
    }
}
