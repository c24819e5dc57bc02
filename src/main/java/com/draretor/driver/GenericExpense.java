/*
 * Reports a plain expense made of a single total, enabling the report button only while that total
 * has text.
 */
package com.draretor.driver;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

public class GenericExpense extends ReportExpense.ExpenseTabActivity
{
    private EditText total;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_expense);

        total = findViewById(R.id.total);

        total.addTextChangedListener(new TextWatcher()
        {
            @Override public void afterTextChanged(Editable s)
            {
                // Any text enables the button; whether it is a number is checked only when
                // reporting.
                if (s.length() == 0)
                {
                    enableReportButton(false);
                }
                else
                {
                    enableReportButton(true);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });
    }

    @Override public void reportExpense(Integer expenseType)
    {
        Double expenseTotal;

        try
        {
            expenseTotal = Double.parseDouble(total.getText().toString());
        }
        catch (NumberFormatException e)
        {
            Toast.makeText(this, R.string.reportExpenseError, Toast.LENGTH_LONG).show();
            return;
        }

        // Only the type and total are sent; the fuel-specific values are all null.
        DrareTorServer.reportExpense(expenseType, expenseTotal, null, null, null, null, null);
    }
}
