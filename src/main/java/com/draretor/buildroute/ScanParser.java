package com.draretor.buildroute;

import com.draretor.dto.extra.DeliveryOrderBean;

/**
 * Provides an API to support parsing barcode scans.
 */
public interface ScanParser {
    /**
     * Turns one raw barcode scan into an order bean.
     */
    DeliveryOrderBean parse (String scan);

    Boolean isJson();
}
