/*
 * Declares the outline builders a clip shape provides: createClipPath returns a full Path for a
 * width and height, and each setter traces one shape into a Path the caller supplies.
 */
package com.xj.shapeview;

import android.graphics.Path;
import android.graphics.RectF;

public interface ClipPath {
    Path createClipPath(int width, int height);

    void setTrianglePath(Path path, int clipLength, int height);

    void setTriangleBroadPath(Path path, int clipLength, int height);

    /**
     * Corner radii are given clockwise, starting at the top-left corner.
     */
    void setRoundRectPath(RectF rect, Path path, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius);

    void setDiagonalPath(Path path, int clipLength, int height);

    void setCirclePath(Path path, int width, int height);

    void setHeartPath(Path path, int width, int height);

    void setStarPath(Path path, float startRadius, float innerRadius);

    void setPolygonPath(RectF rect, Path path);
}
