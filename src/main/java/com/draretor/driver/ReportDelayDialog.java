/*
 * Shows a dialog for reporting a delay: the driver picks a reason from the server's list, may type
 * a description, and sends 15, 30 or a typed number of minutes. promptForDelay builds the dialog
 * from its layout and wires the buttons and text watchers, and showButtons works out again which
 * buttons are enabled after each reason choice or text change. Sending passes minutes, reason id
 * and description to DrareTorServer.reportDelay and then closes the dialog. Every dismissal,
 * cancel included, runs the callback passed in.
 */
package com.draretor.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.draretor.DrareTorApp;

import java.util.List;

public class ReportDelayDialog {

	private Dialog dialog;

	private Button delay15Button;

	private Button delay30Button;

	private Button cancelButton;

	private Button reportButton;

	private TextView other;
	
	private TextView description;

	/**
	 * Static, so a later promptForDelay on any instance replaces the callback that earlier dialogs
	 * call when they are dismissed.
	 */
	private static DrareTorApp.DoneCallback callback;
	/** The reason spinner */
	private Spinner spinner;


	public void promptForDelay(Activity activity, final DrareTorApp.DoneCallback cb) {
		callback = cb;

		dialog = new Dialog(activity);

		dialog.setContentView(R.layout.reportdelay);
		dialog.setTitle(R.string.reportDelayDialogTitle);

		description = (TextView) dialog.findViewById(R.id.delayDescription);
		delay15Button = (Button) dialog.findViewById(R.id.delay15Button);
		delay30Button = (Button) dialog.findViewById(R.id.delay30Button);
		cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		other = (TextView) dialog.findViewById(R.id.delay);
		spinner = (Spinner) dialog.findViewById(R.id.reasonSpinner);
		// Views that may be absent from the layout are null-checked; the spinner is hidden when
		// the server gives no reasons list.
		if(spinner != null) {
			List<DelayReason> reasons = DrareTorServer.getDelayReasons();
			if(reasons != null) {
				ArrayAdapter<DelayReason> adapter = new ArrayAdapter<DelayReason>(activity, 
						                                                          android.R.layout.simple_spinner_item, 
				                                                                  reasons);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						if(description != null) {
							// The position indexes a freshly fetched list, so it relies on
							// getDelayReasons returning the same order as the list given to the
							// adapter.
							List<DelayReason> reasons = DrareTorServer.getDelayReasons();
							DelayReason reason = (DelayReason) reasons.get(position);
							// A reason that needs a description gets an empty field and a button
							// check, and that check disables the send buttons until enough text is
							// typed.
							if(reason.getPromptForDesc()) {
								description.setText("");
								showButtons();
								description.setVisibility(View.VISIBLE);								
								description.requestFocus();
							} else {
								showButtons();
								description.setVisibility(View.GONE);
							}
						}
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						if(description != null) {
							description.setVisibility(View.GONE);
						}	
					}
				});
			} else {
				spinner.setVisibility(View.GONE);
			}
		}

		delay15Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay15();
			}
		});

		delay30Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delay30();
			}
		});

		reportButton = (Button) dialog.findViewById(R.id.delayButton);
		if (reportButton != null) {
			reportButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delayOther();
				}
			});
		}

		if (other != null) {
			other.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					if (reportButton != null) {
						showButtons();
					}
				}
			});
		}
		
		if (description != null) {
			description.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					showButtons();
				}
			});
		}
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});

		dialog.setOwnerActivity(activity);
		// Cancel, send and outside dismissal all pass through here, so the callback runs once per
		// shown dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				if (callback != null) {
					callback.Done();
				}
			}
		});

		dialog.show();
	}
	
	private void showButtons() {
		boolean disabled = false;
		// Example: for a reason that needs a description, " ab " trims to two characters and
		// disables all three buttons, while "abc" enables the 15 and 30 buttons; the report button
		// is enabled only when the minutes field has text.
		DelayReason reason = (DelayReason) spinner.getSelectedItem();
		if(reason != null && reason.getPromptForDesc() && description != null) {
			if(description.getText() != null) {
				String desc = description.getText().toString().trim();
				if(desc.length() < 3) {
					//needs at least 3 characters
					disabled = true;
				}			
			}
		}
		if (disabled) {
			delay30Button.setEnabled(false);
			delay15Button.setEnabled(false);
			reportButton.setEnabled(false);
			
		} else {
			delay30Button.setEnabled(true);
			delay15Button.setEnabled(true);
			
			if (other != null && other.getText() != null
					&& other.getText().length() > 0) {
				reportButton.setEnabled(true);
			} else {
				reportButton.setEnabled(false);
			}
		}
	}

	private void delay15() {
		reportDelay(15);
	}

	private void delay30() {
		reportDelay(30);
	}

	private void delayOther() {
		if (other != null) {
			// Text that is not an int, and zero or negative minutes, are ignored and the dialog
			// stays open.
			int minutes;
			try {
				minutes = Integer.valueOf(other.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			if (minutes > 0) {
				reportDelay(minutes);
			}
		}
	}

	private void reportDelay(int minutes) {
		String description = null;
		String reasonId = null;
		if(spinner != null) {
			DelayReason reason = (DelayReason) spinner.getSelectedItem();
			if(reason != null) {
				// Sends the reason id, and the description only for reasons that need one; with no
				// spinner in the layout nothing is sent, but the dialog still closes.
				reasonId = reason.getId().toString();
				if (reason.getPromptForDesc() && this.description != null) {
					description = this.description.getText().toString();
				}
			}
		
			DrareTorServer.reportDelay(minutes, reasonId, description);
		}
	
		closeDialog();
	}

	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Clearing the field makes a second close do nothing; dismissing fires the dismiss
		// listener, which runs the callback.
		dialog = null;
	}
}
