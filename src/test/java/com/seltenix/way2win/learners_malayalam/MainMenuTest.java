/*
 * Robolectric tests of the main menu's tiles. Each tile is clicked by its text through
 * Fixtures.click, and the screen it opens is checked with Fixtures.follow. Exam tool and History
 * open their screens only once the exams or score table has a row, and show a toast otherwise.
 * Exit and Back share one confirmation dialog.
 */
package com.seltenix.way2win.learners_malayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seltenix.way2win.learners_malayalam.view.activity.ExamListActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.MainMenuActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.ScoreViewActivity;
import com.seltenix.way2win.learners_malayalam.view.activity.SettingsAcivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	MainMenuActivity menu() {
		return Fixtures.open(MainMenuActivity.class, new Intent());
	}

	@Test
	public void examToolOpensTheListOnlyWithExams() throws Exception {
		MainMenuActivity menu = menu();
		Fixtures.click(menu, "Exam tool");
		assertEquals("no exams found .\nupdate database from settings .", ShadowToast.getTextOfLatestToast());
		// Nothing was started, so an empty exams table keeps the user on the menu.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The same menu is clicked again after the row is added, which shows that the check
		// happens at click time, not when the menu is built.
		Fixtures.exam("1", "Signs", "10");
		Fixtures.click(menu, "Exam tool");
		Fixtures.follow(ExamListActivity.class);
	}

	@Test
	public void historyOpensTheScoresOnlyWithAScore() throws Exception {
		MainMenuActivity menu = menu();
		Fixtures.click(menu, "History");
		assertEquals("no history.", ShadowToast.getTextOfLatestToast());
		Fixtures.score("Signs", "01-Jan-2026", "3/4");
		Fixtures.click(menu, "History");
		Fixtures.follow(ScoreViewActivity.class);
	}

	@Test
	public void settingsOpensTheSettings() throws Exception {
		Fixtures.click(menu(), "Settings");
		Fixtures.follow(SettingsAcivity.class);
	}

	@Test
	public void exitAndBackAskBeforeClosing() {
		MainMenuActivity menu = menu();
		menu.onBackPressed();
		assertEquals("Exit application ?", Fixtures.message());
		Fixtures.dialog().findViewById(R.id.declineButton).performClick();
		assertFalse(menu.isFinishing());
		// Clears the recorded dialogs so that message() can only read a dialog that Exit opens.
		ShadowDialog.reset();
		Fixtures.click(menu, "Exit");
		assertEquals("Exit application ?", Fixtures.message());
		Fixtures.accept();
		// Accepting the dialog finishes the menu.
		assertTrue(menu.isFinishing());
	}
}
