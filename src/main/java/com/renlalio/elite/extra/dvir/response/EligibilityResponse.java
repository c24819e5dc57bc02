/*
 * Carries an eligibility flag and three times held as epoch milliseconds; the convenience
 * constructor converts Date values, passing null through, and getEligible reads an unset flag as
 * false.
 */
package com.renlalio.elite.extra.dvir.response;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

public class EligibilityResponse extends DVIRResponse {


    @Getter @Setter
    private Long shiftStart;

    @Getter @Setter
    private Long eligibleUntil;

    @Getter @Setter
    private Long restartTime;


    @Setter
    private Boolean eligible;

    public EligibilityResponse() { }

    public EligibilityResponse(Boolean eligible, Date shiftStart, Date eligibleUntil, Date restartTime) {
        this.eligible = eligible;
        // Date.getTime gives milliseconds since the epoch; a null Date stays null rather than
        // becoming 0.
        this.shiftStart = shiftStart == null ? null : shiftStart.getTime();
        this.eligibleUntil = eligibleUntil == null ? null : eligibleUntil.getTime();
        this.restartTime = restartTime == null ? null : restartTime.getTime();
    }

    public Boolean getEligible() {
        return eligible == null ? false : eligible;
    }
}
