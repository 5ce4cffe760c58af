// Stand-in for Banner's loader.ImageLoader (com.youth.banner, served by no registry): puts one of the
// banner's images into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
