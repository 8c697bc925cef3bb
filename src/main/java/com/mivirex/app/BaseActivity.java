/*
 * Activity base class that adds two helpers for showing modal alert dialogs styled with
 * AppCompatAlertDialogStyle.
 */
package com.mivirex.app;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * An empty title or message leaves that part out; a button is added only when its label is
	 * non-empty and its listener is non-null. Every string argument must be non-null because
	 * equals is called on it.
	 */
	public void showDialogMessage(String title, String message, String negative, DialogInterface.OnClickListener negativeButton, String positive, DialogInterface.OnClickListener positiveButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

		if (!title.equals("")) {
			builder.setTitle(title);
		}

		if (!message.equals("")) {
			builder.setMessage(message);
		}

		if (!negative.equals("") && negativeButton != null) {
			builder.setNegativeButton(negative, negativeButton);
		}

		if (!positive.equals("") && positiveButton != null) {
			builder.setPositiveButton(positive, positiveButton);
		}

		AlertDialog confirm = builder.create();
		// Touching outside and pressing back both leave the dialog open, so it closes only through
		// a button; with no button added, the user cannot dismiss it.
		confirm.setCanceledOnTouchOutside(false);
		confirm.setCancelable(false);
		confirm.show();
	}

	/**
	 * Single-button variant that follows the same empty-string and null-listener rules.
	 */
	public void showOkDialogMessage(String title, String message, String positive, DialogInterface.OnClickListener positiveButton) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

		if (!title.equals("")) {
			builder.setTitle(title);
		}

		if (!message.equals("")) {
			builder.setMessage(message);
		}

		if (!positive.equals("") && positiveButton != null) {
			builder.setPositiveButton(positive, positiveButton);
		}

		AlertDialog confirm = builder.create();
		confirm.setCanceledOnTouchOutside(false);
		confirm.setCancelable(false);
		confirm.show();
	}
}
