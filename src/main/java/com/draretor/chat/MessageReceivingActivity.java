/*
 * Base for screens that should surface chat: on resume it opens the Chat screen once if Chat
 * reports unanswered messages, and its options menu offers message viewing and an eligibility
 * dialog depending on DrareTorServer flags. showMessageScreen is the single way into Chat and
 * records that messages were shown, which stops later resumes of the same instance from reopening
 * it.
 */
package com.draretor.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.draretor.driver.BaseActivity;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;

import java.text.DateFormat;

public abstract class MessageReceivingActivity extends BaseActivity {

	/**
	 * Set by showMessageScreen and never cleared here, so the automatic popup happens at most once
	 * per activity instance.
	 */
	private Boolean alreadyShowedMessages=false;
	
	@Override
	public void onResume() {
		super.onResume();
		if(Chat.unansweredMessages() && !alreadyShowedMessages) showMessageScreen(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    // Each item is added only when its server flag is on; returning true always shows the
	    // menu, whatever super returns.
	    if(DrareTorServer.getChatEnabled()) inflater.inflate(R.menu.viewmessages, menu);
	    if(DrareTorServer.getShouldCheckEligibility()) inflater.inflate(R.menu.check_eligibility, menu);
	    super.onCreateOptionsMenu(menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// super runs first but its result is discarded; ids other than the two handled here report
		// false.
		super.onOptionsItemSelected(item);
	    switch (item.getItemId()) {
	    case R.id.viewMessages:
	        showMessageScreen(false);
	        return true;
	    case R.id.checkEligibility:
	    	showEligibilityInfo();
	    	return true;
	    default:
	        return false;
	    }
	}
	
	public void showMessageScreen(boolean showDismissButton)
	{
		// REORDER_TO_FRONT brings an already running Chat forward instead of stacking a new one.
		Intent intent = new Intent(this, Chat.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The flag only decides whether a result comes back under request code 7070; the intent is
		// the same either way.
		if(showDismissButton)
			startActivityForResult(intent, 7070);
		else
			super.startActivity(intent);
		alreadyShowedMessages = true;
	}
	
	private void showEligibilityInfo()
	{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		View eligibilityView = getLayoutInflater().inflate(R.layout.eligibility_logged_in, null);
		TextView tv = (TextView)eligibilityView.findViewById(R.id.eligibility);
		
		// The condition reduces to: checking is on and the server says not eligible; with checking
		// off the dialog says eligible.
		if(DrareTorServer.getShouldCheckEligibility() && (!DrareTorServer.getShouldCheckEligibility() || !DrareTorServer.getEligible()))
			tv.setText(R.string.notEligible);
		else
			tv.setText(R.string.eligible);
		
		tv = (TextView)eligibilityView.findViewById(R.id.eligibleUntil);
		// When a date is null the layout's default text is left in place.
		if(DrareTorServer.getEligibleUntil() != null)
			tv.setText(DateFormat.getDateTimeInstance().format(DrareTorServer.getEligibleUntil()));
		
		if(DrareTorServer.getShiftStart() != null)
		{
			tv = (TextView)eligibilityView.findViewById(R.id.shiftStartTime);
			tv.setText(DateFormat.getDateTimeInstance().format(DrareTorServer.getShiftStart()));
		}
		alertBuilder.setView(eligibilityView).setPositiveButton(R.string.OK, null).show();
	}
}
