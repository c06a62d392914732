/*
 * Serializes any subclass instance to JSON with a fresh Gson per call.
 */
package com.solrevia.climbpack.Beans;

import com.google.gson.Gson;

public class BaseBean {

    public String toJson() {
        return new Gson().toJson(this);
    }

}
