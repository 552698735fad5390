/*
 * Routes process lifecycle events to OpenAds as the androidx lifecycle library expects from a
 * GeneratedAdapter. Only ON_START reaches onStart, and catch-all onAny passes are skipped. When a
 * MethodCallsLogger is given, it must approve the call, which stops onStart from running twice for
 * one event.
 */
package org.ralteno.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OpenAds_LifecycleAdapter implements GeneratedAdapter {

    final OpenAds openAds;

    OpenAds_LifecycleAdapter(OpenAds openAds) {
        this.openAds = openAds;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                openAds.onStart();
            }
        }
    }
}
