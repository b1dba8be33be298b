// Stand-in for the GPUImage library's GPUImageSepiaFilter: no GL under Robolectric, nothing drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
}
