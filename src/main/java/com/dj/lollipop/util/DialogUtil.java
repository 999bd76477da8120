package com.dj.lollipop.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;

import com.dj.lollipop.view.dialog.AlertDialogFragment;

/**
 * 对话框：一个界面同时只显示一个进度框或提示框
 */
public class DialogUtil {

	private static final String TAG = "dialog";
	private static ProgressDialog progressDialog;

	/**
	 * @param indeterminateDrawable 进度图片，0为默认
	 */
	public static void showProgressDialog(Activity activity, int indeterminateDrawable, String message) {
		removeDialog(activity);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setOwnerActivity(activity);
		if (indeterminateDrawable != 0) {
			progressDialog.setIndeterminateDrawable(activity.getResources().getDrawable(indeterminateDrawable));
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void showAlertDialog(Activity activity, String title, String message,
			AlertDialogFragment.DialogOnClickListener listener) {
		removeDialog(activity);
		AlertDialogFragment.newInstance(title, message, listener).show(activity.getFragmentManager(), TAG);
	}

	public static void removeDialog(Activity activity) {
		if (progressDialog != null && progressDialog.getOwnerActivity() == activity) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(TAG);
		if (dialog != null) {
			dialog.dismissAllowingStateLoss();
		}
	}
}
