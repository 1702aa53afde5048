/*
 * Holds a logged-in player's id, token, bound phone and nickname as public fields; toString joins
 * all four into one labeled line.
 */
package com.obtatec.gamesdk;

/**
 * @ 玩家帐号信息
 */
public class AccountInfo {
    public String mPlayerId; // 登录接口传递的game_player_id
    public String mToken; // 登录成功返回的token
    public String mPhone; // 登录之后用户帐户绑定的手机号
    public String mNickName; // 登录之后用户设置的昵称


    @Override
    public String toString() {
        return "mPlayerId = " + mPlayerId + " mToken = " + mToken + " mPhone = " + mPhone + " mNickName = " + mNickName;
    }
}
