/*
 * Builds a tree of hit-testing shapes from an SVG element tree and searches it for the id under a
 * point. create combines each element's transform with its parent's matrix, makes a PolygonShape
 * or EllipseShape for drawable tags and a plain Shape otherwise, and recurses into the children
 * with the combined matrix.
 */
package com.nornera.android.util;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Shape {

    protected List<Shape> children;

    protected String id;
    protected float minX, minY;
    protected float maxX, maxY;

    public Shape(SvgElement element) {
        children = new ArrayList<>();
        id = element.getAttributes().get("id");

        // Max below min makes containsPoint false, so a plain Shape never matches a point itself.
        minX = minY = 0f;
        maxX = maxY = -1f;
    }

    public static Shape create(SvgElement element) {
        return create(element, new Matrix());
    }

    public static Shape create(SvgElement element, Matrix initial) {
        // Copied so this element's transform reaches only it and its children; preConcat applies
        // that transform to points before the parent's.
        Matrix matrix = new Matrix(initial);

        if (element.getAttributes().get("transform") != null) {
            matrix.preConcat(PathParser.parseTransform(
                    element.getAttributes().get("transform")));
        }

        Shape shape = new Shape(element);

        if (element.getTagName().equals("rect") ||
                element.getTagName().equals("polygon") ||
                element.getTagName().equals("path")) {
            shape = new PolygonShape(element, matrix);
        } else if (element.getTagName().equals("circle") ||
                element.getTagName().equals("ellipse")) {
            shape = new EllipseShape(element, matrix);
        }

        for (SvgElement child : element.getChildren()) {
            shape.children.add(create(child, matrix));
        }

        return shape;
    }

    public String findElementId(PointF point, Pattern include, Pattern exclude) {
        String elementId = null;

        // An excluded id prunes the whole subtree. Children are searched first and the first hit
        // wins, so a nested id beats its container's; the node's own id needs an include match and
        // a contained point.
        if (id == null || !exclude.matcher(id).matches()) {
            for (Shape child : children) {
                elementId = elementId == null ?
                        child.findElementId(point, include, exclude) : elementId;
            }

            if (elementId == null && id != null &&
                    include.matcher(id).matches() && containsPoint(point)) {
                elementId = id;
            }
        }

        return elementId;
    }

    public void transformPoint(PointF point, Matrix matrix) {
        float[] pts = new float[]{point.x, point.y};

        matrix.mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    public boolean containsPoint(PointF point) {
        return minX <= point.x && maxX >= point.x &&
                minY <= point.y && maxY >= point.y;
    }

    @Override
    public String toString() {
        return id + " (" + minX + "," + minY + ")-(" + maxX + "," + maxY + ")";
    }
}
