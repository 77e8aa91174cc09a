/*
 * Builds alert dialogs that draw a bundled layout, or a view given to setView, into the window in
 * place of the platform's own title, message and button views. AlertBuilder's setters only store
 * values. show() creates and shows the dialog, then applyViews fills in the title, message, rating
 * bar, icon and two buttons, so everything must be set before show(). A click on either button
 * sends a copy of that button's stored Message, which ButtonHandler turns into a call to the
 * caller's listener, and then sends a dismiss message for the same dialog.
 */
package com.syvobex.etaxi.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvobex.etaxi.R;

import java.lang.ref.WeakReference;

public class CustomAlertDialog extends AlertDialog{
	private static final String TAG = "MyAlertDialog";
	protected CustomAlertDialog(Context context) {
		super(context);
	}
	
	protected CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return 	super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
		
	}

	public static class AlertBuilder extends Builder{
		AlertDialog dialog;
		LayoutInflater inflater;
		View customView;
		/**
		 * -1 hides the rating bar; any value of zero or more shows it with that rating.
		 */
		int ratingValue = -1;
		String title,message;
		/**
		 * -1 keeps the layout's own icon.
		 */
		int iconResId = -1;
		CharSequence positiveText,negativeText;
		Button positiveButton,negativeButton;
		Message positiveMessage,negativeMessage;
		DialogInterface createdDialog;
		/**
		 * Built during field initialization while createdDialog is still null, so its weak
		 * reference starts empty until applyViews replaces it; the implicit no-argument Handler
		 * constructor binds it to the Looper of the thread that creates the builder.
		 */
		ButtonHandler handler = new ButtonHandler(createdDialog);
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message.obtain copies the stored message, because a sent message is recycled
				// after dispatch and the original must stay usable for later clicks.
				Message m = null;
				if (v == positiveButton && positiveMessage != null) {
					m = Message.obtain(positiveMessage);
				} else if (v == negativeButton && negativeMessage != null) {
					m = Message.obtain(negativeMessage);
				}
				if (m != null) {
					m.sendToTarget();
				}
				// Sent after the button's message; when that message came from setButton, both go
				// to this handler's queue, so the listener runs before the dismiss.
				handler.obtainMessage(ButtonHandler.DISMISS_MESSAGE, createdDialog).sendToTarget();
			}
		};
		
		public AlertBuilder(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public AlertDialog show() {
			// applyViews runs only after show(), because it sets content on the window of the
			// dialog that create() just built.
			dialog = create();
			dialog.show();
			applyViews();
			return dialog;
		}
		
		private void applyViews() {
			// The click listener reads createdDialog when a button is pressed, so it must be set
			// here before any click can happen.
			createdDialog = dialog;
			handler.mDialog = new WeakReference<DialogInterface>(dialog);
			if(customView == null){
				// A view passed to setView must carry the message, ratingBar1, button1 and button2
				// ids, since they are looked up without null checks; title and icon are looked up
				// only when set.
				customView = inflater.inflate(R.layout.alertdialoglayout, null);
			}
			if(title != null){
				((TextView)customView.findViewById(R.id.title)).setText(title);
			}
			TextView tvMessage = (TextView) customView.findViewById(R.id.message);
			if(message != null){
				tvMessage.setText(message);
				tvMessage.setVisibility(View.VISIBLE);
			}else{
				tvMessage.setVisibility(View.GONE);
			}
			RatingBar ratingBar1 = (RatingBar) customView.findViewById(R.id.ratingBar1);
			if(ratingValue>= 0){
				ratingBar1.setVisibility(View.VISIBLE);
				ratingBar1.setRating(ratingValue);
			}else{
				ratingBar1.setVisibility(View.GONE);
			}
			if(iconResId != -1){
				((ImageView)customView.findViewById(R.id.icon1)).setImageResource(iconResId);
			}
			if(customView != null){
				dialog.getWindow().setContentView(customView);
			}
			// button2 is the positive button and button1 the negative one. Each is hidden when its
			// text is null or empty; a button with text but no listener only dismisses the dialog
			// when clicked.
			positiveButton = (Button)customView.findViewById(R.id.button2);
			positiveButton.setOnClickListener(clickListener);
			positiveButton.setText(positiveText);
			if(positiveText != null && !"".equals(positiveText)){
				positiveButton.setVisibility(View.VISIBLE);
			}else{
				positiveButton.setVisibility(View.GONE);
			}
			negativeButton = (Button)customView.findViewById(R.id.button1);
			negativeButton.setOnClickListener(clickListener);
			negativeButton.setText(negativeText);
			if(negativeText != null && !"".equals(negativeText)){
				negativeButton.setVisibility(View.VISIBLE);
			}else{
				negativeButton.setVisibility(View.GONE);
			}
		}
		
		@Override
		public AlertBuilder setView(View view) {
			customView = view;
			return this;
		}
		
		public AlertBuilder setTitle(String title){
			this.title = title;
			return this;
		}
		
		public AlertBuilder setMessage(String message){
			this.message = message;
			return this;
		}
		
		public AlertBuilder setRatingBar(int rating){
			this.ratingValue = rating;
			return this;
		}
		
		public AlertBuilder setIconId(int iconId){
			this.iconResId = iconId;
			return this;
		}
		
		@Override
		public AlertBuilder setPositiveButton(CharSequence text,
				final OnClickListener listener) {
			// Goes through setButton below rather than the base builder, so the buttons exist only
			// in the custom layout.
			setButton(DialogInterface.BUTTON_POSITIVE, text, listener, null);
			return this;
		}
		
		@Override
		public AlertBuilder setNegativeButton(CharSequence text,
				final OnClickListener listener) {
			setButton(DialogInterface.BUTTON_NEGATIVE, text, listener, null);
			return this;
		}
		
		/**
		 * A listener is wrapped in a handler message with what set to the button constant and obj
		 * set to the listener; a non-null msg is kept as given. Any button other than positive or
		 * negative, BUTTON_NEUTRAL included, throws.
		 */
		public void setButton(int whichButton, CharSequence text,
				OnClickListener listener, Message msg) {

			if (msg == null && listener != null) {
				msg = handler.obtainMessage(whichButton, listener);
			}

			switch (whichButton) {

			case DialogInterface.BUTTON_POSITIVE:
				positiveText = text;
				positiveMessage = msg;
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				negativeText = text;
				negativeMessage = msg;
				break;

			default:
				throw new IllegalArgumentException("Button does not exist");
			}
		}
	}
	
	public static final class ButtonHandler extends Handler{
		
		// Button clicks have Message.what as the BUTTON{1,2,3} constant
        private static final int DISMISS_MESSAGE = 1;

        /**
         * Weak, so the handler does not keep a dismissed dialog alive; a listener may receive null
         * if the dialog has been collected.
         */
        private WeakReference<DialogInterface> mDialog; 

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<DialogInterface>(dialog);
        }
        
        @Override
        public void handleMessage(android.os.Message msg) {
            // The DialogInterface button constants are negative, so they never collide with
            // DISMISS_MESSAGE.
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                    break;

                // Dismisses the dialog carried in msg.obj, not the one held in mDialog.
                case DISMISS_MESSAGE:
                    ((DialogInterface) msg.obj).dismiss();
                    
            }
        }
		
	}
	
}
