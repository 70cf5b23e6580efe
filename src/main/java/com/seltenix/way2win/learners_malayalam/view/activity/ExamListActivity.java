/*
 * Full-screen grid of exams. onCreate measures the display, stores the full size in TempDataBase,
 * and takes the action bar height and padding off the height before passing the width and height
 * to GridViewAdapter. The static showDialog depends on the static context that onCreate sets: it
 * shows a confirmation and, on accept, starts ExamActivity with the exam's id, time and name. Back
 * returns to the main menu instead of simply finishing this screen.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.adapter.GridViewAdapter;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

public class ExamListActivity extends Activity {
	int width, height;
	int padding = 5;
	GridView gridView = null;
	/**
	 * Holds the most recently created list; showDialog uses it to build the dialog and start the
	 * exam, so calling showDialog after onDestroy has cleared it would hit a null context.
	 */
	public static Context context;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.examination_tool);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		// Stored before the subtractions below, so other screens get the unreduced display size.
		TempDataBase.screen_height = height;
		TempDataBase.screen_width = width;
		TypedValue tv = new TypedValue();
		int actionBarHeight = 0;
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}
		// If the theme has no action bar size attribute, frameHeight stays 0 and the title bar
		// below collapses.
		int frameHeight = actionBarHeight;
		height = height - frameHeight;
		// Example: a display 1280 high with a 112-pixel action bar leaves 1280 - 112 - 20 = 1148
		// pixels for the grid.
		height -= (padding * 4);
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.frameLayout);
		ViewGroup.LayoutParams params = titleBar.getLayoutParams();
		params.height = frameHeight;
		titleBar.setLayoutParams(params);
		GridView gv = (GridView) findViewById(R.id.gridView1);
		gv.setPadding(padding, padding, padding, padding);
		gv.setHorizontalSpacing(padding);
		gv.setVerticalSpacing(padding);
		gv.setAdapter(new GridViewAdapter(getApplicationContext(), width,
				height));

	}

	public void exambutton(View v) {

	}

	/**
	 * The message text is drawn in the asset font named by TempDataBase.fontName; accept dismisses
	 * the dialog and starts the exam, while decline only dismisses it.
	 */
	public static void showDialog(final String tag, String message,
			final String examTime, final String examName) {
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog);
		TextView tv = (TextView) dialog.findViewById(R.id.textMessage);
		// The typeface is loaded from assets again on every call.
		Typeface malyalamTypeFace = Typeface.createFromAsset(
				context.getAssets(), TempDataBase.fontName);
		tv.setTypeface(malyalamTypeFace);
		tv.setText(message);
		Button ok = (Button) dialog.findViewById(R.id.acceptButton);
		Button decline = (Button) dialog.findViewById(R.id.declineButton);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The static activity context, not the application context, starts ExamActivity,
				// so the exam opens on top of this list's task.
				Intent i = new Intent(context, ExamActivity.class);
				// tag is passed as the exam id under the key "ex_id".
				i.putExtra("ex_id", tag);
				i.putExtra("examTime", examTime);
				i.putExtra("examName", examName);
				context.startActivity(i);
			}
		});
		decline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another exam list may have taken the static context since.
		if (context == this) {
			context = null;
		}
	}

	@Override
	public void onBackPressed() {
		Intent i=new Intent(this,MainMenuActivity.class);
		// With CLEAR_TOP, if a main menu is already in the back stack, the activities above it,
		// this list included, are finished; super.onBackPressed is not called.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
}
