/*
 * Request body for one topic by id; it does not extend BaseRequest.
 */
package com.cynovan.weimei.android.modle.topic;

public class ArticleDetialRequest {
	
	/**话题编号 */
	public int topicId;

}
