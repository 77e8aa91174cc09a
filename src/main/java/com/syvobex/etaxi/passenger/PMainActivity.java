package com.syvobex.etaxi.passenger;

import net.tsz.afinal.FinalActivity;

/**
 * 乘客主界面
 */
public class PMainActivity extends FinalActivity {

}
