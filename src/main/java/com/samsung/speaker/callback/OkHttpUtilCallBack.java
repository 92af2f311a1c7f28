/*
 * Receives an HTTP result: success gets parsed JSON, fail gets an error string.
 */
package com.samsung.speaker.callback;

import org.json.JSONObject;

public interface OkHttpUtilCallBack {
    void success(JSONObject response);
    void fail(String e);
}
