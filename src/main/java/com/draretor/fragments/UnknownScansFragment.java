package com.draretor.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.draretor.driver.R;

import java.util.ArrayList;

/**
 * Lists the scanned codes that matched no order (argument "unknownScans") and asks whether to go
 * on anyway. The hosting activity implements UnknownScansListener and gets the choice.
 */
public class UnknownScansFragment extends DialogFragment {

	public interface UnknownScansListener {
		void onUnknownScansPositiveClick(DialogFragment dialog);

		void onUnknownScansNegativeClick(DialogFragment dialog);
	}

	private UnknownScansListener listener;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		listener = (UnknownScansListener) context;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ArrayList<String> scans = getArguments() != null ? getArguments().getStringArrayList("unknownScans") : null;
		String scansText = scans != null ? TextUtils.join("\n", scans) : "";
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.unexpectedItemsScanned)
				.setMessage(getString(R.string.unknown_scans, scansText))
				.setPositiveButton(R.string.continueAnywayBtnLabel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onUnknownScansPositiveClick(UnknownScansFragment.this);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onUnknownScansNegativeClick(UnknownScansFragment.this);
					}
				})
				.create();
	}
}
