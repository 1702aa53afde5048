/*
 * Holds the fixed endpoint addresses the SDK calls. The services covered are anti-addiction
 * checks, ads and notices, messages, real-name verification, union login, game upgrades, gift
 * codes, unread counters and the game hall download.
 */
package com.obtatec.gamesdk.utils;

public class UrlConstant {
    public static final String ANTI_ADDICTION_URL = "https://api.playcenter.example/api/User/antiAddiction";
    public static final String GIFT_ATICKET_URL="https://api.playcenter.example/api/sdk_ad/ticket";
    public static final String NOTICE_URL="https://api.playcenter.example/api/Sdk_Ad/adList";
    public static final String NEW_NOTICE_URL="https://api.playcenter.example/api/Sdk_Ad/newestAd";
    /**
     * Ends in "?", so callers append the query string directly without adding a separator.
     */
    public static final String NEW_MESSAGE_URL="https://api.playcenter.example/api/msg/getMyMsg?";
    public static final String REALNAME_CHECK="https://api.playcenter.example/Api/User/realnameCheck";
    public static final String REALNAME_COMMIT="https://api.playcenter.example/Api/User/realname";
    public static final String REALNAME_AGREEMENT="https://api.playcenter.example/Client/About/auth";
    /**
     * This is the only address here on the www host instead of the api host.
     */
    public static final String SUBMIT_LOGIN_INFOR_URL="https://www.playcenter.example/Api/Unionlogin/Unionlogin";
    public static final String GAME_UPGRADE_URL="https://api.playcenter.example/Api/Sdk_Game/gameUpgrade";
    /**
     * Like NEW_MESSAGE_URL, this address ends in "?" and expects query parameters to be appended.
     */
    public static final String GET_GIFT_ACTICATION_CODE_INFO="https://api.playcenter.example/Api/Sdk_Gift/getGiftInfoByUserVipLevel?";
    public static final String RECEIVE_GIFT_ACTICATION_CODE_INFO="https://api.playcenter.example/Api/Sdk_Gift/getGiftActivationCode";
    public static final String GIFT_UNREAD_COUNT_URL="https://api.playcenter.example/Api/Sdk_Unread/gift";
    public static final String TICKET_UNREAD_COUNT_URL="https://api.playcenter.example/Api/Sdk_Unread/ticket";
    public static final String STRATEGY_UNREAD_COUNT_URL="https://api.playcenter.example/Api/Sdk_Unread/strategy";
    public static final String GAME_HALL_DOWNLOAD_URL="https://api.playcenter.example/Api/Sdk_Game/gamehallDownload";

}
