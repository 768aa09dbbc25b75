/*
 * Tests of ShareDialog, opened either from the detail screen for topic 1 or from item 4 of the
 * main screen's side menu. Robolectric only records the intent that starts the dialog, so each
 * test builds the dialog from that intent and clicks its buttons. The tests cover the WeChat share
 * being recorded on the server when logged in, a QQ share not being recorded when logged out, the
 * dialog closing without shareInfo, both cancel buttons, and the 32 KB thumbnail limit.
 */
package com.cynovan.weimei.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.detial.ArticleDetialActivity;
import com.cynovan.weimei.android.activity.dialog.ShareDialog;
import com.cynovan.weimei.android.util.ToolUtil;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class ShareTest extends AppTestBase {

	/** The share dialog as the detail screen opens it for topic 1 (image of 120 KB). */
	private ShareDialog shareFromDetail() throws Exception {
		// Index 0 of the server's list is topic 1, which is why the assertions below read
		// server.topic(1).
		ArticleDetialActivity detail = DetailTest.openDetail(server.getBase(), 0);
		detail.findViewById(R.id.share_btn).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareDialog.class.getName(), share.getComponent().getClassName());
		// The dialog is built from the exact intent the detail screen started, so it receives the
		// same shareInfo extra.
		return Robolectric.buildActivity(ShareDialog.class, share).setup().get();
	}

	@Test
	public void wechatShareOfArticleIsSentAndRecorded() throws Exception {
		login("sharer");
		ShareDialog dialog = shareFromDetail();
		dialog.findViewById(R.id.share_wechat).performClick();
		waitFor(dialog::isFinishing);
		assertNull(ShadowToast.getTextOfLatestToast()); // no "分享失败": WeChat took the 32 KB thumbnail
		// The logged-in share is counted, so shareNum for topic 1 goes from 0 to 1.
		assertEquals(1, server.topic(1).getIntValue("shareNum"));
	}

	@Test
	public void shareDialogWithNoShareInfoCloses() {
		ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class).setup().get();
		assertTrue(dialog.isFinishing());
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thumbnailOfLargeBitmapIsAtMost32KB() {
		// Every pixel has alpha forced to 0xFF with random colour bits from a fixed seed, so the
		// image is opaque and the same on each run. Random noise like this compresses badly.
		int[] noise = new int[800 * 800];
		Random random = new Random(1);
		for (int i = 0; i < noise.length; i++) {
			noise[i] = 0xFF000000 | random.nextInt();
		}
		Bitmap big = Bitmap.createBitmap(noise, 800, 800, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		big.compress(Bitmap.CompressFormat.JPEG, 90, plain);
		// This precondition proves the plain JPEG at quality 90 is over 32 KB, so imageZoom32 has
		// to actually shrink the image to pass.
		assertTrue(plain.size() > 32 * 1024);
		assertTrue(ToolUtil.imageZoom32(big).length <= 32 * 1024);
	}

	@Test
	public void qqShareGoesToQQAndClosesOnItsAnswer() throws Exception {
		ShareDialog dialog = shareFromDetail();
		dialog.findViewById(R.id.share_qq).performClick();
		IntentForResult started = shadowOf(dialog).getNextStartedActivityForResult();
		assertEquals(Tencent.ACTION_SHARE, started.intent.getAction());
		assertEquals(10103, started.requestCode);
		assertEquals("春日", started.intent.getStringExtra("title"));
		// An empty result intent is enough for the dialog to finish.
		shadowOf(dialog).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertTrue(dialog.isFinishing());
		assertEquals(0, server.topic(1).getIntValue("shareNum")); // nobody logged in: not recorded
	}

	@Test
	public void bothCancelButtonsCloseTheSideMenuShare() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.slistview);
		// The side menu's item at position 4 starts a ShareDialog for the app rather than for an
		// article.
		menu.performItemClick(null, 4, 4);
		Intent share = shadowOf(main).getNextStartedActivity();
		for (int button : new int[] { R.id.calBtn, R.id.cal_btn }) {
			// A fresh dialog is built for each button, because the one closed by the first click
			// is already finishing.
			ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, share).setup().get();
			dialog.findViewById(button).performClick();
			assertTrue(dialog.isFinishing());
		}
	}

	@Test
	public void loggedInSideMenuShareOfTheAppThroughWechatCloses() throws Exception {
		login("sharer");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.slistview)).performItemClick(null, 4, 4);
		ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		dialog.findViewById(R.id.share_wechat).performClick();
		waitFor(dialog::isFinishing);
		// The dialog sets result code 1 when the WeChat share completes.
		assertEquals(1, shadowOf(dialog).getResultCode());
	}
}
