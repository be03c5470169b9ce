import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Main window. It holds the user preference settings that loadPreferences fills in from the
 * preferences file.
 */
public class Main extends JFrame {

// The long list of User Preference Settings
private int selectedIndex2;
private File dataFile;
public boolean dirty2 = false;

    // The category that the user is displaying for GO process colours
    public String category = "All";

    /**
     * These initial connection values are the same ones restored when the preferences cannot be
     * loaded.
     */
    public java.util.Vector databases;
    public String databaseName = "Yeast GRID";
    public String serverHost = "db-server.example";
    public String database = "yeast_grid";
    public String databaseExtra = "NONE";
    public String databaseExtraValue = "NONE";
    public String extraEnabled = "FALSE";
    public boolean hasAnalysis = false;
    public JMenu mainMenu;
    public JMenu subMenu;
    public java.util.Vector history;
  public JCheckBox showLabelsBox;
    public JMenuItem changeDatabaseItem;
    public JMenuItem alignItem;
    public JMenuItem exitItem2;
    public JFrame frame;
    public Color backgroundColor;
    public Color defaultNodeColour;
    public Color defaultEdgeColour;
    public Color defaultFontColour;
    public Color backgroundColour;
    public Color edgeColor;
    public Color arrowColour;
    public int defaultArrowSize;
    public int defaultNodeSize;
    public String defaultFontName;
    public String defaultFontSize;
    public int defaultFontStyle;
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
//The Vector of categories of GO terms to display. Default is all.
    public java.util.Vector displayCategories;
    //All categories of GO terms
    public java.util.Vector allCategories;
    public java.util.Vector activeCategories;
    public double defaultEdgeSize;
    public boolean drawNodes;
    public boolean drawEdges;
    public boolean drawLabels;
    public boolean dragNodes;
    public boolean dragEdges;
    public boolean dragLabels;
    public boolean dragAlways;
    public boolean drawArrows;
    public boolean antialias = true;
    public int colorEdgesBy;
    public boolean colorByFunction;
    public boolean useProxy = false;
    public String titleText = "";
    public String proxyPort = "";
    public String descriptionText = "";
    public String footerText = "";
    public boolean isApplication;
    public Main owner;

    /**
     * The value is stored without the 6 to 40 check that loadPreferences applies.
     */
    public void setFontSize(String size) throws Exception{
		this.defaultFontSize = size;
	}

	public void setLabelMode(int num) throws Exception{
		this.defaultFontStyle = num;
	}

	/**
	 * The scale is the default edge size, 2.0 unless the preferences set a value from 0.1 to 9.9.
	 */
	public double getScale() throws Exception{
		return this.defaultEdgeSize;
	}

    /**
     * Replaces history with a new empty Vector, dropping any earlier entries.
     */
    public void initResults() throws Exception {
      history = new java.util.Vector();
    }

  /**
   * Reads one tab-separated setting per line and range-checks each value. A bad or missing
   * optional value falls back to its own default. A missing connection setting, or a file without
   * exactly 74 lines, resets everything, then loads the colour and proxy settings.
   */
  public void loadPreferences () throws Exception {
    BufferedReader inputStream = null;
    Vector values = new Vector();

    try {

      // The application reads a path relative to the working directory, and otherwise the file is
      // fetched over HTTP. Both sources are parsed the same way.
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
        // StringTokenizer skips empty tokens, so repeated tabs act as one separator. The value is
        // the second field and anything after it is ignored. A line with only a key, or an empty
        // line, is recorded as "Missing". The value is not trimmed, so a stray space makes the
        // numeric parses below fail and fall back.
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
      // Every line of the file becomes one entry, including blank or unlabelled ones, so the entry
      // numbers below are line positions. The file must have exactly 74 lines. Any other count
      // sends every setting back to its default, even ones that would have parsed. Entry 0 and
      // entry 73 are never read here, but they still count toward the 74.
      if (values.size() != 74)
        throw new Exception();
      if (!((String) values.get(1)).equals("Missing")) {
        try {
          colorEdgesBy = (new Integer((String) values.get(1))).intValue();
          // Out-of-range values are reset silently, while unparseable ones are also passed to
          // ErrorLogger. Only 0, 1 and 2 are kept.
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
      // Only the exact text "false" turns this off. Any other value, including "False", leaves it
      // on. The same rule applies to the drawing, dragging and antialias flags below.
      if (!((String) values.get(2)).equals("Missing")) {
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
          // new Color(int) takes the low 24 bits as RGB with full alpha, so the sign and the top
          // byte are ignored. Example: 16777215 (0xFFFFFF) and -1 both give white, and 255 gives
          // blue.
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
      // Node size must lie from 5 to 99, otherwise it becomes 15. The integer settings below
      // follow the same pattern, each with its own range and default.
      if (!((String) values.get(9)).equals("Missing")) {
        try {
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
          // Written as negated comparisons so that "NaN", which Double accepts and which fails
          // every comparison, is also replaced by 2.0. Example: "10" and "0.05" both become 2.0,
          // while "9.9" is kept.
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
        defaultFontName = (String) values.get(11);
        Vector fontList = new Vector();
        try {
          GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
          String[] avail = gEnv.getAvailableFontFamilyNames();
          for (int i = 1; i < avail.length; i++) {
            fontList.addElement(avail[i]);
          }
        }
        catch (Exception e) {}
        // If enumerating the fonts throws, the list stays empty and the name always falls back to
        // SansSerif. Matching is exact and case-sensitive.
        if (!fontList.contains(defaultFontName)) {
          defaultFontName = "SansSerif";
        }
      }
      else {
        defaultFontName = "SansSerif";
      }
      // The size is stored as text, but it must parse as an integer from 6 to 40. Otherwise it
      // becomes "12".
      if (!((String) values.get(12)).equals("Missing")) {
        try {
          defaultFontSize = (String) values.get(12);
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
      // Unlike the other flags, this one defaults to off, so only the exact text "true" turns it
      // on.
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
        defaultSizeName = (String) values.get(34);
        // The empty statement keeps a recognised size name as it is. Any other name is replaced by
        // "Medium".
        if (defaultSizeName.equals("None") || defaultSizeName.equals("Small") || defaultSizeName.equals("Medium") || defaultSizeName.equals("Large")) ;
        else
          defaultSizeName = "Medium";
      }
      else {
        defaultSizeName = "Medium";
      }
      // Only the exact text "ON" enables clustering. Any other text leaves it off.
      if (!((String) values.get(35)).equals("Missing")) {
        String temp = (String) values.get(35);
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
      boolean catErr = false;
        displayCategories = new java.util.Vector();
        activeCategories = new java.util.Vector();

      // allCategories must already be filled before the file is read. If it is null, indexOf
      // throws and the whole load falls to the catch block. Matching is exact and case-sensitive.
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
        displayCategories = new java.util.Vector(allCategories.size());
        activeCategories = new java.util.Vector();
        for (int i=0; i<allCategories.size(); i++) {
        displayCategories.add(allCategories.get(i));
          activeCategories.add(allCategories.get(i));
        }
      }
      // Entries 66 to 71 are required. A "Missing" value throws and resets all settings, not just
      // the connection fields.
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
        // "na_GRID" in the file is stored as "NONE", the same value the defaults use.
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

      // The category is kept as the text of an integer from 1 to 8. Anything else becomes "All",
      // and a parse failure here is not logged.
      if (!((String) values.get(72)).equals("Missing")) {
        String temp = (String) values.get(72);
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

      loadExperimentalColours();
      loadSourceColours();
      loadGoProcessColours();
      loadProxySettings();

    }
    catch (Exception e) {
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
      // allCategories is rebuilt only on this error path. It lists 30 names, which matches the 30
      // category entries (36 to 65) the file format holds.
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
      // These fields are reset before the four loaders run, so anything those loaders assign
      // overrides these defaults. If a loader throws here, the exception escapes loadPreferences,
      // because this catch block has no guard.
      useProxy = false;
      titleText = "";
      proxyPort = "";
      descriptionText = "";
      footerText = "";
      loadExperimentalColours();
      loadSourceColours();
      loadGoProcessColours();
      loadProxySettings();
      new ErrorLogger(e,owner);
    }
  }
}
