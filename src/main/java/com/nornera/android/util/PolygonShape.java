/*
 * Hit-testing shape for SVG rect, polygon and path elements, held as a closed list of vertices.
 * The constructor parses by tag, maps each vertex through the given matrix and recomputes the
 * inherited bounding box from the mapped vertices. Paths and rects with rounded corners are
 * approximated by sampling points along an Android Path; plain rects and polygons keep their exact
 * corners. containsPoint runs the bounding-box test from Shape, then an even-odd crossing test,
 * counting points on an edge as inside.
 */
package com.nornera.android.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PolygonShape extends Shape {

    // SVG can specify polygons in a couple of ways; all of these compile to
    // a list of points in the end, so this class is polymorphic to some extent

    private List<PointF> points;

    public PolygonShape(SvgElement element, Matrix matrix) {
        super(element);

        points = new ArrayList<>();

        // Any other tag leaves points empty; computeBounds then leaves minX above maxX, so every
        // point is rejected.
        if (element.getTagName().equals("rect")) {
            parseRect(element);
        } else if (element.getTagName().equals("polygon")) {
            parsePolygon(element);
        } else if (element.getTagName().equals("path")) {
            parsePath(element);
        }

        for (PointF point : points) {
            transformPoint(point, matrix);
        }

        computeBounds(element);
    }

    private PointF subtract(PointF v1, PointF v2) {
        return new PointF(v1.x - v2.x, v1.y - v2.y);
    }

    // Approximates the path by points sampled every 1/300 of its length
    private List<PointF> samplePath(Path path) {
        List<PointF> result = new ArrayList<>();

        PathMeasure measure = new PathMeasure(path, false);

        // A path 600 long gives a step of 2 and samples at 0, 2, 4 and so on up to about 600. A
        // zero-length path returns no points.
        float segment = measure.getLength() / 300f;

        if (segment <= 0) {
            return result;
        }

        float at = 0;

        while (at <= measure.getLength()) {
            float[] pos = new float[]{0, 0};

            measure.getPosTan(at, pos, null);
            result.add(new PointF(pos[0], pos[1]));
            at += segment;
        }

        return result;
    }

    private boolean isOnSegment(PointF p1, PointF p2, PointF point) {
        // Does point sit on segment joining (p1, p2)
        PointF vector1 = subtract(point, p1);
        PointF vector2 = subtract(p2, p1);

        double crossProduct = crossProduct(vector1, vector2);

        // A near-zero cross product means collinear, and the box check then limits the point to
        // the stretch between p1 and p2. So (5,0) lies on (0,0)-(10,0) but (15,0) does not.
        if (Math.abs(crossProduct) < 0.00000001) {
            if (point.x >= Math.min(p1.x, p2.x) && point.x <= Math.max(p1.x, p2.x)
                    && point.y >= Math.min(p1.y, p2.y) && point.y <= Math.max(p1.y, p2.y)) {
                return true;
            }
        }
        return false;
    }

    private double crossProduct(PointF vector1, PointF vector2) {
        // Computed in double; its sign tells on which side of vector2 the vector vector1 lies, and
        // zero means they are parallel.
        return vector1.x * (double) vector2.y - vector1.y * (double) vector2.x;
    }

    private void computeBounds(SvgElement element) {
        minY = Float.MAX_VALUE;
        minX = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;

        for (PointF point : points) {
            minX = Math.min(point.x, minX);
            minY = Math.min(point.y, minY);
            maxX = Math.max(point.x, maxX);
            maxY = Math.max(point.y, maxY);
        }
    }

    private void parsePath(SvgElement element) {
        points = samplePath(PathParser.parsePath(
                element.getAttributes().get("d")));
    }

    private void parsePolygon(SvgElement element) {
        String pts = element.getAttributes().get("points");
        // Commas and spaces both separate numbers and are dropped, so "0,0 10,0 10,10" yields
        // three points; an odd number of values throws.
        StringTokenizer tok = new StringTokenizer(pts, ", ", false);

        while (tok.hasMoreTokens()) {
            String x = tok.nextToken();

            if (!tok.hasMoreTokens()) {
                throw new SdkRuntimeException("a polygon should have an even number of coordinates");
            }

            String y = tok.nextToken();

            points.add(new PointF(Float.parseFloat(x), Float.parseFloat(y)));
        }
    }

    private void parseRect(SvgElement element) {
        validateRect(element);

        float x = Float.parseFloat(element.getAttributes().get("x"));
        float y = Float.parseFloat(element.getAttributes().get("y"));
        float width = Float.parseFloat(element.getAttributes().get("width"));
        float height = Float.parseFloat(element.getAttributes().get("height"));

        // Either radius turns the rect into a rounded outline that is sampled like a path. A
        // missing radius copies the other, so rx=4 alone also gives ry=4.
        if (element.getAttributes().get("rx") != null || element.getAttributes().get("ry") != null) {
            // Use rx, falling back to ry when rx is missing
            float rx = element.getAttributes().get("rx") == null
                    ? Float.parseFloat(element.getAttributes().get("ry"))
                    : Float.parseFloat(element.getAttributes().get("rx"));
            // Use ry, falling back to rx when ry is missing
            float ry = element.getAttributes().get("ry") == null
                    ? Float.parseFloat(element.getAttributes().get("rx"))
                    : Float.parseFloat(element.getAttributes().get("ry"));

            StringBuilder pathBuilder = new StringBuilder("");
            // Alternates straight sides with arc commands around the rect, starting on the top
            // side. For x=0, y=0, width=10 and radius 2 it moves to (2,0) and draws a line to
            // (8,0).
            pathBuilder.append("M ").append(x + rx + " ").append(y + " ")
                    .append("L ").append(x + width - rx + " ").append(y + " ")
                    .append("A ").append(rx + " ").append(ry + " ").append("0 0 1")
                    .append(x + width + " ").append(y + ry + " ")
                    .append("L ").append(x + width + " ").append(y + height - ry + " ")
                    .append("A ").append(rx + " ").append(ry + " ").append("0 0 1")
                    .append(x + width - rx + " ").append(y + height + " ")
                    .append("L ").append(x + rx + " ").append(y + height + " ")
                    .append("A ").append(rx + " ").append(ry + " ").append("0 0 1")
                    .append(x + " ").append(y + height - ry + " ")
                    .append("L ").append(x + " ").append(y + ry + " ")
                    .append("A ").append(rx + " ").append(ry + " ").append("0 0 1")
                    .append(x + rx + " ").append(y + " ");
            points = samplePath(PathParser.parsePath(pathBuilder.toString()));
        } else {
            // Without rounded corners the rect corners are used directly
            points.add(new PointF(x, y));
            points.add(new PointF(x + width, y));
            points.add(new PointF(x + width, y + height));
            points.add(new PointF(x, y + height));
        }
    }

    /**
     * Checks presence only; a non-numeric value still fails later in Float.parseFloat.
     */
    private void validateRect(SvgElement element) {
        if (element.getAttributes().get("x") == null) {
            throw new SdkRuntimeException("a rect element should have a 'x' parameter");
        }
        if (element.getAttributes().get("y") == null) {
            throw new SdkRuntimeException("a rect element should have a 'y' parameter");
        }
        if (element.getAttributes().get("width") == null) {
            throw new SdkRuntimeException("a rect element should have a 'width' parameter");
        }
        if (element.getAttributes().get("height") == null) {
            throw new SdkRuntimeException("a rect element should have a 'height' parameter");
        }
    }

    /**
     * Casts a ray from the point towards negative x and counts the edges it crosses, starting with
     * the closing edge from the last vertex to the first. For the square
     * (0,0),(10,0),(10,10),(0,10) and point (5,5), only the side at x=0 is crossed, one crossing,
     * so the point is inside.
     */
    @Override
    public boolean containsPoint(PointF point) {
        if (!super.containsPoint(point)) {
            return false;
        }

        boolean found = false;
        int lastIndex = points.size() - 1;
        int intersectCount = 0;

        for (int currentIndex = 0; currentIndex < points.size(); currentIndex++) {
            PointF linePoint1 = points.get(lastIndex);
            PointF linePoint2 = points.get(currentIndex);

            if (isOnSegment(linePoint1, linePoint2, point)) {
                found = true;
                break;
            }
            // count the edges crossed by a horizontal ray from the point
            if (points.get(currentIndex).y > point.y && points.get(lastIndex).y <= point.y) {
                // This edge passes the point's y going towards larger y; a negative cross product
                // puts the crossing left of the point. One end is inclusive and the other
                // exclusive, so a vertex at exactly the point's y counts on one edge only.
                if (crossProduct(subtract(linePoint2, linePoint1), subtract(point, linePoint1)) < 0) {
                    intersectCount++;
                }
            } else if (points.get(lastIndex).y > point.y && points.get(currentIndex).y <= point.y) {
                // Same test with the edge reversed so it again runs towards larger y.
                if (crossProduct(subtract(linePoint1, linePoint2), subtract(point, linePoint2)) < 0) {
                    intersectCount++;
                }
            }

            lastIndex = currentIndex;
        }
        return found || intersectCount % 2 != 0;
    }
}
