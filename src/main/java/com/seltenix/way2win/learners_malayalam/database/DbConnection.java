/*
 * Opens the app's SQLite file through SQLiteOpenHelper, creating the exams, questions and score
 * tables the first time the file is opened, and reports whether any exam row exists. The
 * constructor also rewrites the static DB_PATH from the context, so code that reads DB_PATH sees
 * the device's real folder only after one DbConnection has been built.
 */
package com.seltenix.way2win.learners_malayalam.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the names of the questions, exams and score tables, and opens the database that keeps
 * them.
 */
public class DbConnection extends SQLiteOpenHelper {
	public static String DB_NAME = "train_anywhere.db";
	/**
	 * Folder of the file this helper opens; set from the context, so DB_PATH + DB_NAME is that file.
	 */
	public static String DB_PATH = "/data/data/com.seltenix.way2win.learners_malayalam/databases/";
	Context context;
	String TABLE_QUESTION = "questions";
	String Table_EXAM = "exams";
	String TABLE_SCORE = "score";

	public DbConnection(Context con) {
		// Version 1 with an empty onUpgrade means onCreate runs only when the file does not exist
		// yet, so editing these table definitions leaves an existing file unchanged.
		super(con, DB_NAME, null, 1);
		context = con;
		DB_PATH = con.getDatabasePath(DB_NAME).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// q_id is INTEGER so that the downloaded "5\n" is stored as 5, the name of its image folder.
		db.execSQL("create table " + Table_EXAM + " (exam_id integer, exam_title text,"
				+ " exam_total_time text, exam_total_questions text, exam_description text,"
				+ " exam_status integer);");
		db.execSQL("create table " + TABLE_QUESTION + " (ex_id integer, q_id integer,"
				+ " question text, option1 text, option2 text, option3 text, option4 text,"
				+ " details text, mark integer);");
		db.execSQL("create table " + TABLE_SCORE + " (id integer primary key autoincrement,"
				+ " exam_title text, date text, mark text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isExamTableIsEmpty() {
		// queryNumEntries counts every row of exams whatever its status, so a single row of any
		// kind makes this false.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), Table_EXAM) == 0;
	}
}
