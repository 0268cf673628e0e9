/* Stand-in for a GPUImage filter (see GPUImageView): it holds its settings and does no pixel work. */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {
}
