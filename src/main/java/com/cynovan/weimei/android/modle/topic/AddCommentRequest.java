package com.cynovan.weimei.android.modle.topic;

import com.cynovan.weimei.android.modle.BaseRequest;

/**添加评论请求*/
public class AddCommentRequest extends BaseRequest {
    /**评论内容*/
    public String content;
    /**原话题id*/
    public int objectId;
    /**评论内容类型*/
    public int type;

}
