/*
 * Event of server results that binds itself at construction: each result is posted to the main
 * thread and handed to the subclass's onResult.
 */
package com.prilelin.share.RxJava;

import android.os.Handler;
import android.os.Looper;

import com.prilelin.generatedAPI.template.ModelUpdateBinder;
import com.prilelin.share.server.ServerResult;

import java.io.Serializable;

public abstract class ServerResultEvent<T extends Serializable> extends Event<ServerResult<T>> {
  public ServerResultEvent() {
    ModelUpdateBinder<ServerResult<T>> binder = new ModelUpdateBinder<ServerResult<T>>() {
      @Override
      public void bind(final ServerResult<T> serverResult) {
        //execute on main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            onResult(serverResult);
          }
        });
      }
    };
    // Registered in the constructor, so results are delivered from the start; calling
    // registerViewBinder again would replace this binder.
    registerViewBinder(binder);
  }

  public abstract void onResult(ServerResult<T> result);
}
