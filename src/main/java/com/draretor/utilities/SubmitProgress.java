package com.draretor.utilities;

// this class just holds progress information about
// submitting new orders to the server.
public class SubmitProgress {
    /**
     * Public fields with no defaults; any of them may be null.
     */
    public Integer location;
    public String message; // progress message to display
    public Integer count; // progress counter
}
