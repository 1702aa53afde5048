/*
 * Describes one purchase order, built through chained setters that each return this; PayRequest
 * later copies every field into a Bundle. String fields start empty and numbers start at zero, so
 * an unset field is sent as an empty string or 0 rather than left out.
 */
package com.meizu.gamecenter.sdk;

import android.text.TextUtils;

public class MzBuyInfo
{
	/**
	 * mAppid and mUid are the order's own values; PayRequest sends them as orderAppid and
	 * orderUid, apart from the credentials it holds.
	 */
	private String mAppid = "";
	
	private String mUid = "";
	
	private String mOrderId = "";
	
	private String mAmount = "";
	
	private long mCreateTime = 0;
	
	private String mSignType = "";
	
	private String mSign = "";
	
	private String mProductId = "";
	
	private String mProductSubject = "";
	
	private String mProductBody = "";
	
	private String mProductUnit = "";
	
	private int mBuyCount = 0;
	
	private String mPerPrice = "";
	
	private String mCpUserInfo = "";
	
	private int mPayType = 0;
	
	/**
	 * Checks only order id, sign, sign type, app id and uid, so amount, product and count fields
	 * may stay empty and still pass. A null passed to one of those five setters fails the check,
	 * because TextUtils.isEmpty treats null as empty.
	 */
	public boolean isInfoValid()
	{
		if (TextUtils.isEmpty(mOrderId) || TextUtils.isEmpty(mSign) ||
				TextUtils.isEmpty(mSignType) || TextUtils.isEmpty(mAppid) ||
				 TextUtils.isEmpty(mUid))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * No setter validates its argument; null is stored as is and returned by the matching getter.
	 */
	public MzBuyInfo setAppid(String appid)
	{
		mAppid = appid;
		return this;
	}
	
	/**
	 * 设置 游戏后台得到的meizu userid
	 * 
	 * @param uid meizu 系统分配的 uid
	 */
	public MzBuyInfo setUserUid(String uid)
	{
		mUid = uid;
		return this;
	}

	/**
	 * 设置 订单号
	 * 
	 * @param orderId 游戏后台生成的订单号
	 */
	public MzBuyInfo setOrderId(String orderId)
	{
		mOrderId = orderId;
		return this;
	}


	/**
	 *设置 游戏ExtInfo, 支付完成后发往游戏服务器
	 */
	public MzBuyInfo setCpUserInfo(String cpUserInfo)
	{
		mCpUserInfo = cpUserInfo;
		return this;
	}

	/**
	 * 支付方案
	 */
	public MzBuyInfo setPayType(int payType)
	{
		mPayType = payType;
		return this;
	}

	/**
	 * 设置 支付金额
	 */
	public MzBuyInfo setOrderAmount(String amount)
	{
		mAmount = amount;
		return this;
	}
	
	/**
	 * Stored unchanged as a long; the class does not interpret its unit.
	 */
	public MzBuyInfo setCreateTime(long timeStamp)
	{
		mCreateTime = timeStamp;
		return this;
	}

	public String getAppid()
	{
		return mAppid;
	}
	
	public String getUserUid() 
	{
		return mUid;
	}

	public String getOrderId() 
	{
		return mOrderId;
	}

	public String getCpUserInfo()
	{
		return mCpUserInfo;
	}

	public String getOrderAmount()
	{
		return mAmount;
	}
	
	public long getCreateTime()
	{
		return mCreateTime;
	}
	
	public String getSignType()
	{
		return mSignType;
	}
	
	public String getSign() 
	{
		return mSign;
	}
	
	public int getPayType() 
	{
		return mPayType;
	}

	public String getProductId()
	{
		return mProductId;
	}

	public MzBuyInfo setProductId(String productId)
	{
		mProductId = productId;
		return this;
	}

	public String getProductSubject()
	{
		return mProductSubject;
	}

	public MzBuyInfo setProductSubject(String productSubject)
	{
		mProductSubject = productSubject;
		return this;
	}

	public String getProductBody()
	{
		return mProductBody;
	}

	public MzBuyInfo setProductBody(String productBody)
	{
		mProductBody = productBody;
		return this;
	}

	public String getProductUnit()
	{
		return mProductUnit;
	}

	public MzBuyInfo setProductUnit(String productUnit)
	{
		mProductUnit = productUnit;
		return this;
	}

	public int getBuyCount()
	{
		return mBuyCount;
	}

	public MzBuyInfo setBuyCount(int buyCount)
	{
		mBuyCount = buyCount;
		return this;
	}

	public String getPerPrice()
	{
		return mPerPrice;
	}

	public MzBuyInfo setPerPrice(String perPrice)
	{
		mPerPrice = perPrice;
		return this;
	}

	public MzBuyInfo setSignType(String signType)
	{
		mSignType = signType;
		return this;
	}

	public MzBuyInfo setSign(String sign)
	{
		mSign = sign;
		return this;
	}
	
}
