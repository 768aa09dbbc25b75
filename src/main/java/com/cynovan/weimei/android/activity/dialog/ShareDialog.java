/*
 * Shares one item, given as ShareInfo JSON in the "shareInfo" extra, to QQ or to WeChat friends or
 * Moments. onCreate parses the item, wires the buttons, and creates the Tencent and WeChat
 * clients. A QQ share hands a bundle to the Tencent SDK, and its result comes back through
 * onActivityResult to qqShareListener. A WeChat share runs in ShareWXToFriends, which downloads
 * the thumbnail off the UI thread before sending. Both paths then call doAction, which records the
 * share on the server for a logged-in user and, on success, finishes with result 1.
 */
package com.cynovan.weimei.android.activity.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.BaseActivity;
import com.cynovan.weimei.android.constants.AppConstants;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.ResponseCode;
import com.cynovan.weimei.android.modle.share.ShareInfo;
import com.cynovan.weimei.android.modle.topic.AddCommentRequest;
import com.cynovan.weimei.android.util.ToolUtil;
import com.cynovan.weimei.android.util.http.HttpCallback;
import com.cynovan.weimei.android.util.http.HttpUtilNew;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareDialog extends BaseActivity implements View.OnClickListener {

	private IWXAPI api;

    private Tencent mTencent;
	
    /**
     * onActivityResult forwards the data to the QQ listener only when this request code comes back
     * with RESULT_OK.
     */
    public static final int REQUEST_QQ_SHARE = 10103;
    
	private ShareInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		getData();
		initView();
		
		
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void getData() {
		    try{
		    	String json = getIntent().getStringExtra("shareInfo");
				info = JSON.parseObject(json , ShareInfo.class);
		    }catch (Exception e) {
		    }
		    // A missing or unparseable extra shows a toast and closes the dialog.
		    if(info == null){
		    	Toast.makeText(mContext, "获取数据失败！", Toast.LENGTH_LONG).show();
		    	finish();
		    	return;
		    }
		    // Keeps the first 80 characters, so a 100-character text is cut to 80. This shortened
		    // text is used both as the QQ summary and as the WeChat description.
		    if(info.shareText.length() > 80){
		    	info.shareText = info.shareText.substring(0,80);
		    }
	}

	private void initView() {
		findViewById(R.id.calBtn).setOnClickListener(this);
		findViewById(R.id.cal_btn).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_wechat).setOnClickListener(this);
		findViewById(R.id.share_wechat1).setOnClickListener(this);
		findViewById(R.id.share_sinablog).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calBtn:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.share_wechat:
			new ShareWXToFriends().execute(0);
			break;
		case R.id.share_wechat1:
			new ShareWXToFriends().execute(1);
			break;
		case R.id.share_qq:
			shareToQQ();
			break;
		case R.id.cal_btn:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}


	private boolean sendSingleMessage() {
		return false;
	}

	/**
	 * Builds the type followed by the current millisecond count, for example "text" followed by
	 * the digits; a null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void shareToQQ() {
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", info.shareTitle);
		bundle.putString("targetUrl", info.shareUrl);
		bundle.putString("summary", info.shareText);
		// The image key is set only when there is an image URL.
		if(info.imageUrl != null){
			bundle.putString("imageUrl", info.imageUrl);
		}
		bundle.putString("appName",  getResources().getString(R.string.app_name));
		mTencent.shareToQQ(this, bundle, qqShareListener);
		// Runs straight after handing the bundle to QQ, without waiting for qqShareListener.
		doAction();
	}

	/**
	 * onComplete closes the dialog and onError shows the SDK message. onCancel does nothing, so
	 * the dialog stays open.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			finish();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(ShareDialog.this, e.errorMessage, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onDestroy() {
		mTencent = null;
		super.onDestroy();
	}

	/**
	 * Only logged-in users get a request. It posts type 1 with empty content for the shared
	 * object. A "00000" code sets result 1 and finishes; any other code shows the server's
	 * message.
	 */
	public void doAction() {
		if (UserInfoMannage.getInstance().hasLogined()) {
			AddCommentRequest request = new AddCommentRequest();
			request.objectId = info.id;
			request.type  = 1;
			request.content = "";
			HttpUtilNew.getInstance().post("action/addAction",
					JSON.toJSONString(request), new HttpCallback() {
						@Override
						public void onSuccess(String responseContent) {
							try {
								JSONObject json = JSON.parseObject(responseContent);
								ResponseCode code = JSON.parseObject(json.getString("responseCode"), ResponseCode.class);
								if ("00000".equals(code.code)) {
									setResult(1);
									finish();
								}else{
									Toast.makeText(mContext, code.message, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(mContext, "解析异常", Toast.LENGTH_LONG).show();
							}
						}
						@Override
						public void onNetError(int statusCode, String errorMessage) {
							Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
						}

					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_QQ_SHARE && resultCode == Activity.RESULT_OK) {
			Tencent.handleResultData(data, qqShareListener);
		}
	}
	
	private Bitmap getShareBitmap() {
		Bitmap bmp = null;
		if (!ToolUtil.isEmpty(info.imageUrl)) {
			byte[] b = ToolUtil.loadByteArrayFromNetwork(info.imageUrl);
			if (b != null) {
				if (b.length > 32 * 1024) {
					b = ToolUtil.imageZoom32(b);
				}
				bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
			}else{
				bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
			}
		}else{
			bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
		}
		return bmp;
	}
	
	/**
	 * Runs in the background because it may download the thumbnail over the network. The single
	 * parameter picks the target: 0 for friends, 1 for Moments.
	 */
	class ShareWXToFriends extends AsyncTask<Object, Void, String> {

		ProgressDialog mProgressDialog;
		int buttonIndex = 0;//0 表示分享给好友 1 表示分享给朋友圈
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Object... params) {

			buttonIndex = (Integer) params[0];
			WXWebpageObject webpage = new WXWebpageObject();
			// A missing share URL is built from the server address and the item id and written
			// back into info, so later shares reuse it.
			if (info.shareUrl == null) {
				info.shareUrl = AppConstants.getServer() + "/thing/topic/html/" + info.id;
			}
			webpage.webpageUrl = info.shareUrl;
			String share_desc = info.shareText;
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = info.shareTitle;
			// Messages to friends get an extra invitation suffix; Moments posts use the text as it
			// is.
			if (buttonIndex == 0) {
				msg.description = share_desc + "：更多精彩，点此进入";
			}else{
				msg.description = share_desc ;
			}
			
			if (!ToolUtil.isEmpty(info.imageUrl)) {
				byte[] b = ToolUtil.loadByteArrayFromNetwork(info.imageUrl);
				if (b != null) {
					// Downloads larger than 32 KiB (32768 bytes) go through imageZoom32. A
					// 50000-byte image is shrunk, while a 20000-byte image is used as it is. With
					// no URL or no downloaded bytes, the default drawable is shrunk instead.
					if (b.length > 32 * 1024) {
						msg.thumbData = ToolUtil.imageZoom32(b);
					}
					else {
						msg.thumbData = b;
					}
				}else {
					msg.thumbData = ToolUtil.imageZoom32(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.def));
				}
			}else {
				msg.thumbData = ToolUtil.imageZoom32(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.def));
			}
			msg.mediaObject = webpage;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
			
			if(buttonIndex == 0){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			
			String result;
			// The result string is "0" when sendReq accepts the request, "-1" when it refuses, and
			// a message when there is no client. onPostExecute treats anything other than "0" as a
			// failure.
			if (api == null) {
				result = "分享失败，可能没有安装微信";
			} else {
				boolean success = api.sendReq(req);
				if (success) {
					result = "0";
				} else {
					result = "-1";
				}
			}
		
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
			
			if (!"0".equals(result)) {
				Toast.makeText(ShareDialog.this.mContext, "分享失败，可能没有安装微信", Toast.LENGTH_LONG)
						.show();
			}
			// doAction runs whether or not sending to WeChat succeeded.
			doAction();
			super.onPostExecute(result);
		}
	}
	
}
