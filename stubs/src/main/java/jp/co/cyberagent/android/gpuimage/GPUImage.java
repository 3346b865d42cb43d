// Stand-in for GPUImage's renderer (no GPU under Robolectric): keeps image and filter, renders the image unfiltered
// and shows it plainly as its GLSurfaceView's background.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    private GLSurfaceView surfaceView;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        if (surfaceView != null) {
            surfaceView.setBackground(new BitmapDrawable(surfaceView.getResources(), bitmap));
        }
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
    }

    /**
     * Returns the stored bitmap itself, unfiltered, whereas GPUImage renders and returns a new
     * bitmap with the filter applied.
     */
    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }
}
