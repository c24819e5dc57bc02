package com.database.dto;

/**
 * A row of the queued actions table (actions_v4): the action URL and the message shown if it fails.
 */
public class ActionTableDTO {

    private Integer id;
    private String pin;
    private String url;
    private Integer errorMsgId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getErrorMsgId() {
        return errorMsgId;
    }

    public void setErrorMsgId(Integer errorMsgId) {
        this.errorMsgId = errorMsgId;
    }

}
