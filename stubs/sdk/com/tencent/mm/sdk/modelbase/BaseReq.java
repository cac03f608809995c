// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
// Base of the requests the app sends to WeChat; here only PayReq extends it.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; WeChat's BaseReq carries a transaction field and an abstract getType.
 */
public abstract class BaseReq {
}
