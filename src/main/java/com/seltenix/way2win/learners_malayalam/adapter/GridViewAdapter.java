/*
 * Loads up to ten rows of the exams table into parallel string arrays when constructed, then
 * serves them to a grid in which every cell is a third of the given height tall. When exactly one
 * exam exists, getCount reports two cells so that getView can draw a blank filler at position 0
 * and the exam at position 1. Clicking an exam cell passes its id (held as the view tag), a prompt
 * built from its description and title, its total time and its title to
 * ExamListActivity.showDialog.
 */
package com.seltenix.way2win.learners_malayalam.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.database.DbConnection;
import com.seltenix.way2win.learners_malayalam.view.activity.ExamListActivity;

public class GridViewAdapter extends BaseAdapter {
	Context context;
	boolean onlyOneItem = false;
	/**
	 * count is the number of exams loaded, at most ten, and getCount raises it from 1 to 2; height
	 * sets each cell's height.
	 */
	int count, width, height;
	/**
	 * The arrays are sized to the full row count, but only the first count entries are filled.
	 */
	String[] examName, examTime, examStatus, exam_id, exam_description;

	public GridViewAdapter(Context con, int w, int h) {
		context = con;
		width = w;
		height = h;
		allExams();
	}

	/**
	 * Exam columns go into parallel arrays in row order. At most 10 rows are copied, and count
	 * is the number copied. If the query throws, the error is printed and the arrays keep
	 * their earlier values.
	 */
	public void allExams() {
		try {
			DbConnection helper = new DbConnection(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			String getExams = "select * from exams;";
			Cursor c = db.rawQuery(getExams, null);
			examName = new String[c.getCount()];
			examTime = new String[c.getCount()];
			examStatus = new String[c.getCount()];
			exam_id = new String[c.getCount()];
			exam_description = new String[c.getCount()];
			count = c.getCount();

			int i = 0;
			c.moveToFirst();
			// With 15 rows, each array has length 15, indices 0 to 9 are filled, 10 to 14 stay
			// null, and count ends at 10.
			while (!c.isAfterLast() && i < 10) {
				examName[i] = c.getString(c.getColumnIndex("exam_title"));
				examStatus[i] = c
						.getString(c.getColumnIndex("exam_status"));
				examTime[i] = c.getString(c
						.getColumnIndex("exam_total_time"));
				exam_id[i] = c.getString(c.getColumnIndex("exam_id"));
				exam_description[i] = c.getString(c
						.getColumnIndex("exam_description"));
				i++;
				c.moveToNext();
			}
			count = i;
			c.close();
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// A single exam is shown in the second cell, after a blank one
		if (count == 1) {
			// Once count is 2, later calls skip this branch, but onlyOneItem stays true, so
			// repeated calls keep returning 2.
			count = 2;
			onlyOneItem = true;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		View v;
		// The filler cell is a plain coloured view that cannot be clicked and carries no exam
		// data.
		if (onlyOneItem && pos == 0) {
			v = new View(context);
			v.setBackgroundColor(context.getResources().getColor(
					R.color.common_bg));
			v.setClickable(false);
			v.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height / 3));
		} else {
			if (onlyOneItem && pos == 1) {
				// Position 1 maps back to array index 0 because the array holds only the one exam.
				pos = 0;
			}
			// The listener below needs a final copy to capture the adjusted index.
			final int position = pos;
			v = View.inflate(context, R.layout.exam_grid_item, null);

			v.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height / 3));

			// The click handler reads the exam id back from this tag instead of from the array.
			v.setTag(exam_id[pos]);

			final String Message = exam_description[pos]
					+ "\n Do you want to start the exam " + examName[pos]
					+ " now?";
			final String exam_total_time = examTime[pos];

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ExamListActivity.showDialog(view.getTag().toString(), Message,
							exam_total_time, examName[position]);
				}
			});
			TextView status = (TextView) v.findViewById(R.id.examStatusTextView);
			TextView name = (TextView) v.findViewById(R.id.examNameTextView);
			status.setVisibility(View.GONE);
			name.setText(String.valueOf(examName[pos]));
		}
		return v;
	}
}
