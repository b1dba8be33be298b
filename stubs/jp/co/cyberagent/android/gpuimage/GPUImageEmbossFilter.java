// Stand-in for the GPUImage library's GPUImageEmbossFilter: no GL under Robolectric, nothing drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {
}
