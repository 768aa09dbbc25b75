/*
 * Tests the liked-articles screen against the stub server. A member logs in and likes topics
 * through the server's action endpoint. CollectListActivity is then opened, and the rows, the
 * footer text, the detail launch and the empty toast are checked. Paging is tested both by
 * scrolling to the end and by tapping the footer, using twelve likes against a page size of 10.
 */
package com.cynovan.weimei.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.colloct.CollectListActivity;
import com.cynovan.weimei.android.activity.detial.ArticleDetialActivity;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.modle.login.LoginInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CollectListTest extends AppTestBase {

	/** Logs a member in and likes the topics at the server, as the like button does. */
	private void loginAndLike(int... topicIds) throws Exception {
		LoginInfoModel user = login("liker");
		for (int id : topicIds) {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					server.getBase() + "/article/action/addAction?token=" + user.token).openConnection();
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("{\"objectId\":" + id + ",\"type\":0}").getBytes());
			}
			// Opening the response sends each request and waits for the server, so every like
			// exists before the screen loads.
			conn.getInputStream().close();
		}
	}

	private CollectListActivity open(int rows) throws Exception {
		CollectListActivity likes = Robolectric.buildActivity(CollectListActivity.class).setup().get();
		waitFor(() -> list(likes).getCount() == rows + 2); // pull header, rows, footer
		return likes;
	}

	private static ListView list(CollectListActivity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	private static String footer(CollectListActivity a) {
		return ((TextView) a.findViewById(R.id.property_footer_loading)).getText().toString();
	}

	@Test
	public void likedArticlesShowAndARowOpensTheDetail() throws Exception {
		loginAndLike(2, 5);
		CollectListActivity likes = open(2);
		// Position 0 is the pull header, so the first article sits at position 1.
		assertEquals("夏夜", ((ArticleInfo) list(likes).getItemAtPosition(1)).title);
		assertEquals("晨光", ((ArticleInfo) list(likes).getItemAtPosition(2)).title);
		assertEquals("没有更多了", footer(likes));

		// List position 2 is the second article. The started detail gets index 1, so the index
		// counts from the first article and leaves out the header.
		list(likes).performItemClick(null, 2, 2);
		Intent detail = shadowOf(likes).getNextStartedActivity();
		assertEquals(ArticleDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("index", -1));
	}

	@Test
	public void noLikesGiveTheToast() throws Exception {
		login("nolikes");
		open(0);
		waitFor(() -> "你还没有喜欢的文章".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scrollingToTheEndLoadsTheLastPageOfLikes() throws Exception {
		loginAndLike(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
		// Twelve likes with a page size of 10 show ten rows first, with more left to load.
		CollectListActivity likes = open(10);
		assertEquals("上拉加载更多", footer(likes));
		ListView lv = list(likes);
		scrollToEnd(lv);
		// Ten rows plus the last two, with the header and footer added, make 14.
		waitFor(() -> lv.getCount() == 14);
		assertEquals("没有更多了", footer(likes));
		// Position 12 holds the twelfth and last article.
		assertEquals("灯火", ((ArticleInfo) lv.getItemAtPosition(12)).title);
	}

	@Test
	public void tappingTheFooterLoadsTheNextPageOfLikes() throws Exception {
		loginAndLike(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
		CollectListActivity likes = open(10);
		((View) likes.findViewById(R.id.property_footer_loading).getParent()).performClick();
		waitFor(() -> list(likes).getCount() == 14);
		assertEquals("没有更多了", footer(likes));
	}
}
