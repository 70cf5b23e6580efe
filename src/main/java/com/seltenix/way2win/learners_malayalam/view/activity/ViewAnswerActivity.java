/*
 * Shows the answer sheet for the exam just taken, reading the question data from the static arrays
 * in QuestionPaper. setElementsHeight sizes the fixed views from the display height and stores the
 * row height. init then builds one row per question: its number, the right choice, the candidate's
 * choice (red when it differs), and an underlined details link tagged with the question index.
 * Clicking a link, or the next and previous buttons inside the dialog, goes through onClick, which
 * refills one reusable dialog for the tagged index and shows it. isFileExists finds a question's
 * image files by name prefix.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.seltenix.way2win.learners_malayalam.R;
import com.seltenix.way2win.learners_malayalam.temp.QuestionPaper;
import com.seltenix.way2win.learners_malayalam.temp.TempDataBase;

import java.io.File;

public class ViewAnswerActivity extends Activity implements OnClickListener{

	/**
	 * Display size in pixels from setElementsHeight; onClick reuses the height to size the dialog.
	 */
	int width=0;int height=0;
	/**
	 * Created once in onCreate and refilled on every click, so each screen has only one details
	 * dialog.
	 */
	Dialog dialog;
	int rowHeight=0;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.right_answer_table);
		// Must run before init, because init reads rowHeight for every cell.
		setElementsHeight();
		init();
		dialog=new Dialog(ViewAnswerActivity.this,android.R.style.Theme_Translucent_NoTitleBar);	
	}
	@SuppressLint("NewApi")
	public void setElementsHeight(){
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width=size.x;
		height=size.y;
		
		int frameHeight=(10*height)/100;
		// Ten percent of the display height, 192 pixels on a 1920-pixel-tall display; the scroll
		// area below is seven rows, 1344 pixels.
		rowHeight=(10*height)/100;
		int buttonHeight=(10*height)/100;
		
		int gap=(20*height)/100;
		
		ScrollView scrollTable=(ScrollView)findViewById(R.id.scrollTable);
		LinearLayout titleBar=(LinearLayout)findViewById(R.id.frameLayout);
		TextView row1=(TextView)findViewById(R.id.qustNo);
		Button viewRightAns=(Button)findViewById(R.id.buttonViewRightAnswer);
		
		View topGap=findViewById(R.id.view1);
		View bottomGap=findViewById(R.id.view2);
		
		
		ViewGroup.LayoutParams params=titleBar.getLayoutParams();
		params.height=frameHeight;
		titleBar.setLayoutParams(params);
		
		
		
		params=row1.getLayoutParams();
		params.height=rowHeight;
		row1.setLayoutParams(params);
		
		params=scrollTable.getLayoutParams();
		params.height=rowHeight*7;
		scrollTable.setLayoutParams(params);
		
		params=viewRightAns.getLayoutParams();
		params.height=buttonHeight;
		viewRightAns.setLayoutParams(params);
		
		
		
		
		params=topGap.getLayoutParams();
		// The top spacer is half of the bottom one: gap/4/2 is 2.5% of the height, 48 pixels
		// against 96 on a 1920-pixel display.
		params.height=gap/4/2;
		topGap.setLayoutParams(params);
		
		params=bottomGap.getLayoutParams();
		params.height=gap/4;
		bottomGap.setLayoutParams(params);
		
	}
	
	
	
	
	public void init(){
		
		TableLayout stk = (TableLayout) findViewById(R.id.tableRightAns);
		 Integer i=0;
		// The length of QuestionPaper.question sets the row count, so rightChoice and
		// candidateChoice are indexed up to the same length.
		for (i = 0; i < QuestionPaper.question.length; i++) {


			TableRow tbrow = new TableRow(this);
			TextView t1v = new TextView(this);
			t1v.setText(""+(i+1));
			t1v.setTextColor(Color.BLACK);
			t1v.setGravity(Gravity.CENTER);
			t1v.setTextAppearance(this, R.style.tableText);
			
			TextView row1=(TextView)findViewById(R.id.qustNo);
			// The header cell's params object is shared by every new cell, so each cell takes
			// rowHeight.
			ViewGroup.LayoutParams params=row1.getLayoutParams();

			params.height=rowHeight;
			t1v.setLayoutParams(params);
			t1v.setBackgroundColor(getResources().getColor(R.color.table_col1));

			tbrow.addView(t1v);

			TextView t2v = new TextView(this);
			String myString = "" + QuestionPaper.rightChoice[i];
			t2v.setText(myString);
			
			t2v.setGravity(Gravity.CENTER);
			t2v.setTextAppearance(this, R.style.tableText);

			t2v.setTextColor(getResources().getColor(R.color.button_normal));
			
			

			t2v.setTextColor(Color.BLACK);
			t2v.setBackgroundColor(getResources().getColor(R.color.table_col2));
			t2v.setLayoutParams(params);
			
			tbrow.addView(t2v);
			TextView t3v = new TextView(this);
			// A null candidate choice appears as the text "null" because of the string
			// concatenation.
			t3v.setText("" + QuestionPaper.candidateChoice[i]);
		
			
			t3v.setTextColor(Color.BLACK);
			t3v.setTextAppearance(this, R.style.tableText);
			// equals is called on the right choice; a null candidate choice never equals it, so
			// that answer is counted as different and shown in red.
			if(!QuestionPaper.rightChoice[i].equals(QuestionPaper.candidateChoice[i])){
				t3v.setTextColor(Color.RED);
				
			}
			
			t3v.setGravity(Gravity.CENTER);
			t3v.setBackgroundColor(getResources().getColor(R.color.table_col1));
			t3v.setLayoutParams(params);
			tbrow.addView(t3v);
			
			

			TextView t4v = new TextView(this);
			String mystring = "details";
			SpannableString content = new SpannableString(mystring);
			content.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);
			t4v.setText(content);
			// The question index is stored as the tag, and onClick reads it back to know which
			// question to show.
			t4v.setTag(i);
			t4v.setTextColor(Color.BLACK);
			t4v.setBackgroundColor(getResources()
					.getColor(R.color.table_col2));
			t4v.setGravity(Gravity.CENTER);
			t4v.setTextAppearance(this, R.style.tableText);
			t4v.setOnClickListener(this);
			
			t4v.setLayoutParams(params);
			
			tbrow.addView(t4v);

			stk.addView(tbrow);
		}
	}
	/**
	 * Opens the exam list with flags that clear the activities above it and keep it out of the
	 * history stack, then closes this screen.
	 */
	public void goHome(View v){
		
		Intent i=new Intent(getApplicationContext(),ExamListActivity.class);
		
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
		startActivity(i);
		finish();
	}
	@Override
	public void onClick(View v) {
		
		// The font is loaded from assets again on every click, using the file name kept in
		// TempDataBase.
		Typeface malyalamTypeFace=Typeface.createFromAsset(getAssets(), TempDataBase.fontName);
		// Tags are Integers set by init and by the next and previous buttons below.
		Integer id=(Integer)v.getTag();
		
		// An index out of range does nothing: next on the last question carries the array length
		// and previous on the first carries -1, so the dialog stays as it is.
		if(id>=0 && id<QuestionPaper.question.length){
		
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Setting the content view on every click rebuilds the dialog's views, so the lookups
			// below always get fresh widgets.
			dialog.setContentView(R.layout.dialog_right_answer_details);
			
			ScrollView scrollview=(ScrollView)dialog.findViewById(R.id.scrollView1);
			FrameLayout buttonContainer=(FrameLayout)dialog.findViewById(R.id.buttonsContainer);
			
			ViewGroup.LayoutParams params=scrollview.getLayoutParams();
			
			// The scrolling text gets 80% of the height and the buttons 10%, for example 1536 and
			// 192 pixels on a 1920-pixel display.
			params.height=(80*height)/100;
			scrollview.setLayoutParams(params);
			
			
			params=buttonContainer.getLayoutParams();
			
			params.height=(10*height)/100;
			buttonContainer.setLayoutParams(params);
			TextView question=(TextView)dialog.findViewById(R.id.dialog_textView_qustion);
			
			TextView answer=(TextView)dialog.findViewById(R.id.dialog_textView_answer);
			
			TextView details=(TextView)dialog.findViewById(R.id.dialog_textView_details);
			
			question.setTypeface(malyalamTypeFace);
			answer.setTypeface(malyalamTypeFace);
			details.setTypeface(malyalamTypeFace);
			
			question.setText("Question NO "+(id+1)+": " + QuestionPaper.question[id] );
			// With a right choice the answer line shows the choice, a closing parenthesis and the
			// text of o1; without one, only o1 is shown.
			if(QuestionPaper.rightChoice[id]!=null){
				answer.setText("Answer : " + QuestionPaper.rightChoice[id]+")"+QuestionPaper.o1[id]);
			}else{
				answer.setText("Answer : " + QuestionPaper.o1[id]);
			}
			details.setText("Details : " + QuestionPaper.details[id]);
			// A question's images sit in a folder named after its qid under the files directory
			// stored by the splash screen.
			String path=TempDataBase.path_SD_card+"/Q_images/"+QuestionPaper.qid[id]+"/";
			Bitmap optionBitmap;
			Drawable optionDrawable;
			// isFileExists returns the marker "no" when nothing matches, and otherwise the first
			// file name starting with the prefix.
			String qImgPath= isFileExists(path, "question");
			if(!qImgPath.equals("no")){
				optionBitmap=BitmapFactory.decodeFile(path+qImgPath);
				// The image is scaled to a fixed 200 × 200 pixels whatever the source aspect
				// ratio, and shown above the text.
				optionBitmap  = Bitmap.createScaledBitmap(optionBitmap, 200, 200, true);
				optionDrawable=new BitmapDrawable(getResources(),optionBitmap);
				
				question.setCompoundDrawablesWithIntrinsicBounds(null, optionDrawable,null,null);
				
			}else{
				question.setCompoundDrawablesWithIntrinsicBounds(null, null,null,null);
			}
			
			qImgPath= isFileExists(path, "option1");
			if(!qImgPath.equals("no")){
				optionBitmap=BitmapFactory.decodeFile(path+qImgPath);
				optionBitmap  = Bitmap.createScaledBitmap(optionBitmap, 200, 200, true);
				optionDrawable=new BitmapDrawable(getResources(),optionBitmap);
				
				answer.setCompoundDrawablesWithIntrinsicBounds(null, optionDrawable,null,null);
				
			}else{
				answer.setCompoundDrawablesWithIntrinsicBounds(null, null,null,null);
			}
			
			Button nextButton=(Button) dialog.findViewById(R.id.next);
			Button previousButton=(Button) dialog.findViewById(R.id.previous);
			// Next and previous carry the neighbouring indexes as tags and route back into this
			// same method.
			nextButton.setTag(id+1);
			nextButton.setOnClickListener(this);
			previousButton.setTag(id-1);
			previousButton.setOnClickListener(this);
			if(v.getId()!=R.id.next || v.getId()!=R.id.previous){
			dialog.show();
			}
			
		}
	}
	/**
	 * Scans the folder's entries in the order list returns them and picks the first name that
	 * starts with fileName, so "option1" also matches a file named "option10"; a missing folder
	 * gives "no".
	 */
	public String isFileExists(String dir,String fileName) {
       
        String output = "no";
        File storagePath=new File(dir);
        if (storagePath.exists()) { // check path exist
            Log.e("storage path exists","yes");
            String[] files = storagePath.list();
            for (int filesCount = 0; filesCount < files.length; filesCount++) {
            	// check image start with name
                Log.e("outside",""+files[filesCount]);
                if (files[filesCount].startsWith(fileName)) {
                	Log.e("skip work",""+files[filesCount]);
                    output=files[filesCount];
                    break;
                  
                }
            }
        }else{
        	Log.e("storage path exists","no");
        }
         
        return output;
    }
	
	
	
}
