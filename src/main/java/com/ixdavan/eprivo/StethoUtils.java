package com.ixdavan.eprivo;

import android.app.Application;

/**
 * Called only when dev mode is on. Here install does nothing.
 */
public class StethoUtils {

   // no-op in this build
   @SuppressWarnings("unused")
   public static void install(Application aApplication) {
   }
}
