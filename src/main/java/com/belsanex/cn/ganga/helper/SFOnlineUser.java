/*
 * Immutable record of a signed-in user: five strings set once in the constructor, four of them
 * with getters. userName is read only by toString, which writes all five fields.
 */
package com.belsanex.cn.ganga.helper;

/**
 * The signed-in user as the channel reports it.
 */
public class SFOnlineUser {
    private final String channelId;
    private final String channelUserId;
    private final String userName;
    private final String token;
    private final String productCode;

    public SFOnlineUser(String channelId, String channelUserId, String userName, String token, String productCode) {
        this.channelId = channelId;
        this.channelUserId = channelUserId;
        this.userName = userName;
        this.token = token;
        this.productCode = productCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }

    public String getProductCode() {
        return productCode;
    }

    @Override
    public String toString() {
        // With channel id "7" and channel user id "u1", the string starts
        // "SFOnlineUser{channelId=7, channelUserId=u1, userName=".
        return "SFOnlineUser{channelId=" + channelId + ", channelUserId=" + channelUserId + ", userName=" + userName
                + ", token=" + token + ", productCode=" + productCode + "}";
    }
}
