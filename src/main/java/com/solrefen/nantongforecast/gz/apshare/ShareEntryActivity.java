/*
 * Inherits every behaviour from the share library's WechatHandlerActivity and overrides nothing.
 */
package com.solrefen.nantongforecast.gz.apshare;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class ShareEntryActivity extends WechatHandlerActivity {
}
