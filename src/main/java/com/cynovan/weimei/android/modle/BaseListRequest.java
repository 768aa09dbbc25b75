/*
 * Page number and page size for paged list requests.
 */
package com.cynovan.weimei.android.modle;

public class BaseListRequest extends BaseRequest{

    /** 当前多少页 */
    public int page;
    /** 每页多少条数据 */
    public int size;


}
