/*
 * Robolectric tests of the settings screen's three actions. Update and Clear history both ask
 * through the shared dialog. Update then starts the splash again with the "update" extra, and
 * Clear history empties the score table. Export copies the database file to external storage,
 * where it is compared byte for byte.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;

import com.seltenix.way2win.learners_malayalam.database.DbConnection;
import com.seltenix.way2win.learners_malayalam.view.activity.SettingsAcivity;
import com.seltenix.way2win.learners_malayalam.view.activity.SplashPageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static SettingsAcivity settings() {
		return Fixtures.open(SettingsAcivity.class, new Intent());
	}

	@Test
	public void updateAsksThenStartsTheDownloadAgain() throws Exception {
		SettingsAcivity settings = settings();
		int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		// The first button's height is a tenth of the display height, in whole pixels from integer
		// division.
		assertEquals(height / 10, settings.findViewById(R.id.button1).getLayoutParams().height);
		Fixtures.click(settings, "Update database");
		assertEquals("update database?", Fixtures.message());
		Fixtures.accept();
		Intent splash = Fixtures.started();
		assertEquals(SplashPageActivity.class.getName(), splash.getComponent().getClassName());
		// The extra makes the splash download again even though exams are present, as
		// SplashPageTest shows.
		assertTrue(splash.getBooleanExtra("update", false));
	}

	@Test
	public void clearHistoryAsksThenEmptiesTheScores() {
		Fixtures.score("Signs", "01-Jan-2026", "3/4");
		Fixtures.score("Rules", "02-Jan-2026", "1/4");
		Fixtures.click(settings(), "Clear history");
		assertEquals("clear history?", Fixtures.message());
		Fixtures.accept();
		assertEquals("history cleared.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DatabaseUtils.queryNumEntries(Fixtures.db(), "score"));
	}

	@Test
	public void exportCopiesTheDatabaseFile() throws Exception {
		// Writing a row first makes sure the database file exists on disk before it is copied.
		Fixtures.exam("1", "Signs", "10");
		Fixtures.click(settings(), "Export");
		assertEquals("export done", ShadowToast.getTextOfLatestToast());
		File database = RuntimeEnvironment.getApplication().getDatabasePath(DbConnection.DB_NAME);
		// The copy is named train_anywhere, without the .db extension.
		assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "train_anywhere").toPath()));
	}
}
