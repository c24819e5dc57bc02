package com.draretor.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that jumps to its bottom whenever its size changes, keeping the newest chat
 * message in sight.
 */
public class ChatScrollView extends ScrollView {

	public ChatScrollView(Context context) {
		super(context);
	}

	public ChatScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Posted so the scroll runs after the new size is laid out; the large offset is clamped to
		// the bottom.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, 999999);
			}
		});
	}
}
