/*
 * Process-wide static store shared by the screens and the update code. initExam and initQuestion
 * allocate two groups of same-length string arrays, and clrTemp drops both groups. Activities
 * write layout measurements here for later screens: the main menu writes actionBarHeight and the
 * exam list writes the screen size, and the result screen reads both. The download notification
 * methods must run in order: context must be set before showNotification, and showNotification
 * must run before setNotification or cancelNotification, because those two use the notification
 * and manager it stores.
 */
package com.seltenix.way2win.learners_malayalam.temp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.presenter.asyn.UpdateExamDatabase;
import com.seltenix.way2win.learners_malayalam.presenter.asyn.UpdateImages;
import com.seltenix.way2win.learners_malayalam.presenter.asyn.UpdateQuestionDatabase;

public class TempDataBase {
	public static String[] question_ex_id = null;
	public static String[] question_q_id = null;
	public static String[] question_question = null;
	public static String[] question_option1 = null;
	public static String[] question_option2 = null;
	public static String[] question_option3 = null;
	public static String[] question_option4 = null;
	public static String[] question_ans_detais = null;
	public static String[] question_mark = null;

	public static String[] exam_id = null;
	public static String[] exam_title = null;
	public static String[] exam_total_time = null;
	public static String[] exam_total_questions = null;
	public static String[] exam_description = null;

	public static boolean isUpdationOnGoing = false;
	/**
	 * Written with the full display size by ExamListActivity.onCreate and read by
	 * ExamResultActivity, so both stay 0 until an exam list has been created.
	 */
	public static int screen_width = 0;
	public static int screen_height = 0;
	public static ProgressBar progressBar = null;
	public static String domain = "http://examserver.example/TA1";
	public static String packageName = "com.seltenix.way2win.learners_malayalam";
	/**
	 * Set by MainMenuActivity.onCreate and read by ExamResultActivity; it stays 0 if the main menu
	 * has not been created in this process.
	 */
	public static int actionBarHeight = 0;
	public static String path_SD_card = "";
	public static String fontName = "AnjaliOldLipi.ttf";
	public static int app_id = 76;

	public static Notification notification;
	public static NotificationManager notificationManager;
	public static UpdateImages updateImages;
	public static UpdateQuestionDatabase updateQuestionDatabase;
	public static UpdateExamDatabase updateExamDatabase;
	/**
	 * showNotification reads this context, so it must be non-null before that call.
	 */
	public static Context context;
	
	/**
	 * Replaces all five exam arrays with fresh arrays of length count whose elements are null,
	 * dropping earlier contents; a negative count throws NegativeArraySizeException.
	 */
	public static void initExam(int count) {
		exam_id = new String[count];
		exam_title = new String[count];
		exam_total_time = new String[count];
		exam_total_questions = new String[count];
		exam_description = new String[count];
	}

	/**
	 * Same as initExam for the nine question arrays, which therefore always share one length after
	 * this call.
	 */
	public static void initQuestion(int count) {
		question_ex_id = new String[count];
		question_q_id = new String[count];
		question_question = new String[count];
		question_option1 = new String[count];
		question_option2 = new String[count];
		question_option3 = new String[count];
		question_option4 = new String[count];
		question_ans_detais = new String[count];
		question_mark = new String[count];
	}

	/**
	 * Nulls only the two array groups; screen sizes, notification objects and other settings keep
	 * their values.
	 */
	public static void clrTemp() {
		question_ex_id = null;
		question_q_id = null;
		question_question = null;
		question_option1 = null;
		question_option2 = null;
		question_option3 = null;
		question_option4 = null;
		question_ans_detais = null;
		question_mark = null;

		exam_id = null;
		exam_title = null;
		exam_total_time = null;
		exam_total_questions = null;
		exam_description = null;
	}

	public static void showNotification() {
		notification = new Notification(R.drawable.ic_launcher, "downloading exams",
				System.currentTimeMillis());
		// The ongoing flag keeps the user from swiping the notification away while the download
		// runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.download_progress);
		notification.contentView.setTextViewText(R.id.statusText,
				"downloading in progress");
		// The bar's maximum is 300, so setNotification(150) later shows it half full.
		notification.contentView.setProgressBar(R.id.statusProgressBar, 300,
				0, false);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// All three notification methods use id 42, so later notify calls update this same entry
		// and cancel removes it.
		notificationManager.notify(42, notification);
	}

	/**
	 * Needs showNotification to have run first; progress is measured against the same maximum of
	 * 300.
	 */
	public static void setNotification(int progress){
		notification.contentView.setProgressBar(R.id.statusProgressBar, 300,
				progress, false);
		notificationManager.notify(42, notification);
	}
	
	public static void cancelNotification(){
		notificationManager.cancel(42);
	}
}
