import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * The drawing surface on the right (Main.graphCanvas). It draws the nodes and edges that the
 * NetworkLoader (Main.network) holds, and keeps only view state: the selection, the zoom, the
 * canvas size and a few flags. Node positions live in Node, in canvas units; the zoom scales them
 * on screen. Background threads use it too, so the lists are Vectors and paint works on copies.
 */
public class GraphCanvas extends JPanel implements MouseListener, MouseMotionListener {

    private static final Color SELECTION_COLOUR = new Color(0, 102, 255);
    private static final Color HIGHLIGHT_COLOUR = Color.orange;
    // Space kept around the nodes by crop, fit and the preferred size.
    private static final double MARGIN = 40;

    private Main app;

    // false until the graph is built at the end of start-up; the menu actions check it
    public boolean ready = false;
    // updateTitle does nothing until this is true
    public boolean graphLoaded = false;
    // false while a batch of changes runs: repaintGraph then does nothing
    public boolean repaintEnabled = true;
    // set on a reset: the next paint returns to 100% zoom and the top left corner
    public boolean resetView = false;

    // Node ids (keys in nodesById) and edge indices (keys in interactionsByIndex).
    public Vector selectedNodes = new Vector();
    public Vector selectedEdges = new Vector();
    public Vector deselectedNodes = new Vector();
    public Vector deselectedEdges = new Vector();
    // The highlighted path and the items taken off it.
    public Vector pathNodes = new Vector();
    public Vector pathEdges = new Vector();
    public Vector removedNodes = new Vector();
    public Vector removedEdges = new Vector();
    // Ids of the nodes shown by the last paint.
    public Vector visibleNodeIds = new Vector();

    public double zoomScale = 1.0;
    // Measures the node labels (Node.updateLabel).
    public FontRenderContext renderContext = new FontRenderContext(null, true, true);

    private int canvasWidth = 600, canvasHeight = 670;
    private boolean showLonerNodes = true;

    // Mouse drag state: the node, label or edge being dragged, in canvas units.
    private Object dragItem;
    private boolean dragLabel, dragged;
    private double lastX, lastY;

    public GraphCanvas(Main app) throws Exception {
        this.app = app;
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    // ---------------------------------------------------------------- start-up and model sync

    /** Rebuilds the node lists from the nodes' own selected state. */
    public void initNodes() throws Exception {
        selectedNodes.clear();
        deselectedNodes.clear();
        Vector visible = new Vector();
        Vector nodes = nodes();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node) nodes.get(i);
            if (node.isSelected()) selectedNodes.add(new Integer(node.getId()));
            else deselectedNodes.add(new Integer(node.getId()));
            if (node.isVisible()) visible.add(new Integer(node.getId()));
        }
        visibleNodeIds = visible;
    }

    /** Rebuilds the edge lists from the edges' own selected state. */
    public void initEdges() throws Exception {
        selectedEdges.clear();
        deselectedEdges.clear();
        Vector edges = edges();
        for (int i = 0; i < edges.size(); i++) {
            Edge edge = (Edge) edges.get(i);
            if (edge.isSelected()) selectedEdges.add(new Integer(edge.getId()));
            else deselectedEdges.add(new Integer(edge.getId()));
        }
    }

    /** The graph is built: titles may show and the canvas takes its size from the nodes. */
    public void markGraphLoaded() throws Exception {
        graphLoaded = true;
        repaintGraph();
    }

    /** Empties every list, for a new network. */
    public void clearCanvas() throws Exception {
        selectedNodes.clear();
        selectedEdges.clear();
        deselectedNodes.clear();
        deselectedEdges.clear();
        pathNodes.clear();
        pathEdges.clear();
        removedNodes.clear();
        removedEdges.clear();
        visibleNodeIds.clear();
        repaint();
    }

    /** Takes the lists again from the network; with fit, also fits it to the window. */
    public void rebuild(boolean fit) throws Exception {
        initNodes();
        initEdges();
        if (fit) fitToScreen();
        repaintGraph();
    }

    /**
     * Takes the highlight off the path and moves its items to the removed lists; with all, every
     * node's highlight is cleared too.
     */
    public void clearPath(boolean all) throws Exception {
        while (pathNodes.size() > 0) {
            Node node = (Node) app.network.nodesById.get(pathNodes.remove(0));
            if (node != null) {
                node.reset();
                removedNodes.add(new Integer(node.getId()));
            }
        }
        while (pathEdges.size() > 0) {
            Edge edge = (Edge) app.network.interactionsByIndex.get(pathEdges.remove(0));
            if (edge != null) {
                edge.reset();
                removedEdges.add(new Integer(edge.getId()));
            }
        }
        if (all) {
            Vector nodes = nodes();
            for (int i = 0; i < nodes.size(); i++) ((Node) nodes.get(i)).setHighlighted(false);
        }
        repaintGraph();
    }

    /** NetworkLoader removes a node or an edge: its id leaves the canvas lists. */
    public void removeNode(int id) throws Exception {
        Integer key = new Integer(id);
        selectedNodes.remove(key);
        deselectedNodes.remove(key);
        visibleNodeIds.remove(key);
        pathNodes.remove(key);
    }

    public void removeEdge(int index) throws Exception {
        Integer key = new Integer(index);
        selectedEdges.remove(key);
        deselectedEdges.remove(key);
        pathEdges.remove(key);
    }

    /** Whether a node answers to the name (its name, symbol or an alias, ignoring case). */
    public boolean hasNodeName(String name) throws Exception {
        return findNodeIndex(name) != -1;
    }

    /** The id of the node that answers to the name, or -1. */
    public int findNodeIndex(String name) throws Exception {
        Vector nodes = nodes();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node) nodes.get(i);
            if (node.hasName(name)) return node.getId();
        }
        return -1;
    }

    /** Shows the details panel's node again, after its interactions changed. */
    public void updateNodeTable() throws Exception {
        if (app.canvas.shownNode != null) showDetails(app.canvas.shownNode);
    }

    // ---------------------------------------------------------------- selection

    /** The ids of the selected nodes. The Vector is live: removeNode takes ids out of it. */
    public Vector getSelectedNodeIds() throws Exception { return selectedNodes; }
    public Vector getSelectedNodes() throws Exception { return getSelectedNodeIds(); }
    public Vector selectedNodes() throws Exception { return getSelectedNodeIds(); }

    /** The selected Node objects. */
    public Vector getSelectedNodeList() throws Exception {
        Vector list = new Vector();
        Object[] ids = selectedNodes.toArray();
        for (int i = 0; i < ids.length; i++) {
            Node node = (Node) app.network.nodesById.get(ids[i]);
            if (node != null) list.add(node);
        }
        return list;
    }

    private void selectNode(Node node) throws Exception {
        Integer id = new Integer(node.getId());
        node.select();
        if (!selectedNodes.contains(id)) selectedNodes.add(id);
        deselectedNodes.remove(id);
    }

    private void deselectNode(Node node) throws Exception {
        Integer id = new Integer(node.getId());
        node.deselect();
        selectedNodes.remove(id);
        if (!deselectedNodes.contains(id)) deselectedNodes.add(id);
    }

    private void selectEdge(Edge edge) throws Exception {
        Integer id = new Integer(edge.getId());
        edge.select();
        if (!selectedEdges.contains(id)) selectedEdges.add(id);
        deselectedEdges.remove(id);
    }

    private void deselectEdge(Edge edge) throws Exception {
        Integer id = new Integer(edge.getId());
        edge.deselect();
        selectedEdges.remove(id);
        if (!deselectedEdges.contains(id)) deselectedEdges.add(id);
    }

    /** Deselects every node and edge. */
    public synchronized void clearSelection() throws Exception {
        deselectAll();
        selectionChanged();
        repaintGraph();
    }

    private void deselectAll() throws Exception {
        Object[] ids = selectedNodes.toArray();
        for (int i = 0; i < ids.length; i++) {
            Node node = (Node) app.network.nodesById.get(ids[i]);
            if (node != null) deselectNode(node);
        }
        selectedNodes.clear();
        ids = selectedEdges.toArray();
        for (int i = 0; i < ids.length; i++) {
            Edge edge = (Edge) app.network.interactionsByIndex.get(ids[i]);
            if (edge != null) deselectEdge(edge);
        }
        selectedEdges.clear();
    }

    /** Replaces the selection by the given nodes (used by the details panel). */
    public synchronized void selectNodes(Vector nodes) throws Exception {
        deselectAll();
        for (int i = 0; i < nodes.size(); i++) selectNode((Node) nodes.get(i));
        selectionChanged();
        repaintGraph();
    }

    public synchronized void selectAllNodes() throws Exception {
        Vector nodes = nodes();
        for (int i = 0; i < nodes.size(); i++)
            if (((Node) nodes.get(i)).isVisible()) selectNode((Node) nodes.get(i));
    }

    public synchronized void selectAllEdges() throws Exception {
        Vector edges = edges();
        for (int i = 0; i < edges.size(); i++)
            if (((Edge) edges.get(i)).isVisible()) selectEdge((Edge) edges.get(i));
    }

    /**
     * Selects the visible baits: the node an arrow starts from ("AB": the source, "BA": the
     * target, "BOTH": both).
     */
    public synchronized void selectAllBaits() throws Exception {
        Vector baits = new Vector();
        Vector edges = edges();
        for (int i = 0; i < edges.size(); i++) {
            Edge edge = (Edge) edges.get(i);
            if (!edge.isVisible()) continue;
            if (edge.getDirection().equals("AB") || edge.getDirection().equals("BOTH"))
                baits.add(app.network.nodesById.get(new Integer(edge.getSourceId())));
            if (edge.getDirection().equals("BA") || edge.getDirection().equals("BOTH"))
                baits.add(app.network.nodesById.get(new Integer(edge.getTargetId())));
        }
        for (int i = baits.size() - 1; i >= 0; i--)
            if (baits.get(i) == null || !((Node) baits.get(i)).isVisible()) baits.remove(i);
        selectNodes(baits);
    }

    /**
     * Tells the legend and the Edit > Copy items that the selection changed. Runs on the event
     * thread, so background tasks may call it.
     */
    public void selectionChanged() throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    if (app.legendPanel != null) {
                        app.legendPanel.updateSelectionCounts();
                        app.legendPanel.refreshSelection();
                    }
                    boolean nodes = selectedNodes.size() > 0;
                    app.setCopyScreenNamesEnabled(nodes);
                    app.setCopyNodeInfoEnabled(nodes);
                    app.setCopyEdgeInfoEnabled(selectedEdges.size() > 0);
                    app.setCopyNeighborEdgesEnabled(nodes);
                } catch (Exception e) {
                    try { new ErrorLogger(e, app); } catch (Exception e2) {}
                }
            }
        });
    }

    public void refreshSelection() throws Exception { selectionChanged(); }

    // ---------------------------------------------------------------- appearance of the selection

    public void applyNodeColour(Color colour) throws Exception {
        Vector nodes = getSelectedNodeList();
        for (int i = 0; i < nodes.size(); i++) ((Node) nodes.get(i)).setColour(colour);
    }
    public void setNodeColour(Color colour) throws Exception { applyNodeColour(colour); }

    public void applyFontColour(Color colour) throws Exception {
        Vector nodes = getSelectedNodeList();
        for (int i = 0; i < nodes.size(); i++) ((Node) nodes.get(i)).setFontColour(colour);
    }
    public void setFontColour(Color colour) throws Exception { applyFontColour(colour); }

    public void setBackgroundColour(Color colour) throws Exception {
        app.backgroundColor = colour;
        repaint();
    }

    public void lockSelectedNodes() throws Exception { setSelectedFixed(true); }
    public void unlockSelectedNodes() throws Exception { setSelectedFixed(false); }

    private void setSelectedFixed(boolean fixed) throws Exception {
        Vector nodes = getSelectedNodeList();
        for (int i = 0; i < nodes.size(); i++) ((Node) nodes.get(i)).setFixed(fixed);
        repaintGraph();
    }

    /** View > Loner Nodes: hides or shows the nodes without edges through the loader. */
    public void setShowLonerNodes(boolean show) throws Exception {
        showLonerNodes = show;
        if (app.network != null) {
            // The loners come back as the filters leave them.
            if (show) app.network.applyFilters();
            else app.network.updateNodeVisibility(false);
        }
        repaintGraph();
    }
    public boolean isShowingAll() throws Exception { return showLonerNodes; }

    // ---------------------------------------------------------------- filters

    // Off while a filter frame applies its filter: the paint then takes the items' own colours,
    // not those of the colour indexes.
    public boolean colourMap = true;

    /**
     * Shows the network as the filters leave it. The filter state lives in the loader (the
     * visible lists of the three colour indexes, removeFilteredNodes, connectivityMode), which
     * sets the active flags (NetworkLoader.applyFilters); hidden items leave the selection.
     */
    public void applyFilters() throws Exception {
        app.network.applyFilters();
        Vector nodes = nodes();
        for (int i = 0; i < nodes.size(); i++)
            if (!((Node) nodes.get(i)).isVisible()) ((Node) nodes.get(i)).deselect();
        Vector edges = edges();
        for (int i = 0; i < edges.size(); i++)
            if (!((Edge) edges.get(i)).isVisible()) ((Edge) edges.get(i)).deselect();
        refreshCanvas();
        selectionChanged();
    }

    // ---------------------------------------------------------------- layout

    // Nothing to keep: LayoutThread moves the nodes and repaints while the relax runs.
    public void setRelaxing(boolean relaxing) throws Exception { }

    /**
     * One force-directed relaxation step over the given Node objects. maxStep is the largest move
     * per axis, which ForceLayoutThread fixes at 7.
     */
    public void layoutNodes(Vector nodes, int maxStep) throws Exception {
        new ForceLayoutThread(app.network, this, nodes, app).run();
    }

    /** Moves a node that is not locked. */
    public void moveNode(Node node, double x, double y) throws Exception {
        if (!node.isFixed()) node.setPosition(x, y);
    }

    // ---------------------------------------------------------------- layouts
    // The Layout menu's and the popup's layouts, run by their tasks off the event thread. Each
    // places the selected visible nodes, or all visible nodes when none is selected; locked nodes
    // stay put and take no place. Links and degrees (distinct visible neighbours) are counted over
    // the whole visible network. The settings are Main's layout fields (Format > Advanced Settings),
    // read through getters named by their preference keys.

    // Least distance between neighbouring nodes on a circle: a node and its label.
    private static final double SPACING = 60;
    // Distance between the rings of the ring layouts.
    private static final double RING_GAP = 80;

    /** One circle: the nodes on one circle around their centre, linked nodes side by side. */
    public void oneCircleLayout() throws Exception {
        Vector nodes = layoutTargets();
        if (nodes.size() == 0) return;
        Hashtable neighbours = neighbourTable();
        double[] centre = centre(nodes);
        Hashtable positions = new Hashtable();
        placeOnCircle(circleOrder(nodes, neighbours), centre, ringRadius(nodes.size()), 0, positions);
        applyPositions(positions);
    }

    /**
     * Concentric circles: numConcentricCircles circles, the best connected nodes inside. The
     * inner circle takes smallCircleSizeCC percent of the nodes; the others share the rest in
     * proportion to their length.
     */
    public void concentricCirclesLayout() throws Exception {
        Vector nodes = layoutTargets();
        if (nodes.size() == 0) return;
        Hashtable neighbours = neighbourTable();
        Vector sorted = byDegree(nodes, neighbours);
        int n = sorted.size();
        int circles = Math.max(1, Math.min(app.getNumConcentricCircles(), n));
        int[] counts = new int[circles];
        counts[0] = Math.max(1, Math.min((int) Math.round(n * app.getSmallCircleSizeCC() / 100.0), n - circles + 1));
        double[] radii = new double[circles];
        radii[0] = ringRadius(counts[0]);
        double length = 0;
        for (int k = 1; k < circles; k++) {
            radii[k] = radii[k - 1] + RING_GAP;
            length += radii[k];
        }
        // one node on each outer circle, the rest dealt by the circles' length
        int rest = n - counts[0] - (circles - 1), dealt = 0;
        double sum = 0;
        for (int k = 1; k < circles; k++) {
            sum += radii[k];
            int upTo = (int) Math.round(rest * sum / length);
            counts[k] = 1 + upTo - dealt;
            dealt = upTo;
        }
        double[] centre = centre(nodes);
        Hashtable positions = new Hashtable();
        int first = 0;
        for (int k = 0; k < circles; k++) {
            if (k > 0) radii[k] = Math.max(radii[k - 1] + RING_GAP, ringRadius(counts[k]));
            Vector circle = new Vector(sorted.subList(first, first + counts[k]));
            // each circle starts a little further round, so that sparse circles do not line up
            placeOnCircle(circleOrder(circle, neighbours), centre, radii[k], k * 2.4, positions);
            first += counts[k];
        }
        applyPositions(positions);
    }

    /**
     * Dual ring: the highly connected nodes (innerHubMin or more neighbours) on one ring, the
     * others on the other; hubsInside puts the hubs on the inner ring (Highly Connected In),
     * otherwise on the outer one (Highly Connected Out).
     */
    public void dualRingLayout(boolean hubsInside) throws Exception {
        Vector nodes = layoutTargets();
        if (nodes.size() == 0) return;
        Hashtable neighbours = neighbourTable();
        Vector hubs = new Vector(), others = new Vector();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node) nodes.get(i);
            if (degree(neighbours, node) >= app.getInnerHubMin()) hubs.add(node);
            else others.add(node);
        }
        Vector inner = hubsInside ? hubs : others, outer = hubsInside ? others : hubs;
        double innerRadius = ringRadius(inner.size());
        double outerRadius = inner.size() == 0 ? ringRadius(outer.size()) : Math.max(innerRadius + RING_GAP, ringRadius(outer.size()));
        double[] centre = centre(nodes);
        Hashtable positions = new Hashtable();
        placeOnCircle(circleOrder(inner, neighbours), centre, innerRadius, 0, positions);
        placeOnCircle(circleOrder(outer, neighbours), centre, outerRadius, 0, positions);
        applyPositions(positions);
    }

    /**
     * Spokes: the hubs stay, their spokes go round them on a circle of smallCircleSizeAdd plus what
     * they need, leaving a gap (gapSize) towards the hub's other neighbours. Default: hubs have
     * nodeMin or more neighbours and their spokes are the neighbours with no other link. Forced:
     * hubs have nodeMinAdd or more, and every other node linked to a hub becomes a spoke of its
     * best connected hub.
     */
    public void spokesLayout(boolean forced) throws Exception {
        Vector nodes = layoutTargets();
        if (nodes.size() == 0) return;
        Hashtable neighbours = neighbourTable();
        int hubMin = forced ? app.getNodeMinAdd() : app.getNodeMin();
        Hashtable spokes = new Hashtable();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node) nodes.get(i);
            if (degree(neighbours, node) >= hubMin || (!forced && degree(neighbours, node) != 1)) continue;
            // the neighbours come best connected first, so the first hub is the best
            Vector links = byDegree((Vector) neighbours.get(node), neighbours);
            for (int j = 0; j < links.size(); j++) {
                Node hub = (Node) links.get(j);
                if (degree(neighbours, hub) < hubMin || !nodes.contains(hub)) continue;
                if (!spokes.containsKey(hub)) spokes.put(hub, new Vector());
                ((Vector) spokes.get(hub)).add(node);
                break;
            }
        }
        double[] centre = centre(nodes);
        Hashtable positions = new Hashtable();
        for (Enumeration hubs = spokes.keys(); hubs.hasMoreElements();) {
            Node hub = (Node) hubs.nextElement();
            Vector hubSpokes = (Vector) spokes.get(hub);
            // the gap faces the mean of the hub's other neighbours, or else the centre
            double x = 0, y = 0;
            int count = 0;
            Vector links = (Vector) neighbours.get(hub);
            for (int i = 0; i < links.size(); i++) {
                if (hubSpokes.contains(links.get(i))) continue;
                x += ((Node) links.get(i)).getX();
                y += ((Node) links.get(i)).getY();
                count++;
            }
            if (count == 0) {
                x = centre[0];
                y = centre[1];
                count = 1;
            }
            double away = Math.atan2(y / count - hub.getY(), x / count - hub.getX());
            placeSpokes(hub.getX(), hub.getY(), hubSpokes, away, app.getSmallCircleSizeAdd(), positions);
        }
        // the hubs stay, so a spoke past the top or left edge is only pushed back onto the canvas
        for (Enumeration keys = positions.keys(); keys.hasMoreElements();) {
            double[] point = (double[]) positions.get(keys.nextElement());
            point[0] = Math.max(point[0], MARGIN);
            point[1] = Math.max(point[1], MARGIN);
        }
        applyPositions(positions);
    }

    /**
     * Spoked dual ring: the inner ring holds the best connected nodes, at least
     * percentOfNodesInSmallCircle percent of them and all with innerHubMin or more neighbours; the
     * other nodes go on the outer ring, and one with outerHubMin or more neighbours that have no
     * other link keeps them as spokes, on a circle of smallCircleSize plus what they need.
     */
    public void spokedDualRingLayout() throws Exception {
        Vector nodes = layoutTargets();
        if (nodes.size() == 0) return;
        Hashtable neighbours = neighbourTable();
        Vector sorted = byDegree(nodes, neighbours);
        int n = sorted.size();
        int innerCount = Math.min(n, (int) Math.ceil(n * app.getPercentOfNodesInSmallCircle() / 100.0));
        while (innerCount < n && degree(neighbours, (Node) sorted.get(innerCount)) >= app.getInnerHubMin()) innerCount++;
        Vector inner = new Vector(sorted.subList(0, innerCount));
        Vector outer = new Vector(sorted.subList(innerCount, n));
        // spokes: outer nodes whose only link is another outer node (of a linked pair, the lower id is the hub)
        Hashtable candidates = new Hashtable();
        for (int i = 0; i < outer.size(); i++) {
            Node node = (Node) outer.get(i);
            if (degree(neighbours, node) != 1) continue;
            Node hub = (Node) ((Vector) neighbours.get(node)).get(0);
            if (!outer.contains(hub) || (degree(neighbours, hub) == 1 && hub.getId() > node.getId())) continue;
            if (!candidates.containsKey(hub)) candidates.put(hub, new Vector());
            ((Vector) candidates.get(hub)).add(node);
        }
        Hashtable spokes = new Hashtable();
        Vector ring = new Vector(outer);
        for (Enumeration hubs = candidates.keys(); hubs.hasMoreElements();) {
            Node hub = (Node) hubs.nextElement();
            Vector hubSpokes = (Vector) candidates.get(hub);
            if (hubSpokes.size() < app.getOuterHubMin()) continue;
            spokes.put(hub, hubSpokes);
            ring.removeAll(hubSpokes);
        }
        ring = circleOrder(ring, neighbours);
        // each ring node takes an arc as wide as its spoke circle
        double[] widths = new double[ring.size()];
        double total = 0, widest = 0;
        for (int i = 0; i < ring.size(); i++) {
            Vector hubSpokes = (Vector) spokes.get(ring.get(i));
            double radius = hubSpokes == null ? 0 : spokeRadius(hubSpokes.size(), app.getSmallCircleSize());
            widths[i] = 2 * radius + SPACING;
            total += widths[i];
            widest = Math.max(widest, radius);
        }
        double innerRadius = ringRadius(inner.size());
        double outerRadius = total / (2 * Math.PI);
        if (inner.size() > 0) outerRadius = Math.max(outerRadius, innerRadius + RING_GAP + widest);
        double[] centre = centre(nodes);
        Hashtable positions = new Hashtable();
        placeOnCircle(circleOrder(inner, neighbours), centre, innerRadius, 0, positions);
        double angle = -Math.PI / 2;
        for (int i = 0; i < ring.size(); i++) {
            double slot = 2 * Math.PI * widths[i] / total;
            double a = angle + slot / 2;
            double x = centre[0] + outerRadius * Math.cos(a), y = centre[1] + outerRadius * Math.sin(a);
            positions.put(ring.get(i), new double[] {x, y});
            Vector hubSpokes = (Vector) spokes.get(ring.get(i));
            // the spokes fan outwards, the gap facing the centre
            if (hubSpokes != null) placeSpokes(x, y, hubSpokes, a + Math.PI, app.getSmallCircleSize(), positions);
            angle += slot;
        }
        applyPositions(positions);
    }

    // The selected visible nodes, or all visible nodes when none is selected; no locked ones.
    private Vector layoutTargets() throws Exception {
        Vector nodes = getSelectedNodeList();
        if (nodes.size() == 0) nodes = nodes();
        Vector targets = new Vector();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node) nodes.get(i);
            if (node.isVisible() && !node.isFixed()) targets.add(node);
        }
        return targets;
    }

    // Each visible node -> a Vector of its distinct visible neighbours.
    private Hashtable neighbourTable() throws Exception {
        Hashtable table = new Hashtable();
        Vector nodes = nodes();
        for (int i = 0; i < nodes.size(); i++)
            if (((Node) nodes.get(i)).isVisible()) table.put(nodes.get(i), new Vector());
        Vector edges = edges();
        for (int i = 0; i < edges.size(); i++) {
            Edge edge = (Edge) edges.get(i);
            Object source = app.network.nodesById.get(new Integer(edge.getSourceId()));
            Object target = app.network.nodesById.get(new Integer(edge.getTargetId()));
            if (!edge.isVisible() || source == null || source == target || !table.containsKey(source) || !table.containsKey(target)) continue;
            Vector links = (Vector) table.get(source);
            if (!links.contains(target)) links.add(target);
            links = (Vector) table.get(target);
            if (!links.contains(source)) links.add(source);
        }
        return table;
    }

    private int degree(Hashtable neighbours, Node node) {
        Vector links = (Vector) neighbours.get(node);
        return links == null ? 0 : links.size();
    }

    // A copy, best connected first; equal ones by id.
    private Vector byDegree(Vector nodes, final Hashtable neighbours) throws Exception {
        Vector sorted = new Vector(nodes);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) {
                try {
                    int difference = degree(neighbours, (Node) b) - degree(neighbours, (Node) a);
                    return difference != 0 ? difference : ((Node) a).getId() - ((Node) b).getId();
                } catch (Exception e) {
                    return 0;
                }
            }
        });
        return sorted;
    }

    // The nodes in depth-first order over the links among them, each group from its best
    // connected node, so that linked nodes sit side by side on a circle.
    private Vector circleOrder(Vector nodes, Hashtable neighbours) throws Exception {
        Vector sorted = byDegree(nodes, neighbours);
        Hashtable members = new Hashtable(), done = new Hashtable();
        for (int i = 0; i < sorted.size(); i++) members.put(sorted.get(i), sorted.get(i));
        Vector order = new Vector(), stack = new Vector();
        for (int i = 0; i < sorted.size(); i++) {
            stack.add(sorted.get(i));
            while (stack.size() > 0) {
                Object node = stack.remove(stack.size() - 1);
                if (done.containsKey(node)) continue;
                done.put(node, node);
                order.add(node);
                Vector links = byDegree((Vector) neighbours.get(node), neighbours);
                for (int j = links.size() - 1; j >= 0; j--)
                    if (members.containsKey(links.get(j)) && !done.containsKey(links.get(j))) stack.add(links.get(j));
            }
        }
        return order;
    }

    // The radius at which count nodes on a circle are SPACING apart; 0 (the centre) for one node.
    private double ringRadius(int count) {
        return count <= 1 ? 0 : Math.max(SPACING, count * SPACING / (2 * Math.PI));
    }

    // The radius of a circle of spokes: the set size plus room for the hub's label and what keeps
    // the spokes SPACING apart.
    private double spokeRadius(int count, int size) throws Exception {
        return size + SPACING / 2 + count * SPACING / (2 * Math.PI - gapAngle());
    }

    // The empty arc of a spoke circle (gapSize): None, Small, Medium or Large.
    private double gapAngle() throws Exception {
        String gap = app.getGapSize();
        if (gap.equals("None")) return 0;
        if (gap.equals("Small")) return Math.PI / 3;
        if (gap.equals("Large")) return Math.PI;
        return 2 * Math.PI / 3;
    }

    // The mean position of the nodes.
    private double[] centre(Vector nodes) throws Exception {
        double x = 0, y = 0;
        for (int i = 0; i < nodes.size(); i++) {
            x += ((Node) nodes.get(i)).getX();
            y += ((Node) nodes.get(i)).getY();
        }
        return new double[] {x / nodes.size(), y / nodes.size()};
    }

    // Puts the nodes, in order, clockwise on a circle, from the top turned on by start (radians).
    private void placeOnCircle(Vector nodes, double[] centre, double radius, double start, Hashtable positions) {
        for (int i = 0; i < nodes.size(); i++) {
            double angle = start - Math.PI / 2 + 2 * Math.PI * i / nodes.size();
            positions.put(nodes.get(i), new double[] {centre[0] + radius * Math.cos(angle), centre[1] + radius * Math.sin(angle)});
        }
    }

    /**
     * Puts the spokes round (x, y), leaving the gap (gapSize) centred on the angle away. With
     * cluster on they go in the GO process order of the options dialog (Main.displayCategories),
     * so that spokes of one process sit together; otherwise by name.
     */
    private void placeSpokes(double x, double y, Vector spokes, double away, int size, Hashtable positions) throws Exception {
        final Hashtable keys = new Hashtable();
        for (int i = 0; i < spokes.size(); i++) {
            Node node = (Node) spokes.get(i);
            int category = app.displayCategories.size();
            if (app.isCluster() && node.getProcessNames() != null) {
                StringTokenizer processes = new StringTokenizer(node.getProcessNames(), ";");
                while (processes.hasMoreTokens()) {
                    int index = app.displayCategories.indexOf(processes.nextToken().trim());
                    if (index >= 0) category = Math.min(category, index);
                }
            }
            keys.put(node, new Object[] {new Integer(category), node.getSymbol()});
        }
        Vector ordered = new Vector(spokes);
        Collections.sort(ordered, new Comparator() {
            public int compare(Object a, Object b) {
                Object[] keyA = (Object[]) keys.get(a), keyB = (Object[]) keys.get(b);
                int difference = ((Integer) keyA[0]).intValue() - ((Integer) keyB[0]).intValue();
                return difference != 0 ? difference : ((String) keyA[1]).compareTo((String) keyB[1]);
            }
        });
        double gap = gapAngle(), arc = 2 * Math.PI - gap, radius = spokeRadius(ordered.size(), size);
        for (int i = 0; i < ordered.size(); i++) {
            double angle = away + gap / 2 + (i + 0.5) * arc / ordered.size();
            positions.put(ordered.get(i), new double[] {x + radius * Math.cos(angle), y + radius * Math.sin(angle)});
        }
    }

    // Moves the nodes to their new places (Node -> double[] {x, y}), shifted right and down as
    // far as needed to stay off the top and left edges, marks the network changed and repaints.
    private void applyPositions(Hashtable positions) throws Exception {
        if (positions.size() == 0) return;
        double left = MARGIN, top = MARGIN;
        for (Enumeration points = positions.elements(); points.hasMoreElements();) {
            double[] point = (double[]) points.nextElement();
            left = Math.min(left, point[0]);
            top = Math.min(top, point[1]);
        }
        for (Enumeration keys = positions.keys(); keys.hasMoreElements();) {
            Node node = (Node) keys.nextElement();
            double[] point = (double[]) positions.get(node);
            moveNode(node, point[0] + MARGIN - left, point[1] + MARGIN - top);
        }
        app.markModified();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    app.updateTitle();
                } catch (Exception e) {
                    try { new ErrorLogger(e, app); } catch (Exception e2) {}
                }
            }
        });
        repaintGraph();
    }

    // ---------------------------------------------------------------- new nodes and task steps

    // Ids of the nodes the loader created since new nodes were last laid out.
    public Vector pendingNodeIds = new Vector();
    // Set while a task builds or lays out the network again; mouse input waits until it is off.
    public boolean drawing = false;

    /** Takes the lists again from the network, after the loader added or removed items. */
    public void refreshCanvas() throws Exception {
        initNodes();
        initEdges();
        repaintGraph();
    }
    public void prepareLayout() throws Exception { refreshCanvas(); }
    public void refreshGraph() throws Exception { refreshCanvas(); }

    /** Relaxes the nodes added since the last call among the others, as start-up does. */
    public void layoutNodes() throws Exception {
        refreshCanvas();
        Vector nodes = new Vector();
        synchronized (pendingNodeIds) {
            for (int i = 0; i < pendingNodeIds.size(); i++) {
                Object node = app.network.nodesById.get(pendingNodeIds.get(i));
                if (node != null) nodes.add(node);
            }
            pendingNodeIds.clear();
        }
        for (int i = 0; i < 20 && nodes.size() > 0; i++) layoutNodes(nodes, 7);
        repaintGraph();
    }
    public void layoutEdges() throws Exception { layoutNodes(); }
    public void refreshLayout() throws Exception { layoutNodes(); }
    public void applyLayout() throws Exception { layoutNodes(); }
    public void layoutNetwork() throws Exception { layoutNodes(); }

    // The nodes a database insert added (Main.history) are among the pending ones.
    public void applyHistory() throws Exception { layoutNodes(); }

    public void setDrawing(boolean drawing) throws Exception {
        this.drawing = drawing;
        repaintGraph();
    }
    public void setDrawingEnabled(boolean drawing) throws Exception { setDrawing(drawing); }

    // The last step of a task, on the event thread.
    public void finish() throws Exception { repaintGraph(); }
    public void finishDrawing() throws Exception { repaintGraph(); }
    public void finishLayout() throws Exception { repaintGraph(); }
    public void updateView() throws Exception { repaintGraph(); }
    public void paintNetwork(boolean now) throws Exception { repaintGraph(); }

    public boolean isReady() throws Exception { return ready; }

    /** Whether any node is shown. */
    public boolean hasNetwork() throws Exception { return visibleNodeIds.size() > 0; }

    // ---------------------------------------------------------------- size, zoom, fit, crop

    public int getCanvasWidth() throws Exception { return canvasWidth; }
    public int getCanvasHeight() throws Exception { return canvasHeight; }
    public void setCanvasWidth(int width) throws Exception { canvasWidth = width; revalidate(); }
    public void setCanvasHeight(int height) throws Exception { canvasHeight = height; revalidate(); }

    public Dimension getPreferredSize() {
        double width = canvasWidth, height = canvasHeight;
        try {
            Rectangle2D bounds = nodeBounds();
            if (bounds != null) {
                width = Math.max(width, bounds.getMaxX() + MARGIN);
                height = Math.max(height, bounds.getMaxY() + MARGIN);
            }
        } catch (Exception e) {
            try { new ErrorLogger(e, app); } catch (Exception e2) {}
        }
        Dimension size = new Dimension((int) (width * zoomScale), (int) (height * zoomScale));
        // At least the window, so the background and the mouse cover all of it.
        if (getParent() instanceof JViewport) {
            Dimension view = ((JViewport) getParent()).getExtentSize();
            size.width = Math.max(size.width, view.width);
            size.height = Math.max(size.height, view.height);
        }
        return size;
    }

    /** Zoom in percent; the toolbar box allows 25 to 125. */
    public void setZoom(int percent) throws Exception {
        zoomScale = percent / 100.0;
        revalidate();
        repaint();
    }

    public void zoomIn() throws Exception { zoomTo((int) Math.round(zoomScale * 100) + 25); }
    public void zoomOut() throws Exception { zoomTo((int) Math.round(zoomScale * 100) - 25); }

    // Sets the zoom within 25% to 125% and shows it in the toolbar box.
    private void zoomTo(int percent) throws Exception {
        percent = Math.max(25, Math.min(125, percent));
        setZoom(percent);
        app.zoomLevel = percent + "%";
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (app.viewPanel != null && app.viewPanel.zoomBox != null)
                    app.viewPanel.zoomBox.setSelectedItem(app.zoomLevel);
            }
        });
    }

    /** Zooms so the visible nodes fill the window, and scrolls to them. */
    public void fitToScreen() throws Exception {
        final Rectangle2D bounds = nodeBounds();
        if (bounds == null) return;
        Dimension view = getParent() instanceof JViewport ? ((JViewport) getParent()).getExtentSize() : getSize();
        double scale = Math.min(view.width / (bounds.getWidth() + 2 * MARGIN), view.height / (bounds.getHeight() + 2 * MARGIN));
        zoomTo((int) Math.floor(scale * 100));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrollRectToVisible(new Rectangle((int) ((bounds.getX() - MARGIN) * zoomScale), (int) ((bounds.getY() - MARGIN) * zoomScale),
                    (int) ((bounds.getWidth() + 2 * MARGIN) * zoomScale), (int) ((bounds.getHeight() + 2 * MARGIN) * zoomScale)));
            }
        });
    }
    public void fitToView() throws Exception { fitToScreen(); }

    /** Moves the whole drawing to the top left corner and shrinks the canvas around it. */
    public void cropWhiteSpace() throws Exception {
        Rectangle2D bounds = nodeBounds();
        if (bounds == null) return;
        double dx = MARGIN - bounds.getX(), dy = MARGIN - bounds.getY();
        Vector nodes = nodes();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node) nodes.get(i);
            node.setPosition(node.getX() + dx, node.getY() + dy);
        }
        canvasWidth = (int) Math.ceil(bounds.getWidth() + 2 * MARGIN);
        canvasHeight = (int) Math.ceil(bounds.getHeight() + 2 * MARGIN);
        repaintGraph();
    }
    public void crop() throws Exception { cropWhiteSpace(); }

    // The box around the visible nodes and their labels, in canvas units; null with none.
    private Rectangle2D nodeBounds() throws Exception {
        Rectangle2D bounds = null;
        Vector nodes = nodes();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node) nodes.get(i);
            if (!node.isVisible()) continue;
            double half = node.getSize() / 2;
            Rectangle2D box = new Rectangle2D.Double(node.getX() - half, node.getY() - half, node.getSize(), node.getSize());
            if (app.drawLabels && node.isLabelVisible()) box.add(node.getLabelBounds());
            if (bounds == null) bounds = box;
            else bounds.add(box);
        }
        return bounds;
    }

    // ---------------------------------------------------------------- repainting

    /** Repaints everything, unless repaintEnabled is off. */
    public void repaintGraph() throws Exception {
        if (!repaintEnabled) return;
        revalidate();
        repaint();
    }
    public void repaintGraph(boolean now) throws Exception { repaintGraph(); }
    public void redraw() throws Exception { repaintGraph(); }
    public void repaintCanvas() throws Exception { repaintGraph(); }
    public void repaintCanvas(boolean now) throws Exception { repaintGraph(); }
    public void repaintView() throws Exception { repaintGraph(); }
    public void refreshView() throws Exception { repaintGraph(); }
    public void repaintNetwork() throws Exception { repaintGraph(); }
    public void repaintAll() throws Exception { repaintGraph(); }
    public void repaintAll(boolean now) throws Exception { repaintGraph(); }
    public void refreshGeneLists() throws Exception { repaintGraph(); }

    /** Repaints stop until endUpdate. */
    public void beginUpdate() throws Exception { repaintEnabled = false; }
    public void endUpdate() throws Exception {
        repaintEnabled = true;
        repaintGraph();
    }

    // ---------------------------------------------------------------- drawing

    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setColor(app.backgroundColor != null ? app.backgroundColor : Color.white);
            g2.fillRect(0, 0, getWidth(), getHeight());
            if (app.network == null) return;
            if (resetView) {
                resetView = false;
                zoomTo(100);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { scrollRectToVisible(new Rectangle(0, 0, 1, 1)); }
                });
            }
            if (app.antialias) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            g2.scale(zoomScale, zoomScale);
            Vector nodes = nodes();
            if (app.drawEdges) {
                Vector edges = edges();
                for (int i = 0; i < edges.size(); i++) paintEdge(g2, (Edge) edges.get(i));
            }
            Vector visible = new Vector();
            for (int i = 0; i < nodes.size(); i++) {
                Node node = (Node) nodes.get(i);
                if (!node.isVisible()) continue;
                visible.add(new Integer(node.getId()));
                if (app.drawNodes) paintNode(g2, node);
            }
            // Labels last, so no node or edge covers them, on a thin outline of the background so
            // edges and arrows under them do not blur the text.
            for (int i = 0; i < nodes.size(); i++) {
                Node node = (Node) nodes.get(i);
                if (node.isVisible() && app.drawLabels && node.isLabelVisible()) {
                    Rectangle2D box = node.getLabelBounds();
                    float x = (float) box.getX(), y = (float) (box.getY() + node.getLabelAscent());
                    g2.setFont(node.getFont());
                    g2.setColor(app.backgroundColor != null ? app.backgroundColor : Color.white);
                    for (int k = 0; k < 4; k++) g2.drawString(node.getSymbol(), x + (k < 2 ? k * 2 - 1 : 0), y + (k < 2 ? 0 : k * 2 - 5));
                    g2.setColor(node.isSelected() ? SELECTION_COLOUR : node.getFontColour());
                    g2.drawString(node.getSymbol(), x, y);
                }
            }
            visibleNodeIds = visible;
        } catch (Exception e) {
            try { new ErrorLogger(e, app); } catch (Exception e2) {}
        } finally {
            g2.dispose();
        }
    }

    private void paintNode(Graphics2D g2, Node node) throws Exception {
        double size = node.getSize();
        Ellipse2D shape = new Ellipse2D.Double(node.getX() - size / 2, node.getY() - size / 2, size, size);
        g2.setColor(nodeColour(node));
        g2.fill(shape);
        g2.setStroke(new BasicStroke(1f));
        g2.setColor(Color.black);
        if (node.isFixed()) g2.draw(shape.getBounds2D());
        else g2.draw(shape);
        if (node.isSelected() || node.isHighlighted()) {
            g2.setStroke(new BasicStroke(3f));
            g2.setColor(node.isSelected() ? SELECTION_COLOUR : HIGHLIGHT_COLOUR);
            g2.draw(new Ellipse2D.Double(node.getX() - size / 2 - 3, node.getY() - size / 2 - 3, size + 6, size + 6));
        }
    }

    private void paintEdge(Graphics2D g2, Edge edge) throws Exception {
        if (!edge.isVisible()) return;
        Node source = (Node) app.network.nodesById.get(new Integer(edge.getSourceId()));
        Node target = (Node) app.network.nodesById.get(new Integer(edge.getTargetId()));
        if (source == null || target == null || !source.isVisible() || !target.isVisible()) return;
        java.awt.Shape line = edgeShape(source, target);
        if (edge.isSelected()) {
            g2.setStroke(new BasicStroke((float) edge.getWidth() + 4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.setColor(SELECTION_COLOUR);
            g2.draw(line);
        }
        g2.setStroke(new BasicStroke((float) edge.getWidth()));
        g2.setColor(edgeColour(edge));
        g2.draw(line);
        if (app.drawArrows && source != target) {
            g2.setColor(edge.getArrowColour());
            String direction = edge.getDirection();
            if (direction.equals("AB") || direction.equals("BOTH")) paintArrow(g2, source, target, edge.getArrowSize());
            if (direction.equals("BA") || direction.equals("BOTH")) paintArrow(g2, target, source, edge.getArrowSize());
        }
    }

    // A straight line, or a small loop above the node for an edge from a node to itself.
    private java.awt.Shape edgeShape(Node source, Node target) throws Exception {
        if (source == target) {
            double size = source.getSize();
            return new Ellipse2D.Double(source.getX() - size / 2, source.getY() - size * 1.5, size, size * 1.5);
        }
        return new Line2D.Double(source.getX(), source.getY(), target.getX(), target.getY());
    }

    // A filled arrow head with its tip on the rim of the "to" node.
    private void paintArrow(Graphics2D g2, Node from, Node to, int arrowSize) throws Exception {
        double dx = to.getX() - from.getX(), dy = to.getY() - from.getY();
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length == 0) return;
        double ux = dx / length, uy = dy / length;
        double tipX = to.getX() - ux * to.getSize() / 2, tipY = to.getY() - uy * to.getSize() / 2;
        double headLength = 2 * arrowSize + 4, headWidth = headLength / 2.5;
        double baseX = tipX - ux * headLength, baseY = tipY - uy * headLength;
        GeneralPath head = new GeneralPath();
        head.moveTo((float) tipX, (float) tipY);
        head.lineTo((float) (baseX - uy * headWidth), (float) (baseY + ux * headWidth));
        head.lineTo((float) (baseX + uy * headWidth), (float) (baseY - ux * headWidth));
        head.closePath();
        g2.fill(head);
    }

    // By experimental system (colorEdgesBy 1), by source (2), or the edge's own colour.
    private Color edgeColour(Edge edge) throws Exception {
        Color colour = null;
        NetworkLoader store = app.network;
        if (!colourMap) return edge.getColour();
        if (app.colorEdgesBy == 1 && store.systemColours != null && edge.systemNames.size() > 0)
            colour = store.systemColours.getColor((String) edge.systemNames.get(0));
        else if (app.colorEdgesBy == 2 && store.sourceColours != null && edge.sourceNames.size() > 0)
            colour = store.sourceColours.getColor((String) edge.sourceNames.get(0));
        return colour != null ? colour : edge.getColour();
    }

    // The colour of the node's first GO process that has one, when colouring by function. A node
    // that fails the GO process filter and is kept (NetworkLoader.greyedNodes) is grey.
    private Color nodeColour(Node node) throws Exception {
        if (app.network.greyedNodes.containsKey(new Integer(node.getId()))) return Color.lightGray;
        if (colourMap && app.colorByFunction && app.network.processColours != null && node.getProcessNames() != null) {
            StringTokenizer processes = new StringTokenizer(node.getProcessNames(), ";");
            while (processes.hasMoreTokens()) {
                Color colour = app.network.processColours.getColour(processes.nextToken().trim());
                if (colour != null) return colour;
            }
        }
        return node.getColour();
    }

    // Copies of the loader's tables, so other threads may change them while we read.
    private Vector nodes() {
        if (app.network == null || app.network.nodesById == null) return new Vector();
        return new Vector(app.network.nodesById.values());
    }

    private Vector edges() {
        if (app.network == null || app.network.interactionsByIndex == null) return new Vector();
        return new Vector(app.network.interactionsByIndex.values());
    }

    // ---------------------------------------------------------------- details panel

    /** Shows a node, its annotation and its neighbours in the details panel (Main.canvas). */
    public void showDetails(Node node) throws Exception {
        Vector neighbours = new Vector();
        Vector indices = new Vector(node.getInteractionIndices());
        for (int i = 0; i < indices.size(); i++) {
            Edge edge = (Edge) app.network.interactionsByIndex.get(indices.get(i));
            if (edge == null) continue;
            int other = edge.getSourceId() == node.getId() ? edge.getTargetId() : edge.getSourceId();
            Node neighbour = (Node) app.network.nodesById.get(new Integer(other));
            if (neighbour != null && !neighbours.contains(neighbour)) neighbours.add(neighbour);
        }
        app.canvas.showNodeInfo(node, node.getSymbol(), node.getName(), node.getDescription(), node.getGeneNames(),
            indices.size(), node.getExternalIds(), node.getProcessNames(), node.getFunctionNames(),
            node.getComponentNames(), neighbours);
    }

    /** Shows an edge and its evidence in the details panel. */
    public void showDetails(Edge edge) throws Exception {
        Node source = (Node) app.network.nodesById.get(new Integer(edge.getSourceId()));
        Node target = (Node) app.network.nodesById.get(new Integer(edge.getTargetId()));
        app.canvas.showEdgeInfo(source.getSymbol(), target.getSymbol(), join(edge.systemNames), join(edge.sourceNames),
            edge, edge.getPubmedIds());
    }

    private String join(Vector names) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < names.size(); i++) text.append(i > 0 ? ", " : "").append(names.get(i));
        return text.toString();
    }

    // ---------------------------------------------------------------- clipboard
    // Edit > Copy ...: the selection as text on the system clipboard. Info lines hold the fields
    // of the details panel, tab-separated, one line per node or edge.

    /** Copy Screen Names: the labels of the selected nodes, one per line. */
    public void copyScreenNames() throws Exception {
        StringBuffer text = new StringBuffer();
        Vector nodes = getSelectedNodeList();
        for (int i = 0; i < nodes.size(); i++) text.append(((Node) nodes.get(i)).getSymbol()).append("\n");
        toClipboard(text.toString());
    }

    /**
     * Copy Node Info: per selected node its symbol, name, gene names, number of interactions,
     * external ids, description, GO processes, functions and components.
     */
    public void copyNodeInfo() throws Exception {
        StringBuffer text = new StringBuffer();
        Vector nodes = getSelectedNodeList();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = (Node) nodes.get(i);
            text.append(node.getSymbol()).append("\t").append(node.getName()).append("\t").append(node.getGeneNames())
                .append("\t").append(node.getEdgeCount()).append("\t").append(node.getExternalIds())
                .append("\t").append(node.getDescription()).append("\t").append(node.getProcessNames())
                .append("\t").append(node.getFunctionNames()).append("\t").append(node.getComponentNames()).append("\n");
        }
        toClipboard(text.toString());
    }

    /** Copy Edge Info: a line per selected edge (see edgeLine). */
    public void copyEdgeInfo() throws Exception {
        StringBuffer text = new StringBuffer();
        Object[] ids = selectedEdges.toArray();
        for (int i = 0; i < ids.length; i++) {
            Edge edge = (Edge) app.network.interactionsByIndex.get(ids[i]);
            if (edge != null) text.append(edgeLine(edge));
        }
        toClipboard(text.toString());
    }

    /** Copy Neighboring Edges Info of selected Nodes: a line per edge of the selected nodes, each once. */
    public void copyNeighbourEdgesInfo() throws Exception {
        StringBuffer text = new StringBuffer();
        Vector done = new Vector();
        Vector nodes = getSelectedNodeList();
        for (int i = 0; i < nodes.size(); i++) {
            Vector indices = new Vector(((Node) nodes.get(i)).getInteractionIndices());
            for (int j = 0; j < indices.size(); j++) {
                Edge edge = (Edge) app.network.interactionsByIndex.get(indices.get(j));
                if (edge == null || done.contains(edge)) continue;
                done.add(edge);
                text.append(edgeLine(edge));
            }
        }
        toClipboard(text.toString());
    }

    // Source and target symbols, direction, systems, sources and pubmed ids.
    private String edgeLine(Edge edge) throws Exception {
        Node source = (Node) app.network.nodesById.get(new Integer(edge.getSourceId()));
        Node target = (Node) app.network.nodesById.get(new Integer(edge.getTargetId()));
        return source.getSymbol() + "\t" + target.getSymbol() + "\t" + edge.getDirection() + "\t" + join(edge.systemNames)
            + "\t" + join(edge.sourceNames) + "\t" + join(edge.getPubmedIds()) + "\n";
    }

    private void toClipboard(String text) throws Exception {
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(text), null);
    }

    // ---------------------------------------------------------------- mouse

    // The visible node, label or edge under the point (canvas units); nodes first, then labels.
    private Object itemAt(double x, double y) throws Exception {
        Vector nodes = nodes();
        dragLabel = false;
        for (int i = nodes.size() - 1; i >= 0 && app.drawNodes; i--) {
            Node node = (Node) nodes.get(i);
            double dx = node.getX() - x, dy = node.getY() - y, radius = Math.max(node.getSize() / 2, 4);
            if (node.isVisible() && dx * dx + dy * dy <= radius * radius) return node;
        }
        for (int i = nodes.size() - 1; i >= 0 && app.drawLabels; i--) {
            Node node = (Node) nodes.get(i);
            if (node.isVisible() && node.isLabelVisible() && node.getLabelBounds().contains(x, y)) {
                dragLabel = true;
                return node;
            }
        }
        Vector edges = edges();
        for (int i = edges.size() - 1; i >= 0 && app.drawEdges; i--) {
            Edge edge = (Edge) edges.get(i);
            Node source = (Node) app.network.nodesById.get(new Integer(edge.getSourceId()));
            Node target = (Node) app.network.nodesById.get(new Integer(edge.getTargetId()));
            if (!edge.isVisible() || source == null || target == null || !source.isVisible() || !target.isVisible()) continue;
            double tolerance = Math.max(edge.getWidth() / 2, 3);
            java.awt.Shape shape = edgeShape(source, target);
            if (shape instanceof Line2D ? ((Line2D) shape).ptSegDist(x, y) <= tolerance
                    : new BasicStroke((float) (2 * tolerance)).createStrokedShape(shape).contains(x, y)) return edge;
        }
        return null;
    }

    public void mousePressed(MouseEvent e) {
        try {
            if (app.network == null || !ready || drawing) return;
            double x = e.getX() / zoomScale, y = e.getY() / zoomScale;
            Object item = itemAt(x, y);
            boolean add = (e.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK)) != 0;
            if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                // The popup acts on the selection: an unselected item under the mouse becomes it.
                if (item != null && !isSelected(item)) click(item, false);
                if (e.isPopupTrigger()) app.contextMenu.show(this, e.getX(), e.getY());
                return;
            }
            click(item, add);
            dragItem = item;
            dragged = false;
            lastX = x;
            lastY = y;
        } catch (Exception ex) {
            try { new ErrorLogger(ex, app); } catch (Exception e2) {}
        }
    }

    /**
     * Selects what was clicked: it replaces the selection, or with add it is added (or taken off
     * when already selected). Empty space clears the selection. The details panel follows.
     */
    private synchronized void click(Object item, boolean add) throws Exception {
        // With Always dragging, a press on a selected item keeps the selection so all of it moves.
        if (!add && !(app.dragAlways && item != null && isSelected(item))) deselectAll();
        if (item instanceof Node) {
            Node node = (Node) item;
            if (add && node.isSelected()) deselectNode(node);
            else selectNode(node);
            showDetails(node);
        } else if (item instanceof Edge) {
            Edge edge = (Edge) item;
            if (add && edge.isSelected()) deselectEdge(edge);
            else selectEdge(edge);
            showDetails(edge);
        } else if (!add) {
            app.canvas.showNodeInfo(null, "", "", "", "", 0, "", "", "", "", null);
            app.canvas.showEdgeInfo("", "", "", "", null, null);
        }
        selectionChanged();
        repaintGraph();
    }

    private boolean isSelected(Object item) throws Exception {
        return item instanceof Node ? ((Node) item).isSelected() : ((Edge) item).isSelected();
    }

    /**
     * Drags the node (View > Dragging Options > Nodes), its label (Labels) or the edge with its
     * two nodes (Edges). With Always, the whole selection moves along. Locked nodes stay put.
     */
    public void mouseDragged(MouseEvent e) {
        try {
            if (dragItem == null || SwingUtilities.isRightMouseButton(e)) return;
            double x = e.getX() / zoomScale, y = e.getY() / zoomScale;
            double dx = x - lastX, dy = y - lastY;
            lastX = x;
            lastY = y;
            Vector moving = new Vector();
            if (dragItem instanceof Node && dragLabel) {
                if (app.dragLabels) ((Node) dragItem).moveLabel(dx, dy);
                dragged = app.dragLabels;
            } else if (dragItem instanceof Node && app.dragNodes) {
                moving.add(dragItem);
            } else if (dragItem instanceof Edge && app.dragEdges) {
                Edge edge = (Edge) dragItem;
                moving.add(app.network.nodesById.get(new Integer(edge.getSourceId())));
                if (edge.getTargetId() != edge.getSourceId()) moving.add(app.network.nodesById.get(new Integer(edge.getTargetId())));
            }
            if (moving.size() > 0 && app.dragAlways) {
                Vector selection = getSelectedNodeList();
                for (int i = 0; i < selection.size(); i++) if (!moving.contains(selection.get(i))) moving.add(selection.get(i));
            }
            for (int i = 0; i < moving.size(); i++) {
                Node node = (Node) moving.get(i);
                if (node != null) moveNode(node, node.getX() + dx, node.getY() + dy);
            }
            if (moving.size() > 0) dragged = true;
            repaint();
        } catch (Exception ex) {
            try { new ErrorLogger(ex, app); } catch (Exception e2) {}
        }
    }

    public void mouseReleased(MouseEvent e) {
        try {
            if (e.isPopupTrigger() && app.network != null && ready) app.contextMenu.show(this, e.getX(), e.getY());
            if (dragged) {
                if (!app.isSaved()) {
                    app.markModified();
                    app.updateTitle();
                }
                repaintGraph();
            }
            dragItem = null;
            dragged = false;
        } catch (Exception ex) {
            try { new ErrorLogger(ex, app); } catch (Exception e2) {}
        }
    }

    // A double click on a node lists its published interactions (InteractionDialog).
    public void mouseClicked(MouseEvent e) {
        try {
            if (app.network == null || !ready || drawing || app.dirty || e.getClickCount() != 2) return;
            Object item = itemAt(e.getX() / zoomScale, e.getY() / zoomScale);
            if (item instanceof Node) new SettingsDialog(app.frame, app).showInteractions((Node) item);
        } catch (Exception ex) {
            try { new ErrorLogger(ex, app); } catch (Exception e2) {}
        }
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}
}
