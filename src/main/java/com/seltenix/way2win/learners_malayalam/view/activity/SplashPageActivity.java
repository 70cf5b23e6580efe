/*
 * Entry screen that either passes straight to the main menu or starts downloading the exam
 * database. It publishes itself, the files directory path and the progress bar through static
 * fields of TempDataBase for the download task to use. If both the exams and questions tables
 * already hold rows and no update was requested, it waits two seconds on a background thread and
 * opens the menu. Otherwise, with a mobile or Wi-Fi connection, it starts UpdateExamDatabase
 * unless one is already marked as running. cancelDownload stops the download tasks and clears that
 * running flag.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.database.DbConnection;
import com.seltenix.way2win.learners_malayalam.presenter.asyn.UpdateExamDatabase;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

public class SplashPageActivity extends Activity {

	/**
	 * Set from getPackageName in onCreate and readable from any class while the process lives.
	 */
	public static String packageName;

	/**
	 * Static so other classes can reach it; it is also handed to TempDataBase and to the
	 * UpdateExamDatabase constructor.
	 */
	public static ProgressBar progressBar;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_page);
		
		TempDataBase.context = this;

		packageName = getPackageName();

		// Stores the internal files directory as the base path; ViewAnswerActivity builds its
		// question image paths under it.
		TempDataBase.path_SD_card = "" + getFilesDir();

		ImageView im = (ImageView) findViewById(R.id.imageView1);
		AnimationDrawable progressAnimation = (AnimationDrawable) im
				.getBackground();
		progressAnimation.start();

		progressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
		// Progress values given to the bar are measured against a maximum of 300.
		progressBar.setMax(300);

		ImageView subIcon = (ImageView) findViewById(R.id.subIcon);

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = size.x;
		ViewGroup.LayoutParams params = subIcon.getLayoutParams();
		// The icon is a square one third of the display width, for example 360 × 360 pixels on a
		// 1080-pixel-wide display.
		params.height = width / 3;
		params.width = width / 3;
		subIcon.setLayoutParams(params);

		String sql1 = "select * from exams;";

		String sql2 = "select * from questions;";

		// True only when SettingsAcivity asks for a refresh; a plain launch defaults to false.
		boolean update = getIntent().getBooleanExtra("update", false);

		DbConnection helper = new DbConnection(
				getApplicationContext());

		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor c = db.rawQuery(sql1, null);

		Cursor c2 = db.rawQuery(sql2, null);

		TempDataBase.progressBar = progressBar;
		// Both tables must be non-empty; a single empty table is enough to force a download even
		// without the update extra.
		if (c.getCount() > 0 && c2.getCount() > 0 && !update) {
			progressBar.setVisibility(View.GONE);

			// Sleeping on a separate thread keeps the splash animation running, and the finally
			// block opens the menu even if the sleep is interrupted.
			new Thread() {

				public void run() {

					try {

						sleep(2000);

					} catch (InterruptedException e) {

						e.printStackTrace();

					} finally {

						Intent i = new Intent(getApplicationContext(),
								MainMenuActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}

				}
			}.start();

		} else {

			if (isInternetAccess()) {

				// The static flag keeps a second download from starting while one is already
				// running, for example when this screen is opened again.
				if (!TempDataBase.isUpdationOnGoing) {

					TempDataBase.updateExamDatabase = new UpdateExamDatabase(
							SplashPageActivity.this, progressBar);
					TempDataBase.updateExamDatabase.execute();
					// The flag is set after execute and is cleared again by cancelDownload.
					TempDataBase.isUpdationOnGoing = true;
					TempDataBase.showNotification();
				}

				else {

					Toast t = Toast.makeText(getApplicationContext(),
							"Updation is already going on", Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			} else {
				Toast t = Toast.makeText(getApplicationContext(),
						"Internet connection failed", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				// With no connection and no usable data, the screen closes right after the toast.
				finish();
			}
		}
		// The cursors are closed in every branch; the delayed start of the menu does not use them.
		c.close();
		c2.close();
		helper.close();
	}

	/**
	 * Returns true when either the mobile or the Wi-Fi network reports CONNECTED, and false
	 * otherwise.
	 */
	public boolean isInternetAccess() {

		boolean hasConnection = false;

		final ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfoGPRS = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		final NetworkInfo networkInfoWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A device without a mobile radio has no mobile network info.
		if (networkInfoGPRS != null && networkInfoGPRS.getState() == NetworkInfo.State.CONNECTED
				|| networkInfoWifi.getState() == NetworkInfo.State.CONNECTED) {
			hasConnection = true;
		}
		return hasConnection;
	}

	public void cancelDownload(View v) {

		try {

			// The cancels run in order; if one task field is null, the exception skips the
			// remaining cancels and is only logged, and the flag and notification are still reset
			// below.
			TempDataBase.updateExamDatabase.cancel(true);
			TempDataBase.updateQuestionDatabase.cancel(true);
			TempDataBase.updateImages.cancel(true);
		} catch (Exception e) {

			e.printStackTrace();

		}
		TempDataBase.isUpdationOnGoing = false;
		TempDataBase.cancelNotification();
		finish();
		Toast t = Toast.makeText(getApplicationContext(), "Updation canceled",
				Toast.LENGTH_LONG);
		t.show();

	}
}
