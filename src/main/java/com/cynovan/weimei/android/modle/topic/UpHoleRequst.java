package com.cynovan.weimei.android.modle.topic;

/** 请求加关注 */
public class UpHoleRequst {
    /** 接单的用户id */
    public int memberId;
    /** 单号id */
    public int holeId;
}
