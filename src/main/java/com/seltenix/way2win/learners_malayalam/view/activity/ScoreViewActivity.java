/*
 * Shows the saved score history as a full-screen table with the newest attempt first. onCreate
 * sizes the title bar, header cell, scroll area, button and bottom spacer as fractions of the
 * display height, and stores the row height in a field. It then calls init, which reads every row
 * of the score table and appends one three-cell table row per record. The row height must be set
 * before init runs, because init reuses it for every cell. Pressing back returns to the main menu
 * instead of only closing this screen.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.database.DbConnection;

public class ScoreViewActivity extends Activity{

	/**
	 * Display size in pixels, filled in by onCreate; only the height feeds the layout sizes.
	 */
	int height = 0, width = 0;
	/**
	 * One tenth of the display height, set by onCreate before init, which applies it to every
	 * generated cell.
	 */
	int rowHeight = 0;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.score_table);
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;

		// Each size is a percentage of the display height using integer division; a
		// 1920-pixel-tall display gives 192 pixels for the title bar, each row and the button, and
		// a gap of 384.
		int frameHeight = (10 * height) / 100;
		rowHeight = (10 * height) / 100;
		int buttonHeight = (10 * height) / 100;

		int gap = (20 * height) / 100;

		ScrollView scrollTable = (ScrollView) findViewById(R.id.scrollTable);
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.frameLayout);
		TextView row1 = (TextView) findViewById(R.id.qustNo);
		Button viewRightAns = (Button) findViewById(R.id.buttonViewRightAnswer);

		View topGap = findViewById(R.id.view1);
		View bottomGap = findViewById(R.id.view2);

		ViewGroup.LayoutParams params = titleBar.getLayoutParams();
		params.height = frameHeight;
		titleBar.setLayoutParams(params);

		params = scrollTable.getLayoutParams();
		// The scroll area shows about seven rows at once, 7 × 192 = 1344 pixels on the same
		// display.
		params.height = rowHeight * 7;
		scrollTable.setLayoutParams(params);

		params = row1.getLayoutParams();
		params.height = rowHeight;
		row1.setLayoutParams(params);

		params = viewRightAns.getLayoutParams();
		params.height = buttonHeight;
		viewRightAns.setLayoutParams(params);

		topGap.getLayoutParams();

		params = bottomGap.getLayoutParams();
		// A quarter of the 20% gap, so 5% of the height, which is 96 pixels on a 1920-pixel
		// display.
		params.height = gap / 4;
		bottomGap.setLayoutParams(params);

		
		init();
	}

	public void init() {

		TableLayout stk = (TableLayout) findViewById(R.id.tableRightAns);
		DbConnection helper = new DbConnection(getApplicationContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		// Highest id first, so the most recent attempt appears at the top of the table.
		String sql = "select * from score order by id desc";

		Cursor c = db.rawQuery(sql, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop never
		// runs and the table keeps only its header.
		c.moveToFirst();

		while (!c.isAfterLast()) {
		
			TableRow tbrow = new TableRow(this);
			TextView t1v = new TextView(this);
			// Concatenating with the empty string turns a null column value into the text "null"
			// instead of failing.
			t1v.setText("" + c.getString(c.getColumnIndex("exam_title")));
			t1v.setTextColor(Color.BLACK);
			t1v.setGravity(Gravity.CENTER);
			t1v.setTextAppearance(this, R.style.tableText);

			TextView row1 = (TextView) findViewById(R.id.qustNo);
			// The header cell's own layout params object is shared by all three new cells of the
			// row, so each cell takes rowHeight.
			ViewGroup.LayoutParams params = row1.getLayoutParams();
			params.height = rowHeight;
			t1v.setLayoutParams(params);

			t1v.setBackgroundColor(getResources().getColor(R.color.table_col1));
			tbrow.addView(t1v);

			TextView t2v = new TextView(this);
			t2v.setText("" + c.getString(c.getColumnIndex("date")));
			t2v.setGravity(Gravity.CENTER);
			t2v.setTextAppearance(this, R.style.tableText);

			t2v.setTextColor(Color.BLACK);
			t2v.setBackgroundColor(getResources().getColor(R.color.table_col2));
			t2v.setLayoutParams(params);
			tbrow.addView(t2v);
			TextView t3v = new TextView(this);
			t3v.setText("" + c.getString(c.getColumnIndex("mark")));
			t3v.setTextColor(Color.BLACK);
			t3v.setTextAppearance(this, R.style.tableText);
			
			t3v.setGravity(Gravity.CENTER);
			t3v.setBackgroundColor(getResources().getColor(R.color.table_col1));
			t3v.setLayoutParams(params);

			tbrow.addView(t3v);
			stk.addView(tbrow);
			c.moveToNext();
		}
		// Closing the cursor and then the helper releases the database opened at the start of this
		// method.
		c.close();
		helper.close();
	}

	/**
	 * Takes a View so it can act as a click handler; it closes this screen directly without going
	 * through the menu.
	 */
	public void back(View v) {
		finish();
	}
	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings an existing main menu to the front and removes the activities above it,
		// instead of stacking a new copy.
		Intent i=new Intent(this,MainMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
}
