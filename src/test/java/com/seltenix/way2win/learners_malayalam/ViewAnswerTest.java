/*
 * Checks the right-answers screen that is reached from the exam result screen. Each test takes or
 * abandons an exam through ExamTest and Fixtures, follows "Right answers" and then inspects the
 * answer table or the details dialog. The static helpers read table cells by row and column and
 * dialog text views by id, so other tests can reuse them.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.view.activity.ExamActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ExamListActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ExamResultActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ViewAnswerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAnswerTest {

	/** Through the result screen's "Right answers", after the exam the test has just taken. */
	static ViewAnswerActivity answers() throws InterruptedException {
		Fixtures.click(Fixtures.open(ExamResultActivity.class, ExamTest.result()), "Right answers");
		return Fixtures.follow(ViewAnswerActivity.class);
	}

	/**
	 * As the tests below read it, column 0 holds the question number, columns 1 and 2 the right
	 * and chosen letters, and column 3 the details link; a child that is not a TableRow makes
	 * row() throw ClassCastException.
	 */
	static String cell(ViewAnswerActivity answers, int row, int column) {
		return ((TextView) row(answers, row).getChildAt(column)).getText().toString();
	}

	static TableRow row(ViewAnswerActivity answers, int row) {
		return (TableRow) ((TableLayout) answers.findViewById(R.id.tableRightAns)).getChildAt(row);
	}

	static String text(int id) {
		return ((TextView) Fixtures.dialog().findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheRightAndTheChosenLetterMarkingWrongOnesRed() throws Exception {
		ExamActivity exam = ExamTest.signsExam();
		// The assertions below need A to be right for the first signs question and B to be wrong
		// for the second.
		ExamTest.answer(exam, "A");
		ExamTest.answer(exam, "B");
		ViewAnswerActivity answers = answers();
		// Two answered questions give three rows: question rows start at index 1, so row 0 is
		// never read as a question.
		assertEquals(3, ((TableLayout) answers.findViewById(R.id.tableRightAns)).getChildCount());
		assertEquals("1", cell(answers, 1, 0));
		assertEquals(cell(answers, 1, 1), cell(answers, 1, 2));
		assertEquals(Color.BLACK, ((TextView) row(answers, 1).getChildAt(2)).getCurrentTextColor());
		assertTrue(!cell(answers, 2, 1).equals(cell(answers, 2, 2)));
		assertEquals(Color.RED, ((TextView) row(answers, 2).getChildAt(2)).getCurrentTextColor());
		assertEquals("details", cell(answers, 2, 3));
	}

	@Test
	public void detailsShowTheAnswerItsImagesAndMoveBetweenQuestions() throws Exception {
		Fixtures.download();
		ExamActivity exam = Fixtures.startExam(0);
		// Leaving at once through back is enough to reach the result screen, and this test picks
		// no option.
		exam.onBackPressed();
		Fixtures.accept();
		ViewAnswerActivity answers = answers();
		row(answers, 1).getChildAt(3).performClick();
		assertTrue(text(R.id.dialog_textView_qustion).startsWith("Question NO 1: "));
		int number = 1;
		// Pages with Next until the sign question shows, checking that the "Question NO n: "
		// prefix counts up by one each step. For example, if the sign question is the third,
		// number ends at 3.
		while (!text(R.id.dialog_textView_qustion).endsWith("What does this sign mean?")) {
			Fixtures.dialog().findViewById(R.id.next).performClick();
			assertTrue(text(R.id.dialog_textView_qustion).startsWith("Question NO " + ++number + ": "));
		}
		// Any of the four letters passes, so the check holds whichever option slot carries "No
		// entry".
		assertTrue(text(R.id.dialog_textView_answer).matches("Answer : [abcd]\\)No entry"));
		assertEquals("Details : A red circle with a white bar forbids entry.", text(R.id.dialog_textView_details));
		// Index 1 of getCompoundDrawables is the top drawable, so these lines check that an image
		// sits above both the question and the answer.
		assertNotNull(((TextView) Fixtures.dialog().findViewById(R.id.dialog_textView_qustion)).getCompoundDrawables()[1]);
		assertNotNull(((TextView) Fixtures.dialog().findViewById(R.id.dialog_textView_answer)).getCompoundDrawables()[1]);
		// Previous is only tried when there is an earlier question, since question 1 has none to
		// go back to.
		if (number > 1) {
			Fixtures.dialog().findViewById(R.id.previous).performClick();
			assertTrue(text(R.id.dialog_textView_qustion).startsWith("Question NO " + (number - 1) + ": "));
		}
	}

	@Test
	public void homeGoesBackToTheExamList() throws Exception {
		ExamActivity exam = ExamTest.signsExam();
		exam.onBackPressed();
		Fixtures.accept();
		ViewAnswerActivity answers = answers();
		Fixtures.click(answers, "Home");
		Fixtures.follow(ExamListActivity.class);
		// Home must both start the exam list and finish the answers screen.
		assertTrue(answers.isFinishing());
	}
}
