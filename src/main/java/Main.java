/*
 * Builds the main window of a node and interaction graph viewer and holds the state its handlers
 * share. The Main(String) constructor sets isApplication and owner, then initializeApplication
 * loads preferences and colour tables, creates the dialogs, menus, toolbar, split panes and
 * canvas, loads the starting network and shows frame. Menu handlers reach shared state through the
 * public fields and owner when they fire. isApplication chooses local files under Preferences,
 * Datasets and System or fixed URLs. The tab-separated files the save methods write are read back
 * by the load methods, and setMenuStates disables or restores controls around long operations.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Main window of Osprey. Builds the application frame, its menus, dialogs and
 * the graph view.
 */
public class Main extends JFrame {  
  
  /**
   * Leaves every field at its declared initial value: isApplication stays false, owner stays null
   * and initializeApplication does not run, so no frame, menu, dialog, canvas or network exists on
   * an object built this way, and methods that read those fields would meet nulls.
   */
  public Main() {
 
  } 

  /**
   * Application constructor. The configuration path is passed unchanged to initializeApplication,
   * which hands it to the NetworkLoader constructor when the starting network is built near the
   * end of initialization.
   */
  public Main(String configPath) {  
    // isApplication has to be true before initializeApplication runs, because that method reads it
    // to choose local files or URLs for icons, preferences and colour tables, and to decide
    // whether the file choosers, dataset menus and database list are built at all.
    isApplication = true;    
    // owner points back at this object. The dialogs and listeners created in initializeApplication
    // read and write shared state through it, so it must be set before that call; owner and this
    // are the same object from here on.
    owner = this;
    initializeApplication(configPath);
  }

  /**
   * Starts the application with an empty configuration path. No reference to the new object is
   * kept here; the frame it shows keeps the program running through Swing.
   */
  public static void main(String[] args) {  
    new Main("");
  }
  
  // Instance fields
  public boolean              dirty = false;
  public JMenuBar             menuBar;
  public JScrollPane          leftScroll;
  public JScrollPane          rightScroll;
  public JSplitPane           mainSplitPane;
  public JSplitPane           bottomSplit;
  private int selectedIndex2;
  /**
   * File chosen in configChooser by loadNetworkFile, written through setSourceFile from inside an
   * invokeAndWait Runnable and then passed to the file loader method that matches the chosen
   * filter.
   */
  private File dataFile;
  /**
   * Return code of configChooser.showOpenDialog, stored by setChooserResult. loadNetworkFile goes
   * on to clear the path and load only when this equals JFileChooser.APPROVE_OPTION; Cancel or an
   * error return leaves everything unchanged.
   */
  private int selectedIndex;
  /**
   * Filter that was current in configChooser when the user approved. loadNetworkFile compares it
   * by identity, with ==, against pathFinder, colourMapper and datasetFileFilter, so only those
   * exact instances select a loader.
   */
  private FileFilter fileFilter;
  /**
   * Written and read only through the static setNetworkName and getNetworkName accessors at the
   * end of the class.
   */
  private String networkName;

  // Instance fields
  public boolean              removeFilteredNodes = false;
  /**
   * Preference entry 72, saved under the key DegreesOfGO. loadPreferences keeps a string that
   * parses to an integer from 1 to 8 and turns anything else, including a missing entry, into All.
   */
  public String               category = "All";
  /**
   * Toolbar builder. buildToolBar fills toolBar with the buttons and combo boxes that
   * setMenuStates switches on and off, and the Format colour handlers refresh its colour apply
   * buttons after a new colour is chosen.
   */
  public ToolBarBuilder viewPanel;
  /**
   * Groups the database radio buttons so that selecting one clears the others. It is built only in
   * the application, which is why selectDefaultRadio checks isApplication before walking it.
   */
  public ButtonGroup          radioGroup;   
  /**
   * One Vector per database, each holding six Strings in this order: display name, server address,
   * database, extra value, second extra value and a TRUE or FALSE flag. A radio button's action
   * command is its index in this list.
   */
  public Vector               databases;  
  /**
   * Current database settings. They start from these initializers, are replaced by loadPreferences
   * from entries 66 to 71 of the preferences file, are replaced again when a database radio button
   * is chosen, and are written back by savePreferences.
   */
  public String               databaseName = "Yeast GRID";
  public String               serverHost = "biodata.example";
  public String               database = "yeast_grid";
  /**
   * NONE marks an extra value that is not used. Both the radio handler and loadPreferences turn
   * the placeholder value that savePreferences writes for the built-in databases back into NONE.
   */
  public String               databaseExtra = "NONE";
  public String               databaseExtraValue = "NONE";
  /**
   * When this is exactly TRUE, the radio handler connects with connectJdbc and passes both extra
   * values; any other string makes it call connectHttp with only the address and database.
   */
  public String               extraEnabled = "FALSE";
  /**
   * Set to true while loadNetworkFile runs one of the three file loaders and back to false when
   * that branch finishes.
   */
  public boolean              changed = false;
  /**
   * setMenuStates(0) enables the Turn off Filters button only while this is true. resetState
   * clears it and disables the button and menu item at the same time, so flag and controls agree.
   */
  public boolean              filtersOn = false;
  /**
   * Same role for the connectivity filter: setMenuStates(0) reads it for
   * turnOffConnectivityButton, and resetState clears it together with that button and its menu
   * item.
   */
  public boolean              connectivityFilterOn = false;  
  public boolean              visibleColoursOnly = true;    
  public JMenu                fileMenu;
  public JMenu                editMenu;  
  public JMenu                helpMenu; 
  public JMenu                viewMenu;  
  public JMenu                insertMenu;
  public JMenu                exportMenu2;
  public JMenu                exportMenu;
  public JMenu                databaseMenu;
  public JMenu                analysisMenu;  
  public JMenu                circularMenu;
  public JMenu                helpMenu2;
  public JMenu                colourMenu;  
  public JMenu                annotationMenu;
  public String               zoomLevel = "100%";
  /**
   * Experimental-system colours from loadExperimentalColours: upper-cased name mapped to the
   * colour as an integer RGB string. resetState loads this table into the newly created
   * systemColours.
   */
  public Hashtable            colourMap;
  /**
   * Source colours from loadSourceColours, keys upper-cased and values integer RGB strings.
   * resetState passes this table to loadColors on the new sourceColours.
   */
  public Hashtable            edgeTable2;
  /**
   * GO process colours from loadGoProcessColours. Unlike the other two tables the names keep their
   * case. resetState loads it into the new processColours.
   */
  public Hashtable            colorsByName;
  /**
   * Lookup tables created empty in initializeApplication and replaced by new empty tables each
   * time resetState runs.
   */
  public Hashtable            fontsByName;
  public Hashtable            cacheTable;
  public Hashtable            edgeTable;
  /**
   * Details panel in the upper left. Calling showNodeInfo and showEdgeInfo with empty arguments
   * blanks it after removals, resets and Select All; setMenuStates toggles its export, print,
   * copy, select and clear buttons.
   */
  public DetailsPanel             canvas;
  /**
   * History list; initResults replaces it with a new empty Vector each time it runs.
   */
  public Vector               history;
  /**
   * Colour index window opened by View > Colour Indexes > Go Process; its content is rebuilt with
   * buildContent each time before it is shown.
   */
  public ProcessColourIndexFrame               dataModel;
  /**
   * Colour index window for experimental systems, opened from the same submenu and rebuilt with
   * buildView before each showing.
   */
  public SystemColourIndexFrame               canvasView;  
  /**
   * Colour index window for sources, rebuilt with buildLayout before each showing.
   */
  public SourceColourIndexFrame        sourcesDialog;
  /**
   * Statistics dialog; buildDialog recomputes its content every time Network Statistics is chosen.
   */
  public StatisticsDialog     statisticsDialog;
  public ExperimentalSystemFilterFrame filterDialog2;
  public SourceFilterFrame                exportWriter;  
  public GoFilterFrame           filterDialog;
  public AddInteractionDialog       newEdgeDialog;
  /**
   * Connectivity filter dialog. The Minimum, Iterative Minimum and Depth items set its filter type
   * to 1, 2 and 3 before showing it, and Turn off Connectivity sets the type to 0 and disposes it.
   */
  public ConnectivityFilterDialog colourChooser;  
  /**
   * Status bar along the bottom, created inline while the content pane is assembled, so it is null
   * before that point. It holds a copy of each draw and drag checkbox and counts that updateCounts
   * and refresh recompute.
   */
  public LegendPanel                legendPanel;
  public SelectedNodeReportDialog    selectionModel;
  /**
   * Popup with the insert, layout, spoke, lock and remove items. The remove, lock and unlock
   * handlers hide it explicitly after they run, since a popup action does not close it here by
   * itself.
   */
  public JPopupMenu           contextMenu;
  public LayoutThread           eventDispatcher;  
  public JMenuItem            openItem;  
  public JCheckBox            showLabelsBox;
  public JCheckBox            showEdgesBox;  
  /**
   * Path of the current file, empty for an untitled graph. updateTitle shows it, isSaved tests
   * whether it is empty, and resetNetwork clears it.
   */
  public String               filePath = new String();
  /**
   * Set by node and edge removal, by the popup lock and unlock items, by starting or stopping the
   * relaxation and by markModified.
   */
  public boolean              modified = false;  
  public JMenuItem saveItem;
  public JMenuItem closeItem;
  public JMenuItem printItem;
  public JMenuItem filterItem;
  public JMenuItem redoItem;
  public JMenuItem copyItem;
  public JMenuItem insertAllItem;
  public JMenuItem deleteItem;
  public JMenuItem removeNodesItem;
  public JMenuItem unlockNodesItem;
  public JMenuItem newServerItem;
  public JMenuItem fitItem;
  public JMenuItem exitItem;
  public JMenuItem aboutItem;
  public JMenuItem helpItem;
  public JMenuItem exportPngItem;
  public JMenuItem exportSvgItem;
  public JMenuItem exportPdfItem;
  public JMenuItem concentricCirclesItem;
  public JMenuItem defaultSpokesItem;
  public JMenuItem resetItem;
  public JMenuItem concentricOptionsItem;
  public JMenuItem findNextItem;
  public JMenuItem closeItem2;
  public JMenuItem forcedSpokesItem;
  public JMenuItem closeItem3;
  public JMenuItem cropItem;
  public JMenuItem showItem;
  public JMenu openMenu;
  public JMenu shapeMenu;
  public JMenu edgeMenu;
  public JMenu labelMenu;
  public JMenuItem crossLayoutIncomingItem;
  public JMenuItem alignItem;
  public JMenuItem crossLayoutOutgoingItem;
  public JMenuItem exitItem2;
  public JMenuItem crossLayoutBothItem;
  public JMenuItem commonNeighborsItem;
  public JToolBar         toolBar;
  
  /**
   * The window the user actually sees. Main itself extends JFrame, but initializeApplication
   * builds this separate frame and moves this object's content pane into it.
   */
  public JFrame     frame;
  /**
   * Graph drawing surface. Its ready flag stays false until the end of initializeApplication, and
   * several handlers do nothing until it becomes true.
   */
  public GraphCanvas   graphCanvas;
  /**
   * Node and interaction store built from the configuration path. It holds the colour indexes,
   * filters, node and interaction tables and the connected flag that updateTitle and the handlers
   * read.
   */
  public NetworkLoader          network;
  /**
   * Preference entry 3, saved under backColour; the Background Colour handler sets it, pushes it
   * to the canvas and shows it in the options dialog preview.
   */
  public Color                backgroundColor;
  public Color                defaultNodeColour;
  public Color                defaultEdgeColour;
  public Color                defaultFontColour;
  /**
   * Preference entry 7, written under the key edgeHighlightColour; cyan is the fallback when the
   * entry is missing or not a number.
   */
  public Color                backgroundColour;
  /**
   * Preference entry 6, written under the key nodeHighlightColour and returned by getTextColor;
   * cyan is the fallback.
   */
  public Color                edgeColor;
  public Color                arrowColour;  
  /**
   * Preference entry 23, kept between 1 and 10 with 4 as the fallback.
   */
  public int                  defaultArrowSize;
  public int                  edgeWidth;
  /**
   * Preference entry 9, kept between 5 and 99 with 15 as the fallback; getDefaultNodeSize returns
   * it widened to double.
   */
  public int                  defaultNodeSize;
  public int                  gridSpacing;
  public String               defaultFontName;  
  /**
   * Preference entry 12, kept as a String. It must parse to an integer from 6 to 40, otherwise it
   * becomes 12.
   */
  public String               defaultFontSize;
  public int                  minX;
  public int                  defaultFontStyle;
  /**
   * Layout settings from preference entries 25 to 34. The field names do not match their keys:
   * clusterSize is numConcentricCircles, arrowOpacity percentOfNodesInSmallCircle, edgeOpacity
   * smallCircleSize, depth outerHubMin, edgeSizeIndex nodeMin, arrowSizeIndex smallCircleSizeCC,
   * endOffset nodeMinAdd, blockSize smallCircleSizeAdd and defaultSizeName gapSize.
   */
  private int                  clusterSize;  
  private int                  edgeOpacity;
  private int                  arrowOpacity;
  private int                  innerHubMin;
  private int                  depth;
  private int                  edgeSizeIndex;
  private int                  arrowSizeIndex;
  private int                  endOffset;
  private int                  blockSize;
  private String               defaultSizeName;
  /**
   * Entry 35, written as ON or OFF. Anything other than ON loads as false.
   */
  private boolean              clusterOn = false;
  /**
   * Category order shown to the user and written as the goOrder lines of the preferences file.
   * getResultList returns this same Vector, and setGeneList can replace it with the caller's own.
   */
  public Vector               displayCategories;
  /**
   * The thirty known categories in default order. loadPreferences accepts a stored category name
   * only if it appears in this list.
   */
  public Vector               allCategories;
  /**
   * Filled in step with displayCategories by loadPreferences; copyGeneList copies it into a fresh
   * displayCategories.
   */
  public Vector               activeCategories;
  /**
   * Every name found in the Datasets directory, including files that are not .osp. Both dataset
   * submenus filter these names again by extension.
   */
  private Vector              datasetFiles = new Vector();
  /**
   * Used as the loop counter while the two dataset submenus are built, so afterwards it equals
   * datasetFiles.size().
   */
  private int                 datasetIndex = 0;
  public double               xScale;   
  public double               yScale;
  public JRadioButton         linearRadio;   
  public JRadioButton         logRadio;
  private ButtonGroup    loneNodesGroup;
  /**
   * Drawing and dragging flags from preference entries 14 to 21. The View menu, the legend panel
   * and the options dialog each have a checkbox per flag, and the handlers set all three and the
   * field together.
   */
  public boolean              drawNodes;
  public boolean              drawEdges;
  public boolean              drawLabels;  
  public boolean              dragNodes;
  public boolean              dragEdges;  
  public boolean              dragLabels;
  public boolean              dragAlways;
  public boolean              drawArrows;
  /**
   * Render mode flags that decide which colour table each save method writes: isSmooth is tested
   * first, then isAntialiased, and the third table is used when both are false.
   */
  public boolean              isSmooth = false;
  public boolean              isAntialiased = true;  
  public boolean              isFrozen = false;  
  /**
   * Preference entry 24; exactly true or false is kept, any other text or a missing entry gives
   * true.
   */
  public boolean              antialias = true;
  public JCheckBox            drawNodesBox;
  public JCheckBox            antialiasBox;
  public JCheckBox            drawLabelsBox;
  public JCheckBox            drawArrowsBox;
  public JCheckBox            dragNodesBox;
  public JCheckBox            dragEdgesBox;
  public JCheckBox            colourBox;
  public JCheckBox            boldBox;
  /**
   * Returned, cast to int, by getWidth; frameHeight plays the same part for getHeight.
   */
  private double               frameWidth;
  private double               frameHeight;
  /**
   * 950 and 750, set at the start of initializeApplication and passed to frame.setSize once the
   * dialogs exist.
   */
  private int                  frameWidth2;
  private int                  endIndex;
  /**
   * Preference entry 1, 0 to 2 with 1 as the fallback. setMenuStates(0) enables experimentalButton
   * only when it is 1 and sourceButton only when it is 2.
   */
  public int                  colorEdgesBy;  
  /**
   * Preference entry 2; when true, setMenuStates(0) enables the GO button of the filter panel.
   */
  public boolean              colorByFunction;
  /**
   * Choosers built only in the application; in applet mode they stay null. configChooser is the
   * one loadNetworkFile shows.
   */
  public JFileChooser         fileLoadChooser;
  public JFileChooser         exportChooser;
  public JFileChooser         exportChooser2;
  public JFileChooser         imageChooser;  
  public JFileChooser         dataChooser;
  public JFileChooser         configChooser;  
  public JpegFileFilter imageFileFilter;
  public PngFileFilter bitmapFileFilter;
  public DatasetFileFilter dataFileFilter;
  public BmpFileFilter   netReader;
  public GeneListFileFilter            pathways;
  public ColourFileFilter             colourMapper;
  public FolderFileFilter             fontTable;
  /**
   * Proxy settings from loadProxySettings. NONE or a missing value becomes an empty string, and
   * the stored password is decrypted with passwordEncryptor; setProxySettings replaces all five at
   * once.
   */
  public boolean              useProxy = false;
  public String               proxyHost = "";
  public String               proxyPort = "";
  public String               proxyUser = "";
  public String               proxyPassword = "";
  /**
   * Besides its label use, this text is the argument given to the Encryptor constructor in
   * initializeApplication.
   */
  public String               nodeColourLabel = "Node Colour";
  /**
   * Encrypts the proxy password in saveProxySettings and decrypts it in loadProxySettings.
   */
  public Encryptor        passwordEncryptor;
  public OptionsDialog        optionsDialog;  
  /**
   * True only through the Main(String) constructor. When false, resources come from fixed URLs,
   * the file choosers and database list are not built, and the file, update, offline, copy and
   * database items are disabled.
   */
  public boolean  isApplication;
  /**
   * Set to this by the constructor; handlers and dialogs use it to reach the shared fields.
   */
  public Main                owner;
  /**
   * Read only by the help handler in non-application mode, to open the manual through the applet
   * context.
   */
  public JApplet     applet;
  public String               codeBase;
  /**
   * While true, the New Node handler does nothing.
   */
  public boolean              isBatch = false;
  public boolean              isServerMode = false;
  public String               nodeLimit = new String("100");
  /**
   * os.name trimmed and upper-cased, so prefix tests such as startsWith WINDOWS, LINUX or MAC
   * match however the property is written.
   */
  public String               osName;
  /**
   * Maps the image names passed to lookupResource to the file names appended to the System
   * directory or URL.
   */
  public ResourceNameTable  resourceLocator;
  private JMenuItem copyGeneNamesItem;
  private JMenuItem signGuessItem;
  private JMenuItem signWeightItem;
  private JMenuItem regulationItem;
 
  



	// menu bar menus
	public JMenu formatMenu, filtersMenu, layoutMenu, dualRingMenu, spokesMenu,
			globalMenu;
	/**
	 * Filter windows for experimental systems, sources and GO processes. Each is created once and,
	 * every time its menu item is chosen, positioned over the frame and rebuilt with buildContent
	 * before being shown.
	 */
	public ExperimentalSystemFilterFrame experimentalFilterDialog;
	public SourceFilterFrame sourceFilterDialog;
	public GoFilterFrame goFilterDialog;
	/**
	 * prepareDialog is called each time before it is shown, and only when at least one node
	 * exists.
	 */
	public AddInteractionDialog newInteractionDialog;
	/**
	 * Relaxation thread, present only between Start Relax and Stop Relax; the stop path calls
	 * stopLayout and then clears this field.
	 */
	public LayoutThread relaxThread;

	/**
	 * Its text, Start Relax or Stop Relax, is the state that the relax handler tests to decide
	 * whether to start or stop.
	 */
	public JMenuItem relaxItem;

	// toolbar menu check boxes
	public JCheckBox standardButtonsBox;
	/**
	 * Checkbox that shows or hides the legend panel; standardButtonsBox does the same for the
	 * toolbar.
	 */
	public JCheckBox statusBarBox;

	/**
	 * Items kept in fields because other code changes them later; for example resetState disables
	 * turnOffFiltersItem and turnOffConnectivityItem, and the Work Offline item's text follows the
	 * connection state.
	 */
	public JMenuItem turnOffConnectivityItem, experimentalSystemItem, sourceFilterItem,
			goFilterItem, turnOffFiltersItem, lockNodesItem, removeEdgesItem, changeDatabaseItem,
			insertAllSelectedItem, insertWithinSelectedItem, newNodeItem, workOfflineItem;

	/**
	 * Printing and image export object; fileLoader is set to this same object just after it is
	 * created.
	 */
	public ImageSaver imageSaver;

	public JMenuItem oneCircleItem, connectedInItem, connectedOutItem, spokedDualRingItem,
			dualRingOptionsItem, obsoleteOptionsItem, fitToScreenItem, spokeOptionsItem;

	public JMenu superimposeMenu, openDatasetMenu, superimposeDatasetMenu;

	/**
	 * Filter panel in the lower left; setMenuStates toggles its filter buttons and the turn-off
	 * handlers disable its turn-off buttons.
	 */
	public FilterPanel graphOptions;

	// context menu items
	public JMenuItem oneCircleLayoutItem, concentricLayoutItem, createDefaultSpokesItem,
			spokedDualRingLayoutItem, createForcedSpokesItem, insertOnlyItem;

	public JRadioButton showLonersRadio;
	public JRadioButton hideLonersRadio;
	public JCheckBox drawEdgesBox;
	public JCheckBox dragLabelsBox;
	public JCheckBox dragAlwaysBox;
	/**
	 * Filters added to the choosers. loadNetworkFile recognises the user's choice by comparing
	 * with these very instances, so replacing one would break the match.
	 */
	public DatasetFileFilter datasetFileFilter;
	public BmpFileFilter dataLoader;
	public GeneListFileFilter pathFinder;
	public FolderFileFilter fontManager;

	/** Set while the auto relaxation is running. */
	public boolean isRelaxing = false;

	/**
	 * Edit menu copy items, disabled at start. The setCopy...Enabled methods switch them as the
	 * selection changes, and in applets those methods always keep them off.
	 */
	private JMenuItem copyScreenNamesItem;
	private JMenuItem copyNodeInfoItem;
	private JMenuItem copyEdgeInfoItem;
	private JMenuItem copyNeighborEdgesItem;

	/**
	 * Builds the whole interface in a fixed order and ends by showing the frame. Preferences come
	 * first because checkbox states, colours and the default database depend on them; dialogs and
	 * menus follow; the canvas, panels and network come last, since the listeners only read those
	 * fields when they fire. A wait screen with a progress bar is shown meanwhile. Param is the
	 * configuration path handed to NetworkLoader.
	 */
	public void initializeApplication (String Param) {

		// All steps run inside one try. Any exception, for example a malformed resource URL or an
		// absent database info file, jumps to the final catch, which logs it, and the remaining
		// steps, including showing the frame, do not run.
		try {
			try {
				// The system look and feel is set before any component is created so all of them
				// use it; a failure here is only logged and initialization continues with the
				// default look.
				UIManager
						.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception exception2) {
				new ErrorLogger(exception2, this.owner);
			}

			// create member field objects
			this.clusterSize = 0;
			this.edgeOpacity = 0;
			this.arrowOpacity = 0;
			this.innerHubMin = 0;
			this.depth = 0;
			this.edgeSizeIndex = 0;
			this.arrowSizeIndex = 0;
			this.endOffset = 0;
			this.blockSize = 0;
			this.defaultSizeName = "Medium";
			this.clusterOn = false;

			// go annotation filter lists
			this.allCategories = new Vector();
			this.allCategories.add("Autophagy");
			this.allCategories.add("Budding");
			this.allCategories.add("Carbohydrate Metabolism");
			this.allCategories.add("Cell Organization and Biogenesis");
			this.allCategories.add("Cell Shape and cell size control");
			this.allCategories.add("DNA metabolism");
			this.allCategories.add("DNA Damage Response");
			this.allCategories.add("DNA Repair");
			this.allCategories.add("DNA recombination");
			this.allCategories.add("DNA Replication");
			this.allCategories.add("Mating");
			this.allCategories.add("Ribosome Biogenesis");
			this.allCategories.add("Protein amino acid phosphorylation");
			this.allCategories.add("Protein amino acid dephosphorylation");
			this.allCategories.add("Protein biosynthesis");
			this.allCategories.add("Protein Degradation");
			this.allCategories.add("Protein metabolism and modification");
			this.allCategories.add("Protein transport");
			this.allCategories.add("RNA Localization");
			this.allCategories.add("RNA processing");
			this.allCategories.add("Signal transduction");
			this.allCategories.add("Sporulation");
			this.allCategories.add("Stress Response");
			this.allCategories.add("Transcription");
			this.allCategories.add("Transport");
			this.allCategories.add("Mating (sensu Saccharomyces)");
			this.allCategories.add("Cell Cycle");
			this.allCategories.add("Cell Growth and/or maintenance");
			this.allCategories.add("Metabolism");
			this.allCategories.add("UNKNOWN");

			// displayCategories starts as a copy of allCategories while activeCategories only gets
			// capacity; loadPreferences, a few steps below, replaces both lists.
			this.displayCategories = new Vector(this.allCategories.size());
			this.activeCategories = new Vector(this.allCategories.size());
			for (int i = 0; i < this.allCategories.size(); i++)
				this.displayCategories.add(this.allCategories.get(i));

			// Main window size of 950 by 750 pixels, applied with frame.setSize once the dialogs
			// are created.
			this.frameWidth2 = 950;
			this.endIndex = 750;

			// Resource table consulted for every icon file name below, so it must exist before the
			// first icon is loaded.
			this.resourceLocator = new ResourceNameTable();

			// initialize (basic) frame

			this.frame = new JFrame("Osprey");
			// The icon comes from the local System directory in the application and from a fixed
			// URL otherwise. A failure only leaves the default icon and is logged; initialization
			// continues.
			try {
				this.frame.setIconImage(this.isApplication ? Toolkit
						.getDefaultToolkit().getImage(
								"System/"
										+ this.owner.resourceLocator
												.lookupResource("smallOsprey3.jpg"))
						: Toolkit
								.getDefaultToolkit()
								.getImage(
										new URL("http://dbhost.example:80/grid/Graph/System/"
												+ this.owner.resourceLocator
														.lookupResource("smallOsprey3.jpg"))));
			} catch (final Exception exception4) {
				new ErrorLogger(exception4, this.owner);
			}
			// Closing the frame does nothing by itself; the WindowCloseListener added as the last
			// step of this method decides what happens.
			this.frame.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

			// create mini "about" window used as wait screen
			final AboutWindow waitScreen = new AboutWindow(this);

			// add progress bar
			final JProgressBar progressBar = new JProgressBar(0, 14);
			// The wait screen label names the current step, and the progress bar, ranging from 0
			// to 14, is advanced with setValue as each group of choosers and dialogs is built.
			final JLabel myLabel = new JLabel(" Loading class files...");
			waitScreen.getContentPane().add("Center", myLabel);
			waitScreen.getContentPane().add("South", progressBar);

			// display wait screen
			Toolkit toolkit = waitScreen.getToolkit();
			// The wait screen is centred on the screen. On a 1280 by 1024 display it is placed at
			// ((1280 - 420) / 2, (1024 - 350) / 2), that is (430, 337).
			Dimension d = toolkit.getScreenSize();
			waitScreen.setSize(new Dimension(420, 350));
			waitScreen.setLocation((d.width - 420) / 2, (d.height - 350) / 2);
			// The wait screen appears before the slow steps. The main frame is then placed as if
			// it were 900 by 800, centred when that leaves at least 30 pixels on both axes; on a
			// 1024 by 768 screen (768 - 800) / 2 is -16, so it goes to (30, 30).
			waitScreen.setVisible(true);

			// center main window on screen if possible...

			if ((((d.width - 900) / 2) >= 30) && (((d.height - 800) / 2) >= 30))
				this.frame.setLocation((d.width - 900) / 2, (d.height - 800) / 2);
			else
				this.frame.setLocation(30, 30);

			// initialize preference fields
			this.edgeTable = new Hashtable();
			// Empty lookup tables; resetState replaces them again whenever the network is reset.
			this.fontsByName = new Hashtable();
			this.cacheTable = new Hashtable();
			// Created before loadPreferences runs, because loadPreferences calls
			// loadProxySettings, which decrypts the stored proxy password with this object.
			// loadPreferences also sets the drawing flags the checkboxes copy later.
			this.passwordEncryptor = new Encryptor(this.nodeColourLabel);

			// load preferences
			this.loadPreferences();

			// get OS name (just in case)...

			this.osName = System.getProperty("os.name");
			// os.name is trimmed and upper-cased so the later startsWith tests for WINDOWS, LINUX
			// and MAC match regardless of case or padding.
			this.osName = this.osName.trim();
			this.osName = this.osName.toUpperCase();

			// initialize data loading/saving UI elements
			if (this.isApplication) {
				// File choosers and filters exist only in the application; in applet mode these
				// fields stay null and the file actions are disabled further down.
				this.fileLoadChooser = new JFileChooser();
				this.configChooser = new JFileChooser();
				this.datasetFileFilter = new DatasetFileFilter();
				this.pathFinder = new GeneListFileFilter();
				this.colourMapper = new ColourFileFilter();
				// Only the added filters are offered. Without the accept-all filter JFileChooser
				// makes the first one added current, so the gene list filter is selected when the
				// chooser first opens.
				this.configChooser.setAcceptAllFileFilterUsed(false);
				this.configChooser.addChoosableFileFilter(this.pathFinder);
				this.configChooser.addChoosableFileFilter(this.colourMapper);
				this.configChooser.addChoosableFileFilter(this.datasetFileFilter);

				progressBar.setValue(1);
				myLabel.setText(" Loading file I/O dialogs...");

				// Same filters in the same order as configChooser, so the gene list filter is again
				// the initial choice.
				this.fileLoadChooser.setAcceptAllFileFilterUsed(false);
				this.fileLoadChooser.addChoosableFileFilter(this.pathFinder);
				this.fileLoadChooser.addChoosableFileFilter(this.colourMapper);
				this.fileLoadChooser.addChoosableFileFilter(this.datasetFileFilter);

				progressBar.setValue(2);
				myLabel.setText(" Loading image filters...");

				// Export and image choosers; the four filter objects created here are shared
				// between imageChooser and exportChooser2.
				this.exportChooser = new JFileChooser();
				this.exportChooser2 = new JFileChooser();
				this.imageChooser = new JFileChooser();
				this.imageFileFilter = new JpegFileFilter();
				this.bitmapFileFilter = new PngFileFilter();
				this.dataLoader = new BmpFileFilter();
				this.fontManager = new FolderFileFilter();

				progressBar.setValue(3);

				// The first filter added, JPEG, is the one selected when this chooser first opens.
				this.imageChooser.setAcceptAllFileFilterUsed(false);
				this.imageChooser.addChoosableFileFilter(this.imageFileFilter);
				this.imageChooser.addChoosableFileFilter(this.bitmapFileFilter);
				this.imageChooser.addChoosableFileFilter(this.dataLoader);

				// fontManager, listed first, is the initial selection.
				this.exportChooser2.setAcceptAllFileFilterUsed(false);
				this.exportChooser2.addChoosableFileFilter(this.fontManager);
				this.exportChooser2.addChoosableFileFilter(this.imageFileFilter);
				this.exportChooser2.addChoosableFileFilter(this.bitmapFileFilter);
				this.exportChooser2.addChoosableFileFilter(this.dataLoader);

				// dataChooser gets its own DatasetFileFilter instance, distinct from the
				// datasetFileFilter field that configChooser uses.
				this.dataChooser = new JFileChooser();
				final DatasetFileFilter dataFilter = new DatasetFileFilter();
				this.dataChooser.setAcceptAllFileFilterUsed(false);
				this.dataChooser.addChoosableFileFilter(dataFilter);

				progressBar.setValue(4);
				myLabel.setText(" Loading network filters...");
			}

			// initialize palette (source) and colour index dialogs

			this.selectionModel = new SelectedNodeReportDialog(this.owner.frame, this.owner);
			// The colour index and filter dialogs are created once and reused; the menu handlers
			// only rebuild their content before showing them. The progress bar advances after each
			// one.
			this.dataModel = new ProcessColourIndexFrame(this.frame, this.owner);
			this.dataModel.setSize(new Dimension(300, 300));

			progressBar.setValue(5);

			this.sourcesDialog = new SourceColourIndexFrame(this.frame, this.owner);
			this.sourcesDialog.setSize(new Dimension(300, 300));

			progressBar.setValue(6);

			// Connectivity filter dialog; the Connection Filters items set its filter type before
			// showing it.
			this.colourChooser = new ConnectivityFilterDialog(this.frame, this.owner);
			this.colourChooser.setSize(new Dimension(200, 200));

			progressBar.setValue(7);

			this.statisticsDialog = new StatisticsDialog(this.frame, this.owner);
			this.statisticsDialog.setSize(new Dimension(150, 275));

			progressBar.setValue(8);

			myLabel.setText(" Finalize Osprey Initialization...");

			this.newInteractionDialog = new AddInteractionDialog(this.frame, this.owner);
			this.newInteractionDialog.setSize(new Dimension(450, 250));

			progressBar.setValue(9);

			this.canvasView = new SystemColourIndexFrame(this.frame, this.owner);
			this.canvasView.setSize(new Dimension(300, 300));

			progressBar.setValue(10);

			// Options dialog; the layout option items reload its settings and open it on tab 2, 3
			// or 4.
			this.optionsDialog = new OptionsDialog(this.frame, this.owner);
			this.optionsDialog.setSize(new Dimension(650, 420));

			progressBar.setValue(11);

			this.experimentalFilterDialog = new ExperimentalSystemFilterFrame(
					this.frame, this.owner);
			if (this.osName.startsWith("WINDOWS"))
				this.experimentalFilterDialog.setSize(new Dimension(650, 600));
			else
				this.experimentalFilterDialog.setSize(new Dimension(650, 600));

			progressBar.setValue(12);

			this.sourceFilterDialog = new SourceFilterFrame(this.frame, this.owner);
			if (this.osName.startsWith("WINDOWS"))
				this.sourceFilterDialog.setSize(new Dimension(650, 600));
			else
				this.sourceFilterDialog.setSize(new Dimension(650, 600));

			progressBar.setValue(13);

			this.goFilterDialog = new GoFilterFrame(this.frame, this.owner);
			if (this.osName.startsWith("WINDOWS"))
				this.goFilterDialog.setSize(new Dimension(650, 600));
			else
				this.goFilterDialog.setSize(new Dimension(650, 600));

			progressBar.setValue(14);
			myLabel.setText(" Initializing database connection...");

			// used to hold interface components and display them
			final Container contentPane = this.getContentPane();
			// Applies the 950 by 750 size set at the start of the method.
			this.frame.setSize(this.frameWidth2, this.endIndex);

			// initialize and setup context menu items...

			this.contextMenu = new JPopupMenu();
			this.lockNodesItem = new JMenuItem("Lock Nodes");
			this.unlockNodesItem = new JMenuItem("Unlock Nodes");
			this.insertAllItem = new JMenuItem("Insert All Interactions for Selected");
			this.insertOnlyItem = new JMenuItem(
					"Insert Only Interactions within Selected");
			this.removeEdgesItem = new JMenuItem("Remove Edges");
			this.removeNodesItem = new JMenuItem("Remove Nodes");
			this.oneCircleLayoutItem = new JMenuItem("One Circle Layout");
			this.oneCircleLayoutItem.addActionListener(new SelectAllListener(this));
			this.concentricLayoutItem = new JMenuItem("Concentric Circles Layout");
			this.concentricLayoutItem.addActionListener(new ZoomListener(this));
			this.createDefaultSpokesItem = new JMenuItem("Create Default Spokes");
			this.createDefaultSpokesItem.addActionListener(new HelpListener(this));
			this.createForcedSpokesItem = new JMenuItem("Create Forced Spokes");
			this.createForcedSpokesItem.addActionListener(new PopupForcedSpokesListener(this));
			this.spokedDualRingLayoutItem = new JMenuItem("Spoked Dual Ring Layout");
			this.spokedDualRingLayoutItem.addActionListener(new ExportListener(this));
			// Popup order: the two insert items, the two circle layouts, the two spoke items, the
			// dual ring layout, lock and unlock, and the two remove items, with separators between
			// groups.
			this.contextMenu.add(this.insertAllItem);
			this.contextMenu.add(this.insertOnlyItem);
			this.contextMenu.addSeparator();
			this.contextMenu.add(this.oneCircleLayoutItem);
			this.contextMenu.add(this.concentricLayoutItem);
			this.contextMenu.addSeparator();
			this.contextMenu.add(this.createDefaultSpokesItem);
			this.contextMenu.add(this.createForcedSpokesItem);
			this.contextMenu.addSeparator();
			this.contextMenu.add(this.spokedDualRingLayoutItem);
			this.contextMenu.addSeparator();
			this.contextMenu.add(this.lockNodesItem);
			this.contextMenu.add(this.unlockNodesItem);
			this.contextMenu.addSeparator();
			this.contextMenu.add(this.removeNodesItem);
			this.contextMenu.add(this.removeEdgesItem);

			progressBar.setValue(15);

			// listener for context menu
			this.removeNodesItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.removeSelectedNodes();
					} catch (final Exception exception6) {
						try {
							new ErrorLogger(exception6, Main.this.owner);
						} catch (final Exception exception8) {
							;
						}
					}
				}
			});

			// listener for context menu
			this.removeEdgesItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.removeSelectedEdges();
					} catch (final Exception exception6) {
						try {
							new ErrorLogger(exception6, Main.this.owner);
						} catch (final Exception exception8) {
							;
						}
					}
				}
			});

			// listener for context menu
			this.lockNodesItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					// Locking changes the layout, so modified is set and the title refreshed.
					// The popup is then hidden explicitly.
					try {
						Main.this.graphCanvas.lockSelectedNodes();
						Main.this.modified = true;
						Main.this.updateTitle();
						Main.this.contextMenu.setVisible(false);
					} catch (final Exception exception6) {
						try {
							new ErrorLogger(exception6, Main.this.owner);
						} catch (final Exception exception8) {
							;
						}
					}
				}
			});

			// listeners for context menu ...

			this.unlockNodesItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.graphCanvas.unlockSelectedNodes();
						Main.this.modified = true;
						Main.this.updateTitle();
						Main.this.contextMenu.setVisible(false);
					} catch (final Exception exception6) {
						try {
							new ErrorLogger(exception6, Main.this.owner);
						} catch (final Exception exception8) {
							;
						}
					}
				}
			});

			// Both popup insert items use handler classes that take this Main.
			this.insertOnlyItem.addActionListener(new GridListener(this));
			this.insertAllItem.addActionListener(new PopupInsertAllListener(this));

			// MENU STUFF...

			// list of topLevel Menus
			this.menuBar = new JMenuBar();
			this.fileMenu = new JMenu("File");

			final JMenu saveSpecialMenu = new JMenu("Save Special");
			final JMenuItem exportItem = new JMenuItem("Export");
			// Each icon is a local file under System in the application or the same name under a
			// fixed URL otherwise. A malformed URL throws MalformedURLException into the method's
			// outer catch.
			final JMenuItem newItem = new JMenuItem("New",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator.lookupResource("new.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("new.gif"))));
			// Ctrl+N creates a new graph; New Node further down uses Ctrl+Shift+N, differing only
			// by Shift.
			newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
					ActionEvent.CTRL_MASK));

			// Open holds the standard item and the Dataset submenu; Superimpose mirrors it with a
			// Dataset submenu of its own.
			this.openMenu = new JMenu("Open");
			this.openDatasetMenu = new JMenu("Dataset");
			this.superimposeMenu = new JMenu("Superimpose");
			this.superimposeDatasetMenu = new JMenu("Dataset");

			// The Datasets directory is read only in the application. File.list returns null when
			// the directory is missing or unreadable, so both dataset submenus are disabled then,
			// and also when the directory is empty.
			if (this.isApplication) {
				final File datasetDir = new File("Datasets/");
				final String[] datasets = datasetDir.list();
				if (datasets != null && datasets.length > 0)
					this.datasetFiles.addAll(Arrays.asList(datasets));
				else {
					this.openDatasetMenu.setEnabled(false);
					this.superimposeDatasetMenu.setEnabled(false);
				}

				// i counts .osp files; other names get no item. Names are upper-cased before the
				// test, so both .osp and .OSP count. With Datasets holding a.osp and notes.txt, i
				// ends at 1 and only a.osp is listed.
				int i = 0;

				for (this.datasetIndex = 0; this.datasetIndex < this.datasetFiles
						.size(); this.datasetIndex++)
					if (((String) this.datasetFiles.get(this.datasetIndex))
							.toUpperCase().endsWith(".OSP")) {
						i++;
						final JMenuItem datasetItem = new JMenuItem(
								(String) this.datasetFiles.get(this.datasetIndex));
						// The action command is the bare file name, so LoadDatasetListener
						// receives which file was picked through the event.
						datasetItem
								.setActionCommand((String) this.datasetFiles.get(this.datasetIndex));
						this.openDatasetMenu.add(datasetItem);
						datasetItem.addActionListener(new LoadDatasetListener(this));
					}
				// With no .osp file both submenus are disabled, even when the directory holds
				// other files.
				if (i == 0) {
					this.superimposeDatasetMenu.setEnabled(false);
					this.openDatasetMenu.setEnabled(false);
				}
			}

			// Ctrl+O opens the standard file dialog; Shift+O without Ctrl is used by the Insert
			// menu.
			final JMenuItem openItem2 = new JMenuItem("Standard",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator.lookupResource("open.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("open.gif"))));
			openItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
					ActionEvent.CTRL_MASK));

			final JMenuItem saveAsItem = new JMenuItem("Save As");

			// sub-menus...
			final JMenu indexMenu = new JMenu("Save Colour Index");
			final JMenu settingsMenu = new JMenu("Save Settings");

			// save menu items
			final JMenuItem saveItem = new JMenuItem("Save",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator.lookupResource("save.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("save.gif"))));
			// Ctrl+S and Ctrl+P accelerators; like the other icons these are looked up by name in
			// the resource table.
			saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					ActionEvent.CTRL_MASK));
			final JMenuItem printItem = new JMenuItem("Print",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("printer.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("printer.gif"))));
			printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
					ActionEvent.CTRL_MASK));

			// colour index menus...
			final JMenuItem visibleOnlyItem = new JMenuItem("Only Visible");
			final JMenuItem superimposeStandardItem = new JMenuItem("Standard");

			if (this.isApplication) {

				// Same loop as for the Open menu, again using datasetIndex as counter; only .osp
				// names get Superimpose items.
				for (this.datasetIndex = 0; this.datasetIndex < this.datasetFiles
						.size(); this.datasetIndex++)
					if (((String) this.datasetFiles.get(this.datasetIndex))
							.toUpperCase().endsWith(".OSP")) {
						final JMenuItem superimposeItem = new JMenuItem(
								(String) this.datasetFiles.get(this.datasetIndex));
						superimposeItem
								.setActionCommand((String) this.datasetFiles.get(this.datasetIndex));
						this.superimposeDatasetMenu.add(superimposeItem);
						superimposeItem.addActionListener(new SuperimposeDatasetListener(this));
					}
			}

			// settings menu items...
			final JMenuItem allVisibleItem = new JMenuItem("Both Visible and Invisible");
			final JMenuItem advancedItem = new JMenuItem("Advanced Settings");
			final JMenuItem colourSetItem = new JMenuItem("Colour Settings");

			// other file menu items...
			this.workOfflineItem = new JMenuItem("Work Offline");
			final JMenuItem exitItem = new JMenuItem("Exit Osprey");

			// edit menu ...

			this.editMenu = new JMenu("Edit");
			this.copyScreenNamesItem = new JMenuItem("Copy Screen Names");
			this.copyNodeInfoItem = new JMenuItem("Copy Node Info");
			// Copy items start disabled; the setCopy...Enabled methods turn them on as the
			// selection changes.
			this.copyScreenNamesItem.setEnabled(false);
			this.copyNodeInfoItem.setEnabled(false);
			this.copyEdgeInfoItem = new JMenuItem("Copy Edge Info");
			this.copyEdgeInfoItem.setEnabled(false);
			this.copyNeighborEdgesItem = new JMenuItem(
					"Copy Neighboring Edges Info of selected Nodes");
			this.copyNeighborEdgesItem.setEnabled(false);
			final JMenuItem selectAllItem = new JMenuItem("Select All");
			// Select All is bound to Ctrl+Z.
			selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
					ActionEvent.CTRL_MASK));
			final JMenuItem invertItem = new JMenuItem("Invert Selected Nodes");
			final JMenuItem selectAllBaitsItem = new JMenuItem("Select All Baits");
			final JMenuItem updateAnnotationItem = new JMenuItem("Update Node Annotation");

			final JMenuItem lockItem = new JMenuItem("Lock Nodes");

			final JMenuItem zoomInItem = new JMenuItem("Zoom In",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator.lookupResource("zoomIn.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("zoomIn.gif"))));
			// Ctrl+= and Ctrl+- zoom; both handlers do nothing until the canvas is ready.
			zoomInItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,
					InputEvent.CTRL_MASK));
			final JMenuItem zoomOutItem = new JMenuItem("Zoom Out",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator.lookupResource("zoomOut.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("zoomOut.gif"))));
			zoomOutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,
					InputEvent.CTRL_MASK));
			final JMenuItem unlockItem = new JMenuItem("Unlock Nodes");
			final JMenuItem removeNodesMenuItem = new JMenuItem("Remove Nodes");
			final JMenuItem removeEdgesMenuItem = new JMenuItem("Remove Edges");

			final JMenuItem findItem = new JMenuItem("Find",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("findNode.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("findNode.gif"))));
			// Ctrl+F; each use builds a fresh FindDialog.
			findItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
					InputEvent.CTRL_MASK));

			// change database menu stuff...
			this.databaseMenu = new JMenu("Database");
			// Held in a JMenuItem field but created as a JMenu, so it can hold the database radio
			// buttons added below.
			this.changeDatabaseItem = new JMenu("Change Database");

			if (this.isApplication) {

				// The database list is built only in the application. If databaseInfo.txt is
				// absent, the FileReader below throws FileNotFoundException, which reaches the
				// outer catch of this method and ends initialization there.
				File databaseFile = new File("DatabaseInfo/databaseInfo.txt");

				if (databaseFile != null) {
					// The four built-in entries are added first, so they become radio buttons 0 to
					// 3; entries read from the file follow in file order.
					this.databases = new Vector();

					Vector dbInfo = new Vector();
					dbInfo.add("Yeast GRID");
					dbInfo.add("http://dbhost.example/dbquery/servlet/DatabaseQueryLayer");
					dbInfo.add("yeast_grid");
					dbInfo.add("NONE");
					dbInfo.add("NONE");
					dbInfo.add("FALSE");
					this.databases.add(dbInfo);

					dbInfo = new Vector();
					dbInfo.add("Mouse GRID");
					dbInfo.add("http://dbhost.example/dbquery/servlet/DatabaseQueryLayer");
					dbInfo.add("mouse_grid");
					dbInfo.add("NONE");
					dbInfo.add("NONE");
					dbInfo.add("FALSE");
					this.databases.add(dbInfo);

					dbInfo = new Vector();
					dbInfo.add("Fly GRID");
					dbInfo.add("http://dbhost.example/dbquery/servlet/DatabaseQueryLayer");
					dbInfo.add("fly_grid");
					dbInfo.add("NONE");
					dbInfo.add("NONE");
					dbInfo.add("FALSE");
					this.databases.add(dbInfo);

					dbInfo = new Vector();
					dbInfo.add("Human GRID");
					dbInfo.add("http://dbhost.example/dbquery/servlet/DatabaseQueryLayer");
					dbInfo.add("human_grid");
					dbInfo.add("NONE");
					dbInfo.add("NONE");
					dbInfo.add("FALSE");
					this.databases.add(dbInfo);

					// The file is read line by line; each line is trimmed before it is tested.
					final FileReader fRead = new FileReader(databaseFile);
					final BufferedReader bRead = new BufferedReader(fRead);

					// state is 1 inside a beginDatabaseInfo and endDatabaseInfo block and 0
					// outside it; lines outside a block match no switch case and are ignored.
					int state = 0;
					String buffer = new String();
					dbInfo = new Vector();

					// entries between beginDatabaseInfo and endDatabaseInfo hold one
					// tab separated value per line; six values make a database entry
					while ((buffer = bRead.readLine()) != null) {
						buffer = buffer.trim();
						if (buffer.startsWith("beginDatabaseInfo")) {
							state = 1;
							dbInfo = new Vector();
						} else if (buffer.startsWith("endDatabaseInfo")) {
							state = 0;
							// Only complete entries are kept: a block that collected anything
							// other than six values is dropped. A block of name, address,
							// database, extra, second extra and FALSE lines gives six values and
							// becomes a new radio button.
							if (dbInfo.size() == 6)
								this.databases.add(dbInfo);
						} else
							switch (state) {
								case 1:
									// Tokens are counted first, and only a line with exactly two
									// tab-separated fields contributes its second field. A line of
									// the form label, tab, my_db adds my_db; lines with one or
									// three fields add nothing.
									final StringTokenizer countTokens = new StringTokenizer(
											buffer, "\t");
									int tokenCounter = 0;
									while (countTokens.hasMoreElements()) {
										countTokens.nextToken();
										tokenCounter++;
									}
									if (tokenCounter == 2) {
										final StringTokenizer tokens = new StringTokenizer(buffer,
												"\t");
										tokens.nextToken();
										dbInfo.add(tokens.nextToken());
									}
							}
					}
					bRead.close();

					// One radio button per entry in list order. The action command is the entry's
					// index as a string, which the listener turns back into an Integer to fetch
					// the six values.
					this.radioGroup = new ButtonGroup();
					for (int counter = 0; counter < this.databases.size(); counter++) {

						dbInfo = (Vector) this.databases.get(counter);

						final JRadioButton dbRadio = new JRadioButton((String) dbInfo.get(0));
						this.radioGroup.add(dbRadio);
						dbRadio.setActionCommand(new Integer(counter).toString());
						this.changeDatabaseItem.add(dbRadio);

						// Choosing a database copies its six values into the current settings,
						// connects, flags every node as not up to date and refreshes the title. On
						// any failure it reports the settings that failed and falls back to the
						// first built-in entry.
						dbRadio.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed (final ActionEvent e) {
								try {
									final Vector dbInfo2 = (Vector) Main.this.databases
											.get(new Integer(e.getActionCommand()));
									Main.this.databaseName = (String) dbInfo2.get(0);
									Main.this.serverHost = (String) dbInfo2.get(1);
									Main.this.database = (String) dbInfo2.get(2);
									Main.this.databaseExtra = (String) dbInfo2.get(3);
									Main.this.databaseExtraValue = (String) dbInfo2.get(4);
									Main.this.extraEnabled = (String) dbInfo2.get(5);
									// The placeholder user value that savePreferences writes means
									// no extra credentials, so both extra fields become NONE.
									if (Main.this.databaseExtra.equals("na_GRID")) {
										Main.this.databaseExtra = "NONE";
										Main.this.databaseExtraValue = "NONE";
									}
									// Exactly TRUE selects connectJdbc with the extra values;
									// anything else connects with connectHttp using only the
									// address and database.
									if (Main.this.extraEnabled.equals("TRUE"))
										Main.this.network.database
												.connectJdbc(Main.this.serverHost, Main.this.database,
														Main.this.databaseExtra,
														Main.this.databaseExtraValue);
									else
										Main.this.network.database
												.connectHttp(Main.this.serverHost,
														Main.this.database);
									// Every node is flagged as not up to date after the switch,
									// then the title is refreshed to name the new database.
									for (final Enumeration e2 = Main.this.owner.network
											.getNodes().elements(); e2.hasMoreElements();)
										((Node) e2.nextElement()).setUpToDate(false);
									Main.this.updateTitle();
								} catch (final Exception exception) {
									try {
										// The message lists the name, address and database that
										// failed, read from the fields just set and before the
										// fallback below overwrites them.
										final String temp = "There was a error connecting to the following database:\n\n"
												+ "Database Name: "
												+ Main.this.databaseName
												+ "\n"
												+ "IP: "
												+ Main.this.serverHost
												+ "\n"
												+ "Database: "
												+ Main.this.database
												+ "\n\nPlease make sure this information is correct and \n"
												+ "update the database info file, for more information\n"
												+ "please refer back to the user manual.\n\n"
												+ "Switching the database to \"Yeast Grid\"";
										final JTextArea myArea = new JTextArea(temp);
										final JScrollPane myPane = new JScrollPane(myArea);
										myPane.setPreferredSize(new Dimension(400, 220));

										// An empty ActionMap replaces the scroll pane's own, so
										// its keyboard scrolling bindings find no actions; the
										// same is done for the other scroll panes of the main
										// window.
										myPane.setActionMap(new ActionMap());

										JOptionPane.showMessageDialog(Main.this.owner.frame,
												myPane, "Database Connection Error",
												JOptionPane.INFORMATION_MESSAGE);
										// The fallback is the built-in "Yeast GRID" entry (radio 0,
										// reached through the query server), which selectDefaultRadio
										// selects below.
										Main.this.databaseName = "Yeast GRID";
										Main.this.serverHost = "http://dbhost.example/dbquery/servlet/DatabaseQueryLayer";
										Main.this.database = "yeast_grid";
										Main.this.databaseExtra = "NONE";
										Main.this.databaseExtraValue = "NONE";
										Main.this.extraEnabled = "FALSE";
										Main.this.network.database.connectHttp(Main.this.serverHost,
												Main.this.database);
										for (final Enumeration e2 = Main.this.owner.network
												.getNodes().elements(); e2.hasMoreElements();)
											((Node) e2.nextElement()).setUpToDate(false);
										Main.this.updateTitle();
										Main.this.selectDefaultRadio();
										new ErrorLogger(exception, Main.this.owner);
									} catch (final Exception exception2) {
										;
									}
								}
							}
						});
					}
				} else {
					final JMenuItem defaultDatabaseItem = new JMenuItem("Yeast GRID");
					this.changeDatabaseItem.add(defaultDatabaseItem);
				}
			}

			// view menu items...
			this.viewMenu = new JMenu("View");
			final JMenu indexesMenu = new JMenu("Colour Indexes");
			final JMenu toolMenu = new JMenu("Toolbars");
			this.standardButtonsBox = new JCheckBox("Standard Buttons");
			this.standardButtonsBox.setSelected(true);
			this.statusBarBox = new JCheckBox("Status Bar");
			this.statusBarBox.setSelected(true);
			final JMenuItem experimentalItem = new JMenuItem("Experimental Systems");
			final JMenuItem sourcesItem = new JMenuItem("Sources");
			final JMenuItem goProcessItem = new JMenuItem("Go Process");
			final JMenu lonerMenu = new JMenu("Loner Nodes");

			// Show starts selected, and the button group keeps exactly one of Show and Hide
			// selected.
			this.showLonersRadio = new JRadioButton("Show");
			this.showLonersRadio.setActionCommand("ON");
			this.showLonersRadio.setSelected(true);
			this.hideLonersRadio = new JRadioButton("Hide");
			this.hideLonersRadio.setActionCommand("OFF");
			this.loneNodesGroup = new ButtonGroup();
			this.loneNodesGroup.add(this.showLonersRadio);
			this.loneNodesGroup.add(this.hideLonersRadio);

			// other menus
			final JMenu drawingMenu = new JMenu("Drawing Options");
			// Checkbox states copy the flags loadPreferences set earlier in this method, which is
			// why that call has to come first.
			this.drawNodesBox = new JCheckBox("Nodes");
			if (this.owner.drawNodes)
				this.drawNodesBox.setSelected(true);
			else
				this.drawNodesBox.setSelected(false);
			this.drawEdgesBox = new JCheckBox("Edges");
			if (this.owner.drawEdges)
				this.drawEdgesBox.setSelected(true);
			else
				this.drawEdgesBox.setSelected(false);
			this.drawLabelsBox = new JCheckBox("Labels");
			if (this.owner.drawLabels)
				this.drawLabelsBox.setSelected(true);
			else
				this.drawLabelsBox.setSelected(false);
			this.drawArrowsBox = new JCheckBox("Arrows");
			if (this.owner.drawArrows)
				this.drawArrowsBox.setSelected(true);
			else
				this.drawArrowsBox.setSelected(false);

			final JMenu dragMenu = new JMenu("Dragging Options");
			// Dragging checkboxes follow the same rule; Always falls back to off when the
			// preference is missing or unreadable.
			this.dragNodesBox = new JCheckBox("Nodes");
			if (this.owner.dragNodes)
				this.dragNodesBox.setSelected(true);
			else
				this.dragNodesBox.setSelected(false);
			this.dragEdgesBox = new JCheckBox("Edges");
			if (this.owner.dragEdges)
				this.dragEdgesBox.setSelected(true);
			else
				this.dragEdgesBox.setSelected(false);
			this.dragLabelsBox = new JCheckBox("Labels");
			if (this.owner.dragLabels)
				this.dragLabelsBox.setSelected(true);
			else
				this.dragLabelsBox.setSelected(false);

			this.dragAlwaysBox = new JCheckBox("Always");
			if (this.owner.dragAlways)
				this.dragAlwaysBox.setSelected(true);
			else
				this.dragAlwaysBox.setSelected(false);

			// other view menu items
			final JMenuItem statisticsItem = new JMenuItem("Network Statistics");
			final JMenuItem selectedReportItem = new JMenuItem("Selected Node Report");
			final JMenuItem commentsItem = new JMenuItem("View All Comments");

			// insert menu items
			this.insertMenu = new JMenu("Insert");
			this.insertAllSelectedItem = new JMenuItem("All Interactions for Selected Nodes");
			// Shift+A and Shift+O insert interactions for or within the selected nodes; these
			// accelerators use Shift without Ctrl.
			this.insertAllSelectedItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
					InputEvent.SHIFT_MASK));
			this.insertWithinSelectedItem = new JMenuItem("Only Interactions within Selected Nodes");
			this.insertWithinSelectedItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
					InputEvent.SHIFT_MASK));
			this.newNodeItem = new JMenuItem("New Node",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("addNode.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("addNode.gif"))));
			this.newNodeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
					InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
			final JMenuItem newInteractionItem = new JMenuItem("New Interaction",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("addInteraction.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("addInteraction.gif"))));
			newInteractionItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
					InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));

			// format menu items
			this.formatMenu = new JMenu("Format");
			final JMenu nodeMenu = new JMenu("Nodes");
			final JMenu edgeMenu = new JMenu("Edges");
			final JMenu arrowMenu = new JMenu("Arrows");
			new JMenu("Background");
			final JMenu fontMenu = new JMenu("Text");

			// actual menu items
			final JMenuItem backColourItem = new JMenuItem("Background Colour");
			final JMenuItem edgeColourItem = new JMenuItem("Colour");
			final JMenuItem arrowColourItem = new JMenuItem("Colour");
			final JMenuItem nodeColourItem = new JMenuItem("Colour");
			final JMenuItem fontColourItem = new JMenuItem("Colour");
			final JMenuItem formatAdvancedItem = new JMenuItem("Advanced Settings");

			// menu items
			final JMenuItem nodeSizeItem = new JMenuItem("Size");
			final JMenuItem edgeSizeItem = new JMenuItem("Size");
			final JMenuItem arrowSizeItem = new JMenuItem("Size");

			final JMenuItem fontMainItem = new JMenuItem("Font");
			final JMenuItem fontShowItem = new JMenuItem("Show");
			final JMenuItem fontHideItem = new JMenuItem("Hide");

			// filter menus
			this.filtersMenu = new JMenu("Filters");
			final JMenu connectionFiltersMenu = new JMenu("Connection Filters");
			final JMenuItem minimumItem = new JMenuItem("Minimum");
			final JMenuItem iterativeMinimumItem = new JMenuItem("Iterative Minimum");
			final JMenuItem depthItem = new JMenuItem("Depth");
			this.turnOffConnectivityItem = new JMenuItem("Turn off Connectivity");

			final JMenu networkFiltersMenu = new JMenu("Network Filters");
			this.experimentalSystemItem = new JMenuItem("Experimental System");
			this.sourceFilterItem = new JMenuItem("Source");
			this.goFilterItem = new JMenuItem("Go Process");

			this.turnOffFiltersItem = new JMenuItem("Turn off Filters");

			this.layoutMenu = new JMenu("Layout");

			new JMenu("Circular Layouts");
			final JMenu autoRelaxMenu = new JMenu("Auto Relaxation");

			// Ctrl+R toggles the relaxation; the item's own text records whether it is running.
			this.relaxItem = new JMenuItem("Start Relax");
			this.relaxItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
					InputEvent.CTRL_MASK));

			printItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// ready stays false until the graph is built at the end of
						// initialization, so this and the other guarded actions do nothing before
						// then.
						if (Main.this.graphCanvas.ready)
							Main.this.imageSaver.print();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			fontShowItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (Main.this.graphCanvas.ready) {

							// selectedNodes holds Integer ids, each looked up in nodesById to get
							// the Node whose label is made visible; one repaint follows the loop.
							for (int i = 0; i < Main.this.owner.graphCanvas.selectedNodes.size(); i++)
								((Node) Main.this.owner.network.nodesById
										.get(Main.this.owner.graphCanvas.selectedNodes.get(i)))
										.setLabelVisible(true);
							Main.this.owner.graphCanvas.repaintGraph(false);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			fontHideItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (Main.this.graphCanvas.ready) {

							// Same loop as Show, hiding the labels of the selected nodes instead.
							for (int i = 0; i < Main.this.owner.graphCanvas.selectedNodes.size(); i++)
								((Node) Main.this.owner.network.nodesById
										.get(Main.this.owner.graphCanvas.selectedNodes.get(i)))
										.setLabelVisible(false);
							Main.this.owner.graphCanvas.repaintGraph(false);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			invertItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (Main.this.graphCanvas.ready) {
							Edge tempEdge = null;
							Node tempNode = null;

							// Inverting needs at least one selected node; with none the user is
							// warned and nothing changes.
							if (Main.this.owner.graphCanvas.selectedNodes.size() > 0) {
								// deselect all selected edges
								for (int i = Main.this.owner.graphCanvas.selectedEdges.size() - 1; i >= 0; i--) {
									// The loop runs from the last index down, so
									// removeElementAt(i) never shifts an entry not yet visited;
									// each deselected edge id moves to deselectedEdges.
									tempEdge = (Edge) Main.this.owner.network.interactionsByIndex
											.get((Integer) Main.this.owner.graphCanvas.selectedEdges
													.get(i));
									tempEdge.deselect();
									Main.this.owner.graphCanvas.selectedEdges.removeElementAt(i);
									Main.this.owner.graphCanvas.deselectedEdges.add(new Integer(tempEdge
											.getId()));
								}

								// flip the selection state of every visible node
								for (final Enumeration e2 = Main.this.owner.network
										.getNodes().elements(); e2.hasMoreElements();) {
									tempNode = (Node) e2.nextElement();
									// Only visible nodes flip; a hidden node keeps its state. Each
									// flip moves the id between selectedNodes and deselectedNodes,
									// so the two lists stay complementary for visible nodes.
									if (tempNode.isVisible())
										if (tempNode.isSelected()) {
											tempNode.deselect();
											Main.this.owner.graphCanvas.selectedNodes
													.remove(new Integer(tempNode.getId()));
											Main.this.owner.graphCanvas.deselectedNodes.add(new Integer(
													tempNode.getId()));
										} else {
											tempNode.select();
											Main.this.owner.graphCanvas.selectedNodes.add(new Integer(
													tempNode.getId()));
											Main.this.owner.graphCanvas.deselectedNodes.remove(new Integer(
													tempNode.getId()));
										}
								}

								Main.this.owner.graphCanvas.repaintGraph(false);
								// The legend counts and the Edit > Copy items follow the new
								// selection.
								Main.this.owner.graphCanvas.selectionChanged();
							} else
								JOptionPane.showMessageDialog(Main.this.owner.frame,
										"Please select some nodes", "No Nodes Selected",
										JOptionPane.WARNING_MESSAGE);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			// Layout submenus Circular, Dual Ring, Spokes and Global, filled during the assembly
			// further down.
			this.circularMenu = new JMenu("Circular");
			this.dualRingMenu = new JMenu("Dual Ring");
			this.spokesMenu = new JMenu("Spokes");
			this.globalMenu = new JMenu("Global");

			// layout items
			this.oneCircleItem = new JMenuItem("One circle",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("oneCircle.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("oneCircle.gif"))));
			// Each layout item gets a handler class that takes this Main; the options items use
			// anonymous listeners that open the options dialog on a tab.
			this.oneCircleItem.addActionListener(new OneCircleListener(this));
			this.connectedInItem = new JMenuItem("Highly Connected In",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("circlesIn.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("circlesIn.gif"))));
			this.connectedInItem.addActionListener(new ReplaceListener(this));
			this.connectedOutItem = new JMenuItem("Highly Connected Out",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("circlesOut.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("circlesOut.gif"))));
			this.connectedOutItem.addActionListener(new ConnectedOutListener(this));
			this.concentricCirclesItem = new JMenuItem("Concentric Circles",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("concentric.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("concentric.gif"))));
			this.concentricCirclesItem.addActionListener(new ConcentricCirclesListener(this));
			this.defaultSpokesItem = new JMenuItem("Default");
			this.defaultSpokesItem.addActionListener(new RevertListener(this));
			this.forcedSpokesItem = new JMenuItem("Forced");
			this.forcedSpokesItem.addActionListener(new ForcedSpokesListener(this));
			this.spokedDualRingItem = new JMenuItem("Spoked Dual Ring",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("circleOfCircles.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("circleOfCircles.gif"))));
			this.spokedDualRingItem.addActionListener(new SpokedDualRingListener(this));

			this.concentricOptionsItem = new JMenuItem("Concentric Circles Options");
			this.concentricOptionsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Settings are loaded into the dialog before tab 3 is selected and shown,
						// so the dialog displays the current values.
						Main.this.optionsDialog.loadLayoutSettings();
						Main.this.optionsDialog.settingsPanel.tabs.setSelectedIndex(3);
						Main.this.optionsDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.dualRingOptionsItem = new JMenuItem("Spoked Dual Ring Options");
			this.dualRingOptionsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.optionsDialog.loadLayoutSettings();
						// Same steps with tab 2.
						Main.this.optionsDialog.settingsPanel.tabs.setSelectedIndex(2);
						Main.this.optionsDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.obsoleteOptionsItem = new JMenuItem("These are Gone");
			this.obsoleteOptionsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Opens the same tab 3 as the concentric options item.
						Main.this.optionsDialog.loadLayoutSettings();
						Main.this.optionsDialog.settingsPanel.tabs.setSelectedIndex(3);
						Main.this.optionsDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.spokeOptionsItem = new JMenuItem("Spoke Options");
			this.spokeOptionsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.optionsDialog.loadLayoutSettings();
						// Same steps with tab 4.
						Main.this.optionsDialog.settingsPanel.tabs.setSelectedIndex(4);
						Main.this.optionsDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.fitToScreenItem = new JMenuItem("Fit To Screen",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("fitToScreen.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("fitToScreen.gif"))));
			this.fitToScreenItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Delegates entirely to the canvas.
						Main.this.graphCanvas.fitToScreen();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.cropItem = new JMenuItem("Crop White Space",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator.lookupResource("crop.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("crop.gif"))));
			this.cropItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// The crop is done by the canvas; the explicit repaint then shows the
						// result.
						Main.this.graphCanvas.cropWhiteSpace();
						Main.this.graphCanvas.repaintGraph(false);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			// help menu
			this.helpMenu = new JMenu("Help");

			final JMenuItem updateItem = new JMenuItem("Check for Updates");
			final JMenuItem aboutItem = new JMenuItem("About");
			final JMenuItem helpDoc = new JMenuItem("Help Manual",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator.lookupResource("help.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("help.gif"))));
			// Ctrl+H opens the help manual.
			helpDoc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,
					ActionEvent.CTRL_MASK));

			this.turnOffFiltersItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Clears the network filters, reapplies the now empty filter set on the
						// canvas, recounts the legend and disables both turn-off controls until a
						// filter is set again.
						Main.this.network.clearNetworkFilters();
						Main.this.graphCanvas.applyFilters();
						Main.this.legendPanel.updateCounts();
						Main.this.legendPanel.refresh();
						Main.this.owner.graphOptions.turnOffFiltersButton.setEnabled(false);
						Main.this.owner.turnOffFiltersItem.setEnabled(false);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.turnOffConnectivityItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Filter type 0 is set and the dialog closed and disposed before the
						// connectivity filter is cleared and reapplied; the legend is then
						// recounted and both turn-off controls disabled.
						Main.this.colourChooser.filterType = 0;
						Main.this.colourChooser.setVisible(false);
						Main.this.colourChooser.dispose();
						Main.this.network.clearConnectivityFilter();
						Main.this.graphCanvas.applyFilters();
						Main.this.legendPanel.updateCounts();
						Main.this.legendPanel.refresh();
						Main.this.owner.graphOptions.turnOffConnectivityButton.setEnabled(false);
						Main.this.owner.turnOffConnectivityItem.setEnabled(false);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			// add the listeners...

			this.standardButtonsBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Toolbar visibility follows the Standard Buttons checkbox.
						if (Main.this.standardButtonsBox.isSelected()) {
							Main.this.standardButtonsBox.setSelected(true);
							Main.this.toolBar.setVisible(true);
						} else {
							Main.this.standardButtonsBox.setSelected(false);
							Main.this.toolBar.setVisible(false);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.statusBarBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Legend panel visibility follows the Status Bar checkbox.
						if (Main.this.statusBarBox.isSelected()) {
							Main.this.statusBarBox.setSelected(true);
							Main.this.legendPanel.setVisible(true);
						} else {
							Main.this.statusBarBox.setSelected(false);
							Main.this.legendPanel.setVisible(false);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.newNodeItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Ignored in batch mode and before the graph is ready. A new dialog is
						// built each time, and it is sized before buildDialog fills it.
						if (!Main.this.isBatch && Main.this.graphCanvas.ready) {
							final AddNodeDialog addNodeDialog = new AddNodeDialog(
									Main.this.frame, Main.this.owner);
							addNodeDialog.setSize(new Dimension(500, 500));
							addNodeDialog.buildDialog();
							addNodeDialog.setVisible(true);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			selectedReportItem.addActionListener(new SelectedNodesReportListener(this));

			newInteractionItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// An empty nodesById means no node exists yet; adding an interaction then
						// only shows an error.
						if (!Main.this.owner.network.nodesById.elements()
								.hasMoreElements())
							JOptionPane
									.showMessageDialog(Main.this.frame,
											"Please add at least 1 node before trying to add interactions!!",
											"No Nodes!", JOptionPane.ERROR_MESSAGE);
						else {
							Main.this.newInteractionDialog.prepareDialog();
							Main.this.newInteractionDialog.setVisible(true);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			updateItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Manual check; unlike checkForNewVersion it also reports an up-to-date
						// result and a connection failure to the user.
						Main.this.checkVersionUpToDate();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			updateAnnotationItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// State 2 falls into the default case of setMenuStates and disables every
						// control while the dialog is up; state 0 restores them, also in the
						// catch.
						Main.this.setMenuStates(2);

						if (Main.this.owner.graphCanvas.selectedNodes.size() > 0) {
							final Object[] options = { "Update", "Cancel" };
							final String message = "This option will connect to The GRID and may change the annotation of your layout\nto the latest annotation available.  Are you sure you want to do this?";
							final String title = "Update Annotation Option";
							// showOptionDialog returns the index of the chosen option, so Update
							// at index 0 equals YES_OPTION. Cancel is the default, and closing the
							// dialog returns -1, which updates nothing.
							if (JOptionPane.showOptionDialog(Main.this.frame, message, title,
									JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
									null, options, options[1]) == JOptionPane.YES_OPTION)
								Main.this.network.updateNodeInformation();
						} else
							JOptionPane
									.showMessageDialog(
											Main.this.frame,
											"Please select at least 1 node before attempting to update annotation!!",
											"No Nodes Selected!", JOptionPane.ERROR_MESSAGE);

						Main.this.setMenuStates(0);
					} catch (final Exception exception) {
						try {
							Main.this.setMenuStates(0);
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.insertWithinSelectedItem.addActionListener(new NodeReportListener(this));

			final ActionListener workOfflineHandler = new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// The item's text always names what the next click will do. setConnected
						// relabels it only when the switch succeeds, so a failed reconnect leaves
						// "Work Online".
						if (Main.this.network.connected) {
							Main.this.network.setConnected(false, false);
							Main.this.updateTitle();
						} else {
							Main.this.network.setConnected(true, false);
							Main.this.updateTitle();
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			};
			this.workOfflineItem.addActionListener(workOfflineHandler);

			this.drawNodesBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// All four drawing checkboxes share this pattern: the field, the legend
						// panel box and the options dialog box take the menu box's state, then the
						// canvas is redrawn.
						if (!Main.this.drawNodesBox.isSelected()) {
							Main.this.owner.drawNodes = false;
							Main.this.owner.legendPanel.drawNodesBox.setSelected(false);
							Main.this.owner.optionsDialog.drawNodesBox.setSelected(false);
							Main.this.owner.graphCanvas.redraw();
						} else {
							Main.this.owner.drawNodes = true;
							Main.this.owner.legendPanel.drawNodesBox.setSelected(true);
							Main.this.owner.optionsDialog.drawNodesBox.setSelected(true);
							Main.this.owner.graphCanvas.redraw();
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.drawEdgesBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (!Main.this.drawEdgesBox.isSelected()) {
							Main.this.owner.drawEdges = false;
							Main.this.owner.legendPanel.drawEdgesBox.setSelected(false);
							Main.this.owner.optionsDialog.drawEdgesBox.setSelected(false);
							Main.this.owner.graphCanvas.redraw();
						} else {
							Main.this.owner.drawEdges = true;
							Main.this.owner.legendPanel.drawEdgesBox.setSelected(true);
							Main.this.owner.optionsDialog.drawEdgesBox.setSelected(true);
							Main.this.owner.graphCanvas.redraw();
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.drawLabelsBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (!Main.this.drawLabelsBox.isSelected()) {
							Main.this.owner.drawLabels = false;
							Main.this.owner.legendPanel.drawLabelsBox.setSelected(false);
							Main.this.owner.optionsDialog.drawLabelsBox.setSelected(false);
							Main.this.owner.graphCanvas.redraw();
						} else {
							Main.this.owner.drawLabels = true;
							Main.this.owner.legendPanel.drawLabelsBox.setSelected(true);
							Main.this.owner.optionsDialog.drawLabelsBox.setSelected(true);
							Main.this.owner.graphCanvas.redraw();
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.drawArrowsBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (!Main.this.drawArrowsBox.isSelected()) {
							Main.this.owner.drawArrows = false;
							Main.this.owner.legendPanel.drawArrowsBox.setSelected(false);
							Main.this.owner.optionsDialog.drawArrowsBox.setSelected(false);
							Main.this.owner.graphCanvas.redraw();
						} else {
							Main.this.owner.drawArrows = true;
							Main.this.owner.legendPanel.drawArrowsBox.setSelected(true);
							Main.this.owner.optionsDialog.drawArrowsBox.setSelected(true);
							Main.this.owner.graphCanvas.redraw();
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.dragNodesBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Dragging checkboxes set the same three places as the drawing ones, but
						// no redraw follows.
						if (!Main.this.dragNodesBox.isSelected()) {
							Main.this.owner.dragNodes = false;
							Main.this.owner.legendPanel.dragNodesBox.setSelected(false);
							Main.this.owner.optionsDialog.dragNodesBox.setSelected(false);
						} else {
							Main.this.owner.dragNodes = true;
							Main.this.owner.legendPanel.dragNodesBox.setSelected(true);
							Main.this.owner.optionsDialog.dragNodesBox.setSelected(true);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.dragEdgesBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (!Main.this.dragEdgesBox.isSelected()) {
							Main.this.owner.dragEdges = false;
							Main.this.owner.legendPanel.dragEdgesBox.setSelected(false);
							Main.this.owner.optionsDialog.dragEdgesBox.setSelected(false);
						} else {
							Main.this.owner.dragEdges = true;
							Main.this.owner.legendPanel.dragEdgesBox.setSelected(true);
							Main.this.owner.optionsDialog.dragEdgesBox.setSelected(true);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.dragLabelsBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (!Main.this.dragLabelsBox.isSelected()) {
							Main.this.owner.dragLabels = false;
							Main.this.owner.legendPanel.dragLabelsBox.setSelected(false);
							Main.this.owner.optionsDialog.dragLabelsBox.setSelected(false);
						} else {
							Main.this.owner.dragLabels = true;
							Main.this.owner.legendPanel.dragLabelsBox.setSelected(true);
							Main.this.owner.optionsDialog.dragLabelsBox.setSelected(true);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			this.dragAlwaysBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (!Main.this.dragAlwaysBox.isSelected()) {
							Main.this.owner.dragAlways = false;
							Main.this.owner.legendPanel.dragAlwaysBox.setSelected(false);
							Main.this.owner.optionsDialog.dragAlwaysBox.setSelected(false);
						} else {
							Main.this.owner.dragAlways = true;
							Main.this.owner.legendPanel.dragAlwaysBox.setSelected(true);
							Main.this.owner.optionsDialog.dragAlwaysBox.setSelected(true);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.showLonersRadio.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Show updates the legend label, tells the canvas to show loner nodes and
						// recounts the legend.
						Main.this.legendPanel.lonerNodesLabel.setText("Loner Nodes? YES");
						Main.this.showLonersRadio.setSelected(true);
						Main.this.owner.graphCanvas.setShowLonerNodes(true);
						Main.this.owner.legendPanel.updateCounts();
						Main.this.owner.legendPanel.refresh();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.hideLonersRadio.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Hide does the same with the opposite setting.
						Main.this.legendPanel.lonerNodesLabel.setText("Loner Nodes? NO");
						Main.this.hideLonersRadio.setSelected(true);
						Main.this.owner.graphCanvas.setShowLonerNodes(false);
						Main.this.owner.legendPanel.updateCounts();
						Main.this.owner.legendPanel.refresh();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			// Copy items use handler classes; they stay disabled until the setCopy...Enabled
			// methods enable them.
			this.copyScreenNamesItem.addActionListener(new CopyScreenNamesListener(this));
			this.copyNodeInfoItem.addActionListener(new CopyListener(this));
			this.copyEdgeInfoItem.addActionListener(new CopyEdgeInfoListener(this));
			this.copyNeighborEdgesItem.addActionListener(new CopyNeighborEdgesListener(this));

			selectAllBaitsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.graphCanvas.selectAllBaits();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			selectAllItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// The wait cursor is set while all nodes and edges are selected; the
						// details panel is then blanked and selectionChanged brings the legend
						// counts and copy items up to date.
						Main.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						Main.this.graphCanvas.selectAllNodes();
						Main.this.graphCanvas.selectAllEdges();
						Main.this.graphCanvas.repaintGraph(false);
						Main.this.owner.canvas.showNodeInfo(null, "", "", "", "", 0, "", "", "", "",
								null);
						Main.this.owner.canvas.showEdgeInfo("", "", "", "", null, null);
						Main.this.owner.graphCanvas.selectionChanged();
						Main.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			helpDoc.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Help manual: in applet mode it opens in a new browser window through the
						// applet context; in the application the route depends on the os.name
						// prefix.
						if (!Main.this.isApplication) {
							URL help = null;
							try {
								help = new URL(
										"http://dbhost.example/osprey/OspreyHelp/index.html");
								if (help != null)
									Main.this.applet.getAppletContext().showDocument(help, "_new");
							} catch (final MalformedURLException ex) {
								new ErrorLogger(ex, Main.this.owner);
							}
						} else if (Main.this.osName.startsWith("WINDOWS")) {
							final Runtime r = Runtime.getRuntime();
							try {
								// On WINDOWS the local index page is passed to the explorer
								// command.
								r.exec("explorer OspreyHelp\\index.html");
							} catch (final IOException ioe) {
								new ErrorLogger(ioe, Main.this.owner);
							}
						} else if (Main.this.osName.startsWith("LINUX")) {
							final Runtime r = Runtime.getRuntime();
							try {
								// On LINUX the first of two fixed browser paths that exists is
								// used; when neither exists the user is told where the manual is.
								if ((new File("/usr/bin/netscape")).exists())
									r.exec("netscape OspreyHelp/index.html");
								else if ((new File("/usr/bin/konqueror")).exists())
									r.exec("konqueror OspreyHelp/index.html");
								else
									JOptionPane
											.showMessageDialog(
													Main.this.frame,
													"Osprey was unable to open the help manual because it\n"
															+ "couldn't find a netscape or konqueror on your system: "
															+ Main.this.osName
															+ "\n"
															+ "Please go to <OPSREY INSTALL DIRECTORY>/OspreyHelp/index.html for help\n"
															+ "Or go to http://dbhost.example/osprey/OspreyHelp",
													"No Web Browser Found",
													JOptionPane.ERROR_MESSAGE);
							} catch (final IOException ioe) {
								new ErrorLogger(ioe, Main.this.owner);
							}
						} else if (Main.this.osName.startsWith("MAC")) {
							final Runtime r = Runtime.getRuntime();
							try {
								// On MAC a browser application is launched with open; the first of
								// two fixed application paths that exists is used.
								if ((new File("/applications/safari.app")).exists())
									r.exec("open /applications/safari.app OspreyHelp/index.html");
								else if ((new File("/applications/Internet Explorer.app"))
										.exists())
									// passed as separate arguments, the application path contains a space
									r.exec(new String[] { "open", "/applications/Internet Explorer.app",
											"OspreyHelp/index.html" });
								else
									JOptionPane
											.showMessageDialog(
													Main.this.frame,
													"Osprey was unable to open the help manual because it\n"
															+ "couldn't find a web browser on your system: "
															+ Main.this.osName
															+ "\n"
															+ "Please go to <OPSREY INSTALL DIRECTORY>/OspreyHelp/index.html for help\n"
															+ "Or go to http://dbhost.example/osprey/OspreyHelp",
													"No Web Browser Found",
													JOptionPane.ERROR_MESSAGE);
							} catch (final IOException ioe) {
								new ErrorLogger(ioe, Main.this.owner);
							}
						} else
							JOptionPane
									.showMessageDialog(
											Main.this.frame,
											"Osprey was unable to open the help manual because it\n"
													+ "couldn't find a web browser on your system: "
													+ Main.this.osName
													+ "\n"
													+ "Please go to <OPSREY INSTALL DIRECTORY>/OspreyHelp/index.html for help\n"
													+ "Or go to http://dbhost.example/osprey/OspreyHelp",
											"No Web Browser Found",
											JOptionPane.ERROR_MESSAGE);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			zoomInItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (Main.this.graphCanvas.ready)
							Main.this.graphCanvas.zoomIn();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			zoomOutItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						if (Main.this.graphCanvas.ready)
							Main.this.graphCanvas.zoomOut();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			advancedItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Saves the preferences, and with them the proxy settings, with controls
						// disabled through state 2 and restored through state 0.
						Main.this.setMenuStates(2);
						Main.this.savePreferences();
						JOptionPane.showMessageDialog(Main.this.frame, "Network Settings Saved");
						Main.this.setMenuStates(0);
					} catch (final Exception exception) {
						try {
							Main.this.setMenuStates(0);
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			colourSetItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.setMenuStates(2);

						// The three colour tables for the current render mode are saved in turn.
						Main.this.saveExperimentalColours();
						Main.this.saveDefaultSourceColours();
						Main.this.saveDefaultFunctionColours();

						JOptionPane.showMessageDialog(Main.this.frame, "Colour Settings Saved");

						Main.this.setMenuStates(0);
					} catch (final Exception exception) {
						try {
							Main.this.setMenuStates(0);
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			// Colour index save items use handler classes.
			visibleOnlyItem.addActionListener(new SaveVisibleColoursListener(this));
			allVisibleItem.addActionListener(new SaveAllColoursListener(this));
			this.goFilterItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Each filter dialog is positioned over the frame and rebuilt with
						// buildContent before it is shown, so it reflects the current network.
						Main.this.owner.goFilterDialog.setLocationRelativeTo(Main.this.owner.frame);
						Main.this.goFilterDialog.buildContent();
						Main.this.goFilterDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.sourceFilterItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.owner.sourceFilterDialog.setLocationRelativeTo(Main.this.owner.frame);
						Main.this.sourceFilterDialog.buildContent();
						Main.this.sourceFilterDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			this.experimentalSystemItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.owner.experimentalFilterDialog
								.setLocationRelativeTo(Main.this.owner.frame);
						Main.this.experimentalFilterDialog.buildContent();
						Main.this.experimentalFilterDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			// connection filters

			minimumItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Filter types 1, 2 and 3 go with Minimum, Iterative Minimum and Depth.
						Main.this.colourChooser.setFilterType(1);
						Main.this.colourChooser.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			iterativeMinimumItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.colourChooser.setFilterType(2);
						Main.this.colourChooser.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			depthItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.colourChooser.setFilterType(3);
						Main.this.colourChooser.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			// starts or stops the auto relaxation of the selected nodes
			this.relaxItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Starting needs at least one selected node; stopping works without. The
						// item's own text holds the state: "Start Relax" means no relax thread is
						// running.
						if (!Main.this.relaxItem.getText().equals("Start Relax")
								|| Main.this.graphCanvas.getSelectedNodeList().size() > 0) {
							Main.this.modified = true;
							Main.this.updateTitle();
							if (Main.this.relaxItem.getText().equals("Start Relax")) {
								Main.this.graphCanvas.setCursor(Cursor
										.getPredefinedCursor(Cursor.WAIT_CURSOR));
								Main.this.relaxItem.setText("Stop Relax");
								Main.this.setMenuStates(1);
								Main.this.isRelaxing = true;

								// The thread gets 7, the same value the startup layout passes give
								// layoutNodes, and the selected nodes. setMenuStates(1) leaves the
								// Layout menu enabled, so Stop Relax stays reachable while it
								// runs.
								Main.this.relaxThread = new LayoutThread(Main.this.owner,
										7, Main.this.graphCanvas.getSelectedNodeList());
								Main.this.graphCanvas
										.setRelaxing(true);

								Main.this.relaxThread.start();
							} else {
								// Stopping restores the text and menus, tells the canvas, stops
								// the thread and drops it; the canvas is then repainted, updated
								// at once and the cursor reset.
								Main.this.relaxItem.setText("Start Relax");
								Main.this.setMenuStates(0);
								Main.this.isRelaxing = false;
								Main.this.graphCanvas
										.setRelaxing(false);
								Main.this.relaxThread.stopLayout();
								Main.this.relaxThread = null;
								Main.this.graphCanvas.repaintGraph(false);
								Main.this.graphCanvas
										.update(Main.this.graphCanvas.getGraphics());
								Main.this.graphCanvas.setCursor(Cursor
										.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						} else
							JOptionPane
									.showMessageDialog(
											Main.this.frame,
											"Please select some nodes before trying to auto relax!",
											"No Nodes Selected",
											JOptionPane.WARNING_MESSAGE);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			// File menu actions are handled by separate classes that take this Main.
			newItem.addActionListener(new ToolbarListener(this));
			openItem2.addActionListener(new OpenItemListener(this));
			superimposeStandardItem.addActionListener(new NewFileListener(this));
			saveAsItem.addActionListener(new SaveAsListener(this));
			saveItem.addActionListener(new SaveItemListener(this));
			exportItem.addActionListener(new ExportItemListener(this));

			backColourItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// JColorChooser.showDialog returns null on Cancel, so nothing changes
						// then. A chosen colour becomes the canvas background and the options
						// dialog preview.
						final Color newColour = JColorChooser.showDialog(
								Main.this.owner.frame, "Background Colour", Main.this.backgroundColor);
						if (newColour != null) {
							Main.this.backgroundColor = newColour;
							Main.this.graphCanvas.setBackgroundColour(Main.this.backgroundColor);
							Main.this.optionsDialog.settingsPanel.backgroundPreview
									.setBackground(Main.this.backgroundColor);
							Main.this.graphCanvas.redraw();
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			edgeColourItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// The chosen colour goes to every selected edge, becomes the default edge
						// colour and refreshes the toolbar apply button. The graph is marked
						// modified only when isSaved returns true.
						final Color newColour = JColorChooser.showDialog(
								Main.this.owner.frame, "Edge Colour", Main.this.defaultEdgeColour);
						if (newColour != null) {

							Edge tempEdge = null;

							for (final Enumeration e2 = Main.this.owner.graphCanvas.selectedEdges
									.elements(); e2.hasMoreElements();) {
								tempEdge = (Edge) Main.this.owner.network.interactionsByIndex
										.get((Integer) e2.nextElement());
								tempEdge.setColour(newColour);
							}

							if (!Main.this.owner.isSaved()) {
								Main.this.owner.markModified();
								Main.this.owner.updateTitle();
							}
							Main.this.defaultEdgeColour = newColour;
							Main.this.viewPanel.edgeColourApply.refresh();
							Main.this.graphCanvas.repaintGraph(false);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			// Same steps as the edge colour handler, applied to arrow colours.
			arrowColourItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						final Color newColour = JColorChooser.showDialog(
								Main.this.owner.frame, "Arrow Colour", Main.this.arrowColour);
						if (newColour != null) {

							Edge tempEdge = null;

							for (final Enumeration e2 = Main.this.owner.graphCanvas.selectedEdges
									.elements(); e2.hasMoreElements();) {
								tempEdge = (Edge) Main.this.owner.network.interactionsByIndex
										.get((Integer) e2.nextElement());
								tempEdge.setArrowColour(newColour);
							}

							if (!Main.this.owner.isSaved()) {
								Main.this.owner.markModified();
								Main.this.owner.updateTitle();
							}
							Main.this.arrowColour = newColour;
							Main.this.viewPanel.arrowColourApply.refresh();
							Main.this.graphCanvas.repaintGraph(false);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			fontColourItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// The font colour becomes the default and the canvas font colour;
						// frame.update paints the frame at once with its current Graphics before
						// the canvas repaint.
						final Color newColour = JColorChooser.showDialog(
								Main.this.owner.frame, "Font Colour", Main.this.defaultFontColour);
						if (newColour != null) {
							if (!Main.this.owner.isSaved()) {
								Main.this.owner.markModified();
								Main.this.owner.updateTitle();
							}
							Main.this.defaultFontColour = newColour;
							Main.this.graphCanvas.setFontColour(Main.this.defaultFontColour);
							Main.this.frame.update(Main.this.frame.getGraphics());
							Main.this.viewPanel.fontColourApply.refresh();
							Main.this.graphCanvas.repaintGraph(false);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});
			nodeColourItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Same steps as the font colour handler, for the node colour.
						final Color newColour = JColorChooser.showDialog(Main.this.owner.frame,
								"Node Colour", Main.this.defaultNodeColour);
						if (newColour != null) {
							if (!Main.this.owner.isSaved()) {
								Main.this.owner.markModified();
								Main.this.owner.updateTitle();
							}
							Main.this.defaultNodeColour = newColour;
							Main.this.graphCanvas.setNodeColour(Main.this.defaultNodeColour);
							Main.this.frame.update(Main.this.frame.getGraphics());
							Main.this.viewPanel.nodeColourApply.refresh();
							Main.this.graphCanvas.repaintGraph(false);
						}
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			goProcessItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Colour index windows are rebuilt each time before they are shown.
						Main.this.dataModel.setLocationRelativeTo(Main.this.frame);
						Main.this.dataModel.buildContent();
						Main.this.dataModel.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			experimentalItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.canvasView.setLocationRelativeTo(Main.this.frame);
						Main.this.canvasView.buildView();
						Main.this.canvasView.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			sourcesItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.sourcesDialog.setLocationRelativeTo(Main.this.frame);
						Main.this.sourcesDialog.buildLayout();
						Main.this.sourcesDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			formatAdvancedItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// loadSettings copies the current values into the dialog before it
						// appears.
						Main.this.optionsDialog.loadSettings();
						Main.this.optionsDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			aboutItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// A new About window is built for each request, sized and centred on the
						// frame.
						final AboutWindow aboutDialog = new AboutWindow(Main.this.frame,
								Main.this.owner);
						aboutDialog.setSize(new Dimension(420, 400));
						aboutDialog.centerOn(Main.this.frame);
						aboutDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			statisticsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Statistics are rebuilt each time the dialog is opened.
						Main.this.statisticsDialog.buildDialog();
						Main.this.statisticsDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			findItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						final FindDialog f = new FindDialog(Main.this.frame, Main.this.owner);
						f.setSize(new Dimension(200, 200));
						f.prepareSearch();
						f.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			fontMainItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						final FontDialog f = new FontDialog(Main.this.frame, Main.this.owner);
						f.buildDialog();
						f.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			edgeSizeItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// A new SizeDialog each time; the show method chosen prepares it for
						// edges, arrows or nodes.
						final SizeDialog f = new SizeDialog(Main.this.frame, Main.this.owner);
						f.showEdgeSizeDialog();
						f.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			arrowSizeItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						final SizeDialog f = new SizeDialog(Main.this.frame, Main.this.owner);
						f.showArrowSizeDialog();
						f.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			nodeSizeItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						final SizeDialog f = new SizeDialog(Main.this.frame, Main.this.owner);
						f.showNodeSizeDialog();
						f.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			removeNodesMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.removeSelectedNodes();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			removeEdgesMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.removeSelectedEdges();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			lockItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Edit > Lock Nodes: unlike the popup item, it does not set modified,
						// refresh the title or hide the popup; Unlock below behaves the same way.
						Main.this.graphCanvas.lockSelectedNodes();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			unlockItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						Main.this.graphCanvas.unlockSelectedNodes();
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			commentsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// The comments window is built fresh with a null third argument and filled
						// by loadComments before it is shown.
						final CommentsDialog commentsDialog = new CommentsDialog(
								Main.this.owner.frame, Main.this.owner, null);
						commentsDialog.loadComments();
						commentsDialog.setLocationRelativeTo(Main.this.owner.frame);
						commentsDialog.setVisible(true);
					} catch (final Exception exception) {
						try {
							new ErrorLogger(exception, Main.this.owner);
						} catch (final Exception exception2) {
							;
						}
					}
				}
			});

			exitItem.addActionListener(new ExitDialogListener(this));
			this.insertAllSelectedItem.addActionListener(new RotateListener(this));

			// applets get no file, update or database switching functions
			if (!this.isApplication) {
				newItem.setEnabled(false);
				saveSpecialMenu.setEnabled(false);
				visibleOnlyItem.setEnabled(false);
				allVisibleItem.setEnabled(false);
				advancedItem.setEnabled(false);
				colourSetItem.setEnabled(false);
				saveAsItem.setEnabled(false);
				exportItem.setEnabled(false);
				printItem.setEnabled(false);
				openItem2.setEnabled(false);
				this.openMenu.setEnabled(false);
				this.superimposeMenu.setEnabled(false);
				updateItem.setEnabled(false);
				superimposeStandardItem.setEnabled(false);
				this.workOfflineItem.setEnabled(false);
				indexMenu.setEnabled(false);
				settingsMenu.setEnabled(false);
				// The setCopy...Enabled methods also keep these off in applets whenever the
				// selection changes.
				this.copyScreenNamesItem.setEnabled(false);
				this.copyNodeInfoItem.setEnabled(false);
				this.copyEdgeInfoItem.setEnabled(false);
				this.copyNeighborEdgesItem.setEnabled(false);
				this.changeDatabaseItem.setEnabled(false);
			}

			// Submenus get their items after the applet check, so a disabled submenu still lists
			// them.
			indexMenu.add(visibleOnlyItem);
			indexMenu.add(allVisibleItem);

			settingsMenu.add(advancedItem);
			settingsMenu.add(colourSetItem);

			// (final) assembly of components to frame
			this.fileMenu.add(newItem);
			this.fileMenu.add(this.openMenu);
			this.openMenu.add(openItem2);
			this.openMenu.add(this.openDatasetMenu);
			this.fileMenu.addSeparator();
			this.fileMenu.add(saveItem);
			this.fileMenu.add(saveAsItem);
			this.fileMenu.add(indexMenu);
			this.fileMenu.add(settingsMenu);
			this.fileMenu.addSeparator();
			this.fileMenu.add(printItem);
			this.fileMenu.addSeparator();
			this.fileMenu.add(this.superimposeMenu);
			this.superimposeMenu.add(superimposeStandardItem);
			this.superimposeMenu.add(this.superimposeDatasetMenu);
			this.fileMenu.add(exportItem);
			this.fileMenu.addSeparator();
			this.fileMenu.add(this.workOfflineItem);
			this.fileMenu.addSeparator();
			this.fileMenu.add(exitItem);
			this.fileMenu.addSeparator();

			/*** ASSEMBLE THE LAYOUT MENU ***/

			this.layoutMenu.add(autoRelaxMenu);
			autoRelaxMenu.add(this.relaxItem);
			this.layoutMenu.add(this.circularMenu);

			this.layoutMenu.add(this.dualRingMenu);

			this.layoutMenu.add(this.spokesMenu);
			this.layoutMenu.add(this.globalMenu);

			this.circularMenu.add(this.oneCircleItem);
			this.circularMenu.add(this.concentricCirclesItem);
			this.circularMenu.addSeparator();
			this.circularMenu.add(this.concentricOptionsItem);

			this.dualRingMenu.add(this.connectedInItem);
			this.dualRingMenu.add(this.connectedOutItem);

			this.spokesMenu.add(this.defaultSpokesItem);
			this.spokesMenu.add(this.forcedSpokesItem);
			this.spokesMenu.addSeparator();
			this.spokesMenu.add(this.spokeOptionsItem);

			this.globalMenu.add(this.spokedDualRingItem);
			this.globalMenu.add(this.dualRingOptionsItem);

			// Menu bar order is File, Edit, View, Insert, Format, Filters, Database, Layout and
			// Help.
			this.menuBar.setBorderPainted(true);
			this.menuBar.add(this.fileMenu);
			this.menuBar.add(this.editMenu);
			this.menuBar.add(this.viewMenu);
			this.menuBar.add(this.insertMenu);
			this.menuBar.add(this.formatMenu);
			this.menuBar.add(this.filtersMenu);
			this.menuBar.add(this.databaseMenu);
			this.menuBar.add(this.layoutMenu);
			this.menuBar.add(this.helpMenu);

			// Edit menu groups: copy, selection, crop and fit, zoom, lock, remove, find and
			// annotation update.
			this.editMenu.add(this.copyScreenNamesItem);
			this.editMenu.add(this.copyNodeInfoItem);
			this.editMenu.add(this.copyEdgeInfoItem);
			this.editMenu.add(this.copyNeighborEdgesItem);
			this.editMenu.addSeparator();
			this.editMenu.add(selectAllItem);
			this.editMenu.add(invertItem);
			this.editMenu.add(selectAllBaitsItem);
			this.editMenu.addSeparator();
			this.editMenu.add(this.cropItem);
			this.editMenu.add(this.fitToScreenItem);
			this.editMenu.addSeparator();
			this.editMenu.add(zoomInItem);
			this.editMenu.add(zoomOutItem);
			this.editMenu.addSeparator();
			this.editMenu.add(lockItem);
			this.editMenu.add(unlockItem);
			this.editMenu.addSeparator();
			this.editMenu.add(removeNodesMenuItem);
			this.editMenu.add(removeEdgesMenuItem);
			this.editMenu.addSeparator();
			this.editMenu.add(findItem);
			this.editMenu.addSeparator();
			this.editMenu.add(updateAnnotationItem);
			this.editMenu.addSeparator();
			// The Database menu holds only the Change Database submenu.
			this.databaseMenu.add(this.changeDatabaseItem);

			this.viewMenu.add(indexesMenu);
			indexesMenu.add(experimentalItem);
			indexesMenu.add(sourcesItem);
			indexesMenu.add(goProcessItem);
			this.viewMenu.add(toolMenu);
			toolMenu.add(this.standardButtonsBox);
			toolMenu.add(this.statusBarBox);
			this.viewMenu.addSeparator();
			this.viewMenu.add(lonerMenu);
			lonerMenu.add(this.showLonersRadio);
			lonerMenu.add(this.hideLonersRadio);
			this.viewMenu.addSeparator();
			this.viewMenu.add(drawingMenu);
			drawingMenu.add(this.drawNodesBox);
			drawingMenu.add(this.drawEdgesBox);
			drawingMenu.add(this.drawLabelsBox);
			drawingMenu.add(this.drawArrowsBox);
			this.viewMenu.add(dragMenu);
			dragMenu.add(this.dragNodesBox);
			dragMenu.add(this.dragEdgesBox);
			dragMenu.add(this.dragLabelsBox);
			dragMenu.add(this.dragAlwaysBox);
			this.viewMenu.addSeparator();
			this.viewMenu.add(statisticsItem);

			this.viewMenu.addSeparator();
			this.viewMenu.add(selectedReportItem);
			this.viewMenu.add(commentsItem);

			// insert menu...
			this.insertMenu.add(this.insertAllSelectedItem);
			this.insertMenu.add(this.insertWithinSelectedItem);
			this.insertMenu.addSeparator();
			this.insertMenu.add(this.newNodeItem);
			this.insertMenu.add(newInteractionItem);

			// format menu
			this.formatMenu.add(nodeMenu);
			nodeMenu.add(nodeColourItem);
			nodeMenu.add(nodeSizeItem);
			this.formatMenu.add(edgeMenu);
			edgeMenu.add(edgeColourItem);
			edgeMenu.add(edgeSizeItem);
			this.formatMenu.add(arrowMenu);
			arrowMenu.add(arrowColourItem);
			arrowMenu.add(arrowSizeItem);
			this.formatMenu.add(fontMenu);
			fontMenu.add(fontColourItem);
			fontMenu.add(fontMainItem);
			fontMenu.add(fontShowItem);
			fontMenu.add(fontHideItem);
			this.formatMenu.add(backColourItem);
			this.formatMenu.addSeparator();
			this.formatMenu.add(formatAdvancedItem);

			networkFiltersMenu.add(this.experimentalSystemItem);
			networkFiltersMenu.add(this.sourceFilterItem);
			networkFiltersMenu.add(this.goFilterItem);
			networkFiltersMenu.add(this.turnOffFiltersItem);

			connectionFiltersMenu.add(minimumItem);
			connectionFiltersMenu.add(iterativeMinimumItem);
			connectionFiltersMenu.add(depthItem);
			connectionFiltersMenu.add(this.turnOffConnectivityItem);

			this.filtersMenu.add(networkFiltersMenu);
			this.filtersMenu.add(connectionFiltersMenu);

			this.helpMenu.add(helpDoc);
			this.helpMenu.addSeparator();
			this.helpMenu.add(updateItem);
			this.helpMenu.add(aboutItem);

			// main application frame
			this.frame.setJMenuBar(this.menuBar);

			// finally, the main application display...

			this.imageSaver = new ImageSaver(this);
			// fileLoader and imageSaver are the same object; loadNetworkFile calls loadPath,
			// loadColours and loadDataset on it.
			this.fileLoader = this.imageSaver;
			// The listeners registered above read graphCanvas, legendPanel, network and
			// viewPanel through fields only when they fire. That is why these objects can be
			// created after the menus. An action fired before this point meets a null field, and
			// its catch logs the error.
			this.graphCanvas = new GraphCanvas(this);
			// The canvas is wrapped in a scroll pane; the empty ActionMap removes its keyboard
			// scrolling actions.
			final JScrollPane displayPane = new JScrollPane(this.graphCanvas);
			displayPane.setActionMap(new ActionMap());

			// build the main button bar
			this.toolBar = new JToolBar();
			// Fixed toolbar with rollover buttons. Preferred height is 28; the width of 0 is
			// ignored because BorderLayout stretches the NORTH component across the pane.
			this.toolBar.setFloatable(false);
			this.toolBar.setRollover(true);
			this.toolBar.setPreferredSize(new Dimension(0, 28));
			this.viewPanel = new ToolBarBuilder();
			this.viewPanel.buildToolBar(this.toolBar, this);
			// The details panel has to exist before setMenuStates is first called, since that
			// method toggles its buttons.
			this.canvas = new DetailsPanel(this);

			this.graphOptions = new FilterPanel(this);
			this.leftScroll = new JScrollPane(this.canvas);
			this.leftScroll.setActionMap(new ActionMap());
			this.leftScroll.setAlignmentX(0.0F);
			this.rightScroll = new JScrollPane(this.graphOptions);
			this.rightScroll.setActionMap(new ActionMap());

			// Left column: details panel above the filter panel; the horizontal split puts it left
			// of the graph. Dividers sit 205 pixels from the left and 400 from the top.
			this.mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.leftScroll,
					this.rightScroll);

			this.bottomSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.mainSplitPane,
					displayPane);
			this.bottomSplit.setOneTouchExpandable(true);
			this.mainSplitPane.setOneTouchExpandable(true);
			this.bottomSplit.resetToPreferredSizes();
			this.bottomSplit.setDividerLocation(205);
			this.mainSplitPane.setDividerLocation(400);

			// reset content pane
			contentPane.removeAll();

			// BorderLayout puts the splits in the centre, the toolbar on top and the legend panel
			// at the bottom. legendPanel is assigned inline here, so it is null until this line.
			contentPane.add(this.bottomSplit, BorderLayout.CENTER);
			contentPane.add(this.toolBar, BorderLayout.NORTH);
			contentPane.add(this.legendPanel = new LegendPanel(Main.this.owner),
					BorderLayout.SOUTH);

			displayPane.setVisible(true);
			contentPane.setBackground(Color.white);
			// The filled content pane of this Main becomes the content pane of frame.
			this.frame.setContentPane(contentPane);
			this.frame.setResizable(true);

			// create node/interaction storage
			this.initResults();
			// History is reset, then the network is loaded from the configuration path; main
			// passes an empty path.
			this.network = new NetworkLoader(this, Param);

			progressBar.setValue(14);

			// Selects the radio button named by databaseName, which loadPreferences set; it acts
			// only in the application, where radioGroup exists.
			this.selectDefaultRadio();

			// build and then compute standard colours for each colour index
			this.network.systemColours.pruneNames();
			// The three colour indexes are refreshed from the loaded network before visibility and
			// the canvas are built.
			this.network.sourceColours.filterNames();
			this.network.processColours.refresh();

			// Interaction visibility is settled before the canvas builds its nodes and edges, and
			// the legend counts come last.
			this.network.updateInteractionVisibility();
			this.graphCanvas.initNodes();
			this.graphCanvas.initEdges();
			this.legendPanel.updateCounts();
			this.legendPanel.refresh();

			// actually build the graph layout
			this.graphCanvas.ready = true;
			// ready is set just above and markGraphLoaded here; updateTitle does nothing until the
			// graph is marked loaded.
			this.graphCanvas.markGraphLoaded();

			// The title now names the database, file and connection state.
			this.updateTitle();

			// run the initial layout passes over all nodes
			for (int i = 0; i < 20; i++)
				this.graphCanvas.layoutNodes(new Vector(
						Main.this.owner.network.getNodes().values()),
						7);

			// Redraw after twenty layout passes, each given 7 and a new Vector of every node in
			// the network.
			this.graphCanvas.redraw();

			// The version check runs before the frame appears, so a dialog about a newer version
			// shows before the main window.
			this.checkForNewVersion();

			// Frame shown, then the wait screen hidden and disposed.
			this.frame.setVisible(true);

			waitScreen.setVisible(false);
			waitScreen.dispose();

			this.frame.invalidate();
			this.frame.repaint();
			// The window listener is attached last; until then closing does nothing because of
			// DO_NOTHING_ON_CLOSE.
			this.frame.addWindowListener(new WindowCloseListener(this));
		} catch (final Exception exception16) {
			try {
				new ErrorLogger(exception16, this.owner);
			} catch (final Exception exception18) {
				;
			}
		}
	}


    /**
     * State 0 enables the menus, toolbar, legend and canvas buttons, with filter buttons following
     * colorEdgesBy, colorByFunction, filtersOn and connectivityFilterOn. State 1, used by the
     * relax handler, disables them but leaves the Layout menu on and the legend hide button
     * enabled. Any other value, such as the 2 used around dialogs and saves, disables everything,
     * Layout menu included. viewPanel, legendPanel, graphOptions and canvas must already exist.
     */
    public void setMenuStates(int state)   // state 0 enables the controls; other states disable them
    {
        switch (state)
        {
            case 0:
            {
                // In applets New, Open and Print stay disabled; state 0 re-enables them only in
                // the application.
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
                filtersMenu.setEnabled(true);
                formatMenu.setEnabled(true);
                layoutMenu.setEnabled(true);
                circularMenu.setEnabled(true);
                dualRingMenu.setEnabled(true);
                spokesMenu.setEnabled(true);
                globalMenu.setEnabled(true);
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
                // Example: with colorEdgesBy 2 and colorByFunction true, sourceButton and goButton
                // are enabled and experimentalButton is not.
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
                if (owner.filtersOn)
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
                if (owner.connectivityFilterOn)
                {
                    graphOptions.turnOffConnectivityButton.setEnabled(true);
                }
                else
                {
                    graphOptions.turnOffConnectivityButton.setEnabled(false);
                }
                // The export button is only switched on here, and only when the canvas is writable
                // and the network is connected. Otherwise it keeps whatever state it had.
                if (!(canvas.readOnly) && owner.network.connected)
                {
                    canvas.exportButton.setEnabled(true);
                }
                canvas.canvasPrintButton.setEnabled(true);
                canvas.canvasCopyButton.setEnabled(true);
                canvas.canvasSelectButton.setEnabled(true);
                canvas.canvasClearButton.setEnabled(true);
                // The legend hide button is the reverse of the others: off in state 0, on in state
                // 1.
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
                filtersMenu.setEnabled(false);
                formatMenu.setEnabled(false);
                // State 1 leaves layoutMenu out of this list, unlike the default case.
                circularMenu.setEnabled(false);
                dualRingMenu.setEnabled(false);
                spokesMenu.setEnabled(false);
                globalMenu.setEnabled(false);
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
                // Enabled in state 1 only, the state the relax handler uses.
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
                filtersMenu.setEnabled(false);
                formatMenu.setEnabled(false);
                layoutMenu.setEnabled(false);
                circularMenu.setEnabled(false);
                dualRingMenu.setEnabled(false);
                spokesMenu.setEnabled(false);
                globalMenu.setEnabled(false);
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
                // Default case: same as state 1, but layoutMenu and the legend hide button are
                // disabled as well.
                owner.legendPanel.legendHideButton.setEnabled(false);
            }
        }
    }

    /**
     * Startup check. It reads the first row of version_track through a new DataConnection and,
     * when current_version is newer than VersionInfo.VERSION, shows a modal dialog with the row's
     * update notice. Nothing is shown when versions match, when the table is empty or when the
     * query fails; other failures are only logged.
     */
    public void checkForNewVersion() throws Exception
    {

        // VERSION must hold three dot-separated integers. These parses sit before the try, so a
        // malformed value throws to the caller instead of being logged here.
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

            ResultSet myRS = null;
            try
            {
                myRS = dataConnection.executeQuery(
                        "SELECT * FROM version_track"
                );
            }
            catch (Exception ex)
            {
                // A failed query marks the network as disconnected and leaves myRS null, so
                // the check below shows nothing and the user gets no message.
                owner.network.setConnected(false, false);
            }
            String testString;
            //if we have records and have not followed proper interation would throw null exception
            if (myRS != null && myRS.next())
            {
                StringTokenizer st2 = new StringTokenizer(myRS.getString("current_version"), ".");
                testString = myRS.getString("update_notice");
                // current_version must also have three numeric parts; a shorter or non-numeric
                // string throws inside the try and is only logged.
                newestMajor = ((new Integer(st2.nextToken())).intValue());
                newestMinor = ((new Integer(st2.nextToken())).intValue());
                newestRevision = ((new Integer(st2.nextToken())).intValue());
                //compile message and dialog!
                if ((newestMajor) > versionMajor || ((newestMinor) > versionMinor && newestMajor >= versionMajor) || ((newestRevision) >
                        versionRevision && newestMajor >= versionMajor && newestMinor >= versionMinor))
                {

                    // Reached when the server version is newer. Local 1.2.3 and server 1.3.0:
                    // minor 3 > 2 with major 1 >= 1 passes. Local 2.0.0 and server 1.5.0: major
                    // fails, minor 5 > 0 fails on 1 >= 2, revision 0 > 0 fails, so nothing is
                    // shown.
                    JTextPane pane = new JTextPane();
                    pane.setText(testString);
                    JScrollPane jscroll = new JScrollPane(pane);
                    jscroll.setPreferredSize(new Dimension(250, 150));

                    // The message is an array, the scrolling notice and a line of text;
                    // JOptionPane stacks array elements vertically.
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

                    // The explicit options array replaces the buttons YES_NO_OPTION would give,
                    // leaving one OK button.
                    JOptionPane op2 = new JOptionPane(options,
                            JOptionPane.PLAIN_MESSAGE,
                            JOptionPane.YES_NO_OPTION,
                            null,
                            options2,
                            options2[0]
                    );

                    // createDialog returns a modal dialog, so show blocks until the user closes
                    // it.
                    JDialog dialog = op2.createDialog(owner, "New Ospery Version Available!");

                    pane.setEditable(false);
                    // Make the initial text visible:
                    pane.moveCaretPosition(0);
                    pane.setSelectionEnd(0);
                    dialog.show();
                }
            }

        }
        catch (Exception ex)
        {
            new ErrorLogger(ex, owner);
        }
    }

    /**
     * Same query and comparison as checkForNewVersion, run on demand. A newer version gets the
     * same dialog; otherwise a message gives both versions. Any exception, including a failed
     * query, shows a connection warning and is logged. An empty table shows nothing.
     */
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

            ResultSet myRS = dataConnection.executeQuery(
                    "SELECT * FROM version_track"
            );

            String testString;
            // Only the first row of the result is read.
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
                    // Both versions are shown as major.minor.revision.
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
            JOptionPane.showMessageDialog(frame, "Osprey is currently unable to test the version because a connection to the internet\n"
                    + "could not be detected!!  Please establish a connection and try again!",
                    "Unable to Establish Link To Version Verification Server!", JOptionPane.WARNING_MESSAGE);

            new ErrorLogger(ex, owner);
        }
    }

    /**
     * Does nothing until a graph is loaded. A non-empty filePath is shown as the file name,
     * modified appends "(modified)", and network.connected chooses between the database-name
     * prefix and the offline prefix.
     */
    public void updateTitle() throws Exception
    {
        // The title is built on the calling thread and set on the event dispatch thread through
        // invokeLater; windowTitle is final so the Runnable can capture it. Example: filePath
        // net.osp, modified true and offline give the offline prefix, net.osp and (modified).
        if (graphCanvas.graphLoaded)
        {
            new String();
            final String windowTitle;
            if (filePath.length() > 0)
            {
                if (modified)
                {
                    if (network.connected)
                    {
                        windowTitle = new String("Osprey (powered by " + databaseName + ") - " +
                                filePath + " (modified)");
                    }
                    else
                    {
                        windowTitle = new String("Osprey (currently OffLine) - " +
                                filePath + " (modified)");
                    }
                }
                else
                {
                    if (network.connected)
                    {
                        windowTitle = new String("Osprey (powered by " + databaseName + ") - " +
                                filePath);
                    }
                    else
                    {
                        windowTitle = new String("Osprey (currently OffLine) - " +
                                filePath);
                    }
                }
            }
            else
            {
                if (network.connected)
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
                        // If setting the title fails, the progress dialog is closed, the controls
                        // restored and the error logged.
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
        // Canvas size goes back to 600 by 670 and the lookup tables are replaced with empty ones.
        graphCanvas.setCanvasWidth(600);
        graphCanvas.setCanvasHeight(670);

        edgeTable = new Hashtable();
        cacheTable = new Hashtable();

        fontsByName = new Hashtable();

        // New colour indexes and a new node table replace the old ones, so holders of the old
        // objects keep seeing the old contents.
        owner.network.sourceColours = new SourceColours(owner);
        owner.network.nodesById = new Hashtable();

        // systemColours is recreated before colours are loaded into it. The indexes are filled from
        // owner.colourMap, edgeTable2 and colorsByName, so those maps must already be populated.
        owner.network.systemColours = new SystemColours(owner);
        owner.network.systemColours.loadColors(owner.colourMap);
        owner.network.sourceColours.loadColors(owner.edgeTable2);
        owner.network.processColours = new ProcessColours(owner);
        owner.network.processColours.loadColors(owner.colorsByName);
        owner.network.nodeIdsByName = new Hashtable();
        // The two interaction maps are cleared in place rather than replaced, so every holder of
        // those maps sees them empty.
        owner.network.interactionIndexByPair.clear();
        owner.network.interactionsByIndex.clear();
        graphCanvas.clearCanvas();
        // edgeFilters is cleared and then replaced by a new table.
        owner.network.edgeFilters.clear();
        owner.network.edgeFilters = new Hashtable();

        // The details panel is blanked; getGraphics returns null while it is not displayable, and
        // the immediate update is skipped then.
        owner.canvas.showNodeInfo(null, "", "", "", "", 0, "", "", "", "", null);
        owner.canvas.showEdgeInfo("", "", "", "", null, null);
        Graphics g = owner.canvas.getGraphics();
        if (g != null)
        {
            owner.canvas.update(g);
            g.dispose();
        }
        // These flags and buttons go back to their no-data state to match the empty canvas.
        // setMenuStates(0) reads filtersOn and connectivityFilterOn to decide these same buttons.
        filtersOn = false;
        owner.graphOptions.turnOffFiltersButton.setEnabled(false);
        owner.turnOffFiltersItem.setEnabled(false);
        connectivityFilterOn = false;
        owner.graphOptions.turnOffConnectivityButton.setEnabled(false);
        owner.turnOffConnectivityItem.setEnabled(false);
        owner.graphCanvas.repaint();
        // The canvas's resetView flag is set; resetNetwork sets it again before calling rebuild.
        owner.graphCanvas.resetView = true;

    }

    /**
     * Overrides Component.getWidth: callers get frameWidth truncated to int. frameWidth is private
     * and no method here assigns it, so the result stays 0.
     */
    public int getWidth()
    {
        return ((int) frameWidth);
    }

    /**
     * Same for frameHeight and getHeight.
     */
    public int getHeight()
    {
        return ((int) frameHeight);
    }

    /**
     * Preference entry 3; the Background Colour handler also sets the field directly.
     */
    public Color getBackgroundColor() throws Exception
    {
        return (backgroundColor);
    }

    public void setBackgroundColor(Color backgroundColor) throws Exception
    {
        this.backgroundColor = backgroundColor;
    }

    public Color getDefaultEdgeColour() throws Exception
    {
        return (defaultEdgeColour);
    }

    public Color getArrowColour() throws Exception
    {
        return (arrowColour);
    }

    public Color getDefaultNodeColour() throws Exception
    {
        return (defaultNodeColour);
    }

    /**
     * modified is the flag that updateTitle and isSaved read. Nothing in this class clears it.
     */
    public void markModified() throws Exception
    {
        modified = true;
    }

    /**
     * The layout accessors below are named by their preference keys; their private fields have
     * other names. Each getter returns what its paired setter last stored, and 0 before any set.
     */
    public void setNumConcentricCircles(int clusterSize) throws Exception
    {
        // No range check here; loadPreferences keeps this value between 2 and 50 with 6 as the
        // fallback.
        this.clusterSize = clusterSize;
    }

    public int getNumConcentricCircles() throws Exception
    {
        return (clusterSize);
    }

    public void setSmallCircleSize(int edgeOpacity) throws Exception
    {
        // Loaded values are kept between 10 and 50, with 20 as the fallback.
        this.edgeOpacity = edgeOpacity;
    }

    public int getSmallCircleSize() throws Exception
    {
        return (edgeOpacity);
    }

    public void setPercentOfNodesInSmallCircle(int arrowOpacity) throws Exception
    {
        // Loaded values are kept between 2 and 50, with 5 as the fallback.
        this.arrowOpacity = arrowOpacity;
    }

    public int getPercentOfNodesInSmallCircle() throws Exception
    {
        return (arrowOpacity);
    }

    public void setInnerHubMin(int innerHubMin) throws Exception
    {
        // Loaded values are kept between 6 and 50, with 7 as the fallback.
        this.innerHubMin = innerHubMin;
    }

    public int getInnerHubMin() throws Exception
    {
        return (innerHubMin);
    }

    public void setOuterHubMin(int depth) throws Exception
    {
        // Loaded values are kept between 1 and 5, with 1 as the fallback.
        this.depth = depth;
    }

    public int getOuterHubMin() throws Exception
    {
        return (depth);
    }

    public void setNodeMin(int edgeSizeIndex) throws Exception
    {
        // Loaded values are kept between 2 and 50, with 10 as the fallback.
        this.edgeSizeIndex = edgeSizeIndex;
    }

    public int getNodeMin() throws Exception
    {
        return (edgeSizeIndex);
    }

    public void setSmallCircleSizeCC(int arrowSizeIndex) throws Exception
    {
        // Loaded values are kept between 2 and 50, with 25 as the fallback.
        this.arrowSizeIndex = arrowSizeIndex;
    }

    public int getSmallCircleSizeCC() throws Exception
    {
        return (arrowSizeIndex);
    }

    public void setNodeMinAdd(int endOffset) throws Exception
    {

        // Loaded values are kept between 2 and 50, with 10 as the fallback.
        this.endOffset = endOffset;
    }

    public int getNodeMinAdd() throws Exception
    {
        return (endOffset);
    }

    public void setSmallCircleSizeAdd(int blockSize) throws Exception
    {
        // Loaded values are kept between 10 and 50, with 25 as the fallback.
        this.blockSize = blockSize;
    }

    public int getSmallCircleSizeAdd() throws Exception
    {
        return (blockSize);
    }

    public void setGapSize(String defaultSizeName) throws Exception
    {
        // loadPreferences accepts None, Small, Medium or Large and uses Medium for anything else.
        this.defaultSizeName = defaultSizeName;
    }

    public String getGapSize() throws Exception
    {
        return (defaultSizeName);
    }

    public void setCluster(boolean clusterOn) throws Exception
    {
        // Written by savePreferences as ON or OFF.
        this.clusterOn = clusterOn;
    }

    public boolean isCluster() throws Exception
    {
        return (clusterOn);
    }

    /**
     * Returns displayCategories itself, not a copy, so a caller's changes alter what
     * savePreferences writes.
     */
    public Vector getResultList()
    {
        return (displayCategories);
    }

    /**
     * In applets the item stays disabled whatever is passed; the other three copy setters follow
     * the same rule.
     */
    public void setCopyScreenNamesEnabled(boolean enable)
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

    public void setCopyNodeInfoEnabled(boolean enable)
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

    public void setCopyEdgeInfoEnabled(boolean enable)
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

    public void setCopyNeighborEdgesEnabled(boolean enable)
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
     * Returns false only when filePath is non-empty and modified is false. An untitled graph
     * always gives true.
     */
    public boolean isSaved() throws Exception
    {
        // The colour handlers call markModified and updateTitle only when this returns true, that
        // is for an untitled graph or one already marked modified.
        if (filePath.length() > 0)
        {
            if (!(modified))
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

    public Color getDefaultFontColour() throws Exception
    {
        return (defaultFontColour);
    }

    /**
     * Returns edgeColor, preference entry 6.
     */
    public Color getTextColor() throws Exception
    {
        return (edgeColor);
    }

    /**
     * The integer size widened to double.
     */
    public double getDefaultNodeSize() throws Exception
    {
        return (defaultNodeSize);
    }

    /**
     * Returns the value last written by setDefaultFontName, since both use defaultFontName.
     */
    public String getDefaultFontName() throws Exception
    {
        return (defaultFontName);
    }

    public String getDefaultFontSize() throws Exception
    {
        return (defaultFontSize);
    }

    public int getDefaultArrowSize() throws Exception
    {
        return (defaultArrowSize);
    }

    public int getDefaultFontStyle() throws Exception
    {
        return (defaultFontStyle);
    }

    public void setDefaultFontName(String defaultFontName) throws Exception
    {
        this.defaultFontName = defaultFontName;
    }



    /**
     * Preference entry 10, written under defaultEdgeSize.
     */
    public double defaultEdgeSize;

    /**
     * Stored as given; a value outside 6 to 40 would be replaced on the next loadPreferences.
     */
    public void setDefaultFontSize(String size) throws Exception{
		this.defaultFontSize = size;
	}

	/**
	 * Stored as given; loaded values outside 0 to 3 become 0.
	 */
	public void setDefaultFontStyle(int num) throws Exception{
		this.defaultFontStyle = num;
	}

	public double getDefaultEdgeSize() throws Exception{
		return this.defaultEdgeSize;
	}

    public void initResults() throws Exception {
      // Each call replaces history with a new empty Vector.
      history = new java.util.Vector();
    }

  /**
   * Reads the preferences file line by line, keeping the second tab-separated field of each line
   * or Missing, then checks each of the 72 settings by position with a fallback per setting. A
   * structural problem throws into the catch, which restores every default. Both paths then load
   * the three colour tables and the proxy settings.
   */
  public void loadPreferences () throws Exception {
    BufferedReader inputStream = null;
    Vector values = new Vector();

    try {

      // The application reads the local Preferences file; otherwise the same file is read from a
      // fixed URL.
      if (isApplication) {

        String path = "Preferences/ospreyPreferences.txt";
        File textfile = new File(path);
        FileInputStream fs = new FileInputStream(textfile);
        BufferedInputStream bs = new BufferedInputStream(fs);

        inputStream = new BufferedReader(new InputStreamReader(bs));
      }

      else {
        URL url = new URL ("http://db-server.example:80/grid/Graph/Preferences/ospreyPreferences.txt");
        InputStream urlStream = url.openStream();
        InputStreamReader isr = new InputStreamReader(urlStream);
        inputStream = new BufferedReader(isr);
      }

      String line;
      while ((line = inputStream.readLine()) != null) {
        // A line with fewer than two fields, such as the begin and end markers, records Missing,
        // so positions stay aligned with lines in the file.
        StringTokenizer parser = new StringTokenizer(line,"\t");
        Vector fields = new Vector();
        while (parser.hasMoreElements()) {
            fields.add(parser.nextToken());
        }
        if (fields.size() >= 2) {
            values.add(fields.get(1));
        }
        else {
            values.add("Missing");
        }
      }
      inputStream.close();
      // Exactly 74 lines are required: the begin marker, entries 1 to 72 and the end marker, which
      // is what savePreferences writes when displayCategories holds 30 names. Any other count
      // throws into the catch.
      if (values.size() != 74)
        throw new Exception();
      if (!((String) values.get(1)).equals("Missing")) {
        try {
          // Entry 1: 0 to 2. Out of range gives 1; a non-number also gives 1 and is logged.
          colorEdgesBy = (new Integer((String) values.get(1))).intValue();
          if (colorEdgesBy < 0 || colorEdgesBy > 2) {
            colorEdgesBy = 1;
          }
        }
        catch (NumberFormatException nfe2) {
          colorEdgesBy = 1;
          ErrorLogger e = new ErrorLogger(nfe2,owner);
        }
      }
      else {
        colorEdgesBy = 1;
      }
      if (!((String) values.get(2)).equals("Missing")) {
        // Boolean entries accept exactly true or false; any other text, or a missing entry, takes
        // that entry's default.
        if (((String) values.get(2)).equals("true"))
          colorByFunction = true;
        else
        if (((String) values.get(2)).equals("false"))
          colorByFunction = false;
        else
          colorByFunction = true;
      }
      else {
        colorByFunction = true;
      }
      if (!((String) values.get(3)).equals("Missing")) {
        try {
          // Colour entries hold Color.getRGB values in decimal. getRGB includes the alpha byte, so
          // opaque white is saved as -1; new Color(-1) reads back white because this constructor
          // ignores the alpha bits.
          int tempColor = (new Integer((String) values.get(3))).intValue();
          backgroundColor = new Color(tempColor);
        }
        catch (NumberFormatException nfe3) {
          backgroundColor = Color.white;
          ErrorLogger e = new ErrorLogger(nfe3,owner);
        }
      }
      else {
        backgroundColor = Color.white;
      }
      if (!((String) values.get(4)).equals("Missing")) {
        try {
          int tempColor = (new Integer((String) values.get(4))).intValue();
          defaultNodeColour = new Color(tempColor);
        }
        catch (NumberFormatException nfe4) {
          defaultNodeColour = Color.red;
          ErrorLogger e = new ErrorLogger(nfe4,owner);
        }
      }
      else {
        defaultNodeColour = Color.red;
      }
      if (!((String) values.get(5)).equals("Missing")) {
        try {
          int tempColor = (new Integer((String) values.get(5))).intValue();
          defaultEdgeColour = new Color(tempColor);
        }
        catch (NumberFormatException nfe5) {
          defaultEdgeColour = Color.black;
          ErrorLogger e = new ErrorLogger(nfe5,owner);
        }
      }
      else {
        defaultEdgeColour = Color.black;
      }
      if (!((String) values.get(6)).equals("Missing")) {
        try {
          int tempColor = (new Integer((String) values.get(6))).intValue();
          edgeColor = new Color(tempColor);
        }
        catch (NumberFormatException nfe6) {
          edgeColor = Color.cyan;
          ErrorLogger e = new ErrorLogger(nfe6,owner);
        }
      }
      else {
        edgeColor = Color.cyan;
      }
      if (!((String) values.get(7)).equals("Missing")) {
        try {
          int tempColor = (new Integer((String) values.get(7))).intValue();
          backgroundColour = new Color(tempColor);
        }
        catch (NumberFormatException nfe7) {
          backgroundColour = Color.cyan;
          ErrorLogger e = new ErrorLogger(nfe7,owner);
        }
      }
      else {
        backgroundColour = Color.cyan;
      }
      if (!((String) values.get(8)).equals("Missing")) {
        try {
          int tempColor = (new Integer((String) values.get(8))).intValue();
          defaultFontColour = new Color(tempColor);
        }
        catch (NumberFormatException nfe8) {
          defaultFontColour = Color.black;
          ErrorLogger e = new ErrorLogger(nfe8,owner);
        }
      }
      else {
        defaultFontColour = Color.black;
      }
      if (!((String) values.get(9)).equals("Missing")) {
        try {
          // Entry 9: 5 to 99, otherwise 15.
          defaultNodeSize = (new Integer((String) values.get(9))).intValue();
          if (defaultNodeSize < 5 || defaultNodeSize > 99) {
            defaultNodeSize = 15;
          }
        }
        catch (NumberFormatException nfe9) {
          defaultNodeSize = 15;
          ErrorLogger e = new ErrorLogger(nfe9,owner);
        }
      }
      else {
        defaultNodeSize = 15;
      }
      if (!((String) values.get(10)).equals("Missing")) {
        try {
          defaultEdgeSize = (new Double((String) values.get(10))).doubleValue();
          // Entry 10 uses negated tests, so NaN, which fails both comparisons, also falls back to
          // 2.0. Example: 12.5 fails the upper bound and becomes 2.0.
          if (!(defaultEdgeSize >= 0.1) || !(defaultEdgeSize <= 9.9)) {
            defaultEdgeSize = 2.0;
          }
        }
        catch (NumberFormatException nfe10) {
          defaultEdgeSize = 2.0;
          ErrorLogger e = new ErrorLogger(nfe10,owner);
        }
      }
      else {
        defaultEdgeSize = 2.0;
      }
      if (!((String) values.get(11)).equals("Missing")) {
        // Entry 11 must name an installed font family; if listing families fails the list stays
        // empty and SansSerif is used.
        defaultFontName = (String) values.get(11);
        Vector fontList = new Vector();
        try {
          GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
          String[] avail = gEnv.getAvailableFontFamilyNames();
          for (int i = 0; i < avail.length; i++) {
            fontList.addElement(avail[i]);
          }
        }
        catch (Exception e) {}
        if (!fontList.contains(defaultFontName)) {
          defaultFontName = "SansSerif";
        }
      }
      else {
        defaultFontName = "SansSerif";
      }
      if (!((String) values.get(12)).equals("Missing")) {
        try {
          defaultFontSize = (String) values.get(12);
          // Entry 12 stays a String but must parse to 6 to 40. Example: 48 becomes 12.
          int temp = (new Integer(defaultFontSize)).intValue();
          if (temp < 6 || temp > 40) {
            defaultFontSize = "12";
          }
        }
        catch (NumberFormatException nfe11) {
          defaultFontSize = "12";
          ErrorLogger e = new ErrorLogger(nfe11,owner);
        }
      }
      else {
        defaultFontSize = "12";
      }
      if (!((String) values.get(13)).equals("Missing")) {
        try {
          // Entry 13: 0 to 3, otherwise 0.
          defaultFontStyle = (new Integer((String) values.get(13))).intValue();
          if (defaultFontStyle < 0 || defaultFontStyle > 3) {
            defaultFontStyle = 0;
          }
        }
        catch (NumberFormatException nfe12) {
          defaultFontStyle = 0;
          ErrorLogger e = new ErrorLogger(nfe12,owner);
        }
      }
      else {
        defaultFontStyle = 0;
      }
      if (!((String) values.get(14)).equals("Missing")) {
        if (((String) values.get(14)).equals("true"))
          drawNodes = true;
        else
        if (((String) values.get(14)).equals("false"))
          drawNodes = false;
        else
          drawNodes = true;
      }
      else {
        drawNodes = true;
      }
      if (!((String) values.get(15)).equals("Missing")) {
        if (((String) values.get(15)).equals("true"))
          drawEdges = true;
        else
        if (((String) values.get(15)).equals("false"))
          drawEdges = false;
        else
          drawEdges = true;
      }
      else {
        drawEdges = true;
      }
      if (!((String) values.get(16)).equals("Missing")) {
        if (((String) values.get(16)).equals("true"))
          drawLabels = true;
        else
        if (((String) values.get(16)).equals("false"))
          drawLabels = false;
        else
          drawLabels = true;
      }
      else {
        drawLabels = true;
      }
      if (!((String) values.get(17)).equals("Missing")) {
        if (((String) values.get(17)).equals("true"))
          drawArrows = true;
        else
        if (((String) values.get(17)).equals("false"))
          drawArrows = false;
        else
          drawArrows=true;
      }
      else {
        drawArrows = true;
      }
      if (!((String) values.get(18)).equals("Missing")) {
        if (((String) values.get(18)).equals("true"))
          dragNodes = true;
        else
        if (((String) values.get(18)).equals("false"))
          dragNodes = false;
        else
          dragNodes = true;
      }
      else {
        dragNodes = true;
      }
      if (!((String) values.get(19)).equals("Missing")) {
        if (((String) values.get(19)).equals("true"))
          dragEdges = true;
        else
        if (((String) values.get(19)).equals("false"))
          dragEdges = false;
        else
          dragEdges = true;
      }
      else {
        dragEdges = true;
      }
      if (!((String) values.get(20)).equals("Missing")) {
        if (((String) values.get(20)).equals("true"))
          dragLabels = true;
        else
        if (((String) values.get(20)).equals("false"))
          dragLabels = false;
        else
          dragLabels = true;
      }
      else {
        dragLabels = true;
      }
      // Unlike the other flags, dragAlways falls back to false.
      if (!((String) values.get(21)).equals("Missing")) {
        if (((String) values.get(21)).equals("true"))
          dragAlways = true;
        else
        if (((String) values.get(21)).equals("false"))
          dragAlways = false;
        else
          dragAlways = false;
      }
      else {
        dragAlways = false;
      }
      if (!((String) values.get(22)).equals("Missing")) {
        try {
          int tempColor = (new Integer((String) values.get(22))).intValue();
          arrowColour = new Color(tempColor);
        }
        catch (NumberFormatException nfe14) {
          arrowColour = Color.black;
          ErrorLogger e = new ErrorLogger(nfe14,owner);
        }
      }
      else {
        arrowColour = Color.black;
      }
      if (!((String) values.get(23)).equals("Missing")) {
        try {
          // Entry 23: 1 to 10, otherwise 4.
          defaultArrowSize = (new Integer((String) values.get(23))).intValue();
          if (defaultArrowSize < 1 || defaultArrowSize > 10) {
            defaultArrowSize = 4;
          }
        }
        catch (NumberFormatException nfe15) {
          defaultArrowSize = 4;
          ErrorLogger e = new ErrorLogger(nfe15,owner);
        }
      }
      else {
        defaultArrowSize = 4;
      }
      if (!((String) values.get(24)).equals("Missing")) {
        if (((String) values.get(24)).equals("true"))
          antialias = true;
        else
        if (((String) values.get(24)).equals("false"))
          antialias = false;
        else
          antialias = true;
      }
      else {
        antialias = true;
      }
      if (!((String) values.get(25)).equals("Missing")) {
        try {
          // Entries 25 to 33 are layout integers, each with its own range and fallback: entry 25
          // outside 2 to 50 becomes 6, entry 27 outside 10 to 50 becomes 20.
          clusterSize = (new Integer((String) values.get(25))).intValue();
          if (clusterSize < 2 || clusterSize > 50) {
            clusterSize = 6;
          }
        }
        catch (NumberFormatException nfe17) {
          clusterSize = 6;
          ErrorLogger e = new ErrorLogger(nfe17,owner);
        }
      }
      else {
        clusterSize = 6;
      }
      if (!((String) values.get(26)).equals("Missing")) {
        try {
          arrowOpacity = (new Integer((String) values.get(26))).intValue();
          if (arrowOpacity < 2 || arrowOpacity > 50) {
            arrowOpacity = 5;
          }
        }
        catch (NumberFormatException nfe18) {
          arrowOpacity = 5;
          ErrorLogger e = new ErrorLogger(nfe18,owner);
        }
      }
      else {
        arrowOpacity = 5;
      }
      if (!((String) values.get(27)).equals("Missing")) {
        try {
          edgeOpacity = (new Integer((String) values.get(27))).intValue();
          if (edgeOpacity < 10 || edgeOpacity > 50) {
            edgeOpacity = 20;
          }
        }
        catch (NumberFormatException nfe19) {
          edgeOpacity = 20;
          ErrorLogger e = new ErrorLogger(nfe19,owner);
        }
      }
      else {
        edgeOpacity = 20;
      }
      if (!((String) values.get(28)).equals("Missing")) {
        try {
          innerHubMin = (new Integer((String) values.get(28))).intValue();
          if (innerHubMin < 6 || innerHubMin > 50) {
            innerHubMin = 7;
          }
        }
        catch (NumberFormatException nfe20) {
          innerHubMin = 7;
          ErrorLogger e = new ErrorLogger(nfe20,owner);
        }
      }
      else {
        innerHubMin = 7;
      }
      if (!((String) values.get(29)).equals("Missing")) {
        try {
          depth = (new Integer((String) values.get(29))).intValue();
          if (depth < 1 || depth > 5) {
            depth = 1;
          }
        }
        catch (NumberFormatException nfe21) {
          depth = 1;
          ErrorLogger e = new ErrorLogger(nfe21,owner);
        }
      }
      else {
        depth = 1;
      }
      if (!((String) values.get(30)).equals("Missing")) {
      try {
        edgeSizeIndex = (new Integer((String) values.get(30))).intValue();
        if (edgeSizeIndex < 2 || edgeSizeIndex > 50) {
          edgeSizeIndex = 10;
        }
      }
      catch (NumberFormatException nfe22) {
        edgeSizeIndex = 10;
        ErrorLogger e = new ErrorLogger(nfe22,owner);
      }
      }
      else {
        edgeSizeIndex = 10;
      }
      if (!((String) values.get(31)).equals("Missing")) {
      try {
        arrowSizeIndex = (new Integer((String) values.get(31))).intValue();
        if (arrowSizeIndex < 2 || arrowSizeIndex > 50) {
          arrowSizeIndex = 25;
        }
      }
      catch (NumberFormatException nfe23) {
        arrowSizeIndex = 25;
        ErrorLogger e = new ErrorLogger(nfe23,owner);
      }
      }
      else {
        arrowSizeIndex = 25;
      }
      if (!((String) values.get(32)).equals("Missing")) {
      try {
        endOffset = (new Integer((String) values.get(32))).intValue();
        if (endOffset < 2 || endOffset > 50) {
          endOffset = 10;
        }
      }
      catch (NumberFormatException nfe24) {
        endOffset = 10;
        ErrorLogger e = new ErrorLogger(nfe24,owner);
      }
      }
      else {
        endOffset = 10;
      }
      if (!((String) values.get(33)).equals("Missing")) {
      try {
        blockSize = (new Integer((String) values.get(33))).intValue();
        if (blockSize < 10 || blockSize > 50) {
          blockSize = 25;
        }
      }
      catch (NumberFormatException nfe25) {
        blockSize = 25;
        ErrorLogger e = new ErrorLogger(nfe25,owner);
      }
      }
      else {
        blockSize = 25;
      }
      if (!((String) values.get(34)).equals("Missing")) {
        // Entry 34 is accepted only as None, Small, Medium or Large; the empty statement after the
        // test keeps an accepted value.
        defaultSizeName = (String) values.get(34);
        if (defaultSizeName.equals("None") || defaultSizeName.equals("Small") || defaultSizeName.equals("Medium") || defaultSizeName.equals("Large")) ;
        else
          defaultSizeName = "Medium";
      }
      else {
        defaultSizeName = "Medium";
      }
      if (!((String) values.get(35)).equals("Missing")) {
        String temp = (String) values.get(35);
        // Entry 35: ON sets clusterOn, anything else clears it.
        if (temp.equals( "ON"))
          clusterOn = true;
        else
        if (temp.equals("OFF"))
          clusterOn = false;
        else
          clusterOn = false;
      }
      else {
        clusterOn = false;
      }
      // Categories: entries 36 to 65 give the display order, thirty names. The first goes to index
      // 0 and entry i to index i - 36, which equals the current size, so each is appended.
      boolean catErr = false;
        displayCategories = new java.util.Vector();
        activeCategories = new java.util.Vector();

      if (!((String) values.get(36)).equals("Missing")) {
        String temp = (String) values.get(36);
        //See if this string should be a category. If yes, then add it to the displayed list
        if (allCategories.indexOf(temp) > -1) {
          displayCategories.add(0,temp);
          activeCategories.add(0,temp);
        }
        else {
          catErr = true;
        }
      }
      else catErr = true;
      //If all's gone OK so far, try going through another 29 possible category preferences
      if (!catErr) {
        for (int i=37; i<66; i++) {
          if (!((String) values.get(i)).equals("Missing") && !catErr) {
        String temp = (String) values.get(i);
            if (allCategories.indexOf(temp) > -1) {
              // Example: entry 40 holding Mating goes to index 4. Duplicates are not checked, so a
              // repeated name is kept twice.
              displayCategories.add((i-36),temp);
              activeCategories.add((i-36),temp);
            }
            else {
              catErr = true;
            }
          }
          else catErr = true;
        }
      }
      //If anything went wrong try the loading the categories, reset them to the default
      if (catErr) {
        // On any category problem both lists become the full default order of allCategories.
        displayCategories = new java.util.Vector(allCategories.size());
        activeCategories = new java.util.Vector();
        for (int i=0; i<allCategories.size(); i++) {
        displayCategories.add(allCategories.get(i));
          activeCategories.add(allCategories.get(i));
        }
      }
      // Entries 66 to 71, the database settings, are required: a missing one throws and the catch
      // restores all defaults, database included.
      if (!((String) values.get(66)).equals("Missing")) {
        databaseName = (String) values.get(66);
      }
      else throw new Exception();

      if (!((String) values.get(67)).equals("Missing")) {
        serverHost = (String) values.get(67);
      }
      else throw new Exception();

      if (!((String) values.get(68)).equals("Missing")) {
        database = (String) values.get(68);
      }
      else throw new Exception();

      if (!((String) values.get(69)).equals("Missing")) {
        String temp = (String) values.get(69);
        // The placeholder that savePreferences writes for the built-in databases is read back as
        // NONE.
        if (temp.equals("na_GRID"))
          databaseExtra = "NONE";
        else
          databaseExtra = temp;
      }
      else throw new Exception();

      if (!((String) values.get(70)).equals("Missing")) {
        String temp = (String) values.get(70);
        if (temp.equals("na_GRID"))
          databaseExtraValue = "NONE";
        else
          databaseExtraValue = temp;
      }
      else throw new Exception();

      if (!((String) values.get(71)).equals("Missing")) {
        extraEnabled = (String) values.get(71);
      }
      else throw new Exception();

      if (!((String) values.get(72)).equals("Missing")) {
        String temp = (String) values.get(72);
        // Entry 72: an integer string from 1 to 8 is kept as is; anything else becomes All.
        try {
          int x = new Integer(temp).intValue();
          if (x >= 1 && x <= 8)
            category = temp;
          else category = "All";
        }
        catch (NumberFormatException e) {
          category = "All";
        }
      }
      else category = "All";

      // The colour tables and proxy settings load last; each loader handles its own file errors.
      loadExperimentalColours();
      loadSourceColours();
      loadGoProcessColours();
      loadProxySettings();

    }
    catch (Exception e) {
      // Fallback path: the user is told, every setting gets its default, allCategories is rebuilt
      // with the same thirty names, and the colour and proxy loaders still run before the error is
      // logged.
      JOptionPane.showMessageDialog(frame,"There was an error accessing the preferences text file. Restoring defaults");
      colorEdgesBy = 1;
      colorByFunction = true;
      backgroundColor = Color.white;
      defaultNodeColour = Color.red;
      defaultEdgeColour = Color.black;
      edgeColor = Color.cyan;
      backgroundColour = Color.cyan;
      defaultFontColour = Color.black;
      defaultNodeSize = 15;
      defaultEdgeSize = 2.0;
      defaultFontName = "SansSerif";
      defaultFontSize = "12";
      defaultFontStyle = 0;
      drawNodes = true;
      drawEdges = true;
      drawLabels = true;
      dragNodes = true;
      dragEdges = true;
      dragLabels = true;
      dragAlways = false;
      drawArrows = true;
      arrowColour = Color.black;
      defaultArrowSize = 4;
      antialias = true;
      clusterSize = 6;
      arrowOpacity = 5;
      edgeOpacity = 20;
      innerHubMin = 7;
      depth = 1;
      edgeSizeIndex = 10;
      arrowSizeIndex = 25;
      endOffset = 10;
      blockSize = 25;
      defaultSizeName = "Medium";
      clusterOn = false;
      allCategories = new java.util.Vector();
      allCategories.add("Autophagy");
      allCategories.add("Budding");
      allCategories.add("Carbohydrate Metabolism");
      allCategories.add("Cell Organization and Biogenesis");
      allCategories.add("Cell Shape and cell size control");
      allCategories.add("DNA metabolism");
      allCategories.add("DNA Damage Response");
      allCategories.add("DNA Repair");
      allCategories.add("DNA recombination");
      allCategories.add("DNA Replication");
      allCategories.add("Mating");
      allCategories.add("Ribosome Biogenesis");
      allCategories.add("Protein amino acid phosphorylation");
      allCategories.add("Protein amino acid dephosphorylation");
      allCategories.add("Protein biosynthesis");
      allCategories.add("Protein Degradation");
      allCategories.add("Protein metabolism and modification");
      allCategories.add("Protein transport");
      allCategories.add("RNA Localization");
      allCategories.add("RNA processing");
      allCategories.add("Signal transduction");
      allCategories.add("Sporulation");
      allCategories.add("Stress Response");
      allCategories.add("Transcription");
      allCategories.add("Transport");
      allCategories.add("Mating (sensu Saccharomyces)");
      allCategories.add("Cell Cycle");
      allCategories.add("Cell Growth and/or maintenance");
      allCategories.add("Metabolism");
      allCategories.add("UNKNOWN");
      displayCategories = new java.util.Vector(allCategories.size());
      activeCategories = new java.util.Vector();
      for (int i=0; i<allCategories.size(); i++) {
        displayCategories.add(allCategories.get(i));
        activeCategories.add(allCategories.get(i));
      }
      databaseName = "Yeast GRID";
      serverHost = "db-server.example";
      database = "yeast_grid";
      databaseExtra = "NONE";
      databaseExtraValue = "NONE";
      extraEnabled = "FALSE";
      category = "All";
      useProxy = false;
      proxyHost = "";
      proxyPort = "";
      proxyUser = "";
      proxyPassword = "";
      loadExperimentalColours();
      loadSourceColours();
      loadGoProcessColours();
      loadProxySettings();
      new ErrorLogger(e,owner);
    }
  }


     /**
      * This method loads the proxy preferences from
      * the file.
      * If the file cannot be read or is malformed, the defaults are restored.
      *
      */
     public void loadProxySettings() throws Exception
     {
     	// Seven lines are expected: begin marker, useProxy, proxyURL, proxyPort, proxyUser,
     	// proxyPassword and end marker; positions 1 to 5 are read.
     	BufferedReader in;
     	try
     	{

     		String currentLine = null;
     		in = null;
     		Vector data = new Vector();

     		if (isApplication)
     		{
		 		File inputFile = new File("Preferences/ospreyProxySettings.txt");
     			FileInputStream fis = new FileInputStream(inputFile);
     			BufferedInputStream bis = new BufferedInputStream(fis);
     			in = new BufferedReader(new InputStreamReader(bis));
     		}
     		else
     		{
     			URL url = new URL("http://preferences.example:80/grid/Graph/" +
     			"Preferences/ospreyProxySettings.txt");
     			InputStream is = url.openStream();
     			InputStreamReader isr = new InputStreamReader(is);
     			in = new BufferedReader(isr);
     		}

     		while ((currentLine = in.readLine()) != null)
     		{
     			StringTokenizer tokens = new StringTokenizer(currentLine, "\t");
     			Vector strings = new Vector();
     			while (tokens.hasMoreElements())
                	strings.add(tokens.nextToken());

                // Only the second field of each line is kept. An empty value written as key and
                // tab tokenizes to one field, becomes Missing and loads as an empty string.
                if (strings.size()>=2)
                	data.add(strings.get(1));
                else data.add("Missing");
        	}
        	in.close();
        
        	// Any other line count throws into the catch, which tells the user and resets all five
        	// proxy fields.
        	if (data.size()!=7)
        		throw new Exception();
        	  				
        	if (!((String)data.get(1)).equals("Missing"))
        	{
        		// Only exactly true enables the proxy.
        		if (((String)data.get(1)).equals("true"))
				this.useProxy = true;
        	  	else
				this.useProxy = false;
			}
        	else
			this.useProxy = false;
					
			if (!((String)data.get(2)).equals("Missing"))
        	{
        		String buffer = (String)data.get(2);
        		// NONE also means empty for the host, port, user and password.
        		if (buffer.equals("NONE"))
					this.proxyHost = "";
        	  	else
					this.proxyHost = buffer;
			}
        	else
				this.proxyHost = "";
					
			if (!((String)data.get(3)).equals("Missing"))
        	{
        		String buffer = (String)data.get(3);
        		if (buffer.equals("NONE"))
					this.proxyPort = "";
        	  	else
					this.proxyPort = buffer;
			}
        	else
				this.proxyPort = "";

			if (!((String)data.get(4)).equals("Missing"))
        	{
        		String buffer = (String)data.get(4);
        		if (buffer.equals("NONE"))
					this.proxyUser = "";
        	  	else
					this.proxyUser = buffer;
			}
        	else
				this.proxyUser = "";
			
			if (!((String)data.get(5)).equals("Missing"))
        	{
        		// A stored password is decrypted with passwordEncryptor, which must exist before
        		// this method runs.
        		String buffer = (String)data.get(5);
        		if (buffer.equals("NONE"))
					this.proxyPassword = "";
        	  	else
					this.proxyPassword = passwordEncryptor.decrypt(buffer);
			}
        	else
				this.proxyPassword = "";

		}
		catch (Exception e)
		{
      		JOptionPane.showMessageDialog(this.frame, "There was an error accessing the proxy settings text file. "+
      		"Restoring defaults");
			this.useProxy = false;
			this.proxyHost = "";
			this.proxyPort = "";
			this.proxyUser = "";
			this.proxyPassword = "";

			new ErrorLogger(e, this.owner);
		}
     }
     	/**
         * This method loads the default experimental colours 
         * The current values become those provided in
         * the file.
         * If the file cannot be read, the table is left empty.
         *
         */
        public void loadExperimentalColours()
        {
            // Only IOException is caught, which covers FileNotFoundException when the file is
            // absent; the table is then left empty.
            BufferedReader in;
            try
            {
            	
                String currentLine = null;
                in = null;
                
                if (this.isApplication)
                {
	                File inputFile = new File("Preferences/userDefinedExperimentalColours.txt");
    	            FileInputStream fis = new FileInputStream(inputFile);
        	        BufferedInputStream bis = new BufferedInputStream(fis);
            	    in = new BufferedReader(new InputStreamReader(bis));
				}
				else
				{
					URL url = new URL("http://preferences.example:80/grid/Graph/" +
						"Preferences/userDefinedExperimentalColours.txt");
					InputStream is = url.openStream();
					InputStreamReader isr = new InputStreamReader(is);
					in = new BufferedReader(isr);
				}
					// The table is replaced only after the file opens, so on an open failure the
					// catch supplies the empty table.
					this.colourMap=new Hashtable();
					currentLine = "";
                while ((currentLine = in.readLine()) != null)
                {
                    StringTokenizer tokens = new StringTokenizer(currentLine, "\t");
                    Vector strings = new Vector();
                    while (tokens.hasMoreElements())
                        strings.add(tokens.nextToken());
                    
                    // Only lines with exactly two fields are used, which skips the begin and end
                    // markers. Example: a line abc, tab, -1 stores ABC mapped to -1.
                    if (strings.size()==2)
                    {
						// Ensure that the Strings are formatted correctly, e.g. that a new mapping is
						// an Integer
						try
						{
							// The value must parse as an int; otherwise the line is logged and
							// skipped. The table keeps the value as a String.
							Integer.valueOf(String.valueOf(strings.get(1))).intValue();
							colourMap.put(((String)strings.get(0)).toUpperCase(), ((String)strings.get(1)));
                    	}
						catch (NumberFormatException e)
						{
							try{new ErrorLogger(e, this.owner);}catch(Exception ex){}
						}
					}
                }
                in.close();
            }
            catch (IOException e)
            {
                JOptionPane.showMessageDialog(this.frame, "There was an error accessing the default experimental "+
                "colours text file.");
				colourMap = new Hashtable();
                try{new ErrorLogger(e, this.owner);}catch(Exception ex){}
			}
        }
     
     	/**
         * This method loads the default source colours 
         * The current values become those provided in
         * the file.
         * If the file cannot be read, the table is left empty.
         *
         */
     	
     	public void loadSourceColours() throws Exception
     	{
     		BufferedReader in;
     		try
     		{

     			String currentLine = null;
     			in = null;
     		
     			if (this.isApplication)
     			{
		     		File inputFile = new File("Preferences/defaultSourceColours.txt");
     				FileInputStream fis = new FileInputStream(inputFile);
     				BufferedInputStream bis = new BufferedInputStream(fis);
     				in = new BufferedReader(new InputStreamReader(bis));
     			}
     			else
     			{
     				URL url = new URL("http://preferences.example:80/grid/Graph/" +
     				"Preferences/defaultSourceColours.txt");
     				InputStream is = url.openStream();
     				InputStreamReader isr = new InputStreamReader(is);
     				in = new BufferedReader(isr);
     			}
		// Same format as the experimental colours; names are upper-cased here too.
		edgeTable2 = new Hashtable();
		currentLine = "";
        while ((currentLine = in.readLine()) != null)
        {
        	StringTokenizer tokens = new StringTokenizer(currentLine, "\t");
            Vector strings = new Vector();
            while (tokens.hasMoreElements())
            	strings.add(tokens.nextToken());
                    
            if (strings.size()==2)
            {
		// Ensure that the Strings are formatted correctly, e.g. that a new mapping is
		// an Integer
		try
		{
		
			Integer.valueOf(String.valueOf(strings.get(1))).intValue();
				 edgeTable2.put(((String)strings.get(0)).toUpperCase(), ((String)strings.get(1)));
        }
		catch (NumberFormatException e){new ErrorLogger(e, this.owner);}				
				   	}
		}
		in.close();
	} 
     	catch (IOException e)
        {
        	JOptionPane.showMessageDialog(this.frame, "There was an error accessing the default source colours text file");
		edgeTable2 = new Hashtable();
		new ErrorLogger(e, this.owner);
		}
     	}
     	
     	/**
         * This method loads the default go process colours 
         * The current values become those provided in
         * the file.
         * If the file cannot be read, the table is left empty.
         *
         */
     	public void loadGoProcessColours() throws Exception
     	{	 
     		BufferedReader in;
     		try
     		{
     			String currentLine = null;
     			in = null;
     		
     			if (this.isApplication)
     			{
	     			File inputFile = new File("Preferences/defaultGoProcessColours.txt");
     				FileInputStream fis = new FileInputStream(inputFile);
     				BufferedInputStream bis = new BufferedInputStream(fis);							
     				in = new BufferedReader(new InputStreamReader(bis));
     			}
     			else
     			{
     				URL url = new URL("http://preferences.example:80/grid/Graph/" +
     					"Preferences/defaultGoProcessColours.txt");
     					InputStream is = url.openStream();
     					InputStreamReader isr = new InputStreamReader(is);
     					in = new BufferedReader(isr);
			}
            colorsByName = new Hashtable();
            currentLine = "";
	        while ((currentLine = in.readLine()) != null)
            {
                 StringTokenizer tokens = new StringTokenizer(currentLine, "\t");
                 Vector strings = new Vector();
                 while (tokens.hasMoreElements())
                 	strings.add(tokens.nextToken());
                  	
                 if (strings.size()==2)
                 {
					// Ensure that the Strings are formatted correctly, e.g. that a new mapping is
					// an Integer
					try
					{
						Integer.valueOf(String.valueOf(strings.get(1))).intValue();
						// GO process names keep their case, unlike the other two tables.
						colorsByName.put((String)strings.get(0), ((String)strings.get(1)));
		    		}
					catch (NumberFormatException e)
					{
						new ErrorLogger(e, this.owner);
					}				
				}
			}
			in.close();
	  }
     	  catch (IOException e)
          {
          	JOptionPane.showMessageDialog(this.frame, "There was an error accessing the default go process colours text file.");
			colorsByName = new Hashtable();
		  	new ErrorLogger(e, this.owner);
	  }
}

	/**
	 * Saves the user's preferences to a file.
	 * @throws Exception
	 */
	public void savePreferences() throws Exception {
		// Only the application may write; applets get a message instead. Lines follow the order
		// loadPreferences reads, so the file has 74 lines when displayCategories holds 30 names.
		if(this.isApplication){
			try {
				File dir = new File("Preferences/");
				// The existing-directory and new-directory branches write the same content; when
				// mkdirs fails the user is told.
				if (dir.exists()) {
					File f = new File("Preferences/ospreyPreferences.txt");
					FileWriter writer = new FileWriter(f);
					BufferedWriter buff = new BufferedWriter(writer);
					buff.write("beginOspreyPreferences");
					buff.newLine();
					buff.write("colorEdgesBy"+'\t'+colorEdgesBy);
					buff.newLine();
					buff.write("colorByFunction"+'\t'+colorByFunction);
					buff.newLine();
					// Colours are written as getRGB decimals, which loadPreferences turns back
					// into Colors.
					buff.write("backColour"+'\t'+backgroundColor.getRGB());
					buff.newLine();
					buff.write("defaultNodeColour"+'\t'+defaultNodeColour.getRGB());
					buff.newLine();
					buff.write("defaultEdgeColour"+'\t'+defaultEdgeColour.getRGB());
					buff.newLine();
					buff.write("nodeHighlightColour"+'\t'+edgeColor.getRGB());
					buff.newLine();
					buff.write("edgeHighlightColour"+'\t'+backgroundColour.getRGB());
					buff.newLine();
					buff.write("defaultFontColour"+'\t'+defaultFontColour.getRGB());
					buff.newLine();
					buff.write("defaultNodeSize"+'\t'+defaultNodeSize);
					buff.newLine();
					buff.write("defaultEdgeSize"+'\t'+defaultEdgeSize);
					buff.newLine();
					buff.write("defaultFontName"+'\t'+defaultFontName);
					buff.newLine();
					buff.write("defaultFontSize"+'\t'+defaultFontSize);
					buff.newLine();
					buff.write("defaultFontStyle"+'\t'+defaultFontStyle);
					buff.newLine();
					buff.write("user_DrawNodes"+'\t'+drawNodes);
					buff.newLine();
					buff.write("user_DrawEdges"+'\t'+drawEdges);
					buff.newLine();
					buff.write("user_DrawLabels"+'\t'+drawLabels);
					buff.newLine();
					buff.write("user_DrawArrows"+'\t'+drawArrows);
					buff.newLine();
					buff.write("user_DragNodes"+'\t'+dragNodes);
					buff.newLine();
					buff.write("user_DragEdges"+'\t'+dragEdges);
					buff.newLine();
					buff.write("user_DragLabels"+'\t'+dragLabels);
					buff.newLine();
					buff.write("user_DragAlways"+'\t'+dragAlways);
					buff.newLine();
					buff.write("defaultArrowColour"+'\t'+arrowColour.getRGB());
					buff.newLine();
					buff.write("defaultArrowSize"+'\t'+defaultArrowSize);
					buff.newLine();
					// Entry 24 carries the antialias flag.
					buff.write("defaultColourByOspreyFile"+'\t'+antialias);
					buff.newLine();
					
					buff.write("numConcentricCircles"+'\t'+clusterSize);
					buff.newLine();
					buff.write("percentOfNodesInSmallCircle"+'\t'+arrowOpacity);
					buff.newLine();
					buff.write("smallCircleSize"+'\t'+edgeOpacity);
					buff.newLine();
					buff.write("innerHubMin"+'\t'+innerHubMin);
					buff.newLine();
					buff.write("outerHubMin"+'\t'+depth);
					buff.newLine();
					buff.write("nodeMin"+'\t'+edgeSizeIndex);
					buff.newLine();
					buff.write("smallCircleSizeCC"+'\t'+arrowSizeIndex);
					buff.newLine();
					buff.write("nodeMinAdd"+'\t'+endOffset);
					buff.newLine();
					buff.write("smallCircleSizeAdd"+'\t'+blockSize);
					buff.newLine();
					buff.write("gapSize"+'\t'+defaultSizeName);
					buff.newLine();
					
					// clusterOn is written as ON or OFF, the words loadPreferences tests for.
					if(clusterOn == false)
						buff.write("cluster"+'\t'+"OFF");
					else
						buff.write("cluster"+'\t'+"ON");
					buff.newLine();
					
					//go order
					for(int i=0; i<displayCategories.size(); i++){
						// One goOrder line per display category, numbered from 0. With other than
						// 30 names the file no longer has 74 lines, and the next load restores all
						// defaults.
						buff.write("goOrder"+new Integer(i).toString()+'\t'+((String)displayCategories.get(i)));
						buff.newLine();
					}
					
					//database settings
					buff.write("prefDatabaseName"+'\t'+this.databaseName);
					buff.newLine();
					buff.write("prefConnectionIP"+'\t'+this.serverHost);
					buff.newLine();
					buff.write("prefDatabase"+'\t'+this.database);
					buff.newLine();
					// For the four built-in database names on one particular host, a placeholder
					// is written instead of the current user and password; loadPreferences maps it
					// back to NONE.
					if((this.databaseName.equals("Yeast GRID") || this.databaseName.equals("Mouse GRID") || this.databaseName.equals("Human GRID") || this.databaseName.equals("Fly GRID")) && this.serverHost.equals("biodata.example")){
						buff.write("prefUserName"+'\t'+"na"+'_'+"GRID");
						buff.newLine();
						buff.write("prefPassWord"+'\t'+"na"+'_'+"GRID");
						buff.newLine();
					}else{
						buff.write("prefUserName"+'\t'+this.databaseExtra);
						buff.newLine();
						buff.write("prefPassWord"+'\t'+this.databaseExtraValue);
						buff.newLine();
					}
					buff.write("isDirect"+'\t'+this.extraEnabled);
					buff.newLine();
					buff.write("DegreesOfGO"+'\t'+this.category);
					buff.newLine();

					buff.write("endOspreyPreferences");
					buff.newLine();
					buff.close();
					buff = null;
					// Proxy settings are saved right after the preferences.
					this.saveProxySettings();
				}else if (dir.mkdirs()) {
					// Same content as the branch above, written after the directory has been
					// created.
					File f = new File("Preferences/ospreyPreferences.txt");
					FileWriter writer = new FileWriter(f);
					BufferedWriter buff = new BufferedWriter(writer);
					buff.write("beginOspreyPreferences");
					buff.newLine();
					buff.write("colorEdgesBy"+'\t'+this.colorEdgesBy);
					buff.newLine();
					buff.write("colorByFunction"+'\t'+this.colorByFunction);
					buff.newLine();
					buff.write("backColour"+'\t'+this.backgroundColor.getRGB());
					buff.newLine();
					buff.write("defaultNodeColour"+'\t'+this.defaultNodeColour.getRGB());
					buff.newLine();
					buff.write("defaultEdgeColour"+'\t'+this.defaultEdgeColour.getRGB());
					buff.newLine();
					buff.write("nodeHighlightColour"+'\t'+this.edgeColor.getRGB());
					buff.newLine();
					buff.write("edgeHighlightColour"+'\t'+this.backgroundColour.getRGB());
					buff.newLine();
					buff.write("defaultFontColour"+'\t'+this.defaultFontColour.getRGB());
					buff.newLine();
					buff.write("defaultNodeSize"+'\t'+this.defaultNodeSize);
					buff.newLine();
					buff.write("defaultEdgeSize"+'\t'+this.defaultEdgeSize);
					buff.newLine();
					buff.write("defaultFontName"+'\t'+this.defaultFontName);
					buff.newLine();
					buff.write("defaultFontSize"+'\t'+this.defaultFontSize);
					buff.newLine();
					buff.write("defaultFontStyle"+'\t'+this.defaultFontStyle);
					buff.newLine();
					buff.write("user_DrawNodes"+'\t'+this.drawNodes);
					buff.newLine();
					buff.write("user_DrawEdges"+'\t'+this.drawEdges);
					buff.newLine();
					buff.write("user_DrawLabels"+'\t'+this.drawLabels);
					buff.newLine();
					buff.write("user_DrawArrows"+'\t'+this.drawArrows);
					buff.newLine();
					buff.write("user_DragNodes"+'\t'+this.dragNodes);
					buff.newLine();
					buff.write("user_DragEdges"+'\t'+this.dragEdges);
					buff.newLine();
					buff.write("user_DragLabels"+'\t'+this.dragLabels);
					buff.newLine();
					buff.write("user_DragAlways"+'\t'+this.dragAlways);
					buff.newLine();	
					buff.write("defaultArrowColour"+'\t'+this.arrowColour.getRGB());
					buff.newLine();
					buff.write("defaultArrowSize"+'\t'+this.defaultArrowSize);
					buff.newLine();
					buff.write("defaultColourByOspreyFile"+'\t'+this.antialias);
					buff.newLine();
					
					buff.write("numConcentricCircles"+'\t'+clusterSize);
					buff.newLine();
					buff.write("percentOfNodesInSmallCircle"+'\t'+arrowOpacity);
					buff.newLine();
					buff.write("smallCircleSize"+'\t'+edgeOpacity);
					buff.newLine();
					buff.write("innerHubMin"+'\t'+innerHubMin);
					buff.newLine();
					buff.write("outerHubMin"+'\t'+depth);
					buff.newLine();
					buff.write("nodeMin"+'\t'+edgeSizeIndex);
					buff.newLine();
					buff.write("smallCircleSizeCC"+'\t'+arrowSizeIndex);
					buff.newLine();
					buff.write("nodeMinAdd"+'\t'+endOffset);
					buff.newLine();
					buff.write("smallCircleSizeAdd"+'\t'+blockSize);
					buff.newLine();
					buff.write("gapSize"+'\t'+defaultSizeName);
					buff.newLine();
					
					if(clusterOn == false)
						buff.write("cluster"+'\t'+"OFF");
					else
						buff.write("cluster"+'\t'+"ON");
					buff.newLine();

					
					for(int i=0; i<displayCategories.size(); i++){
						buff.write("goOrder"+new Integer(i).toString()+'\t'+((String)displayCategories.get(i)));
						buff.newLine();
					}
					
					//database settings
					buff.write("prefDatabaseName"+'\t'+this.databaseName);
					buff.newLine();
					buff.write("prefConnectionIP"+'\t'+this.serverHost);
					buff.newLine();
					buff.write("prefDatabase"+'\t'+this.database);
					buff.newLine();
					if((this.databaseName.equals("Yeast GRID") || this.databaseName.equals("Mouse GRID") || this.databaseName.equals("Human GRID") || this.databaseName.equals("Fly GRID")) && this.serverHost.equals("biodata.example")){
						buff.write("prefUserName"+'\t'+"na"+'_'+"GRID");
						buff.newLine();
						buff.write("prefPassWord"+'\t'+"na"+'_'+"GRID");
						buff.newLine();
					}else{
						buff.write("prefUserName"+'\t'+this.databaseExtra);
						buff.newLine();
						buff.write("prefPassWord"+'\t'+this.databaseExtraValue);
						buff.newLine();
					}
					buff.write("isDirect"+'\t'+this.extraEnabled);
					buff.newLine();
					buff.write("DegreesOfGO"+'\t'+this.category);
					buff.newLine();

					buff.write("endOspreyPreferences");
					buff.newLine();
					buff.close();
					buff = null;
					this.saveProxySettings();
				}else{
					JOptionPane.showMessageDialog(this.frame, "There was an error creating the preferences text file.");
				}	
			}catch (Exception e) {
				JOptionPane.showMessageDialog(this.frame, "There was an error creating the preferences text file.");
				ErrorLogger el = new ErrorLogger(e, owner);
			}	
		}else{
			JOptionPane.showMessageDialog(this.frame, "Due to obvious security reasons, you cannot create preferences using the applet version of Osprey.\n  Please download and use the application version of Osprey which can be found at: http://biodata.example/osprey/");
		}
	    
	}	
	/**
	 * Saves the user's proxy server settings to a file.
	 * @throws Exception
	 */
	public void saveProxySettings() throws Exception {
		// Writes the seven lines loadProxySettings expects; an empty field is written as key and
		// tab and reads back as empty.
		if(this.isApplication){
			try {
				File dir = new File("Preferences/");
				if (dir.exists()) {
					File f = new File("Preferences/ospreyProxySettings.txt");
					FileWriter writer = new FileWriter(f);
					BufferedWriter buff = new BufferedWriter(writer);
					buff.write("beginProxySettings");
					buff.newLine();
					buff.write("useProxy"+'\t'+this.useProxy);
					buff.newLine();
					// The proxy host is stored under the key proxyURL.
					buff.write("proxyURL"+'\t'+this.proxyHost);
					buff.newLine();
					buff.write("proxyPort"+'\t'+this.proxyPort);
					buff.newLine();
					buff.write("proxyUser"+'\t'+this.proxyUser);
					buff.newLine();
					// The password is written as returned by passwordEncryptor.encrypt, not as entered.
					// A null passwordEncryptor throws and is caught below.
					buff.write("proxyPassword"+'\t'+this.passwordEncryptor.encrypt(this.proxyPassword));
					buff.newLine();
					buff.write("endProxySettings");
					buff.newLine();
					buff.close();
					buff = null;
				}else if (dir.mkdirs()) {
					File f = new File("Preferences/ospreyProxySettings.txt");
					FileWriter writer = new FileWriter(f);
					BufferedWriter buff = new BufferedWriter(writer);
					buff.write("beginProxySettings");
					buff.newLine();
					buff.write("useProxy"+'\t'+this.useProxy);
					buff.newLine();
					buff.write("proxyURL"+'\t'+this.proxyHost);
					buff.newLine();
					buff.write("proxyPort"+'\t'+this.proxyPort);
					buff.newLine();
					buff.write("proxyUser"+'\t'+this.proxyUser);
					buff.newLine();
					buff.write("proxyPassword"+'\t'+this.passwordEncryptor.encrypt(this.proxyPassword));
					buff.newLine();
					buff.write("endProxySettings");
					buff.newLine();
					buff.close();
					buff = null;
				}else{
					JOptionPane.showMessageDialog(this.frame, "There was an error creating the proxy settings text file.");
				}	
			}catch (Exception e) {
				JOptionPane.showMessageDialog(this.frame, "There was an error creating the proxy settings text file.");
				ErrorLogger el = new ErrorLogger(e, owner);
			}	
		}else{
			JOptionPane.showMessageDialog(this.frame, "Due to obvious security reasons, you cannot create proxy settings file using the applet version of Osprey.\n  Please download and use the application version of Osprey which can be found at: http://biodata.example/osprey/");
		}
	    
	}
	

	/**
	 * Saves the experimental system colours of the current display mode
	 * to a file.
	 * @throws Exception If an exception arises saving the file.
	 */
	public void saveExperimentalColours() throws Exception {
		// The table written depends on the render mode flags: primary when isSmooth, secondary
		// when isAntialiased, tertiary otherwise. Each line is a system name, a tab and its getRGB
		// value, the format loadExperimentalColours reads.
		try {
			File dir = new File("Preferences/");
			if (dir.exists()) {
				File f = new File(
						"Preferences/userDefinedExperimentalColours.txt");
				FileWriter writer = new FileWriter(f);
				BufferedWriter buff = new BufferedWriter(writer);
				buff.write("beginUserDefinedExperimentalSystemsColours");
				buff.newLine();
				Hashtable saveTable = null;
				//use the correct hashtable based on the render mode
				if (this.owner.isSmooth) {
					saveTable = this.network.systemColours.getPrimaryColors();
				} else if (this.owner.isAntialiased) {
					saveTable = this.network.systemColours.getSecondaryColors();
				} else {
					saveTable = this.network.systemColours.getTertiaryColors();
				}
				//write the system name
				//and associated RGBA to the preferences file
				Enumeration keys = saveTable.keys();
				// Hashtable key order is unspecified, so line order may vary between saves; the
				// loader does not depend on it.
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					Color col = (Color) saveTable.get(key);
					buff.write(key + '\t' + col.getRGB());
					buff.newLine();
				}
				buff.write("endUserDefinedExperimentalSystemsColours");
				buff.newLine();
				buff.close();
				buff = null;

			} else if (dir.mkdirs()) {
				File f = new File("Preferences/defaultExperimentalColours.txt");
				FileWriter writer = new FileWriter(f);
				BufferedWriter buff = new BufferedWriter(writer);
				buff.write("beginDefaultExperimentalSystemsColours");
				buff.newLine();
				Hashtable saveTable = null;
				//use the correct hashtable based on the render mode
				if (this.owner.isSmooth) {
					saveTable = this.network.systemColours.getPrimaryColors();
				} else if (this.owner.isAntialiased) {
					saveTable = this.network.systemColours.getSecondaryColors();
				} else {
					saveTable = this.network.systemColours.getTertiaryColors();
				}
				//write the system name
				//and associated RGBA to the preferences file
				Enumeration keys = saveTable.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					Color col = (Color) saveTable.get(key);
					buff.write(key + '\t' + col.getRGB());
					buff.newLine();
				}
				buff.write("endDefaultExperimentalSystemsColours");
				buff.newLine();
				buff.close();
				buff = null;

			} else {
				JOptionPane
						.showMessageDialog(this.frame,
								"There was an error creating the default experimental systems text file.");
			}
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(this.frame,
							"There was an error creating the default experimental systems text file.");
			ErrorLogger el = new ErrorLogger(e, owner);
		}
	}



	private int dialogChoice;
	public FileLoader fileLoader;

	/** Saves the default source colours to a preferences file */
	public void saveDefaultSourceColours() throws Exception {
		// Same layout as the experimental save, choosing the active, path or all table by render
		// mode; each line is a name, a tab and a getRGB value.
		try {
			File f = new File("Preferences/");
			
			if (f.exists()) {
				//The Preferences directory exists.
				//Save the settings
				File defaultSources = new File("Preferences/defaultSourceColours.txt");
				
				FileWriter fw = new FileWriter(defaultSources);
				BufferedWriter out = new BufferedWriter(fw);
				
				String name;
				Color c;
				out.write("beginDefaultSourcesColours");
				out.newLine();
				Hashtable colourTable = null;
				if (owner.isSmooth) {
					colourTable = network.sourceColours.getActiveColors();
				} else if (owner.isAntialiased) {
					colourTable = network.sourceColours.getPathColors();
				} else {
					colourTable = network.sourceColours.getAllColors();
				}
				Enumeration e = colourTable.keys();
				while (e.hasMoreElements()) {
					name = (String)e.nextElement();
					c = (Color)colourTable.get(name);
					String setting = name + "\t" + c.getRGB();
					out.write(setting);
					out.newLine();
				}
				
				out.write("endDefaultSourcesColours");
				out.newLine();
				//Close the file
				out.close();			
				out = null;
				return;
			} else {
				//The Preferences directory does not exist. Create it
				//and then save the settings
				boolean success = f.mkdirs();
				if (success) {
					//The directory was created. Now save the settings
					File defaultSources = new File("Preferences/defaultSourceColours.txt");
					
					FileWriter fw = new FileWriter(defaultSources);
					BufferedWriter out = new BufferedWriter(fw);
					
					String name;
					Color c;
					out.write("beginDefaultSourcesColours");
					out.newLine();
					Hashtable colourTable = null;
					if (owner.isSmooth) {
						colourTable = network.sourceColours.getActiveColors();
					} else if (owner.isAntialiased) {
						colourTable = network.sourceColours.getPathColors();
					} else {
						colourTable = network.sourceColours.getAllColors();
					}
					Enumeration e = colourTable.keys();
					while (e.hasMoreElements()) {
						name = (String)e.nextElement();
						c = (Color)colourTable.get(name);
						String setting = name + "\t" + c.getRGB();
						out.write(setting);
						out.newLine();
					}
					
					out.write("endDefaultSourcesColours");
					out.newLine();
					//Close the file
					out.close();			
					out = null;
					return;
				} else {
					//The directory was not created, so tell the user
					JOptionPane.showMessageDialog(frame, "There was an error creating the default sources text file.");
				}
			}

		//On any other error, show the user a message and then
		//report the error
		} catch (Exception e) {
			JOptionPane.showMessageDialog(frame, "There was an error creating the default sources text file.");
			ErrorLogger logger = new ErrorLogger(e, owner);
		}
	}
	
	/** Saves the default function colours to a preferences file */
	public void saveDefaultFunctionColours() throws Exception {
		// Writes the process colours chosen by render mode, smooth, antialiased or plain, in the
		// two-field format loadGoProcessColours reads.
		try {
			File f = new File("Preferences/");
			
			if (f.exists()) {
				//The Preferences directory exists.
				//Save the settings
				File defaultFunctions = new File("Preferences/defaultGoProcessColours.txt");
				
				FileWriter fw = new FileWriter(defaultFunctions);
				BufferedWriter out = new BufferedWriter(fw);
				
				String name;
				Color c;
				out.write("beginDefaultFunctionColours");
				out.newLine();
				Hashtable colourTable = null;
				if (owner.isSmooth) {
					colourTable = network.processColours.getSmoothColours();
				} else if (owner.isAntialiased) {
					colourTable = network.processColours.getAntialiasedColours();
				} else {
					colourTable = network.processColours.getColours();
				}
				Enumeration e = colourTable.keys();
				while (e.hasMoreElements()) {
					name = (String)e.nextElement();
					c = (Color)colourTable.get(name);
					String setting = name + "\t" + c.getRGB();
					out.write(setting);
					out.newLine();
				}
				
				out.write("endDefaultFunctionColours");
				out.newLine();
				//Close the file
				out.close();			
				out = null;
				return;
			} else {
				//The Preferences directory does not exist. Create it
				//and then save the settings
				boolean success = f.mkdirs();
				if (success) {
					//The directory was created. Now save the settings
					File defaultFunctions = new File("Preferences/defaultGoProcessColours.txt");
					
					FileWriter fw = new FileWriter(defaultFunctions);
					BufferedWriter out = new BufferedWriter(fw);
					
					String name;
					Color c;
					out.write("beginDefaultFunctionColours");
					out.newLine();
					Hashtable colourTable = null;
					if (owner.isSmooth) {
						colourTable = network.processColours.getSmoothColours();
					} else if (owner.isAntialiased) {
						colourTable = network.processColours.getAntialiasedColours();
					} else {
						colourTable = network.processColours.getColours();
					}
					Enumeration e = colourTable.keys();
					while (e.hasMoreElements()) {
						name = (String)e.nextElement();
						c = (Color)colourTable.get(name);
						String setting = name + "\t" + c.getRGB();
						out.write(setting);
						out.newLine();
					}
					
					out.write("endDefaultFunctionColours");
					out.newLine();
					//Close the file
					out.close();			
					out = null;
					return;
				} else {
					//The directory was not created, so tell the user
					JOptionPane.showMessageDialog(frame, "There was an error creating the default sources text file.");
				}
			}

		//On any other error, show the user a message and then
		//report the error
		} catch (Exception e) {
			JOptionPane.showMessageDialog(frame, "There was an error creating the default sources text file.");
			ErrorLogger logger = new ErrorLogger(e, owner);
		}
	}

	/**
	Lets the user choose a file and loads it according to the selected file filter.
	*/
	public void loadNetworkFile() throws Exception {
		// Must be called off the event dispatch thread: the Swing steps go through
		// SwingUtilities.invokeAndWait, which throws when called on that thread. The chooser
		// result, file and filter are stored through the static setters so this thread can read
		// them after each Runnable returns.
		String fileName = new String();
		int during = 0;
		// Shows configChooser modally; its return code lands in selectedIndex.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					//Show the file chooser dialog
					setChooserResult(Main.this, Main.this.configChooser.showOpenDialog(Main.this.frame));
				} catch (Exception e) {
					try {
						Main.this.owner.dirty = false;
						ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
						Main.this.owner.setMenuStates(0);
					} catch (Exception logError) { }
				}
			}
		});
		//If the user clicks the Cancel button, the selectedIndex will be 1.
		//Handle this case by doing nothing.
		if (selectedIndex == JFileChooser.APPROVE_OPTION) {
			// Every path node is reset and moved to removedNodes before loading. The loop always
			// takes index 0 and removes it, with the count fixed first: three path nodes give
			// Nodes = 2 and three passes.
			int Nodes = owner.graphCanvas.pathNodes.size()-1;
			for (int n=0; n<=Nodes; n++) {
				Integer nodeIndex = (Integer)owner.graphCanvas.pathNodes.get(0);
				Node trashNode = (Node)owner.network.nodesById.get(nodeIndex);
				trashNode.reset();
				owner.graphCanvas.pathNodes.removeElementAt(0);
				owner.graphCanvas.removedNodes.add(new Integer(trashNode.getId()));
			}
			// Same for path edges, counted with < size instead.
			int Interactions = owner.graphCanvas.pathEdges.size();
			for (int e=0; e<Interactions; e++) {
				Integer edgeIndex = (Integer)owner.graphCanvas.pathEdges.get(0);
				Edge trashEdge = (Edge)owner.network.interactionsByIndex.get(edgeIndex);
				trashEdge.reset();
				owner.graphCanvas.pathEdges.removeElementAt(0);
				owner.graphCanvas.removedEdges.add(new Integer(trashEdge.getId()));
			}

			//File opening was approved by the user. Store the File object
			//and the selected filter.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						setSourceFile(Main.this, Main.this.configChooser.getSelectedFile());
					} catch (Exception e) {
						try {
							Main.this.owner.dirty = false;
							ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
							Main.this.owner.setMenuStates(0);
						} catch (Exception logError) { }
					}
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						setCurrentFilter(Main.this, Main.this.owner.configChooser.getFileFilter());
					} catch (Exception e) {
						try {
							Main.this.owner.dirty = false;
							ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
							Main.this.owner.setMenuStates(0);
						} catch (Exception logError) { }
					}
				}
			});

			/*
			Check to see which file filter is selected and load the file.
			*/
			if (fileFilter == pathFinder) {
				// Gene list file: repainting is off while the old path is cleared, then the file
				// loads, colour indexes refresh, filters are cleared between beginUpdate and
				// endUpdate, and the legend is rebuilt on the event thread.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.owner.graphCanvas.repaintEnabled = false;
							Main.this.graphCanvas.clearPath(true);
							Main.this.owner.graphCanvas.repaintEnabled = true;
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				// changed stays true for the duration of this load.
				owner.changed = true;
				// Loading runs on the calling thread, not on the event thread.
				fileLoader.loadPath(dataFile, false);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.network.systemColours.pruneNames();
							Main.this.network.sourceColours.filterNames();
							Main.this.network.processColours.refresh();
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				graphCanvas.beginUpdate();
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.network.clearNetworkFilters();
							Main.this.network.clearConnectivityFilter();
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				
				graphCanvas.endUpdate();
				// Queued with invokeLater; this thread does not wait, so changed is cleared and
				// repaintCanvas called possibly before the legend rebuild runs.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Main.this.owner.legendPanel.rebuild();
							Main.this.owner.legendPanel.repaintLegend();
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				owner.changed = false;
				graphCanvas.repaintCanvas();
			} else if (fileFilter == colourMapper) {
				// Colour file: same steps as the gene list branch, without clearing the path.
				owner.changed = true;
				fileLoader.loadColours(dataFile, false);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.network.systemColours.pruneNames();
							Main.this.network.sourceColours.filterNames();
							Main.this.network.processColours.refresh();
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				graphCanvas.beginUpdate();
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.network.clearNetworkFilters();
							Main.this.network.clearConnectivityFilter();
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				graphCanvas.endUpdate();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Main.this.owner.legendPanel.rebuild();
							Main.this.owner.legendPanel.repaintLegend();
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				owner.changed = false;
				graphCanvas.repaintCanvas();					
			} else if (fileFilter == owner.datasetFileFilter) {
				owner.changed = true;
				// Dataset file: no colour index refresh. The progress dialog is moved to step 4
				// after the legend rebuild and closed by a second queued Runnable, which runs
				// after the first.
				fileLoader.loadDataset(dataFile);
				graphCanvas.beginUpdate();
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.network.clearNetworkFilters();
							Main.this.network.clearConnectivityFilter();
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				graphCanvas.endUpdate();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Main.this.owner.legendPanel.rebuild();
							Main.this.owner.legendPanel.repaintLegend();
							Main.this.owner.network.progressDialog.logArea.setText("Progress: \n\n" + "Drawing the Network");
							Main.this.owner.network.progressDialog.progressBar.setValue(4);
							Main.this.owner.network.progressDialog.progressBar.revalidate();
							Main.this.owner.network.progressDialog.update(Main.this.owner.network.progressDialog.getGraphics());
							Main.this.owner.network.progressDialog.progressBar.update(Main.this.owner.network.progressDialog.progressBar.getGraphics());
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				owner.changed = false;
				graphCanvas.repaintCanvas();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Main.this.owner.closeProgress();
						} catch (Exception e) {
							try {
								Main.this.owner.restoreAfterError();
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
							} catch (Exception logError) { }
						}
					}
				});
			}
		}
	}
    
	/** Removes the marked nodes among the selected ones, with their edges, and refreshes the display */
	public void removeSelectedNodes() throws Exception {
		// The loop walks a copy of the selection, as removing a node takes it out of the selection.
		Vector selection = new Vector(graphCanvas.getSelectedNodes());
		// selSize is fixed from the copy. Example: five selected nodes with two marked give five
		// passes and two removals; unmarked selected nodes stay.
		int selSize = selection.size();
		for (int i=0; i<selSize; i++) {
			Node removed = (Node)network.nodesById.get(selection.get(i));
			if (removed.isMarked()) {
				// Both end nodes of every edge of the removed node lose their highlight before the
				// node goes.
				Vector edgeIds = removed.getEdges();
				for (int e=0; e<edgeIds.size(); e++) {
					Edge edge = (Edge)owner.network.interactionsByIndex.get(edgeIds.get(e));
					((Node)owner.network.nodesById.get(new Integer(edge.sourceId))).setHighlighted(false);
					((Node)owner.network.nodesById.get(new Integer(edge.targetId))).setHighlighted(false);
				}
				// Each removal marks the graph modified and refreshes the title.
				modified = true;
				updateTitle();
				removed.reset();
				network.removeNode(removed.getId());
			}
		}
		// When the canvas is not showing everything, node visibility is recomputed once after all
		// removals.
		if (graphCanvas.isShowingAll() == false) {
			network.updateNodeVisibility(false);
		}
		owner.canvas.showNodeInfo(null,"","","","",0,"","","","",null);
		owner.canvas.showEdgeInfo("","","","",null,null);
		
		// getGraphics is null while the panel is not displayable; the direct update is skipped
		// then.
		Graphics g = owner.canvas.getGraphics();
		if (g != null) {
			owner.canvas.update(g);
			g.dispose();
		}
		// Colour indexes, legend, selection and canvas are refreshed in this order, then the popup
		// is hidden.
		network.systemColours.pruneNames();
		network.sourceColours.filterNames();
		network.processColours.refresh();
		legendPanel.rebuild();
		legendPanel.repaintLegend();
		owner.graphCanvas.refreshSelection();
		graphCanvas.repaintCanvas();
		contextMenu.setVisible(false);
	}
    
	/** Shows a warning to the user when the network connection is not present,
	but one is about to be used; the argument selects the message (1 to 6) */
	public void showConnectionWarning(int type) throws Exception {
		// Any value other than 1 to 6 shows nothing.
		switch (type) {
			case 1:
				JOptionPane.showMessageDialog(frame, "One or more operations could not be completed because Osprey is in offline mode" +
				"\nor you do not have an active connection to the Internet. To correct this situation" +
				"\nswitch to online mode, establish an active connection to the Internet, or contact your system administrator.",
				"No Internet Connection Available", JOptionPane.WARNING_MESSAGE);
				break;
			case 2:
				JOptionPane.showMessageDialog(frame, "Osprey could not detect an Internet connection, and has switched to offline mode." +
				"\nWhile in offline mode, some operations will be unavailable. Before switching back to" +
				"\nonline mode, first connect your computer to an active Internet connection.",
				"No Internet Connection Available", JOptionPane.WARNING_MESSAGE);
				break;
			case 3:
				JOptionPane.showMessageDialog(frame, "Osprey is currently running in offline mode! This feature is not available without an" +
				"\nactive Internet connection. Please switch to online mode and try again!",
				"No Internet Connection Available", JOptionPane.WARNING_MESSAGE);
				break;
			case 4:
				JOptionPane.showMessageDialog(frame, "Osprey is unable to switch into online mode because an Internet connection" +
				"\nstill cannot be found. Please re-establish the connection and try again!" +
				"\nIf you continue to have problems, contact your system administrator!\n",
				"Unable to Find Active Internet Connection", JOptionPane.ERROR_MESSAGE);
				break;
			case 5:
				JOptionPane.showMessageDialog(frame, "Osprey is unable to work in online mode because an Internet connection" +
				"\ncannot be found. Please re-establish the connection and try again!" +
				"\n\nThe file will be loaded without any annotation, please reload the file" +
				"\nonce you re-establish the connection to obtain the annotation" +
				"\n\nIf you continue to have problems, contact your system administrator!\n",
				"Unable to Find Active Internet Connection", JOptionPane.ERROR_MESSAGE);
				break;
			case 6:
				JOptionPane.showMessageDialog(frame, "Osprey is unable to work in online mode because an Internet connection" +
				"\ncannot be found. Please re-establish the connection and try again!" +
				"\n\nThe genes will be loaded without any annotation, please reload the genes" +
				"\nonce you re-establish the connection to obtain the annotation" +
				"\n\nIf you continue to have problems, contact your system administrator!\n",
				"Unable to Find Active Internet Connection", JOptionPane.ERROR_MESSAGE);
				break;
			default:
				break;
		}
	}
	
	/** Shows an error to the user after a loss of network connectivity;
	the argument selects the message (1) */
	public void showNetworkLossWarning(int type) throws Exception {
		// Any value other than 1 shows nothing.
		switch (type) {
			case 1:
				JOptionPane.showMessageDialog(frame, "Osprey was unable to recover from a sudden loss in Internet connectivity. Please" +
				"\ncheck your Internet connection! As a result, we were unable to continue with the" +
				"\ncurrent network, and have switched into offline mode! If this problem continues to occur" +
				"\ncontact your system administrator for further assistance!!" +
				"\n\n\"Chaos Reigns Within" +
				"\nReflect, Repent, and Re-try" +
				"\nOrder Shall Return\"" +
				"\n                -- Unknown Author",
				"Fatal Loss of Network Connectivity!", JOptionPane.ERROR_MESSAGE);
				break;
			default:
				break;
		}
	}

	/** Resets the network state and refreshes the legend */
	public void resetNetwork() throws Exception {
		// resetState empties the tables and canvas; rebuild(false) and the legend rebuild then
		// show the empty state.
		resetState();
		// filePath is cleared before updateTitle so the title shows the reset state.
		filePath = "";
		updateTitle();
		graphCanvas.resetView = true;
		graphCanvas.rebuild(false);
		legendPanel.rebuild();
		legendPanel.repaintLegend();
	}

	/** Removes all marked edges and then refreshes the display */
	public void removeSelectedEdges() throws Exception {

		//Remove the marked edges
		Enumeration edgeEnum = network.interactionsByIndex.elements();
		// Every interaction is scanned, not only the selection. A marked edge un-highlights both
		// end nodes, marks the graph modified, and is reset and removed.
		while (edgeEnum.hasMoreElements()) {
			Edge edge = (Edge)edgeEnum.nextElement();
			if (edge.isMarked()) {
				((Node)owner.network.nodesById.get(new Integer(edge.sourceId))).setHighlighted(false);
				((Node)owner.network.nodesById.get(new Integer(edge.targetId))).setHighlighted(false);
				modified = true;
				updateTitle();
				edge.reset();
				network.removeInteraction(edge.getId());
				// Visibility is recomputed after each removal while the canvas is not showing
				// everything.
				if (graphCanvas.isShowingAll() == false) {
					network.updateNodeVisibility(false);
				}
			}
		}
		network.systemColours.pruneNames();
		network.sourceColours.filterNames();
		network.processColours.refresh();
		legendPanel.rebuild();
		legendPanel.repaintLegend();
		owner.graphCanvas.refreshSelection();
		//Make sure the canvas shows the change
		owner.canvas.showNodeInfo(null,"","","","",0,"","","","",null);
		owner.canvas.showEdgeInfo("","","","",null,null);
		
		Graphics g = owner.canvas.getGraphics();
		if (g != null) {
			owner.canvas.update(g);
			g.dispose();
		}
		//Force a re-draw of the canvas
		graphCanvas.repaintCanvas();
		contextMenu.setVisible(false);
	}
	
	/** Selects the radio button whose text is the current database name */
	public void selectDefaultRadio() {
		// No match leaves the group as it is; a match selects that button and ButtonGroup clears
		// the rest. radioGroup exists only in the application, hence the check.
		if (isApplication) {
			Enumeration e = radioGroup.getElements();
			while (e.hasMoreElements()) {
				JRadioButton b = (JRadioButton)e.nextElement();
				String text = b.getText();
				String dataName = owner.databaseName;
				if (text.equals(dataName)) {
					b.setSelected(true);
				}
			}
		}
	}

	/** Sets the gene lists to be displayed, if exactly 30 are given */
	public void setGeneList(Vector categories) {
		try {
			// Thirty names, the size of allCategories, are required; any other size is ignored
			// without a message. The caller's Vector itself is kept, so later changes to it show
			// through.
			if (categories.size() == 30) {
				displayCategories = new Vector();
				displayCategories = categories;
				// The options dialog and canvas gene lists are updated, then the canvas repainted.
				owner.optionsDialog.geneListPanel.setGeneLists(displayCategories);
				graphCanvas.refreshGeneLists();
				graphCanvas.repaintCanvas();
			}
		} catch (Exception e) {
			try {
				ErrorLogger logger = new ErrorLogger(e, owner);
			} catch (Exception logError) {}
		}
	}
    
	/** Copies the active categories into the displayed list */
	public void copyGeneList() {
		try {
			// A new Vector is filled, so displayCategories and activeCategories remain separate
			// lists afterwards.
			displayCategories = new Vector();
			for (int i=0;i<activeCategories.size();i++) {
				displayCategories.add(activeCategories.get(i));
			}
		} catch (Exception e) {
			try {
				ErrorLogger logger = new ErrorLogger(e, owner);
			} catch (Exception logError) {}
		}
	}
    
	/** Hides the progress dialog and restores the menu states after an error has occured */
	public void restoreAfterError() throws Exception {
		// The progress dialog is hidden but not disposed, unlike closeProgress; dirty is cleared
		// and all controls re-enabled.
		if (owner.network.progressDialog != null) {
			owner.network.progressDialog.setVisible(false);
		}
		owner.dirty = false;
		owner.setMenuStates(0);
		// On MAC the frame is made visible again.
		if (owner.osName.startsWith("MAC")) {
			owner.frame.setVisible(true);
		}
	}
    
	public void closeProgress() throws Exception {
		if (owner.network.progressDialog != null) {
			owner.network.progressDialog.setVisible(false);
			owner.network.progressDialog.dispose();
		}
		if (owner.osName.startsWith("MAC")) {
			owner.frame.setVisible(true);
		}
	}
	
	/**
	 * Stores the values as given, with no checks. The first flag is what isProxyEnabled returns.
	 */
	public void setProxySettings(boolean useProxy, String proxyHost, String proxyPort, String proxyUser, String proxyPassword) {
		this.useProxy = useProxy;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
	}
	
	/**
	 * Reports the useProxy flag from setProxySettings. No connection is tested here.
	 */
	public boolean isProxyEnabled() {
		return useProxy;
	}

	public static String setNetworkName(Main main, String newNetworkName) {
		// Static accessors for private fields. Each setter returns the value it stored, so it can
		// sit inside an expression such as the invokeAndWait Runnables in loadNetworkFile.
		return main.networkName = newNetworkName;
	}

	public static int setDialogChoice(Main main, int newDialogChoice) {
		return main.dialogChoice = newDialogChoice;
	}

	public static int getDialogChoice(Main main) {
		return main.dialogChoice;
	}

	public static String getNetworkName(Main main) {
		return main.networkName;
	}

	public static int setChooserResult(Main main, int newChooserResult) {
		return main.selectedIndex = newChooserResult;
	}
    
	public static File setSourceFile(Main main, File newSourceFile) {
		return main.dataFile = newSourceFile;
	}

	public static FileFilter setCurrentFilter(Main main, FileFilter newFileFilter) {
		return main.fileFilter = newFileFilter;
	}
}
