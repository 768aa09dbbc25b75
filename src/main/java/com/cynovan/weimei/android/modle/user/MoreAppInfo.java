/*
 * Describes another app: name, image, intro and download link.
 */
package com.cynovan.weimei.android.modle.user;

public class MoreAppInfo {

    public String name;
    public String imageUrl;
    public String intro;
    public String downloadUrl;
}
