package com.database.dto;

import com.database.ActionEnum;


/**
 * A row of the ordered actions table: an action of a stop with its URL and POST body. The id, PIN
 * and URL are those of a queued action.
 */
public class OrderedActionDTO extends ActionTableDTO {

    private String stopId;
    private ActionEnum actionType;
    private String postBody;

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public ActionEnum getActionType() {
        return actionType;
    }

    public void setActionType(ActionEnum actionType) {
        this.actionType = actionType;
    }

    public String getPostBody() {
        return postBody;
    }

    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

}
