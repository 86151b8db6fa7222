package com.nornera.android.util;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Hit-testable SVG circle or ellipse. A circle uses r for both radii.
 */
public class EllipseShape extends Shape {

    private final PointF center;
    private final PointF radii;

    public EllipseShape(SvgElement element, Matrix matrix) {
        super(element);

        // Runs before any parseFloat, so a missing cx, cy or r gives a descriptive exception
        // instead of a NullPointerException.
        validate(element);

        center = new PointF(
                Float.parseFloat(element.getAttributes().get("cx")),
                Float.parseFloat(element.getAttributes().get("cy"))
        );

        float rx, ry;

        if (element.getTagName().equals("circle")) {
            rx = ry = Float.parseFloat(element.getAttributes().get("r"));
        } else if (element.getTagName().equals("ellipse")) {
            rx = Float.parseFloat(element.getAttributes().get("rx"));
            ry = Float.parseFloat(element.getAttributes().get("ry"));
        } else {
            throw new SdkRuntimeException("");
        }

        radii = new PointF(rx, ry);

        transformPoint(center, matrix);
        // The radii are lengths, so they are mapped as vectors: the matrix's translation does not
        // apply to them.
        float[] lengths = {rx, ry};
        matrix.mapVectors(lengths);
        radii.set(Math.abs(lengths[0]), Math.abs(lengths[1]));

        // The bounding box spans the mapped radii on either side of the mapped center. For example, cx=10
        // and r=3 with an identity matrix give x from 7 to 13.
        minX = center.x - radii.x;
        maxX = center.x + radii.x;
        minY = center.y - radii.y;
        maxY = center.y + radii.y;
    }

    private void validate(SvgElement element) {
        if (element.getAttributes().get("cx") == null || element.getAttributes().get("cy") == null) {
            throw new SdkRuntimeException(element.getTagName()
                    + " element should have cx and cy parameters.");
        }

        if (element.getTagName().equals("circle") && element.getAttributes().get("r") == null) {
            throw new SdkRuntimeException("a circle should have a 'r' parameter.");
        }

        // Passes only when both rx and ry are present. An ellipse with either missing is rejected
        // here.
        if (element.getTagName().equals("ellipse") &&
                (element.getAttributes().get("rx") == null || element.getAttributes().get("ry") == null)) {
            throw new SdkRuntimeException("an ellipse should have rx and ry parameters.");
        }

    }

    /**
     * Checks the bounding box first, then ((x-cx)/rx)^2 + ((y-cy)/ry)^2 <= 1, counting the
     * boundary as inside. For example, center (0,0), radii (2,1) and point (1,0.5) give
     * 0.25+0.25=0.5, which is inside.
     */
    @Override
    public boolean containsPoint(PointF point) {
        return super.containsPoint(point) &&
                ((point.x - center.x) * (point.x - center.x)) / (radii.x * radii.x)
                        + ((point.y - center.y) * (point.y - center.y)) / (radii.y * radii.y)
                        <= 1.0f;
    }
}
