/*
 * Builds the sliding-menu panel: a ListView whose rows come from the slidingmenu_arrays string
 * resource, topped by a header showing the logged-in user's avatar and name. Row taps do one of
 * several things: ask MainActivity to swap its content and close the menu, start another activity,
 * open the share dialog or store page, or log out. Header data comes from the UserInfoMannage
 * singleton, and setUi refreshes it on every resume, so it reflects a login finished in
 * LoginActivity. Setup runs only the first time the view is inflated.
 */
package com.cynovan.weimei.android.fragment.slidingmenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.MainActivity;
import com.cynovan.weimei.android.activity.colloct.CollectListActivity;
import com.cynovan.weimei.android.activity.dialog.ShareDialog;
import com.cynovan.weimei.android.activity.login.LoginActivity;
import com.cynovan.weimei.android.activity.user.UserPublicationActivity;
import com.cynovan.weimei.android.adapter.SlidingMenuAdapter;
import com.cynovan.weimei.android.fragment.BaseLongFragment;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.login.LoginInfoModel;
import com.cynovan.weimei.android.modle.share.ShareInfo;
import com.cynovan.weimei.android.modle.slidingmeun.SlidingMenuInfo;
import com.cynovan.weimei.android.util.SharedPreferencesUtil;
import com.cynovan.weimei.android.util.image.ImageManager2;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenuFragment extends BaseLongFragment implements View.OnClickListener{

	private List<SlidingMenuInfo> list;
	private ListView sListView;
	private SlidingMenuAdapter mAdapter;

	private RoundedImageView userHeadImgaeView;
	private TextView userName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A retained view from an earlier onCreateView is returned as is; mUseOld then makes
		// onActivityCreated skip setup, so the header and listeners are not added a second time.
		if (fragmentBaseContainerView != null) {
			mUseOld = true;
		} else {
			mUseOld = false;
			fragmentBaseContainerView = inflater.inflate(R.layout.fra_slidingmenu_layout, null);
		}
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mUseOld) {
			initData();
			initView();
			initListener();
			setUi();
		}
	}

	/**
	 * Each menu row gets only its name from the string array; isNew and icon are set to zero.
	 */
	private void initData() {
		list = new ArrayList<SlidingMenuInfo>();
		String[] names = getResources().getStringArray(R.array.slidingmenu_arrays);
		for (int i = 0; i < names.length; i++) {
			SlidingMenuInfo info = new SlidingMenuInfo();
			info.isNew = 0;
			info.name = names[i];
			info.icon = 0;
			list.add(info);
		}
	}

	private void initView() {
		sListView = (ListView) findViewById(R.id.slistview);
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.slidingmenu_list_head, null);
		userHeadImgaeView = (RoundedImageView) headView.findViewById(R.id.bl_user_head_pic);
		userName = (TextView) headView.findViewById(R.id.bl_user_head_name);
		headView.findViewById(R.id.user_head_view).setOnClickListener(this);
		// The header takes list position 0, so menu array item i reaches onItemClick as position i
		// + 1.
		sListView.addHeaderView(headView);
		mAdapter = new SlidingMenuAdapter(getActivity(), list);
		sListView.setAdapter(mAdapter);
	}

	private void initListener() {
		sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// Positions are shifted by the header: tapping the first array item yields
				// position 1, which switches to the "today" content, while position 0 (the header
				// itself) falls through to default.
				switch (position) {
				case 1:
					((MainActivity) getActivity()).switchContent("today","首页");
					((MainActivity) getActivity()).toggle();
					break;
				case 2:
					((MainActivity) getActivity()).switchContent("oldday","往期美文");
					((MainActivity) getActivity()).toggle();
					break;
				case 3:
					intent = new Intent(getActivity(), CollectListActivity.class);
					startActivity(intent);
					break;
				case 4:
					shareToWeixin();
					break;
				case 5:
					pingFen();
					break;
				case 6:
					Intent intentUP = new Intent(getActivity(), UserPublicationActivity.class);
					startActivity(intentUP);
					break;
				case 7:
					loginOut();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setUi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_head_view:
			// Tapping the header opens the login screen only when no user is logged in; for a
			// logged-in user it does nothing.
			if (!UserInfoMannage.getInstance().hasLogined()) {
				loginQQ();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setUi() {
		LoginInfoModel info = UserInfoMannage.getInstance().getUser();
		// With no stored user, the header keeps whatever image and name it already shows.
		if (info != null) {
			ImageManager2.from(mActivity).displayImage(userHeadImgaeView, info.headImg, R.drawable.haidou);
			userName.setText(info.name);
		}
	}

	private void loginQQ() {
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	private void pingFen(){
		try {
			// Opens this app's store page through the market: scheme; if no installed app handles
			// that URI, startActivity throws and the catch shows a toast instead.
			Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
		} catch (Exception e) {
			showToast("出问题了，感谢您的参与。");
		}
	}

	private void shareToWeixin(){
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.shareText = getString(R.string.action_settings);
		shareInfo.shareTitle = getString(R.string.app_share_title);
		shareInfo.shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + getActivity().getPackageName();
		Intent intent = new Intent(getActivity(), ShareDialog.class);
		// ShareInfo travels as a JSON string extra under "shareInfo"; SINGLE_TOP reuses a
		// ShareDialog already at the top of the task rather than stacking another.
		intent.putExtra("shareInfo", JSON.toJSONString(shareInfo));
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
	}

	private void loginOut(){
		// Logging out clears both the in-memory user and the persisted "loginInfo" string, then
		// finishes the host activity rather than just refreshing the header.
		UserInfoMannage.getInstance().setUser(null);
		SharedPreferencesUtil.getInstance(mContext).saveString("loginInfo", "");
		getActivity().finish();
	}
}
