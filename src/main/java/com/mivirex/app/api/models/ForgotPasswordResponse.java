/*
 * Moshi model whose Success key becomes a boolean, which stays false if the key is absent.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ForgotPasswordResponse implements Serializable {
	
	@Json(name = "Success")
	private boolean success;

	public boolean isSuccess() {
		return success;
	}
}
