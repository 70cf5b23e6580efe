/*
 * Robolectric tests of the result screen, given the intent that ExamActivity sends when a
 * three-question exam is quit. The screen shows the right, wrong and skipped counts, draws a pie
 * of the counts that are not zero, stores one score row and marks the exam as taken. The chart
 * series is read back from saved instance state, and recreate checks that a restart gives the same
 * chart and does not store the score again.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.view.activity.ExamActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ExamResultActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ViewAnswerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	/** Exam 1 of three questions: the first answered right, the second wrong, then quit. */
	static Intent resultOfSigns(boolean answer) throws InterruptedException {
		Fixtures.exam("1", "Signs", "10");
		Fixtures.exam("2", "Rules", "5");
		for (String qid : new String[] { "11", "12", "13" }) {
			Fixtures.question("1", qid, "1");
		}
		ExamActivity exam = Fixtures.startExam(0);
		// With answer set, one option is right (A), one is wrong (B) and the third question is
		// left, so each count is 1. Without it, all three questions stay skipped.
		if (answer) {
			ExamTest.answer(exam, "A");
			ExamTest.answer(exam, "B");
		}
		exam.onBackPressed();
		Fixtures.accept();
		return ExamTest.result();
	}

	static int slices(ActivityController<ExamResultActivity> result) {
		Bundle state = new Bundle();
		result.saveInstanceState(state);
		// The screen saves its chart series under "current_series", and the series' item count is
		// the number of slices.
		return ((CategorySeries) state.getSerializable("current_series")).getItemCount();
	}

	static String text(ExamResultActivity result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	@Test
	public void storesTheScoreMarksTheExamTakenAndShowsTheCounts() throws Exception {
		ActivityController<ExamResultActivity> controller = Robolectric
				.buildActivity(ExamResultActivity.class, resultOfSigns(true)).setup();
		ExamResultActivity result = controller.get();
		assertEquals("1 1 1", text(result, R.id.tvRight) + " " + text(result, R.id.tvWrong) + " "
				+ text(result, R.id.tvSkiped));
		assertEquals(3, slices(controller));
		Cursor score = Fixtures.db().rawQuery("select exam_title, date, mark from score", null);
		score.moveToFirst();
		assertEquals(1, score.getCount());
		// The date is today's in day, short month name, year form. The mark is right answers over
		// questions: 1/3.
		assertEquals("Signs " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date()) + " 1/3",
				score.getString(0) + " " + score.getString(1) + " " + score.getString(2));
		// Ordered by exam_id, so the first row is exam 1, the one taken, now with status 1, while
		// exam 2 keeps 0.
		Cursor status = Fixtures.db().rawQuery("select exam_status from exams order by exam_id", null);
		status.moveToFirst();
		assertEquals(1, status.getInt(0));
		status.moveToNext();
		assertEquals(0, status.getInt(0));

		// Recreating goes through the saved state. The score table still has one row, so
		// recreating does not write it again.
		controller.recreate();
		assertEquals(3, slices(controller));
		assertEquals(1, DatabaseUtils.queryNumEntries(Fixtures.db(), "score"));
	}

	@Test
	public void drawsOnlyNonZeroCountsAndOpensTheRightAnswers() throws Exception {
		ActivityController<ExamResultActivity> controller = Robolectric
				.buildActivity(ExamResultActivity.class, resultOfSigns(false)).setup();
		assertEquals("0 0 3", text(controller.get(), R.id.tvRight) + " "
				+ text(controller.get(), R.id.tvWrong) + " " + text(controller.get(), R.id.tvSkiped));
		// Only the skipped count is above zero, so there is one slice.
		assertEquals(1, slices(controller));
		Fixtures.click(controller.get(), "Right answers");
		Fixtures.follow(ViewAnswerActivity.class);
	}
}
