/*
 * Tests of TagArticleListActivity, opened the way a today row's tag label opens it. A TodayAdapter
 * row is bound in a plain host activity and its label is clicked, and the intent this records is
 * used to build the tag list. The tests then check the first page of ten rows, opening a detail
 * from a row, and loading the last page either by scrolling to the end or by tapping the footer.
 */
package com.cynovan.weimei.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.weimei.android.AppTestBase;
import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.activity.detial.ArticleDetialActivity;
import com.cynovan.weimei.android.activity.detial.TagArticleListActivity;
import com.cynovan.weimei.android.adapter.TodayAdapter;
import com.cynovan.weimei.android.modle.article.ArticleInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class TagListTest extends AppTestBase {

	/** Opens the tag list the way a today row's tag label does, and waits for the first page. */
	private TagArticleListActivity openTag() throws Exception {
		ArticleInfo row = new ArticleInfo();
		row.tagId = 1;
		row.tagName = "散文";
		row.title = "春日";
		// A bare Activity is enough to host the adapter. A FrameLayout is passed as the parent so
		// the row inflates with layout params.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new TodayAdapter(host, Collections.singletonList(row)).getView(0, null, new FrameLayout(host))
				.findViewById(R.id.item_lable).performClick();
		TagArticleListActivity tag = Robolectric
				.buildActivity(TagArticleListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// Twelve rows are the pull header, ten rows and the footer. Callers can rely on the first
		// page being loaded.
		waitFor(() -> list(tag).getCount() == 12); // pull header, 10 rows, footer
		return tag;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	private static String footer(Activity a) {
		return ((TextView) a.findViewById(R.id.property_footer_loading)).getText().toString();
	}

	@Test
	public void tagLabelListsTheTagAndARowOpensTheDetail() throws Exception {
		TagArticleListActivity tag = openTag();
		assertEquals("散文", ((TextView) tag.findViewById(R.id.top_title_text)).getText().toString());
		// Position 0 is the pull header, so the tag's first row sits at position 1.
		assertEquals("春日", ((ArticleInfo) list(tag).getItemAtPosition(1)).title);
		assertEquals("上拉加载更多", footer(tag));

		ListView lv = list(tag);
		lv.performItemClick(null, 3, 3);
		Intent detail = shadowOf(tag).getNextStartedActivity();
		assertEquals(ArticleDetialActivity.class.getName(), detail.getComponent().getClassName());
		// Clicking list position 3 passes index 2: the header at position 0 is subtracted from the
		// list position to get the index into the loaded rows.
		assertEquals(2, detail.getIntExtra("index", -1));
	}

	@Test
	public void scrollingToTheEndLoadsTheLastPage() throws Exception {
		TagArticleListActivity tag = openTag();
		ListView lv = list(tag);
		scrollToEnd(lv);
		// Fourteen rows means the last page added two more. The first new row sits at position 12,
		// after the header and the ten earlier rows.
		waitFor(() -> lv.getCount() == 14);
		assertEquals("没有更多了", footer(tag));
		assertEquals("月台", ((ArticleInfo) lv.getItemAtPosition(12)).title);
	}

	@Test
	public void tappingTheFooterLoadsTheLastPage() throws Exception {
		TagArticleListActivity tag = openTag();
		((View) tag.findViewById(R.id.property_footer_loading).getParent()).performClick();
		waitFor(() -> list(tag).getCount() == 14);
		assertEquals("没有更多了", footer(tag));
	}
}
