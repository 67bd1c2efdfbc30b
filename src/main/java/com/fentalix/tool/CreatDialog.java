/*
 * The two constructors serve the two uses. The one-argument form only stores the context for
 * CreatProcessDialog and CancelProcessDialog, while the five-argument form builds and shows the
 * alert at once. The button listeners call the overridable methods, so a subclass sees each click.
 */
package com.fentalix.tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Either a progress dialog, shown and closed by the caller, or a two-button dialog that shows
 * at once. Subclasses override the button methods and call super, which closes the dialog.
 */
public class CreatDialog {
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private AlertDialog mDialog;

	public CreatDialog(Context context) {
		mContext = context;
	}

	public CreatDialog(Context context, String title, String message, String positiveText, String negativeText) {
		mContext = context;
		// show returns the dialog, so mDialog is set before any button can be pressed.
		mDialog = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						positiveButtonOnClick();
					}
				})
				.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nagetiveButtonOnClick();
					}
				})
				.show();
	}

	public void positiveButtonOnClick() {
		mDialog.dismiss();
	}

	public void nagetiveButtonOnClick() {
		mDialog.dismiss();
	}

	public void CreatProcessDialog(String message) {
		mProgressDialog = ProgressDialog.show(mContext, null, message);
	}

	public void CancelProcessDialog() {
		// CreatProcessDialog must have run first.
		mProgressDialog.dismiss();
	}
}
