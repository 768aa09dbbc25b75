package com.cynovan.weimei.android.modle.topic;

import com.cynovan.weimei.android.modle.BaseMode;

/**话题*/
public class TopicInfo extends BaseMode {
	
	/**话题id*/
	public int id;
	/**产品类型*/
	public int type;
	/**内容文本*/
	public String content;
	/**发布用户id*/
	public int publishUser;
	/** 发布用户名称 */
	public String publishName;

	/**创建时间*/
	public long createTime;
	/**顶up数*/
	public int upNum;
	/**踩down数*/
	public int downNum;
	/**评论数*/
	public int commentNum;
	/**分享数*/
	public int shareNum;
	/**分享url*/
	public String shareUrl;
	/**发布用户头像 */
	public String publishHeadImg;
	/**图片*/
	public String img;

}
