/*
 * Runs on a background thread, empties the exams and questions tables, and refills them from the
 * static arrays in TempDataBase. Exam rows are inserted first, then question rows. Both the
 * success and the failure paths clear TempDataBase.isUpdationOnGoing. The returned string is
 * either a success message or the exception text. onPostExecute then runs on the UI thread: it
 * fills the progress bar, updates and cancels the notification, opens MainMenuActivity, and shows
 * that string in a centred toast.
 */
package com.seltenix.way2win.learners_malayalam.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;
import com.seltenix.way2win.learners_malayalam.view.activity.MainMenuActivity;

public class InsertDataAsyn extends AsyncTask<String, Void, String> {
	Context context;
	ProgressBar progressBar;

	public InsertDataAsyn(Context con, ProgressBar progressBar) {
		context = con;
		this.progressBar = progressBar;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			DbConnection helper = new DbConnection(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			// Both tables are emptied first, so after the run they hold only the rows inserted
			// below.
			db.execSQL("delete from exams;");
			db.execSQL("delete from questions;");
			long start_time = System.currentTimeMillis();
			Log.e("Train-Any-Inserting_data-startTime", start_time + "ms");

			// The loop length comes from exam_id, so every other exam array must be at least that
			// long. If one is shorter, the resulting exception is caught and its text becomes the
			// result.
			for (int i = 0; i < TempDataBase.exam_id.length; i++) {
				ContentValues cv = new ContentValues();
				cv.put("exam_id", TempDataBase.exam_id[i]);
				cv.put("exam_title", TempDataBase.exam_title[i]);
				cv.put("exam_total_time", TempDataBase.exam_total_time[i]);
				cv.put("exam_total_questions",
						TempDataBase.exam_total_questions[i]);
				cv.put("exam_description", TempDataBase.exam_description[i]);
				// Every reloaded exam starts with status 0.
				cv.put("exam_status", 0);
				db.insert("exams", null, cv);
			}
			// The question count follows question_ans_detais, and the other question arrays must
			// match its length.
			for (int i = 0; i < TempDataBase.question_ans_detais.length; i++) {
				ContentValues cv = new ContentValues();
				cv.put("ex_id", TempDataBase.question_ex_id[i]);
				cv.put("q_id", TempDataBase.question_q_id[i]);
				cv.put("question", TempDataBase.question_question[i]);
				cv.put("option1", TempDataBase.question_option1[i]);
				cv.put("option2", TempDataBase.question_option2[i]);
				cv.put("option3", TempDataBase.question_option3[i]);
				cv.put("option4", TempDataBase.question_option4[i]);
				cv.put("details", TempDataBase.question_ans_detais[i]);
				cv.put("mark", TempDataBase.question_mark[i]);
				db.insert("questions", null, cv);
			}
			helper.close();
			Log.e("Train-Any-Inserting_data-endTime",
					System.currentTimeMillis() + "ms");
			Log.e("Train-Any-Inserting_data_totalTime",
					(System.currentTimeMillis() - start_time) + "ms or"
							+ (System.currentTimeMillis() - start_time) / 1000
							+ "s");
		} catch (Exception e) {
			TempDataBase.isUpdationOnGoing = false;
			TempDataBase.cancelNotification();
			// The exception text is passed to onPostExecute, which shows it in the toast.
			return e + "";
		}
		TempDataBase.isUpdationOnGoing = false;
		return "All data inseted.\nDatabase updation allright ";
	}

	@Override
	protected void onPostExecute(String result) {
		progressBar.setProgress(300);
		TempDataBase.setNotification(300);
		TempDataBase.cancelNotification();
		Intent i = new Intent(context, MainMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
		Toast t = Toast.makeText(context, result, Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
}
