/*
 * Builds a two-button confirm dialog from a title and a message, and passes clicks on its positive
 * and negative buttons to the listener that was handed to newInstance.
 */
package com.dj.lollipop.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 确认/取消提示框
 */
public class AlertDialogFragment extends DialogFragment {

	public interface DialogOnClickListener {
		public void onPositiveClick();

		public void onNegativeClick();
	}

	/**
	 * Set directly by newInstance rather than through the arguments Bundle that carries the title
	 * and message. Both button handlers call it without a null check.
	 */
	private DialogOnClickListener listener;

	public static AlertDialogFragment newInstance(String title, String message, DialogOnClickListener listener) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		fragment.setArguments(args);
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Reads the title and message back from the arguments under the same keys newInstance
		// wrote. Each button calls the matching listener method, and the dialog closes on either
		// click.
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPositiveClick();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onNegativeClick();
					}
				}).create();
	}
}
