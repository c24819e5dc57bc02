package com.draretor.scanner;

/**
 * Outcome of matching one code. searchForCodeInOrder never returns unknown and duplicate both
 * true, while the starting result in codeScanned sets both.
 */
public class ScannedItemResult {
    /** The code that was scanned                                       */
    private String code;
    /** Whether or not the code was unknown                             */
    private Boolean isUnknown;
    /** Whether or not the code is a duplicate                          */
    private Boolean isDuplicate;
    /** scanTime just stores the time that the code was scanned         */
    private long scanTime;

    public ScannedItemResult(String code, Boolean isUnknown, Boolean isDuplicate, long scanTime) {
        this.code = code;
        this.isUnknown = isUnknown;
        this.isDuplicate = isDuplicate;
        this.scanTime = scanTime;
    }

    public Boolean getUnknown() {
        return isUnknown;
    }

    public void setUnknown(Boolean unknown) {
        isUnknown = unknown;
    }

    public Boolean getDuplicate() {
        return isDuplicate;
    }

    public void setDuplicate(Boolean duplicate) {
        isDuplicate = duplicate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Milliseconds since the epoch, from Date.getTime().
     */
    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

}
