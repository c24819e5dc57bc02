/*
 * Looks up product rows through a content provider and hands the results to callers as RxJava
 * Observables. Each public query method wraps a ContentResolver query in Observable.create and
 * runs it on the shared thread pool. It turns the returned Cursor into a value through one of the
 * private converters, which always close the cursor, then emits that value once and completes, or
 * emits an error. For product lookups, the selection slot carries a key naming the kind of lookup,
 * and the selection arguments start with the calling app's package name followed by the lookup
 * values.
 */
package com.cysalia.localdatalibrary;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProductRepository {

    public static final String AUTHORITY = "com.cysalia.product.provider";
    public static final String PRODUCT_TABLE_NAME = "Product";
    /**
     * Base content URI built from AUTHORITY and the table name; the count and last-update URIs
     * each append one path segment to it.
     */
    private static final String PRODUCT_URI = "content://" + AUTHORITY + "/" + PRODUCT_TABLE_NAME;
    private static final String PRODUCT_COUNT_URI = PRODUCT_URI + "/count";
    public static final String LAST_UPDATE_PATH = "/lastUpdate";
    private static final String PRODUCT_LAST_UPDATE_URI = PRODUCT_URI + LAST_UPDATE_PATH;
    public static final String BARCODE_PARAM = "barcode";
    public static final String ITEM_PARAM = "item";
    public static final String LINE_PARAM = "line";
    public static final String LINE_ITEM_PARAM = "line/item";
    public static final String COUNT_PATH = "/count";
    private static final String UTC_TIME_ZONE = "UTC";
    /**
     * Strips one or more leading zeros, but the lookahead stops the match before the final
     * character, so "000123" becomes "123" and "0000" becomes "0" rather than an empty string.
     */
    private static final String LEADING_ZEROS_REGEX_PATTERN = "^0+(?!$)";
    private static final int NUMBER_OF_THREADS = 4;
    /**
     * Static, so every repository instance shares these four threads; every query here, reads
     * included, is submitted to it.
     */
    public static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    /**
     * Used both to reach the ContentResolver and to supply the package name passed as the first
     * selection argument.
     */
    private final Context context;

    public ProductRepository(Context context) {
        this.context = context;
    }

    /**
     * Retrieves product(s) with provided barcode
     * @param barcode
     * @return list of products
     */
    public Observable<List<Product>> getProductByBarcode(final String barcode) {
        // Nothing runs until subscription, and each new subscription submits a fresh query task,
        // so results are emitted on a pool thread unless the caller switches schedulers.
        return Observable.create(onNext -> {
            databaseWriteExecutor.execute(() -> {
                try {
                    // The provider receives the barcode without leading zeros, so "00012345" and
                    // "12345" query the same value.
                    String strippedBarcode = removeLeadingZeros(barcode);
                    // If the resolver returns a null cursor, the conversion below throws, and the
                    // catch reports it through onError.
                    Cursor cursor = context.getContentResolver()
                            .query(Uri.parse(PRODUCT_URI),
                                    null,
                                    BARCODE_PARAM,
                                    new String[]{
                                            context.getPackageName(),
                                            strippedBarcode}, null);
                    // The conversion closes the cursor and yields an empty list, not an error,
                    // when no row matches.
                    onNext.onNext(convertCursorToProducts(cursor));
                    onNext.onComplete();
                } catch (Exception e) {
                    // Any failure in the query or in the conversion ends the stream here, so a
                    // subscriber sees either one list and completion or one error.
                    onNext.onError(e);
                }
            });
        });
    }

    /**
     * Retrieves product(s) with provided line
     * @param line
     * @return list of products
     */
    public Observable<List<Product>> getProductsByLine(final String line) {
        return Observable.create(onNext -> {
            databaseWriteExecutor.execute(() -> {
                try {
                    Cursor cursor = context.getContentResolver()
                            .query(Uri.parse(PRODUCT_URI),
                                    null,
                                    LINE_PARAM,
                                    new String[]{
                                            context.getPackageName(),
                                            line}, null);
                    // Same flow as the barcode lookup, but the line value is passed as given, with
                    // no zero stripping.
                    List<Product> products = convertCursorToProducts(cursor);
                    onNext.onNext(products);
                    onNext.onComplete();
                } catch (Exception e) {
                    onNext.onError(e);
                }
            });
        });
    }

    /**
     * Retrieves product(s) with provided item
     * @param item
     * @return list of products
     */
    public Observable<List<Product>> getProductsByItem(final String item) {
        return Observable.create(onNext -> {
            databaseWriteExecutor.execute(() -> {
                try {
                    Cursor cursor = context.getContentResolver()
                            .query(Uri.parse(PRODUCT_URI),
                                    null,
                                    ITEM_PARAM,
                                    new String[]{
                                            context.getPackageName(),
                                            item}, null);
                    // The item value is likewise passed unchanged; an empty result still emits an
                    // empty list before completing.
                    List<Product> products = convertCursorToProducts(cursor);
                    onNext.onNext(products);
                    onNext.onComplete();
                } catch (Exception e) {
                    onNext.onError(e);
                }
            });
        });
    }

    /**
     * Retrieves product(s) with provided line and item
     * @param line
     * @param item
     * @return list of products
     */
    public Observable<List<Product>> getProductsByLineAndItem(final String line, final String item) {
        return Observable.create(onNext -> {
            databaseWriteExecutor.execute(() -> {
                try {
                    // This lookup passes three selection arguments: the package name, then line,
                    // then item, in that order.
                    Cursor cursor = context.getContentResolver()
                            .query(Uri.parse(PRODUCT_URI),
                                    null,
                                    LINE_ITEM_PARAM,
                                    new String[]{
                                            context.getPackageName(),
                                            line, item}, null);
                    List<Product> products = convertCursorToProducts(cursor);
                    onNext.onNext(products);
                    onNext.onComplete();
                } catch (Exception e) {
                    onNext.onError(e);
                }
            });
        });
    }

    /**
     * Retrieves the product count
     * @return product count
     */
    public Observable<Integer> getProductCount() {
        return Observable.create(onNext -> {
            databaseWriteExecutor.execute(() -> {
                try {
                    Cursor cursor = context.getContentResolver()
                            .query(Uri.parse(PRODUCT_COUNT_URI),
                                    null,
                                    null,
                                    null, null);
                    // The count is read from the first column of the first row of the count
                    // cursor.
                    onNext.onNext(convertCursorToInt(cursor));
                    onNext.onComplete();
                } catch (Exception e) {
                    onNext.onError(e);
                }
            });
        });
    }

    /**
     * Returns a Calendar object of the last update formatted to the provided time zone
     * @param timeZone
     * @return Calendar object of last update
     */
    public Observable<Calendar> getFormattedLastUpdate(final TimeZone timeZone) {
        return Observable.create(onNext-> {
            databaseWriteExecutor.execute(() -> {
                try {
                    Cursor cursor = context.getContentResolver()
                            .query(Uri.parse(PRODUCT_LAST_UPDATE_URI),
                                    null,
                                    null,
                                    null, null);
                    // The last update is read as a long and used below as epoch milliseconds.
                    long lastUpdate = convertCursorToLong(cursor);

                    // The time zone changes only the calendar fields such as hour and day, not the
                    // instant the Calendar represents.
                    Calendar cal = Calendar.getInstance(timeZone);
                    // A value of 0 is treated as absent: nothing is emitted and the stream just
                    // completes, so subscribers must handle an empty result.
                    if (lastUpdate != 0) {
                        cal.setTimeInMillis(lastUpdate);
                        onNext.onNext(cal);
                    }
                    onNext.onComplete();
                } catch (Exception e) {
                    onNext.onError(e);
                }
            });
        });
    }

    /**
     * Returns a Calendar object of the last update in UTC time zone
     * @return Calendar object of last update
     */
    public Observable<Calendar> getFormattedLastUpdate() {
        // Convenience overload that fixes the zone to UTC and reuses the query above.
        return getFormattedLastUpdate(TimeZone.getTimeZone(UTC_TIME_ZONE));
    }

    // Cursor conversions
    private List<Product> convertCursorToProducts(Cursor cursor) {
        List<Product> products = new ArrayList<>();
        try {
            // The do/while reads the row at the first position before it tests moveToNext, so every
            // row, including the first, is converted once. No row gives an empty list.
            if (cursor.moveToFirst()) do {
                // Only a stored 1 maps to true; 0, 2 or any other value yields false.
                boolean isOut = cursor.getInt(Product.DataIndex.OFM_INDEX.getValue()) == 1;
                products.add(new Product(
                        cursor.getString(Product.DataIndex.BARCODE_INDEX.getValue()),
                        cursor.getString(Product.DataIndex.LINE_INDEX.getValue()),
                        cursor.getString(Product.DataIndex.LINE_DESC_INDEX.getValue()),
                        cursor.getInt(Product.DataIndex.PLCD_INDEX.getValue()),
                        cursor.getString(Product.DataIndex.ITEM_INDEX.getValue()),
                        cursor.getString(Product.DataIndex.ITEM_DESC_INDEX.getValue()),
                        isOut,
                        cursor.getInt(Product.DataIndex.PACK_QTY_INDEX.getValue())));
            } while (cursor.moveToNext());
        } finally {
            // Closing in finally releases the cursor even when a column read throws partway
            // through the rows.
            cursor.close();
        }

        return products;
    }

    private int convertCursorToInt(Cursor cursor) {
        try {
            // The result of moveToFirst is not checked, so the cursor must hold at least one row
            // for getInt(0) to read a value.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    private long convertCursorToLong(Cursor cursor) {
        try {
            // Same single-row, first-column rule as the int converter, read as a long.
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    private String removeLeadingZeros(String barcode) {
        // Example: "0004" matches "000" and becomes "4"; a barcode with no leading zero is
        // returned unchanged.
        return barcode.replaceAll(LEADING_ZEROS_REGEX_PATTERN, "");
    }
}
