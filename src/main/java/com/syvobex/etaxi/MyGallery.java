/*
 * Shows five theme images in a full-screen layout with no title bar. One click listener, the
 * activity itself, serves all five. Clicking any of the first four only shows a toast naming that
 * theme, while the fifth closes the activity.
 */
package com.syvobex.etaxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;


/*
 * 这是一个图片选择画廊
 */
public class MyGallery extends Activity implements OnClickListener {

	private ImageView theme1View;
	private ImageView theme2View;
	private ImageView theme3View;
	private ImageView theme4View;
	private ImageView theme5View;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery);
		theme1View = (ImageView)findViewById(R.id.theme1);
		theme2View = (ImageView)findViewById(R.id.theme2);
		theme3View = (ImageView)findViewById(R.id.theme3);
		theme4View = (ImageView)findViewById(R.id.theme4);
		theme5View = (ImageView)findViewById(R.id.theme5);
		theme1View.setOnClickListener(this);
		theme2View.setOnClickListener(this);
		theme3View.setOnClickListener(this);
		theme4View.setOnClickListener(this);
		theme5View.setOnClickListener(this);
	}

	/**
	 * Views are told apart by reference against the fields set in onCreate, so a click from any
	 * other view does nothing.
	 */
	@Override
	public void onClick(View v) {		
		if (v == theme1View) {
			Toast.makeText(this, "主题1", Toast.LENGTH_SHORT).show();
		} else if (v == theme2View) {
			Toast.makeText(this, "主题2", Toast.LENGTH_SHORT).show();
		} else if (v == theme3View) {
			Toast.makeText(this, "主题3", Toast.LENGTH_SHORT).show();
		} else if (v == theme4View) {
			Toast.makeText(this, "主题4", Toast.LENGTH_SHORT).show();
		} else if (v == theme5View) {
			finish();
		}
	}
}
