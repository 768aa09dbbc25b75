/*
 * A response's code and message, kept as strings, both null by default.
 */
package com.cynovan.weimei.android.modle;

public class ResponseCode {
    public String code;
    public String message;
}
