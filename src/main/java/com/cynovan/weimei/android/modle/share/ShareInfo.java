/*
 * Data for sharing an item: link, image URL, title and text.
 */
package com.cynovan.weimei.android.modle.share;

public class ShareInfo {
    public int id;
    public String shareUrl;
    public String imageUrl;
    public String shareTitle;
    public String shareText;
}
