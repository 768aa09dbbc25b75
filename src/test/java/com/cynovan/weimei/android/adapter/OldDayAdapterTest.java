/*
 * Checks how OldDayAdapter binds article rows and section rows in a PinnedSectionListView. Rows
 * are ArticleInfo objects whose section field decides their kind. shown() turns a row into a
 * title|label|content|image string, so each assertion reads as what the row shows.
 */
package com.cynovan.weimei.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cynovan.weimei.android.R;
import com.cynovan.weimei.android.modle.article.ArticleInfo;
import com.cynovan.weimei.android.view.listview.PinnedSectionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OldDayAdapterTest {

	/**
	 * Builds a row from its section, title, label and content, leaving every other field at its
	 * default.
	 */
	private static ArticleInfo row(int section, String title, String tagName, String content) {
		ArticleInfo info = new ArticleInfo();
		info.section = section;
		info.title = title;
		info.tagName = tagName;
		info.content = content;
		return info;
	}

	/** What a row shows: visible title, label and content, "-" for a hidden one. */
	private static String shown(View row) {
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.item_title, R.id.item_lable, R.id.item_content, R.id.item_image }) {
			View v = row.findViewById(id);
			// A hidden view is written as "-", a visible TextView as its text, and any other
			// visible view as "img". Each entry is followed by '|'.
			s.append(v.getVisibility() != View.VISIBLE ? "-" : v instanceof TextView ? ((TextView) v).getText() : "img");
			s.append('|');
		}
		return s.toString();
	}

	@Test
	public void articleRowsShowTitleAndLabelAndPinnedSectionRowsTheirTextAlone() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PinnedSectionListView list = new PinnedSectionListView(host);
		host.setContentView(list);
		// The third row is an article with type 1 and an id, meant to give a different view that
		// the section row is bound into below.
		ArticleInfo picture = row(0, "图", null, "不显示");
		picture.id = 5;
		picture.type = 1;
		OldDayAdapter adapter = new OldDayAdapter(host, Arrays.asList(row(0, "春日", "散文", "春日的一段文字。"),
				row(1, "不显示", "不显示", "第2期"), picture));
		list.setAdapter(adapter);
		// Idling the main looper lets the list lay out, so getChildAt returns the bound rows.
		shadowOf(Looper.getMainLooper()).idle();

		View article = list.getChildAt(0);
		View section = list.getChildAt(1);
		assertEquals("春日|散文|春日的一段文字。|-|", shown(article));
		assertEquals("-|-|第2期|-|", shown(section));
		// Only the section row's view type is pinned, which is what makes section headers stick
		// while the list scrolls.
		assertFalse(adapter.isItemViewTypePinned(adapter.getItemViewType(0)));
		assertTrue(adapter.isItemViewTypePinned(adapter.getItemViewType(1)));
		// a section row bound into the view of a picture article still shows its text
		assertEquals("-|-|第2期|-|", shown(adapter.getView(1, adapter.getView(2, null, list), list)));
	}
}
