/*
 * Stand-in for the QQ SDK's IUiListener (a sign-in service, not rebuilt): the answer to a login
 * or a share.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
