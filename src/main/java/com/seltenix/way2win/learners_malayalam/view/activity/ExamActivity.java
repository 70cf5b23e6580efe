/*
 * Runs a timed multiple-choice exam. It loads up to 20 random questions for the exam id passed in
 * the launching intent and shows them one at a time with the four answers in shuffled order. Each
 * confirmed answer is scored against the option1 column. Field i is the index of the next question
 * to display and is shared by nextQuestion, skip, nextQ and nextQsub; nextQsub always shows
 * question i and then advances it. Skipped questions keep the marker "skiped", and after the last
 * question the user may make a second pass in which nextQ steps over answered entries. A
 * CountDownTimer ends the exam on expiry, and gotoResult hands counts through intent extras and
 * the per-question arrays through static QuestionPaper fields to the result screen.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.database.DbConnection;
import com.seltenix.way2win.learners_malayalam.temp.QuestionPaper;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ExamActivity extends Activity {
	TextView question;
	/**
	 * Four answer buttons in display order a to d; nextQsub writes one shuffled answer into each.
	 */
	RadioButton option[] = new RadioButton[4];

	TextView questionNo;

	/**
	 * Sum of the mark column over correctly answered questions; rightAnsCount counts those
	 * answers.
	 */
	int mark = 0;
	int rightAnsCount = 0;

	TextView timerText;

	/**
	 * One-based number shown in the badge for the question about to be displayed; nextQsub shows
	 * it and then increments it.
	 */
	int qno = 1;
	int rightAnswers = 0;
	/**
	 * Counts every confirmed answer, including ones given on the second pass over skipped
	 * questions.
	 */
	int answeredQuestions = 0;
	/**
	 * The default of 10 only sizes the field-initialised arrays below; allQustions replaces it
	 * with the number of rows loaded.
	 */
	int totalQuestionCount = 10;

	RadioGroup ansGroup;

	public static Dialog dialogS;
	Context context;

	String ex_id = null;

	/**
	 * Updated on every timer tick and appended to both confirmation dialog messages; it stays a
	 * single space until the first tick.
	 */
	String timeRemaining = " ";

	int totalMark = 0;

	ScrollView scrollView;
	int screenWidth;
	int screenHeight;
	/**
	 * Index of the next question to display, so while a question is on screen its index is i - 1.
	 */
	int i = 0;
	int flag = 0;
	int count = 0;
	/**
	 * Cleared once the last question has been handled so nextQuestion and skip stop calling nextQ;
	 * the second-pass Yes handler sets it again.
	 */
	boolean go = true;
	/**
	 * Set by any skip; without it the end of the first pass goes straight to the result instead of
	 * offering the second pass.
	 */
	boolean skipedAtleastOnce = false;
	String examName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exam);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		// The launching intent must carry ex_id, examTime and examName, and examTime must hold a
		// whole number of minutes, possibly padded with spaces, or the parse below throws.
		Bundle extras = getIntent().getExtras();
		ex_id = extras.getString("ex_id");
		String examTime = extras.getString("examTime");
		examName = extras.getString("examName");
		TextView examNameTV = (TextView) findViewById(R.id.examNameTV);
		examNameTV.setText(examName);
		int examTotalTime = Integer.parseInt(examTime.trim());
		Log.e("time", "a" + examTime + "a");
		// Runs before any question is shown because nextQsub reads screenWidth to size the number
		// badge.
		setElementsSize();
		context = this;

		question = (TextView) findViewById(R.id.examTextQuestion);
		Typeface malyalamTypeFace = Typeface.createFromAsset(getAssets(),
				TempDataBase.fontName);
		question.setTypeface(malyalamTypeFace);
		timerText = (TextView) findViewById(R.id.examTextCounter);
		questionNo = (TextView) findViewById(R.id.questiionNo);

		option[0] = (RadioButton) findViewById(R.id.radio1);
		option[1] = (RadioButton) findViewById(R.id.radio2);
		option[2] = (RadioButton) findViewById(R.id.radio3);
		option[3] = (RadioButton) findViewById(R.id.radio4);

		option[0].setTypeface(malyalamTypeFace);
		option[1].setTypeface(malyalamTypeFace);
		option[2].setTypeface(malyalamTypeFace);
		option[3].setTypeface(malyalamTypeFace);
		ansGroup = (RadioGroup) findViewById(R.id.optionGroup);

		// Must run before the prefill loop and the static array below, since it reallocates every
		// per-question array and sets totalQuestionCount to the loaded count.
		allQustions();
		QuestionPaper.rightChoice = new String[totalQuestionCount];
		// The limit is minutes times 60000 ms, e.g. 30 minutes gives 1,800,000 ms, with a tick
		// every second.
		timer = new CountDownTimer(examTotalTime * 60000, 1000) {

			@SuppressLint("DefaultLocale")
			@Override
			public void onTick(long millisUntilFinished) {

				// Splits the remaining time into hours plus leftover minutes and seconds, e.g.
				// 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
				// shown as 01:02:05.
				String hms = String.format("%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
								- TimeUnit.HOURS
										.toMinutes(TimeUnit.MILLISECONDS
												.toHours(millisUntilFinished)),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
								- TimeUnit.MINUTES
										.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(millisUntilFinished)));
				timeRemaining = "time remaining: " + hms + " ";
				timerText.setText("" + hms);

			}

			@Override
			public void onFinish() {
				timerText.setText("0");
				// Expiry submits the exam as it stands, scoring only answers already confirmed.
				gotoResult();
				Toast toast = Toast.makeText(context, "Times-up",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
				cancel();
			}
		}.start();

		// Every question starts marked "skiped" so unanswered ones can be found by nextQ and in
		// the result data; the random letter is replaced by nextQsub with the real position of the
		// correct answer when it displays that question.
		Random rnd = new Random();
		for (int cc = 0; cc < totalQuestionCount; cc++) {
			myAns[cc] = "skiped";
			userChoice[cc] = "skiped";
			int samplechoice = rnd.nextInt(4);

			switch (samplechoice) {
			case 0:
				QuestionPaper.rightChoice[cc] = "a";
				break;
			case 1:
				QuestionPaper.rightChoice[cc] = "b";
				break;
			case 2:
				QuestionPaper.rightChoice[cc] = "c";
				break;
			case 3:
				QuestionPaper.rightChoice[cc] = "d";
				break;

			default:
				break;
			}

		}
		// With i at 0 this only displays the first question, because the scoring block needs i >
		// 0.
		nextQuestion(null);

	}

	/**
	 * Counts travel as intent extras, while the per-question arrays are handed over through static
	 * QuestionPaper fields.
	 */
	public void gotoResult() {
		Intent i = new Intent(getApplicationContext(), ExamResultActivity.class);
		i.putExtra("answeredQuestions", answeredQuestions);
		i.putExtra("rightAns", rightAnsCount);
		i.putExtra("mark", mark);
		i.putExtra("totalQuestionCount", totalQuestionCount);
		i.putExtra("myAnsweres", myAns);
		i.putExtra("examName", examName);
		i.putExtra("examID", ex_id);
		i.putExtra("totalMark", totalMark);
		startActivity(i);
		QuestionPaper.candidateChoice = userChoice;
		QuestionPaper.question = quest;

		QuestionPaper.candidateSelection = myAns;
		QuestionPaper.o1 = this.o1;
		QuestionPaper.o2 = this.o2;
		QuestionPaper.o3 = this.o3;
		QuestionPaper.o4 = this.o4;
		QuestionPaper.qid = this.qid;
		QuestionPaper.details = this.details;

		finish();
		// Cancelling the timer keeps a later onFinish from calling gotoResult a second time.
		timer.cancel();
	}

	/**
	 * Offers the second pass only when something was skipped; otherwise the exam goes straight to
	 * the result.
	 */
	public void gotoSkipedDialog() {

		String message = "Do you want to attend the skipped questions?"
				+ timeRemaining;

		dialogS = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialogS.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogS.setContentView(R.layout.dialog);
		TextView tv = (TextView) dialogS.findViewById(R.id.textMessage);
		tv.setText(message);

		Button ok = (Button) dialogS.findViewById(R.id.acceptButton);
		ok.setText("Yes");
		Button decline = (Button) dialogS.findViewById(R.id.declineButton);
		decline.setText("No");

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogS.dismiss();
				// Restarting from index 0 and number 1 lets nextQ walk the whole list again,
				// stepping over answered entries while keeping qno equal to each question's
				// original position.
				i = 0;
				qno = 1;
				skipedAnswers = true;
				go = true;
				nextQ();

			}
		});

		decline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogS.dismiss();
				gotoResult();
			}
		});

		if (skipedAtleastOnce)
			dialogS.show();
		else
			gotoResult();

	}

	/**
	 * Splits the height left under the action bar into 12% for the buttons bar, 12% for the menu
	 * space and 76% for the scrolling question area with integer percentages, e.g. 1920 px with a
	 * 168 px action bar leaves 1752, giving 210, 210 and 1331 px.
	 */
	@SuppressLint("NewApi")
	private void setElementsSize() {

		TypedValue tv = new TypedValue();
		int actionBarHeight = 0;
		// When the theme has no action bar size the height stays 0 and the whole screen height is
		// divided.
		if (getTheme()
				.resolveAttribute(android.R.attr.actionBarSize, tv, true))
			actionBarHeight = TypedValue.complexToDimensionPixelSize(
					tv.data, getResources().getDisplayMetrics());

		FrameLayout actionBar = (FrameLayout) findViewById(R.id.actionbarContainer);
		FrameLayout buttonsContainer = (FrameLayout) findViewById(R.id.buttonsContainer);
		ViewGroup.LayoutParams params = actionBar.getLayoutParams();
		params.height = actionBarHeight;
		actionBar.setLayoutParams(params);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		int balanceHeight = screenHeight - actionBarHeight;
		params = buttonsContainer.getLayoutParams();
		params.height = 12 * balanceHeight / 100;
		buttonsContainer.setLayoutParams(params);

		View space4Menu = findViewById(R.id.spaceforMenu);
		params = space4Menu.getLayoutParams();
		params.height = 12 * balanceHeight / 100;
		space4Menu.setLayoutParams(params);

		params = scrollView.getLayoutParams();
		params.height = 76 * balanceHeight / 100;
		scrollView.setLayoutParams(params);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.quit_exam, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuitem_quit) {
			showDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the options menu, whose quit item asks for confirmation before ending the exam.
	 */
	public void showMenu(View v) {
		openOptionsMenu();
	}

	/**
	 * Confirms the on-screen answer: it records and scores the answer, then shows the next
	 * question; with nothing selected it only shows a toast and stays. At i == 0 it skips scoring
	 * and displays the first question.
	 */
	public void nextQuestion(View view) {

		if (i > 0) {
			if (ansGroup.getCheckedRadioButtonId() != -1) {
				answeredQuestions++;

				RadioButton rb = (RadioButton) findViewById(ansGroup
						.getCheckedRadioButtonId());

				// Records which shuffled position a to d was chosen, matching the letters nextQsub
				// stores in QuestionPaper.rightChoice.
				switch (rb.getId()) {
				case R.id.radio1:
					userChoice[i - 1] = "a";
					break;
				case R.id.radio2:
					userChoice[i - 1] = "b";
					break;
				case R.id.radio3:
					userChoice[i - 1] = "c";
					break;
				case R.id.radio4:
					userChoice[i - 1] = "d";
					break;

				default:
					break;
				}

				myAns[i - 1] = rb.getText().toString();

				// The correct answer is always the option1 column; a match adds that question's
				// mark column, e.g. a mark of 2 raises mark by 2.
				if (rb.getText().equals(o1[i - 1])) {
					mark += Integer.parseInt(questionMark[i - 1]);
					rightAnsCount++;
				}

				// After the last question, the first pass offers the skipped-question pass and the
				// second pass ends the exam.
				if (i == totalQuestionCount) {

					if (!skipedAnswers) {

						gotoSkipedDialog();
					} else if (skipedAnswers) {
						gotoResult();
					}
					go = false;

				}

			} else {
				Toast toast = Toast.makeText(context, "Select any option",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

		// Advances only after a valid selection; the i == 0 branch covers the first call from
		// onCreate.
		if (go && ansGroup.getCheckedRadioButtonId() != -1) {
			nextQ();
		} else if (i == 0) {
			nextQ();
		}

	}

	/**
	 * Leaves the current question's entries at "skiped" and moves on; on the last question it ends
	 * the pass as nextQuestion does.
	 */
	@SuppressLint("NewApi")
	public void skip(View vv) {
		skipedAtleastOnce = true;
		if (i == totalQuestionCount) {
			if (!skipedAnswers) {
				gotoSkipedDialog();

			} else if (skipedAnswers) {
				gotoResult();
			}
			go = false;

		}

		if (go)
			nextQ();

	}

	/**
	 * On the second pass it recursively steps over answered questions, advancing i and qno
	 * together, until it reaches a skipped one to show or runs past the end and opens the result;
	 * on the first pass it always shows question i. Recursion depth is bounded by the question
	 * count, at most 20.
	 */
	public void nextQ() {
		if (skipedAnswers) {
			Log.e("skiped", "nextQ");
			if (userChoice[i].equals("skiped")) {
				nextQsub();
				Log.e("skiped true", "qno" + qno);
			} else {
				qno++;
				i++;
				if (i == totalQuestionCount) {
					gotoResult();
					go = false;
				} else {
					nextQ();
				}

				Log.e("skiped false", "qno:" + qno);
			}

		} else {

			nextQsub();
		}

	}

	/**
	 * Per-question arrays, all indexed by question position; allQustions reallocates each to the
	 * loaded count.
	 */
	String[] quest = new String[totalQuestionCount];
	String[] o1 = new String[totalQuestionCount];
	String[] o2 = new String[totalQuestionCount];
	String[] o3 = new String[totalQuestionCount];
	String[] o4 = new String[totalQuestionCount];
	/**
	 * Holds the chosen answer text, or "skiped".
	 */
	String myAns[] = new String[totalQuestionCount];

	String rightChoice[] = new String[totalQuestionCount];
	/**
	 * Holds the chosen letter a to d, or "skiped", and drives the second pass in nextQ.
	 */
	String userChoice[] = new String[totalQuestionCount];
	String[] qid = new String[totalQuestionCount];
	String[] details = new String[totalQuestionCount];
	String questionMark[] = new String[totalQuestionCount];
	/**
	 * True during the second pass over skipped questions.
	 */
	boolean skipedAnswers = false;

	CountDownTimer timer = null;

	/**
	 * Displays question i, then increments i and qno, so callers must keep i below
	 * totalQuestionCount.
	 */
	void nextQsub() {

		questionNo.setText(qno + "");
		ansGroup.clearCheck();
		option[0].setVisibility(View.VISIBLE);
		option[1].setVisibility(View.VISIBLE);
		option[2].setVisibility(View.VISIBLE);
		option[3].setVisibility(View.VISIBLE);

		scrollView.smoothScrollTo(0, 0);

		// The badge is a square of 15% of the screen width, and the question text sits a quarter
		// of that width below the top, e.g. 1080 px wide gives a 162 px badge and a 40 px margin
		// (162 / 2 = 81, 81 / 2 = 40).
		ViewGroup.LayoutParams params = questionNo.getLayoutParams();

		params.width = screenWidth * 15 / 100;
		params.height = screenWidth * 15 / 100;

		int marginTop = params.width / 2;
		questionNo.setLayoutParams(params);
		RelativeLayout.LayoutParams paramsR = (RelativeLayout.LayoutParams) question
				.getLayoutParams();
		paramsR.setMargins(0, marginTop / 2, 5, 0);

		question.setLayoutParams(paramsR);

		qno++;

		ArrayList<String> options = new ArrayList<String>();
		options.add(o1[i]);
		options.add(o2[i]);
		options.add(o3[i]);
		options.add(o4[i]);

		// Remembered before shuffling so the displayed position of the right answer can be found.
		String rightAns = o1[i];

		int a = 0;
		question.setText(quest[i]);

		String path, qImgPath;

		path = TempDataBase.path_SD_card + "/Q_images/" + qid[i] + "/";

		Bitmap optionBitmap;
		Drawable optionDrawable;

		// Question images live in a folder named after the question id; a file whose name starts
		// with "question" is shown above the text, and "no" means there is none.
		qImgPath = isFileExists(path, "question");
		if (!qImgPath.equals("no")) {
			Log.e(o2[i] + " Path", qImgPath);
			optionBitmap = BitmapFactory.decodeFile(path + qImgPath);
			final String showImage = path + qImgPath;
			question.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Intent intent = new Intent(context,
							ImageViewerActivity.class);
					intent.putExtra("bitmap", showImage);
					context.startActivity(intent);

					return true;
				}
			});
			// Long-press opens the full-size image file; only the inline preview is scaled to
			// 150x150 (options use 200x200).
			optionBitmap = Bitmap.createScaledBitmap(optionBitmap, 150, 150,
					true);
			optionDrawable = new BitmapDrawable(getResources(), optionBitmap);
			question.setCompoundDrawablesWithIntrinsicBounds(null,
					optionDrawable, null, null);
		} else {
			// Clearing the drawable and listener is needed because the same view is reused for
			// every question.
			question.setOnLongClickListener(null);
			question.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}
		Random rand = new Random();

		// Draws a random remaining answer for each button in turn and removes it, so each answer
		// is placed exactly once; e.g. picking index 2 (option3) for button a leaves three answers
		// for b.
		while (a < 4) {

			int check = rand.nextInt(options.size());
			// When the drawn answer is the right one, its button position becomes this question's
			// letter in QuestionPaper.rightChoice.
			if (options.get(check).equals(rightAns)) {

				switch (a) {
				case 0:
					QuestionPaper.rightChoice[i] = "a";

					break;
				case 1:
					QuestionPaper.rightChoice[i] = "b";

					break;
				case 2:
					QuestionPaper.rightChoice[i] = "c";

					break;
				case 3:
					QuestionPaper.rightChoice[i] = "d";

					break;

				default:
					break;
				}
			}
			option[a].setText(options.get(check));

			// Blank answers hide their button, so a question with three answers shows three
			// buttons; visibility is restored at the start of the next call.
			if (options.get(check).trim().equals("")
					|| options.get(check).trim().equals(null)) {
				option[a].setVisibility(View.GONE);
			}

			path = TempDataBase.path_SD_card + "/Q_images/" + qid[i] + "/";

			// The image for a button is chosen by matching its text against the four columns,
			// using files named option1 to option4 in the question's folder.
			if (options.get(check).equals(o1[i])) {

				qImgPath = isFileExists(path, "option1");
				if (!qImgPath.equals("no")) {
					Log.e(o2[i] + " Path", qImgPath);
					optionBitmap = BitmapFactory.decodeFile(path + qImgPath);
					final String showImage = path + qImgPath;
					option[a].setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							Intent intent = new Intent(context,
									ImageViewerActivity.class);
							intent.putExtra("bitmap", showImage);
							context.startActivity(intent);
							return true;
						}
					});

					optionBitmap = Bitmap.createScaledBitmap(optionBitmap, 200,
							200, true);
					optionDrawable = new BitmapDrawable(getResources(),
							optionBitmap);
					option[a].setCompoundDrawablesWithIntrinsicBounds(null,
							optionDrawable, null, null);
				} else {
					option[a].setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					option[a].setOnLongClickListener(null);
				}

			} else if (options.get(check).equals(o2[i])) {

				qImgPath = isFileExists(path, "option2");
				if (!qImgPath.equals("no")) {
					Log.e(o2[i] + " Path", qImgPath);
					optionBitmap = BitmapFactory.decodeFile(path + qImgPath);
					final String showImage = path + qImgPath;
					option[a].setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							Intent intent = new Intent(context,
									ImageViewerActivity.class);
							intent.putExtra("bitmap", showImage);
							context.startActivity(intent);
							return true;
						}
					});

					optionBitmap = Bitmap.createScaledBitmap(optionBitmap, 200,
							200, true);
					optionDrawable = new BitmapDrawable(getResources(),
							optionBitmap);
					option[a].setCompoundDrawablesWithIntrinsicBounds(null,
							optionDrawable, null, null);
				} else {
					option[a].setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					option[a].setOnLongClickListener(null);
				}

			} else if (options.get(check).equals(o3[i])) {

				qImgPath = isFileExists(path, "option3");
				if (!qImgPath.equals("no")) {
					Log.e(o3[i] + " Path", qImgPath);
					optionBitmap = BitmapFactory.decodeFile(path + qImgPath);
					final String showImage = path + qImgPath;
					option[a].setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							Intent intent = new Intent(context,
									ImageViewerActivity.class);
							intent.putExtra("bitmap", showImage);
							context.startActivity(intent);
							return true;
						}
					});

					optionBitmap = Bitmap.createScaledBitmap(optionBitmap, 200,
							200, true);
					optionDrawable = new BitmapDrawable(getResources(),
							optionBitmap);
					option[a].setCompoundDrawablesWithIntrinsicBounds(null,
							optionDrawable, null, null);
				} else {
					option[a].setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					option[a].setOnLongClickListener(null);
				}

			} else if (options.get(check).equals(o4[i])) {

				qImgPath = isFileExists(path, "option4");
				if (!qImgPath.equals("no")) {
					Log.e(o4[i] + " Path", qImgPath);
					optionBitmap = BitmapFactory.decodeFile(path + qImgPath);
					final String showImage = path + qImgPath;
					option[a].setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							Intent intent = new Intent(context,
									ImageViewerActivity.class);
							intent.putExtra("bitmap", showImage);
							context.startActivity(intent);
							return true;
						}
					});

					optionBitmap = Bitmap.createScaledBitmap(optionBitmap, 200,
							200, true);
					optionDrawable = new BitmapDrawable(getResources(),
							optionBitmap);
					option[a].setCompoundDrawablesWithIntrinsicBounds(null,
							optionDrawable, null, null);
				} else {
					option[a].setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
					option[a].setOnLongClickListener(null);
				}

			}

			options.remove(check);
			a++;

		}

		// i advances only after the question is fully drawn, so while it is shown its index is i -
		// 1, which nextQuestion relies on.
		i++;

	}

	/**
	 * Returns the name of the first entry in dir that starts with fileName, e.g. "option2.png" for
	 * "option2", or "no" when the directory is missing or nothing matches; File.list gives no
	 * order, so with several matches any one may be returned.
	 */
	public String isFileExists(String dir, String fileName) {
		File cardPath = new File(dir);
		String a = "no";
		if (cardPath.exists()) {
			Log.e("storage path exists", "yes");
			String[] v = cardPath.list();
			for (int u = 0; u < v.length; u++) {
				Log.e("outside", v[u] + "");
				if (v[u].startsWith(fileName)) {
					Log.e("skip work", v[u] + "");
					a = v[u];
					break;
				}
			}
		} else
			Log.e("storage path exists", "no");
		return a;
	}

	/**
	 * Loads at most 20 rows for the exam in random order, so each attempt gets a different
	 * selection and order; totalMark sums their mark column as the maximum score. Any failure,
	 * including a non-numeric mark, is only shown as a toast with the exception text.
	 */
	public void allQustions() {
		try {
			DbConnection helper = new DbConnection(getApplicationContext());
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql;

			sql = "SELECT * FROM questions  where ex_id=?"
					+ " ORDER BY RANDOM() LIMIT 20;";
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(ex_id) });
			totalQuestionCount = c.getCount();
			Log.e("total q count=", totalQuestionCount + "");
			quest = new String[totalQuestionCount];
			o1 = new String[totalQuestionCount];
			o2 = new String[totalQuestionCount];
			o3 = new String[totalQuestionCount];
			o4 = new String[totalQuestionCount];
			myAns = new String[totalQuestionCount];
			qid = new String[totalQuestionCount];
			questionMark = new String[totalQuestionCount];
			rightChoice = new String[totalQuestionCount];
			userChoice = new String[totalQuestionCount];
			details = new String[totalQuestionCount];
			// This local i shadows the field i, so loading leaves the display index untouched.
			int i = 0;
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				quest[i] = c.getString(c.getColumnIndex("question"));
				o1[i] = c.getString(c.getColumnIndex("option1"));
				o2[i] = c.getString(c.getColumnIndex("option2"));
				o3[i] = c.getString(c.getColumnIndex("option3"));
				o4[i] = c.getString(c.getColumnIndex("option4"));
				qid[i] = c.getString(c.getColumnIndex("q_id"));

				questionMark[i] = c.getString(c.getColumnIndex("mark"));
				totalMark += Integer.parseInt(questionMark[i]);

				details[i] = c.getString(c.getColumnIndex("details"));

				i++;
			}
			c.close();
			helper.close();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Back asks for confirmation instead of leaving the exam.
	 */
	@Override
	public void onBackPressed() {
		showDialog();
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onFinish from firing after the screen is gone and opening the result
		// screen again.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Yes ends the exam with the answers confirmed so far; No only closes the dialog while the
	 * timer keeps running.
	 */
	void showDialog() {

		String message;
		message = "Are you sure to stop exam ?" + timeRemaining;

		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog);
		TextView tv = (TextView) dialog.findViewById(R.id.textMessage);
		tv.setText(message);
		Button ok = (Button) dialog.findViewById(R.id.acceptButton);
		Button decline = (Button) dialog.findViewById(R.id.declineButton);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				gotoResult();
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

}
