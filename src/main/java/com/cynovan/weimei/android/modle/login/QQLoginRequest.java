/*
 * QQ OAuth request body; does not extend BaseRequest, so it has no device field.
 */
package com.cynovan.weimei.android.modle.login;

public class QQLoginRequest {
    /**授权类型*/
    public String oauthType;
    /**授权的AccessToken*/
    public String accessToken;
    /**授权的openid*/
    public String openid;
}
