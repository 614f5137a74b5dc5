/*
 * Callback with no arguments, passed to PlatformServices.buyProduct along with the product.
 */
package com.altatro.pipelines;

public interface CompletionListener {
    void onComplete();
}
