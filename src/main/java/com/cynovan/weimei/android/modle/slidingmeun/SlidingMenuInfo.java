/*
 * Sliding menu entry with a name, an int icon and an isNew flag.
 */
package com.cynovan.weimei.android.modle.slidingmeun;

public class SlidingMenuInfo {

    public String name;
    public int icon;
    /** 1是新增的标签 0不是新增的  */
    public int isNew;
}
