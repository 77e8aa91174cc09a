/*
 * Compound view that inflates a layout holding one Spinner, shows labels from one string-array
 * resource and maps the chosen position into a second, parallel array of values. Each selection
 * stores that value and posts it to the given Handler as CODE_901.
 */
package com.syvobex.etaxi.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.syvobex.etaxi.R;

public class DropDownList extends LinearLayout {

	Spinner spinner;
	
	private String selectedValue;
	
	 Handler handler=null;
	 /**
	  * valuexml must have at least as many entries as textxml, and handler must be non-null, since
	  * each selection indexes values and posts to it.
	  */
	 public DropDownList(final Context context, String texttitle, int textxml, final int valuexml,Handler handler){
		 super(context);
		  this.handler=handler;
		  setOrientation(LinearLayout.VERTICAL);			
		  LayoutInflater.from(context).inflate(R.layout.u_dropdown, this, true);
		  spinner=(Spinner)findViewById(R.id.spinner);
		  spinner.setPrompt(texttitle);
		  ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,textxml, android.R.layout.simple_spinner_item); 
		  // 设置下拉样式
	      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
	      spinner.setAdapter(adapter);
	      final String[] values = context.getResources().getStringArray(valuexml);
	      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Android's Spinner normally reports its initial selection too, so the first value
				// is posted without user action.
				selectedValue=values[position];
				Message msg=DropDownList.this.handler.obtainMessage();
				msg.what=Constants.CODE_901;
				msg.obj=DropDownList.this.selectedValue;
				DropDownList.this.handler.sendMessage(msg);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				selectedValue=spinner.getSelectedItem().toString();
			}
		});
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Forwards to the spinner so disabling this layout also stops selection.
		spinner.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	public String id(){
		return this.selectedValue;
	}
}
