package com.syvobex.etaxi.driver;

import android.app.Activity;

/**
 * Empty Activity subclass; it inherits all behaviour from Activity unchanged.
 */
public class DDriverActivity extends Activity {
	
	
	
}
