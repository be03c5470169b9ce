import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Main holds the display, cluster, database and proxy preferences and writes them to tab-separated
 * text files under a Preferences directory relative to the working directory.
 */
public class Main extends JFrame {
	
	private int index;
	
	//database settings
	public String category = "All";
	public String databaseName = "Yeast GRID";
	public String serverHost = "biodata.example";
	public String database = "yeast_grid";
	public String databaseExtra = "NONE";
	public String databaseExtraValue = "NONE";
	public String extraEnabled = "FALSE";
	
	public boolean active = true;
	
	//menubar
	public JMenu editMenu;
	public JMenu helpMenu;
	public JMenuItem exitItem2;
	public JFrame frame;
	public NetworkLoader colourStore;
	public Color backgroundColor;//default background color
	public Color defaultNodeColour;//default node colour
	public Color defaultEdgeColour;//default edge colour
	public Color defaultFontColour;//default font colour
	public Color backgroundColour; //The customised selected edge colour
	public Color edgeColor;  //The customised selected node colour
	public Color arrowColour;
	public int defaultArrowSize;
	public int defaultNodeSize;//default node size
	public String defaultFontName;//default font name
	public String defaultFontSize;//default font size
	public int defaultFontStyle;//default font style
	//cluster preferences
	private int clusterSize;
	private int edgeOpacity; //Small Circle Size
	private int arrowOpacity;// Percent Of Nodes In Small Circle
	private int innerHubMin;
	private int depth;
	private int edgeSizeIndex;
	private int arrowSizeIndex;
	private int endOffset;
	private int blockSize;
	private String defaultSizeName;

	private boolean clusterOn = false;
	
	public Vector displayCategories;//order of the GO categories

	public double defaultEdgeSize;//default edge size
	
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
	
	//proxy server settings
	public boolean useProxy = false;
	public String titleText = "";
	public String proxyPort = "";
	public String descriptionText = "";
	public String footerText = "";	
	
	//encryptor for the proxy server password
	public Encryptor colourModel;
	
	//true when Osprey runs as an application rather than an applet
	public boolean isApplication;
	//owner to pass into error logging
	public Main owner;
	/**
	 * Saves the user's preferences to a file.
	 * @throws Exception
	 */
	public void savePreferences() throws Exception {
		// Only the application version writes files; otherwise the user just gets a dialog and
		// nothing is saved.
		if(this.isApplication){
			try {
				// If the directory exists, the file is written directly. If not, it is created
				// first, and if creation fails only a dialog is shown.
				File dir = new File("Preferences/");
				if (dir.exists()) {
					File f = new File("Preferences/ospreyPreferences.txt");
					// FileWriter replaces any existing preferences file rather than appending to
					// it.
					FileWriter writer = new FileWriter(f);
					BufferedWriter buff = new BufferedWriter(writer);
					// Each line is a key, a tab and a value, bracketed by begin and end marker
					// lines. A reader must use these exact key names.
					buff.write("beginOspreyPreferences");
					buff.newLine();
					buff.write("colorEdgesBy"+'\t'+colorEdgesBy);
					buff.newLine();
					buff.write("colorByFunction"+'\t'+colorByFunction);
					buff.newLine();
					// getRGB packs alpha into the top byte, so opaque colours are saved as
					// negative ints; opaque red is -65536. Every colour field must be non-null, or
					// the write throws and is reported by the catch below.
					buff.write("backColour"+'\t'+backgroundColor.getRGB());
					buff.newLine();
					buff.write("defaultNodeColour"+'\t'+defaultNodeColour.getRGB());
					buff.newLine();
					buff.write("defaultEdgeColour"+'\t'+defaultEdgeColour.getRGB());
					buff.newLine();
					// edgeColor is saved under nodeHighlightColour and backgroundColour under
					// edgeHighlightColour. Keep these pairings, or the saved colours load into the
					// other slot.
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
					// antialias is stored under the key defaultColourByOspreyFile.
					buff.write("defaultColourByOspreyFile"+'\t'+antialias);
					buff.newLine();
					
					// The cluster fields are saved under key names that differ from the field
					// names, for example arrowOpacity as percentOfNodesInSmallCircle and depth as
					// outerHubMin.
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
					
					// Cluster state is written as ON or OFF, not as true or false like the other
					// flags.
					if(clusterOn == false)
						buff.write("cluster"+'\t'+"OFF");
					else
						buff.write("cluster"+'\t'+"ON");
					buff.newLine();
					
					//go order
					for(int i=0; i<displayCategories.size(); i++){
						// Writes one line per category, keyed goOrder0, goOrder1 and so on in list
						// order. An empty list writes none, and a non-String entry throws
						// ClassCastException.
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
					// For the four named GRID databases on the default host, a fixed user name and
					// password pair is written instead of databaseExtra and databaseExtraValue.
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
					// Proxy settings are saved only after the preferences file is closed, so a
					// failure above skips them too.
					this.saveProxySettings();
				}else if (dir.mkdirs()) {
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
					// The proxy fields are stored under keys unlike their names: titleText as
					// proxyURL, descriptionText as proxyUser and footerText as proxyPassword.
					buff.write("proxyURL"+'\t'+this.titleText);
					buff.newLine();
					buff.write("proxyPort"+'\t'+this.proxyPort);
					buff.newLine();
					buff.write("proxyUser"+'\t'+this.descriptionText);
					buff.newLine();
					// The password is written as returned by colourModel.encrypt, not as entered.
					// A null colourModel throws and is caught below.
					buff.write("proxyPassword"+'\t'+this.colourModel.encrypt(this.footerText));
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
					buff.write("proxyURL"+'\t'+this.titleText);
					buff.newLine();
					buff.write("proxyPort"+'\t'+this.proxyPort);
					buff.newLine();
					buff.write("proxyUser"+'\t'+this.descriptionText);
					buff.newLine();
					buff.write("proxyPassword"+'\t'+this.colourModel.encrypt(this.footerText));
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
		// Unlike the other save methods, this one does not check isApplication.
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
					saveTable = this.colourStore.nameIndex.getSmoothColours();
				} else if (this.owner.isAntialiased) {
					saveTable = this.colourStore.nameIndex.getAntialiasedColours();
				} else {
					saveTable = this.colourStore.nameIndex.getDefaultColours();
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
				buff.write("endUserDefinedExperimentalSystemsColours");
				buff.newLine();
				buff.close();
				buff = null;

			} else if (dir.mkdirs()) {
				// When the directory had to be created, the colours go to
				// defaultExperimentalColours.txt with the default begin and end markers instead of
				// the user-defined file.
				File f = new File("Preferences/defaultExperimentalColours.txt");
				FileWriter writer = new FileWriter(f);
				BufferedWriter buff = new BufferedWriter(writer);
				buff.write("beginDefaultExperimentalSystemsColours");
				buff.newLine();
				Hashtable saveTable = null;
				//use the correct hashtable based on the render mode
				if (this.owner.isSmooth) {
					saveTable = this.colourStore.nameIndex.getSmoothColours();
				} else if (this.owner.isAntialiased) {
					saveTable = this.colourStore.nameIndex.getAntialiasedColours();
				} else {
					saveTable = this.colourStore.nameIndex.getDefaultColours();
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

}
