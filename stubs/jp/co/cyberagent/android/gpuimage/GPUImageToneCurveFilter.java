// Stand-in for the GPUImage library's GPUImageToneCurveFilter: no GL under Robolectric, so it only
// reads and keeps the curves of a Photoshop .acv file.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
	// Points normalised to 0..1: composite RGB first, then red, green, blue.
	private PointF[][] mCurves;

	/** Big-endian 16-bit values: version, curve count, then per curve a point count and (y, x) pairs. */
	public void setFromCurveFileInputStream(InputStream input) {
		try (DataInputStream in = new DataInputStream(input)) {
			in.readShort();
			PointF[][] curves = new PointF[in.readShort()][];
			for (int i = 0; i < curves.length; i++) {
				curves[i] = new PointF[in.readShort()];
				for (int j = 0; j < curves[i].length; j++) {
					float y = in.readShort() / 255f;
					curves[i][j] = new PointF(in.readShort() / 255f, y);
				}
			}
			mCurves = curves;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
