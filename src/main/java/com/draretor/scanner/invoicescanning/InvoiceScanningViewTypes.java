/*
 * Integer row types for the invoice scanning list, reported by each row object.
 */
package com.draretor.scanner.invoicescanning;

public abstract class InvoiceScanningViewTypes {
  public static final int HEADER = 0;
  public static final int CHECKBOX_ROW = 1;

  public abstract int getType();
}
