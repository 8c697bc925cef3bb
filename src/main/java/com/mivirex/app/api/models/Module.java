/*
 * Moshi model holding the HTML string read from the HTML key of a module reply.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class Module implements Serializable {
	
	@Json(name = "HTML")
	private String html;
	
	public String getHtml() {
		return html;
	}
}
