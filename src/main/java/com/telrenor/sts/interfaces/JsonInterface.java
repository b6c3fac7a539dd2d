package com.telrenor.sts.interfaces;

import org.json.JSONObject;

/**
 * Receives each object of a JSON array with its index.
 */
public interface JsonInterface {
    void parse(JSONObject jsonObject, int position);
}
