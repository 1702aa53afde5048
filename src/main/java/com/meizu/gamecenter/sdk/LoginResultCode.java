/*
 * Defines login result codes and normalizes raw codes with fixCode.
 */
package com.meizu.gamecenter.sdk;

public class LoginResultCode
{

	/**
	 * The bounds can use constants declared below because those are compile-time constants.
	 */
	private static final int MIN_CODE = LoginResultCode.LOGIN_SUCCESS;
	private static final int MAX_CODE = LoginResultCode.LOGIN_ERROR_GAME_VERIFY_ERROR;

	public static final int LOGIN_SUCCESS = 0;
	
	public static final int LOGIN_ERROR_NETWORK_ERROR = 1;
	
	public static final int LOGIN_ERROR_CANCEL = 2;
	
	public static final int LOGIN_ERROR_BAD_REQUEST = 3;
	
	public static final int LOGIN_ERROR_AUTH_ERROR = 4;
	
	public static final int LOGIN_ERROR_GAME_VERIFY_ERROR = 5;
	
	public static final int LOGIN_ERROR_EXCEPTION = 101;
	
	public static final int LOGIN_ERROR_SERVICE_NOT_AVAILABLE = 100;
	
	/**
	 *对错误码矫正 函数
	 * 
	 * @param code 原始错误码
	 * @return 矫正过后的错误码
	 */
	public static int fixCode(int code)
	{
		// Codes 1 through 5 pass through and every other value becomes LOGIN_ERROR_EXCEPTION; for
		// example, 3 stays 3, while 7 or -1 become 101.
		return (code > MIN_CODE && code <= MAX_CODE) ? code : LOGIN_ERROR_EXCEPTION;
	}
	
}
