package com.draretor.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows a form to be validated.
 *
 * For use in collaboration with InputObservers.  Attach as many observers
 * as you wish to this class and then call isFormValid() and have them
 * krick in.
 */
public class FormValidation {

    /**
     * A list of all attached observers.
     */
    private final List<InputObserver> fields = new ArrayList<>();

    /**
     * Attaches a new InputObserver to this class to watch and make sure it is true as well.
     * @param newField The input field to be watched.
     */
    public void attach(InputObserver newField) {
        // Duplicates are kept; an observer attached twice is polled twice.
        this.fields.add(newField);
    }

    /**
     * Poll all attached InputObservers to make sure that they are valid.  It goes throught
     * every one so that, in the case of an error, each of them displays its own error.
     * @return A boolean stating if all fields are valid.
     */
    public Boolean isFormValid() {
        // A form with no attached observers is valid.
        Boolean result = true;
        for (InputObserver field: this.fields) {
            if (!field.isValid()) {
                result = false;
            }
        }
        return result;
    }
}
