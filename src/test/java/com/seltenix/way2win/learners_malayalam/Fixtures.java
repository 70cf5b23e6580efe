/*
 * Helpers shared by the Robolectric tests. Rows go straight into the tables through DbConnection,
 * and each call opens a writable database. server() starts ExamServer on the sample data folder
 * and sets TempDataBase.domain so that the app's downloads go there. Screens are driven as a user
 * would drive them: open builds an activity, started waits for the app's next intent, and follow
 * opens that intent, so a chain of screens runs one after another.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.database.DbConnection;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;
import com.seltenix.way2win.learners_malayalam.view.activity.ExamActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ExamListActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.MainMenuActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.SplashPageActivity;
import com.sun.net.httpserver.HttpServer;

import examserver.ExamServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the tests share: rows put in through the app's own helper, the stand-in exam server with
 * the sample data, and each screen opened from the intent that the app itself sent.
 */
final class Fixtures {
	/**
	 * A path relative to the directory the tests run in. It holds files such as exams.json and
	 * questions.json, which the download reads.
	 */
	static final File SAMPLE_DATA = new File("stubs/examserver/data");

	static SQLiteDatabase db() {
		// A new helper each time, whose onCreate makes the tables the first time the file is
		// opened.
		return new DbConnection(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/**
	 * All values go in as strings, and the integer affinity of exam_id turns "1" into 1. An
	 * exam_status of 0 is the value that ResultTest later sees change to 1 once the exam is taken.
	 */
	static void exam(String id, String title, String minutes) {
		ContentValues cv = new ContentValues();
		cv.put("exam_id", id);
		cv.put("exam_title", title);
		cv.put("exam_total_time", minutes);
		// Always "2", however many questions are actually inserted.
		cv.put("exam_total_questions", "2");
		cv.put("exam_description", "About " + title);
		cv.put("exam_status", 0);
		db().insert("exams", null, cv);
	}

	/** Options "A" + qid (the right one, stored first), "B", "C" and "D" + qid. */
	static void question(String exId, String qid, String mark) {
		ContentValues cv = new ContentValues();
		cv.put("ex_id", exId);
		cv.put("q_id", qid);
		cv.put("question", "Q" + qid);
		for (int i = 1; i <= 4; i++) {
			// A char plus a String concatenates, so 'A' + "11" gives "A11" and option1 holds the
			// right answer.
			cv.put("option" + i, "ABCD".charAt(i - 1) + qid);
		}
		cv.put("details", "because " + qid);
		cv.put("mark", mark);
		db().insert("questions", null, cv);
	}

	static void score(String title, String date, String mark) {
		ContentValues cv = new ContentValues();
		cv.put("exam_title", title);
		cv.put("date", date);
		cv.put("mark", mark);
		db().insert("score", null, cv);
	}

	/** Starts the stand-in on a free port of 127.0.0.1 and points the app at it. */
	static HttpServer server() throws IOException {
		// Port 0 lets the system choose a free port, which is then read back from the server's
		// address.
		HttpServer server = ExamServer.start(SAMPLE_DATA, 0);
		TempDataBase.domain = "http://127.0.0.1:" + server.getAddress().getPort();
		// TempDataBase holds these as static fields. Clearing the flag lets a new download start
		// even if an earlier one left it set.
		TempDataBase.isUpdationOnGoing = false;
		return server;
	}

	/** Runs the main thread, while the background tasks go on, until done holds or 20 seconds pass. */
	static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// 400 rounds of 50 ms make the 20 seconds. The sleep gives background threads time to
		// progress between looper runs.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** The screen that the app starts next; fails after 20 seconds without one. */
	static Intent started() throws InterruptedException {
		// A one-element array carries the intent out of the lambda, because a lambda cannot assign
		// a local variable.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each started screen is seen
		// only once.
		if (!idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null)) {
			throw new AssertionError("no screen started");
		}
		return next[0];
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, resume and makes the activity visible, so the screen is on
		// display when it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the app started next, which must be of the given class. */
	static <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
		Intent next = started();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	/** The first run: the splash downloads the sample data and opens the main menu. */
	static MainMenuActivity download() throws Exception {
		HttpServer server = server();
		try {
			open(SplashPageActivity.class, new Intent());
			// The server is stopped in finally, even when no main menu starts within the wait.
			return follow(MainMenuActivity.class);
		} finally {
			server.stop(0);
		}
	}

	/** From the exam list, taps the cell and accepts the dialog: the exam that opens. */
	static ExamActivity startExam(int cell) throws InterruptedException {
		ExamListActivity list = open(ExamListActivity.class, new Intent());
		GridView grid = (GridView) list.findViewById(R.id.gridView1);
		grid.getAdapter().getView(cell, null, grid).performClick();
		accept();
		return follow(ExamActivity.class);
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog;
	}

	static String message() {
		return ((TextView) dialog().findViewById(R.id.textMessage)).getText().toString();
	}

	static void accept() {
		dialog().findViewById(R.id.acceptButton).performClick();
		// Runs pending main-thread work so that whatever accept started has happened before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view that shows the text, or the tile that holds it, as a user would. */
	static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, view);
		// Climbs to the nearest clickable ancestor, so a label inside a tile triggers the tile's
		// click.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static TextView find(View view, String text) {
		// Matches by prefix, searching depth first in child order, and returns the first match, or
		// null when none matches.
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
