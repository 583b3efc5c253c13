package com.cyvelia.photovideomaker.callbacks;

import java.util.ArrayList;

/**
 * Reports the image path list after the adapter changed its order.
 */
public interface ImageListCallback {
    void setImagePaths(ArrayList<String> imagePaths);
}
