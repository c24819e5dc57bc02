/*
 * Turns a batch of recorded slow-movement samples into one server action. The earliest and latest
 * sample timestamps give the stop's length, and once that span reaches five minutes a request is
 * queued using the earliest sample's position. The request is a new alert, or a completion if that
 * sample was already alerted. process is the only entry point: it computes the span, fills the
 * position fields that buildParams reads, then optionally wipes the stored samples.
 */
package com.draretor.task;

import android.content.Context;

import com.database.ActionType;
import com.database.EEDatabase;
import com.database.dto.UnexpectedStopDTO;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;

import java.util.List;

public class UnexpectedStopProcessor {

    // 5 minutes in milliseconds
    private static final Long MIN_DURATION = 300000L;

    private static final String SUBMISSION_URL = "action/driver/android/unexpected?";
    /**
     * This ends with '&' and SUBMISSION_URL with '?', so buildParams output can be appended
     * directly to either.
     */
    private static final String FINALIZE_URL = "action/driver/android/unexpected?completeStop=&";

    private UnexpectedStopDTO maxDTO;
    private UnexpectedStopDTO minDTO;

    private List<UnexpectedStopDTO> stops;

    private Double lat;
    private Double lon;

    private Long max;
    private Long min;
    private Long duration;

    private Integer clientId;
    private Integer manifestId;

    private String pin;

    private Context applicaitonContext;

    public UnexpectedStopProcessor(List<UnexpectedStopDTO> stops, Integer clientId, Integer manifestId, String pin, Context applicationContext) {
        this.stops = stops;
        // Sentinels that any real timestamp replaces. With an empty list they survive and max -
        // min wraps around to 1, which stays below MIN_DURATION, so nothing is sent and minDTO
        // stays null.
        max = Long.MIN_VALUE;
        min = Long.MAX_VALUE;
        duration = 0L;
        this.clientId = clientId;
        this.manifestId = manifestId;
        this.pin = pin;
        this.applicaitonContext = applicationContext;
    }

    public void process(Boolean active, Boolean clearStops) {
//      Calculate the max and min times from the current collection of stops
        calculateDuration();

        if(minDTO != null) {
            lat = minDTO.getLat();
            lon = minDTO.getLon();
        }

        if(duration.compareTo(MIN_DURATION) >= 0) {
            String url = DrareTorServer.getBaseUrl();
            // minDTO is non-null here because reaching this branch needs at least one sample.
            if(minDTO.getAlerted()) {
//              Complete the stop
                url += FINALIZE_URL;
                url += buildParams();
            } else {
//              Submit stop
                url += SUBMISSION_URL;
                url += buildParams();
                if(!active) {
                    url += "&active=false";
                } else {
                    url += "&active=true";
                    // Marking the earliest sample alerted and storing it sends the next call over
                    // the same samples down the completion branch instead of alerting again.
                    minDTO.setAlerted(true);
                    EEDatabase.getInstance(applicaitonContext).getUnexpectedStopsTable().storeAction(minDTO);
                }
            }

            DrareTorServer.queueAction(url, R.string.unplannedStopsError, false, ActionType.PRESERVE_ON_SYNC);
        }
        if(clearStops){
            // Runs whether or not a request was queued.
            EEDatabase.getInstance(applicaitonContext).getUnexpectedStopsTable().deleteAll();
        }
    }

    private String buildParams() {
        return "pin=" + pin +
                "&clientId=" + clientId +
                "&manifestId=" + manifestId +
                "&lat=" + lat +
                "&lon=" + lon +
                "&duration=" + duration +
                "&timeRecorded=" + minDTO.getTimestamp();
    }

    private void calculateDuration() {
        // stops must be non-null, since the loop dereferences it directly.
        for(UnexpectedStopDTO dto : stops) {
            // Non-strict comparisons let a later sample with an equal timestamp replace the
            // earlier one. Example: timestamps 1000, 200000 and 401000 give min 1000, max 401000
            // and duration 400000, which passes the five-minute check.
            if(dto.getTimestamp().compareTo(max) >= 0) {
                max = dto.getTimestamp();
                maxDTO = dto;
            }
            if(dto.getTimestamp().compareTo(min) <= 0) {
                min = dto.getTimestamp();
                minDTO = dto;
            }
        }

        duration = max - min;
    }

}
