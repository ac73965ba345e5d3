/*
 * Builds and at once shows a dark-themed alert dialog with the given title and message. A non-null
 * status, whatever its value, adds a button whose click handler does nothing.
 */
package com.daldera.dramoctian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AppTheme_Dark_Dialog).create();

		alertDialog.setTitle(title);

		alertDialog.setMessage(message);

		if (status != null) {
			alertDialog.setButton( "موافق",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
		}

		alertDialog.show();
	}
}
