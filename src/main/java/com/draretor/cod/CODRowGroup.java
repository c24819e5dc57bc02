/*
 * Binds one payment method's checkbox, amount field and memo button to CODActivity, enabling the
 * field and button only while the box is checked and pushing every change into the activity's
 * totals.
 */
package com.draretor.cod;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Locale;

public class CODRowGroup 
{
	private CheckBox checkBox;
	private final EditText inputValue;
	private final Button memoButton;
	private final CODActivity activity;
	private String memo;
	
	public CODRowGroup(CheckBox checkBox, EditText inputValue, Button memoButton, CODActivity activity, Double inputAmount, String memo, Boolean onOrder)
	{
		this.checkBox = checkBox;
		this.inputValue = inputValue;
		this.memoButton = memoButton;
		this.activity= activity;
		this.memo=memo;
		
		// Listeners are attached before the text is set, so setText("0") already triggers a totals
		// update through AmountReceivedListener.
		checkBox.setOnClickListener(new CheckBoxChangedListener(this));
		inputValue.addTextChangedListener(new AmountReceivedListener(activity));
		inputValue.setText("0");
		memoButton.setOnClickListener(new MemoListener(this, activity));
		// setChecked does not fire the click listener, which is why updateFields is called
		// explicitly below.
		this.checkBox.setChecked(onOrder);
		
		// Double.equals treats NaN as equal to NaN, so the NaN saved for a cleared method leaves
		// the field at 0.
		if (inputAmount!=null&&!inputAmount.equals(Double.NaN))
		inputValue.setText(String.format(Locale.ENGLISH,"%.2f", inputAmount));

		updateFields();
	}
	
	public void updateFields()
	{
		final Boolean enabled = checkBox.isChecked();
		inputValue.setEnabled(enabled);
		memoButton.setEnabled(enabled);
		// Checking the only enabled row copies the whole parts value into its amount.
		if(isEnabled() && activity.onlyOneChecked())
			inputValue.setText(activity.getPartsValue());
		activity.updateAmountRemaining(null);
	}
	public void updateAmountEnabled()
	{
		activity.updateAmountRemaining(null);
	}
	
	public Boolean isEnabled()
	{
		return checkBox.isChecked();
	}
	
	public Double getAmount()
	{
		Double ret = 0.00;
		try
		{
			// Empty or non-numeric text counts as 0.
			ret = Double.parseDouble(inputValue.getText().toString());
		}
		catch(Exception ex)
		{
			ret = 0.00;
		}
		return ret;
	}
	
	public String getMemo()
	{
		return memo;
	}
	
	public void setMemo(String memo)
	{
		this.memo = memo;
	}
}
