package com.cynovan.weimei.android.modle;

/**
 * @description：网络请求成功的基础数据模型
 */
public class BaseMode {

}
