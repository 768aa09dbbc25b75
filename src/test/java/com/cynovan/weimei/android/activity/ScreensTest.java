/*
 * Checks several screens built through Robolectric: the list-style detail activity, the "more
 * apps" pull-to-refresh list, and a few other activities and NewestFragment that are only expected
 * to inflate with their title or background. Tests that wait on server data use waitFor. The
 * others assert straight after setup.
 */
package com.cynovan.weimei.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.detial.ArticleDetialActivityNew;
import com.cynovan.weimei.android.activity.dialog.ShareDialog;
import com.cynovan.weimei.android.activity.login.LoginActivity;
import com.cynovan.weimei.android.activity.menu.MainMenuActivity;
import com.cynovan.weimei.android.activity.send.BGSelectedActivity;
import com.cynovan.weimei.android.activity.send.SendMainActivity;
import com.cynovan.weimei.android.activity.user.MoreAppActivity;
import com.cynovan.weimei.android.activity.user.UserCaiListActivity;
import com.cynovan.weimei.android.activity.user.UserInfoActivity;
import com.cynovan.weimei.android.activity.user.UserPublicationActivity;
import com.cynovan.weimei.android.fragment.taba.NewestFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ScreensTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailAsAListShowsTheHeaderThenTheItems() throws Exception {
		// The info array holds two topics. Index 1 selects the second one, "春日", whose author
		// feeds the header.
		Intent intent = new Intent(app, ArticleDetialActivityNew.class).putExtra("index", 1)
				.putExtra("info", "[{\"id\":2,\"title\":\"夏夜\"},{\"id\":1,\"title\":\"春日\",\"author\":\"作者1\"}]");
		ArticleDetialActivityNew detail = Robolectric.buildActivity(ArticleDetialActivityNew.class, intent).setup().get();
		assertEquals("春日", text(detail, R.id.article_title));
		assertEquals("作者：作者1", text(detail, R.id.article_author));
		ListView list = (ListView) detail.findViewById(R.id.listview);
		// Four rows means the header plus the three items of topic 1.
		waitFor(() -> list.getCount() == 4); // header and three items
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.t_item_content);
		assertEquals("ABC,123! 春天来了。", first.getText().toString());
	}

	@Test
	public void detailAsAListOpensWithNoArticleGiven() {
		// With no extras the activity still opens, and its title is empty text rather than null.
		ArticleDetialActivityNew detail = Robolectric.buildActivity(ArticleDetialActivityNew.class).setup().get();
		assertEquals("", text(detail, R.id.article_title));
	}

	@Test
	public void detailAsAListLikesAfterLoginAndShares() throws Exception {
		Intent intent = new Intent(app, ArticleDetialActivityNew.class).putExtra("index", 0)
				.putExtra("info", "[{\"id\":1,\"title\":\"春日\"}]");
		ArticleDetialActivityNew detail = Robolectric.buildActivity(ArticleDetialActivityNew.class, intent).setup().get();
		// Logged out, the like button only starts LoginActivity. The same button works once
		// login("reader") has set a user.
		detail.findViewById(R.id.like_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		login("reader");
		detail.findViewById(R.id.like_btn).performClick();
		waitFor(() -> "喜欢成功".equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.share_btn).performClick();
		// Sharing starts ShareDialog, and the "shareInfo" extra carries the topic as JSON, checked
		// here by its "id":1 field.
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareDialog.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("shareInfo").contains("\"id\":1"));
	}

	@Test
	public void moreAppsOpenRefreshedAndAPullRefreshesTheTwenty() {
		MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.listview);
		// This count is checked right after setup, with no waitFor: 22 rows are the pull header,
		// 20 entries and the footer.
		assertEquals(22, list.getCount()); // pull header, 20 entries, footer
		assertTrue(text(more, R.id.head_lastUpdatedTextView).startsWith("最近更新"));

		// A drag from y=10 to y=400 pulls the header down 390 px, far enough for it to show the
		// release prompt "松开刷新".
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		assertEquals("松开刷新", text(more, R.id.head_tipsTextView));
		// Releasing at the same point triggers the refresh. The list keeps its 22 rows and the tip
		// goes back to "下拉刷新".
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals(22, list.getCount());
		assertEquals("下拉刷新", text(more, R.id.head_tipsTextView));
	}

	@Test
	public void otherScreensOpenWithTheirLayoutAndTitle() {
		assertEquals("美句美图", text(Robolectric.buildActivity(SendMainActivity.class).setup().get(), R.id.top_title_text));
		assertEquals("用户投稿",
				text(Robolectric.buildActivity(UserPublicationActivity.class).setup().get(), R.id.top_title_text));
		// These screens are only required to survive create through resume without finishing.
		for (Class<? extends Activity> screen : Arrays.asList(BGSelectedActivity.class,
				UserCaiListActivity.class, UserInfoActivity.class)) {
			assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
		}
		MainMenuActivity host = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		NewestFragment newest = new NewestFragment();
		// The fragment is added to the host's content frame. executePendingTransactions applies
		// the commit at once, so getView() below is non-null.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, newest).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The fragment's root view wraps the layout, so its first child is the inflated layout
		// whose white background is checked.
		View layout = ((ViewGroup) newest.getView()).getChildAt(0); // fra_newest_layout in the fragment's frame
		assertTrue(layout instanceof FrameLayout);
		assertEquals(Color.WHITE, ((ColorDrawable) layout.getBackground()).getColor());
	}
}
