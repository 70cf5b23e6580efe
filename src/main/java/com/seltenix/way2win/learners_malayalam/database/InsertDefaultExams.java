/*
 * Holds public parallel arrays that a caller sizes with initExam and initQuestion and then fills.
 * insertDefaultData then empties the exams and questions tables and writes those arrays into them.
 * The init and fill steps must come before insertDefaultData. Otherwise a null array throws, and
 * the exception is only logged. Only the first exam entry is stored, and its id is always written
 * as 0. Every question entry is stored.
 */
package com.seltenix.way2win.learners_malayalam.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

public class InsertDefaultExams {
	public String[] exam_id, exam_title, exam_total_time, exam_total_questions,
			exam_description;
	public String[] question_ex_id, question_q_id, question_question,
			question_option1, question_option2, question_option3,
			question_option4, question_ans_detais, question_mark;

	/**
	 * All five exam arrays get the same length and start with null entries.
	 */
	public void initExam(int length) {
		exam_id = new String[length];
		exam_title = new String[length];
		exam_total_time = new String[length];
		exam_total_questions = new String[length];
		exam_description = new String[length];
	}

	/**
	 * All nine question arrays share one length, so index i across them forms one question row.
	 */
	public void initQuestion(int length) {
		question_ex_id = new String[length];
		question_q_id = new String[length];
		question_question = new String[length];
		question_option1 = new String[length];
		question_option2 = new String[length];
		question_option3 = new String[length];
		question_option4 = new String[length];
		question_ans_detais = new String[length];
		question_mark = new String[length];
	}

	public void insertDefaultData(Context context) {
		try {
			DbConnection helper = new DbConnection(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("delete from exams;");
			db.execSQL("delete from questions;");
			long start_time = System.currentTimeMillis();
			Log.e("Train-Any-Inserting_data-startTime", start_time + "ms");

			// Only index 0 is written, so initExam needs a length of at least one. The exam_id
			// array is never read, because the id is fixed at 0.
			for (int i = 0; i < 1; i++) {
				ContentValues cv = new ContentValues();
				cv.put("exam_id", 0);
				cv.put("exam_title", exam_title[i]);
				cv.put("exam_total_time", exam_total_time[i]);
				cv.put("exam_total_questions", exam_total_questions[i]);
				cv.put("exam_description", exam_description[i]);
				cv.put("exam_status", 0);
				db.insert("exams", null, cv);
			}
			// The number of questions comes from question_ans_detais, and the other question
			// arrays must be at least that long.
			for (int i = 0; i < question_ans_detais.length; i++) {
				ContentValues cv = new ContentValues();
				cv.put("ex_id", question_ex_id[i]);
				cv.put("q_id", question_q_id[i]);
				cv.put("question", question_question[i]);
				cv.put("option1", question_option1[i]);
				cv.put("option2", question_option2[i]);
				cv.put("option3", question_option3[i]);
				cv.put("option4", question_option4[i]);
				cv.put("details", question_ans_detais[i]);
				cv.put("mark", question_mark[i]);
				db.insert("questions", null, cv);
			}
			Log.e("Train-Any-Inserting_data-endTime",
					System.currentTimeMillis() + "ms");
			Log.e("Train-Any-Inserting_data_totalTime",
					(System.currentTimeMillis() - start_time) + "ms or"
							+ (System.currentTimeMillis() - start_time) / 1000
							+ "s");
		} catch (Exception e) {
			// isUpdationOnGoing is cleared only on this failure path. The error is logged; nothing is
			// reported to the caller.
			TempDataBase.isUpdationOnGoing = false;
			TempDataBase.cancelNotification();
			Log.e("Train-Any-Inserting_data-error", e + "");
		}
	}

}
