package com.nornera.android.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.nornera.android.models.MapBitmap;
import com.nornera.android.models.RetailMap;
import com.nornera.android.util.CostFunction;
import com.nornera.android.util.Geometry;
import com.nornera.android.util.Graph;
import com.nornera.android.util.MapPlacement;
import com.nornera.android.util.Node;
import com.nornera.android.util.NodeData;
import com.nornera.android.util.Pathfinder;
import com.nornera.android.util.RealBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws, over the map it lies on, the route from a start point to a goal along the retail's navigation graph. The
 * route runs from the start to the graph node nearest to it on its floor, along the graph to the node nearest to the
 * goal on the goal's floor, and on to the goal, or straight to the goal when both nodes are one. Its bounds are the
 * box around the part on the shown floor.
 */
class RouteView extends View implements MapPlacement, RealBounds
{
    /** trace: the route is traced. */
    static final int ROUTE_TRACED = 0;
    /** trace: the start and the goal are at the same graph node. */
    static final int ALREADY_AT_GOAL = 1;
    /** trace: no route joins the two points. */
    static final int NO_ROUTE = -1;

    private static final CostFunction<NodeData> DISTANCE = new CostFunction<NodeData>()
    {
        @Override
        public double cost(Node<NodeData> node1, Node<NodeData> node2)
        {
            return Geometry.distance(point(node1), point(node2));
        }
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Graph<NodeData> graph;
    private RetailMap map;
    private MapBitmap mapBitmap;
    private PointF goal;
    private RetailMap goalMap;
    /** The route's points from the start to the goal, and the floor of each. */
    private final List<PointF> points = new ArrayList<>();
    private final List<Integer> floors = new ArrayList<>();
    private final RectF bounds = new RectF();

    RouteView(Context context)
    {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    void setMap(RetailMap map, MapBitmap mapBitmap)
    {
        this.map = map;
        this.mapBitmap = mapBitmap;
        updateBounds();
        requestLayout();
        invalidate();
    }

    void setGraph(Graph<NodeData> graph)
    {
        this.graph = graph;
    }

    boolean isReady()
    {
        return graph != null && map != null;
    }

    void clearRoute()
    {
        goal = null;
        goalMap = null;
        points.clear();
        floors.clear();
        updateBounds();
        invalidate();
    }

    void setRouteColor(int color)
    {
        paint.setColor(color);
        invalidate();
    }

    /**
     * @return {@link #ROUTE_TRACED}, {@link #ALREADY_AT_GOAL} or {@link #NO_ROUTE}
     */
    int trace(PointF start, RetailMap startMap, PointF end, RetailMap endMap)
    {
        clearRoute();
        goal = end;
        goalMap = endMap;
        List<Node<NodeData>> path = findPath(start, startMap);
        if (path == null)
        {
            goal = null;
            return NO_ROUTE;
        }
        return path.size() == 1 ? ALREADY_AT_GOAL : ROUTE_TRACED;
    }

    /**
     * Traces the route to the goal again from a new position.
     *
     * @return the length of the route left, at least 1, or 0 when there is no goal or no route from there
     */
    int updateRoute(PointF position, RetailMap positionMap)
    {
        if (goal == null || findPath(position, positionMap) == null)
        {
            return 0;
        }
        double length = 0;
        for (int i = 1; i < points.size(); i++)
        {
            length += Geometry.distance(points.get(i - 1), points.get(i));
        }
        return Math.max(1, (int) Math.ceil(length));
    }

    /** Fills the route's points from the start to the goal; null when the graph does not join them. */
    private List<Node<NodeData>> findPath(PointF start, RetailMap startMap)
    {
        Node<NodeData> first = nearestNode(start, startMap);
        Node<NodeData> last = nearestNode(goal, goalMap);
        if (first == null || last == null)
        {
            return null;
        }
        Pathfinder<NodeData> pathfinder = new Pathfinder<>(graph);
        pathfinder.begin(first, DISTANCE);
        List<Node<NodeData>> path = pathfinder.findPath(last);
        // The path runs from the end back to the start; it ends at the start only when the two are joined.
        if (path == null || path.get(0) != last || path.get(path.size() - 1) != first)
        {
            return null;
        }
        points.clear();
        floors.clear();
        points.add(start);
        floors.add(startMap.getFloor());
        // At the goal's node the route goes straight to the goal.
        for (int i = path.size() - 1; i >= 0 && path.size() > 1; i--)
        {
            points.add(point(path.get(i)));
            floors.add(path.get(i).getValue().getFloor());
        }
        points.add(goal);
        floors.add(goalMap.getFloor());
        updateBounds();
        invalidate();
        return path;
    }

    private Node<NodeData> nearestNode(PointF point, RetailMap map)
    {
        Node<NodeData> nearest = null;
        if (graph != null && point != null && map != null)
        {
            for (Node<NodeData> node : graph.getNodes())
            {
                if (node.getValue().getFloor() == map.getFloor() && (nearest == null
                        || Geometry.distance(point, point(node)) < Geometry.distance(point, point(nearest))))
                {
                    nearest = node;
                }
            }
        }
        return nearest;
    }

    private static PointF point(Node<NodeData> node)
    {
        return new PointF(node.getValue().getPosX(), node.getValue().getPosY());
    }

    private boolean onShownFloor(int i)
    {
        return map != null && floors.get(i) == map.getFloor();
    }

    private void updateBounds()
    {
        bounds.setEmpty();
        boolean first = true;
        for (int i = 0; i < points.size(); i++)
        {
            if (onShownFloor(i))
            {
                PointF p = points.get(i);
                if (first)
                {
                    bounds.set(p.x, p.y, p.x, p.y);
                }
                bounds.union(p.x, p.y);
                first = false;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Path path = new Path();
        boolean drawing = false;
        for (int i = 0; i < points.size(); i++)
        {
            PointF p = points.get(i);
            if (!onShownFloor(i))
            {
                drawing = false;
            }
            else if (drawing)
            {
                path.lineTo(p.x, p.y);
            }
            else
            {
                path.moveTo(p.x, p.y);
                drawing = true;
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // As large as the map it lies on.
        if (mapBitmap != null)
        {
            setMeasuredDimension((int) mapBitmap.getViewWidth(), (int) mapBitmap.getViewHeight());
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean isPlaced()
    {
        return true;
    }

    @Override
    public float getXOnMap()
    {
        return 0;
    }

    @Override
    public float getYOnMap()
    {
        return 0;
    }

    @Override
    public float getXOffset()
    {
        return 0;
    }

    @Override
    public float getYOffset()
    {
        return 0;
    }

    @Override
    public float getRealX()
    {
        return bounds.left;
    }

    @Override
    public float getRealY()
    {
        return bounds.top;
    }

    @Override
    public float getRealWidth()
    {
        return bounds.width();
    }

    @Override
    public float getRealHeight()
    {
        return bounds.height();
    }

    @Override
    public boolean isVisible()
    {
        return !points.isEmpty();
    }
}
