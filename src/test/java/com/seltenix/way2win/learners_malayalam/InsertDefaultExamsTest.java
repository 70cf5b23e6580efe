/*
 * Checks InsertDefaultExams against a database that already holds an exam and a question. The
 * arrays are sized with initExam and initQuestion, filled field by field, and then
 * insertDefaultData writes them to the tables.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.seltenix.way2win.learners_malayalam.database.InsertDefaultExams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsertDefaultExamsTest {

	@Test
	public void replacesTheTablesWithOneExamAndEveryQuestion() {
		Fixtures.exam("5", "Old", "10");
		Fixtures.question("5", "50", "1");
		InsertDefaultExams defaults = new InsertDefaultExams();
		// The arrays have to be sized before they are filled: room for two exams and three
		// questions.
		defaults.initExam(2);
		defaults.initQuestion(3);
		for (int i = 0; i < 2; i++) {
			defaults.exam_id[i] = "" + (i + 1);
			defaults.exam_title[i] = "Exam " + i;
			defaults.exam_total_time[i] = "10";
			defaults.exam_total_questions[i] = "3";
			defaults.exam_description[i] = "About " + i;
		}
		for (int i = 0; i < 3; i++) {
			defaults.question_ex_id[i] = "0";
			defaults.question_q_id[i] = "" + (60 + i);
			defaults.question_question[i] = "Q" + i;
			defaults.question_option1[i] = "A" + i;
			defaults.question_option2[i] = "B" + i;
			defaults.question_option3[i] = "C" + i;
			defaults.question_option4[i] = "D" + i;
			defaults.question_ans_detais[i] = "because " + i;
			defaults.question_mark[i] = "1";
		}
		// Afterwards only one exams row is left, with exam_id 0, the first title and status 0,
		// even though two exams were given. All three questions are stored.
		defaults.insertDefaultData(RuntimeEnvironment.getApplication());
		Cursor exams = Fixtures.db().rawQuery("select exam_id, exam_title, exam_status from exams", null);
		exams.moveToFirst();
		assertEquals(1, exams.getCount());
		assertEquals("0 Exam 0 0", exams.getString(0) + " " + exams.getString(1) + " " + exams.getString(2));
		assertEquals(3, DatabaseUtils.queryNumEntries(Fixtures.db(), "questions"));
		// The earlier question with q_id 50 is gone, so the old rows are replaced rather than
		// added to.
		assertEquals(0, DatabaseUtils.queryNumEntries(Fixtures.db(), "questions", "q_id = 50"));
	}
}
