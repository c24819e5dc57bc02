/*
 * Sends the message field's current text as a new ChatMessage through the given Chat when tapped;
 * the field is not cleared here.
 */
package com.draretor.chat;

import android.view.View;
import android.widget.EditText;

class SendButtonOnClickListener implements View.OnClickListener {

	private final Chat chat;
	private final EditText messageField;
	
	public SendButtonOnClickListener(Chat chat, EditText messageField) {
		this.chat = chat;
		this.messageField = messageField;
	}

	@Override
	public void onClick(View v) {
		new ChatMessage(messageField.getText().toString()).send(chat);
	}

}
