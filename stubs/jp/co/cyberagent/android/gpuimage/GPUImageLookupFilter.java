// Stand-in for the GPUImage library's GPUImageLookupFilter: no GL under Robolectric, so it only keeps
// its second input.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
}
