/*
 * Keeps an interaction network in memory and fills it from a database connection or from name
 * tables. Nodes sit in nodesById under their Integer gene id, and edges sit in interactionsByIndex
 * under a growing Integer index. interactionIndexByPair finds an edge from a "source-target"
 * string in either orientation, and nodeIdsByName maps names as typed to ids. loadGenes,
 * addInteractions, insertAllInteractions and loadExistingInteractions query the database.
 * addGenes, addNodes and addInteraction build nodes from a caller's name table, and offline they
 * create user nodes with negative ids. edgeFilters decides which fetched rows become edges or
 * evidence, and applyFilters sets the active flags the canvas draws from. Most loaders post
 * progress text to progressDialog through SwingUtilities and use invokeAndWait, so they must run
 * off the Swing event thread.
 */
import java.awt.Dimension;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every loader records a stage before it rethrows a failure. Stage 1 means the connection probe or
 * interaction query failed: the loader goes offline and shows connection warning 2. Stage 2 means
 * a gene lookup failed: the loader goes offline, resets the network through setConnected(false,
 * true) and shows network loss warning 1. Any other exception is only logged through ErrorLogger.
 */
public class NetworkLoader{

    /**
     * These are fields rather than locals because the anonymous Runnables handed to SwingUtilities
     * read them when they run. A Runnable posted with invokeLater can therefore show a later count
     * than the one current when it was posted; only invokeAndWait shows the value of that moment.
     */
    public int progressIndex = 0;
    public int progressTotal = 0;
    public int interactionTotal = 0;

    /**
     * Counters for the loader that is running, also read by the progress Runnables.
     * interactionCount is the number of rows in the last interaction result set, counted before
     * the rows are turned into edges.
     */
    public int interactionIndex;
    public int interactionCount;
    public int nodeIndex;
    /**
     * Ids of genes named by fetched interactions but absent from nodesById. It is rebuilt by
     * addInteractions and insertAllInteractions.
     */
    public Vector missingNodeIds;
    /**
     * Names processed by addGenes, which renews this list. addInteraction reads it and, offline,
     * appends to it.
     */
    public Vector addedGeneNames = new Vector();
    /**
     * Maps a key to an EdgeFilter. The key is a "geneA-geneB" pair string followed by the
     * uppercased experimental system and the uppercased owner. loadGenes renews this table.
     * addEdgeFilter writes entries, isInteractionAllowed reads them before the later loaders
     * accept a row, and removeInteractionFilters deletes keys built from an edge's system names
     * and record notes.
     */
    public Hashtable edgeFilters;

    /**
     * nextUserNodeId starts at -1 and is decremented before each use, so the first user-defined
     * node gets id -2, the next -3, and so on. userNodeId or lastUserNodeId holds the latest one.
     * Negative ids mark nodes that have no database row: updateNodeInformation,
     * insertAllInteractions and loadExistingInteractions pass over ids below zero.
     */
    public int lastUserNodeId;
    public int userNodeId;
    public int nextUserNodeId;
    /**
     * Set to -1 by the constructor and not read anywhere in this class.
     */
    public int initialIndex;

    /**
     * Outcome lists of the name-based adders. addGenes and addNodes each replace all four lists at
     * the start, while addInteraction appends to whatever lists are current. Ambiguous and
     * unmatched names are stored uppercased; new node names and invalid names are stored as given.
     */
    public Vector ambiguousNames = new Vector();
    public Vector newNodeNames =   new Vector();
    public Vector unmatchedNames = new Vector();
    public Vector invalidNames =   new Vector();
    /**
     * Indices of edges that addInteractions, insertAllInteractions or loadExistingInteractions
     * created during their latest run. Evidence added to an edge that already existed is not
     * listed here.
     */
    public Vector newInteractionIds = new Vector();
    /**
     * Integer gene id to Node. Database genes use their orf_info id, and user-defined nodes use
     * the negative ids from nextUserNodeId. Most methods look ids up here without a null check, so
     * each edge's two ids must be present.
     */
    public Hashtable nodesById;
    /**
     * Nodes created by the latest addInteractions or insertAllInteractions run, keyed like
     * nodesById.
     */
    public Hashtable newNodesById;
    /**
     * Maps "a-b" to an edge index, with only one orientation stored per pair. Every lookup tests
     * "a-b" and then "b-a", so both directions of a gene pair share one Edge. For example, after
     * an edge is created for genes 12 and 7 as "12-7", a later row with genes 7 and 12 finds the
     * same edge through its reversed key.
     */
    public Hashtable interactionIndexByPair;
    /**
     * Edge index (Integer) to Edge. Indices come from nextInteractionIndex, which only grows, so
     * an index freed by removeInteraction or removeNode is never given out again.
     */
    public Hashtable interactionsByIndex;
    /**
     * Name as entered by the user to Integer node id. Only the name-based adders write to it, and
     * removeNode deletes the node's getName() entry.
     */
    public Hashtable nodeIdsByName;
    public SystemColours systemColours;
    public ProcessColours processColours;
    public SourceColours sourceColours;
    /**
     * Next free edge index. Each creation branch stores an edge under this value, records it on
     * both end nodes and then increments it. Any new creation path must keep that order so the
     * three tables agree.
     */
    public int nextInteractionIndex;
    /**
     * Created once in the constructor. loadGenes and updateNodeInformation hide and dispose it
     * when they finish, and later loaders call setVisible(true) on it again, which AWT allows
     * after dispose.
     */
    public ProgressDialog progressDialog;
    public Main app;
    public DataConnection database;
    /**
     * True only after setConnected(true, ...) has completed its reconnect. The loaders choose
     * between the database path and the offline path from this flag.
     */
    public boolean connected = false;

    /**
     * Builds the empty tables and the progress dialog, opens a DataConnection and then runs
     * loadGenes on the comma-separated interaction ids. loadGenes runs even when the connection
     * could not be made; it then shows a connection warning and adds nothing.
     */
    public NetworkLoader( Main app, String interactionQuery ) throws Exception{

        this.app = app;
        this.nextUserNodeId = -1;
        this.initialIndex = -1;

        // The tables must exist before loadGenes, because loadGenes only adds to them.
        this.nodesById = new Hashtable();
        interactionIndexByPair = new Hashtable();
        interactionsByIndex = new Hashtable();
        nodeIdsByName = new Hashtable();
        nextInteractionIndex = 0;
        // A 1-by-1 range is set here; each loader later sets its own maximum before using the bar.
        progressDialog = new ProgressDialog( this.app.frame, this.app, 1, 1 );
        progressDialog.setSize( new Dimension( 500, 200 ) );
        try{

            // The branch for no name or the built-in default name uses fixed connection settings.
            // Any other name uses the host, database and extra settings held by app.
            if( this.app.databaseName == null || this.app.databaseName.equals( "Yeast GRID" ) ){

                // extraEnabled "TRUE" selects the DataConnection constructor that takes two
                // further settings. If extraEnabled is null, the equals call throws, and the catch
                // below leaves the loader offline.
                if( this.app.extraEnabled.equals( "TRUE" ) )
                    this.database = new DataConnection( "interactions.example", "yeast_grid", "NONE", "NONE", this.app );
                else
                    this.database = new DataConnection( "http://interactions.example/dbquery/servlet/DatabaseQueryLayer", "yeast_grid", this.app );
            }
            else{

                if( this.app.extraEnabled.equals( "TRUE" ) )
                    this.database = new DataConnection( this.app.serverHost, this.app.database, this.app.databaseExtra, this.app.databaseExtraValue, this.app );
                else
                    this.database = new DataConnection( this.app.serverHost, this.app.database, this.app );
            }

            // setConnected calls reconnect and catches its own failure, showing warning 4. In that
            // case connected stays false, so loadGenes takes its offline branch.
            setConnected( true, false );
        } catch( Exception e ){ setConnected( false, false ); new ErrorLogger( e, this.app ); }
        // Runs after the try, so an offline start still builds the colour tables and edgeFilters
        // that every other method uses.
        loadGenes( interactionQuery );
        return;
    }

    /**
     * The getters return the live fields, not copies. addGenes and addNodes replace these Vectors
     * with new ones, so a caller holding an old reference keeps the old results and does not see
     * them cleared.
     */
    public Vector getAmbiguousNames() throws Exception{

        return ambiguousNames;
    }

    public Vector getNewNodeNames() throws Exception{

        return newNodeNames;
    }

    public Vector getUnmatchedNames() throws Exception{

        return unmatchedNames;
    }

    public Vector getInvalidNames() throws Exception{

        return invalidNames;
    }

    public Hashtable getNodes() throws Exception{

        return nodesById;
    }

    /**
     * Switches the online menu state. Going online reconnects first, so a failed reconnect leaves
     * the menus and the flag unchanged. Going offline disables the insert and add-node items and
     * labels the toggle "Work Online". When check is true, going offline also calls
     * app.resetNetwork(); the stage 2 handlers use this. Any exception here is caught and shows
     * connection warning 4.
     */
    public void setConnected( boolean isConnected, boolean check ) throws Exception{

        try{
            // The flag is set only after reconnect returns and the menus are enabled, so a
            // reconnect failure never marks the loader as connected.
            if( isConnected ){

                database.reconnect();
                app.insertAllItem.setEnabled( true );
                app.insertOnlyItem.setEnabled( true );
                app.insertAllSelectedItem.setEnabled( true );
                app.insertWithinSelectedItem.setEnabled( true );
                app.canvas.addNodeItem.setEnabled( true );
                app.workOfflineItem.setText( "Work Offline" );
                this.connected = isConnected;
                app.updateTitle();
            }
            else{

                app.insertAllItem.setEnabled( false );
                app.insertOnlyItem.setEnabled( false );
                app.insertAllSelectedItem.setEnabled( false );
                app.insertWithinSelectedItem.setEnabled( false );
                app.canvas.addNodeItem.setEnabled( false );
                app.workOfflineItem.setText( "Work Online" );
                this.connected = isConnected;
                app.updateTitle();
                // check is true only on the stage 2 paths, where the gene data is no longer
                // trusted to match the network.
                if( check ) app.resetNetwork();
            }
            this.connected = isConnected;
        } catch( Exception e ){ app.showConnectionWarning( 4 ); new ErrorLogger( e, app ); }
    }

    /**
     * Removes one edge from every structure that refers to it: the index table, the pair table,
     * edgeFilters, the canvas and both end nodes' index lists. The index must be in
     * interactionsByIndex and both end ids must be in nodesById; the method does not check either.
     */
    public void removeInteraction( int index ) throws Exception{

        Edge currentEdge = ( Edge ) interactionsByIndex.remove( new Integer( index ) );
        // The pair key may have been stored in either orientation, so the source-target form is
        // tested first and otherwise the target-source form is removed.
        if( interactionIndexByPair.containsKey( new String( "" + currentEdge.getSourceId() + "-" + currentEdge.getTargetId() ) ) )
            interactionIndexByPair.remove( new String( "" + currentEdge.getSourceId() + "-" + currentEdge.getTargetId() ) );
        else interactionIndexByPair.remove( new String( "" + currentEdge.getTargetId() + "-" + currentEdge.getSourceId() ) );
        // Runs before the canvas removal while currentEdge still holds its system names and
        // records, which removeInteractionFilters reads to build the keys it deletes.
        removeInteractionFilters( currentEdge );
        // The canvas edge is addressed by the Edge's own getEdgeId, not by the index key used
        // here. Both end nodes then drop the index from their lists.
        app.graphCanvas.removeEdge( currentEdge.getEdgeId() );

        (( Node )nodesById.get( new Integer( currentEdge.getSourceId() ) )).removeInteractionIndex( index );
        (( Node )nodesById.get( new Integer( currentEdge.getTargetId() ))).removeInteractionIndex( index );

        return;
    }

    /**
     * Removes a node, each edge it takes part in and the node's name entry. The id must be in
     * nodesById. The node's own index list is read but not edited during the loop, so iterating
     * over it stays stable while the other end nodes lose their references.
     */
    public void removeNode( int nodeId ) throws Exception{

        Node toRemove  = (Node)nodesById.get( new Integer( nodeId ) );
        nodeIdsByName.remove( toRemove.getName() );
        // Each index in this list must still be in interactionsByIndex, because the removal result
        // is used without a null check.
        Vector interactionIndices = toRemove.getInteractionIndices();
        for( int i = 0; i < interactionIndices.size(); i++ ){

            int currInteractionIndex = (( Integer )interactionIndices.get( i )).intValue();
            Edge currentEdge = ( Edge ) interactionsByIndex.remove( new Integer( currInteractionIndex ) );
            // Same two-orientation removal as in removeInteraction.
            if( interactionIndexByPair.containsKey( new String( "" + currentEdge.getSourceId() + "-" + currentEdge.getTargetId() ) ) )
                interactionIndexByPair.remove( new String( "" + currentEdge.getSourceId() + "-" + currentEdge.getTargetId() ) );
            else interactionIndexByPair.remove( new String( "" + currentEdge.getTargetId() + "-" + currentEdge.getSourceId() ) );
            removeInteractionFilters( currentEdge );
            app.graphCanvas.removeEdge( currentEdge.getEdgeId() );
            // Picks the end node that is not the one being removed. For a self-loop both ends are
            // toRemove, so the id test below skips the update and no other node is touched.
            Node currentNode = (( Node )nodesById.get( new Integer( currentEdge.getSourceId() ) ));
            if( currentNode.getId() == toRemove.getId() ) currentNode = (( Node )nodesById.get( new Integer( currentEdge.getTargetId() ) ));
            if( currentNode.getId() != toRemove.getId() ) currentNode.removeInteractionIndex( currInteractionIndex );

        }
        // The canvas node goes first and the table entry last, so nodesById still holds the node
        // while the canvas removes it.
        app.graphCanvas.removeNode( toRemove.getId() );
        nodesById.remove( new Integer( nodeId ) );
        return;
    }

    /**
     * Null until addInteractions or insertAllInteractions has run. It holds only the nodes created by the
     * latest such call.
     */
    public Hashtable getNewNodes() throws Exception{

        return this.newNodesById;
    }

    /**
     * Holds edge indices into interactionsByIndex, not database interaction ids. It is replaced by
     * addInteractions, insertAllInteractions and loadExistingInteractions.
     */
    public Vector getNewInteractionIds() throws Exception{

        return this.newInteractionIds;
    }

    /**
     * Restores the three network filters to their full lists and redraws. The connectivity filter
     * and hidden loner nodes are kept. The work is counted as a change only when app.isSaved()
     * returns false.
     */
    public void clearNetworkFilters() throws Exception{

        if( !app.isSaved() ){

            app.markModified();
            app.updateTitle();
        }

        // The experimental system filter is reset by copying every entry of selectedNames into
        // selectedCompoundNames.
        systemColours.selectedCompoundNames.clear();
        Enumeration allNames = systemColours.selectedNames.elements();
        while( allNames.hasMoreElements() ){

            String curr = ( String )allNames.nextElement();
            systemColours.selectedCompoundNames.add( curr );
        }

        // The source filter becomes every name in filteredNames.
        sourceColours.nameList.clear();
        allNames = sourceColours.filteredNames.elements();
        while( allNames.hasMoreElements() ){

            String curr = ( String )allNames.nextElement();
            sourceColours.nameList.add( curr );
        }

        // The GO process filter becomes every process known to processColours.
        processColours.visibleProcesses.clear();
        allNames = processColours.processes.elements();
        while( allNames.hasMoreElements() ){

            String curr = ( String )allNames.nextElement();
            processColours.visibleProcesses.add( curr );
        }

        // The connectivity filter and hidden loner nodes stay as they are.
        app.graphCanvas.applyFilters();
        // GraphCanvas.applyFilters runs this loader's applyFilters while app.filtersOn is still
        // true, so the nodes are checked against the just-restored full lists. filtersOn is
        // cleared afterwards, together with the Turn Off controls.
        app.graphCanvas.refreshLayout();
        // repaintEnabled is false during repaintAll, so repaint requests made along the way, such
        // as the one in setNodesActive, are skipped. The single repaint at the end replaces them.
        app.graphCanvas.repaintEnabled = false;
        app.graphCanvas.repaintAll( true );
        app.graphCanvas.repaintEnabled = true;
        app.graphOptions.turnOffFiltersButton.setEnabled( false );
        app.turnOffFiltersItem.setEnabled( false );
        app.filtersOn = false;
        app.graphCanvas.repaint();
    }

    /**
     * Brings the three colour indexes (systems, sources, GO processes) up to the names the
     * network now holds.
     */
    public void refreshColours() throws Exception{

        systemColours.pruneNames();
        sourceColours.filterNames();
        processColours.refresh();
    }

    /**
     * Turns off only the connectivity filter and redraws. The save-state handling and the redraw
     * sequence match clearNetworkFilters.
     */
    public void clearConnectivityFilter() throws Exception{

        if( !app.isSaved() ){

            app.markModified();
            app.updateTitle();
        }

        // The connectivity filter goes; the network filters stay as they are.
        connectivityMode = 0;
        // connectivityMode is already 0 when applyFilters runs, so applyConnectivity is skipped
        // even though app.connectivityFilterOn is still true at this point.
        app.graphCanvas.applyFilters();

        app.graphCanvas.repaintEnabled = false;
        app.graphCanvas.repaintAll( true );
        app.graphCanvas.repaintEnabled = true;
        app.graphOptions.turnOffConnectivityButton.setEnabled( false );
        app.turnOffConnectivityItem.setEnabled( false );
        app.connectivityFilterOn = false;
        app.graphCanvas.repaint();
    }

    /**
     * The GO process filter's choice (GoFilterFrame's check box, Main.removeFilteredNodes, at Apply): true hides
     * the nodes that fail the filter, false keeps them and the canvas draws them grey.
     */
    public boolean removeFilteredNodes = false;

    // The nodes kept although they fail the GO process filter (Integer id -> Node), set by
    // applyFilters; the canvas draws them grey.
    public Hashtable greyedNodes = new Hashtable();

    /**
     * The connectivity filter (ConnectivityFilterDialog): 0 off, 1 Minimum, 2 Iterative Minimum, 3 Depth; its
     * value; and for Depth the ids of the nodes it counts from (the selection at Apply).
     */
    public int connectivityMode = 0;
    public int connectivityValue;
    /**
     * Holds Integer node ids, because applyConnectivity uses each entry as a key into nodesById.
     */
    public Vector depthNodeIds = new Vector();

    /**
     * Sets the active flags of all nodes and edges from the filters, so that the canvas, the status
     * bar counts and the layouts see the same network. An edge is shown when it passes the
     * experimental system filter (systemColours.selectedCompoundNames) and the source filter
     * (sourceColours.nameList) and both its nodes are shown. A node is shown unless it fails the GO
     * process filter while failing nodes are removed, none of its edges passes the two edge
     * filters, it has no edges while loner nodes are hidden, or the connectivity filter, applied
     * last to what is left, takes it out. The network filters count only while app.filtersOn and
     * the connectivity filter only while app.connectivityFilterOn: the flags that enable their Turn Off
     * buttons. GraphCanvas.applyFilters calls this and redraws.
     */
    public void applyFilters() throws Exception{

        // Names new to the network join the visible lists first, so new items are not hidden.
        refreshColours();
        // Edge pass. While app.filtersOn is false every edge is set active. Otherwise an edge
        // needs one visible system entry and one visible source entry that both match its names,
        // as hasVisibleName decides.
        Enumeration interactions = interactionsByIndex.elements();
        while( interactions.hasMoreElements() ){

            Edge currInteraction = ( Edge ) interactions.nextElement();
            currInteraction.setActive( !app.filtersOn
                || ( hasVisibleName( currInteraction.systemNames, systemColours.selectedCompoundNames )
                && hasVisibleName( currInteraction.sourceNames, sourceColours.nameList ) ) );
        }

        // Rebuilt on every call, so a node that passes the GO filter after a change stops being
        // drawn grey.
        greyedNodes.clear();
        Enumeration nodes = nodesById.elements();
        while( nodes.hasMoreElements() ){

            Node currNode = ( Node ) nodes.nextElement();
            boolean visible = true;
            // A node failing the GO filter is either hidden or only recorded as greyed; a greyed
            // node can still be hidden by the edge and loner checks below.
            if( app.filtersOn && !processColours.isVisible( currNode ) ){

                if( removeFilteredNodes ) visible = false;
                else greyedNodes.put( new Integer( currNode.getId() ), currNode );
            }
            // A node without edges stays only while the canvas reports isShowingAll. A node with
            // edges needs at least one edge whose isVisible is true after the edge pass.
            Vector indices = currNode.getInteractionIndices();
            if( indices.size() == 0 ){ if( !app.graphCanvas.isShowingAll() ) visible = false; }
            else{

                boolean edgeShown = false;
                for( int i = 0; i < indices.size(); i++ )
                    if( (( Edge ) interactionsByIndex.get( indices.get( i ) )).isVisible() ) edgeShown = true;
                if( !edgeShown ) visible = false;
            }
            // Every node gets mode 2 here, and applyConnectivity later sets mode 0 on the nodes it
            // hides. The connectivity filter therefore starts from a clean state on each call.
            currNode.setActive( visible );
            currNode.setMode( 2 );
        }
        // Node visibility is settled after the edge pass, so an edge whose node was just hidden by
        // the GO filter is still active at this point. This call turns such edges off before the
        // connectivity filter counts shown edges.
        hideEdgesOfHiddenNodes();
        // Runs last, on the network the other filters left, and only when both the app flag and a
        // non-zero mode are set.
        if( app.connectivityFilterOn && connectivityMode != 0 ) applyConnectivity();
    }

    private void hideEdgesOfHiddenNodes() throws Exception{

        Enumeration interactions = interactionsByIndex.elements();
        while( interactions.hasMoreElements() ){

            Edge currInteraction = ( Edge ) interactions.nextElement();
            Node source = (( Node )nodesById.get( new Integer( currInteraction.getSourceId() ) ));
            Node target = (( Node )nodesById.get( new Integer( currInteraction.getTargetId() ) ));
            if( !source.isVisible() || !target.isVisible() ) currInteraction.setActive( false );
        }
    }

    // Whether one entry of a visible list, a name or several joined by "&&", names only names
    // that the edge has.
    private boolean hasVisibleName( Vector names, Vector visibleNames ) throws Exception{

        // The edge's names are uppercased once, so each token test below is case-insensitive. For
        // example, an edge named "Affinity" matches a visible entry "affinity".
        Vector upperNames = new Vector();
        for( int i = 0; i < names.size(); i++ ) upperNames.add( (( String ) names.get( i )).toUpperCase() );
        // An empty visible list returns false, so with filters on an edge with no visible entry is
        // hidden. An entry that yields no tokens returns true, because hasAll stays true.
        for( int i = 0; i < visibleNames.size(); i++ ){

            // StringTokenizer treats "&&" as the set of delimiter characters {'&'}, so "A && B"
            // and "A&B" both give the tokens A and B. For example, the entry "affinity &&
            // two-hybrid" passes only an edge whose names include both "AFFINITY" and
            // "TWO-HYBRID".
            StringTokenizer parts = new StringTokenizer( ( String ) visibleNames.get( i ), "&&" );
            boolean hasAll = true;
            while( parts.hasMoreTokens() )
                if( !upperNames.contains( parts.nextToken().trim().toUpperCase() ) ) hasAll = false;
            // The first entry whose tokens are all present decides; later entries are not
            // examined.
            if( hasAll ) return true;
        }
        return false;
    }

    /**
     * Turns the connectivity filter on (ConnectivityFilterDialog; mode 1 Minimum, 2 Iterative Minimum,
     * 3 Depth from the selected nodes) in place of any earlier one, and applies the filters.
     * clearConnectivityFilter turns it off.
     */
    public void applyConnectivityFilter( int mode, int value ) throws Exception{

        // Replaces any earlier mode, value and start set, so only one connectivity filter is in
        // force at a time.
        connectivityMode = mode;
        connectivityValue = value;
        // The selection is copied into a new Vector at this moment, so a Depth filter keeps
        // counting from these nodes after the selection changes. The entries must be Integer ids
        // for the lookups in applyConnectivity.
        depthNodeIds = new Vector( app.graphCanvas.selectedNodes );
        app.connectivityFilterOn = true;
        applyFilters();
    }

    /**
     * The connectivity filter on the nodes the other filters show. Minimum hides those with fewer
     * than connectivityValue shown edges; Iterative Minimum does so again until no node goes;
     * Depth keeps those within connectivityValue shown edges of depthNodeIds. The nodes it hides
     * get mode 0.
     */
    private void applyConnectivity() throws Exception{

        // Each round builds a new hidden list. Only mode 2 repeats, and only while the last round
        // hid something. Every repeat hides at least one still-visible node, and hidden nodes are
        // skipped later, so the loop ends.
        Vector hidden;
        do{

            hidden = new Vector();
            Hashtable reached = new Hashtable();
            // Depth: with connectivityValue 0 only the visible start nodes are reached. With
            // connectivityValue 2, the start nodes, their shown neighbours and the neighbours of
            // those are reached.
            if( connectivityMode == 3 ){

                // Breadth first from the start nodes, along the shown edges.
                Vector layer = new Vector();
                // A start node that has been removed or is already hidden does not start the
                // search. If no start node qualifies, every shown node ends up hidden.
                for( int i = 0; i < depthNodeIds.size(); i++ ){

                    Node currNode = ( Node ) nodesById.get( depthNodeIds.get( i ) );
                    if( currNode != null && currNode.isVisible() ){ reached.put( depthNodeIds.get( i ), currNode ); layer.add( currNode ); }
                }
                for( int depth = 0; depth < connectivityValue; depth++ ){

                    Vector nextLayer = new Vector();
                    for( int i = 0; i < layer.size(); i++ ){

                        Node currNode = ( Node ) layer.get( i );
                        Vector indices = currNode.getInteractionIndices();
                        for( int j = 0; j < indices.size(); j++ ){

                            Edge currInteraction = ( Edge ) interactionsByIndex.get( indices.get( j ) );
                            if( !currInteraction.isVisible() ) continue;
                            // The neighbour is whichever end of the edge is not the current node.
                            // A self-loop leads back to the node itself, which is already in
                            // reached.
                            Integer other = new Integer( currInteraction.getSourceId() == currNode.getId() ? currInteraction.getTargetId() : currInteraction.getSourceId() );
                            // Only shown edges are followed, and shown edges have both end nodes
                            // visible after hideEdgesOfHiddenNodes, so every node reached here is
                            // a visible one.
                            if( !reached.containsKey( other ) ){ reached.put( other, nodesById.get( other ) ); nextLayer.add( nodesById.get( other ) ); }
                        }
                    }
                    layer = nextLayer;
                }
            }
            Enumeration nodes = nodesById.elements();
            while( nodes.hasMoreElements() ){

                Node currNode = ( Node ) nodes.nextElement();
                // Nodes hidden by earlier filters or earlier rounds are skipped; they are neither
                // counted nor hidden again.
                if( !currNode.isVisible() ) continue;
                if( connectivityMode == 3 ){ if( !reached.containsKey( new Integer( currNode.getId() ) ) ) hidden.add( currNode ); }
                else{

                    // Minimum counts only shown edges. With connectivityValue 2, a node with three
                    // edges of which two are hidden has one shown edge and is hidden.
                    int shownEdges = 0;
                    Vector indices = currNode.getInteractionIndices();
                    for( int i = 0; i < indices.size(); i++ )
                        if( (( Edge ) interactionsByIndex.get( indices.get( i ) )).isVisible() ) shownEdges++;
                    if( shownEdges < connectivityValue ) hidden.add( currNode );
                }
            }
            // Nodes are hidden only after the whole scan, so every count in a round is taken from
            // the same state. Hiding a node one at a time would change its neighbours' counts
            // partway through the round.
            for( int i = 0; i < hidden.size(); i++ ){ (( Node ) hidden.get( i )).setActive( false ); (( Node ) hidden.get( i )).setMode( 0 ); }
            // After this call a neighbour may fall below the minimum. Mode 1 leaves it visible;
            // mode 2 catches it in the next round. For example, in the chain A-B-C with value 2,
            // the first round hides A and C, the second hides B, and the third hides nothing and
            // stops.
            hideEdgesOfHiddenNodes();
        } while( connectivityMode == 2 && hidden.size() > 0 );
    }


    /**
     * Builds the starting network from a comma-separated list of interaction ids. The colour
     * tables and edgeFilters are created fresh first. Each id is fetched on its own; the missing
     * gene nodes are created from orf_info, and one edge per gene pair collects evidence. Unlike
     * the later loaders, every fetched row is accepted and only recorded in edgeFilters.
     */
    public void loadGenes( String interactionQuery ) throws Exception{

        int stage = 0;

        // edgeFilters is cleared so that filters from an earlier network do not refuse rows of the
        // new one.
        this.edgeFilters = new Hashtable();
        // The colour tables are rebuilt from app's maps before any names are added by addName
        // below.
        this.systemColours = new SystemColours( this.app );
        this.systemColours.loadColors( this.app.colourMap );
        this.processColours = new ProcessColours( this.app );
        this.processColours.loadFeatures( this.app.colorsByName );
        this.sourceColours = new SourceColours( this.app );
        this.sourceColours.loadColors( this.app.edgeTable2 );
        try{
            Vector interactionIds = new Vector();
            StringTokenizer genes = new StringTokenizer( interactionQuery, "," );
            // Tokens are compared as strings, so a repeated id is queried only once. Each token
            // must be a plain integer for Integer.parseInt below; a token that parseInt rejects
            // ends the whole load through the outer catch with stage 0, and is only logged.
            while( genes.hasMoreTokens() ){
                String currToken = genes.nextToken();
                if( !interactionIds.contains( currToken ) ) interactionIds.add( currToken );
            }
            String specialFund;
            // Offline, no query is made and connection warning 1 is shown instead.
            if( connected ){
                try{
                    // Acts as a connection probe. Its failure sets stage 1, which takes the loader
                    // offline.
                    database.executeQuery( "DESCRIBE interactions" );
                } catch( Exception e ){ stage = 1; throw new Exception(); }
                // The dialog is shown only when there is at least one id; the maximum equals the
                // number of distinct ids.
                if( interactionIds.size() > 0 ){
                    app.frame.update( app.frame.getGraphics() );
                    progressDialog.setLocationRelativeTo( app.frame );
                    progressDialog.setVisible( true );
                    progressDialog.setProgressMaximum( interactionIds.size() );
                }
                for( int a = 0; a < interactionIds.size(); a++ ){
                    app.network.progressDialog.logArea.setText( "Progress: \n\nAdding interaction: ( " + ( a + 1 ) + " of " + interactionIds.size() + " )" );
                    progressDialog.progressBar.setValue( a + 1 );
                    ResultSet geneInteractions = null;
                    try{
                        // Only undeprecated rows are asked for. The id goes through parseInt, so
                        // only digits and a sign can reach the query text.
                        geneInteractions =
                            database.executeQuery( "select * from interactions where " +
                                "(interaction_id=" + Integer.parseInt( ( String ) interactionIds.get( a ) ) + ") AND (deprecated='F')" );
                    } catch( Exception e ){ new ErrorLogger( e, app ); stage = 1; throw new Exception(); }
                    // Only the first row for an id is used. An id with no undeprecated row is
                    // skipped and adds nothing.
                    if( geneInteractions.next() ){
                        Integer geneA = new Integer( geneInteractions.getInt( "geneA" ) );
                        Integer geneB = new Integer( geneInteractions.getInt( "geneB" ) );
                        String experimentalSystem = geneInteractions.getString( "experimental_system" );
                        String owner = geneInteractions.getString( "owner" );
                        String pubmedId = geneInteractions.getString( "pubmed_id" );
                        String direction = geneInteractions.getString( "direction" );
                        String bait = geneInteractions.getString( "bait_allele" );
                        // System, owner and direction are trimmed and uppercased, the pubmed id is
                        // only trimmed, and bait is kept as fetched. These normalised forms are
                        // what edgeFilters keys, isCompatible and the colour name lists compare
                        // against.
                        experimentalSystem = experimentalSystem.trim();
                        owner = owner.trim();
                        pubmedId = pubmedId.trim();
                        direction = direction.trim();
                        experimentalSystem = experimentalSystem.toUpperCase();
                        owner = owner.toUpperCase();
                        direction = direction.toUpperCase();
                        // Only genes not yet in the network are looked up. The steps that follow
                        // use both nodes, so they rely on orf_info holding a row for each gene id.
                        if( !nodesById.containsKey( geneA ) ){
                            ResultSet genes1 = null;

                            try{
                                genes1 = database.executeQuery( "select * from orf_info " +
                                    "where id=" + geneA.intValue() );
                            } catch( Exception e ){ new ErrorLogger( e, app ); stage = 2; throw new Exception(); }
                            if( genes1.next() ){

                                String orf = genes1.getString( "orf_name" );
                                String name1 = genes1.getString( "gene_names" );
                                String external_id = genes1.getString( "external_ids" );
                                String description = genes1.getString( "description" );
                                String gridTypeId = genes1.getString( "special_ids" );
                                String gridType = genes1.getString( "special_names" );
                                String componentName = genes1.getString( "component_names" );
                                String functionName = genes1.getString( "function_names" );
                                String processName = genes1.getString( "process_names" );
                                orf = orf.trim();
                                name1 = name1.trim();
                                external_id = external_id.trim();
                                description = description.trim();
                                gridTypeId = gridTypeId.trim();
                                gridType = gridType.trim();
                                componentName = componentName.trim();
                                functionName = functionName.trim();
                                processName = processName.trim();
                                // The symbol is the orf name when gene_names is "NONE", otherwise
                                // the first ';'-separated name. For example, "ABC1;XYZ2" gives
                                // "ABC1".
                                if( name1.equals( "NONE" ) ) specialFund = orf;
                                else specialFund = ( new StringTokenizer( name1, ";" ) ).nextToken();
                                // An empty external id becomes "NONE".
                                if( external_id == null || external_id.equals( "" ) ) external_id = "NONE";
                                // The random position leaves a 100-unit margin. For example, a
                                // canvas 900 wide gives x in the range 0 to 800.
                                double x = ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
                                double y = ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
                                Node new_node = new Node( geneA.intValue(), orf, name1, external_id, description,
                                    specialFund, x, y, app.getDefaultNodeColour(), app, false,
                                    app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(), app.getDefaultFontStyle(),
                                    gridTypeId,
                                gridType, app.getDefaultFontColour(), componentName, processName, functionName, true );

                                // The node is stored before its aliases are trimmed, so it is
                                // already in the table even if alias filtering fails.
                                nodesById.put( geneA, new_node );
                                Vector aliases = new_node.getAliases();
                                // Aliases rejected by processColours.acceptAlias are removed from
                                // the Vector that getAliases returns. The loop runs backwards so
                                // that each removal leaves the indices still to be visited
                                // unchanged.
                                for( int g = aliases.size() - 1; g >= 0; g-- ){

                                    String currentAlias = ( String )aliases.get( g );
                                    if( !processColours.acceptAlias( currentAlias ) ){

                                        aliases.remove( g );
                                    }
                                }

                            }
                        }
                        // Same lookup and node construction for geneB. A row whose two genes are
                        // the same id creates the node only once, because the first branch already
                        // stored it.
                        if( !nodesById.containsKey( geneB ) ){
                            ResultSet genes1 = null;
                            try{
                                genes1 = database.executeQuery( "select * from orf_info " +
                                    "where id=" + geneB.intValue() );
                            } catch( Exception e ){ new ErrorLogger( e, app ); stage = 2; throw new Exception(); }
                            if( genes1.next() ){

                                String orf = genes1.getString( "orf_name" );
                                String name1 = genes1.getString( "gene_names" );
                                String external_id = genes1.getString( "external_ids" );
                                String description = genes1.getString( "description" );
                                String gridTypeId = genes1.getString( "special_ids" );
                                String gridType = genes1.getString( "special_names" );
                                String special_names2 = "";
                                String componentName = genes1.getString( "component_names" );
                                String functionName = genes1.getString( "function_names" );
                                String processName = genes1.getString( "process_names" );
                                orf = orf.trim();
                                name1 = name1.trim();
                                external_id = external_id.trim();
                                description = description.trim();
                                gridTypeId = gridTypeId.trim();
                                gridType = gridType.trim();
                                componentName = componentName.trim();
                                functionName = functionName.trim();
                                processName = processName.trim();
                                if( name1.equals( "NONE" ) ) specialFund = orf;
                                else specialFund = ( new StringTokenizer( name1, ";" ) ).nextToken();
                                if( external_id == null || external_id.equals( "" ) ) external_id = "NONE";
                                double x = ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
                                double y = ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
                                Node new_node = new Node( geneB.intValue(), orf, name1, external_id, description,
                                    specialFund, x, y, app.getDefaultNodeColour(), app, false,
                                    app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(), app.getDefaultFontStyle(),
                                    gridTypeId,
                                gridType, app.getDefaultFontColour(), componentName, processName, functionName, true );

                                nodesById.put( geneB, new_node );
                                Vector aliases = new_node.getAliases();
                                for( int g = aliases.size() - 1; g >= 0; g-- ){

                                    String currentAlias = ( String )aliases.get( g );
                                    if( !processColours.acceptAlias( currentAlias ) ){

                                        aliases.remove( g );
                                    }
                                }
                            }
                        }
                        // Both nodes record the database interaction id even when the row only
                        // adds evidence to an edge that already exists, so a node can list more
                        // interaction ids than edge indices.
                        Node thisNode = ( Node )nodesById.get( geneA );
                        thisNode.addInteractionId( new Integer( ( String ) interactionIds.get( a ) ) );
                        Node thatNode = ( Node )nodesById.get( geneB );
                        thatNode.addInteractionId( new Integer( ( String ) interactionIds.get( a ) ) );
                        // Both orientations are built. For example, geneA 12 and geneB 7 give
                        // "12-7" and "7-12"; a new edge is stored under "12-7".
                        String currentPair = geneA.intValue() + "-" + geneB.intValue();
                        String currentEdge = geneB.intValue() + "-" + geneA.intValue();
                        // A pair with no edge in either orientation gets a new Edge with distance
                        // 80, stored under nextInteractionIndex and recorded on both nodes.
                        if( !interactionIndexByPair.containsKey( currentPair ) &&
                                !interactionIndexByPair.containsKey( currentEdge ) ){
                            interactionIndexByPair.put( currentPair, new Integer( this.nextInteractionIndex ) );
                            Edge new_edge =
                                new Edge( this.app, geneA, geneB, app.getDefaultFontSize(), 80,
                                    experimentalSystem, owner, pubmedId, new Integer( ( String ) interactionIds.get( a ) ),
                                    app.getDefaultEdgeSize(), this.nextInteractionIndex, direction,
                                    bait, app.getArrowColour(), app.getDefaultEdgeColour() );

                            interactionsByIndex.put( new Integer( this.nextInteractionIndex ), new_edge );

                            thisNode.addInteractionIndex( this.nextInteractionIndex );
                            thatNode.addInteractionIndex( this.nextInteractionIndex );
                            this.nextInteractionIndex++;
                        }
                        else{
                            // An edge that already exists gains this row as evidence, so repeated
                            // or reversed pairs never create a second edge.
                            if( interactionIndexByPair.containsKey( currentPair ) ){
                                int currentIndex = (( Integer ) interactionIndexByPair.get( currentPair )).intValue();
                                ( ( Edge ) interactionsByIndex.get( new Integer( currentIndex ) ) ).addEvidence( experimentalSystem, owner, pubmedId, new Integer( ( String ) interactionIds.get( a ) ).intValue(), bait, direction );
                            }
                            else{
                                int currentIndex = (( Integer ) interactionIndexByPair.get( currentEdge )).intValue();
                                ( ( Edge ) interactionsByIndex.get( new Integer( currentIndex ) ) ).addEvidence( experimentalSystem, owner, pubmedId, new Integer( ( String ) interactionIds.get( a ) ).intValue(), bait, direction );
                            }
                        }
                        // Every accepted row is recorded in edgeFilters. When the same interaction
                        // is fetched again later, isInteractionAllowed then refuses it unless the
                        // direction or the pubmed tokens bring something new.
                        addEdgeFilter( currentPair, currentEdge, experimentalSystem, owner, direction, pubmedId );
                        systemColours.addName( experimentalSystem );
                        this.sourceColours.addName( owner );
                    }
                }
                // Reached only on the online path. On failure the catch below hides and disposes
                // the dialog instead.
                progressDialog.setVisible( false );
                progressDialog.dispose();
            }
            else app.showConnectionWarning( 1 );
        } catch( Exception e ){ progressDialog.setVisible( false );
            progressDialog.dispose();
            // stage 2 here also resets the network, because a failed gene lookup can leave edges
            // whose nodes were never built.
            if( stage == 1 ){ setConnected( false, false ); app.showConnectionWarning( 2 ); }
            else if( stage == 2 ){ setConnected( false, true ); app.showNetworkLossWarning( 1 ); }
            else new ErrorLogger( e, app ); }
    }


    /**
     * Refetches annotation for the selected nodes that have database ids (id zero or above) and
     * writes it into the existing Node objects. User-defined nodes are skipped. The probe runs
     * only when connected, but the per-node queries below run whenever a selected node has such an
     * id.
     */
    public void updateNodeInformation() throws Exception{


        int stage = 0;
        try{
            if( connected ){
                try{
                    database.executeQuery( "DESCRIBE interactions" );
                } catch( Exception e ){ stage = 1; throw new Exception(); }
            }

            // The progress dialog is shown only when something is selected. update(getGraphics())
            // paints the dialog at once instead of waiting for a queued repaint.
            Vector selectedIds = app.graphCanvas.getSelectedNodeIds();
            if( selectedIds.size() > 0 ){
                app.frame.update( app.frame.getGraphics() );
                progressDialog.setLocationRelativeTo( app.frame );
                progressDialog.setVisible( true );
                progressDialog.setProgressMaximum( selectedIds.size() );
                progressDialog.progressBar.setValue( 0 );
                app.network.progressDialog.logArea.setText( "Progress: \n\nUpdating Node Information" );
                progressDialog.progressBar.revalidate();
                progressDialog.update( progressDialog.getGraphics() );
                progressDialog.progressBar.update( progressDialog.progressBar.getGraphics() );
            }

            for( int i = 0; i < selectedIds.size(); i++ ){

                Node currentNode = ( Node )nodesById.get( selectedIds.get( i ) );
                app.network.progressDialog.logArea.setText( "Progress: \n\nChecking and Updating " + currentNode.getSymbol() + " (" + ( i + 1 ) + " of " + selectedIds.size() + ")" );
                progressDialog.progressBar.setValue( i + 1 );
                progressDialog.progressBar.revalidate();
                progressDialog.update( progressDialog.getGraphics() );
                progressDialog.progressBar.update( progressDialog.progressBar.getGraphics() );
                ResultSet geneInfo = null;
                // Negative ids belong to user-defined nodes, which have no orf_info row, so no
                // query is made and the node is not refreshed.
                if( currentNode.getId() >= 0 ){

                    try{
                        // The id is quoted in this query, while the other loaders compare id
                        // unquoted.
                        geneInfo = database.executeQuery( "SELECT " +
                            "gene_names, external_ids, description, special_ids, special_names, " +
                            "component_names, function_names, process_names FROM orf_info " +
                        "WHERE id='" + currentNode.getId() + "'" );

                    } catch( Exception e ){ new ErrorLogger( e, app ); stage = 1; throw new Exception(); }
                    // When the node's row is gone, the fields are left as they were, but startNode
                    // and refresh below still run.
                    if( geneInfo.next() ){

                        String external_ids = geneInfo.getString( "external_ids" );
                        String geneNames = geneInfo.getString( "gene_names" );
                        String description = geneInfo.getString( "description" );
                        String specialIds = geneInfo.getString( "special_ids" );
                        String specialNames = geneInfo.getString( "special_names" );
                        String componentNames = geneInfo.getString( "component_names" );
                        String functionNames = geneInfo.getString( "function_names" );
                        String processNames = geneInfo.getString( "process_names" );
                        // Only the special ids, the special names and the description are trimmed;
                        // gene names, external ids and the three GO name lists are stored as
                        // fetched.
                        specialIds = specialIds.trim();
                        specialNames = specialNames.trim();
                        description = description.trim();
                        currentNode.setGeneNames( geneNames );
                        currentNode.setExternalIds( external_ids );
                        currentNode.setSpecialIds( specialIds );
                        currentNode.setSpecialNames( specialNames );
                        currentNode.setProcessNames( processNames );
                        currentNode.setFunctionNames( functionNames );
                        currentNode.setComponentNames( componentNames );
                        currentNode.setDescription( description );
                        currentNode.setSpecial( specialIds, specialNames );
                        // The same backwards alias filter used when nodes are created, applied to
                        // the refreshed aliases.
                        Vector aliases = currentNode.getAliases();
                        for( int g = aliases.size() - 1; g >= 0; g-- ){

                            String currentAlias = ( String )aliases.get( g );
                            if( !processColours.acceptAlias( currentAlias ) ){
                                aliases.remove( g );
                            }
                        }
                    }
                    // Called once per updated node, before that node's refresh.
                    processColours.startNode();
                    currentNode.refresh();
                }
            }
            progressDialog.setVisible( false );
            progressDialog.dispose();
        } catch( Exception e ){ progressDialog.setVisible( false );
            progressDialog.dispose();
            if( stage == 1 ){ setConnected( false, false ); app.showConnectionWarning( 2 ); }
            else if( stage == 2 ){ setConnected( false, true ); app.showNetworkLossWarning( 1 ); }
            else new ErrorLogger( e, app ); }
    }

    /**
     * Makes each edge active exactly when both its end nodes are visible; it does not look at any
     * filter. Edges that are turned off are also refreshed. Both end ids of every edge must be in
     * nodesById.
     */
    public void updateInteractionVisibility() throws Exception{

        Enumeration interactions = interactionsByIndex.elements();
        while( interactions.hasMoreElements() ){

            Edge currInteraction = ( Edge ) interactions.nextElement();
            Node source = (( Node )nodesById.get( new Integer( currInteraction.getSourceId() ) ));
            Node target = (( Node )nodesById.get( new Integer( currInteraction.getTargetId() ) ));
            if( ( source.isVisible() ) && ( target.isVisible() ) ) currInteraction.setActive( true );
            else{ currInteraction.setActive( false ); currInteraction.refresh(); }
        }
        return;
    }

    /**
     * Only node flags change; edges keep theirs. updateInteractionVisibility is the method here
     * that brings the edges back in line with the nodes.
     */
    public void setNodesActive( boolean repaintNetwork ) throws Exception{

        Enumeration allNodes = nodesById.elements();
        while( allNodes.hasMoreElements() ){

            Node currNode = (( Node )allNodes.nextElement());
            currNode.setActive( true );
        }
        // The repaint happens only when asked for and when the canvas has repainting enabled.
        // clearNetworkFilters and clearConnectivityFilter turn repaintEnabled off during repaintAll.
        if( repaintNetwork )
            if( app.graphCanvas.repaintEnabled ) app.graphCanvas.repaint();
        return;
    }


    /**
     * Clears the interaction lists of nodes whose edge count is zero or less, then applies all
     * filters. The repaint follows only when refresh is true and the canvas has repainting
     * enabled.
     */
    public void updateNodeVisibility( boolean refresh ) throws Exception{

        Enumeration allNodes = nodesById.elements();
        while( allNodes.hasMoreElements() ){

            Node currNode = (( Node )allNodes.nextElement());
            // Nodes left with no edges have their interaction lists cleared; applyFilters hides
            // them (loner nodes are hidden when this runs) and shows the others the filters pass.
            if( currNode.getEdgeCount() <= 0  ) currNode.clearInteractions();
        }
        applyFilters();
        if( refresh ) if( app.graphCanvas.repaintEnabled ) app.graphCanvas.repaint();
        return;
    }


    /**
     * Adds the interactions with the given ids. The connection is probed, then one query fetches
     * all undeprecated rows and the ids of genes not yet in the network are collected. Those genes
     * are fetched in a second query and built as nodes, and the rows are read again and turned
     * into edges or evidence where isInteractionAllowed permits. Each entry of interactionQuery is
     * read through String.valueOf and trimmed, so Strings and Integers both work. origin, when
     * given, gets its row in the node table refreshed.
     */
    public void addInteractions( Vector interactionQuery, Node origin ) throws Exception{

        int stage = 0;

        try{

            if( connected ){

                try{
                    database.executeQuery( "DESCRIBE interactions" );

                } catch( Exception e ){ stage = 1; throw new Exception(); }
            }

            // Both lists are replaced, not cleared, so callers that kept the previous ones still
            // see the previous run.
            newNodesById = new Hashtable();
            newInteractionIds = new Vector();

            // The modified mark is posted to the event thread and only when there is something to
            // add. A failure inside it is logged and the menus are reset to state 0.
            if( interactionQuery.size() > 0 )
                javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ if( !app.isSaved() ){ app.markModified(); app.updateTitle(); }}
                    catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

            // Posted with invokeLater, so the dialog may appear after the query below has already
            // started.
            javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ app.network.progressDialog.setLocationRelativeTo( app.frame );
                app.network.progressDialog.progressBar.setVisible( false );
                app.network.progressDialog.setVisible( true );

                app.network.progressDialog.logArea.setText( "Progress: \n\nQuering the database for interactions, this process may take a few moments depending on the size of your query and speed of your connection" );
                app.network.progressDialog.progressBar.revalidate();
                app.network.progressDialog.update( app.network.progressDialog.getGraphics() );
            } catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );


            // Builds one OR query over all ids. For example, ids 5 and 9 give "select * from
            // interactions where (interaction_id=5 or interaction_id=9) AND (deprecated='F')". An
            // empty list leaves "(" unmatched, but that text is never executed because of the size
            // check below.
            String query = "select * from interactions where (";
            for( int a = 0; a < interactionQuery.size(); a++ ){
                // A value that parseInt rejects ends the whole call through the outer catch with
                // stage 0.
                int currentInteractionId = Integer.parseInt( String.valueOf( interactionQuery.get( a ) ).trim() );
                if( a < interactionQuery.size() - 1 )
                    query += "interaction_id=" + currentInteractionId + " or ";
                else query += "interaction_id=" + currentInteractionId;
            }
            query += ") AND (deprecated='F')";

            ResultSet geneInteractions_orig = null;
            // With an empty list no query runs, the result set stays null, and only the origin row
            // and the repaint below are done.
            if( interactionQuery.size() > 0  ){

                try{

                    geneInteractions_orig =
                        database.executeQuery( query );
                } catch( Exception e ){ new ErrorLogger( e, app ); stage = 1; throw new Exception(); }
            }

            if( geneInteractions_orig != null ){

                javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{

                    app.network.progressDialog.logArea.setText( "Progress: \n\nQuering the database for annotation relevant to the new nodes being added to the network, this process may take a few moments depending on the number of new nodes and speed of your connection" );
                    app.network.progressDialog.progressBar.revalidate();
                    app.network.progressDialog.update( app.network.progressDialog.getGraphics() );
                } catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

                //find which genes need to be added (ie. which genes aren't already present)

                missingNodeIds = new Vector();
                // Counts the rows on the first pass; the second pass below uses the count as the
                // progress maximum.
                interactionCount = 0;
                if( geneInteractions_orig != null ){

                    while( geneInteractions_orig.next() ){

                        interactionCount++;
                        Integer geneA = new Integer( geneInteractions_orig.getInt( "geneA" ) );
                        Integer geneB = new Integer( geneInteractions_orig.getInt( "geneB" ) );
                        // A gene id is collected once, however many rows name it. Vector.contains
                        // is a linear scan, so large result sets make this pass quadratic in the
                        // number of missing genes.
                        if( ( !nodesById.containsKey( geneA ) ) && ( !missingNodeIds.contains( geneA ) ) )
                            missingNodeIds.add( geneA );
                        if( ( !nodesById.containsKey( geneB ) ) && ( !missingNodeIds.contains( geneB ) ) )
                            missingNodeIds.add( geneB );
                    }
                }

                // When every gene is already present, no second query is made.
                if( missingNodeIds.size() > 0  ){

                    // Builds the id list. For example, missing ids 3 and 4 give "select * from
                    // orf_info where ( id=3 or id=4) AND depricated='F' GROUP BY id". GROUP BY id
                    // returns one row per gene.
                    String geneQuery = "select * from orf_info where ( id=";
                    for( int a = 0; a < missingNodeIds.size(); a++ ){

                        if( a < missingNodeIds.size() - 1 )
                            geneQuery += ( ( Integer ) missingNodeIds.get( a ) ).intValue() + " or id=";
                        else geneQuery += ( ( Integer ) missingNodeIds.get( a ) ).intValue() + ")";
                    }

                    geneQuery += " AND depricated='F' GROUP BY id";
                    ResultSet genes_orig = null;

                    try{
                        genes_orig = database.executeQuery( geneQuery );
                    } catch( Exception e ){ new ErrorLogger( e, app ); stage = 2; throw new Exception(); }
                    nodeIndex = 0;

                    // A gene whose orf_info row is excluded by the condition above gets no node,
                    // and the interaction rows that name it are dropped later.
                    if( genes_orig != null ){

                        progressTotal = missingNodeIds.size();
                        javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{

                            app.network.progressDialog.logArea.setText( "Progress: \n\nAdding Nodes" );
                            app.network.progressDialog.progressBar.setVisible( true );
                            app.network.progressDialog.progressBar.setValue( 1 );
                            app.network.progressDialog.setProgressMaximum( progressTotal ); }
                        catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

                        // invokeAndWait blocks until the dialog shows this count, so the text
                        // always matches the node being built. It also means this loop must not
                        // run on the event thread.
                        while( genes_orig.next() ){
                            nodeIndex++;
                            progressIndex = nodeIndex;
                            javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{

                                app.network.progressDialog.logArea.setText( "Adding new node: " + progressIndex + " of " + progressTotal );
                                app.network.progressDialog.progressBar.setValue( progressIndex );
                                app.network.progressDialog.progressBar.revalidate();
                                app.network.progressDialog.update( app.network.progressDialog.getGraphics() );
                            } catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

                            int id = genes_orig.getInt( "id" );
                            String orf = genes_orig.getString( "orf_name" );
                            String geneName = genes_orig.getString( "gene_names" );
                            String external_ids = genes_orig.getString( "external_ids" );
                            String description = genes_orig.getString( "description" );
                            String special_ids = genes_orig.getString( "special_ids" );
                            String special_names = genes_orig.getString( "special_names" );
                            String component_names = genes_orig.getString( "component_names" );
                            String function_names = genes_orig.getString( "function_names" );
                            String process_names = genes_orig.getString( "process_names" );
                            orf = orf.trim();
                            geneName = geneName.trim();
                            external_ids = external_ids.trim();
                            description = description.trim();
                            special_ids = special_ids.trim();
                            component_names = component_names.trim();
                            function_names = function_names.trim();
                            process_names = process_names.trim();
                            String specialName;
                            // The symbol is chosen the same way as in loadGenes: the orf name for
                            // "NONE", otherwise the first ';' name.
                            if( geneName.equals( "NONE" ) ) specialName = orf;
                            else specialName = ( new StringTokenizer( geneName, ";" ) ).nextToken();
                            if( external_ids == null || external_ids.equals( "" ) ) external_ids = "NONE";
                            double x = ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
                            double y = ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
                            Node new_node = new Node( id, orf, geneName, external_ids, description,
                                specialName, x, y, app.getDefaultNodeColour(), app, false,
                                app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                                app.getDefaultFontStyle(), special_ids,
                            special_names, app.getDefaultFontColour(), component_names, process_names, function_names, true );

                            // New nodes go into both nodesById and newNodesById, so getNewNodes
                            // returns exactly the nodes added in this run.
                            nodesById.put( new Integer( id ), new_node );
                            newNodesById.put( new Integer( id ), new_node );

                            Vector aliases = new_node.getAliases();
                            for( int g = aliases.size() - 1; g >= 0; g-- ){
                                String currentAlias = ( String )aliases.get( g );
                                if( !processColours.acceptAlias( currentAlias ) ) aliases.remove( g );
                            }
                            new_node.refresh();
                            // A node is added to app.history and queued in pendingNodeIds only
                            // when history does not yet contain it, so the canvas receives each
                            // new node once.
                            if( !app.history.contains( new_node ) ){ app.history.add( new_node ); app.graphCanvas.pendingNodeIds.add( new Integer( new_node.getId() ) ); }
                        }
                    }
                }

                // add the new interactions whose edge filters allow them
                if( geneInteractions_orig != null ){

                    // beforeFirst rewinds the interaction rows for the second pass. JDBC allows
                    // this only on a scrollable result set.
                    geneInteractions_orig.beforeFirst();
                    interactionTotal = interactionCount;
                    javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{

                        app.network.progressDialog.logArea.setText( "Progress: \n\nAdding Interactions" );
                        app.network.progressDialog.progressBar.setVisible( true );
                        app.network.progressDialog.progressBar.setValue( 1 );
                        app.network.progressDialog.setProgressMaximum( interactionTotal ); }
                    catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
                    interactionIndex = 0;

                    // Each row is normalised as in loadGenes before it is compared with
                    // edgeFilters, so the keys match those that loadGenes wrote.
                    while( geneInteractions_orig.next() ){

                        interactionIndex++;
                        progressIndex = interactionIndex;
                        javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{
                            app.network.progressDialog.logArea.setText( "Progress: \n\nAdding possible new interaction: " + progressIndex + " of " + interactionTotal );
                            app.network.progressDialog.progressBar.setValue( progressIndex );
                            app.network.progressDialog.progressBar.revalidate();
                            app.network.progressDialog.update( app.network.progressDialog.getGraphics() ); }
                        catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

                        Integer interactionId = new Integer( geneInteractions_orig.getInt( "interaction_id" ) );
                        Integer geneA = new Integer( geneInteractions_orig.getInt( "geneA" ) );
                        Integer geneB = new Integer( geneInteractions_orig.getInt( "geneB" ) );
                        String experimentalSystem = geneInteractions_orig.getString( "experimental_system" );
                        String owner = geneInteractions_orig.getString( "owner" );
                        String pubmedId = geneInteractions_orig.getString( "pubmed_id" );
                        String direction = geneInteractions_orig.getString( "direction" );
                        String bait = geneInteractions_orig.getString( "bait_allele" );
                        experimentalSystem = experimentalSystem.trim();
                        owner = owner.trim();
                        pubmedId = pubmedId.trim();
                        direction = direction.trim();

                        experimentalSystem = experimentalSystem.toUpperCase();
                        owner = owner.toUpperCase();
                        direction = direction.toUpperCase();

                        String currentPair = geneA.intValue() + "-" + geneB.intValue();
                        String currentEdge = geneB.intValue() + "-" + geneA.intValue();
                        boolean addInteraction = true;
                        // Rows naming a gene that still has no node are skipped silently. They do
                        // not count toward newInteractionIds or the colour names.
                        if( !nodesById.containsKey( geneA ) ) addInteraction = false;
                        if( !nodesById.containsKey( geneB ) ) addInteraction = false;
                        if( addInteraction ){
                            // A row is refused when a filter exists for its pair, system and owner
                            // in either orientation and isCompatible finds nothing new. For
                            // example, the same interaction fetched twice is added only once.
                            if( isInteractionAllowed( currentPair, currentEdge, experimentalSystem, owner, direction, pubmedId ) ){
                                Node thisNode = ( Node )nodesById.get( geneA );
                                thisNode.addInteractionId( interactionId );
                                Node thatNode = ( Node )nodesById.get( geneB );
                                thatNode.addInteractionId( interactionId );
                                currentPair = geneA.intValue() + "-" + geneB.intValue();
                                currentEdge = geneB.intValue() + "-" + geneA.intValue();
                                // The same create-or-add-evidence rule as in loadGenes keeps one
                                // Edge per unordered gene pair.
                                if( !interactionIndexByPair.containsKey( currentPair ) &&
                                        !interactionIndexByPair.containsKey( currentEdge ) ){
                                    double distance = 80;
                                    interactionIndexByPair.put( currentPair, new Integer( this.nextInteractionIndex ) );
                                    Edge new_edge =
                                        new Edge( this.app, geneA, geneB, app.getDefaultFontSize(), distance,
                                            experimentalSystem, owner, pubmedId, interactionId,
                                            app.getDefaultEdgeSize(), this.nextInteractionIndex, direction, bait,
                                            app.getArrowColour(), app.getDefaultEdgeColour() );
                                    interactionsByIndex.put( new Integer( this.nextInteractionIndex ), new_edge );


                                    // Only newly created edges are reported; evidence added to an
                                    // edge that already existed is not.
                                    newInteractionIds.add( new Integer( this.nextInteractionIndex ) );
                                    thisNode.addInteractionIndex( this.nextInteractionIndex );
                                    thatNode.addInteractionIndex( this.nextInteractionIndex );
                                    this.nextInteractionIndex++;
                                }
                                else{
                                    // The existing edge may have been stored as "b-a", in which
                                    // case the else branch finds it under currentEdge.
                                    if( interactionIndexByPair.containsKey( currentPair ) ){
                                        int currentIndex = (( Integer )interactionIndexByPair.get( currentPair )).intValue();
                                        (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence(
                                            experimentalSystem, owner, pubmedId, interactionId.intValue(), bait, direction );
                                    }
                                    else{
                                        int currentIndex = (( Integer )interactionIndexByPair.get( currentEdge )).intValue();
                                        (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence(
                                            experimentalSystem, owner, pubmedId, interactionId.intValue(), bait, direction );
                                    }
                                }

                                // Runs only for allowed rows, so the filter gains the row's
                                // direction and its pubmed tokens.
                                addEdgeFilter( currentPair, currentEdge,
                                    experimentalSystem, owner, direction, pubmedId );
                                this.systemColours.addName( experimentalSystem );
                                this.sourceColours.addName( owner );
                            }
                        }
                    }
                }
            }


            // The origin's row is added only when the node table exists, an origin is given, and
            // the table's row count equals the number of requested ids.
            if( app.canvas.nodeView.nodeTable != null ){
                if( origin != null ){
                    // invokeAndWait runs the table change on the event thread and waits for it, so
                    // the repaint below sees the new row.
                    if( app.canvas.nodeView.nodeTable.getRowCount() == interactionQuery.size() ){
                        final Node originNode = origin;
                        javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{
                            originNode.updateVisibility( true );
                            app.canvas.addRow( originNode, originNode.getName(),
                                originNode.getLabel(), originNode.getSymbol(), originNode.getSpecialName(), originNode.getOrfName(),
                                originNode.getDescription(), originNode.getGeneNames(), originNode.getExternalIds(), originNode.getFunctionNames(), originNode.getProcessNames() ); } catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
                    }
                }
            }

            // Runs on success only; on failure the progress dialog is closed by closeProgress on
            // the event thread instead.
            app.graphCanvas.repaintNetwork();
            return;
        } catch( Exception e ){
            javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{
                app.network.progressDialog.progressBar.setVisible( true );
                app.closeProgress(); } catch( Exception e ) { try{ app.restoreAfterError(); new ErrorLogger( e, app ); }catch( Exception f ){ } }}} );
            // Warnings are chosen by stage as described for the class; in this method a failure of
            // the orf_info query sets stage 2, which also resets the network.
            if( stage == 1 ){
                javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ setConnected( false, false ); app.showConnectionWarning( 2 ); }
                catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
            }
            else if( stage == 2 ){ javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{
                setConnected( false, true ); app.showNetworkLossWarning( 1 ); }catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} ); }
            else new ErrorLogger( e, app );
        }
    }

    /**
     * Sets an edge's layout distance to 60 × app.graphCanvas.zoomScale when the node at its other
     * end has more than one interaction. For example, with zoomScale 1.5 the distance becomes 90.
     * Every edge is visited once from each end, so it changes when either end has more than one
     * edge. An edge whose two ends each have only that edge keeps its distance.
     */
    public void updateEdgeWidths() throws Exception{

        // lengthen edges whose neighbour has more than one interaction
        Enumeration nodeEnum = nodesById.elements();
        // Each node's index list must hold only indices present in
        // app.network.interactionsByIndex, because the lookup result is used without a null check.
        while( nodeEnum.hasMoreElements() ){
            Node currNode = ( Node )nodeEnum.nextElement();
            Vector currNeighbours = currNode.getInteractionIndices();
            for( int a = 0; a < currNeighbours.size(); a++ ){
                // This lookup goes through app.network's tables, not this loader's
                // interactionsByIndex and nodesById. Both must hold the same indices and ids.
                Edge currEdge = ( Edge ) app.network.interactionsByIndex.get( ( Integer )currNeighbours.get( a ) );
                int sourceId = currEdge.getSourceId();
                int targetId = currEdge.getTargetId();
                // The neighbour is the end that is not currNode. For a self-loop it is currNode
                // itself.
                Node neighbour = ( Node ) ( sourceId == currNode.getId() ? app.network.nodesById.get( new Integer( targetId ) )
                    : app.network.nodesById.get( new Integer( sourceId ) ) );
                if( neighbour.getInteractionIndices().size() > 1 ) currEdge.setDistance( 60.0 * app.graphCanvas.zoomScale );
            }
        }
        return;
    }

    /**
     * Grows the network around the selected nodes. Every undeprecated interaction with a selected,
     * unannotated database node on either end is fetched, the missing partner genes are built as
     * nodes, and the rows that edgeFilters allows become edges or evidence. Unlike
     * addInteractions, the failure handling at the end runs on the calling thread.
     */
    public void insertAllInteractions() throws Exception{

        int stage = 0;
        try{
            // Every selected id must be in nodesById; each one is looked up without a null check.
            Vector selectedIds = app.graphCanvas.getSelectedNodeIds();
            // Holds the last index, which is why the loop below runs while i <= selectedIdCount.
            // An empty selection gives -1, and the loop does not run.
            int selectedIdCount = selectedIds.size() - 1;
            javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ progressDialog.setLocationRelativeTo( app.frame );
                progressDialog.progressBar.setVisible( false );
                progressDialog.setVisible( true ); }
            catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

            // The modified flag is set directly and at once, even when nothing ends up being
            // added; only the title update goes to the event thread.
            app.modified = true;
            javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ app.updateTitle(); }catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
            newNodesById = new Hashtable();
            newInteractionIds = new Vector();

            // invokeAndWait makes sure the dialog text is shown before the probe and the query
            // block this thread.
            javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{ app.network.progressDialog.logArea.setText( "Progress: \n\nQuering the database for interactions, this process may take a few moments depending on the size of your query and speed of your connection" );
                progressDialog.progressBar.revalidate();
                progressDialog.update( progressDialog.getGraphics() ); }
            catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

            if( connected ){
                try{
                    database.executeQuery( "DESCRIBE interactions" );
                } catch( Exception e ){ stage = 1; throw new Exception(); }
            }
            Vector originalNodes = new Vector();

            for( int i = 0; i <= selectedIdCount; i++ ){
                Node currentNode = ( Node )nodesById.get( selectedIds.get( i ) );
                int currentId = currentNode.getId();
                // User-defined nodes have negative ids and no database interactions, so they are
                // left out.
                if( currentId >= 0 ){
                    // Nodes for which isAnnotated is true are left out of the query. The others
                    // get updateVisibility(true) and enter originalNodes once each.
                    if( !currentNode.isAnnotated() ){
                        currentNode.updateVisibility( true );
                        if( !originalNodes.contains( new Integer( currentId ) ) )
                            originalNodes.add( new Integer( currentId ) );
                    }
                }
            }

            //query database for all new interactions
            String query = "";
            ResultSet geneInteractions_orig = null;
            // With no qualifying node the result set stays null, and the method only runs the
            // final repaint.
            if( originalNodes.size() > 0 ){
                // Two conditions are added per node. For example, ids 4 and 8 give "select * from
                // interactions where (geneA='4' or geneB='4' or geneA='8' or geneB='8') AND
                // (deprecated='F')".
                query = "select * from interactions where (";
                for( int i = 0; i < originalNodes.size(); i++ ){
                    if( i < originalNodes.size() - 1 )
                        query += ( "geneA='" + ( ( Integer ) originalNodes.get( i ) ).intValue() + "' or geneB='" +
                        ( ( Integer ) originalNodes.get( i ) ).intValue() + "' or " );
                    else query += ( "geneA='" + ( ( Integer ) originalNodes.get( i ) ).intValue() + "' or geneB='" +
                        ( ( Integer ) originalNodes.get( i ) ).intValue() + "') AND " );
                }
                query += "(deprecated='F')";
                try{
                    geneInteractions_orig = database.executeQuery( query );
                } catch( Exception e ){ new ErrorLogger( e, app ); stage = 1; throw new Exception(); }
            }
            javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{
                app.network.progressDialog.logArea.setText( "Progress: \n\nQuering the database for annotation relevant to the new nodes being added to the network, this process may take a few moments depending on the number of new nodes and speed of your connection" );
                progressDialog.progressBar.revalidate();
                progressDialog.update( progressDialog.getGraphics() ); }
            catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

            //find which genes need to be added (ie. which genes aren't already present)

            missingNodeIds = new Vector();
            // Same missing-gene collection as in addInteractions, but on the rows that name the
            // selected nodes.
            interactionCount = 0;
            if( geneInteractions_orig != null )
                while( geneInteractions_orig.next() ){
                    interactionCount++;
                    Integer geneA = new Integer( geneInteractions_orig.getInt( "geneA" ) );
                    Integer geneB = new Integer( geneInteractions_orig.getInt( "geneB" ) );

                    if( ( !nodesById.containsKey( geneA ) ) && ( !missingNodeIds.contains( geneA ) ) )
                        missingNodeIds.add( geneA );
                    if( ( !nodesById.containsKey( geneB ) ) && ( !missingNodeIds.contains( geneB ) ) )
                        missingNodeIds.add( geneB );
                }
            // The gene query is built the same way as in addInteractions.
            if( missingNodeIds.size() > 0  ){
                String geneQuery = "select * from orf_info where ( id=";
                for( int a = 0; a < missingNodeIds.size(); a++ ){
                    if( a < missingNodeIds.size() - 1 )
                        geneQuery += ( ( Integer ) missingNodeIds.get( a ) ).intValue() + " or id=";
                    else geneQuery += ( ( Integer ) missingNodeIds.get( a ) ).intValue() + ")";
                }

                geneQuery += " AND depricated='F' GROUP BY id";
                ResultSet genes_orig = null;
                try{
                    genes_orig = database.executeQuery( geneQuery );
                } catch( Exception e ){ new ErrorLogger( e, app ); stage = 2; throw new Exception(); }
                nodeIndex = 0;


                // Rows are counted first so that the progress text shows the real total. The count
                // can be lower than missingNodeIds.size() when some ids have no orf_info row.
                if( genes_orig != null ){
                    javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{
                        app.network.progressDialog.logArea.setText( "Progress: \n\nAdding Nodes" );
                        progressDialog.progressBar.setVisible( true );
                        progressDialog.progressBar.setValue( 1 );
                        progressDialog.setProgressMaximum( missingNodeIds.size() ); }
                    catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
                    int total = 0;
                    while( genes_orig.next() ){ total++; }
                    final int nodeTotal = total;
                    // Rewinds the rows after the count, which needs a scrollable result set.
                    genes_orig.beforeFirst();
                    while( genes_orig.next() ){
                        nodeIndex++;

                        // Posted with invokeLater, which does not wait, so the Runnable reads
                        // nodeIndex when it runs and can show a later count than this row's.
                        javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{
                            app.network.progressDialog.logArea.setText( "Progress: \n\nAdding new node: " + nodeIndex + " of " + nodeTotal );
                            progressDialog.progressBar.setValue( nodeIndex );
                            progressDialog.progressBar.revalidate();
                            progressDialog.update( progressDialog.getGraphics() ); }
                        catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

                        int id = genes_orig.getInt( "id" );
                        String orf = genes_orig.getString( "orf_name" );
                        String geneName = genes_orig.getString( "gene_names" );
                        String external_ids = genes_orig.getString( "external_ids" );
                        String description = genes_orig.getString( "description" );
                        String special_ids = genes_orig.getString( "special_ids" );
                        String special_names = genes_orig.getString( "special_names" );
                        String component_names = genes_orig.getString( "component_names" );
                        String function_names = genes_orig.getString( "function_names" );
                        String process_names = genes_orig.getString( "process_names" );
                        orf = orf.trim();
                        geneName = geneName.trim();
                        external_ids = external_ids.trim();
                        description = description.trim();
                        special_ids = special_ids.trim();
                        component_names = component_names.trim();
                        function_names = function_names.trim();
                        process_names = process_names.trim();

                        String specialName;
                        if( geneName.equals( "NONE" ) ) specialName = orf;
                        else specialName = ( new StringTokenizer( geneName, ";" ) ).nextToken();
                        if( external_ids == null || external_ids.equals( "" ) ) external_ids = "NONE";

                        double x = ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
                        double y = ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
                        Node new_node = new Node( id, orf, geneName, external_ids, description,
                            specialName, x, y, app.getDefaultNodeColour(), app, false,
                            app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                            app.getDefaultFontStyle(), special_ids,
                        special_names, app.getDefaultFontColour(), component_names, process_names, function_names, true );

                        nodesById.put( new Integer( id ), new_node );
                        newNodesById.put( new Integer( id ), new_node );

                        Vector aliases = new_node.getAliases();
                        for( int g = aliases.size() - 1; g >= 0; g-- ){
                            String currentAlias = ( String )aliases.get( g );
                            if( !processColours.acceptAlias( currentAlias ) ) aliases.remove( g );
                        }
                        new_node.refresh();
                        // Same history check as in addInteractions: a node is queued once.
                        if( !app.history.contains( new_node ) ){ app.history.add( new_node ); app.graphCanvas.pendingNodeIds.add( new Integer( new_node.getId() ) ); }
                    }
                }
            }

            // add the new interactions whose edge filters allow them

            if( geneInteractions_orig != null ){

                // Rewinds the interaction rows for the edge pass; interactionCount from the first
                // pass is the maximum.
                geneInteractions_orig.beforeFirst();
                interactionIndex = 0;

                javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{

                    app.network.progressDialog.logArea.setText( "Progress: \n\nAdding Interactions" );
                    progressDialog.progressBar.setValue( 1 );
                    progressDialog.progressBar.setVisible( true );
                    progressDialog.setProgressMaximum( interactionCount );
                    progressDialog.progressBar.revalidate();
                    progressDialog.update( progressDialog.getGraphics() ); }
                catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
                // invokeAndWait on every row keeps the dialog in step with the loop but waits for
                // the event thread each time.
                while( geneInteractions_orig.next() ){

                    interactionIndex++;
                    javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{
                        app.network.progressDialog.logArea.setText( "Progress: \n\nAdding possible new interaction: " + interactionIndex + " of " + interactionCount );
                        progressDialog.progressBar.setValue( interactionIndex );
                        progressDialog.progressBar.revalidate();
                        progressDialog.update( progressDialog.getGraphics() ); }
                    catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
                    Integer interactionId = new Integer( geneInteractions_orig.getInt( "interaction_id" ) );
                    Integer geneA = new Integer( geneInteractions_orig.getInt( "geneA" ) );
                    Integer geneB = new Integer( geneInteractions_orig.getInt( "geneB" ) );
                    String experimentalSystem = geneInteractions_orig.getString( "experimental_system" );
                    String owner = geneInteractions_orig.getString( "owner" );
                    String pubmedId = geneInteractions_orig.getString( "pubmed_id" );
                    String direction = geneInteractions_orig.getString( "direction" );
                    String bait = geneInteractions_orig.getString( "bait_allele" );
                    experimentalSystem = experimentalSystem.trim();
                    owner = owner.trim();
                    pubmedId = pubmedId.trim();
                    direction = direction.trim();

                    experimentalSystem = experimentalSystem.toUpperCase();
                    owner = owner.toUpperCase();
                    direction = direction.toUpperCase();

                    String currentPair = geneA.intValue() + "-" + geneB.intValue();
                    String currentEdge = geneB.intValue() + "-" + geneA.intValue();
                    // The row is added only when both genes now have nodes and edgeFilters allows
                    // it, the same rule as in addInteractions.
                    boolean addInteraction = true;
                    if( !nodesById.containsKey( geneA ) ) addInteraction = false;
                    if( !nodesById.containsKey( geneB ) ) addInteraction = false;
                    if( addInteraction ){
                        if( isInteractionAllowed( currentPair, currentEdge, experimentalSystem, owner, direction, pubmedId ) ){
                            Node thisNode = ( Node )nodesById.get( geneA );
                            thisNode.addInteractionId( interactionId );
                            Node thatNode = ( Node )nodesById.get( geneB );
                            thatNode.addInteractionId( interactionId );

                            currentPair = geneA.intValue() + "-" + geneB.intValue();
                            currentEdge = geneB.intValue() + "-" + geneA.intValue();
                            if( !interactionIndexByPair.containsKey( currentPair ) &&
                                    !interactionIndexByPair.containsKey( currentEdge ) ){
                                double distance = 80;
                                interactionIndexByPair.put( currentPair, new Integer( nextInteractionIndex ) );
                                Edge new_edge =
                                    new Edge( app, geneA, geneB,
                                        app.getDefaultFontSize(), distance, experimentalSystem, owner, pubmedId,
                                        interactionId, app.getDefaultEdgeSize(), nextInteractionIndex, direction,
                                        bait, app.getArrowColour(), app.getDefaultEdgeColour() );
                                interactionsByIndex.put( new Integer( nextInteractionIndex ), new_edge );


                                // Only newly created edge indices are reported.
                                newInteractionIds.add( new Integer( nextInteractionIndex ) );
                                thisNode.addInteractionIndex( nextInteractionIndex );
                                thatNode.addInteractionIndex( nextInteractionIndex );
                                nextInteractionIndex++;
                            }
                            else{
                                if( interactionIndexByPair.containsKey( currentPair ) ){
                                    int currentIndex = (( Integer )interactionIndexByPair.get( currentPair )).intValue();
                                    (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence(
                                        experimentalSystem, owner, pubmedId, interactionId.intValue(),
                                        bait, direction );
                                }
                                else{
                                    int currentIndex = (( Integer )interactionIndexByPair.get( currentEdge )).intValue();
                                    (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence(
                                        experimentalSystem, owner, pubmedId, interactionId.intValue(),
                                        bait, direction );
                                }
                            }
                            // Records the accepted row so that fetching it again is refused.
                            addEdgeFilter( currentPair, currentEdge,
                                experimentalSystem, owner, direction, pubmedId );
                            this.systemColours.addName( experimentalSystem );
                            this.sourceColours.addName( owner );
                        }
                    }
                }
            }
            // The repaint covers nodes and edges added in this run.
            app.graphCanvas.repaintNetwork();
            return;

        } catch( Exception e ){
            // Unlike addInteractions, the recovery runs directly on the calling thread.
            progressDialog.progressBar.setVisible( true );
            app.closeProgress();
            if( stage == 1 ){ setConnected( false, false ); app.showConnectionWarning( 2 ); } else
            if( stage == 2 ){ setConnected( false, true ); app.showNetworkLossWarning( 1 ); } else new ErrorLogger( e, app );
        }
    }

    public Hashtable getInteractions() throws Exception{

        return interactionsByIndex;
    }

    /**
     * Adds nodes for a list of StringPair entries: the first string is the name looked up and the
     * second is the node's display name. nodeTable maps an uppercased name to a Vector of
     * FieldBundle. Online, exactly one match builds a database node, no match builds a
     * user-defined node, and several matches mark the name as ambiguous. Offline, every new name
     * becomes a user-defined node. No edges are made here.
     */
    public void addGenes( Vector genes, Hashtable nodeTable ) throws Exception{
        int stage = 0;
        try{
            if( connected ){

                try{
                    database.executeQuery( "DESCRIBE interactions" );
                } catch( Exception e ){ stage = 1; throw new Exception(); }
            }

            // All outcome lists are renewed. addedGeneNames is kept afterwards so that
            // addInteraction can skip names this call already handled.
            addedGeneNames = new Vector();
            ambiguousNames = new Vector();
            newNodeNames =   new Vector();
            unmatchedNames = new Vector();
            invalidNames =   new Vector();
            // Fixed before the loop so that the progress Runnables read the full count.
            progressTotal = genes.size();
            javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ app.network.progressDialog.progressBar.setVisible( true );

                app.network.progressDialog.logArea.setText( "Progress: \n\nAdding Genes" );
                app.network.progressDialog.setProgressMaximum( progressTotal ); }
            catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
            // The index is 0-based and the text shows index+1. invokeAndWait makes each shown
            // number match the name being handled.
            progressIndex = 0;
            for( int a = 0; a < genes.size(); a++ ){
                progressIndex = a;
                String geneName = ( ( StringPair ) genes.get( a ) ).getFirst();
                String nodeName = ( ( StringPair ) genes.get( a ) ).getSecond();
                // A name repeated in the input is handled only the first time; later copies are
                // ignored without any outcome entry.
                if( !addedGeneNames.contains( geneName ) ){
                    addedGeneNames.add( geneName );
                    javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{
                        app.network.progressDialog.logArea.setText( "Progress: \n\nAttempting to Add Gene: ( " + ( progressIndex + 1 ) + " of " + progressTotal + " )" );
                        progressDialog.progressBar.setValue( progressIndex + 1 );
                        progressDialog.progressBar.revalidate();
                        progressDialog.update( progressDialog.getGraphics() );
                        progressDialog.progressBar.update( progressDialog.progressBar.getGraphics() ); }
                    catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
                    // Many of these defaults are unused; specialFund starts as the display name.
                    String external_ids   = "";
                    String geneNames      = "";
                    String description    = "";
                    String gridTypeId     = "NONE";
                    String orf_name       = "";
                    String componentName  = "UNKNOWN";
                    String functionName   = "UNKNOWN";
                    String gridType       = "";
                    String specialFund    = nodeName;
                    String alias          = "";
                    String gridTypeId2    = "NONE";
                    String gridType2      = "NONE";
                    String processName2   = "NONE";
                    // A random position with the same 100-unit margin as the database loaders.
                    double x = ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
                    double y = ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
                    if( connected ){
                        boolean valid = false;
                        //first, check for invalid characters...
                        char[] currentChars = geneName.toCharArray();
                        boolean deleteGene = false;
                        // Any one of * / \ % " ' rejects the name. The variable valid is set true
                        // on rejection, and the lookup below runs only while valid is false. A
                        // name already in invalidNames is still rejected but is not listed twice.
                        for( int b = 0; b < currentChars.length && !deleteGene ; b++ ){
                            char currChar = currentChars[ b ];
                            if( currChar == '*' || currChar == '/' || currChar == '\\'
                                    || currChar == '%' || currChar == '\"' || currChar == '\'' ){
                                if( !invalidNames.contains( geneName ) ){
                                    invalidNames.add( geneName );
                                    deleteGene = true;
                                }
                                valid = true;
                            }
                        }
                        // Only names without those characters reach nodeTable.
                        if( !valid ){
                            Vector currentFields = new Vector();
                            int fieldCount = 0;
                            try{
                                // A failure of this lookup is treated as stage 2, which resets the
                                // network.
                                currentFields = ( Vector ) nodeTable.get( geneName.toUpperCase() );
                            } catch( Exception e ){ new ErrorLogger( e, app ); stage = 2; throw new Exception(); }
                            if( currentFields != null ){
                                fieldCount = currentFields.size();
                            }
                            // Exactly one bundle means an unambiguous match; its part 1 must parse
                            // as an integer id.
                            if( fieldCount == 1 ){
                                FieldBundle currentBundle = ( FieldBundle )currentFields.get( 0 );
                                String id = currentBundle.getPart1();
                                String label = currentBundle.getPart2();
                                String hover = currentBundle.getPart3();
                                String middle = currentBundle.getPart4();
                                String description2 = currentBundle.getPart5();
                                String specialName2 = currentBundle.getPart10();
                                String component2 = currentBundle.getPart11();
                                String function = currentBundle.getPart12();
                                String process = currentBundle.getPart8();
                                String special2 = currentBundle.getPart9();
                                // The display name from the pair, not the matched name, becomes
                                // the node's symbol argument.
                                specialFund = nodeName;
                                label = label.trim();
                                hover = hover.trim();
                                middle = middle.trim();
                                description2 = description2.trim();
                                specialName2 = specialName2.trim();
                                component2 = component2.trim();
                                // A match whose id is already in the network creates nothing, and
                                // the name is listed as unmatched. nodeIdsByName is written only
                                // when a node is actually created.
                                if( !nodesById.containsKey( new Integer( id ) ) ){
                                    nodeIdsByName.put( geneName, new Integer( id ) );
                                    // The bundle's parts 2 to 5 fill the positions that the
                                    // database loaders fill with orf name, gene names, external
                                    // ids and description. Parts 10 and 11 follow the fixed node
                                    // style arguments, and parts 12, 9 and 8, in that order, fill
                                    // the three positions before the final true.
                                    Node new_node = new Node( new Integer( id ).intValue(), label, hover,
                                        middle, description2,
                                        specialFund, x, y, app.getDefaultNodeColour(), app, false,
                                        app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(), app.getDefaultFontStyle(),
                                        specialName2,
                                    component2, app.getDefaultFontColour(), function, special2, process, true );
                                    nodesById.put( new Integer( id ), new_node );
                                    Vector aliases = new_node.getAliases();
                                    for( int g = aliases.size() - 1; g >= 0; g-- ){
                                        String currentAlias = ( String )aliases.get( g );
                                        if( !processColours.acceptAlias( currentAlias ) ) aliases.remove( g );
                                    }
                                    new_node.refresh();
                                }
                                else if( !unmatchedNames.contains( geneName.toUpperCase() ) )
                                    unmatchedNames.add( geneName.toUpperCase() );
                            }
                            else if( fieldCount == 0 ){
                                //make sure it hasn't been added yet!
                                if( !nodeIdsByName.containsKey( geneName ) && !app.graphCanvas.hasNodeName( geneName ) ){
                                    // Decrement before use. For example, the first user node of
                                    // the session gets id -2.
                                    nextUserNodeId--;
                                    userNodeId = nextUserNodeId;
                                    nodeIdsByName.put( geneName, new Integer( userNodeId ) );
                                    newNodeNames.add( geneName );
                                    // User-defined nodes carry "UNKNOWN" in the two positions
                                    // after the font style and "NONE" in the last three text
                                    // positions.
                                    Node new_node = new Node( userNodeId, geneName, "user_defined",
                                        "NONE", "user_defined_node", nodeName, x, y, app.getDefaultNodeColour(), app,
                                        false, app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                                        app.getDefaultFontStyle(), componentName,
                                    functionName, app.getDefaultFontColour(), gridTypeId2, processName2, gridType2, true );
                                    nodesById.put( new Integer( userNodeId ), new_node );
                                }
                                else if( !unmatchedNames.contains( geneName.toUpperCase() ) )
                                    unmatchedNames.add( geneName.toUpperCase() );
                            }
                            else if( !ambiguousNames.contains( geneName.toUpperCase() ) )
                                ambiguousNames.add( geneName.toUpperCase() ); }
                    } //end if( connected )
                    else if( !nodeIdsByName.containsKey( geneName ) && !app.graphCanvas.hasNodeName( geneName ) ){
                        // Offline, every name that is not yet known becomes a user-defined node,
                        // with no character check and no table lookup.
                        nextUserNodeId--;
                        userNodeId = nextUserNodeId;
                        nodeIdsByName.put( geneName, new Integer( userNodeId ) );
                        newNodeNames.add( geneName );
                        Node new_node = new Node( userNodeId, geneName, "user_defined", "NONE",
                            "user_defined_node", nodeName, x, y, app.getDefaultNodeColour(), app,
                            false, app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                            app.getDefaultFontStyle(), componentName, functionName,
                        app.getDefaultFontColour(), gridTypeId2, processName2, gridType2, true );
                        nodesById.put( new Integer( userNodeId ), new_node );
                    }
                    else if( !unmatchedNames.contains( geneName.toUpperCase() ) )
                        unmatchedNames.add( geneName.toUpperCase() );
                }
            }
        } catch( Exception e ){ app.closeProgress(); if( stage == 1 ){ setConnected( false, false );
            // closeProgress runs first so that the dialog is gone before any warning appears.
            app.showConnectionWarning( 2 ); } else if( stage == 2 ){ setConnected( false, true );
                app.showNetworkLossWarning( 1 ); } else new ErrorLogger( e, app ); }
    }

    /**
     * Like addGenes, but each entry's first string serves as both the looked-up name and the
     * node's label. The input is not deduplicated, and addedGeneNames is not touched. Each created
     * node is queued in pendingNodeIds and the canvas is refreshed at once; with insert true it is
     * also repainted.
     */
    public void addNodes( Vector genes, boolean insert, Hashtable nodeTable ) throws Exception{

        // The outcome lists are renewed before the probe, so a failed probe still leaves them
        // empty.
        ambiguousNames = new Vector();
        newNodeNames =   new Vector();
        unmatchedNames = new Vector();
        invalidNames =   new Vector();
        int stage = 0;
        try
        {
            if( connected ){
                try{
                    database.executeQuery( "DESCRIBE interactions" );
                } catch( Exception e ){ stage = 1; throw new Exception(); }
            }

            // Progress is shown only for a non-empty list. All progress updates here use
            // invokeLater, so none of them blocks the loop.
            if( genes.size() > 0  ){

                progressTotal = genes.size();
                javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{

                    app.network.progressDialog.logArea.setText( "Progress: \n\nAdding Nodes" );
                    progressDialog.progressBar.setVisible( true );
                    progressDialog.progressBar.setValue( 1 );
                    progressDialog.setProgressMaximum( progressTotal ); }
                catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
            }

            // A name appearing twice creates a node the first time. The second time it is found in
            // nodeIdsByName and listed as unmatched.
            for( int a = 0; a < genes.size(); a++ ){
                String geneName = ( ( StringPair ) genes.get( a ) ).getFirst();
                progressIndex = a;
                // The bar is set to the 0-based index while the text shows index+1.
                javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ app.network.progressDialog.logArea.setText( "Progress: \n\nAttempting to Add Gene:  ( " + ( progressIndex + 1 ) + " of " + progressTotal + " )" );
                    progressDialog.progressBar.setValue( progressIndex );
                    progressDialog.progressBar.revalidate();
                    progressDialog.update( progressDialog.getGraphics() ); }
                catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );

                String external_ids   = "";
                String geneNames      = "";
                String description    = "";
                String gridTypeId     = "NONE";
                String orf_name       = "";
                String componentName  = "UNKNOWN";
                String functionName   = "UNKNOWN";
                String gridType       = "";
                String processName    = "";
                String specialFund    = "";
                String alias          = "NONE";
                String gridTypeId2    = "NONE";
                String gridType2      = "NONE";
                double x = ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
                double y = ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
                Node nodeIn = null;
                // The same character check and lookup as in addGenes, except that the outcome
                // lists here may receive the same name more than once.
                if ( connected  ){
                    boolean valid = false;
                    //first, check for invalid characters...
                    char[] currentChars = geneName.toCharArray();
                    boolean deleteGene = false;
                    // The scan stops at the first rejected character, and the name is added to
                    // invalidNames each time it appears.
                    for ( int b = 0; b < currentChars.length && !deleteGene ; b++  ){
                        char currChar = currentChars[ b ];
                        if( currChar == '*' || currChar == '/' || currChar == '\\'
                                || currChar == '%' || currChar == '\"' || currChar == '\'' ){
                            invalidNames.add( geneName );
                            deleteGene = true;
                            valid = true;
                        }
                    }
                    if( !valid  ){
                        Vector currentFields = new Vector();
                        int fieldCount = 0;
                        try{
                            currentFields = ( Vector ) nodeTable.get( geneName.toUpperCase() );
                        }catch( Exception e ){ new ErrorLogger( e, app ); stage = 2; throw new Exception(); }
                        if( currentFields != null ){
                            fieldCount = currentFields.size();
                        }
                        // A single bundle builds the node with the same argument layout as in
                        // addGenes, but the symbol is the name itself.
                        if( fieldCount == 1 ){
                            FieldBundle currentBundle = ( FieldBundle )currentFields.get( 0 );
                            String id = currentBundle.getPart1();
                            String label = currentBundle.getPart2();
                            String hover = currentBundle.getPart3();
                            String middle = currentBundle.getPart4();
                            String description2 = currentBundle.getPart5();
                            String specialName2 = currentBundle.getPart10();
                            String component2 = currentBundle.getPart11();
                            String function = currentBundle.getPart12();
                            String process = currentBundle.getPart8();
                            String special2 = currentBundle.getPart9();
                            specialFund = geneName;
                            label = label.trim();
                            hover = hover.trim();
                            middle = middle.trim();
                            description2 = description2.trim();
                            specialName2 = specialName2.trim();
                            component2 = component2.trim();
                            // nodeIn marks a created node; it stays null for every outcome that
                            // creates nothing.
                            if( !nodesById.containsKey( new Integer( id ) ) ){
                                nodeIdsByName.put( geneName, new Integer( id ) );
                                Node new_node = new Node( new Integer( id ).intValue(), label, hover,
                                    middle, description2,
                                    specialFund, x, y, app.getDefaultNodeColour(), app, false,
                                    app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(), app.getDefaultFontStyle(),
                                    specialName2,
                                component2, app.getDefaultFontColour(), function, special2, process, true );
                                nodesById.put( new Integer( id ), new_node );
                                Vector aliases = new_node.getAliases();
                                for( int g = aliases.size() - 1; g >= 0; g-- ){
                                    String currentAlias = ( String )aliases.get( g );
                                    if( !processColours.acceptAlias( currentAlias ) ) aliases.remove( g );
                                }
                                new_node.refresh();
                                nodeIn = new_node;
                            }
                            else unmatchedNames.add( geneName.toUpperCase() );
                        }
                        else if( fieldCount == 0 ){
                            //make sure it hasn't been added yet!
                            if( ( !nodeIdsByName.containsKey( geneName ) ) && ( !app.graphCanvas.hasNodeName( geneName ) ) ){
                                // Same negative-id scheme as addGenes. Here the last three text
                                // arguments are alias, gridType2 and gridTypeId2, all "NONE".
                                nextUserNodeId--;
                                userNodeId = nextUserNodeId;
                                nodeIdsByName.put( geneName, new Integer( userNodeId ) );
                                newNodeNames.add( geneName );
                                Node new_node = new Node( userNodeId, geneName, "user_defined", "NONE",
                                    "user_defined_node", geneName, x, y, app.getDefaultNodeColour(), app,
                                    false, app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                                    app.getDefaultFontStyle(), componentName, functionName,
                                app.getDefaultFontColour(), alias, gridType2, gridTypeId2, true );
                                nodesById.put( new Integer( userNodeId ), new_node );
                                nodeIn = new_node;

                            }
                            else unmatchedNames.add( geneName.toUpperCase() );
                        }
                        else{ ambiguousNames.add( geneName.toUpperCase() ); }
                    }
                } // end if( connected )
                else if( ( !nodeIdsByName.containsKey( geneName ) ) && ( !app.graphCanvas.hasNodeName( geneName ) ) ){
                    // Offline user nodes here also get the alias filter and a refresh, which the
                    // online user-node branch above does not do.
                    nextUserNodeId--;
                    userNodeId = nextUserNodeId;
                    nodeIdsByName.put( geneName, new Integer( userNodeId ) );
                    newNodeNames.add( geneName );
                    Node new_node = new Node( userNodeId, geneName, "user_defined", "NONE",
                        "user_defined_node", geneName, x, y, app.getDefaultNodeColour(), app,
                        false, app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                        app.getDefaultFontStyle(), componentName, functionName,
                    app.getDefaultFontColour(), alias, gridType2, gridTypeId2, true );
                    nodesById.put( new Integer( userNodeId ), new_node );
                    nodeIn = new_node;
                    // The same backwards alias filter as in the other paths.
                    Vector aliases = new_node.getAliases();
                    for( int g = aliases.size() - 1; g >= 0; g-- ){
                        String currentAlias = ( String )aliases.get( g );
                        if( !processColours.acceptAlias( currentAlias ) ) aliases.remove( g );
                    }
                    new_node.refresh();
                }
                else unmatchedNames.add( geneName.toUpperCase() );

                // Only a node created in this round is queued; names that were rejected, ambiguous
                // or unmatched trigger no canvas work.
                if( nodeIn != null ){
                    // The canvas is refreshed after each node rather than once at the end.
                    app.graphCanvas.pendingNodeIds.add( new Integer( nodeIn.getId() ) );
                    app.graphCanvas.refreshCanvas();
                    if( insert ) app.graphCanvas.repaint();
                }
            }
        }
        catch ( Exception e ){

            // closeProgress is posted to the event thread, while the warnings below are shown on
            // the calling thread.
            javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ app.closeProgress(); }
            catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
            if( stage == 1 ){ setConnected( false, false );
            app.showConnectionWarning( 2 ); } else if( stage == 2 ){ setConnected( false, true );
                app.showNetworkLossWarning( 1 ); } else new ErrorLogger( e, app );
        }
    }

    /**
     * Adds one interaction between two named genes, creating either node if needed, and either
     * makes a new edge or adds evidence to the existing one. Online, each name is resolved through
     * nodeTable as in addGenes unless it is invalid or was already handled by the last addGenes
     * run. Offline, unknown names simply become user-defined nodes. The two names are trimmed
     * before any use.
     */
    public void addInteraction( int interactionID, String geneNameA, String geneSymbolA,
                                String geneNameB, String geneSymbolB, String experimentalSystem,
                                String owner, String pubmedId, String direction,
                                String bait, Hashtable nodeTable ) throws Exception{

        int stage = 0;
        // fieldCount is shared by both names. It is reset before gene B's lookup, so B's count
        // never carries over from A.
        int fieldCount = 0;
        try{

            // Trimmed copies are used for every lookup and key, so surrounding spaces in the input
            // have no effect.
            String geneNameA_copy = geneNameA.trim();
            String geneNameB_copy = geneNameB.trim();
            // Gene A's position. Gene B gets new random values before its own node is built, so
            // the two nodes do not start on the same spot.
            double random1 =  ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
            double random2 =  ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
            int targetId = 0;
            int sourceId = 0;

            // The connected branch ends with its own return; the offline code after it runs only
            // when connected is false.
            if( connected ){

                // The ambiguous and invalid flags decide at the end whether any edge is made at
                // all.
                boolean valid = false, ambiguousA = false, ambiguousB = false;
                String external_idsA   = "";
                String geneNamesA      = "";
                String descriptionA    = "";
                String gridTypeIdA     = "NONE";
                String orf_nameA       = "";
                String componentNameA  = "UNKNOWN";
                String functionNameA   = "UNKNOWN";
                String gridTypeA       = "";
                String processNameA    = "";
                String specialFundA    = "";
                String aliasA          = "NONE";
                String gridTypeId2A    = "NONE";
                String gridType2A      = "NONE";
                boolean invalidA = false;
                //first, check for invalid characters...
                char[] geneChars = geneNameA_copy.toCharArray();
                char currChar;
                // The scan covers the whole name and lists the invalid name only once.
                for( int a = 0; a < geneChars.length; a++ ){
                    currChar = geneChars[ a ];
                    if( currChar == '*' || currChar == '/' || currChar == '\\'
                            || currChar == '%' || currChar == '\"' || currChar == '\'' ){
                        if( !invalidNames.contains( geneNameA_copy ) ) invalidNames.add( geneNameA_copy );
                        invalidA = true;
                    }
                }

                if( !invalidA ){
                    // Names already handled by addGenes are not looked up again.
                    if( !addedGeneNames.contains( geneNameA_copy ) ){
                        // The lookup runs only for a valid name that addGenes did not already
                        // handle.
                        Vector currentFields = new Vector();
                        try{
                            currentFields = (Vector) nodeTable.get( geneNameA_copy.toUpperCase() );
                        } catch( Exception e ){ new ErrorLogger( e, app ); stage = 2; throw new Exception(); }
                        if( currentFields != null ) fieldCount = currentFields.size();
                        // Same three outcomes as in addGenes; here the symbol argument is
                        // geneSymbolA.
                        if( fieldCount == 1 ){

                            FieldBundle currentBundle = ( FieldBundle )currentFields.get( 0 );
                            String id = currentBundle.getPart1();
                            String label = currentBundle.getPart2();
                            String hover = currentBundle.getPart3();
                            String middle = currentBundle.getPart4();
                            String description = currentBundle.getPart5();
                            String specialName2 = currentBundle.getPart10();
                            String component2 = currentBundle.getPart11();
                            String function = currentBundle.getPart12();
                            String process = currentBundle.getPart8();
                            String special2 = currentBundle.getPart9();
                            String specialFund = geneSymbolA;
                            label = label.trim();
                            hover = hover.trim();
                            middle = middle.trim();
                            description = description.trim();
                            specialName2 = specialName2.trim();
                            component2 = component2.trim();

                            // An id already in the network creates nothing, and the name is listed
                            // as unmatched. The edge step below can still resolve it through the
                            // canvas.
                            if( !nodesById.containsKey( new Integer( id ) ) ){
                                nodeIdsByName.put( geneNameA_copy, new Integer( id ) );
                                Node new_node = new Node( new Integer( id ).intValue(), label, hover,
                                    middle, description,
                                    specialFund, random1, random2, app.getDefaultNodeColour(), app, false,
                                    app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                                    app.getDefaultFontStyle(), specialName2,
                                component2, app.getDefaultFontColour(), function, special2, process, true );
                                nodesById.put( new Integer( id ), new_node );
                                Vector aliases = new_node.getAliases();
                                for( int g = aliases.size() - 1; g >= 0; g-- ){
                                    String currentAlias = ( String )aliases.get( g );
                                    if( !processColours.acceptAlias( currentAlias ) ) aliases.remove( g );
                                }
                                new_node.refresh();
                            } else if( !unmatchedNames.contains( geneNameA_copy.toUpperCase() ) )
                                unmatchedNames.add( geneNameA_copy.toUpperCase() );
                        }
                        else if( fieldCount == 0 ){
                            // A name not known to nodeIdsByName or the canvas becomes a
                            // user-defined node with the next negative id.
                            if( ( !nodeIdsByName.containsKey( geneNameA_copy ) ) && ( !app.graphCanvas.hasNodeName( geneNameA_copy ) ) ){
                                nextUserNodeId--;
                                userNodeId = nextUserNodeId;
                                nodeIdsByName.put( geneNameA_copy, new Integer( userNodeId ) );
                                newNodeNames.add( geneNameA_copy );
                                Node new_node = new Node( userNodeId, geneNameA_copy, "user_defined",
                                    "NONE", "user_defined_node", geneSymbolA, random1, random2,
                                    app.getDefaultNodeColour(), app, false, app.getDefaultNodeSize(),
                                    app.getDefaultFontName(), app.getDefaultFontSize(),
                                    app.getDefaultFontStyle(), componentNameA, functionNameA, app.getDefaultFontColour(),
                                aliasA, gridType2A, gridTypeId2A, true );
                                nodesById.put( new Integer( userNodeId ), new_node );
                            } else if( !unmatchedNames.contains( geneNameA_copy.toUpperCase() ) )
                                unmatchedNames.add( geneNameA_copy.toUpperCase() );
                        }
                        else{ ambiguousA = true;
                            // Ambiguous names are listed once, uppercased, and block the edge for
                            // this interaction.
                            if( !ambiguousNames.contains( geneNameA_copy.toUpperCase() ) )
                                ambiguousNames.add( geneNameA_copy.toUpperCase() ); }
                    }
                }

                // Gene B gets the same character check, which runs whatever A's outcome was.
                boolean invalidB = false;
                char[] geneChars2 = geneNameB_copy.toCharArray();
                char currChar2;
                for( int a = 0; a < geneChars2.length; a++ ){
                    currChar2 = geneChars2[ a ];
                    if( currChar2 == '*' || currChar2 == '/' || currChar2 == '\\'
                            || currChar2 == '%' || currChar2 == '\"' || currChar2 == '\'' ){
                        if( !invalidNames.contains( geneNameB_copy ) ) invalidNames.add( geneNameB_copy );
                        invalidB = true;

                    }
                }
                String external_idsB   = "";
                String geneNamesB      = "";
                String descriptionB    = "";
                String gridTypeIdB     = "NONE";
                String orf_nameB       = "";
                String componentNameB  = "UNKNOWN";
                String functionNameB   = "UNKNOWN";
                String gridTypeB       = "";
                String processNameB    = "";
                String specialFundB    = "";
                String aliasB          = "NONE";
                String gridTypeId2B    = "NONE";
                String gridType2B      = "NONE";

                // As for A, B is looked up only when it is valid and addGenes did not handle it.
                if( !invalidB && !addedGeneNames.contains( geneNameB_copy ) ){

                    // New coordinates so that B's node does not start on A's position.
                    random1 =  ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
                    random2 =  ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
                    Vector currentFields = new Vector();
                    fieldCount = 0;
                    try{
                        currentFields = (Vector) nodeTable.get( geneNameB_copy.toUpperCase() );
                    } catch( Exception e ){ new ErrorLogger( e, app ); stage = 2; throw new Exception(); }
                    if( currentFields != null ) fieldCount = currentFields.size();
                    if( fieldCount == 1 ){
                        FieldBundle currentBundle = ( FieldBundle )currentFields.get( 0 );
                        String id = currentBundle.getPart1();
                        String label = currentBundle.getPart2();
                        String hover = currentBundle.getPart3();
                        String middle = currentBundle.getPart4();
                        String description = currentBundle.getPart5();
                        String specialName2 = currentBundle.getPart10();
                        String component2 = currentBundle.getPart11();
                        String function = currentBundle.getPart12();
                        String process = currentBundle.getPart8();
                        String special2 = currentBundle.getPart9();
                        String specialFund = geneSymbolB;
                        label = label.trim();
                        hover = hover.trim();
                        middle = middle.trim();
                        description = description.trim();
                        specialName2 = specialName2.trim();
                        component2 = component2.trim();

                        if( !nodesById.containsKey( new Integer( id ) ) ){
                            nodeIdsByName.put( geneNameB_copy, new Integer( id ) );
                            Node new_node = new Node( new Integer( id ).intValue(), label, hover,
                                middle, description,
                                specialFund, random1, random2, app.getDefaultNodeColour(), app, false,
                                app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                                app.getDefaultFontStyle(), specialName2,
                            component2, app.getDefaultFontColour(), function, special2, process, true );
                            nodesById.put( new Integer( id ), new_node );
                            Vector aliases = new_node.getAliases();
                            for( int g = aliases.size() - 1; g >= 0; g-- ){
                                String currentAlias = ( String )aliases.get( g );
                                if( !processColours.acceptAlias( currentAlias ) ) aliases.remove( g );
                            }
                            new_node.refresh();
                        } else if( !unmatchedNames.contains( geneNameB_copy.toUpperCase() ) )
                            unmatchedNames.add( geneNameB_copy.toUpperCase() );
                    }
                    else if( fieldCount == 0 ){
                        //make sure it hasn't been added yet!
                        if( ( !nodeIdsByName.containsKey( geneNameB_copy ) ) && ( !app.graphCanvas.hasNodeName( geneNameB_copy ) ) ){
                            // B's user id is stored in lastUserNodeId rather than userNodeId; both
                            // come from the same nextUserNodeId counter.
                            this.nextUserNodeId--;
                            this.lastUserNodeId = this.nextUserNodeId;
                            nodeIdsByName.put( geneNameB_copy, new Integer( this.lastUserNodeId ) );
                            newNodeNames.add( geneNameB_copy );
                            Node new_node = new Node( this.lastUserNodeId, geneNameB_copy, "user_defined", "NONE", "user_defined_node", geneSymbolB, random1, random2,
                                app.getDefaultNodeColour(), app, false, app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(), app.getDefaultFontStyle(),
                                componentNameB, functionNameB, app.getDefaultFontColour(), aliasB, gridType2B, gridTypeId2B, true );
                            nodesById.put( new Integer( this.lastUserNodeId ), new_node );
                        }
                        else if( !unmatchedNames.contains( geneNameB_copy.toUpperCase() ) )
                            unmatchedNames.add( geneNameB_copy.toUpperCase() );
                    }
                    else{ ambiguousB = true;
                        if( !ambiguousNames.contains( geneNameB_copy.toUpperCase() ) )
                            ambiguousNames.add( geneNameB_copy.toUpperCase() ); }
                }

                // An edge is made only when neither name was ambiguous or invalid. A name listed
                // as unmatched can still take part, because its id is found below.
                if( !ambiguousA && !ambiguousB && !invalidA && !invalidB ){
                    // The id comes from nodeIdsByName when this loader created or matched the
                    // name; otherwise the canvas is asked with findNodeIndex. The result must be a
                    // key of nodesById, because the next lines use it without a null check.
                    if( this.nodeIdsByName.containsKey( geneNameA_copy ) ) sourceId = (( Integer )nodeIdsByName.get( geneNameA_copy )).intValue();
                    else sourceId = app.graphCanvas.findNodeIndex( geneNameA_copy );

                    if( this.nodeIdsByName.containsKey( geneNameB_copy ) ) targetId = (( Integer )nodeIdsByName.get( geneNameB_copy )).intValue();
                    else targetId = app.graphCanvas.findNodeIndex( geneNameB_copy );

                    Node thisNode = ( Node )nodesById.get( new Integer( sourceId ) );
                    thisNode.addInteractionId( new Integer( interactionID ) );
                    Node thatNode = ( Node )nodesById.get( new Integer( targetId ) );
                    thatNode.addInteractionId( new Integer( interactionID ) );

                    // Keys are built from the resolved ids, so the same pair entered by different
                    // names still maps to one edge.
                    String currentPair = sourceId + "-" + targetId;
                    String currentEdge = targetId + "-" + sourceId;
                    // A new pair gets a new edge with distance 80 under the next index.
                    if( !interactionIndexByPair.containsKey( currentPair ) && !interactionIndexByPair.containsKey( currentEdge ) ){
                        interactionIndexByPair.put( currentPair, new Integer( this.nextInteractionIndex ) );
                        Edge new_edge = new Edge( this.app, sourceId, targetId, app.getDefaultFontSize(), 80, experimentalSystem, owner, pubmedId, interactionID, app.getDefaultEdgeSize(), this.nextInteractionIndex, direction,
                            bait, app.getArrowColour(), app.getDefaultEdgeColour() );
                        interactionsByIndex.put( new Integer( this.nextInteractionIndex ), new_edge );
                        thisNode.addInteractionIndex( this.nextInteractionIndex );
                        thatNode.addInteractionIndex( this.nextInteractionIndex );
                        this.nextInteractionIndex++;
                    } else if( interactionIndexByPair.containsKey( currentPair ) ){
                        int currentIndex = (( Integer )interactionIndexByPair.get( currentPair )).intValue();
                        (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence( experimentalSystem, owner, pubmedId, interactionID, bait, direction );
                    }
                    else{ direction = "BOTH";
                        // Reached only when the pair exists as target-source. The direction is
                        // first changed to "BOTH", which then goes both into the evidence and into
                        // addEdgeFilter. For example, with an edge stored as "12-7", a row from 7
                        // to 12 is recorded as BOTH.
                        int currentIndex = (( Integer )interactionIndexByPair.get( currentEdge )).intValue();
                        (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence( experimentalSystem, owner, pubmedId, interactionID, bait, direction ); }

                    // Every accepted interaction here is recorded in edgeFilters;
                    // isInteractionAllowed is not consulted on this path.
                    addEdgeFilter( currentPair, currentEdge, experimentalSystem, owner, direction, pubmedId );
                    this.systemColours.addName( experimentalSystem );
                    this.sourceColours.addName( owner );
                }
                // Returns without the offline steps below.
                return;
            }
            // Offline path: no character check and no table lookup. Names not yet known become
            // user-defined nodes and are added to addedGeneNames.
            random1 = ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
            random2 = ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();
            String external_ids   = "";
            String geneNames      = "";
            String description    = "";
            String gridTypeId     = "NONE";
            String orf_name       = "";
            String componentName  = "UNKNOWN";
            String functionName   = "UNKNOWN";
            String gridType       = "";
            String processName    = "";
            String specialFund    = "";
            String alias          = "NONE";
            String gridTypeId2    = "NONE";
            String gridType2      = "NONE";
            // Gene A is created only when neither nodeIdsByName nor the canvas knows the name.
            if( !nodeIdsByName.containsKey( geneNameA_copy ) && !app.graphCanvas.hasNodeName( geneNameA_copy ) ){
                nextUserNodeId--;
                sourceId = nextUserNodeId;
                nodeIdsByName.put( geneNameA_copy, new Integer( sourceId ) );
                Node new_node = new Node( sourceId, geneNameA_copy, "user_defined", "NONE", "user_defined_node", geneSymbolA,
                    random1, random2, app.getDefaultNodeColour(), app, false, app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                    app.getDefaultFontStyle(), componentName, functionName, app.getDefaultFontColour(), alias, gridType2, gridTypeId2, true );
                nodesById.put( new Integer( sourceId ), new_node );
                // addedGeneNames grows here, while the connected path only reads it.
                this.addedGeneNames.add( geneNameA_copy );
            }

            random1 = ( app.graphCanvas.getCanvasWidth() - 100 ) * Math.random();
            random2 = ( app.graphCanvas.getCanvasHeight() - 100 ) * Math.random();

            if( !nodeIdsByName.containsKey( geneNameB_copy ) && !app.graphCanvas.hasNodeName( geneNameB_copy ) ){
                nextUserNodeId--;
                targetId = nextUserNodeId;
                nodeIdsByName.put( geneNameB_copy, new Integer( targetId ) );
                Node new_node = new Node( targetId, geneNameB_copy, "user_defined", "NONE", "user_defined_node", geneSymbolB,
                    random1, random2, app.getDefaultNodeColour(), app, false, app.getDefaultNodeSize(), app.getDefaultFontName(), app.getDefaultFontSize(),
                    app.getDefaultFontStyle(), componentName, functionName, app.getDefaultFontColour(), alias, gridType2, gridTypeId2, true );

                nodesById.put( new Integer( targetId ), new_node );
                this.addedGeneNames.add( geneNameB_copy );
            }

            // Resolves ids the same way as the connected path, after any new nodes have been
            // stored.
            if ( nodeIdsByName.containsKey( geneNameA_copy ) ) sourceId = (( Integer )nodeIdsByName.get( geneNameA_copy )).intValue();
            else sourceId = app.graphCanvas.findNodeIndex( geneNameA_copy );

            if( nodeIdsByName.containsKey( geneNameB_copy ) ) targetId = (( Integer )nodeIdsByName.get( geneNameB_copy )).intValue();
            else targetId = app.graphCanvas.findNodeIndex( geneNameB_copy );

            Node thisNode = ( Node )nodesById.get( new Integer( sourceId ) );
            thisNode.addInteractionId( new Integer( interactionID ) );

            Node thatNode = ( Node )nodesById.get( new Integer( targetId ) );
            thatNode.addInteractionId( new Integer( interactionID ) );

            String currentPair = sourceId + "-" + targetId;
            String currentEdge = targetId + "-" + sourceId;
            // The same create-or-add-evidence rule as the connected path.
            if ( !interactionIndexByPair.containsKey( currentPair ) && !interactionIndexByPair.containsKey( currentEdge ) ){
                interactionIndexByPair.put( currentPair, new Integer( this.nextInteractionIndex ) );
                Edge new_edge = new Edge( this.app, sourceId, targetId, app.getDefaultFontSize(), 80, experimentalSystem, owner, pubmedId, interactionID, app.getDefaultEdgeSize(), this.nextInteractionIndex, direction,
                    bait, app.getArrowColour(), app.getDefaultEdgeColour() );
                interactionsByIndex.put( new Integer( this.nextInteractionIndex ), new_edge );
                thisNode.addInteractionIndex( this.nextInteractionIndex );
                thatNode.addInteractionIndex( this.nextInteractionIndex );
                this.nextInteractionIndex++;
            } else{
                if( interactionIndexByPair.containsKey( currentPair ) ){
                    int currentIndex = (( Integer )interactionIndexByPair.get( currentPair )).intValue();
                    (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence( experimentalSystem, owner, pubmedId, interactionID, bait, direction );
                }
                else
                {
                    // A reversed pair forces the direction to "BOTH" here too, and addEdgeFilter
                    // below receives that value.
                    direction = "BOTH";
                    int currentIndex = (( Integer )interactionIndexByPair.get( currentEdge )).intValue();
                    (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence( experimentalSystem, owner, pubmedId, interactionID, bait, direction );
                }
            }

            // Every offline interaction is recorded in edgeFilters and in both colour name lists.
            addEdgeFilter( currentPair, currentEdge, experimentalSystem, owner, direction, pubmedId );

            this.systemColours.addName( experimentalSystem );
            this.sourceColours.addName( owner );
        } catch( Exception e ){ app.closeProgress(); if( stage == 1 ){ setConnected( false, false );
            app.showConnectionWarning( 2 ); } else if( stage == 2 ){ setConnected( false, true );
                app.showNetworkLossWarning( 1 ); } else new ErrorLogger( e, app ); }
    }


    /**
     * Adds the database interactions between nodes that are already visible, starting from the
     * selected unannotated database nodes. No node is created: a row is used only when both genes
     * are in graphCanvas.visibleNodeIds. The fields are taken as fetched, without trimming or
     * uppercasing, and edgeFilters is written but not consulted. Afterwards the edge distances and
     * the layout are recomputed.
     */
    public void loadExistingInteractions() throws Exception{


        int stage = 0;
        try{

            // invokeAndWait shows the dialog before the probe and the query block this thread.
            javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{ app.network.progressDialog.setLocationRelativeTo( app.frame );
                app.network.progressDialog.progressBar.setVisible( false );
                app.network.progressDialog.logArea.setText( "Progress: \n\nQuering the database for interactions, this process may take a few moments depending on the size of your query and speed of your connection" );
                app.network.progressDialog.progressBar.revalidate();
                app.network.progressDialog.update( app.network.progressDialog.getGraphics() );
                app.network.progressDialog.setVisible( true ); }
            catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
            // The probe runs only when connected; the interaction query below runs whenever
            // qualifying nodes are selected.
            if( connected ){

                try{
                    database.executeQuery( "DESCRIBE interactions" );
                } catch( Exception e ){ stage = 1; throw new Exception(); }

            }
            // Not used afterwards; the visible check below uses the canvas's own visibleNodeIds.
            Vector visibleIds = new Vector();
            newInteractionIds = new Vector();
            // Every selected id must be in nodesById.
            Vector originalNodes = app.graphCanvas.getSelectedNodeIds();
            int selectedIdCount = originalNodes.size() - 1;
            Vector selectedIds = new Vector();
            for( int i = 0; i <= selectedIdCount; i++ ){
                Node currentNode = ( Node )nodesById.get( originalNodes.get( i ) );
                int currentId = currentNode.getId();

                // Only database nodes for which isAnnotated is false start the query, each once.
                if( currentId >= 0 ){
                    if( !currentNode.isAnnotated() ){
                        if( !selectedIds.contains( new Integer( currentId ) ) )
                            selectedIds.add( new Integer( currentId ) );
                    }
                }
            }
            String query = "";
            ResultSet geneInteractions_orig = null;
            // The query has the same form as in insertAllInteractions: geneA or geneB equal to
            // each id, undeprecated only.
            if( selectedIds.size() > 0 ){
                query = "select * from interactions where (";
                for( int i = 0; i < selectedIds.size(); i++ ){
                    if( i < selectedIds.size() - 1 )
                        query += ( "geneA='" + ( ( Integer ) selectedIds.get( i ) ).intValue() + "' or geneB='" +
                        ( ( Integer ) selectedIds.get( i ) ).intValue() + "' or " );
                    else query += ( "geneA='" + ( ( Integer ) selectedIds.get( i ) ).intValue() + "' or geneB='" +
                        ( ( Integer ) selectedIds.get( i ) ).intValue() + "') AND " );
                }
                query += "(deprecated='F')";
                try{
                    geneInteractions_orig = database.executeQuery( query );
                } catch( Exception e ){ new ErrorLogger( e, app ); stage = 1; throw new Exception(); }
            }
            // The counters are reset even when no query runs, so the progress Runnables never show
            // stale numbers.
            interactionIndex = 0;
            interactionCount = 0;
            // Rows are counted first for the progress maximum, then rewound with beforeFirst.
            if( geneInteractions_orig != null  ){
                while( geneInteractions_orig.next() ) interactionCount++;
                this.interactionTotal = interactionCount;
                javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{
                    app.network.progressDialog.logArea.setText( "Progress: \n\nFiltering/Adding Interactions" );
                    progressDialog.progressBar.setVisible( true );
                    progressDialog.progressBar.setValue( 1 );
                    progressDialog.setProgressMaximum( interactionTotal ); }
                catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
                // The rewind requires a scrollable result set, as in the other loaders.
                geneInteractions_orig.beforeFirst();
                while( geneInteractions_orig.next() ){
                    interactionIndex++;
                    progressIndex = interactionIndex;
                    javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{
                        app.network.progressDialog.logArea.setText( "Progress: \n\nFiltering/Adding interaction: " + progressIndex + " of " + interactionTotal );
                        progressDialog.progressBar.setValue( interactionIndex );
                        progressDialog.progressBar.revalidate();
                        progressDialog.update( progressDialog.getGraphics() ); }
                    catch( Exception e ){ try{ app.dirty = false; new ErrorLogger( e, app ); app.setMenuStates( 0 ); }catch( Exception f ){ } }}} );
                    // Unlike the other loaders, these values are not trimmed or uppercased, so the
                    // edgeFilters keys and colour names written from here keep the database's
                    // spelling and case.
                    Integer interactionId = new Integer( geneInteractions_orig.getInt( "interaction_id" ) );
                    Integer geneA = new Integer( geneInteractions_orig.getInt( "geneA" ) );
                    Integer geneB = new Integer( geneInteractions_orig.getInt( "geneB" ) );
                    String experimentalSystem = geneInteractions_orig.getString( "experimental_system" );
                    String owner = geneInteractions_orig.getString( "owner" );
                    String pubmedId = geneInteractions_orig.getString( "pubmed_id" );
                    String direction = geneInteractions_orig.getString( "direction" );
                    String bait = geneInteractions_orig.getString( "bait_allele" );
                    // Both genes must already be visible on the canvas. Interactions leading to
                    // hidden or absent genes are passed over.
                    if( app.graphCanvas.visibleNodeIds.contains( geneA ) && app.graphCanvas.visibleNodeIds.contains( geneB ) ){
                        Node thisNode = ( Node )nodesById.get( geneA );
                        thisNode.addInteractionId( interactionId );
                        Node thatNode = ( Node )nodesById.get( geneB );
                        thatNode.addInteractionId( interactionId );
                        String currentPair = geneA.intValue() + "-" + geneB.intValue();
                        String currentEdge = geneB.intValue() + "-" + geneA.intValue();
                        if( !interactionIndexByPair.containsKey( currentPair ) &&
                                !interactionIndexByPair.containsKey( currentEdge ) ){
                            double distance = 80;
                            // A new pair is stored under the reversed "b-a" key. Later lookups
                            // test both orientations, so the edge is still found from either side.
                            interactionIndexByPair.put( currentEdge, new Integer( nextInteractionIndex ) );
                            Edge new_edge = new Edge( app, geneA, geneB,
                                app.getDefaultFontSize(), distance,
                                experimentalSystem, owner, pubmedId, interactionId, app.getDefaultEdgeSize(),
                                nextInteractionIndex, direction, bait, app.getArrowColour(), app.getDefaultEdgeColour() );

                            interactionsByIndex.put( new Integer( nextInteractionIndex ), new_edge );
                            newInteractionIds.add( new Integer( nextInteractionIndex ) );

                            thisNode.addInteractionIndex( nextInteractionIndex );
                            thatNode.addInteractionIndex( nextInteractionIndex );
                            nextInteractionIndex++;
                        }
                        else{
                            if( interactionIndexByPair.containsKey( currentPair ) ){
                                int currentIndex = (( Integer )interactionIndexByPair.get( currentPair )).intValue();
                                ((Edge)interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence(
                                    experimentalSystem, owner, pubmedId, interactionId.intValue(), bait,
                                    direction );
                            }
                            else{
                                int currentIndex = (( Integer )interactionIndexByPair.get( currentEdge )).intValue();
                                (( Edge ) interactionsByIndex.get( new Integer( currentIndex ) )).addEvidence(
                                    experimentalSystem, owner, pubmedId, interactionId.intValue(), bait,
                                    direction );
                            }
                        }
                        // Recorded in edgeFilters for every used row; nothing here checks
                        // isInteractionAllowed.
                        addEdgeFilter( currentPair, currentEdge, experimentalSystem, owner, direction, pubmedId );
                    }
                    // Names are added for every fetched row, including rows skipped because a gene
                    // is not visible. pruneNames below then works on that full list.
                    this.systemColours.addName( experimentalSystem );
                    this.sourceColours.addName( owner );
                }
            }
            // pruneNames and the node table update run on the event thread, and the method waits
            // for them before touching the layout.
            javax.swing.SwingUtilities.invokeAndWait( new Runnable(){ public void run(){ try{
                systemColours.pruneNames();
                app.graphCanvas.updateNodeTable(); }
            catch( Exception e ){ try{ app.restoreAfterError(); new ErrorLogger( e, app ); }catch( Exception f ){ } }}} );
            // Distances are set from the new interaction counts before the layout runs, so the
            // layout uses them.
            updateEdgeWidths();
            // The canvas is refreshed both before and after refreshLayout, and applyLayout runs
            // last on the refreshed state.
            app.graphCanvas.refreshCanvas();
            app.graphCanvas.refreshLayout();
            app.graphCanvas.refreshCanvas();
            app.graphCanvas.applyLayout();
            return;
        } catch( Exception e ){ javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{
            progressDialog.progressBar.setVisible( true );
            app.closeProgress(); }catch( Exception e ){ try{ app.restoreAfterError(); new ErrorLogger( e, app ); }catch( Exception f ){ } }}} );
            // Same stage handling as addInteractions, with every step posted to the event thread.
            if( stage == 1 ){
                javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ setConnected( false, false ); app.showConnectionWarning( 2 ); }
                catch( Exception e ){ try{ app.restoreAfterError(); new ErrorLogger( e, app ); }catch( Exception f ){ } }}} );
            }
            else if( stage == 2 ){ javax.swing.SwingUtilities.invokeLater( new Runnable(){ public void run(){ try{ setConnected( false, true ); app.showNetworkLossWarning( 1 ); } catch( Exception e ){ try{ app.restoreAfterError(); new ErrorLogger( e, app ); }catch( Exception f ){ } }}} ); }
            else new ErrorLogger( e, app );
        }
    }

    /**
     * Deletes edgeFilters keys derived from an edge's evidence. For each system name, the
     * RecordTables in recordsBySystem give EvidenceRecords. Each record yields the keys
     * "source-target" + SYSTEM + NOTE and "target-source" + SYSTEM + NOTE, uppercased, and either
     * key present is removed. Every name in systemNames must have an entry in recordsBySystem.
     */
    public void removeInteractionFilters( Edge currentEdge ) throws Exception{

        // Works on the edge's own lists, so it must run before the edge's evidence is discarded.
        Enumeration systemNames = currentEdge.systemNames.elements();
        while( systemNames.hasMoreElements() ){
            String currentName = ( String )systemNames.nextElement();
            // Each system name maps to a Vector of RecordTable.
            Enumeration systemTables = (( Vector )currentEdge.recordsBySystem.get( currentName )).elements();
            while( systemTables.hasMoreElements() ){
                RecordTable systemRecords = ( RecordTable )systemTables.nextElement();
                // Each RecordTable holds its records under its own key.
                Enumeration records = (( Vector )systemRecords.records.get( systemRecords.key )).elements();
                while( records.hasMoreElements() ){
                    EvidenceRecord currentRecord = ( EvidenceRecord )records.nextElement();
                    currentRecord.getMembers();
                    String note = currentRecord.getNote();
                    new Integer( currentRecord.getLevel() ).toString();
                    // The ids are the edge's stored source and target, so both orientations are
                    // tried below.
                    String geneA = new Integer( currentEdge.getSourceId() ).toString();
                    String geneB = new Integer( currentEdge.getTargetId() ).toString();
                    // For example, source 12, target 7, system "affinity" and note "x" give
                    // "12-7AFFINITYX" and "7-12AFFINITYX".
                    String currentKey = geneA + "-" + geneB + currentName.toUpperCase() + ( note.toUpperCase() );
                    String reverseKey = geneB + "-" + geneA + currentName.toUpperCase() + ( note.toUpperCase() );
                    // The containsKey test is not needed for Hashtable.remove, but it leaves the
                    // same result.
                    if( edgeFilters.containsKey( currentKey ) ) edgeFilters.remove( currentKey );
                    if( edgeFilters.containsKey( reverseKey ) ) edgeFilters.remove( reverseKey );

                }
            }
        }
    }

    /**
     * Decides whether a fetched row may become an edge or evidence. The key is the pair followed
     * by the uppercased system and owner. For example, "12-7", "TWO HYBRID" and "LAB" give
     * "12-7TWO HYBRIDLAB". With no filter in either orientation the row is allowed; otherwise the
     * filter's isCompatible decides.
     */
    public boolean isInteractionAllowed( String currentPair, String currentEdge, String experimentalSystem, String owner, String direction, String pubmedId ) throws Exception{

        boolean allowed = false;
        // Both orientations are built so that a filter stored as "b-a" also governs rows given as
        // "a-b".
        String currentPair2 = currentPair + experimentalSystem.toUpperCase() + owner.toUpperCase();
        String currentEdge2 = currentEdge + experimentalSystem.toUpperCase() + owner.toUpperCase();
        // The pair orientation is checked first, and only when it is missing is the reverse tried,
        // so at most one filter decides.
        if( edgeFilters.containsKey( currentPair2 ) ){

            EdgeFilter filter = ( EdgeFilter ) edgeFilters.get( currentPair2 );
            if( filter.isCompatible( direction, pubmedId ) ) allowed = true;
        }
        else if( edgeFilters.containsKey( currentEdge2 ) ){

            // Same test on the reversed key.
            EdgeFilter filter = ( EdgeFilter ) edgeFilters.get( currentEdge2 );
            if( filter.isCompatible( direction, pubmedId ) ) allowed = true;
        }
        else allowed = true;

        // True means the caller adds the row and then calls addEdgeFilter with the same arguments.
        return allowed;
    }

    /**
     * Records a row in edgeFilters. A missing key gets a new EdgeFilter under the pair
     * orientation. An existing filter in either orientation is updated only when isCompatible
     * finds something new, and otherwise left as it is. The pubmedId argument becomes the filter's
     * owner tokens.
     */
    public void addEdgeFilter( String currentPair, String currentEdge, String experimentalSystem, String owner, String direction, String pubmedId ) throws Exception{

        String currentPair2 = currentPair + experimentalSystem.toUpperCase() + owner.toUpperCase();
        String currentEdge2 = currentEdge + experimentalSystem.toUpperCase() + owner.toUpperCase();
        // Filter lookup order matches isInteractionAllowed, so both methods always reach the same
        // filter.
        if( edgeFilters.containsKey( currentPair2 ) ){

            EdgeFilter filter = ( EdgeFilter ) edgeFilters.get( currentPair2 );
            if( filter.isCompatible( direction, pubmedId ) ) filter.update( direction, pubmedId );
        }
        else if( edgeFilters.containsKey( currentEdge2 ) ){

            EdgeFilter filter = ( EdgeFilter ) edgeFilters.get( currentEdge2 );
            if( filter.isCompatible( direction, pubmedId ) ) filter.update( direction, pubmedId );
        }
        else edgeFilters.put( currentPair2, new EdgeFilter( direction, pubmedId ) );
    }

    /**
     * Holds one pair, system and owner combination: the last direction seen and every
     * ';'-separated token of the pubmed id strings recorded for it. The tokens are kept in the
     * field named owners.
     */
    private class EdgeFilter{

        /**
         * Replaced on each update, so only the latest recorded direction is compared.
         */
        public String direction;
        public Vector owners;

        /**
         * Splits the string on ';' and trims each token. For example, "100; 200" gives the tokens
         * "100" and "200", while an empty string gives none.
         */
        EdgeFilter( String direction, String owners ){

            this.direction = direction;
            this.owners = new Vector();
            // Empty tokens never appear, because StringTokenizer skips adjacent delimiters.
            StringTokenizer currentTokens = new StringTokenizer( owners, ";" );
            while( currentTokens.hasMoreElements() ){

                String next = currentTokens.nextToken().trim();
                this.owners.add( next );
            }
        }

        /**
         * Replaces the direction and appends the new tokens without removing duplicates. The list
         * only grows, so a row that has been recorded is never compatible again for the same
         * tokens.
         */
        public void update( String direction, String owners ) throws Exception{

            // The new direction overrides the old one, even when the old one was "BOTH".
            this.direction = direction;
            Vector tempOwners = new Vector();
            StringTokenizer currentTokens = new StringTokenizer( owners, ";" );
            while( currentTokens.hasMoreElements() ){

                String next = currentTokens.nextToken().trim();
                tempOwners.add( next );
            }
            // Appended one by one after splitting, so a partial split never reaches the list.
            for( int a = 0; a < tempOwners.size(); a++ ) this.owners.add( ( String )tempOwners.get( a ) );
        }

        /**
         * Returns true when the stored direction is "AB" and the new one is "BOTH", or when any
         * token of the given string is not yet stored. For example, stored "AB" with ["100"]:
         * ("AB", "100") gives false, ("BOTH", "100") gives true, and ("AB", "100;200") gives true
         * because "200" is new.
         */
        public boolean isCompatible( String direction, String owners ) throws Exception{

            boolean compatible = false;
            // Only a stored "AB" can pass on direction alone; a stored "BOTH" or any other value
            // needs a new token.
            if( !this.direction.equals( "BOTH" ) ){

                if( this.direction.equals( "AB" ) ){

                    if( direction.equals( "BOTH" ) ) compatible = true;
                }
            }

            // An empty or all-delimiter string gives no tokens, so only the direction rule can
            // then make the row compatible.
            Vector tempOwners = new Vector();
            StringTokenizer currentTokens = new StringTokenizer( owners, ";" );
            while( currentTokens.hasMoreElements() ){

                String next = currentTokens.nextToken().trim();
                tempOwners.add( next );
            }

            // The loop stops at the first new token, or does not run at all when the direction
            // rule already decided.
            for ( int a = 0; a < tempOwners.size() && !compatible; a++ ){

                String currentOwner = ( String ) tempOwners.get( a );
                if( !this.owners.contains( currentOwner ) ) compatible = true;
            }
            // Used both as the gate in isInteractionAllowed and as the condition for update in
            // addEdgeFilter.
            return compatible;
        }
    }
}
