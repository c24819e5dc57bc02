package com.draretor.utilities;

/**
 * Abstract class for observers that validate whether or not the input that it is watching for is as expected.
 *
 * The idea is that it will observ an input field on a form to make sure that it is valid.
 */
abstract class InputObserver {

    /**
     * The form this is watching.  Set in the constructor of children classes.
     */
    FormValidation form;

    /**
     * Checks that the input on this view is valid.
     * @return  A boolean saying if the input is valid or not
     */
    public abstract Boolean isValid();

}
