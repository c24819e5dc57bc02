/*
 * Shows the chat conversation and keeps it in static fields shared by every instance, so messages
 * outlive the screen. Incoming and sent messages pass through addMessageToList. It drops ids at or
 * below the highest seen, merges server echoes of the driver's own messages, raises alerts, and
 * draws to the live screen when one exists. The weak reference lets static code reach that screen
 * without holding it in memory.
 */
package com.draretor.chat;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.draretor.DrareTorApp;
import com.draretor.driver.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Chat extends Activity {

	private static final String TAG = "Chat";
	private LinearLayout messageListView;
	private EditText messageField;
	/**
	 * Shared by all instances, and replaced wholesale by clearMessages.
	 */
	private static List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private static WeakReference<Chat> currentChatActivity;
	private ScrollView scrollView;
	/**
	 * The highest message id accepted so far; a new message must exceed it to be added.
	 */
	private static Integer lastId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);

		scrollView = (ScrollView) findViewById(R.id.messageScrollView);
		messageListView = (LinearLayout) findViewById(R.id.messageList);
		// The list is rebuilt from the stored messages, so old views are removed first to avoid
		// duplicates.
		messageListView.removeAllViews();

		for (ChatMessage m : messages) {
			showMessage(m);
		}

		currentChatActivity = new WeakReference<Chat>(this);

		messageField = (EditText) findViewById(R.id.messageBox);
		Button sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new SendButtonOnClickListener(this, messageField));

		messageField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				// do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the send button enabled only while the field holds text.
				if (s.length() == 0) {
					sendButton.setEnabled(false);
				} else {
					sendButton.setEnabled(true);
				}
			}
		});

		scrollToLastMessage();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		scrollToLastMessage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.settings:
			Intent settingsActivity = new Intent(this, com.draretor.chat.ChatPreferences.class);
			settingsActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivity(settingsActivity);
			return true;

		default:
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		currentChatActivity = null;
	}

	public void scrollToLastMessage() {
		// Posted so the scroll runs after layout; the scroll view clamps the large offset to the
		// bottom.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 99999);
			}
		});
	}

	public static Integer getLastMessageId() {
		return lastId;
	}

	public static void clearMessages() {
		messages = new ArrayList<ChatMessage>();
		lastId = 0;
	}

	/**
	 * Synchronized on the class so the list and lastId change together.
	 */
	public synchronized static void addMessageToList(ChatMessage newMessage, DrareTorApp app) {
		Boolean addMessageToList = true;
		// A server copy of a driver message is matched to a stored local copy that has no id and
		// the same creation time. That copy takes the server id, and the server copy is not
		// appended. Any stored message with that creation time also takes the delivery time.
		if (newMessage.getType() == ChatMessage.FROM_DRIVER) {
			for (ChatMessage msg : messages) {
				if (msg.getType() == ChatMessage.FROM_DRIVER && msg.getId().equals(ChatMessage.UNASSIGNED_ID)
						&& msg.getTimeCreated().equals(newMessage.getTimeCreated())) {
					msg.setId(newMessage.getId());
					addMessageToList = false;
				}

				if (msg.getTimeCreated().equals(newMessage.getTimeCreated())) {
					msg.setTimeDelivered(newMessage.getTimeDelivered());
				}
			}
		}

		// Ids must rise: with lastId 5, a repeated id 5 or an older id 3 is dropped.
		if (newMessage.getId() > lastId && addMessageToList) {
			messages.add(newMessage);
			if (currentChatActivity != null && currentChatActivity.get() != null) {
				currentChatActivity.get().showMessage(newMessage);
			}

			// Only unacknowledged messages from others raise an alert, and tapping it reopens this
			// screen. With speech on, the delay is 0 and the text is also spoken.
			if (newMessage.getType() != ChatMessage.FROM_DRIVER && !newMessage.getAcknowledged()) {
				Integer delay = 0;

				if (!app.speakMessages()) {
					delay = 1;
				}

				Intent chatTap = new Intent();
				chatTap.setClassName(app.getApplicationContext(), Chat.class.getName());
				PendingIntent p = PendingIntent.getActivity(app.getApplicationContext(), 0, chatTap,
						DrareTorApp.piFlags);
				app.showAlert((newMessage.getType() == ChatMessage.BROADCAST
						? app.getString(R.string.broadcastMessageReceived)
						: app.getString(R.string.messageReceived)), newMessage.getMessage(), p, newMessage.getId(),
						delay);

				if (app.speakMessages()) {
					app.Speak(newMessage.getMessage());
				}
			}
		}

		// Raised even when the message was merged rather than added, so that id is not accepted
		// again later.
		if (newMessage.getId() > lastId) lastId = newMessage.getId(); 

		if (currentChatActivity != null && currentChatActivity.get() != null) {
			currentChatActivity.get().scrollToLastMessage();
		}
	}

	/**
	 * True when any message not from the driver is still unacknowledged.
	 */
	public static Boolean unansweredMessages() {
		if (messages != null && !messages.isEmpty()) {
			for (ChatMessage message : messages) {
				if (message.getType() != ChatMessage.FROM_DRIVER && !message.getAcknowledged()) {
					return true;
				}
			}
		}

		return false;
	}

	public void showMessage(ChatMessage message) {
		message.viewMessage(this, messageListView);
	}

	public void showError(String errorText) {
		Toast.makeText(this, errorText, Toast.LENGTH_LONG).show();
	}

	public EditText getMessageField() {
		return messageField;
	}

	/**
	 * Returns the live shared list itself.
	 */
	public static List<ChatMessage> getMessages() {
		return messages;
	}
}
