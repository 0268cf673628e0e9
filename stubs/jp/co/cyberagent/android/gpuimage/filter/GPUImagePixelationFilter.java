/* Stand-in for a GPUImage filter (see GPUImageView): it holds its settings and does no pixel work. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePixelationFilter extends GPUImageFilter {

    private float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
