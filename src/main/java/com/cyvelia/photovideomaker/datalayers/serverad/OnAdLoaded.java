/*
 * Callback reporting whether an ad load succeeded or failed.
 */
package com.cyvelia.photovideomaker.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean success);
}
