// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
// A response delivered to IWXAPIEventHandler.onResp: its type (5 = pay) and errCode
// (0 = success, -1 = error, -2 = cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only errCode here; WeChat's BaseResp also has errStr and transaction.
	 */
	public int errCode;

	public abstract int getType();
}
