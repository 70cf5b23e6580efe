/*
 * Settings screen offering three actions: downloading the exam data again, deleting the score
 * history, and copying the database file to external storage. onCreate builds the layout, sizes
 * both buttons, then creates one shared confirmation dialog in a static field. updateDatabase and
 * clearHistory each rewrite that dialog's message and button labels and replace its listeners
 * before showing it, so the action opened last decides what Yes does. init must run after
 * setContentView because it looks up views in the layout. Back returns to the main menu.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.database.DbConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class SettingsAcivity extends Activity{

	/**
	 * Static, so it is shared by every instance of this screen; each newly created instance
	 * overwrites it in onCreate.
	 */
	public static Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		init();
		// Created after init and reused by both confirmation actions; its content view is set only
		// once here.
		dialog=new Dialog(SettingsAcivity.this,android.R.style.Theme_Translucent_NoTitleBar);	
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog);
	}
	
	
	@SuppressLint("NewApi")
	public void init(){
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;
		Button button1 = (Button) findViewById(R.id.button1);
		
		Button button2 = (Button) findViewById(R.id.button2);
		
		ViewGroup.LayoutParams params=button1.getLayoutParams();
		// Ten percent of the display height, for example 192 pixels on a 1920-pixel-tall display.
		params.height=(10*height)/100;
		
		button1.setLayoutParams(params);

		
		// button2 receives the same params object as button1, so both buttons end up with the same
		// height.
		button2.setLayoutParams(params);
	}
	public void updateDatabase(View v){


		TextView message=(TextView)dialog.findViewById(R.id.textMessage);
		message.setText("update database?");
		Button ok=(Button)dialog.findViewById(R.id.acceptButton);
		ok.setText("Yes");
		Button decline=(Button)dialog.findViewById(R.id.declineButton);
		decline.setText("No");
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// The splash screen, given the update extra as true, skips its shortcut to the
				// menu and starts a fresh download.
				Intent i = new Intent(getApplicationContext(), SplashPageActivity.class);
				i.putExtra("update", true);
				startActivity(i);
				
			}
		});
		decline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No only closes the dialog; nothing is changed.
				dialog.dismiss();
				
				
			}
		});
		dialog.show();
		
	}
	
	public void clearHistory(View v){
		
		TextView message=(TextView)dialog.findViewById(R.id.textMessage);
		message.setText("clear history?");
		Button ok=(Button)dialog.findViewById(R.id.acceptButton);
		ok.setText("Yes");
		Button decline=(Button)dialog.findViewById(R.id.declineButton);
		decline.setText("No");
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				DbConnection helper=new DbConnection(getApplicationContext());
				SQLiteDatabase db=helper.getWritableDatabase();
				// Removes every score row, so the score screen afterwards shows only its header.
				db.execSQL("delete from score;");
				db.close();
				Toast t=Toast.makeText(getApplicationContext(),  "history cleared.", Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		});
		decline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				
			}
		});
		dialog.show();
	}
	
	public void exportDB(View v){
		try {
			// The copy runs only when the external storage root is writable; otherwise the method
			// ends without any message.
			File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath());


			if (sd.canWrite()) {


				// The live database file is located from the helper's path and name constants.
				String currentDBPath = DbConnection.DB_PATH+DbConnection.DB_NAME;


				// The copy goes to a fixed file name at the storage root, and opening the output
				// stream overwrites any earlier copy.
				String backupDBPath = sd+"/"+"train_anywhere";
				File currentDB = new File(currentDBPath);
				File backupDB = new File(backupDBPath);
				// If the database file does not exist, nothing is copied and no message appears.
				if (currentDB.exists())
				{
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// Copies up to src.size() bytes into the destination starting at its position
					// 0.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();

					Toast.makeText(getApplicationContext(), "export done", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {

			// Any exception, such as a denied permission or an I/O failure, is shown in a toast
			// with its text, and the screen stays open.
			Toast.makeText(getApplicationContext(), "export error "+e, Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}

	}
	@Override
	public void onBackPressed() {
		
		// Same as the score screen: back brings the existing main menu forward and clears the
		// activities above it.
		Intent i=new Intent(this,MainMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
}
