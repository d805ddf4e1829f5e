/*
 * Receives one location outcome: a JSON fix string or an error message.
 */
package com.talnolin.rntravel;

public interface LocationListener {

    void onLocationSuccess(String info);

    void onLocationError(String info);
}
