/*
 * Drives the app end to end: main serves the data folder on a free loopback port, passes its
 * address through the examserver system property, runs the test under JUnitCore and exits with 0
 * only when it passed. The test alternates idling the main looper, printing new toasts and opening
 * the activity the current screen started, until a MainMenuActivity opens or 60 s pass, then
 * reports the database and image folders. The test needs main to run first, because
 * System.getProperty gives null for the domain when the property was never set.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.seltenix.way2win.learners_malayalam.database.DbConnection;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;
import com.seltenix.way2win.learners_malayalam.view.activity.MainMenuActivity;
import com.sun.net.httpserver.HttpServer;

import examserver.ExamServer;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user would (see README.md): the stand-in exam server on 127.0.0.1 with the
 * data folder given, then the manifest's launcher activity under Robolectric with an empty
 * database. It opens each screen that the app starts, prints it and each toast, and ends on the
 * main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) throws Exception {
		HttpServer server = ExamServer.start(new File(args[0]), 0);
		// System properties are shared across the whole JVM, so the test that JUnitCore starts
		// below reads this same value.
		System.setProperty("examserver", "http://127.0.0.1:" + server.getAddress().getPort());
		System.out.println("exam server: " + System.getProperty("examserver"));
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		server.stop(0);
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		TempDataBase.domain = System.getProperty("examserver");
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		int toasts = 0;
		long end = System.currentTimeMillis() + 60000;
		while (!(screen instanceof MainMenuActivity) && System.currentTimeMillis() < end) {
			// Runs tasks posted to the main thread, such as callbacks from background work, before
			// the loop checks for toasts and new screens.
			shadowOf(Looper.getMainLooper()).idle();
			// Comparing counts prints each new toast once; when two toasts appear in one pass,
			// only the latest is printed.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				screen = open(next);
			} else {
				// When no screen has been started yet, the loop waits briefly for background work
				// instead of spinning until the deadline.
				Thread.sleep(50);
			}
		}
		// One last pass catches toasts posted while the final screen was being set up.
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.shownToastCount() > toasts) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		SQLiteDatabase db = new DbConnection(app).getReadableDatabase();
		System.out.println("database: " + DatabaseUtils.queryNumEntries(db, "exams") + " exams, "
				+ DatabaseUtils.queryNumEntries(db, "questions") + " questions");
		File images = new File(TempDataBase.path_SD_card, "Q_images");
		for (String qid : images.list()) {
			System.out.println("images of " + qid + ": " + Arrays.toString(new File(images, qid).list()));
		}
		// This check comes after the report, so the counts are printed even when the menu was
		// never reached.
		if (!(screen instanceof MainMenuActivity)) {
			throw new AssertionError("the app did not reach the main menu");
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("screen: " + screen.getSimpleName());
		// setup() takes the activity through create, start and resume, so any activity it starts
		// then is already queued for the loop in start().
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
