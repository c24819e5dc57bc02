package com.renlalio.elite.extra.dvir.response;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the DVIR app's responses: an error message when the request failed.
 */
public class DVIRResponse {

    @Getter @Setter
    private String errorMessage;
}
