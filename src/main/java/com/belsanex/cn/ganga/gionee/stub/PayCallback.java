/*
 * Outcome of order creation, chained from OrderCreator to ChargerImpl.
 */
package com.belsanex.cn.ganga.gionee.stub;

public interface PayCallback {
	void onSuccess(OrderResult result);

	void onFailure(String orderId, Exception ex);
}
