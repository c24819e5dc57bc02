package com.draretor.buildroute;

import com.draretor.dto.extra.EXTRAStop;

import java.util.List;

/**
 * Provides an API for the classes that supports buildRoute from scan.
 */
public interface RouteBuilder {
    BuildRouteRequest buildRoute(List<EXTRAStop> customerScanList);
    /**
     * Like buildRoute, but targets the existing route with this id.
     */
    BuildRouteRequest mergeRoute(List<EXTRAStop> customerScanList, Integer routeId);
}
