/*
 * Robolectric tests of the exam list. Exams go into the database through Fixtures, the list screen
 * is built, and each grid cell is taken from the adapter to read its title or to click it.
 * Clicking a cell opens a confirmation dialog, and its accept button sends an intent to
 * ExamActivity, which is picked up through Fixtures.started.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.view.activity.ExamActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ExamListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamListTest {

	static String name(GridView grid, int cell) {
		// The cell is built fresh from the adapter rather than read from the grid's children, so
		// it can be read even if the grid has not laid it out.
		View view = grid.getAdapter().getView(cell, null, grid);
		return ((TextView) view.findViewById(R.id.examNameTextView)).getText().toString();
	}

	@Test
	public void showsTheExamsAndStartsTheOneAccepted() throws Exception {
		Fixtures.exam("1", "Signs", "10");
		Fixtures.exam("2", "Rules", "5");
		ExamListActivity list = Fixtures.open(ExamListActivity.class, new Intent());
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		// Cells follow insertion order, so "Signs", inserted first, is cell 0.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Signs", name(grid, 0));
		assertEquals("Rules", name(grid, 1));

		grid.getAdapter().getView(1, null, grid).performClick();
		// The dialog text is the exam description, which Fixtures.exam sets to "About " + title,
		// followed by the question that names the exam.
		assertEquals("About Rules\n Do you want to start the exam Rules now?", Fixtures.message());
		Fixtures.accept();
		Intent exam = Fixtures.started();
		assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
		// The id and the time go on as the strings stored in the exams row: "2" and "5".
		assertEquals("2", exam.getStringExtra("ex_id"));
		assertEquals("5", exam.getStringExtra("examTime"));
		assertEquals("Rules", exam.getStringExtra("examName"));
	}

	@Test
	public void showsAtMostTenExams() {
		// Eleven exams go in but the grid holds ten. The tenth cell is still the tenth inserted,
		// so the cap drops the last one.
		for (int i = 1; i <= 11; i++) {
			Fixtures.exam("" + i, "Exam " + i, "10");
		}
		ExamListActivity list = Fixtures.open(ExamListActivity.class, new Intent());
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals("Exam 10", name(grid, 9));
		grid.getAdapter().getView(9, null, grid).performClick();
		assertEquals("About Exam 10\n Do you want to start the exam Exam 10 now?", Fixtures.message());
	}

	@Test
	public void aSingleExamStandsAfterABlankCell() {
		Fixtures.exam("1", "Signs", "10");
		ExamListActivity list = Fixtures.open(ExamListActivity.class, new Intent());
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		// With a single exam the adapter reports two cells. Cell 0 is an unclickable view without
		// the name text, and the exam sits in cell 1.
		assertEquals(2, grid.getAdapter().getCount());
		View blank = grid.getAdapter().getView(0, null, grid);
		assertEquals(null, blank.findViewById(R.id.examNameTextView));
		assertFalse(blank.isClickable());
		assertEquals("Signs", name(grid, 1));
	}
}
