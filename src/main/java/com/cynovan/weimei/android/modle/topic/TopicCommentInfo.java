package com.cynovan.weimei.android.modle.topic;

/**话题评论或则话题回复内容*/
public class TopicCommentInfo {
	
	/**评论id 或则（回复Id）*/
	public int id;
	/**（评论或者回复的所属话题id）*/
	public int topicId;
	/**评论或者回复内容*/
	public String content;
	/**发布评论或则回复的用户id*/
	public int publishUser;
	/** 发布用户名称 */
	public String publishName;
    /** 发布用户头像 */
    public String publishHeadImg;
	/**创建时间*/
	public long createTime;
	/**头up数*/
	public int upNum;
	/**踩down数*/
	public int downNum;
	
	

}
