/*
 * Retrofit interface that fetches a Module, where the page argument fills the Code segment of
 * module/{Code}/.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.Module;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ModuleController {
	
	@GET("module/{Code}/")
	Observable<Module> getModule(@Path("Code") String page);
}
