package com.draretor.utilities;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
	
	private final int min, max;
	
	/**
	 * The lower bound is always 0.
	 */
	public InputFilterMinMax(int maxVal) {
		this.min = 0;
		this.max = maxVal;
	}
	
	@Override
	public CharSequence filter (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			// Check the text as it will read once the edit is applied
			String result = dest.subSequence(0, dstart).toString()
					+ source.subSequence(start, end).toString()
					+ dest.subSequence(dend, dest.length()).toString();
			// Too many digits, a lone "-" or non-digit text fail to parse and the edit is refused.
			// Example with maxVal 100: typing "5" after "10" gives 105, which is refused.
			int input = Integer.parseInt(result);
			if (isInRange(min, max, input)) {
				return null;
			}
		} catch (NumberFormatException e) {
		}
		// Returning "" drops the inserted text. A deletion already has an empty source, so
		// clearing the field still goes through.
		return "";
	}
	
	// Accepts the bounds in either order
	private boolean isInRange(int first, int second, int value) {
		// With equal bounds the second branch handles it, accepting only that one value.
		return second > first ? value >= first && value <= second : value >= second && value <= first;
	}
}
