// Stand-in for the GPUImage library's GPUImageSobelEdgeDetection: no GL under Robolectric, nothing drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
}
