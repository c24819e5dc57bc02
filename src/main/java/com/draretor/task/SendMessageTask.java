package com.draretor.task;

import android.os.AsyncTask;

import com.draretor.chat.Chat;
import com.draretor.chat.ChatMessage;
import com.draretor.driver.DrareTorServer;

/**
 * Sends the driver's chat message to dispatch. When it is sent, it is listed on the chat screen
 * (its id comes with the next messages from the server) and the message field is cleared;
 * otherwise the error is shown.
 */
public class SendMessageTask extends AsyncTask<Void, Void, String> {

    private final Chat screen;
    private final ChatMessage message;
    private final String text;
    private final long timeCreated;

    public SendMessageTask(Chat screen, ChatMessage message, String text, long timeCreated) {
        this.screen = screen;
        this.message = message;
        this.text = text;
        this.timeCreated = timeCreated;
    }

    @Override
    protected String doInBackground(Void... params) {
        return DrareTorServer.sendMessage(text, timeCreated);
    }

    @Override
    protected void onPostExecute(String error) {
        if (error == null) {
            Chat.getMessages().add(message);
            screen.showMessage(message);
            screen.getMessageField().setText("");
            screen.scrollToLastMessage();
        } else {
            screen.showError(error);
        }
    }
}
