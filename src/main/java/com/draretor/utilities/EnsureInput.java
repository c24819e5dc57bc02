package com.draretor.utilities;

import android.widget.TextView;

/**
 * Checks to make sure that input is valid.
 *
 * The way that this works is that the object is to be passed a TextView
 * so that the function isValid returns a Boolean telling if the
 * input field has text in it, and sets an error if not.
 */
public class EnsureInput extends InputObserver {
    /**
     * The TextView being checked.
     *
     * This same TextView will be read and changed, but will not be replaced
     * for the life of this object.
     */
    private final TextView field;

    /**
     * Setup this object and tie it to the passed form.
     * @param form   The form validation object this is checking against
     * @param field  The field to check for if there is any text
     */
    public EnsureInput(FormValidation form, TextView field) {
        // Registering in the constructor means building the object is enough to join the form;
        // building a second one for the same field registers it twice.
        super();
        this.field = field;
        // Must be set before attach() because attach is called through this field.
        this.form = form;
        this.form.attach(this);
    }

    /**
     * Checks that the field is not empty.
     * @return  A Boolean saying if the length of the text is not zero.
     */
    @Override
    public Boolean isValid() {
        // Only checks the length, so text made only of spaces counts as filled in.
        Boolean isValid = field.getText().length() != 0;
        if (!isValid) {
            field.setError("Field is required.");
        } else {
            // Passing null clears an error left by an earlier failed check.
            field.setError(null);
        }
        return isValid;
    }
}
