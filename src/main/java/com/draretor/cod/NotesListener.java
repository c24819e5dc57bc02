/*
 * Edits the order's pickup notes in a three-line dialog. Unlike the memo dialog, Save writes
 * straight into the Order, before the COD save button is pressed, and mirrors the text into
 * CODActivity's notes view; Cancel leaves both untouched.
 */
package com.draretor.cod;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draretor.driver.R;
import com.draretor.model.Order;

class NotesListener implements View.OnClickListener
{
	
	/**
	 * Captured when CODActivity builds its listeners in onCreate, so edits go to that order
	 * instance.
	 */
	private final Order order;
	private final CODActivity activity;
	private EditText notes;

	public NotesListener(Order order, CODActivity activity) {
		this.order = order;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		LinearLayout lila1= new LinearLayout(activity);
		notes=new EditText(activity);
		
		notes.setLines(3);
		notes.setText(order.getNotes());
		
		
		lila1.setOrientation(LinearLayout.VERTICAL);
		
		lila1.addView(notes);
	
		// Not cancelable, so the dialog closes only through its buttons.
		new AlertDialog.Builder(activity)
		.setIcon(R.mipmap.ic_launcher)
		.setTitle("Edit Memo")
		.setView(lila1)
		.setCancelable(false)
		.setPositiveButton(activity.getString(R.string.saveBtnLabel), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {

			order.setnotes(notes.getText().toString());
			activity.updateNotesField(notes.getText().toString());
		
			}
		})
		.setNegativeButton(activity.getString(R.string.cancelBtnLabel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).show();
		
		
		}
}
