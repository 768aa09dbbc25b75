/*
 * Paged article list request filtered by journal id and member id.
 */
package com.cynovan.weimei.android.modle.topic;

import com.cynovan.weimei.android.modle.BaseListRequest;

public class ArticleListRequest extends BaseListRequest {
    /**期刊id*/
    public int journalId;
    /**用户编号 */
    public int memberId;
}
