/*
 * Moshi model for an error body, mapping its JSON Message key.
 */
package com.mivirex.app.api;

import com.squareup.moshi.Json;

class ErrorResponse {
    @Json(name = "Message")
    private String message;

    String getMessage() {
        return message;
    }
}
