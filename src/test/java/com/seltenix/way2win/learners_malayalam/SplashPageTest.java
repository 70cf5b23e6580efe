/*
 * Robolectric tests of the splash screen's download, each run against ExamServer on the sample
 * data, started before the test and stopped after it. The splash goes to the main menu when data
 * is present. Otherwise it downloads exams, questions and images in background tasks, and the
 * static TempDataBase.isUpdationOnGoing flag makes a second splash refuse to start another
 * download. Failure paths are reached by turning the network off, by pointing domain at a closed
 * port or at a socket that never answers, or by replacing the image handler. Because the work runs
 * off the main thread, the tests wait on toasts or flags through Fixtures.idleUntil.
 */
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

import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;
import com.seltenix.way2win.learners_malayalam.view.activity.MainMenuActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.SplashPageActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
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
		// Runs before each test, so domain points at this server unless a test points it
		// elsewhere.
		server = Fixtures.server();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void filledDatabaseGoesOnToMainMenu() throws Exception {
		// With an exam and a question present the splash skips the download, and the exams table
		// keeps its single row.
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
		// Compared as sets, since the database rows need not keep the file's order. JSON names map
		// to columns: id to exam_id, qid to q_id, choice1 to option1 and so on, and
		// choice1_details to details.
		assertEquals(rows("exams.json", "id title total_time total_questions description"),
				rows("select exam_id, exam_title, exam_total_time, exam_total_questions, exam_description"
						+ " from exams"));
		assertEquals(rows("questions.json", "ex_id qid question choice1 choice2 choice3 choice4"
				+ " choice1_details mark"), rows("select ex_id, q_id, question, option1, option2, option3,"
						+ " option4, details, mark from questions"));
		// Images are saved under the external storage path in a folder named after the question's
		// q_id. Only 101 has images: the question and its first option.
		String[] images = new File(TempDataBase.path_SD_card, "Q_images/101").list();
		Arrays.sort(images);
		assertArrayEquals(new String[] { "option1.png", "question.png" }, images);
		assertEquals(1, new File(TempDataBase.path_SD_card, "Q_images").list().length);
	}

	/** The sample data's entries for app 76, each as the listed fields joined by "|". */
	static Set<String> rows(String dataFile, String fields) throws Exception {
		// Entries are listed under the key "76". getString gives each field as text, so numbers
		// compare with the cursor's strings.
		JSONArray entries = new JSONObject(new String(Files.readAllBytes(
				new File(Fixtures.SAMPLE_DATA, dataFile).toPath()), StandardCharsets.UTF_8)).getJSONArray("76");
		Set<String> rows = new HashSet<String>();
		for (int i = 0; i < entries.length(); i++) {
			StringBuilder row = new StringBuilder();
			for (String field : fields.split(" ")) {
				row.append(entries.getJSONObject(i).getString(field)).append('|');
			}
			rows.add(row.toString());
		}
		return rows;
	}

	/** The rows that the query gives, each as its columns joined by "|". */
	static Set<String> rows(String query) {
		Cursor c = Fixtures.db().rawQuery(query, null);
		Set<String> rows = new HashSet<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// getString returns an integer column as its decimal text, so these rows match the
				// ones built from JSON.
				row.append(c.getString(i)).append('|');
			}
			rows.add(row.toString());
		}
		return rows;
	}

	@Test
	public void updateReplacesExamsAndQuestions() throws Exception {
		Fixtures.exam("9", "Old exam", "10");
		Fixtures.question("9", "900", "1");
		// The update extra forces a download over tables that already hold data.
		Fixtures.open(SplashPageActivity.class, new Intent().putExtra("update", true));
		Fixtures.follow(MainMenuActivity.class);
		assertEquals(2, DatabaseUtils.queryNumEntries(Fixtures.db(), "exams"));
		// The sample data's two exams and five questions replace the old rows, so exam 9 is gone.
		assertEquals(5, DatabaseUtils.queryNumEntries(Fixtures.db(), "questions"));
		assertEquals(0, DatabaseUtils.queryNumEntries(Fixtures.db(), "exams", "exam_id = 9"));
	}

	@Test
	public void offlineSaysInternetFailedAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and wifi report disconnected.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		SplashPageActivity splash = Fixtures.open(SplashPageActivity.class, new Intent());
		// The splash fails before any request is made: the toast is shown and the splash closes
		// during setup.
		assertEquals("Internet connection failed", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void wifiOnlyDeviceDownloads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The device has no mobile network at all, only wifi, and the null mobile info must not
		// stop the download.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Fixtures.open(SplashPageActivity.class, new Intent());
		Fixtures.follow(MainMenuActivity.class);
		assertEquals(2, DatabaseUtils.queryNumEntries(Fixtures.db(), "exams"));
	}

	@Test
	public void unreachableServerSaysServerFailed() throws Exception {
		// Binds a free port and closes it at once, so a connection to it is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			TempDataBase.domain = "http://127.0.0.1:" + closed.getLocalPort();
		}
		Fixtures.open(SplashPageActivity.class, new Intent());
		// The failure is reported from a background task, so the test waits for the toast.
		Fixtures.idleUntil(() -> ShadowToast.shownToastCount() >= 1);
		assertEquals("server connection failed", ShadowToast.getTextOfLatestToast());
	}

	/** A server that takes the connection and never answers: it holds the update at its first stage. */
	static ServerSocket silentServer() throws IOException {
		// Bound on loopback with a backlog of 5, connections queue in the system but are never
		// accepted, so a request waits without a reply.
		ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		TempDataBase.domain = "http://127.0.0.1:" + silent.getLocalPort();
		return silent;
	}

	@Test
	public void secondStartWhileUpdatingSaysAlreadyGoingOn() throws Exception {
		try (ServerSocket silent = silentServer()) {
			Fixtures.open(SplashPageActivity.class, new Intent());
			// The second splash finds the first download still running.
			Fixtures.open(SplashPageActivity.class, new Intent());
			assertEquals("Updation is already going on", ShadowToast.getTextOfLatestToast());
		}
		// Closing the socket ends the waiting request, and the first download then reports the
		// server failure.
		Fixtures.idleUntil(() -> ShadowToast.shownToastCount() >= 2);
		assertEquals("server connection failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateStaysGoingOnWhileImagesDownload() throws Exception {
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		// Replaces the image handler with one that blocks until it is released, which holds the
		// download at its image stage.
		server.createContext("/views/json/ImageJson.php", exchange -> {
			asked.countDown();
			try {
				answer.await();
			} catch (InterruptedException e) {
			}
			exchange.close();
		});
		try {
			Fixtures.open(SplashPageActivity.class, new Intent());
			assertTrue(Fixtures.idleUntil(() -> asked.getCount() == 0));
			// One notification is shown while the images download.
			assertEquals(1, shadowOf(TempDataBase.notificationManager).size());
			Fixtures.open(SplashPageActivity.class, new Intent());
			assertEquals("Updation is already going on", ShadowToast.getTextOfLatestToast());
		} finally {
			// Released in finally so the server thread cannot stay blocked if an assertion fails.
			answer.countDown();
		}
		// Closing the exchange without a response makes the image request fail, and the flag
		// clears once the update has ended.
		Fixtures.idleUntil(() -> !TempDataBase.isUpdationOnGoing);
		assertEquals("Image download failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelDownloadStopsTheUpdate() throws Exception {
		try (ServerSocket silent = silentServer()) {
			SplashPageActivity splash = Fixtures.open(SplashPageActivity.class, new Intent());
			// Cancel stops the update at once: the flag is cleared and the splash closes while the
			// request is still waiting.
			Fixtures.click(splash, "Cancel");
			assertEquals("Updation canceled", ShadowToast.getTextOfLatestToast());
			assertTrue(splash.isFinishing());
			assertTrue(!TempDataBase.isUpdationOnGoing);
		}
		// After the socket closes, the cancelled task finishes. Only the cancel toast was shown,
		// so a cancelled update does not also report the server failure.
		Fixtures.idleUntil(() -> TempDataBase.updateExamDatabase.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
