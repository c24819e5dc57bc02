// Stand-in for adorsys secure storage (de.adorsys.android:securestoragelibrary, not served by Maven Central): only the members this project calls.
package de.adorsys.android.securestoragelibrary;

public class SecureStorageException extends Exception {

    public SecureStorageException(String message) {
        super(message);
    }
}
