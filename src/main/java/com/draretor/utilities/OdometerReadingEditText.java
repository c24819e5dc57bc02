/*
 * Builds a single-line EditText for odometer entry that accepts only digits, at most eight of
 * them.
 */
package com.draretor.utilities;

import android.app.Activity;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class OdometerReadingEditText {
	 public static EditText getInstance( Activity activity ){
		 EditText odometerEdit;

		 odometerEdit = new EditText(activity);
		 InputFilter[] fArray = new InputFilter[1];
		 // LengthFilter(8) caps the text at eight characters, so the largest reading is 99999999.
		 fArray[0] = new InputFilter.LengthFilter(8);

		 odometerEdit.setLines(1);
		 // The default DigitsKeyListener allows neither a sign nor a decimal point.
		 odometerEdit.setKeyListener(new DigitsKeyListener());
		 odometerEdit.setFilters(fArray);

		 return odometerEdit;
	 }

}
