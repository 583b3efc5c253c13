// Stand-in for SimpleCropView's CropCallback (com.isseiaoki.simplecropview.callback): receives the
// result of CropImageView.crop(uri).execute(...) on the main thread.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {

    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
