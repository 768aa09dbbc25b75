/*
 * Plain article entry record; sortOrder is kept as a string.
 */
package com.cynovan.weimei.android.modle.article;

public class ArticleItem {
    public int id;
    public int type;
    public String content;
    public String description;
    public String sortOrder;
    public String typeName;
}
