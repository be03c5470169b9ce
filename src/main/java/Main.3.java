import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class Main extends JFrame
{
    private int index;
    private File currentFile;
    private int count;
    private FileFilter fileFilter;

    public boolean dirty = false;

    public JMenuBar menuBar;

    public JScrollPane leftScroll, rightScroll;

    public JSplitPane mainSplitPane, bottomSplit;

    public ToolBarBuilder viewPanel;

    public ButtonGroup radioGroup;

    public Vector databases;
    public String databaseName = "Yeast GRID";
    public String serverHost = "server.example";
    public String database = "yeast_grid";
    public String extraEnabled = "FALSE";
    public boolean changed = false;
    public boolean dataLoaded = false;
    public boolean hasAnalysis = false;
    public JMenu fileMenu, editMenu, helpMenu, viewMenu, insertMenu,
            exportMenu2, exportMenu, databaseMenu, analysisMenu, circularMenu, helpMenu2, colourMenu, annotationMenu;
    public String zoomLevel = "100%";
    public Hashtable colourMap, edgeTable2, colorsByName, fontsByName;

    public Hashtable cacheTable, edgeTable;

    public GraphCanvas2 canvas;

    public Vector history;

    public LegendPanel legendPanel;

    /**
     * Non-empty means the graph has a name, which updateTitle shows and isSaved checks.
     */
    public String commandLine = new String();

    public boolean changed2 = false;

    public JMenuItem concentricOptionsItem, closeItem3;

    public JMenu edgeMenu;

    public FilterPanel graphOptions;
    public JFrame frame;

    public GraphCanvas graphCanvas;
    public NetworkLoader colourStore;
    public Color backgroundColor, defaultNodeColour, defaultEdgeColour,
            defaultFontColour, edgeColor, arrowColour;
    public int defaultArrowSize, defaultNodeSize;

    public String defaultFontName, defaultFontSize;
    public int defaultFontStyle;

    public void setMenuStates(int state)   // state 0 enables the controls; other states disable them
    {
        switch (state)
        {
            case 0:
            {
                // New, open and print are enabled only when running as an application. States 1
                // and above disable them unconditionally.
                if (isApplication)
                {
                    viewPanel.newButton.setEnabled(true);
                    viewPanel.openButton.setEnabled(true);
                    viewPanel.printButton.setEnabled(true);
                }
                viewPanel.boldButton.setEnabled(true);
                viewPanel.italicButton.setEnabled(true);
                viewPanel.fontColourButton.setEnabled(true);
                viewPanel.nodeColourButton.setEnabled(true);
                viewPanel.fontSizeBox.setEnabled(true);
                viewPanel.nodeSizeBox.setEnabled(true);
                viewPanel.edgeSizeBox.setEnabled(true);
                viewPanel.arrowSizeBox.setEnabled(true);
                viewPanel.arrowColourApply.setEnabled(true);
                viewPanel.edgeColourApply.setEnabled(true);
                viewPanel.nodeColourApply.setEnabled(true);
                viewPanel.fontColourApply.setEnabled(true);
                viewPanel.fontFamilyBox.setEnabled(true);
                viewPanel.saveButton.setEnabled(true);
                viewPanel.zoomInButton.setEnabled(true);
                viewPanel.zoomOutButton.setEnabled(true);
                viewPanel.zoomBox.setEnabled(true);
                viewPanel.addNodeButton.setEnabled(true);
                viewPanel.addInteractionButton.setEnabled(true);
                viewPanel.findNodeButton.setEnabled(true);
                viewPanel.edgeColourButton.setEnabled(true);
                viewPanel.arrowColourButton.setEnabled(true);
                viewPanel.cropButton.setEnabled(true);
                viewPanel.fitButton.setEnabled(true);
                viewPanel.helpButton.setEnabled(true);
                fileMenu.setEnabled(true);
                editMenu.setEnabled(true);
                helpMenu.setEnabled(true);
                databaseMenu.setEnabled(true);
                viewMenu.setEnabled(true);
                insertMenu.setEnabled(true);
                exportMenu2.setEnabled(true);
                analysisMenu.setEnabled(true);
                exportMenu.setEnabled(true);
                circularMenu.setEnabled(true);
                helpMenu2.setEnabled(true);
                colourMenu.setEnabled(true);
                annotationMenu.setEnabled(true);
                legendPanel.legendOpenButton.setEnabled(true);
                legendPanel.legendSaveButton.setEnabled(true);
                legendPanel.legendCloseButton.setEnabled(true);
                legendPanel.legendPrintButton.setEnabled(true);
                legendPanel.legendHelpButton.setEnabled(true);
                legendPanel.legendZoomButton.setEnabled(true);
                legendPanel.legendResetButton.setEnabled(true);
                legendPanel.legendFitButton.setEnabled(true);
                legendPanel.legendColourBox.setEnabled(true);
                legendPanel.legendSizeBox.setEnabled(true);
                legendPanel.legendLabelButton.setEnabled(true);
                // Each edge-colouring button is enabled only for its own mode: experimental for
                // colorEdgesBy 1, source for colorEdgesBy 2.
                if (owner.colorEdgesBy == 1)
                {
                    graphOptions.experimentalButton.setEnabled(true);
                }
                else
                {
                    graphOptions.experimentalButton.setEnabled(false);
                }
                if (owner.colorEdgesBy == 2)
                {
                    graphOptions.sourceButton.setEnabled(true);
                }
                else
                {
                    graphOptions.sourceButton.setEnabled(false);
                }
                if (owner.colorByFunction)
                {
                    graphOptions.goButton.setEnabled(true);
                }
                else
                {
                    graphOptions.goButton.setEnabled(false);
                }
                // Turning filters off is offered only once data has been loaded, and turning
                // connectivity off only after an analysis has been run.
                if (owner.dataLoaded)
                {
                    graphOptions.turnOffFiltersButton.setEnabled(true);
                }
                else
                {
                    graphOptions.turnOffFiltersButton.setEnabled(false);
                }
                graphOptions.minimumButton.setEnabled(true);
                graphOptions.iterativeMinimumButton.setEnabled(true);
                graphOptions.depthButton.setEnabled(true);
                if (owner.hasAnalysis)
                {
                    graphOptions.turnOffConnectivityButton.setEnabled(true);
                }
                else
                {
                    graphOptions.turnOffConnectivityButton.setEnabled(false);
                }
                // The export button is only switched on here, and only when the canvas is writable
                // and the colour store is connected. Otherwise it keeps whatever state it had.
                if (!(canvas.readOnly) && owner.colourStore.connected)
                {
                    canvas.exportButton.setEnabled(true);
                }
                canvas.canvasPrintButton.setEnabled(true);
                canvas.canvasCopyButton.setEnabled(true);
                canvas.canvasSelectButton.setEnabled(true);
                canvas.canvasClearButton.setEnabled(true);
                // The legend hide button is inverted relative to the other controls: off in state
                // 0, on in state 1, and off again for any other state.
                owner.legendPanel.legendHideButton.setEnabled(false);
                break;
            }
            case 1:
            {
                viewPanel.boldButton.setEnabled(false);
                viewPanel.italicButton.setEnabled(false);
                viewPanel.fontColourButton.setEnabled(false);
                viewPanel.nodeColourButton.setEnabled(false);
                viewPanel.fontSizeBox.setEnabled(false);
                viewPanel.nodeSizeBox.setEnabled(false);
                viewPanel.edgeSizeBox.setEnabled(false);
                viewPanel.arrowSizeBox.setEnabled(false);
                viewPanel.arrowColourApply.setEnabled(false);
                viewPanel.edgeColourApply.setEnabled(false);
                viewPanel.nodeColourApply.setEnabled(false);
                viewPanel.fontColourApply.setEnabled(false);
                viewPanel.fontFamilyBox.setEnabled(false);
                viewPanel.newButton.setEnabled(false);
                viewPanel.openButton.setEnabled(false);
                viewPanel.saveButton.setEnabled(false);
                viewPanel.zoomInButton.setEnabled(false);
                viewPanel.zoomOutButton.setEnabled(false);
                viewPanel.zoomBox.setEnabled(false);
                viewPanel.addNodeButton.setEnabled(false);
                viewPanel.addInteractionButton.setEnabled(false);
                viewPanel.findNodeButton.setEnabled(false);
                viewPanel.edgeColourButton.setEnabled(false);
                viewPanel.arrowColourButton.setEnabled(false);
                viewPanel.cropButton.setEnabled(false);
                viewPanel.fitButton.setEnabled(false);
                viewPanel.helpButton.setEnabled(false);
                viewPanel.printButton.setEnabled(false);
                fileMenu.setEnabled(false);
                editMenu.setEnabled(false);
                helpMenu.setEnabled(false);
                databaseMenu.setEnabled(false);
                viewMenu.setEnabled(false);
                insertMenu.setEnabled(false);
                exportMenu2.setEnabled(false);
                analysisMenu.setEnabled(false);
                circularMenu.setEnabled(false);
                helpMenu2.setEnabled(false);
                colourMenu.setEnabled(false);
                annotationMenu.setEnabled(false);
                legendPanel.legendOpenButton.setEnabled(false);
                legendPanel.legendSaveButton.setEnabled(false);
                legendPanel.legendCloseButton.setEnabled(false);
                legendPanel.legendPrintButton.setEnabled(false);
                legendPanel.legendHelpButton.setEnabled(false);
                legendPanel.legendZoomButton.setEnabled(false);
                legendPanel.legendResetButton.setEnabled(false);
                legendPanel.legendFitButton.setEnabled(false);
                legendPanel.legendColourBox.setEnabled(false);
                legendPanel.legendSizeBox.setEnabled(false);
                legendPanel.legendLabelButton.setEnabled(false);
                graphOptions.experimentalButton.setEnabled(false);
                graphOptions.sourceButton.setEnabled(false);
                graphOptions.goButton.setEnabled(false);
                graphOptions.turnOffFiltersButton.setEnabled(false);
                graphOptions.minimumButton.setEnabled(false);
                graphOptions.iterativeMinimumButton.setEnabled(false);
                graphOptions.depthButton.setEnabled(false);
                graphOptions.turnOffConnectivityButton.setEnabled(false);
                canvas.exportButton.setEnabled(false);
                canvas.canvasPrintButton.setEnabled(false);
                canvas.canvasCopyButton.setEnabled(false);
                canvas.canvasSelectButton.setEnabled(false);
                canvas.canvasClearButton.setEnabled(false);
                owner.legendPanel.legendHideButton.setEnabled(true);
                break;
            }
            default:
            {
                viewPanel.boldButton.setEnabled(false);
                viewPanel.italicButton.setEnabled(false);
                viewPanel.fontColourButton.setEnabled(false);
                viewPanel.nodeColourButton.setEnabled(false);
                viewPanel.fontSizeBox.setEnabled(false);
                viewPanel.nodeSizeBox.setEnabled(false);
                viewPanel.edgeSizeBox.setEnabled(false);
                viewPanel.arrowSizeBox.setEnabled(false);
                viewPanel.arrowColourApply.setEnabled(false);
                viewPanel.edgeColourApply.setEnabled(false);
                viewPanel.nodeColourApply.setEnabled(false);
                viewPanel.fontColourApply.setEnabled(false);
                viewPanel.fontFamilyBox.setEnabled(false);
                viewPanel.newButton.setEnabled(false);
                viewPanel.openButton.setEnabled(false);
                viewPanel.saveButton.setEnabled(false);
                viewPanel.zoomInButton.setEnabled(false);
                viewPanel.zoomOutButton.setEnabled(false);
                viewPanel.zoomBox.setEnabled(false);
                viewPanel.addNodeButton.setEnabled(false);
                viewPanel.addInteractionButton.setEnabled(false);
                viewPanel.findNodeButton.setEnabled(false);
                viewPanel.edgeColourButton.setEnabled(false);
                viewPanel.arrowColourButton.setEnabled(false);
                viewPanel.cropButton.setEnabled(false);
                viewPanel.fitButton.setEnabled(false);
                viewPanel.helpButton.setEnabled(false);
                viewPanel.printButton.setEnabled(false);
                fileMenu.setEnabled(false);
                editMenu.setEnabled(false);
                helpMenu.setEnabled(false);
                databaseMenu.setEnabled(false);
                viewMenu.setEnabled(false);
                insertMenu.setEnabled(false);
                exportMenu2.setEnabled(false);
                analysisMenu.setEnabled(false);
                exportMenu.setEnabled(false);
                circularMenu.setEnabled(false);
                helpMenu2.setEnabled(false);
                colourMenu.setEnabled(false);
                annotationMenu.setEnabled(false);
                legendPanel.legendOpenButton.setEnabled(false);
                legendPanel.legendSaveButton.setEnabled(false);
                legendPanel.legendCloseButton.setEnabled(false);
                legendPanel.legendPrintButton.setEnabled(false);
                legendPanel.legendHelpButton.setEnabled(false);
                legendPanel.legendZoomButton.setEnabled(false);
                legendPanel.legendResetButton.setEnabled(false);
                legendPanel.legendFitButton.setEnabled(false);
                legendPanel.legendColourBox.setEnabled(false);
                legendPanel.legendSizeBox.setEnabled(false);
                legendPanel.legendLabelButton.setEnabled(false);
                graphOptions.experimentalButton.setEnabled(false);
                graphOptions.sourceButton.setEnabled(false);
                graphOptions.goButton.setEnabled(false);
                graphOptions.turnOffFiltersButton.setEnabled(false);
                graphOptions.minimumButton.setEnabled(false);
                graphOptions.iterativeMinimumButton.setEnabled(false);
                graphOptions.depthButton.setEnabled(false);
                graphOptions.turnOffConnectivityButton.setEnabled(false);
                canvas.exportButton.setEnabled(false);
                canvas.canvasPrintButton.setEnabled(false);
                canvas.canvasCopyButton.setEnabled(false);
                canvas.canvasSelectButton.setEnabled(false);
                canvas.canvasClearButton.setEnabled(false);
                owner.legendPanel.legendHideButton.setEnabled(false);
            }
        }
    }

    public void checkForNewVersion() throws Exception
    {

        StringTokenizer st = new StringTokenizer(VersionInfo.VERSION, ".");
        Object[] options = null;
        int versionMajor = 0, versionMinor = 0, versionRevision = 0, newestMajor = 0,
                newestMinor = 0, newestRevision = 0;
        // VERSION must hold at least three dot-separated integers. With fewer parts or a
        // non-numeric part, this throws before the try block, so the exception reaches the caller
        // and is not logged.
        versionMajor = ((new Integer(st.nextToken())).intValue());
        versionMinor = ((new Integer(st.nextToken())).intValue());
        versionRevision = ((new Integer(st.nextToken())).intValue());
        try
        {

            DataConnection dataConnection = new DataConnection("http://server.example/dbquery/servlet/DatabaseQueryLayer", "osprey_web", owner);

            ResultSet myRS = null;
            try
            {
                myRS = dataConnection.executeQuery(
                        "SELECT * FROM version_track"
                );
            }
            catch (Exception ex)
            {
                // A failed query marks the colour store as disconnected and leaves myRS null, so
                // the check below shows nothing and the user gets no message.
                owner.colourStore.setConnected(false, false);
            }
            String testString;
            //if we have records and have not followed proper interation would throw null exception
            if (myRS != null && myRS.next())
            {
                // Only the first row of version_track is read. current_version needs the same
                // three-part dotted form as the local version, or the parse throws into the catch
                // below.
                StringTokenizer st2 = new StringTokenizer(myRS.getString("current_version"), ".");
                testString = myRS.getString("update_notice");
                newestMajor = ((new Integer(st2.nextToken())).intValue());
                newestMinor = ((new Integer(st2.nextToken())).intValue());
                // The newer-version test below is a field-by-field compare. Against a running
                // version of 1.2.3, a server version of 2.0.0 passes on major, 1.3.0 passes on
                // minor and 1.2.4 passes on revision. 1.1.9 fails because its minor part is lower,
                // so the higher revision is ignored.
                newestRevision = ((new Integer(st2.nextToken())).intValue());
                //compile message and dialog!
                if ((newestMajor) > versionMajor || ((newestMinor) > versionMinor && newestMajor >= versionMajor) || ((newestRevision) >
                        versionRevision && newestMajor >= versionMajor && newestMinor >= versionMinor))
                {

                    JTextPane pane = new JTextPane();
                    pane.setText(testString);
                    JScrollPane jscroll = new JScrollPane(pane);
                    jscroll.setPreferredSize(new Dimension(250, 150));

                    // The message array stacks the scrolling notice text above the fixed download
                    // text.
                    options = new Object[]
                            {
                                    jscroll,
                                    "To obtain the new version, please visit the osprey webpage located at:\n"
                                            + "http://server.example/osprey\n"
                            };

                    // Supplying a single option means the dialog shows only an OK button, whatever
                    // option type is passed.
                    Object[] options2 = new Object[]
                            {
                                    "OK"
                            };

                    JOptionPane op2 = new JOptionPane(options,
                            JOptionPane.PLAIN_MESSAGE,
                            JOptionPane.YES_NO_OPTION,
                            null,
                            options2,
                            options2[0]
                    );

                    JDialog dialog = op2.createDialog(owner, "New Ospery Version Available!");

                    pane.setEditable(false);
                    // Make the initial text visible:
                    pane.moveCaretPosition(0);
                    pane.setSelectionEnd(0);
                    // createDialog returns a modal dialog, so this call blocks until the user
                    // closes it.
                    dialog.show();
                }
            }

        }
        catch (Exception ex)
        {
            // Any failure after the query, such as a malformed version string or a missing column,
            // is only logged; no dialog is shown.
            new ErrorLogger(ex, owner);
        }
    }

    public void checkVersionUpToDate() throws Exception
    {

        StringTokenizer st = new StringTokenizer(VersionInfo.VERSION, ".");
        Object[] options = null;
        int versionMajor = 0, versionMinor = 0, versionRevision = 0, newestMajor = 0,
                newestMinor = 0, newestRevision = 0;
        versionMajor = ((new Integer(st.nextToken())).intValue());
        versionMinor = ((new Integer(st.nextToken())).intValue());
        versionRevision = ((new Integer(st.nextToken())).intValue());
        try
        {

            DataConnection dataConnection = new DataConnection("http://server.example/dbquery/servlet/DatabaseQueryLayer", "osprey_web", owner);

            // Unlike checkForNewVersion, a failed query is not caught here. It falls through to
            // the outer catch and produces the "no internet" warning.
            ResultSet myRS = dataConnection.executeQuery(
                    "SELECT * FROM version_track"
            );

            String testString;
            // When the table has no rows, neither the update dialog nor the up-to-date message
            // appears.
            if (myRS.next())
            {
                StringTokenizer st2 = new StringTokenizer(myRS.getString("current_version"), ".");
                testString = myRS.getString("update_notice");
                newestMajor = ((new Integer(st2.nextToken())).intValue());
                newestMinor = ((new Integer(st2.nextToken())).intValue());
                newestRevision = ((new Integer(st2.nextToken())).intValue());
                //compile message and dialog!
                if ((newestMajor) > versionMajor || ((newestMinor) > versionMinor && newestMajor >= versionMajor) || ((newestRevision) >
                        versionRevision && newestMajor >= versionMajor && newestMinor >= versionMinor))
                {

                    JTextPane pane = new JTextPane();
                    pane.setText(testString);
                    JScrollPane jscroll = new JScrollPane(pane);
                    jscroll.setPreferredSize(new Dimension(250, 150));

                    options = new Object[]
                            {
                                    jscroll,
                                    "To obtain the new version, please visit the osprey webpage located at:\n"
                                            + "http://server.example/osprey\n"
                            };

                    Object[] options2 = new Object[]
                            {
                                    "OK"
                            };

                    JOptionPane op2 = new JOptionPane(options,
                            JOptionPane.PLAIN_MESSAGE,
                            JOptionPane.YES_NO_OPTION,
                            null,
                            options2,
                            options2[0]
                    );

                    JDialog dialog = op2.createDialog(owner, "New Osprey Version Available!");

                    pane.setEditable(false);
                    // Make the initial text visible:
                    pane.moveCaretPosition(0);
                    pane.setSelectionEnd(0);
                    dialog.show();
                }
                else
                {
                    JOptionPane.showMessageDialog(frame, "Osprey has detected that your version is up to date!!\n\n"
                            + "Your version: " + versionMajor + "."
                            + versionMinor + "." + versionRevision + "\n"
                            + "Latest version: " + newestMajor + "." + newestMinor + "." + newestRevision + "\n\n"
                            + "There is no reason for you to upgrade at this time.\n"
                            + "Please be sure to run this feature often, as new versions are constantly available!", "This Version of Osprey is Up to Date!", JOptionPane.INFORMATION_MESSAGE);
                }
            }

        }
        catch (Exception ex)
        {
            // This warning is shown for any exception in the block, including a parse error in the
            // server's version string, not only a lost connection.
            JOptionPane.showMessageDialog(frame, "Osprey is currently unable to test the version because a connection to the internet\n"
                    + "could not be detected!!  Please establish a connection and try again!",
                    "Unable to Establish Link To Version Verification Server!", JOptionPane.WARNING_MESSAGE);

            new ErrorLogger(ex, owner);
        }
    }

    /**
     * Does nothing until a graph is loaded. A non-empty commandLine is shown as the file name,
     * changed2 appends "(modified)", and colourStore.connected chooses between the database-name
     * prefix and the offline prefix.
     */
    public void updateTitle() throws Exception
    {
        if (graphCanvas.graphLoaded)
        {
            new String();
            // Final so the anonymous Runnable below can capture it.
            final String windowTitle;
            if (commandLine.length() > 0)
            {
                if (changed2)
                {
                    if (colourStore.connected)
                    {
                        windowTitle = new String("Osprey (powered by " + databaseName + ") - " +
                                commandLine + " (modified)");
                    }
                    else
                    {
                        windowTitle = new String("Osprey (currently OffLine) - " +
                                commandLine + " (modified)");
                    }
                }
                else
                {
                    if (colourStore.connected)
                    {
                        windowTitle = new String("Osprey (powered by " + databaseName + ") - " +
                                commandLine);
                    }
                    else
                    {
                        windowTitle = new String("Osprey (currently OffLine) - " +
                                commandLine);
                    }
                }
            }
            else
            {
                if (colourStore.connected)
                {
                    windowTitle = new String("Osprey (powered by " + databaseName + ") - " +
                            "Untitled File (Never Been Saved)");
                }
                else
                {
                    windowTitle = new String("Osprey (currently OffLine) - " +
                            "Untitled File (Never Been Saved)");
                }
            }
            // The title is set through invokeLater so the frame is touched on the event dispatch
            // thread, whatever thread calls updateTitle.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        frame.setTitle(windowTitle);

                    }
                    catch (Exception ex)
                    {
                        // Errors here are reported from the event thread. If the recovery steps
                        // themselves fail, that failure is dropped, because nothing is left to
                        // report it to.
                        try
                        {
                            owner.closeProgress();
                            owner.restoreAfterError();
                            new ErrorLogger(ex, owner);
                        }
                        catch (Exception ex2)
                        {
                        }
                    }

                }
            }

            );
        }
    }

    //reset for next use
    public void resetState() throws Exception
    {
        // Resets the canvas to the default 600 by 670 size before the graph data is cleared.
        graphCanvas.setCanvasWidth(600);
        graphCanvas.setCanvasHeight(670);

        edgeTable = new Hashtable();
        cacheTable = new Hashtable();

        fontsByName = new Hashtable();

        owner.colourStore.symbolIndex = new ColorTable(owner);
        owner.colourStore.nodesById = new Hashtable();

        // nameIndex is recreated before colours are loaded into it. Both indexes are filled from
        // owner.colourMap, so that map must already be populated.
        owner.colourStore.nameIndex = new ColorMap(owner);
        owner.colourStore.nameIndex.loadColors(owner.colourMap);
        owner.colourStore.symbolIndex.loadColors(owner.colourMap);
        owner.colourStore.nameValidator.loadColors(owner.colorsByName);
        owner.colourStore.nameValidator = new FeatureLoader(owner);
        owner.colourStore.nodeIdsByName = new Hashtable();
        // These two tables are emptied in place rather than replaced, so any other holder of a
        // reference to them also sees them empty.
        owner.colourStore.interactionIndexByPair.clear();
        owner.colourStore.interactionsByIndex.clear();
        graphCanvas.clearCanvas();
        // The old filter table is emptied before it is replaced, so code still holding the
        // previous table does not keep stale filters.
        owner.colourStore.edgeFilters.clear();
        owner.colourStore.edgeFilters = new Hashtable();

        // Blank text and null objects leave the canvas with no graph information to draw.
        owner.canvas.resetCanvas(null, "", "", "", "", 0, "", "", "", "", null);
        owner.canvas.setCanvasInfo("", "", "", "", null, null);
        // getGraphics returns null while the canvas is not displayable, so the immediate repaint
        // is skipped then. The context is disposed because this code obtained it.
        Graphics g = owner.canvas.getGraphics();
        if (g != null)
        {
            owner.canvas.update(g);
            g.dispose();
        }
        // These flags and buttons go back to their no-data state to match the empty canvas.
        // setMenuStates(0) reads dataLoaded and hasAnalysis to decide these same buttons.
        dataLoaded = false;
        owner.graphOptions.turnOffFiltersButton.setEnabled(false);
        owner.redoItem.setEnabled(false);
        hasAnalysis = false;
        owner.graphOptions.turnOffConnectivityButton.setEnabled(false);
        owner.saveItem.setEnabled(false);
        owner.graphCanvas.editable = false;
        owner.graphCanvas.repaintNeeded = true;
        owner.graphCanvas.resetView = true;

    }

    /**
     * Overrides Component.getWidth, so Swing code asking this frame for its width gets frameWidth
     * truncated toward zero (799.9 gives 799) rather than the real bounds.
     */
    public int getWidth()
    {
        return ((int) frameWidth);
    }

    /**
     * Same as getWidth, for frameHeight.
     */
    public int getHeight()
    {
        return ((int) frameHeight);
    }

    public Color getBackgroundColor() throws Exception
    {
        return (backgroundColor);
    }

    public void setBackgroundColor(Color backgroundColor) throws Exception
    {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Several colour getters return fields with different names. This one returns
     * defaultEdgeColour, getBorderColor returns arrowColour, and getGridColor returns
     * defaultNodeColour.
     */
    public Color getHighlightColor() throws Exception
    {
        return (defaultEdgeColour);
    }

    public Color getBorderColor() throws Exception
    {
        return (arrowColour);
    }

    public Color getGridColor() throws Exception
    {
        return (defaultNodeColour);
    }

    /**
     * changed2 is the flag that updateTitle and isSaved read. Nothing in this class clears it.
     */
    public void markModified() throws Exception
    {
        changed2 = true;
    }

    /**
     * The count, page, tick, value and offset accessors below store their values in differently
     * named private fields. Each getter returns what its paired setter last stored, and 0 before
     * any set.
     */
    public void setColumnCount(int clusterSize) throws Exception
    {
        this.clusterSize = clusterSize;
    }

    public int getColumnCount() throws Exception
    {
        return (clusterSize);
    }

    public void setRowCount(int edgeOpacity) throws Exception
    {
        this.edgeOpacity = edgeOpacity;
    }

    public int getRowCount() throws Exception
    {
        return (edgeOpacity);
    }

    public void setPageNumber(int arrowOpacity) throws Exception
    {
        this.arrowOpacity = arrowOpacity;
    }

    public int getPageNumber() throws Exception
    {
        return (arrowOpacity);
    }

    public void setTickCount(int innerHubMin) throws Exception
    {
        this.innerHubMin = innerHubMin;
    }

    public int getTickCount() throws Exception
    {
        return (innerHubMin);
    }

    public void setMaxValue(int depth) throws Exception
    {
        this.depth = depth;
    }

    public int getMaxValue() throws Exception
    {
        return (depth);
    }

    public void setMinValue(int edgeSizeIndex) throws Exception
    {
        this.edgeSizeIndex = edgeSizeIndex;
    }

    public int getMinValue() throws Exception
    {
        return (edgeSizeIndex);
    }

    public void setStartOffset(int arrowSizeIndex) throws Exception
    {
        this.arrowSizeIndex = arrowSizeIndex;
    }

    public int getStartOffset() throws Exception
    {
        return (arrowSizeIndex);
    }

    public void setEndOffset(int endOffset) throws Exception
    {

        this.endOffset = endOffset;
    }

    public int getEndOffset() throws Exception
    {
        return (endOffset);
    }

    public void setBlockSize(int blockSize) throws Exception
    {
        this.blockSize = blockSize;
    }

    public int getBlockSize() throws Exception
    {
        return (blockSize);
    }

    public void setSequenceName(String defaultSizeName) throws Exception
    {
        this.defaultSizeName = defaultSizeName;
    }

    public String getSequenceName() throws Exception
    {
        return (defaultSizeName);
    }

    public void setShowLabels(boolean clusterOn) throws Exception
    {
        this.clusterOn = clusterOn;
    }

    public boolean isShowLabels() throws Exception
    {
        return (clusterOn);
    }

    public Vector getResultList()
    {
        return (displayCategories);
    }

    /**
     * Outside application mode the item is always disabled and the argument is ignored. The three
     * setters below follow the same rule.
     */
    public void setGridItemEnabled(boolean enable)
    {
        if (isApplication)
        {
            copyScreenNamesItem.setEnabled(enable);
        }
        else
        {
            copyScreenNamesItem.setEnabled(false);
        }
    }

    public void setLineItemEnabled(boolean enable)
    {
        if (isApplication)
        {
            copyNodeInfoItem.setEnabled(enable);
        }
        else
        {
            copyNodeInfoItem.setEnabled(false);
        }
    }

    public void setLabelItemEnabled(boolean enable)
    {
        if (isApplication)
        {
            copyEdgeInfoItem.setEnabled(enable);
        }
        else
        {
            copyEdgeInfoItem.setEnabled(false);
        }
    }

    public void setNameItemEnabled(boolean enable)
    {
        if (isApplication)
        {
            copyNeighborEdgesItem.setEnabled(enable);
        }
        else
        {
            copyNeighborEdgesItem.setEnabled(false);
        }
    }

    /**
     * Returns false only when commandLine is non-empty and changed2 is false. An untitled graph
     * always gives true.
     */
    public boolean isSaved() throws Exception
    {
        if (commandLine.length() > 0)
        {
            if (!(changed2))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return true;
        }
    }

    public Color getSelectionColor() throws Exception
    {
        return (defaultFontColour);
    }

    public Color getTextColor() throws Exception
    {
        return (edgeColor);
    }

    /**
     * defaultNodeSize is an int, widened to double here.
     */
    public double getScaleFactor() throws Exception
    {
        return (defaultNodeSize);
    }

    /**
     * Returns the value last written by setSessionTag, since both use defaultFontName.
     */
    public String getFilterText() throws Exception
    {
        return (defaultFontName);
    }

    /**
     * Returns defaultFontSize, which is kept as a String.
     */
    public String getSourcePath() throws Exception
    {
        return (defaultFontSize);
    }

    public int getFontSize() throws Exception
    {
        return (defaultArrowSize);
    }

    /**
     * Returns defaultFontStyle, not a width field.
     */
    public int getLineWidth() throws Exception
    {
        return (defaultFontStyle);
    }

    public void setSessionTag(String defaultFontName) throws Exception
    {
        this.defaultFontName = defaultFontName;
    }

    private int clusterSize, edgeOpacity, arrowOpacity, innerHubMin, depth, edgeSizeIndex,
            arrowSizeIndex, endOffset, blockSize;
    private String defaultSizeName;
    private boolean clusterOn = false;
    public Vector displayCategories;

    private double frameWidth, frameHeight;

    /**
     * Gates the new, open and print buttons and the copy menu items.
     */
    public boolean isApplication;
    public Main owner;

    private JMenuItem copyScreenNamesItem, copyNodeInfoItem, copyEdgeInfoItem, copyNeighborEdgesItem;


}
