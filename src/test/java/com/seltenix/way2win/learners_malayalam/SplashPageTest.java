package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;
import com.seltenix.way2win.learners_malayalam.view.activity.MainMenuActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.SplashPageActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = Fixtures.server();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void filledDatabaseGoesOnToMainMenu() throws Exception {
		Fixtures.exam("1", "Signs", "10");
		Fixtures.question("1", "7", "1");
		Fixtures.open(SplashPageActivity.class, new Intent());
		Fixtures.follow(MainMenuActivity.class);
		assertEquals(1, DatabaseUtils.queryNumEntries(Fixtures.db(), "exams"));
	}

	@Test
	public void firstStartDownloadsExamsQuestionsAndImages() throws Exception {
		Fixtures.download();
		assertEquals("All data inseted.\nDatabase updation allright ", ShadowToast.getTextOfLatestToast());
		Cursor exams = Fixtures.db().rawQuery("select exam_id, exam_title, exam_total_time from exams"
				+ " order by exam_id", null);
		assertEquals(2, exams.getCount());
		exams.moveToFirst();
		assertEquals("1 Road signs 10", exams.getString(0) + " " + exams.getString(1) + " " + exams.getString(2));
		Cursor questions = Fixtures.db().rawQuery("select q_id, option1, details, mark from questions"
				+ " where ex_id = 2 order by q_id", null);
		assertEquals(2, questions.getCount());
		questions.moveToFirst();
		assertEquals("201 Right Overtake only on the right. 2", questions.getString(0) + " "
				+ questions.getString(1) + " " + questions.getString(2) + " " + questions.getString(3));
		String[] images = new File(TempDataBase.path_SD_card, "Q_images/101").list();
		java.util.Arrays.sort(images);
		assertArrayEquals(new String[] { "option1.png", "question.png" }, images);
		assertEquals(1, new File(TempDataBase.path_SD_card, "Q_images").list().length);
	}

	@Test
	public void updateReplacesExamsAndQuestions() throws Exception {
		Fixtures.exam("9", "Old exam", "10");
		Fixtures.question("9", "900", "1");
		Fixtures.open(SplashPageActivity.class, new Intent().putExtra("update", true));
		Fixtures.follow(MainMenuActivity.class);
		assertEquals(2, DatabaseUtils.queryNumEntries(Fixtures.db(), "exams"));
		assertEquals(5, DatabaseUtils.queryNumEntries(Fixtures.db(), "questions"));
		assertEquals(0, DatabaseUtils.queryNumEntries(Fixtures.db(), "exams", "exam_id = 9"));
	}

	@Test
	public void offlineSaysInternetFailedAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		SplashPageActivity splash = Fixtures.open(SplashPageActivity.class, new Intent());
		assertEquals("Internet connection failed", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unreachableServerSaysServerFailed() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			TempDataBase.domain = "http://127.0.0.1:" + closed.getLocalPort();
		}
		Fixtures.open(SplashPageActivity.class, new Intent());
		waitForToast(1);
		assertEquals("server connection failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondStartWhileUpdatingSaysAlreadyGoingOn() throws Exception {
		// a server that takes the connection and never answers holds the update at its first stage
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			TempDataBase.domain = "http://127.0.0.1:" + silent.getLocalPort();
			Fixtures.open(SplashPageActivity.class, new Intent());
			Fixtures.open(SplashPageActivity.class, new Intent());
			assertEquals("Updation is already going on", ShadowToast.getTextOfLatestToast());
		}
		waitForToast(2);
		assertEquals("server connection failed", ShadowToast.getTextOfLatestToast());
	}

	static void waitForToast(int count) throws InterruptedException {
		for (int i = 0; i < 400 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void cancelDownloadStopsTheUpdate() throws Exception {
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			TempDataBase.domain = "http://127.0.0.1:" + silent.getLocalPort();
			SplashPageActivity splash = Fixtures.open(SplashPageActivity.class, new Intent());
			Fixtures.click(splash, "Cancel");
			assertEquals("Updation canceled", ShadowToast.getTextOfLatestToast());
			assertTrue(splash.isFinishing());
			assertTrue(!TempDataBase.isUpdationOnGoing);
		}
		for (int i = 0; i < 400 && TempDataBase.updateExamDatabase.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
