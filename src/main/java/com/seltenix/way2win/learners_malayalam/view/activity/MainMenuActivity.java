/*
 * Home screen. onCreate clears the temporary arrays in TempDataBase, sizes the four menu tiles,
 * their gaps and images as fractions of the screen width, and stores the measured action bar
 * height in TempDataBase for later screens. The exam and history handlers check the database first
 * and show a centered toast when there is nothing to open. Settings opens directly. Exit and the
 * back key both show the same confirmation dialog, and accepting it finishes this activity.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.database.DbConnection;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

@SuppressLint("NewApi")
public class MainMenuActivity extends Activity {
	int width, height;
	int padding = 5;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.menu);
		// Each creation drops any exam and question arrays left in TempDataBase.
		TempDataBase.clrTemp();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		RelativeLayout menuItem1 = (RelativeLayout) findViewById(R.id.menuItem1);
		RelativeLayout menuItem2 = (RelativeLayout) findViewById(R.id.menuItem2);
		RelativeLayout menuItem3 = (RelativeLayout) findViewById(R.id.menuItem3);
		RelativeLayout menuItem4 = (RelativeLayout) findViewById(R.id.menuItem4);
		ImageView itemImage1=(ImageView)findViewById(R.id.itemIm1);
		ImageView itemImage2=(ImageView)findViewById(R.id.itemIm2);
		ImageView itemImage3=(ImageView)findViewById(R.id.itemIm3);
		ImageView itemImage4=(ImageView)findViewById(R.id.itemIm4);
		View gap1=findViewById(R.id.gap1);
		View gap2=findViewById(R.id.gap2);
		View gapVertical=findViewById(R.id.gapVertical);
		
		/* menu items frame layout*/
		ViewGroup.LayoutParams params = menuItem1.getLayoutParams();
		// One params object is shared by all four tiles, so changing it later resizes every tile;
		// on a 720-wide screen each tile is 288 square.
		params.height = (int) (width / 2.5);
		params.width = (int) (width / 2.5);
		menuItem1.setLayoutParams(params);
		menuItem2.setLayoutParams(params);
		menuItem3.setLayoutParams(params);
		menuItem4.setLayoutParams(params);
		
		//set gap...gaps are divisions of each menu item.between image and texts
		int menuHeight = (int) (width / 2.5);
		params = gap1.getLayoutParams();
		// With a 288-pixel tile, each of the three gaps is 36 square.
		params.height = menuHeight / 8;
		params.width = menuHeight / 8;
		gap1.setLayoutParams(params);
		params = gap2.getLayoutParams();
		params.height = menuHeight / 8;
		params.width = menuHeight / 8;
		gap2.setLayoutParams(params);
		params = gapVertical.getLayoutParams();
		params.height = menuHeight / 8;
		params.width = menuHeight / 8;
		gapVertical.setLayoutParams(params);
		
		//set image width of menu image element
		params=itemImage1.getLayoutParams();
		// All four images share one params object, for example 120 square on a 720-wide screen.
		params.height=width/6;
		params.width=width/6;
		itemImage1.setLayoutParams(params);
		itemImage2.setLayoutParams(params);
		itemImage3.setLayoutParams(params);
		itemImage4.setLayoutParams(params);
		
		
		//getting actionbar height
		
		TypedValue tv = new TypedValue();
		int actionBarHeight = 0;
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		}
		// ExamResultActivity reads this value; it is 0 when the theme has no action bar size
		// attribute.
		TempDataBase.actionBarHeight = actionBarHeight;
		
		//set height to action bar
		
		FrameLayout actionBar=(FrameLayout)findViewById(R.id.actionbarContainer);
		params=actionBar.getLayoutParams();
		params.height=actionBarHeight;
		actionBar.setLayoutParams(params);

	}

	public void onExamTool(View v) {
		DbConnection helper=new DbConnection(getApplicationContext());
		// The exam list opens only when the exams table has rows; otherwise the toast sends the
		// user to settings.
		if(helper.isExamTableIsEmpty()){
			Toast toast=Toast.makeText(
					getApplicationContext(), "no exams found .\nupdate database from settings .", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else{
			Intent i = new Intent(this, ExamListActivity.class);
			startActivity(i);
		}
	}

	public void onHistory(View v) {
		String sql1 = "select * from score;";
		DbConnection helper=new DbConnection(getApplicationContext());
		// Any row in score, which ExamResultActivity inserts, opens the history screen.
		Cursor c=helper.getReadableDatabase().rawQuery(sql1, null);
		if(c.getCount()>0){
			Intent i = new Intent(this, ScoreViewActivity.class);
			startActivity(i);
		}
		else{
			Toast toast=Toast.makeText(
					getApplicationContext(), "no history.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		// Both branches reach this point, so the cursor and helper are closed whether or not
		// history opened.
		c.close();
		helper.close();
	}

	public void onSettings(View v) {
		Intent i = new Intent(this, SettingsAcivity.class);
		startActivity(i);
	}

	/**
	 * Reuses the dialog layout from ExamListActivity but keeps the default typeface; it ignores v,
	 * so onBackPressed can pass null.
	 */
	public void onExit(View v) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog);
		TextView tv = (TextView) dialog.findViewById(R.id.textMessage);
		tv.setText("Exit application ?");
		Button ok = (Button) dialog.findViewById(R.id.acceptButton);
		Button decline = (Button) dialog.findViewById(R.id.declineButton);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only this activity is finished.
				MainMenuActivity.this.finish();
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
	public void onBackPressed() {
		// Back never leaves directly: super.onBackPressed is not called, and the user must confirm
		// in the dialog.
		onExit(null);
		
	}
}
