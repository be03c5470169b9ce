import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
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
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Main window of Osprey. Builds the application frame, its menus, dialogs and
 * the graph view.
 */
public class Main extends JFrame {

	private int currentIndex;
	private File currentFile;
	private int fileMode;
	private FileFilter currentFileFilter;

	public boolean dirty = false;
	public JMenuBar menuBar;

	public JScrollPane leftScroll;
	public JScrollPane rightScroll;
	public JSplitPane mainSplitPane;
	public JSplitPane bottomSplit;

	public boolean dirty2 = false;
	public ToolBarBuilder viewPanel;
	public ButtonGroup radioGroup;

	/**
	 * Each element is a Vector of six strings: name, server, database, extra, extra value and
	 * enabled flag.
	 */
	public Vector databases;
	/**
	 * Startup values; the same values are restored after a failed database switch.
	 */
	public String databaseName = "Yeast GRID";
	public String serverHost = "dbhost.example";
	public String database = "yeast_grid";
	public String databaseExtra = "NONE";
	public String databaseExtraValue = "NONE";
	public String extraEnabled = "FALSE";

	public boolean changed = false;
	public boolean autoFit = true;

	// menu bar menus
	public JMenu formatMenu, fileMenu, editMenu, viewMenu, insertMenu, filtersMenu,
			layoutMenu, databaseMenu, helpMenu, circularMenu, dualRingMenu, spokesMenu,
			globalMenu;

	public Hashtable colorsByName, fontsByName, cacheTable;

	public Hashtable edgeTable;

	public GraphCanvas2 canvas;

	public Vector history;

	// main dialogs or components
	public ColourIndexFrame2 dataModel;
	public CanvasView canvasView;
	public ColourIndexFrame sourcesDialog;
	public StatisticsDialog statisticsDialog;
	public ExperimentalSystemFilterFrame experimentalFilterDialog;
	public SourceFilterFrame sourceFilterDialog;
	public GoFilterFrame goFilterDialog;
	public InteractionDialog2 newInteractionDialog;
	public ColourChooser colourChooser;
	public LegendPanel legendPanel;
	public SelectionModel selectionModel;
	public JPopupMenu contextMenu;
	public LayoutThread relaxThread;

	public JMenuItem relaxItem;

	// toolbar menu check boxes
	public JCheckBox standardButtonsBox;
	public JCheckBox statusBarBox;

	public String commandLine = new String();

	/**
	 * Set by the lock, unlock and relax actions just before the title is refreshed.
	 */
	public boolean layoutChanged = false;

	public JMenuItem turnOffConnectivityItem, experimentalSystemItem, sourceFilterItem,
			goFilterItem, turnOffFiltersItem, lockNodesItem, insertAllItem, removeEdgesItem,
			removeNodesItem, unlockNodesItem, changeDatabaseItem, insertAllSelectedItem,
			insertWithinSelectedItem, newNodeItem, workOfflineItem;

	public ImageSaver imageSaver;

	public JMenuItem oneCircleItem, connectedInItem, connectedOutItem,
			concentricCirclesItem, defaultSpokesItem, spokedDualRingItem,
			concentricOptionsItem, dualRingOptionsItem, obsoleteOptionsItem,
			forcedSpokesItem, fitToScreenItem, cropItem, spokeOptionsItem;

	public JMenu openMenu, superimposeMenu, openDatasetMenu, superimposeDatasetMenu;

	public FilterPanel graphOptions;

	// context menu items
	public JMenuItem oneCircleLayoutItem, concentricLayoutItem, createDefaultSpokesItem,
			spokedDualRingLayoutItem, createForcedSpokesItem, insertOnlyItem;

	public JToolBar toolBar;

	// main application frame
	public JFrame frame;

	public GraphCanvas graphCanvas;
	public NetworkLoader colourStore;
	/**
	 * The current default colours. Each Format colour dialog opens on one of them and replaces it
	 * with the colour chosen.
	 */
	public Color backgroundColor, defaultNodeColour, defaultEdgeColour,
			defaultFontColour, arrowColour;

	private int clusterSize;
	private int edgeOpacity;
	private int arrowOpacity;
	private int innerHubMin;
	private int depth;
	private int edgeSizeIndex;
	private int arrowSizeIndex;
	private int endOffset;
	private int blockSize;
	private String defaultSizeName;

	private boolean clusterOn = false;

	// GO process categories
	public Vector displayCategories, allCategories, activeCategories;

	/**
	 * All names found in Datasets/, unfiltered; only those ending in .OSP get menu items.
	 */
	private Vector datasetFiles = new Vector();
	/**
	 * Loop counter for the dataset menu loops; it equals datasetFiles.size() once they finish.
	 */
	private int datasetIndex = 0;

	public JRadioButton showLonersRadio;
	public JRadioButton hideLonersRadio;

	private ButtonGroup loneNodesGroup;

	// drawing and dragging options
	public boolean drawNodes;
	public boolean drawEdges;
	public boolean drawLabels;
	public boolean dragNodes;
	public boolean dragEdges;
	public boolean dragLabels;
	public boolean dragAlways;
	public boolean drawArrows;

	public JCheckBox drawNodesBox;
	public JCheckBox drawEdgesBox;
	public JCheckBox drawLabelsBox;
	public JCheckBox drawArrowsBox;
	public JCheckBox dragNodesBox;
	public JCheckBox dragEdgesBox;
	public JCheckBox dragLabelsBox;
	public JCheckBox dragAlwaysBox;

	/**
	 * Initial frame width and height in pixels, 950 by 750 after initialization.
	 */
	private int frameWidth2;
	private int endIndex;

	public JFileChooser fileLoadChooser;
	public JFileChooser exportChooser;
	public JFileChooser exportChooser2;
	public JFileChooser imageChooser;
	public JFileChooser dataChooser;
	public JFileChooser configChooser;
	public JpegFileFilter imageFileFilter;
	public PngFileFilter bitmapFileFilter;
	public DatasetFileFilter datasetFileFilter;
	public DataLoader dataLoader;
	public GeneListFileFilter pathFinder;
	public OspreyFileFilter colourMapper;
	public FontManager fontManager;

	/** default name for the local node colouring index */
	public String nodeColourLabel = "Node Colour";

	public Encryptor colourModel;

	/** Option settings dialog, used in viewing or editing graph properties */
	public OptionsDialog optionsDialog;

	/** Is the osprey GUI running as an application? If false, runs in an Applet */
	public boolean isApplication;

	/**
	 * Read during initializeApplication for the resource table, the dialog parent frame and the
	 * drawing and dragging defaults, so it must be set before that call.
	 */
	public Main owner;
	/**
	 * Used only outside application mode, to open the help manual through the applet context.
	 */
	public JApplet applet;

	/**
	 * While true, the New Node action does nothing.
	 */
	public boolean isBatch = false;

	/** Set while the auto relaxation is running. */
	public boolean isRelaxing = false;

	/**
	 * Trimmed and upper-cased during initialization; "Linux" becomes "LINUX".
	 */
	public String osName;

	public ResourceNameTable resourceLocator;

	/**
	 * These copy items start disabled, and in an applet they stay disabled.
	 */
	private JMenuItem copyScreenNamesItem;
	private JMenuItem copyNodeInfoItem;
	private JMenuItem copyEdgeInfoItem;
	private JMenuItem copyNeighborEdgesItem;

	/**
	 * Builds the whole interface, then loads the network from Param and lays it out. isApplication
	 * and owner must be set before this is called. Resource names, dialog parents and the initial
	 * check box states are read through owner. isApplication chooses between local files under
	 * System/ and resources fetched by URL. Any exception stops the remaining steps and is only
	 * logged, so a failure part way leaves every later step undone.
	 */
	public void initializeApplication (String Param) {

		try {
			// The look and feel is set before any component is created, so every component picks
			// it up. If it fails, the default look is kept and startup goes on.
			try {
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

			// displayCategories starts as a full copy of allCategories in the same order.
			// activeCategories starts empty with the same capacity.
			this.displayCategories = new Vector(this.allCategories.size());
			this.activeCategories = new Vector(this.allCategories.size());
			for (int i = 0; i < this.allCategories.size(); i++)
				this.displayCategories.add(this.allCategories.get(i));

			// Main frame size in pixels, 950 wide and 750 high; it is applied to the frame once
			// the dialogs exist.
			this.frameWidth2 = 950;
			this.endIndex = 750;

			this.resourceLocator = new ResourceNameTable();

			// initialize (basic) frame

			this.frame = new JFrame("Osprey");
			// In application mode the icon is a file under System/ named by resourceLocator;
			// otherwise it is fetched by URL. A failure here only loses the icon.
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
			// Closing is left to the WindowCloseListener added at the end of this method. With
			// this setting the close button by itself never hides or disposes the frame.
			this.frame.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

			// create mini "about" window used as wait screen
			final AboutWindow waitScreen = new AboutWindow(this);

			// add progress bar
			final JProgressBar progressBar = new JProgressBar(0, 14);
			final JLabel myLabel = new JLabel(" Loading class files...");
			waitScreen.getContentPane().add("Center", myLabel);
			waitScreen.getContentPane().add("South", progressBar);

			// display wait screen
			Toolkit toolkit = waitScreen.getToolkit();
			Dimension d = toolkit.getScreenSize();
			waitScreen.setSize(new Dimension(420, 350));
			// Centres the 420 by 350 wait screen; on a 1280 by 1024 screen it sits at (430, 337).
			waitScreen.setLocation((d.width - 420) / 2, (d.height - 350) / 2);
			waitScreen.setVisible(true);

			// center main window on screen if possible...

			if ((((d.width - 900) / 2) >= 30) && (((d.height - 800) / 2) >= 30))
				this.frame.setLocation((d.width - 900) / 2, (d.height - 800) / 2);
			else
				this.frame.setLocation(30, 30);

			// initialize preference fields
			this.edgeTable = new Hashtable();
			this.fontsByName = new Hashtable();
			this.cacheTable = new Hashtable();
			this.colourModel = new Encryptor(this.nodeColourLabel);

			// load preferences
			this.loadPreferences();

			// get OS name (just in case)...

			this.osName = System.getProperty("os.name");
			this.osName = this.osName.trim();
			this.osName = this.osName.toUpperCase();

			// initialize data loading/saving UI elements
			if (this.isApplication) {
				this.fileLoadChooser = new JFileChooser();
				this.configChooser = new JFileChooser();
				this.datasetFileFilter = new DatasetFileFilter();
				this.pathFinder = new GeneListFileFilter();
				this.colourMapper = new OspreyFileFilter();
				// Only the added filters are offered. JFileChooser makes each newly added filter
				// the current one, so the last one added, the dataset filter, is selected when the
				// chooser first opens.
				this.configChooser.setAcceptAllFileFilterUsed(false);
				this.configChooser.addChoosableFileFilter(this.pathFinder);
				this.configChooser.addChoosableFileFilter(this.colourMapper);
				this.configChooser.addChoosableFileFilter(this.datasetFileFilter);

				progressBar.setValue(1);
				myLabel.setText(" Loading file I/O dialogs...");

				// Same filters in the same order as configChooser, so the dataset filter is again
				// the initial choice.
				this.fileLoadChooser.setAcceptAllFileFilterUsed(false);
				this.fileLoadChooser.addChoosableFileFilter(this.pathFinder);
				this.fileLoadChooser.addChoosableFileFilter(this.colourMapper);
				this.fileLoadChooser.addChoosableFileFilter(this.datasetFileFilter);

				progressBar.setValue(2);
				myLabel.setText(" Loading image filters...");

				this.exportChooser = new JFileChooser();
				this.exportChooser2 = new JFileChooser();
				this.imageChooser = new JFileChooser();
				this.imageFileFilter = new JpegFileFilter();
				this.bitmapFileFilter = new PngFileFilter();
				this.dataLoader = new DataLoader();
				this.fontManager = new FontManager();

				progressBar.setValue(3);

				// The last filter added, dataLoader, is the one selected when this chooser first
				// opens.
				this.imageChooser.setAcceptAllFileFilterUsed(false);
				this.imageChooser.addChoosableFileFilter(this.imageFileFilter);
				this.imageChooser.addChoosableFileFilter(this.bitmapFileFilter);
				this.imageChooser.addChoosableFileFilter(this.dataLoader);

				// fontManager is listed first, but dataLoader, added last, is the initial
				// selection.
				this.exportChooser2.setAcceptAllFileFilterUsed(false);
				this.exportChooser2.addChoosableFileFilter(this.fontManager);
				this.exportChooser2.addChoosableFileFilter(this.imageFileFilter);
				this.exportChooser2.addChoosableFileFilter(this.bitmapFileFilter);
				this.exportChooser2.addChoosableFileFilter(this.dataLoader);

				this.dataChooser = new JFileChooser();
				final DatasetFileFilter dataFilter = new DatasetFileFilter();
				this.dataChooser.setAcceptAllFileFilterUsed(false);
				this.dataChooser.addChoosableFileFilter(dataFilter);

				progressBar.setValue(4);
				myLabel.setText(" Loading network filters...");
			}

			// initialize palette (source) and colour index dialogs

			this.selectionModel = new SelectionModel(this.owner.frame, this.owner);
			this.dataModel = new ColourIndexFrame2(this.frame, this.owner);
			this.dataModel.setSize(new Dimension(300, 300));

			progressBar.setValue(5);

			this.sourcesDialog = new ColourIndexFrame(this.frame, this.owner);
			this.sourcesDialog.setSize(new Dimension(300, 300));

			progressBar.setValue(6);

			this.colourChooser = new ColourChooser(this.frame, this.owner);
			this.colourChooser.setSize(new Dimension(200, 200));

			progressBar.setValue(7);

			this.statisticsDialog = new StatisticsDialog(this.frame, this.owner);
			this.statisticsDialog.setSize(new Dimension(150, 275));

			progressBar.setValue(8);

			myLabel.setText(" Finalize Osprey Initialization...");

			this.newInteractionDialog = new InteractionDialog2(this.frame, this.owner);
			this.newInteractionDialog.setSize(new Dimension(450, 250));

			progressBar.setValue(9);

			this.canvasView = new CanvasView(this.frame, this.owner);
			this.canvasView.setSize(new Dimension(300, 300));

			progressBar.setValue(10);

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
			this.createForcedSpokesItem.addActionListener(new PrintListener(this));
			this.spokedDualRingLayoutItem = new JMenuItem("Spoked Dual Ring Layout");
			this.spokedDualRingLayoutItem.addActionListener(new ExportListener(this));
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
						// The second try keeps a failure during logging from escaping the event
						// handler. Every listener in this method uses the same nested pattern.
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
					// Locking changes the layout, so layoutChanged is set and the title refreshed.
					// The popup is then hidden explicitly.
					try {
						Main.this.graphCanvas.lockSelectedNodes();
						Main.this.layoutChanged = true;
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
						Main.this.layoutChanged = true;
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

			this.insertOnlyItem.addActionListener(new GridListener(this));
			this.insertAllItem.addActionListener(new CloseDocumentListener(this));

			// MENU STUFF...

			// list of topLevel Menus
			this.menuBar = new JMenuBar();
			this.fileMenu = new JMenu("File");

			final JMenu saveSpecialMenu = new JMenu("Save Special");
			final JMenuItem exportItem = new JMenuItem("Export");
			final JMenuItem newItem = new JMenuItem("New",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator.lookupResource("new.gif"))
							: new ImageIcon(new URL(
									"http://dbhost.example:80/grid/Graph/System/"
											+ this.owner.resourceLocator
													.lookupResource("new.gif"))));
			// ActionEvent.CTRL_MASK has the same value as InputEvent.CTRL_MASK, so both forms used
			// in this method give Ctrl shortcuts.
			newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
					ActionEvent.CTRL_MASK));

			this.openMenu = new JMenu("Open");
			this.openDatasetMenu = new JMenu("Dataset");
			this.superimposeMenu = new JMenu("Superimpose");
			this.superimposeDatasetMenu = new JMenu("Dataset");

			// File.list returns null when Datasets/ is missing or is not a directory. That case
			// and an empty directory both disable the two dataset submenus.
			if (this.isApplication) {
				final File datasetDir = new File("Datasets/");
				final String[] datasets = datasetDir.list();
				if (datasets != null && datasets.length > 0)
					this.datasetFiles.addAll(Arrays.asList(datasets));
				else {
					this.openDatasetMenu.setEnabled(false);
					this.superimposeDatasetMenu.setEnabled(false);
				}

				int i = 0;

				// datasetIndex is a field used as the loop counter and ends equal to
				// datasetFiles.size(). Only names ending in .OSP, in any letter case, become
				// items, and i counts them. With none, both dataset submenus are disabled even if
				// the directory holds other files. Each item's action command is the bare file
				// name, without the directory.
				for (this.datasetIndex = 0; this.datasetIndex < this.datasetFiles
						.size(); this.datasetIndex++)
					if (((String) this.datasetFiles.get(this.datasetIndex))
							.toUpperCase().endsWith(".OSP")) {
						i++;
						final JMenuItem datasetItem = new JMenuItem(
								(String) this.datasetFiles.get(this.datasetIndex));
						datasetItem
								.setActionCommand((String) this.datasetFiles.get(this.datasetIndex));
						this.openDatasetMenu.add(datasetItem);
						datasetItem.addActionListener(new ToolCommandListener(this));
					}
				if (i == 0) {
					this.superimposeDatasetMenu.setEnabled(false);
					this.openDatasetMenu.setEnabled(false);
				}
			}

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

				// Same filter over the same list, so the Superimpose and Open dataset submenus
				// show identical names in the same order.
				for (this.datasetIndex = 0; this.datasetIndex < this.datasetFiles
						.size(); this.datasetIndex++)
					if (((String) this.datasetFiles.get(this.datasetIndex))
							.toUpperCase().endsWith(".OSP")) {
						final JMenuItem superimposeItem = new JMenuItem(
								(String) this.datasetFiles.get(this.datasetIndex));
						superimposeItem
								.setActionCommand((String) this.datasetFiles.get(this.datasetIndex));
						this.superimposeDatasetMenu.add(superimposeItem);
						superimposeItem.addActionListener(new CommandListener(this));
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
			this.copyScreenNamesItem.setEnabled(false);
			this.copyNodeInfoItem.setEnabled(false);
			this.copyEdgeInfoItem = new JMenuItem("Copy Edge Info");
			this.copyEdgeInfoItem.setEnabled(false);
			this.copyNeighborEdgesItem = new JMenuItem(
					"Copy Neighboring Edges Info of selected Nodes");
			this.copyNeighborEdgesItem.setEnabled(false);
			final JMenuItem selectAllItem = new JMenuItem("Select All");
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
			findItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
					InputEvent.CTRL_MASK));

			// change database menu stuff...
			this.databaseMenu = new JMenu("Database");
			// Created as a JMenu although the field is typed JMenuItem. The add calls below
			// dispatch at run time to JMenu, so the radio buttons land in its popup.
			this.changeDatabaseItem = new JMenu("Change Database");

			if (this.isApplication) {

				File databaseFile = new File("DatabaseInfo/databaseInfo.txt");

				if (databaseFile != null) {
					// Each entry is a Vector of six strings in this order: display name, server,
					// database, extra, extra value and an enabled flag. The radio listener below
					// reads them by these positions, so entries from the info file must follow the
					// same order. The built-ins come first, so their radio buttons take indexes 0
					// to 3.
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

					// In application mode the info file has to exist. A missing file makes
					// FileReader throw, and the outer catch then ends initialization before the
					// menu bar or the graph are built.
					final FileReader fRead = new FileReader(databaseFile);
					final BufferedReader bRead = new BufferedReader(fRead);

					// Parser state: 0 outside a block, 1 between a beginDatabaseInfo line and an
					// endDatabaseInfo line. Lines are trimmed first, so markers may be indented,
					// and lines outside a block are ignored. A new beginDatabaseInfo drops
					// whatever the open block had collected.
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
							if (dbInfo.size() == 6)
								this.databases.add(dbInfo);
						} else
							switch (state) {
								case 1:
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

					this.radioGroup = new ButtonGroup();
					for (int counter = 0; counter < this.databases.size(); counter++) {

						dbInfo = (Vector) this.databases.get(counter);

						final JRadioButton dbRadio = new JRadioButton((String) dbInfo.get(0));
						this.radioGroup.add(dbRadio);
						// The action command is the entry's index in databases, and the listener
						// parses it back to fetch the entry. Reordering databases after the
						// buttons exist would make a button load the wrong entry.
						dbRadio.setActionCommand(new Integer(counter).toString());
						this.changeDatabaseItem.add(dbRadio);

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
									// An extra of "na_GRID" is reset to "NONE" for both the extra
									// and its value before connecting.
									if (Main.this.databaseExtra.equals("na_GRID")) {
										Main.this.databaseExtra = "NONE";
										Main.this.databaseExtraValue = "NONE";
									}
									// Only the exact, case-sensitive string "TRUE" selects the
									// login connection. Any other value connects with server and
									// database alone.
									if (Main.this.extraEnabled.equals("TRUE"))
										Main.this.colourStore.database
												.connectWithLogin(Main.this.serverHost, Main.this.database,
														Main.this.databaseExtra,
														Main.this.databaseExtraValue);
									else
										Main.this.colourStore.database
												.connect(Main.this.serverHost,
														Main.this.database);
									// After a successful switch every loaded node is marked as not
									// up to date.
									for (final Enumeration e2 = Main.this.owner.colourStore
											.getNodes().elements(); e2.hasMoreElements();)
										((Node) e2.nextElement()).setUpToDate(false);
									Main.this.updateTitle();
								} catch (final Exception exception) {
									try {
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

										// An empty ActionMap replaces the scroll pane's default
										// keyboard actions, so its key bindings do nothing.
										myPane.setActionMap(new ActionMap());

										JOptionPane.showMessageDialog(Main.this.owner.frame,
												myPane, "Database Connection Error",
												JOptionPane.INFORMATION_MESSAGE);
										Main.this.databaseName = "Yeast GRID";
										Main.this.serverHost = "dbhost.example";
										Main.this.database = "yeast_grid";
										Main.this.databaseExtra = "NONE";
										Main.this.databaseExtraValue = "NONE";
										Main.this.colourStore.database.connectWithLogin(Main.this.serverHost,
												Main.this.database, Main.this.databaseExtra,
												Main.this.databaseExtraValue);
										for (final Enumeration e2 = Main.this.owner.colourStore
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
			this.drawNodesBox = new JCheckBox("Nodes");
			// The initial check box states are copied from owner's flags, so those flags must
			// already hold their values here.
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

			this.relaxItem = new JMenuItem("Start Relax");
			this.relaxItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
					InputEvent.CTRL_MASK));

			printItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// isReady stays false until the graph is built at the end of
						// initialization, so this and the other guarded actions do nothing before
						// then.
						if (Main.this.graphCanvas.isReady)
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
						if (Main.this.graphCanvas.isReady) {

							// selectedNodes holds node ids, and nodesById maps each id to its
							// Node.
							for (int i = 0; i < Main.this.owner.graphCanvas.selectedNodes.size(); i++)
								((Node) Main.this.owner.colourStore.nodesById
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
						if (Main.this.graphCanvas.isReady) {

							for (int i = 0; i < Main.this.owner.graphCanvas.selectedNodes.size(); i++)
								((Node) Main.this.owner.colourStore.nodesById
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
						if (Main.this.graphCanvas.isReady) {
							Edge tempEdge = null;
							Node tempNode = null;

							// Needs at least one selected node. With none, the user gets a warning
							// and the selection is left unchanged.
							if (Main.this.owner.graphCanvas.selectedNodes.size() > 0) {
								// deselect all selected edges
								for (int i = Main.this.owner.graphCanvas.selectedEdges.size() - 1; i >= 0; i--) {
									tempEdge = (Edge) Main.this.owner.colourStore.interactionsByIndex
											.get((Integer) Main.this.owner.graphCanvas.selectedEdges
													.get(i));
									tempEdge.deselect();
									Main.this.owner.graphCanvas.selectedEdges.removeElementAt(i);
									Main.this.owner.graphCanvas.deselectedEdges.add(new Integer(tempEdge
											.getId()));
								}

								// flip the selection state of every visible node
								for (final Enumeration e2 = Main.this.owner.colourStore
										.getNodes().elements(); e2.hasMoreElements();) {
									tempNode = (Node) e2.nextElement();
									// Hidden nodes keep their selection state. For a flipped node,
									// selectedNodes and deselectedNodes are updated together, so
									// its id moves from one list to the other.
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
								// The legend is refreshed only when the selected counts differ
								// from the counts it already shows.
								if (!(Main.this.graphCanvas.selectedNodes.size() == Main.this.owner.legendPanel.nodeCounter.nodeCount && Main.this.graphCanvas.selectedEdges
										.size() == Main.this.owner.legendPanel.edgeCounter.edgeCount)) {
									Main.this.owner.legendPanel.updateSelectionCounts();
									Main.this.owner.legendPanel.refreshSelection();
								}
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
			this.oneCircleItem.addActionListener(new CutListener(this));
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
			this.connectedOutItem.addActionListener(new RedoListener(this));
			this.concentricCirclesItem = new JMenuItem("Concentric Circles",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("concentric.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("concentric.gif"))));
			this.concentricCirclesItem.addActionListener(new SnapListener(this));
			this.defaultSpokesItem = new JMenuItem("Default");
			this.defaultSpokesItem.addActionListener(new RevertListener(this));
			this.forcedSpokesItem = new JMenuItem("Forced");
			this.forcedSpokesItem.addActionListener(new StatusListener(this));
			this.spokedDualRingItem = new JMenuItem("Spoked Dual Ring",
					this.isApplication ? new ImageIcon("System/"
							+ this.owner.resourceLocator
									.lookupResource("circleOfCircles.gif")) : new ImageIcon(
							new URL("http://dbhost.example:80/grid/Graph/System/"
									+ this.owner.resourceLocator
											.lookupResource("circleOfCircles.gif"))));
			this.spokedDualRingItem.addActionListener(new SaveAsListener(this));

			this.concentricOptionsItem = new JMenuItem("Concentric Circles Options");
			this.concentricOptionsItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Settings are reloaded before the dialog opens, so it shows the current
						// values. The tab index is a position among the settings tabs; reordering
						// those tabs changes which page opens.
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
						// Same sequence as the concentric options, opening tab position 2.
						Main.this.optionsDialog.loadLayoutSettings();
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
						// Same sequence, opening tab position 4.
						Main.this.optionsDialog.loadLayoutSettings();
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
			helpDoc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,
					ActionEvent.CTRL_MASK));

			this.turnOffFiltersItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// Order matters here. Filters are cleared in the store, then reapplied on
						// the canvas, and only then are the legend counts updated. The indicator
						// and this item are disabled afterwards.
						Main.this.colourStore.clearNetworkFilters();
						Main.this.graphCanvas.applyFilters();
						Main.this.legendPanel.updateCounts();
						Main.this.legendPanel.refresh();
						Main.this.owner.graphOptions.networkFilterIndicator.setEnabled(false);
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
						// The chooser's filterType is reset to 0 and the chooser disposed before
						// the connectivity filter is cleared.
						Main.this.colourChooser.filterType = 0;
						Main.this.colourChooser.setVisible(false);
						Main.this.colourChooser.dispose();
						Main.this.colourStore.clearConnectivityFilter();
						Main.this.graphCanvas.applyFilters();
						Main.this.legendPanel.updateCounts();
						Main.this.legendPanel.refresh();
						Main.this.owner.graphOptions.connectivityFilterIndicator.setEnabled(false);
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
						// built each time, and it is sized before prepareFields fills it.
						if (!Main.this.isBatch && Main.this.graphCanvas.isReady) {
							final AddNodeDialog addNodeDialog = new AddNodeDialog(
									Main.this.frame, Main.this.owner);
							addNodeDialog.setSize(new Dimension(500, 500));
							addNodeDialog.prepareFields();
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
						// An empty nodesById means there is no node to connect, so the interaction
						// dialog is not shown.
						if (!Main.this.owner.colourStore.nodesById.elements()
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
						// Menu state 2 is held while the dialog and the update run. Every path,
						// including a failure, returns to state 0.
						Main.this.setMenuStates(2);

						if (Main.this.owner.graphCanvas.selectedNodes.size() > 0) {
							final Object[] options = { "Update", "Cancel" };
							final String message = "This option will connect to The GRID and may change the annotation of your layout\nto the latest annotation available.  Are you sure you want to do this?";
							final String title = "Update Annotation Option";
							if (JOptionPane.showOptionDialog(Main.this.frame, message, title,
									JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
									null, options, options[1]) == JOptionPane.YES_OPTION)
								Main.this.colourStore.updateAnnotation();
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

			this.insertWithinSelectedItem.addActionListener(new InsertWithinListener(this));

			final ActionListener workOfflineHandler = new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// The item's text always names what the next click will do. After going
						// offline it reads "Work Online".
						if (Main.this.colourStore.connected) {
							Main.this.workOfflineItem.setText("Work Online");
							Main.this.colourStore.setConnected(false, false);
							Main.this.updateTitle();
						} else {
							Main.this.workOfflineItem.setText("Work Offline");
							Main.this.colourStore.setConnected(true, false);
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
						// Each drawing flag is kept in three places: the owner field, the legend
						// panel box and the options dialog box. All three are updated together
						// before the redraw.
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
						// Dragging flags are kept in step across the same three places, but there
						// is no redraw because nothing drawn changes.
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
						// The legend counts are recomputed after the canvas setting changes, and
						// only then is the legend refreshed.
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
						Main.this.legendPanel.lonerNodesLabel.setText("Loner Nodes? NO");
						Main.this.hideLonersRadio.setSelected(false);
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

			this.copyScreenNamesItem.addActionListener(new CopyScreenNamesListener(this));
			this.copyNodeInfoItem.addActionListener(new CopyListener(this));
			this.copyEdgeInfoItem.addActionListener(new DeleteListener(this));
			this.copyNeighborEdgesItem.addActionListener(new FindListener(this));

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
						// A wait cursor is shown while every node and edge is selected. The detail
						// panels are cleared with empty values because no single node or edge is
						// current.
						Main.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						Main.this.graphCanvas.selectAllNodes();
						Main.this.graphCanvas.selectAllEdges();
						Main.this.graphCanvas.repaintGraph(false);
						Main.this.owner.canvas.showNodeDetails(null, "", "", "", "", 0, "", "", "", "",
								null);
						Main.this.owner.canvas.showEdgeDetails("", "", "", "", null, null);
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
						// In an applet the manual opens through the applet context, in a new
						// browser window.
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
								// The manual path is relative, so it resolves against the working
								// directory.
								r.exec("explorer OspreyHelp\\index.html");
							} catch (final IOException ioe) {
								new ErrorLogger(ioe, Main.this.owner);
							}
						} else if (Main.this.osName.startsWith("LINUX")) {
							final Runtime r = Runtime.getRuntime();
							try {
								// Browsers are found by fixed install paths; the first one found
								// is used, and only these two are tried.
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
								// The single-string form of exec splits on spaces. It works here
								// because the Safari path contains none.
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
						if (Main.this.graphCanvas.isReady)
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
						if (Main.this.graphCanvas.isReady)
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

			visibleOnlyItem.addActionListener(new SaveFileListener(this));
			allVisibleItem.addActionListener(new OpenFileListener(this));
			this.goFilterItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// The dialog is placed over the main frame, and its list is rebuilt every
						// time it opens.
						Main.this.owner.goFilterDialog.setLocationRelativeTo(Main.this.owner.frame);
						Main.this.goFilterDialog.buildProcessList();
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
						Main.this.sourceFilterDialog.buildSourceList();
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
						Main.this.experimentalFilterDialog.buildSystemList();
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
						// Each connection filter item opens the same chooser with its own type: 1
						// for Minimum, 2 for Iterative Minimum, 3 for Depth. Turning connectivity
						// off sets the type back to 0.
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
						// Needs at least one selected node. The item's own text holds the state:
						// "Start Relax" means no relax thread is running.
						if (Main.this.graphCanvas.getSelectedNodeList().size() > 0) {
							Main.this.layoutChanged = true;
							Main.this.updateTitle();
							if (Main.this.relaxItem.getText().equals("Start Relax")) {
								Main.this.graphCanvas.setCursor(Cursor
										.getPredefinedCursor(Cursor.WAIT_CURSOR));
								Main.this.relaxItem.setText("Stop Relax");
								Main.this.setMenuStates(1);
								Main.this.isRelaxing = true;

								// A new LayoutThread is made on each start, over the nodes
								// selected at that moment. It gets the same parameter 7 as the
								// startup layout passes.
								Main.this.relaxThread = new LayoutThread(Main.this.owner,
										7, Main.this.graphCanvas.getSelectedNodeList());
								Main.this.graphCanvas
										.setRelaxing(true);

								Main.this.relaxThread.start();
							} else {
								Main.this.relaxItem.setText("Start Relax");
								Main.this.setMenuStates(0);
								Main.this.isRelaxing = false;
								Main.this.graphCanvas
										.setRelaxing(false);
								// The canvas flag is cleared first. The thread is then asked to
								// stop and the reference dropped, so the next start always builds
								// a fresh thread.
								Main.this.relaxThread.stopRelaxing();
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

			newItem.addActionListener(new ToolbarListener(this));
			openItem2.addActionListener(new RefreshListener(this));
			superimposeStandardItem.addActionListener(new NewFileListener(this));
			saveAsItem.addActionListener(new UndoListener(this));
			saveItem.addActionListener(new PasteListener(this));
			exportItem.addActionListener(new ExportItemListener(this));

			backColourItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						// showDialog returns null when the user cancels, and in that case nothing
						// changes.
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
						final Color newColour = JColorChooser.showDialog(
								Main.this.owner.frame, "Edge Colour", Main.this.defaultEdgeColour);
						if (newColour != null) {

							Edge tempEdge = null;

							// The new colour goes to the selected edges only. It then becomes the
							// default edge colour, and the toolbar's edge colour button is
							// refreshed to show it.
							for (final Enumeration e2 = Main.this.owner.graphCanvas.selectedEdges
									.elements(); e2.hasMoreElements();) {
								tempEdge = (Edge) Main.this.owner.colourStore.interactionsByIndex
										.get((Integer) e2.nextElement());
								tempEdge.setColour(newColour);
							}

							if (!Main.this.owner.isSaved()) {
								Main.this.owner.markModified();
								Main.this.owner.updateTitle();
							}
							Main.this.defaultEdgeColour = newColour;
							Main.this.viewPanel.edgeColourApply.refreshColour();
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
			arrowColourItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed (final ActionEvent e) {
					try {
						final Color newColour = JColorChooser.showDialog(
								Main.this.owner.frame, "Arrow Colour", Main.this.arrowColour);
						if (newColour != null) {

							Edge tempEdge = null;

							// Same as the edge colour: the selected edges get the arrow colour,
							// and it becomes the new default.
							for (final Enumeration e2 = Main.this.owner.graphCanvas.selectedEdges
									.elements(); e2.hasMoreElements();) {
								tempEdge = (Edge) Main.this.owner.colourStore.interactionsByIndex
										.get((Integer) e2.nextElement());
								tempEdge.setArrowColour(newColour);
							}

							if (!Main.this.owner.isSaved()) {
								Main.this.owner.markModified();
								Main.this.owner.updateTitle();
							}
							Main.this.arrowColour = newColour;
							Main.this.viewPanel.arrowColourApply.refreshColour();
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
						final Color newColour = JColorChooser.showDialog(
								Main.this.owner.frame, "Font Colour", Main.this.defaultFontColour);
						if (newColour != null) {
							if (!Main.this.owner.isSaved()) {
								Main.this.owner.markModified();
								Main.this.owner.updateTitle();
							}
							Main.this.defaultFontColour = newColour;
							Main.this.graphCanvas.setFontColour(Main.this.defaultFontColour);
							// Calling update with the frame's Graphics repaints the frame at once
							// instead of waiting for a queued repaint.
							Main.this.frame.update(Main.this.frame.getGraphics());
							Main.this.viewPanel.fontColourApply.refreshColour();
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
							Main.this.viewPanel.nodeColourApply.refreshColour();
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
						// A new about dialog is created each time and centred on the main frame.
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
						f.loadFontSettings();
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
			this.insertAllSelectedItem.addActionListener(new InsertAllListener(this));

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
				this.copyScreenNamesItem.setEnabled(false);
				this.copyNodeInfoItem.setEnabled(false);
				this.copyEdgeInfoItem.setEnabled(false);
				this.copyNeighborEdgesItem.setEnabled(false);
				this.changeDatabaseItem.setEnabled(false);
			}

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
			// The listeners registered above read graphCanvas, legendPanel, colourStore and
			// viewPanel through fields only when they fire. That is why these objects can be
			// created after the menus. An action fired before this point meets a null field, and
			// its catch logs the error.
			this.graphCanvas = new GraphCanvas(this);
			final JScrollPane displayPane = new JScrollPane(this.graphCanvas);
			displayPane.setActionMap(new ActionMap());

			// build the main button bar
			this.toolBar = new JToolBar();
			this.toolBar.setFloatable(false);
			this.toolBar.setRollover(true);
			// Width 0 is harmless here. BorderLayout.NORTH stretches the toolbar across the frame
			// and uses only the 28 px height.
			this.toolBar.setPreferredSize(new Dimension(0, 28));
			this.viewPanel = new ToolBarBuilder();
			this.viewPanel.buildToolBar(this.toolBar, this);
			this.canvas = new GraphCanvas2(this);

			this.graphOptions = new FilterPanel(this);
			this.leftScroll = new JScrollPane(this.canvas);
			this.leftScroll.setActionMap(new ActionMap());
			this.leftScroll.setAlignmentX(0.0F);
			this.rightScroll = new JScrollPane(this.graphOptions);
			this.rightScroll.setActionMap(new ActionMap());

			this.mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.leftScroll,
					this.rightScroll);

			this.bottomSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.mainSplitPane,
					displayPane);
			this.bottomSplit.setOneTouchExpandable(true);
			this.mainSplitPane.setOneTouchExpandable(true);
			this.bottomSplit.resetToPreferredSizes();
			// These fixed positions override resetToPreferredSizes. The side panels get 205 px of
			// width, and the upper side panel gets 400 px of height.
			this.bottomSplit.setDividerLocation(205);
			this.mainSplitPane.setDividerLocation(400);

			// reset content pane
			contentPane.removeAll();

			contentPane.add(this.bottomSplit, BorderLayout.CENTER);
			contentPane.add(this.toolBar, BorderLayout.NORTH);
			// legendPanel is assigned here, inside the add call. The status bar box and most
			// listeners reach the legend through this field.
			contentPane.add(this.legendPanel = new LegendPanel(Main.this.owner),
					BorderLayout.SOUTH);

			displayPane.setVisible(true);
			contentPane.setBackground(Color.white);
			// The content pane taken from this Main is installed in frame, which is the window
			// that is actually shown.
			this.frame.setContentPane(contentPane);
			this.frame.setResizable(true);

			// create node/interaction storage
			this.colourStore = new NetworkLoader(this, Param);

			progressBar.setValue(14);

			this.selectDefaultRadio();

			// build and then compute standard colours for each colour index
			this.colourStore.nameIndex.computeColours();
			this.colourStore.symbolIndex.computeColours();
			this.colourStore.nameValidator.computeDefaultColours();

			this.colourStore.computeLegend();
			this.graphCanvas.initNodes();
			this.graphCanvas.initEdges();
			this.legendPanel.updateCounts();
			this.legendPanel.refresh();

			// actually build the graph layout
			this.graphCanvas.isReady = true;
			this.graphCanvas.buildLayout();

			this.updateTitle();

			// run the initial layout passes over all nodes
			for (int i = 0; i < 20; i++)
				this.graphCanvas.layoutNodes(new Vector(
						Main.this.owner.colourStore.getNodes().values()),
						7);

			this.graphCanvas.redraw();

			// The version check runs before the frame is shown, while the wait screen is still up.
			this.checkForNewVersion();

			// The main frame is shown before the wait screen is hidden and disposed, so there is
			// never a moment with neither window on screen.
			this.frame.setVisible(true);

			waitScreen.setVisible(false);
			waitScreen.dispose();

			this.frame.invalidate();
			this.frame.repaint();
			// Added last. Until then the frame ignores its close button because of
			// DO_NOTHING_ON_CLOSE, and this listener is the only close handling set up here.
			this.frame.addWindowListener(new WindowCloseListener(this));
		} catch (final Exception exception16) {
			try {
				new ErrorLogger(exception16, this.owner);
			} catch (final Exception exception18) {
				;
			}
		}
	}
}
