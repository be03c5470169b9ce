import java.awt.Color;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

public class Main extends JFrame {  
  
  /**
   * Leaves every field at its declared default. isApplication stays false, owner stays null, and
   * initializeApplication is never called.
   */
  public Main() {
 
  } 

  /**
   * Application entry constructor. isApplication and owner are both set before
   * initializeApplication runs, so they already hold their values when it is called.
   */
  public Main(String configPath) {  
    isApplication = true;    
    owner = this;
    initializeApplication(configPath);
  }

  /**
   * Starts the program in application mode by passing an empty config path to the configuring
   * constructor.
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
  private File dataFile;
  private int selectedIndex;
  private FileFilter fileFilter;
  private String networkName;

  // Instance fields
  public boolean              dirty2 = false;
  /**
   * "All" is the starting category.
   */
  public String               category = "All";
  public ViewPanel viewPanel;
  public ButtonGroup          radioGroup;   
  public Vector               databases;  
  /**
   * Default database settings, all held as strings. The extra setting and its value default to
   * "NONE", and its enable flag is the text "FALSE" rather than a boolean.
   */
  public String               databaseName = "Yeast GRID";
  public String               serverHost = "biodata.example";
  public String               database = "yeast_grid";
  public String               databaseExtra = "NONE";
  public String               databaseExtraValue = "NONE";
  /**
   * This is compared as text, so it must keep the exact spelling "FALSE" or "TRUE" wherever it is
   * read or written.
   */
  public String               extraEnabled = "FALSE";
  public boolean              changed = false;
  public boolean              dataLoaded = false;
  public boolean              hasAnalysis = false;  
  public boolean              autoFit = true;    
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
  /**
   * Zoom is stored as display text with a percent sign, "100%" by default, not as a number.
   */
  public String               zoomLevel = "100%";
  public Hashtable            colourMap;
  public Hashtable            edgeTable2;
  public Hashtable            colorsByName;
  public Hashtable            fontsByName;
  public Hashtable            cacheTable;
  public Hashtable            edgeTable;
  public NetworkCanvas             canvas;
  public Vector               history;
  public DataModel               dataModel;
  public CanvasView               canvasView;  
  public SourcesDialog        sourcesDialog;
  public StatisticsDialog     statisticsDialog;
  public SecondaryFilterDialog filterDialog2;
  public ExportWriter                exportWriter;  
  public FilterDialog           filterDialog;
  public NewEdgeDialog       newEdgeDialog;
  public ColourChooser colourChooser;  
  public LegendPanel                legendPanel;
  public SelectionModel    selectionModel;
  public JPopupMenu           contextMenu;
  public EventDispatcher           eventDispatcher;  
  public EditModeController             editModeController;
  public SelectionDialog              selectionDialog;  
  public JMenuItem            openItem;  
  public JCheckBox            showLabelsBox;
  public JCheckBox            showEdgesBox;  
  public String               commandLine = new String();
  public boolean              changed2 = false;  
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
   * This is a separate field from this window, although the class itself is a JFrame.
   */
  public JFrame     frame;
  public GraphCanvas   graphCanvas;
  public ColourStore          colourStore;
  public Color                backgroundColor;
  public Color                defaultNodeColour;
  public Color                defaultEdgeColour;
  public Color                defaultFontColour;
  public Color                backgroundColour;
  public Color                edgeColor;
  public Color                arrowColour;  
  public int                  defaultArrowSize;
  public int                  edgeWidth;
  public int                  defaultNodeSize;
  public int                  gridSpacing;
  public String               defaultFontName;  
  /**
   * Unlike the other default sizes, which are ints, the font size is kept as a String.
   */
  public String               defaultFontSize;
  public int                  minX;
  public int                  defaultFontStyle;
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
  private boolean              clusterOn = false;
  public Vector               displayCategories;
  public Vector               allCategories;
  public Vector               activeCategories;
  /**
   * This list and its index are the only collections created with the object. The other Vector and
   * Hashtable fields stay null until they are assigned.
   */
  private Vector              datasetFiles = new Vector();
  private int                 datasetIndex = 0;
  /**
   * xScale and yScale have no initializer, so they start at 0.0 until assigned.
   */
  public double               xScale;   
  public double               yScale;
  public JRadioButton         linearRadio;   
  public JRadioButton         logRadio;
  private ButtonGroup    loneNodesGroup;
  public boolean              drawNodes;
  public boolean              drawEdges;
  public boolean              drawLabels;  
  public boolean              dragNodes;
  public boolean              dragEdges;  
  public boolean              dragLabels;
  public boolean              dragAlways;
  public boolean              drawArrows;
  public boolean              isSmooth = false;
  /**
   * isAntialiased and antialias both start as true. A change to one does not update the other.
   */
  public boolean              isAntialiased = true;  
  public boolean              isFrozen = false;  
  public boolean              antialias = true;
  public JCheckBox            drawNodesBox;
  public JCheckBox            antialiasBox;
  public JCheckBox            drawLabelsBox;
  public JCheckBox            drawArrowsBox;
  public JCheckBox            dragNodesBox;
  public JCheckBox            dragEdgesBox;
  public JCheckBox            colourBox;
  public JCheckBox            boldBox;
  private double               frameWidth;
  private double               frameHeight;
  private int                  frameWidth2;
  private int                  endIndex;
  public int                  colorEdgesBy;  
  public boolean              colorByFunction;
  public JFileChooser         fileLoadChooser;
  public JFileChooser         exportChooser;
  public JFileChooser         exportChooser2;
  public JFileChooser         imageChooser;  
  public JFileChooser         dataChooser;
  public JFileChooser         configChooser;  
  public ImageFileFilter imageFileFilter;
  public BitmapFileFilter bitmapFileFilter;
  public DataFileFilter dataFileFilter;
  public NetworkReader   netReader;
  public PathwayTable            pathways;
  public ColourMapper             colourMapper;
  public FontTable             fontTable;
  public boolean              useProxy = false;
  public String               titleText = "";
  public String               proxyPort = "";
  public String               descriptionText = "";
  public String               footerText = "";
  public String               nodeColourLabel = "Node Colour";
  public ColourModel        colourModel;
  public OptionsDialog        optionsDialog;  
  /**
   * This is true only when the object is built through the config-path constructor.
   */
  public boolean  isApplication;
  /**
   * The config-path constructor sets this to the instance itself. It is null otherwise.
   */
  public Main                owner;
  public JApplet     applet;
  public String               codeBase;
  public boolean              isBatch = false;
  public boolean              isServerMode = false;
  /**
   * The node limit is kept as text, "100" by default, so any numeric use has to parse it first.
   */
  public String               nodeLimit = new String("100");
  public String               osName;
  public ResourceLocator  resourceLocator;
  private JMenuItem copyGeneNamesItem;
  private JMenuItem signGuessItem;
  private JMenuItem signWeightItem;
  private JMenuItem regulationItem;
 
  

}
