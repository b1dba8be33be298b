// Stand-in for the GPUImage library's GPUImageGrayscaleFilter: no GL under Robolectric, nothing drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
