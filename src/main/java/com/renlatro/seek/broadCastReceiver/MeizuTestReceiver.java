package com.renlatro.seek.broadCastReceiver;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

/**
 * 魅族通道接收类
 */
public class MeizuTestReceiver extends UmengMeizuPushReceiver {
}
