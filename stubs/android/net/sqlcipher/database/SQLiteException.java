// Stand-in for SQLCipher (net.zetetic:android-database-sqlcipher, net.sqlcipher.database): only the members this project calls.
// The real library's native code does not load in the Robolectric host, so this hands on to the
// platform's android.database.sqlite classes: the password is accepted and not used, and the
// database file is not encrypted.
package net.sqlcipher.database;

/**
 * A platform SQLiteException, so catch blocks for either type see it.
 */
public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
