/*
 * Edits a payment row's memo in a three-line dialog prefilled with the current memo. Save stores
 * the text on the CODRowGroup only, then recomputes totals so the save button reacts to a newly
 * entered check number; the order itself changes only when CODSaveButtonListener runs.
 */
package com.draretor.cod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draretor.driver.R;

class MemoListener implements View.OnClickListener
{
	private final CODRowGroup row;
	private final Activity activity;
	private EditText notes;

	public MemoListener(CODRowGroup row, Activity activity) {
		this.row = row;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		editNoteDialog();
	}
	
	private void editNoteDialog()
	{
		
		LinearLayout lila1= new LinearLayout(activity);
		// A new field each click; the save callback reads this field when pressed, so it sees the
		// dialog just shown.
		notes=new EditText(activity);
		
		notes.setLines(3);
		notes.setText(row.getMemo());
		
		
		lila1.setOrientation(LinearLayout.VERTICAL);
		
		lila1.addView(notes);
	
		// Not cancelable, so only Save or Cancel close it, and Cancel discards the edit.
		new AlertDialog.Builder(activity)
		.setIcon(R.mipmap.ic_launcher)
		.setTitle("Edit Memo")
		.setView(lila1)
		.setCancelable(false)
		.setPositiveButton(activity.getString(R.string.saveBtnLabel), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {

			row.setMemo(notes.getText().toString());
			row.updateAmountEnabled();
		
			}
		})
		.setNegativeButton(activity.getString(R.string.cancelBtnLabel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).show();
		
		
		}
}
