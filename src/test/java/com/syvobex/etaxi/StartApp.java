/*
 * Asserts nothing: it launches the manifest's launcher, waits for that screen to finish and prints
 * the texts, dialog and toast of the next screen. When -Dname is set and that screen has a login
 * button, it logs in, prints the result, then launches again and prints the screen the second
 * start reaches after 30 s of looper time.
 */
package com.syvobex.etaxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvobex.etaxi.p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The host's part of the start (README): launches the manifest's launcher against the server
 * stand-in and prints what each screen reached shows. -Dname / -Dpwd log in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHost {

	@Test
	public void start() throws Exception {
		Activity screen = launch();
		waitUntil(screen::isFinishing);
		Activity shown = next(screen);
		print(shown);
		String name = System.getProperty("name");
		// Only a screen with btnLogin gets the login; without -Dname the run stops after the first
		// print.
		if (name != null && shown.findViewById(R.id.btnLogin) != null) {
			((EditText) shown.findViewById(R.id.editTextName)).setText(name);
			((EditText) shown.findViewById(R.id.editTextPWD)).setText(System.getProperty("pwd", ""));
			shown.findViewById(R.id.btnLogin).performClick();
			// A failed login leaves the screen open with a toast, so either one ends the wait.
			waitUntil(() -> shown.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
			print(shown.isFinishing() ? next(shown) : shown);
			System.out.println("-- second start");
			Activity again = launch();
			waitUntil(again::isFinishing);
			Activity second = next(again);
			// One scan span of the location client (30 s for a passenger) brings the next fix.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			print(second);
		}
	}

	static void print(Activity screen) {
		// The idle lets pending work finish before the texts are read.
		idle(500);
		System.out.println("== screen " + screen.getClass().getSimpleName() + " (title: " + screen.getTitle() + ")");
		texts(screen.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog is printed only while it is still showing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog:");
			texts(dialog.getWindow().getDecorView(), "    ");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Walks the views depth first; a view that isn't visible is skipped with all its children, and
	 * a TextView (which includes buttons and edit fields) is printed by its simple class name only
	 * when it has text. Nested groups keep the same indent.
	 */
	static void texts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
