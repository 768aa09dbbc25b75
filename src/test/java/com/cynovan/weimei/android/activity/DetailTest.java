/*
 * Robolectric tests of the article detail screen, run against the test server that AppTestBase
 * provides. openDetail fetches the topic list over HTTP and passes the raw "data" JSON text to the
 * activity as the "info" extra, together with an "index" extra, so the activity parses the list
 * itself. ShareTest reuses openDetail. The private helpers read the current pager page's list, the
 * resource id behind the like button's image, and a TextView's text. The tests cover header and
 * item rows, full-width to half-width conversion, the first-use overlay, and liking while logged
 * in, logged out and with a rejected token.
 */
package com.cynovan.weimei.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.detial.ArticleDetialActivity;
import com.cynovan.weimei.android.activity.login.LoginActivity;
import com.cynovan.weimei.android.manage.UserInfoMannage;
import com.cynovan.weimei.android.modle.login.LoginInfoModel;
import com.cynovan.weimei.android.util.BCConvert;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DetailTest extends AppTestBase {

	/** Opens the detail screen as TodayFragment does: the newest journal's list as the server gives it, at index. */
	static ArticleDetialActivity openDetail(String base, int index) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(base + "/article/topic/getTopicList").openConnection();
		// Setting doOutput and then writing to getOutputStream makes HttpURLConnection send a
		// POST, so the JSON body reaches the list endpoint.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write("{\"page\":0,\"size\":10,\"journalId\":0}".getBytes(StandardCharsets.UTF_8));
		}
		// readAllBytes needs Java 9 or later. fastjson's getString returns the "data" array as
		// JSON text, not as parsed objects, and that text becomes the extra.
		String data = JSON.parseObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("data");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetialActivity.class)
				.putExtra("info", data).putExtra("index", index);
		// setup() runs the activity through create, start, resume and visible, so its views and
		// pager exist when this returns.
		return Robolectric.buildActivity(ArticleDetialActivity.class, intent).setup().get();
	}

	private static ListView pageList(ArticleDetialActivity detail) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
		// The page's list is reached through the fragment that the adapter returns for the current
		// position. Its getView() is non-null only if that fragment's view has already been
		// created, which setup() is relied on to do.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return (ListView) page.getView().findViewById(R.id.listview);
	}

	private static int likeIcon(ArticleDetialActivity detail) {
		// Comparing the drawable's source resource id with R.drawable ids checks which icon is
		// shown without looking at pixels.
		return shadowOf(((ImageButton) detail.findViewById(R.id.like_btn)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsArticleAndItsItems() throws Exception {
		ArticleDetialActivity detail = openDetail(server.getBase(), 0);
		assertEquals("散文", text(detail.getWindow().getDecorView(), R.id.top_title_text));
		// app.isFirst is not set in this test, so the overlay is expected to stay hidden.
		// firstUseOverlayShowsOnFirstRunAndCloses covers the opposite case.
		assertEquals(View.GONE, detail.findViewById(R.id.first_show_view).getVisibility());
		ListView list = pageList(detail);
		waitFor(() -> list.getAdapter().getCount() == 5); // header, 3 items, footer
		View head = list.getAdapter().getView(0, null, list);
		assertEquals("春日", text(head, R.id.article_title));
		assertEquals("作者：作者1", text(head, R.id.article_author));
		View textRow = list.getAdapter().getView(1, null, list);
		assertEquals("ABC,123! 春天来了。", text(textRow, R.id.t_item_content));
		// Items differ by layout: the text-only row at 1 hides its picture, the row at 2 shows a
		// picture with caption "春日的湖", and the row at 3 hides its caption.
		assertEquals(View.GONE, textRow.findViewById(R.id.t_item_pic).getVisibility());
		View captioned = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, captioned.findViewById(R.id.t_item_pic).getVisibility());
		assertEquals("春日的湖", text(captioned, R.id.t_item_pic_intro));
		assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.t_item_pic_intro).getVisibility());
	}

	@Test
	public void fullWidthBecomesHalfWidthAtTheRangeEnds() {
		assertEquals("ABC,123! !~\uFF5F春", BCConvert.qj2bj("ＡＢＣ，１２３！　\uFF01\uFF5E\uFF5F春"));
	}

	@Test
	public void firstUseOverlayShowsOnFirstRunAndCloses() throws Exception {
		// The flag has to be set before openDetail, because the overlay's visibility is decided
		// while the activity is built.
		app.isFirst = true;
		ArticleDetialActivity detail = openDetail(server.getBase(), 0);
		View overlay = detail.findViewById(R.id.first_show_view);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		detail.findViewById(R.id.closeBtn).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void likeTurnsIconOnAndItStaysOnAcrossPaging() throws Exception {
		login("liker");
		ArticleDetialActivity detail = openDetail(server.getBase(), 0);
		detail.findViewById(R.id.like_btn).performClick();
		waitFor(() -> likeIcon(detail) == R.drawable.bular_like_on);
		// The server's count for topic 1 (the topic at index 0) shows that the click reached the
		// server, not only the icon.
		assertEquals(1, server.topic(1).getIntValue("likeNum"));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
		// Page 1 holds a topic that is not liked, so the icon turns off. Going back to page 0
		// turns it on again, which shows the icon follows each page's topic.
		pager.setCurrentItem(1, false);
		assertEquals(R.drawable.like_off, likeIcon(detail));
		pager.setCurrentItem(0, false);
		assertEquals(R.drawable.bular_like_on, likeIcon(detail));
	}

	@Test
	public void likeLoggedOutAsksForLogin() throws Exception {
		ArticleDetialActivity detail = openDetail(server.getBase(), 0);
		detail.findViewById(R.id.like_btn).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		// No user is set here, so the click goes no further than a toast and starting
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void likeWithBadTokenShowsServerMessage() throws Exception {
		LoginInfoModel user = new LoginInfoModel();
		// The token is set directly on the singleton, without going through login, so the server
		// rejects the like and its message "请先登录" is shown.
		user.token = "bad";
		UserInfoMannage.getInstance().setUser(user);
		ArticleDetialActivity detail = openDetail(server.getBase(), 0);
		detail.findViewById(R.id.like_btn).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.like_off, likeIcon(detail));
		// After the rejection, both the icon and the server's likeNum stay at their starting
		// values.
		assertEquals(0, server.topic(1).getIntValue("likeNum"));
	}
}
