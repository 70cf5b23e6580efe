/*
 * Shows, full screen and without a title bar, the image file named by the "bitmap" extra in the
 * single ImageView of its layout.
 */
package com.seltenix.way2win.learners_malayalam.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.seltenix.way2win.learners_malayalam.R;

/**
 * Shows, full screen, the question or option image whose file path is passed in the extra
 * "bitmap".
 */
public class ImageViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_viewer);
		// decodeFile returns null when the file cannot be decoded, which leaves the view empty
		// instead of failing.
		Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmap"));
		ImageView image = (ImageView) findViewById(R.id.imageViewer);
		image.setImageBitmap(bitmap);
	}
}
