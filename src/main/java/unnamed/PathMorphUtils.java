/*
 * Static helpers that morph a four-point shape. interpolatePoints blends two equal-length
 * coordinate arrays into a target array, and setQuadPath turns eight coordinates into one path of
 * three joined lines.
 */
package unnamed;

import android.graphics.Path;

final class PathMorphUtils {

    /** Simple linear interpolation between two floats */
    static float lerp(float start, float end, float fraction) {
        // With start 0, end 10 and fraction 0.25 this returns 2.5; fractions outside 0..1
        // extrapolate.
        return start + fraction * (end - start);
    }

    static void setQuadPath(Path path, float[] points) {
        if (!path.isEmpty()) {
            // Rewind clears the old shape but keeps the path's internal storage for reuse.
            path.rewind();
        }

        // Needs at least eight entries, read as four x,y pairs.
        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
    }

    static void interpolatePoints(float[] target, float[] start, float[] end, float fraction) {
        if (start.length != end.length || target.length != start.length) {
            throw new IllegalStateException("Paths should be of the same size");
        }

        for (int i = 0, pointsCount = start.length; i < pointsCount; ++i) {
            target[i] = lerp(start[i], end[i], fraction);
        }
    }

}
