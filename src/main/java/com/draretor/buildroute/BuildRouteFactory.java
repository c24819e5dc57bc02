package com.draretor.buildroute;

import com.draretor.buildroute.napa.NapaRouteBuilder;
import com.draretor.buildroute.oreilly.OReillyRouteBuilder;

/**
 * Create the correct Build Route implementation based on the client.
 */
public class BuildRouteFactory {

    /**
     * Names are matched exactly and case-sensitively. A null or unrecognised client yields null,
     * so callers must check the result.
     */
    public RouteBuilder getRouteBuilder(String clientName){
        if (clientName == null) {
            return null;
        } else if (clientName.equals("OREILLY")) {
            return new OReillyRouteBuilder();
        } else if (clientName.equals("NAPA")) {
            return new NapaRouteBuilder();
        }
        return null;
    }
}
