/*
 * Base for request bodies; device defaults to "android", version starts null.
 */
package com.cynovan.weimei.android.modle;

public class BaseRequest {
    public String device = "android";

    public String version;
}
