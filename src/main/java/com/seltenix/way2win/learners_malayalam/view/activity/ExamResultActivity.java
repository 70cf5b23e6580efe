/*
 * Result screen for a finished exam. onCreate reads the counts from the intent extras, works out
 * the right, wrong and skipped numbers, writes the score row, marks the exam done and fills the
 * three count labels. onResume builds the pie chart view once and adds the slices only while
 * firstDraw is true. On recreation, onRestoreInstanceState runs between onCreate and onResume and
 * brings back the saved series and renderer, so slices are neither lost nor added twice.
 * setElementHeight sizes the layout from measurements that other screens stored in TempDataBase.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.database.DbConnection;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Pie chart of right, wrong and skipped answers taken from intent extras. On its first create it
 * also stores a score row, and each create marks the exam done.
 */
public class ExamResultActivity extends Activity {
	int width;
	int height;
	private CategorySeries mSeries = new CategorySeries("");
	private DefaultRenderer mRenderer = new DefaultRenderer();
	private GraphicalView mChartView;
	/**
	 * True until the slices have been added or a saved series restored, so later resumes only
	 * repaint.
	 */
	boolean firstDraw=true;
	/**
	 * Filled in onCreate from the extras and read in onResume when the slices are added.
	 */
	int right;
	int wrong;
	int skiped;
	int i = 0;
	/**
	 * The keys must match those written in onSaveInstanceState. The restored series already holds
	 * the slices.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		mSeries = (CategorySeries) savedState.getSerializable("current_series");
		mRenderer = (DefaultRenderer) savedState.getSerializable("current_renderer");
		// This callback runs after onCreate and before onResume, so clearing the flag here stops
		// onResume from appending the three slices to the restored series again.
		firstDraw = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("current_series", mSeries);
		outState.putSerializable("current_renderer", mRenderer);
	}

	/**
	 * Add a new series of data to display.
	 * 
	 * @param title series title
	 * @param value the value
	 * @param color the series color
	 */
	public void add(String title, double value, int color) {
		// Each slice gets its own renderer, added in the same order as the slice, so the colors
		// stay matched to the values.
		mSeries.add(title, value);
		SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
		renderer.setColor(color);
		mRenderer.addSeriesRenderer(renderer);
		// mChartView must already exist; onResume calls add only after it has built the view.
		mChartView.repaint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view is null on each new instance's first resume, so the chart is attached to the
		// layout once and later resumes just repaint.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			// The view is bound to the current mSeries and mRenderer objects; a restore has
			// already replaced them by this point.
			mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
			mRenderer.setClickEnabled(true);
			mRenderer.setLabelsTextSize(15);
			mRenderer.setDisplayValues(false);
			mRenderer.setShowLabels(false);
			mRenderer.setLabelsColor(Color.parseColor("#ffffff"));

			mRenderer.setShowLegend(false);

			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			mChartView.repaint();
		}
		
		if(firstDraw){
			// Zero counts get no slice and no renderer, so with right 7, wrong 3 and skipped 0 the
			// pie has two slices.
			if (right > 0) {
				add("Right Answers", right, getResources().getColor(
						R.color.chart_right));
			}
			if (wrong > 0) {
				add("Wrong Answers", wrong, getResources().getColor(
						R.color.chart_wrong));

			}
			if (skiped > 0) {
				add("skiped ansewers", skiped, getResources().getColor(
						R.color.chart_skip));

			}
				
			firstDraw=false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exam_result_chart);
		setElementHeight();
		mRenderer.setStartAngle(270);
		mRenderer.setDisplayValues(true);
		mRenderer.setZoomButtonsVisible(false);

		 int answeredQuestions=
		 getIntent().getExtras().getInt("answeredQuestions");
		 int total_Q_Count=getIntent().getExtras().getInt("totalQuestionCount");
		 int rightAns=getIntent().getExtras().getInt("rightAns");
		 right=rightAns;
		 // Example: 18 answered, 20 total and 15 right give wrong = 3 and skipped = 2. A missing
		 // int extra reads as 0.
		 wrong=answeredQuestions-rightAns;
		 skiped=total_Q_Count-answeredQuestions;
		 
		 int mark=getIntent().getExtras().getInt("mark");
		 int totalMark=getIntent().getExtras().getInt("totalMark");
		 String examName=getIntent().getExtras().getString("examName");
		 String examId=getIntent().getExtras().getString("examID");
		 //save to database
		 Calendar c = Calendar.getInstance(); 
		 // Produces day, abbreviated month name and four-digit year in the default locale.
		 SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		 String formattedDate = df.format(c.getTime());
		 DbConnection helper=new DbConnection(getApplicationContext());
		SQLiteDatabase db= helper.getWritableDatabase();
		ContentValues scoreValues = new ContentValues();
		scoreValues.put("exam_title", examName);
		scoreValues.put("date", formattedDate);
		// The mark is stored as text, for example "15/20".
		scoreValues.put("mark", ""+mark+"/"+totalMark);
		// A recreated screen has stored its score already.
		if (savedInstanceState == null) {
			db.insert("score", null, scoreValues);
		}
		ContentValues statusValues = new ContentValues();
		// This runs on every create, including recreation; setting exam_status to 1 again leaves
		// the row unchanged.
		statusValues.put("exam_status",1);
		// a missing exam id matches no row
		if (examId != null) {
			db.update("exams", statusValues, "exam_id=?", new String[] { examId });
		}
		// The helper is closed here because the rest of the method touches only views.
		helper.close();
		Log.e("score", "inserted");
		 TextView tvSkiped=(TextView)findViewById(R.id.tvSkiped);
		 TextView tvRight=(TextView)findViewById(R.id.tvRight);
		 TextView tvWrong=(TextView)findViewById(R.id.tvWrong);
		 tvRight.setText(""+right);
		 tvWrong.setText(""+wrong);
		 tvSkiped.setText(""+skiped);
	}

	public void rightAnswer(View v) {
		// ViewAnswerActivity is started without extras.
		Intent i = new Intent(this, ViewAnswerActivity.class);
		startActivity(i);
	}
	@SuppressLint("NewApi")
	private void setElementHeight(){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		int frameHeight=TempDataBase.actionBarHeight;
		height=height-TempDataBase.actionBarHeight;
		
		int buttonHeight=(height*10)/100;
		int gap=(height*(20))/100;
		Button viewRightAns=(Button)findViewById(R.id.buttonViewRightAnswer);
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.frameLayout);
		TextView centerOfChart=(TextView)findViewById(R.id.center_circle_of_chart);
		
		ViewGroup.LayoutParams params = titleBar.getLayoutParams();
		params.height = frameHeight;
		
		titleBar.setLayoutParams(params);
		
		params = viewRightAns.getLayoutParams();
		params.height = buttonHeight;
		viewRightAns.setLayoutParams(params);
		
		
		
		View bottomGap=findViewById(R.id.view2);
		View topGap=findViewById(R.id.view1);
		
		params=topGap.getLayoutParams();
		params.height=gap/4;
		topGap.setLayoutParams(params);
		
		params=bottomGap.getLayoutParams();
		params.height=gap/4;
		bottomGap.setLayoutParams(params);
		
		params=centerOfChart.getLayoutParams();
		// The stored screen_width sets a square center view one third of that width wide.
		params.height=TempDataBase.screen_width/3;
		params.width=TempDataBase.screen_width/3;
		centerOfChart.setLayoutParams(params);
	
	}

}
