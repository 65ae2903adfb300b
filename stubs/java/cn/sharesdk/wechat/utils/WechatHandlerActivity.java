/*
 * Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils), which no registry
 * here serves: with no WeChat on the device there is no callback to handle, so it only finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
