/*
 * Holds one chat message, either created locally by the driver or parsed from server JSON, and
 * draws it into the chat list. A dispatcher message that is not yet acknowledged shows yes, no and
 * ok buttons. Pressing one marks the message acknowledged and reports the answer to the server.
 * Sending hands the text and creation time to a background task. Chat.addMessageToList uses that
 * creation time to pair the server's echo with the local copy.
 */
package com.draretor.chat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.task.SendMessageTask;
import com.draretor.utilities.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage {

	private static final String TAG = "ChatMessage";
	/**
	 * Formats the creation time shown under each message, using the default pattern.
	 */
	private static final SimpleDateFormat df = new SimpleDateFormat();
	private static final String ACKNOWLEDGED = "acknowledged";
	private static final String TIME_DELIVERED = "timeDelivered";

	/**
	 * FROM_DRIVER and BROADCAST are matched against the type field; any type other than
	 * FROM_DRIVER is drawn as a dispatcher message.
	 */
	public static final Integer FROM_DRIVER = 2;
	public static final Integer BROADCAST = 4;
	/**
	 * Reply codes sent to the server; the ok button sends null instead.
	 */
	private static final Integer REPLY_YES = 1;
	private static final Integer REPLY_NO = 0;
	/**
	 * The id of a driver message the server has not yet confirmed.
	 */
	public static final Integer UNASSIGNED_ID = -1;

	private Integer senderId;
	private Integer id;
	private String message;
	private Date timeCreated;
	private Date timeDelivered;
	private Integer type;
	private boolean acknowledged;
	private String dispatcherName;

	/**
	 * Builds a local outgoing message: no id yet, created now, not acknowledged.
	 */
	public ChatMessage(String message) {
		this.id = UNASSIGNED_ID;
		this.message = message;
		this.timeCreated = new Date();
		this.type = FROM_DRIVER;
		this.acknowledged = false;
	}

	/**
	 * The id, timeCreated and type fields are required, and a missing one throws JSONException.
	 * The message text, dispatcherName, delivery time and acknowledged flag are optional. Times
	 * are epoch milliseconds.
	 */
	public ChatMessage(JSONObject json) throws JSONException {
		id = json.getInt("id");
		message = json.optString("message", null);
		dispatcherName = json.optString("dispatcherName", null);
		timeCreated = new Date(json.getLong("timeCreated"));

		if (json.has(TIME_DELIVERED)) {
			timeDelivered = new Date(json.getLong(TIME_DELIVERED));
		}

		type = json.getInt("type");
		acknowledged = json.optBoolean(ACKNOWLEDGED, false);
	}

	public void viewMessage(final Activity screen, final ViewGroup list) {
		// Views are built inside runOnUiThread, so callers on any thread can use this method.
		screen.runOnUiThread(() -> {
			String messagePrefix = "";
			View v = null;
			LayoutInflater vi = (LayoutInflater) screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (type == FROM_DRIVER) {
				if (vi != null) v = vi.inflate(R.layout.drivermessage, list, false);
				list.addView(v);

				messagePrefix = screen.getString(R.string.driverMessageLabel) + " ";

				// Removes a leading "From Dispatcher: " from the stored text itself, so the change
				// persists for later redraws.
				if (message != null) message = message.replaceFirst("^From Dispatcher: ", "");
			} else {
				if (vi != null) v = vi.inflate(R.layout.dispatchmessage, list, false);
				list.addView(v);

				if (type == BROADCAST) {
					messagePrefix = screen.getString(R.string.broadcastMessageLabel) + " ";
				} else if (message == null || !message.startsWith("From")) {
					String dispatcher = dispatcherName;

					if (dispatcher == null) {
						dispatcher = screen.getString(R.string.dispatcher);
					}

					messagePrefix = String.format(screen.getString(R.string.message), dispatcher, "");
				}

				// The buttons appear only while the message is unacknowledged; each click hides
				// the whole bar.
				if (v != null && !acknowledged) {
					final View yesNoOkView = v.findViewById(R.id.yesNoOkButtons);

					if (yesNoOkView != null) {
						yesNoOkView.setVisibility(View.VISIBLE);
						Button yesButton = (Button) yesNoOkView.findViewById(R.id.yesButton);
						yesButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								yesNoOkView.setVisibility(View.GONE);
								respond(REPLY_YES);
							}
						});

						Button noButton = (Button) yesNoOkView.findViewById(R.id.noButton);
						noButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								yesNoOkView.setVisibility(View.GONE);
								respond(REPLY_NO);
							}
						});

						Button okButton = (Button) yesNoOkView.findViewById(R.id.okButton);
						okButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								yesNoOkView.setVisibility(View.GONE);
								acknowledge();
							}
						});
					}
				}
			}

			if (v != null) {
				// The two layouts may use different ids for the text view, so both are tried.
				TextView textView = (TextView) v.findViewById(R.id.chatMessage1);

				if (textView == null) {
					textView = (TextView) v.findViewById(R.id.chatMessage2);
				}

				if (textView != null) {
					textView.setText(messagePrefix + message);
				} else {
					Log.e(TAG, "Could not find the message text view");
				}

				textView = (TextView) v.findViewById(R.id.messageStatus);
				if (textView != null) {
					textView.setText(df.format(timeCreated));
				} else {
					Log.e(TAG, "Could not find the status text view");
				}
			}
		});
	}

	public void send(Chat screen) {
		// The creation time in milliseconds travels with the text so that the server's copy can be
		// matched back to this object.
		SendMessageTask task = new SendMessageTask(screen, this, message, timeCreated.getTime());

		Utilities.executeOnExecutor(task);
	}

	private void acknowledge() {
		// The local flag is set first, so a later redraw no longer shows the buttons.
		acknowledged = true;
		DrareTorServer.respondToMessage(id, null);
	}

	private void respond(Integer response) {
		acknowledged = true;
		DrareTorServer.respondToMessage(id, response);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Date getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(Date timeCreated) {
		this.timeCreated = timeCreated;
	}

	public Date getTimeDelivered() {
		return timeDelivered;
	}

	public void setTimeDelivered(Date timeDelivered) {
		this.timeDelivered = timeDelivered;
	}

	public Integer getSenderId() {
		return senderId;
	}

	public void setSenderId(Integer senderId) {
		this.senderId = senderId;
	}

	public boolean getAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}
}
