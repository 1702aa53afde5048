package com.obtatec.gsp.service.account.sdk.listener;

public interface IGetPlayerIdListener {
}
