package com.draretor.buildroute;

import com.draretor.buildroute.napa.NapaScanParser;
import com.draretor.dto.oreilly.OReillysCustomer;

/**
 * Creates a parser base on the clientName.
 */
class ScanParserFactory{

    /**
     * Uses the same exact, case-sensitive client names as BuildRouteFactory. A null or unknown
     * name gives a null parser.
     */
    public ScanParser getParser(String clientName){
        if(clientName == null){
            return null;
        }   else if(clientName.equals("OREILLY")){
            return new OReillysCustomer();
        } else if(clientName.equals("NAPA")){
            return new NapaScanParser();
        }

        return null;
    }
}
