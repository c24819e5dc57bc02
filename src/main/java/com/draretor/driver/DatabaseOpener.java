/*
 * Opens the signature and image-URL databases with the application context, skipping any that
 * already report being open, so callers may invoke it repeatedly.
 */
package com.draretor.driver;

import android.content.Context;

import com.database.ImageUrlDatabase;
import com.database.SignatureDatabase;

public class DatabaseOpener {
    public static void open(Context applicationContext) {
        if (!SignatureDatabase.isOpen()) {
            SignatureDatabase.openDatabase(applicationContext);
        }

        if (!ImageUrlDatabase.isOpen()) {
            ImageUrlDatabase.openDatabase(applicationContext);
        }
    }
}
