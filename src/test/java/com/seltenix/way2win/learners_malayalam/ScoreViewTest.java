/*
 * Checks the history screen's table. Score rows are added with Fixtures.score, and the table's
 * first child is a header row. Each further row holds title, date and mark cells, which row()
 * joins with spaces.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.view.activity.ScoreViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreViewTest {

	static String row(TableLayout table, int row) {
		TableRow cells = (TableRow) table.getChildAt(row);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < cells.getChildCount(); i++) {
			text.append(((TextView) cells.getChildAt(i)).getText()).append(' ');
		}
		return text.toString().trim();
	}

	static int top(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1];
	}

	@Test
	public void listsTheScoresNewestFirst() {
		Fixtures.score("Signs", "01-Jan-2026", "3/4");
		// Inserted second, this row must be listed first.
		Fixtures.score("Rules", "02-Jan-2026", "1/4");
		ScoreViewActivity scores = Fixtures.open(ScoreViewActivity.class, new Intent());
		TableLayout table = (TableLayout) scores.findViewById(R.id.tableRightAns);
		// A header row plus the two scores makes three children.
		assertEquals(3, table.getChildCount());
		assertEquals("Rules 02-Jan-2026 1/4", row(table, 1));
		assertEquals("Signs 01-Jan-2026 3/4", row(table, 2));
		// The first score row and the button must both start above the window's bottom edge.
		int windowHeight = scores.getWindow().getDecorView().getHeight();
		assertTrue(top(table.getChildAt(1)) < windowHeight);
		assertTrue(top(scores.findViewById(R.id.buttonViewRightAnswer)) < windowHeight);
		Fixtures.click(scores, "Back");
		assertTrue(scores.isFinishing());
	}
}
