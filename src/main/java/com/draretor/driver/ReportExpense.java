package com.draretor.driver;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import com.draretor.model.ExpenseType;

import java.util.List;

/**
 * The report-expense screen: one tab per expense type the site offers (fuel has its own form,
 * every other type only a total). The report button sends the expense of the open tab.
 */
@SuppressWarnings("deprecation")
public class ReportExpense extends TabActivity {

    private static final String FUEL = "fuel";

    private Button reportButton;
    private List<ExpenseType> expenseTypes;

    /**
     * A tab's form: it enables the report button when its fields are complete, and reports its
     * expense under the type of its tab.
     */
    public static abstract class ExpenseTabActivity extends Activity {

        protected void enableReportButton(boolean enabled) {
            if (getParent() instanceof ReportExpense) {
                ((ReportExpense) getParent()).reportButton.setEnabled(enabled);
            }
        }

        public abstract void reportExpense(Integer expenseType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_expense);

        reportButton = findViewById(R.id.reportExpenseButton);
        reportButton.setEnabled(false);
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        expenseTypes = DrareTorServer.getExpenseTypes();
        if (expenseTypes == null || expenseTypes.isEmpty()) {
            Toast.makeText(this, R.string.reportExpenseError, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        final TabHost tabHost = getTabHost();
        for (ExpenseType type : expenseTypes) {
            Class<? extends ExpenseTabActivity> form = type.getDescription().toLowerCase().contains(FUEL) ? FuelExpense.class : GenericExpense.class;
            tabHost.addTab(tabHost.newTabSpec(type.getId().toString())
                    .setIndicator(type.getDescription())
                    .setContent(new Intent(this, form)));
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                reportButton.setEnabled(false);
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpenseTabActivity form = (ExpenseTabActivity) getCurrentActivity();
                if (form != null) {
                    form.reportExpense(Integer.valueOf(tabHost.getCurrentTabTag()));
                    finish();
                }
            }
        });
    }
}
