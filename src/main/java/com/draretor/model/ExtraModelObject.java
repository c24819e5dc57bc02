package com.draretor.model;

/**
 * Base of the server's model objects that carry a numeric id.
 */
public abstract class ExtraModelObject {

    protected Integer id;

    public Integer getId() {
        return id;
    }

    public Integer getID() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
