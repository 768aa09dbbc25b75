/*
 * Topic request with a boolean up flag, plus device and version from BaseRequest.
 */
package com.cynovan.weimei.android.modle.topic;

import com.cynovan.weimei.android.modle.BaseRequest;

/**干话题*/
public class CaiRequest extends BaseRequest {
	/**话题编号 */
	public int topicId;
	public boolean up;

}
