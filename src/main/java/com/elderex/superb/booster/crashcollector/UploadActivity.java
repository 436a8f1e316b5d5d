/*
 * Shows a crash-report upload flow made only of dialogs, then ends the whole process. On create it
 * asks CrashStore for the saved crash file and opens the prompt dialog (id 1), or exits at once if
 * no file exists. Choosing upload shows the progress dialog (id 2) and runs CrashUploadTask, which
 * uploads in the background and then opens the result dialog, id 3 for success or id 4 for
 * failure. The shared dialog field holds the most recently created dialog so the task can dismiss
 * it.
 */
package com.elderex.superb.booster.crashcollector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.elderex.superb.booster.R;
import com.turbo.global.utils.ResourceUtils;

import java.io.File;

public class UploadActivity extends Activity {
	private int[] textResIds = { R.string.cr_upload_description,
			R.string.cr_btn_upload, R.string.cr_btn_cancel,
			R.string.crash_button_hide, R.string.cr_upload_progress,
			R.string.cr_upload_ok, R.string.cr_btn_start,
			R.string.cr_btn_nostart, R.string.cr_upload_error,
			R.string.cr_title };
	private Dialog dialog;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The activity window is hidden, so the user sees only the dialogs.
		setVisible(false);
		CrashStore crashStore = CrashStore.getInstance(this);
		File crashFile = crashStore.getCrashFile();
		if (crashFile != null && crashFile.exists()) {
			showDialog(1);
		} else {
			exit();
		}
	}

	/**
	 * 全局崩溃上报功能总入口
	 * 
	 * @param context
	 *            入口Context
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UploadActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * finish() alone would leave the process alive; System.exit(0) then terminates the entire
	 * process, so every button path that calls this ends the app.
	 */
	final void exit() {
		finish();
		System.exit(0);
	}

	/**
	 * Each id maps to one dialog: 1 is the prompt, 2 is progress, and any other id goes to the
	 * result branch, where only 3 counts as success and 4 or anything else shows the error text.
	 */
	protected Dialog onCreateDialog(int id) {
		if (1 == id) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(ResourceUtils.getString(this, "cr_title"));
			ab.setMessage(ResourceUtils.getString(this, "cr_upload_description"));
			ab.setPositiveButton(ResourceUtils.getString(this, "cr_btn_upload"),
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							showDialog(2);
							new CrashUploadTask().execute();
						}
					});
			ab.setNegativeButton(ResourceUtils.getString(this, "cr_btn_cancel"),
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
							// Declining still clears the stored crash before the process exits.
							CrashStore.getInstance(UploadActivity.this).clear();
							exit();
						}
					});

			dialog = ab.create();
			// Every dialog here is non-cancelable, so only its buttons can close it.
			dialog.setCancelable(false);
		} else if (2 == id) {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(ResourceUtils.getString(this, "cr_title"));
			ab.setMessage(ResourceUtils.getString(this, "cr_upload_progress"));
			ab.setNegativeButton(ResourceUtils.getString(this, "crash_button_hide"),
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// This closes only the activity and does not call exit, so the upload
							// task keeps running after the progress dialog is hidden.
							finish();
						}
					});
			dialog = ab.create();
			dialog.setCancelable(false);
		} else {
			// id == 3 -- Upload OK
			// id == 4 -- Upload error

			boolean uploadOk = 3 == id;

			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(ResourceUtils.getString(this, "cr_title"));
			ab.setMessage(uploadOk ? ResourceUtils.getString(this, "cr_upload_ok") : ResourceUtils.getString(this,
					"cr_upload_error"));
			ab.setPositiveButton(ResourceUtils.getString(this, "cr_btn_start"),
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
							Context context = UploadActivity.this;
							Intent intent = new Intent(context,
									CrashDetailActivity.launchClass);
							// The new-task flag lets the detail screen start from this activity's
							// context just before exit() ends the process.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
							exit();
						}
					});
			ab.setNegativeButton(ResourceUtils.getString(this, "cr_btn_nostart"),
					new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog,
								int which) {
							exit();
						}
					});

			dialog = ab.create();
			dialog.setCancelable(false);
		}
		return dialog;
	}

	/**
	 * Raw AsyncTask: doInBackground returns an autoboxed int and onPostExecute casts it back to
	 * Integer.
	 */
	final class CrashUploadTask extends AsyncTask {
		private CrashUploadTask() {

		}

		protected final void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * @return 上报的结果 >= 0代表OK, < 0代表上报失败
		 */
		protected final Object doInBackground(Object[] nothing) {
			// With no crash file the -1 is returned unchanged, so the error dialog (id 4) appears.
			int retValue = -1;// 默认处理，-1代表上报错误
			CrashStore crashStore = CrashStore.getInstance(UploadActivity.this);
			Context context = crashStore.context;

			File crashFile = crashStore.getCrashFile();
			if (crashFile != null) {
				CrashUploader uploader = new CrashUploader(crashStore.context);
				retValue = uploader.upload(crashFile, "hermes");

				// The stored crash is cleared after an upload attempt whether it succeeded or
				// failed.
				CrashStore.getInstance(context).clear();
			}
			return retValue;
		}

		protected final void onPostExecute(Object res) {
			Integer result = (Integer) res;
			super.onPostExecute(result);
			try {
				// The dialog field holds the last dialog created, normally the progress dialog, so
				// it is closed before the result is shown.
				if (dialog != null) {
					dialog.dismiss();
				}
				// A result of 0 or more shows dialog 3; for example, -1 shows dialog 4.
				if (result.intValue() >= 0) {
					showDialog(3);
				} else {
					showDialog(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If dismissing or showing a dialog throws, the process is ended instead.
				exit();
			}
		}
	}
}
