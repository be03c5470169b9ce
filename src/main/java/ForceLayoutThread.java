/*
 * Performs one pass of a force-directed layout over the given nodes each time the thread runs.
 * First, each visible edge pushes or pulls its end nodes toward the edge's ideal length by
 * adjusting their velocities. Second, every visible node gets a push of fixed length away from
 * nearby visible nodes. Third, each visible node's new position is its position plus its velocity
 * clamped to seven units per axis; this is sent to the canvas and the velocity is halved.
 * Velocities carry over between passes, so repeated runs settle the layout gradually, and
 * coordinates at or below ten, NaN or infinite are reset to 35.
 */
import java.util.Enumeration;
import java.util.Vector;

public class ForceLayoutThread extends Thread {

    /**
     * Source of the edge lookup (interactionsByIndex) and node lookup (nodesById), both keyed by
     * Integer.
     */
    private NetworkLoader network;
    private GraphCanvas graphCanvas;
    /**
     * Nodes to lay out; only the visible ones are read or changed.
     */
    private Vector nodes;
    public Main mainApp;


    public ForceLayoutThread(NetworkLoader network,
                             GraphCanvas graphCanvas,
                             Vector nodes,
                             Main mainApp)
        throws Exception {

        this.mainApp = mainApp;
        this.network = network;
        this.graphCanvas = graphCanvas;
        this.nodes = nodes;
    } // constructor


    public void run() {

        Vector edgeIndices;
        int j, k, index;
        Node node, toNode, fromNode;
        Edge edge;
        double dx, dy, distance, force, forceX, forceY, factor, dSquared;

        try {

            Enumeration nodesEnumeration =
                nodes.elements();

            while (nodesEnumeration.hasMoreElements()) {

                node =
                    (Node) nodesEnumeration.nextElement();

                if (node.isVisible()) {

                    // Examine the edges connecting to this node; ignore hidden edges and self-loops:
                    edgeIndices =
                        node.getEdgeIndices();

                    // Each listed edge is processed from this node's side; an edge that also
                    // appears in another node's list is processed again from there.
                    for (j = 0; j < edgeIndices.size(); j++) {

                        // Edge indices are looked up in network.interactionsByIndex. The other endpoint is
                        // whichever of source and target is not this node.
                        edge =
                            (Edge) network.interactionsByIndex.get((Integer) edgeIndices.get(j));

                        if (edge.isVisible()) {

                            k =
                                edge.getSourceIndex();

                            index =
                                edge.getTargetIndex();

                            // Self-loops have zero length and no direction, so they are skipped.
                            if (k == index) {

                                continue;
                            } // if

                            // The node index is also the key into nodesById, so the other endpoint
                            // is found from whichever index differs from this node's.
                            if (k == node.getIndex()) {

                                toNode =
                                    (Node) network.nodesById.get(new Integer(index));
                            } // if
                            else {

                                toNode =
                                    (Node) network.nodesById.get(new Integer(k));
                            } //

                            dx =
                                (toNode.getX() - node.getX());

                            dy =
                                (toNode.getY() - node.getY());

                            distance =
                                Math.sqrt((dx * dx) + (dy * dy));

                            factor =
                                3.00;

                            // The force is positive when the nodes are closer than the ideal
                            // length. Example: ideal 100, distance 50, dx 30 and dy 40 give force
                            // 50/150 = 0.333, so forceX = 10 and forceY = 13.3. Since dx/distance
                            // is the unit direction, each velocity changes by a third of the
                            // length error, 16.7, pushing the pair apart.
                            force =
                                ((edge.getIdealLength() - distance) / (distance * factor));

                            // Coincident nodes give distance 0 and an infinite force, which is
                            // zeroed so the velocities stay finite.
                            if ((new Double(force)).isInfinite()) {

                                force = 0.00;
                            } // if

                            forceX =
                                (force * dx);

                            forceY =
                                (force * dy);


                            toNode.velocityX =
                                ((double) toNode.velocityX) + forceX;

                            toNode.velocityY =
                                ((double) toNode.velocityY) + forceY;


                            node.velocityX =
                                ((double) node.velocityX) - forceX;

                            node.velocityY =
                                ((double) node.velocityY) - forceY;
                        } // if
                    } // for
                } // if
            } // while

            // Repulsion pass; positions are still those at the start of the run, since only
            // velocities were altered above.
            nodesEnumeration =
                nodes.elements();

            while (nodesEnumeration.hasMoreElements()) {

                node =
                    (Node) nodesEnumeration.nextElement();

                if (node.isVisible()) {

                    forceX = 0.00;
                    forceY = 0.00;

                    Enumeration nodesEnumeration2 =
                        nodes.elements();

                    // Quadratic in the node count: each visible node is compared with every other
                    // visible node.
                    while (nodesEnumeration2.hasMoreElements()) {

                        fromNode =
                            (Node) nodesEnumeration2.nextElement();

                        if (fromNode.isVisible() && (node != fromNode)) {

                            dx =
                                (node.getX() - fromNode.getX());

                            dy =
                                (node.getY() - fromNode.getY());

                            dSquared =
                                ((dx * dx) + (dy * dy));

                            // Nodes at the same spot have no direction between them, so a random
                            // push in [0,1) on each axis separates them.
                            if (dSquared == 0.00) {

                                forceX = forceX + Math.random();
                                forceY = forceY + Math.random();
                            } // if
                            else if (dSquared < 10000.00) {

                                // Only neighbours within 100 units (d² < 10000) repel; dx/d² is
                                // the unit direction divided by distance, so closer nodes push
                                // harder.
                                forceX = forceX + (dx / dSquared);
                                forceY = forceY + (dy / dSquared);
                            } // else if
                        } // if
                    } // while

                    // Holds the squared length of the summed repulsion, not a distance.
                    distance =
                        ((forceX * forceX) + (forceY * forceY));

                    if (distance > 0.00) {

                        // Dividing the force by half its length adds a vector of length exactly 2:
                        // a sum of (0.03, 0.04) has length 0.05 and magnitude 0.025, so velocity
                        // rises by (1.2, 1.6).
                        double magnitude =
                            (Math.sqrt(distance) / 2.00);

                        node.velocityX =
                            ((double) node.velocityX) + (forceX / magnitude);

                        node.velocityY =
                            ((double) node.velocityY) + (forceY / magnitude);
                    } // if
                } // if
            } // while


            double xInt;
            double yInt;

            double newX, newY;

            // Step limit: with alpha 5, each axis moves at most beta + 2 = 7 units per pass.
            int alpha =
                5;

            double beta =
                ((double) alpha);

            // Coordinates at or below this are replaced by tolerance + 25 = 35.
            double tolerance =
                10.00;

            nodesEnumeration =
                nodes.elements();

            while (nodesEnumeration.hasMoreElements()) {

                node =
                    (Node) nodesEnumeration.nextElement();

                if (node.isVisible()) {

                    xInt = ((double) node.velocityX);
                    yInt = ((double) node.velocityY);

                    // Clamping limits the step, not the stored velocity: a velocity of 20 moves
                    // the node 7 and then halves to 10 below.
                    xInt =
                        Math.max(-(beta + 2), Math.min((beta + 2), xInt));

                    yInt =
                        Math.max(-(beta + 2), Math.min((beta + 2), yInt));

                    newX =
                        ((double) node.getX()) + xInt;

                    newY =
                        ((double) node.getY()) + yInt;

                    // An out-of-range x becomes 35, and y is reset as well when it is also out of
                    // range.
                    if ((newX <= tolerance) || Double.isNaN(newX) || (newX == Double.POSITIVE_INFINITY)) {

                        newX =
                            (double) (tolerance + 25);

                        if ((newY <= tolerance) || Double.isNaN(newY) || (newY == Double.POSITIVE_INFINITY)) {

                            newX =
                                (double) (tolerance + 25);

                            newY =
                                (double) (tolerance + 25);
                        } // if
                    } // if

                    // A bad y alone resets only y, leaving the computed x.
                    if ((newY <= tolerance) || Double.isNaN(newY) || (newY == Double.POSITIVE_INFINITY)) {

                        if ((newX <= tolerance) || Double.isNaN(newX) || (newY == Double.POSITIVE_INFINITY)) {

                            newX =
                                (double) (tolerance + 25);

                            newY =
                                (double) (tolerance + 25);
                        } // if
                        else {

                            newY =
                                (double) (tolerance + 25);
                        } // else
                    } // if


                    // Fixed nodes keep their model position, yet the canvas is still given the
                    // computed coordinates below.
                    if (!node.isFixed()) {

                        node.setPosition(newX, newY);
                    } // if


                    graphCanvas.moveNode(node, newX, newY);

                    // Halving each pass damps motion, so a node with no new force slows toward
                    // rest.
                    node.velocityX =
                        ((double) node.velocityX) / 2;

                    node.velocityY =
                        ((double) node.velocityY) / 2;
                } // if
            } // while
        } // try
        catch (Exception e) {
        // Any exception ends the pass and is logged; a failure in logging is swallowed.
        try {

            new ErrorLogger(e, mainApp);
        } // try
        catch (Exception f) {

            return;
        } // catch
        } // catch
    } // run()
} // ForceLayoutThread
