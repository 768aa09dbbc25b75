/*
 * Logged-in user record; HttpUtilNew adds its token to request URLs while a user is set.
 */
package com.cynovan.weimei.android.modle.login;

public class LoginInfoModel {
    public int id;
    public String name;
    public String headImg;
    public String account;
    public String mobilePhone;
    public String email;
    public String address;
    public String token;
}
