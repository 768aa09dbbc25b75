/*
 * Named record with a status and long create and modify times.
 */
package com.cynovan.weimei.android.modle.period;

public class PeriodInfo {
    public int id;
    public long createTime;
    public String name;
    public int status;
    public long modifyTime;
}
