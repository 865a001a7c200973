/*
 * Init builds an invisible EditText on the activity and adds it to the given root layout; UnInit
 * removes that same view and clears the reference, so the calls must come in the order Init, then
 * UnInit.
 */
package com.EditText;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

/** Puts the game's text input over the GL view: one EditText in the root layout, hidden until the game asks for text. */
public class EditTextViewFactory {
	private final Activity mActivity;
	private final RelativeLayout mRootLayout;
	private EditText mEditText;

	public EditTextViewFactory(Activity activity, RelativeLayout rootLayout) {
		mActivity = activity;
		mRootLayout = rootLayout;
	}

	public void Init() {
		mEditText = new EditText(mActivity);
		mEditText.setVisibility(View.INVISIBLE);
		mRootLayout.addView(mEditText);
	}

	public void UnInit() {
		mRootLayout.removeView(mEditText);
		mEditText = null;
	}
}
