package com.draretor.scanner;

/**
 * One scan of an order at a stop: the scanned code and when it was scanned.
 */
public class DeliveryOrderScanDTO {

    private final String code;
    private final Long scanTime;

    public DeliveryOrderScanDTO(String code, Long scanTime) {
        this.code = code;
        this.scanTime = scanTime;
    }

    public String getCode() {
        return code;
    }

    public Long getScanTime() {
        return scanTime;
    }
}
