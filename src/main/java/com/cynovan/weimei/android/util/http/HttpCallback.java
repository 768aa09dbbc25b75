/*
 * Base response handler for async-http requests. It turns the raw body into a string and checks it
 * for a server "ret" of 50 before handing it to the subclass's onSuccess(String). A failure
 * becomes onNetError, with a fixed maintenance message for HTTP 500 and the exception's message
 * otherwise. Subclasses implement only the two abstract methods; the start, finish and progress
 * hooks do nothing.
 */
package com.cynovan.weimei.android.util.http;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.MyApplication;
import com.cynovan.weimei.android.activity.MainActivity;
import com.cynovan.weimei.android.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 网络连接返回结果回调
 */
public abstract class HttpCallback extends AsyncHttpResponseHandler {
	/** 成功的标记 */
	public static final int STATUS_RET_OK = 0;
	public abstract void onSuccess(String content);
	/**
	 * 网络有错误的时候回调---->弹出网络错误提示，网络错误编码
	 * 
	 * @param errorCode
	 * @param error
	 */
	public abstract void onNetError(int errorCode, String error);
	@Override
	@Deprecated
	public void onSuccess(int statusCode, Header[] headers, byte[] content) {
		// A null or empty body calls neither onSuccess nor onNetError, so the caller gets no
		// callback at all.
		if(content!=null&&content.length>0){
			// Decodes with the platform default charset.
			String responseContent = new String(content);
			//正确的时候在进行解析
			if(!retHandle(responseContent)){
				onSuccess(responseContent);
			}
		}
	}
	@Override
	@Deprecated
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Uses error.toString(), so this expects a non-null Throwable.
		Logger.log( "statusCode:" + statusCode + " 网络错误:" + error.toString());
		// HTTP 500 gets a fixed maintenance message; any other status gets the Throwable's own
		// message, which may be null.
		if(statusCode == 500){
			onNetError(statusCode, "服务器在维护中，请稍后重试!");
		}else{
			onNetError(statusCode, error.getMessage());
		}
	}
	@Override
	public void onStart() {
		
	}
	@Override
	public void onFinish() {
		
	}
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
	}

	/**
	 * The toast shows only while MainActivity.mainActivity is set, and it uses the application
	 * context.
	 */
	private void retToast() {
		if (MainActivity.mainActivity != null) {
			Toast.makeText(MyApplication.getMyApplicationContext(), "服务器在维护中，请稍后重试!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 对返回的Json做预处理
	 * 如果{"ret":50,...}就拦截，不再回调onSuccess.
	 * @param responseContent
	 * @return
	 */
	private boolean retHandle(String responseContent){
		// Starts as true, so a null string counts as intercepted.
		boolean isIntercept = true;
		if(responseContent!=null){
            int ret = 0;
            try{
                // Any parse problem leaves ret at 0 and the body is delivered. For example,
                // {"ret":"50"} gives 50 and is intercepted; {"ret":0} passes; a body without "ret"
                // makes parseInt(null) throw, so it passes; "[1]" makes parseObject throw, so it
                // passes.
                ret = Integer.parseInt(JSON.parseObject(responseContent).getString("ret"));
            }catch(Exception e){
            }
            switch(ret){
                case 50:
                    retToast();
                    isIntercept = true;
                    break;
                default:
                    isIntercept = false;
                    break;
            }
		}
		return isIntercept;
	}
}
