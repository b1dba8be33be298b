// Stand-in for the GPUImage library's GPUImageColorInvertFilter: no GL under Robolectric, nothing drawn.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
}
