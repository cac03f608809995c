// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves.
// The share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ
}
