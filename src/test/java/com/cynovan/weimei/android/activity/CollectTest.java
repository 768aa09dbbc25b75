/*
 * Tests the screen that shows one article, passed as JSON in the ArticleInfo extra, and the
 * reading menu it opens as a MenuDialog activity. The menu is reached by the menu key and by the
 * top-right button. Its buttons switch night mode, collect the article into the locally kept list,
 * cancel, and change the content text size. Each MenuDialog is built by hand from the intent
 * CollectActivity started, because Robolectric records started activities instead of running them.
 */
package com.cynovan.weimei.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.colloct.CollectActivity;
import com.cynovan.weimei.android.activity.dialog.MenuDialog;
import com.cynovan.weimei.android.manage.UserInfoMannage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CollectTest extends AppTestBase {

	private CollectActivity open(String articleJson) {
		Intent intent = new Intent(app, CollectActivity.class);
		// A null article leaves the extra out, which tests the failure path.
		if (articleJson != null) {
			intent.putExtra("ArticleInfo", articleJson);
		}
		return Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
	}

	/** The reading menu as CollectActivity starts it. */
	private static MenuDialog menu(CollectActivity c) {
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals(MenuDialog.class.getName(), next.getComponent().getClassName());
		// Building the dialog from the recorded intent gives it the same extras a device would.
		return Robolectric.buildActivity(MenuDialog.class, next).setup().get();
	}

	private static final String ARTICLE = "{\"id\":1,\"title\":\"春日\",\"author\":\"作者1\",\"content\":\"春日的一段文字。\"}";

	/** Opens the reading menu with the top-right button and presses one of its buttons. */
	private static MenuDialog click(CollectActivity c, int button) {
		c.findViewById(R.id.right_btn).performClick();
		MenuDialog dialog = menu(c);
		dialog.findViewById(button).performClick();
		return dialog;
	}

	@Test
	public void showsTheArticleAndTheMenuKeyOpensTheReadingMenu() {
		CollectActivity c = open(ARTICLE);
		assertEquals("春日", ((TextView) c.findViewById(R.id.a_title)).getText().toString());
		assertEquals("作者1", ((TextView) c.findViewById(R.id.a_author)).getText().toString());
		assertEquals("春日的一段文字。", ((TextView) c.findViewById(R.id.a_content)).getText().toString());

		// A key-down followed by a key-up, as a real key press arrives, opens the menu.
		c.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		c.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals("夜间模式", ((TextView) menu(c).findViewById(R.id.mode_chagne_btn)).getText().toString());
	}

	@Test
	public void topRightMenuSwitchesNightModeCollectsAndCancels() {
		CollectActivity c = open(ARTICLE);
		// Night mode closes the menu and turns the article background black. The next menu then
		// offers day mode.
		assertTrue(click(c, R.id.mode_chagne_btn).isFinishing());
		assertEquals(Color.BLACK, ((ColorDrawable) c.findViewById(R.id.main_view).getBackground()).getColor());
		c.findViewById(R.id.right_btn).performClick();
		assertEquals("日间模式", ((TextView) menu(c).findViewById(R.id.mode_chagne_btn)).getText().toString());

		// Collecting stores the article locally through UserInfoMannage and shows a toast.
		assertTrue(click(c, R.id.mark_btn).isFinishing());
		assertEquals("春日", UserInfoMannage.getInstance().getArticle(app).get(0).title);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		// Cancel closes the menu and leaves the one collected article untouched.
		assertTrue(click(c, R.id.calBtn).isFinishing());
		assertEquals(1, UserInfoMannage.getInstance().getArticle(app).size());
	}

	@Test
	public void textSizeButtonsStepTheTextWithinItsRangeAndKeepTheMenuOpen() {
		CollectActivity c = open(ARTICLE);
		TextView content = (TextView) c.findViewById(R.id.a_content);
		MenuDialog dialog = click(c, R.id.textsize_chagnes_btn);
		assertFalse(dialog.isFinishing());
		// The content starts at 16 sp. Five presses of textsize_chagnel_btn end at 22 sp, while
		// the menu stays open throughout.
		assertEquals(sp(16), content.getTextSize(), 0.01f);
		for (int i = 0; i < 5; i++) {
			dialog.findViewById(R.id.textsize_chagnel_btn).performClick();
		}
		assertFalse(dialog.isFinishing());
		assertEquals(sp(22), content.getTextSize(), 0.01f);
	}

	private float sp(int size) {
		// Converts sp to pixels with the test device's display metrics, because getTextSize
		// reports pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
	}

	@Test
	public void withoutAnArticleItToastsAndCollectsNothing() {
		CollectActivity c = open(null);
		// Without an article the screen shows the failure toast at once, and collecting afterwards
		// stores nothing.
		assertEquals("获取数据失败。", ShadowToast.getTextOfLatestToast());
		click(c, R.id.mark_btn);
		assertTrue(UserInfoMannage.getInstance().getArticle(app).isEmpty());
	}
}
