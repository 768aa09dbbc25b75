/*
 * Callback interface through which a WeChat authorization code is handed back.
 */
package com.cynovan.weimei.android.myinterface;

public interface WeChatCallBack {
    /**
     * @param code 微信登录或授权返回的code
     */
   public void weChatCallBack(String code);

}
