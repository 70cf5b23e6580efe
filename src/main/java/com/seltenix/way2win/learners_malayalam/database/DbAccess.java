package com.seltenix.way2win.learners_malayalam.database;

import android.content.Context;

/**
 * Holds the names of the questions, exams and score tables.
 */
public class DbAccess {
	Context context;
	String TABLE_QUESTION = "questions";
	String Table_EXAM = "exams";
	String TABLE_SCORE = "score";

	public DbAccess(Context con) {
		context = con;
	}
}
