/*
 * Paged article list request filtered by tag library id and member id.
 */
package com.cynovan.weimei.android.modle.topic;

import com.cynovan.weimei.android.modle.BaseListRequest;

public class TagArticleListRequst extends BaseListRequest {
    /** 标签id */
    public int taglibId;
    /** 用户编号 */
    public int memberId;
}
