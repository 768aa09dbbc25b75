/*
 * Article record, also used by UserInfoMannage for its saved-article JSON. fastjson maps public
 * fields by name, so renaming a field changes the stored key.
 */
package com.cynovan.weimei.android.modle.article;

public class ArticleInfo {
    public int id;
    public int section;
    public String mainImg;
    public String title;
    public String journalName;
    public int journalId;
    public int tagId;
    public String tagName;
    public String content;
    public String author;
    public int likeNum;
    public boolean isLike;
    public int shareNum;
    public int type;
    public String shareUrl;

}
