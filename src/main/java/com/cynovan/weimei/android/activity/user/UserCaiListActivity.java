/*
 * Declares a screen type that adds nothing to its fragment activity base class.
 */
package com.cynovan.weimei.android.activity.user;

import com.cynovan.weimei.android.activity.BaseCommenFragmentActivity;

public class UserCaiListActivity extends BaseCommenFragmentActivity {

}
