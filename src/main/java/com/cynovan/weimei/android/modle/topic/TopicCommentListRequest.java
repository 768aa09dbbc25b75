/*
 * Paged comment query for one topic; it declares its own page and size instead of extending
 * BaseListRequest.
 */
package com.cynovan.weimei.android.modle.topic;

import com.cynovan.weimei.android.modle.BaseRequest;

public class TopicCommentListRequest extends BaseRequest {
	
	/**话题编号*/
	public int topicId;
	/**分页当前页编号*/
	public int page;
	/**分页每页数据量*/
	public int size;

}
