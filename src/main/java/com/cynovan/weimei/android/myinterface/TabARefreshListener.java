package com.cynovan.weimei.android.myinterface;

public interface TabARefreshListener {
    /**
     * @param typeCode 刷新类型
     * @param refreshResult 刷新结果 1 成功，2 失败
     */
    public void onRefreshComplete(int typeCode,int refreshResult);
}
