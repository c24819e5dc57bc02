/*
 * Shows the signature disclaimer text fetched from DrareTorServer. When the driver accepts, it
 * opens the SignatureCapture screen with the same parameters string this screen was started with,
 * then closes itself. The back key is reported as unhandled and never reaches the default Activity
 * handling.
 */
package com.draretor.sigcapture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;

public class SignatureDisclaimer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.signature_disclaimer);
		
		 TextView tv = (TextView)this.findViewById(R.id.disclaimerText);
		 tv.setText(DrareTorServer.getSignatureDisclaimer());
		 
		 
		Button acceptButton = (Button)this.findViewById(R.id.acceptButton);
		acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSignature();
            }
        });
		 
		
		
		
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    private void getSignature(){
    
    	// The extra key, leading space included, must match the caller's key exactly; it is reused
    	// unchanged for SignatureCapture.
    	String signatureParams = getIntent().getStringExtra(" com.draretor.sigcapture.parameters");
    	
    	Intent intent = new Intent(this, SignatureCapture.class);
    	
    	intent.putExtra(" com.draretor.sigcapture.parameters", signatureParams);
    	// If a SignatureCapture is already in this task, it is brought forward instead of a second
    	// one being created; finish then drops the disclaimer from the back stack.
    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	startActivity(intent);
    	finish();
    	
    }
    
}
