/*
 * Binds one order scan to a list row, showing its notes and a checkbox tied to the scan's time.
 * Checking stamps the current time in milliseconds and unchecking clears it; OrderScanServer later
 * filters on that time.
 */
package com.draretor.scanner.invoicescanning;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretor.driver.R;
import com.draretor.model.OrderScan;

/**
 * View holder for invoice scans. Currently just used to display a checkbox.
 */
public class InvoiceScanningViewHolder extends RecyclerView.ViewHolder {

  public InvoiceScanningViewHolder(final View rowView){
    super(rowView);
    textView = rowView.findViewById(R.id.orderScanTextView);
    cb = rowView.findViewById(R.id.invoiceScanCheckbox);
  }

  private TextView textView;
  private CheckBox cb;

  public void bindView(final OrderScan scan){
    textView.setText(scan.getNotes());
    // Removing the old listener first stops setChecked from firing a listener left by an earlier
    // binding of this recycled row, which would change another scan's time.
    cb.setOnCheckedChangeListener(null);
    cb.setChecked(scan.getGenericScanTime() != null);

    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          scan.setGenericScanTime(System.currentTimeMillis());
        } else{
          scan.setGenericScanTime(null);
        }
      }
    });
  }

}
