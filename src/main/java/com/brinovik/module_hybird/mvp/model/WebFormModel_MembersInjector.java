/*
 * Static setters that write the package-private gson and application fields of a WebFormModel
 * directly, one field per call.
 */
package com.brinovik.module_hybird.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

public abstract class WebFormModel_MembersInjector  implements MembersInjector<WebFormModel> {



  public static void setGson(WebFormModel instance, Gson gson) {
    instance.gson = gson;
  }

  public static void setApplication(WebFormModel instance, Application application) {
    instance.application = application;
  }

}
