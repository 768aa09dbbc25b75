package com.cynovan.weimei.android.modle.user;

import com.cynovan.weimei.android.modle.BaseListRequest;

/** 用户关注 */
public class UserLikeRequest extends BaseListRequest {
    /** 接单的用户id */
    public int memberId;
}
