/*
 * Robolectric tests of taking an exam. signsExam fills two exams and their questions, then
 * Fixtures.startExam opens the first one through the list and its dialog. For every question the
 * right option is "A" + q_id, stored as option1. The tests do not depend on the order in which
 * options are shown, so they pick an answer by its first letter. Next scores the checked option
 * and Skip defers the question. Finishing, quitting or running out of time all end in an intent to
 * ExamResultActivity, whose extras the tests read.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.view.activity.ExamActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ExamResultActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ImageViewerActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

	/** Exam 1 ("Signs", one minute) holds Q11 (mark 2) and Q12 (mark 3); exam 2 holds Q21. */
	static ExamActivity signsExam() throws InterruptedException {
		// A one-minute exam, so the timer test finishes within 61 seconds of main-looper time.
		Fixtures.exam("1", "Signs", "1");
		Fixtures.exam("2", "Rules", "5");
		Fixtures.question("1", "11", "2");
		Fixtures.question("1", "12", "3");
		// Exam 2's question, worth 100, shows that only exam 1's questions are counted: 2 + 3 = 5.
		Fixtures.question("2", "21", "100");
		// Cell 0 is exam 1, since cells follow insertion order.
		return Fixtures.startExam(0);
	}

	static String question(ExamActivity exam) {
		// The question text is "Q" + q_id, so substring(1) gives back the id.
		return ((TextView) exam.findViewById(R.id.examTextQuestion)).getText().toString();
	}

	/** Checks the option that starts with the letter ("A" is the right one), then Next. */
	static void answer(ExamActivity exam, String letter) {
		((RadioButton) Fixtures.find(exam.findViewById(R.id.optionGroup), letter)).performClick();
		Fixtures.click(exam, "Next");
	}

	static Intent result() throws InterruptedException {
		// Waits up to 20 seconds for the next started screen and requires it to be the result
		// screen.
		Intent result = Fixtures.started();
		assertEquals(ExamResultActivity.class.getName(), result.getComponent().getClassName());
		return result;
	}

	@Test
	public void showsAQuestionWithItsFourOptionsAndTheCountdown() throws Exception {
		ExamActivity exam = signsExam();
		assertEquals("Signs", ((TextView) exam.findViewById(R.id.examNameTV)).getText().toString());
		// Either question may come first, so both ids are accepted.
		String qid = question(exam).substring(1);
		assertTrue(qid.equals("11") || qid.equals("12"));
		Set<String> options = new HashSet<String>();
		for (int id : new int[] { R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4 }) {
			assertEquals(View.VISIBLE, exam.findViewById(id).getVisibility());
			options.add(((RadioButton) exam.findViewById(id)).getText().toString());
		}
		// The options are compared as a set because the test does not fix the order in which they
		// are shown.
		assertEquals(Set.of("A" + qid, "B" + qid, "C" + qid, "D" + qid), options);
		// After five seconds of looper time on a one-minute exam, about 55 seconds remain, so the
		// counter starts with "00:00:5".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(((TextView) exam.findViewById(R.id.examTextCounter)).getText().toString().startsWith("00:00:5"));
	}

	@Test
	public void nextScoresTheCheckedOptionAgainstTheRightAnswer() throws Exception {
		ExamActivity exam = signsExam();
		// Only the first answer, "A", is right, so the mark is that of whichever question came
		// first: 2 for Q11, 3 for Q12.
		int rightMark = question(exam).equals("Q11") ? 2 : 3;
		answer(exam, "A");
		answer(exam, "C");
		Intent result = result();
		assertEquals(2, result.getIntExtra("answeredQuestions", -1));
		assertEquals(1, result.getIntExtra("rightAns", -1));
		assertEquals(rightMark, result.getIntExtra("mark", -1));
		// totalMark adds both questions of exam 1, 2 + 3 = 5, and leaves out exam 2's 100.
		assertEquals(5, result.getIntExtra("totalMark", -1));
		assertEquals("1", result.getStringExtra("examID"));
	}

	@Test
	public void nextWithNothingCheckedStaysOnTheQuestion() throws Exception {
		ExamActivity exam = signsExam();
		String first = question(exam);
		Fixtures.click(exam, "Next");
		assertEquals("Select any option", ShadowToast.getTextOfLatestToast());
		assertEquals(first, question(exam));
		// No screen was started, so the exam is still running.
		assertNull(shadowOf(exam).getNextStartedActivity());
	}

	@Test
	public void skippedQuestionsAreOfferedAgainAtTheEnd() throws Exception {
		ExamActivity exam = signsExam();
		String skipped = question(exam);
		// Skip moves on without scoring. Answering the other question then reaches the end, where
		// the app asks about the skipped one.
		Fixtures.click(exam, "Skip");
		answer(exam, "A");
		assertTrue(Fixtures.message().startsWith("Do you want to attend the skipped questions?"));
		Fixtures.accept();
		assertEquals(skipped, question(exam));
		answer(exam, "A");
		Intent result = result();
		// Both questions were answered "A", so there are 2 right answers and the full mark of 5.
		assertEquals(2, result.getIntExtra("rightAns", -1));
		assertEquals(5, result.getIntExtra("mark", -1));
	}

	@Test
	public void quittingAsksThenOpensTheResult() throws Exception {
		ExamActivity exam = signsExam();
		// Back and the quit menu item lead to the same confirmation, and declining it starts
		// nothing.
		exam.onBackPressed();
		assertTrue(Fixtures.message().startsWith("Are you sure to stop exam ?"));
		Fixtures.dialog().findViewById(R.id.declineButton).performClick();
		assertNull(shadowOf(exam).getNextStartedActivity());
		shadowOf(exam).clickMenuItem(R.id.menuitem_quit);
		assertTrue(Fixtures.message().startsWith("Are you sure to stop exam ?"));
		Fixtures.accept();
		// Quitting before any answer still opens the result, with zero questions answered.
		assertEquals(0, result().getIntExtra("answeredQuestions", -1));
	}

	@Test
	public void timeRunningOutOpensTheResult() throws Exception {
		ExamActivity exam = signsExam();
		answer(exam, "A");
		// 61 seconds of looper time pass the one-minute limit, and the answer given before that
		// still counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(1, result().getIntExtra("rightAns", -1));
		assertEquals("Times-up", ShadowToast.getTextOfLatestToast());
		assertTrue(exam.isFinishing());
	}

	@Test
	public void anExamTakesAtMostTwentyOfItsQuestions() throws Exception {
		Fixtures.exam("1", "Signs", "10");
		Fixtures.exam("2", "Rules", "5");
		// Exam 1 gets 25 questions worth 1 each. The exam takes 20 of them, so the question total
		// and the mark total are both 20.
		for (int q = 100; q < 125; q++) {
			Fixtures.question("1", "" + q, "1");
		}
		Fixtures.question("2", "21", "100");
		ExamActivity exam = Fixtures.startExam(0);
		exam.onBackPressed();
		Fixtures.accept();
		Intent result = result();
		assertEquals(20, result.getIntExtra("totalQuestionCount", -1));
		assertEquals(20, result.getIntExtra("totalMark", -1));
	}

	@Test
	public void longPressOnAnImageOpensTheViewer() throws Exception {
		// Only the downloaded sample data has image files, so this test runs the exam on it.
		Fixtures.download();
		ExamActivity exam = Fixtures.startExam(0);
		// Skips until the question that has an image is on screen.
		while (!question(exam).equals("What does this sign mean?")) {
			Fixtures.click(exam, "Skip");
		}
		TextView question = (TextView) exam.findViewById(R.id.examTextQuestion);
		// Index 1 of the compound drawables is the top one, so the question's image sits above its
		// text.
		assertNotNull(question.getCompoundDrawables()[1]);
		for (View pressed : new View[] { question, Fixtures.find(exam.findViewById(R.id.optionGroup), "No entry") }) {
			// performLongClick returns true only when a listener handled the press. Each press
			// must start ImageViewerActivity, which then decodes the path it was given.
			assertTrue(pressed.performLongClick());
			Intent viewer = Fixtures.started();
			assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
			ImageView image = (ImageView) Fixtures.open(ImageViewerActivity.class, viewer)
					.findViewById(R.id.imageViewer);
			assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		}
	}
}
