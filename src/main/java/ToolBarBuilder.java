/*
 * Fills a JToolBar with file, zoom, editing, font, node, edge, arrow and help controls at fixed
 * pixel positions, each acting on the graph held by a shared Main instance. buildToolBar must run
 * first: it stores app, creates the controls and attaches a listener to each active one. Most
 * style listeners follow one path: write the new value into app's defaults, push it onto each
 * selected node or edge looked up in app.network, mark the document modified, then repaint once.
 * Icons load from a local directory when app.isApplication is true and from a remote base URL
 * otherwise.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**

Code to build the tool bar.
*/

public class ToolBarBuilder{
	/**
	 * Assigned by buildToolBar and null until then. The file listeners reach it through owner.app,
	 * so a click before buildToolBar runs would fail.
	 */
	public Main app;
	
	//JComboBoxes on the tool bar
	public JComboBox fontSizeBox; //Drop down menu to change the size of the font
	public JComboBox nodeSizeBox; //Drop down menu to change the node size
	public JComboBox edgeSizeBox; //Drop down menu to change the edge thickness
	public JComboBox arrowSizeBox; //Drop down menu to change the arrow size
	public JComboBox zoomBox; //Drop down menu for the zoom
	
	/**
	 * Chooser half of the font colour pair. It opens a colour dialog and stores the result as the
	 * default, while fontColourApply reapplies the stored colour.
	 */
	public JButton fontColourButton;
	public JButton arrowColourButton;
	public JButton boldButton;
	public JButton italicButton;
	public JButton nodeColourButton;
	public JButton edgeColourButton;
	/**
	 * These file buttons are disabled at the end of buildToolBar when the app is not running as an
	 * application.
	 */
	public JButton newButton;
	public JButton openButton;
	public JButton saveButton;
	
	public JButton zoomInButton;
	public JButton zoomOutButton;
	
	public JButton addInteractionButton;
	public JButton findNodeButton;
	public JButton cropButton;
	public JButton fitButton;
	public JButton helpButton;
	public JButton printButton;
	public JButton addNodeButton;
	
	/**
	 * Apply halves of the colour pairs. Each click reapplies the colour already stored in app, and
	 * the matching chooser button calls refresh on it after a new colour is picked.
	 */
	public ArrowColourButton arrowColourApply;
	public EdgeColourButton edgeColourApply;
	public NodeColourButton nodeColourApply;
	public FontColourButton fontColourApply;
	
	/**
	 * Lists the families gathered in buildToolBar. The selected name becomes the default and is
	 * pushed to each selected node.
	 */
	public JComboBox fontFamilyBox;	
	
	/**
	 * Read and written only through the static getIndex and setIndex; buildToolBar never uses it.
	 */
	private int index;
	
	/**
	Builds the tool bar.
	@param panel The tool bar to fill.
	@param app The main app 
	*/
	
	public void buildToolBar(JToolBar panel, Main app) throws Exception{
		// Stored first because the icon branches read this.app. The anonymous listeners below
		// capture the parameter app, which is the same object.
		this.app = app;
		FontColourButton fButt = null;
		try{
			// With no layout manager, every control is placed only by its setBounds rectangle. The
			// file buttons sit at x 0, 25, 50 and 75, so inserting a control means shifting the x
			// of every later control.
			panel.setLayout(null);
			
			//New button
			if(this.app.isApplication){
				// In application mode the icon is read from the System directory relative to the
				// working directory. Otherwise the resource name is appended to a remote base URL,
				// whose constructor can throw MalformedURLException; that ends the whole build in
				// the catch at the bottom.
				newButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("new.gif")));
			}
			else{
				newButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("new.gif"))));
			}
			newButton.setToolTipText("New Network");
			// The three file buttons use named listener classes that keep this builder and reach
			// the app through owner.app, not through a captured variable.
			newButton.addActionListener(new NewListener(this));
			newButton.setBounds(0, 2, 25, 25);
			panel.add(newButton);						
			
			//Open button
			openButton = new JButton();
			if(this.app.isApplication){
				openButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("open.gif")));
			}
			else{
			  openButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("open.gif"))));
			}
			openButton.setToolTipText("Open Network");
			openButton.addActionListener(new OpenListener(this)); //open source file
			openButton.setBounds(25, 2, 25, 25);
			panel.add(openButton);
			
			//Save button
			if(this.app.isApplication){
				saveButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("save.gif")));
			}
			else{
				saveButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("save.gif"))));
			}
			saveButton.setToolTipText("Save Network");
			saveButton.addActionListener(new SaveListener(this)); //save source file
			saveButton.setBounds(50, 2, 25, 25);
			panel.add(saveButton);
			
			//Print button
			if(this.app.isApplication){
				printButton =  new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("printer.gif")));
			}
			else{
				printButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("printer.gif"))));
			}
			printButton.setToolTipText("Print Network");
			// Printing is delegated entirely to app.fileLoader. Any exception is logged, and an
			// exception thrown by ErrorLogger itself is swallowed so the click never propagates an
			// error.
			printButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						app.fileLoader.print();
					}
					catch(Exception ex){	try{ new ErrorLogger(ex, app);} catch(Exception ex2){}} 
				}
			});
			printButton.setBounds(75, 2, 25, 25);
			panel.add(printButton);
			
			//Panel Separator
			SeparatorComponent panelSeparator = new SeparatorComponent();
			// Separators are 10 pixels wide and overlap their neighbours slightly. This one starts
			// at 97 while the print button spans 75 to 100.
			panelSeparator.setBounds(97, 2, 10, 25);
			panel.add(panelSeparator);
			
			//Zoom buttons
			if(this.app.isApplication){
				zoomInButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("zoomIn.gif")));
			}
			else{
				zoomInButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("zoomIn.gif"))));
			}
			zoomInButton.setToolTipText("Zoom In");
			zoomInButton.addActionListener(new ActionListener(){
			
				public void actionPerformed(ActionEvent e) {
					// Zoom clicks are ignored while graphCanvas.ready is false, so a click then
					// has no effect and reports nothing.
					if(app.graphCanvas.ready){
						try{
							app.graphCanvas.zoomIn();
						}
						catch(Exception ex){
							try{new ErrorLogger(ex, app);} catch(Exception ex2){}
						}
					}					
				}				
			});
			zoomInButton.setBounds(106, 2, 25, 25);
			panel.add(zoomInButton);
			
			//Zoom Out Button
			if(this.app.isApplication){
				this.zoomOutButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("zoomOut.gif")));
			}
			else{
				this.zoomOutButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("zoomOut.gif"))));
			}
			this.zoomOutButton.setToolTipText("Zoom Out");
			this.zoomOutButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(app.graphCanvas.ready){
						try{
							app.graphCanvas.zoomOut();
						}
						catch(Exception ex){
							try{ new ErrorLogger(ex, app);} catch(Exception ex2){}
						}
					}					
				}				
			});
			this.zoomOutButton.setBounds(131, 2, 25, 25);
			panel.add(this.zoomOutButton);
			
			//Zoom level dropdown menu
			Vector zoomItems = new Vector();
			// The labels carry a percent sign, and index 3 selects 100% initially. The box is
			// editable, so typed text such as 80 also reaches the listener.
			zoomItems.add("25%");
			zoomItems.add("50%");
			zoomItems.add("75%");
			zoomItems.add("100%");
			zoomItems.add("125%");
			zoomBox = new JComboBox(zoomItems);
			zoomBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			zoomBox.setToolTipText("Change Percent");
			zoomBox.setBackground(Color.white);
			zoomBox.setEditable(true);
			// Selecting an index during setup happens before the listener is attached, so it does
			// not trigger a zoom.
			zoomBox.setSelectedIndex(3);
			zoomBox.setVisible(true);
			zoomBox.setMaximumSize(new Dimension(52, 25));
			zoomBox.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent e) {
					try{
						// The listener accepts text with or without a trailing percent sign. For
						// example, 75% is stripped to 75, passes the range check and is applied,
						// while 150 fails the 25 to 125 range and brings up a dialog.
						String str = (String)zoomBox.getSelectedItem();
						str = str.trim();
						// str2 keeps the text as typed, including any percent sign. That form is
						// what zoomLevel stores and what the box is reset to after a rejection.
						String str2 = str;
						// Empty text is skipped, so len is at least 1 and substring(len-1, len)
						// cannot fail.
						if(!str.equals("") && app.graphCanvas.ready){
							str.trim();
							int len = str.length();
							if(str.substring(len-1, len).equals("%")){
								str = str.substring(0, len-1);
								// nodeLimit receives the stripped number text in both branches,
								// before the numeric and range checks below.
								app.nodeLimit = str;
							}
							else{
								app.nodeLimit = str;
							}
							try{
								// Non-numeric text such as abc throws NumberFormatException here.
								// The catch below resets the box to the last accepted zoomLevel
								// and logs the exception.
								Integer test = new Integer(str);
								if(test.intValue() >=25 && test.intValue() <=125){
									app.graphCanvas.setZoom(test.intValue());
									app.zoomLevel = str2;
								}
								else{
									JOptionPane.showMessageDialog(app.frame, "Cannot zoom out below 25% or zoom in above 125%.", "Failed To Zoom Out/In", JOptionPane.ERROR_MESSAGE);
									// The box goes back to the last accepted level, for example
									// 100%, so the box shows the zoom the canvas actually has.
									zoomBox.setSelectedItem(app.zoomLevel);
								}
							}
							catch(NumberFormatException ex){
								zoomBox.setSelectedItem(app.zoomLevel);
								new ErrorLogger(ex, app);
							}
						}
					}
					catch(Exception ex){
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			// The zoom box is 58 pixels wide and 20 high at y 4, two pixels lower than the
			// 25-pixel buttons, which centres it on their row.
			zoomBox.setBounds(158, 4, 58, 20);
			panel.add(zoomBox);
			
			//Panel Separator
			panelSeparator = new SeparatorComponent();
			panelSeparator.setBounds(213, 2, 10, 25);
			panel.add(panelSeparator);
			
			//Add Node button
			if(this.app.isApplication){
				addNodeButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("addNode.gif")));
			}
			else{
				addNodeButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("addNode.gif"))));
			}
			addNodeButton.setToolTipText("Add New Node");
			addNodeButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							// Each click builds a new dialog sized 200 by 200. buildDialog runs
							// before setVisible so the dialog has its contents when it appears.
							AddNodeDialog addNode = new AddNodeDialog(app.frame, app);
							addNode.setSize(new Dimension(200, 200));
							addNode.buildDialog();
							addNode.setVisible(true);
						}
					}
					catch(Exception ex){	try{new ErrorLogger(ex, app);} catch(Exception ex2){}}
				}				
			});
			addNodeButton.setBounds(222, 2, 25, 25);
			panel.add(addNodeButton);
			
			//Add Interaction button
			if(this.app.isApplication){
				addInteractionButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("addInteraction.gif")));
			}
			else{
				addInteractionButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("addInteraction.gif"))));
			}
			addInteractionButton.setToolTipText("Add New Interaction");
			addInteractionButton.addActionListener(new ActionListener(){
			
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							// An empty nodesById blocks the interaction dialog with an error
							// message. Otherwise the single shared app.newInteractionDialog is
							// rebuilt on every click and shown.
							if(!app.network.nodesById.elements().hasMoreElements()){
								JOptionPane.showMessageDialog(app.frame, "Please add at least 1 node before trying to add interactions!!", "No Nodes!", JOptionPane.ERROR_MESSAGE);
							}
							else{
								app.newInteractionDialog.buildDialog();
								app.newInteractionDialog.setVisible(true);
							}
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			addInteractionButton.setBounds(247, 2, 25, 25);
			panel.add(addInteractionButton);
			
			//Panel Separator
			panelSeparator = new SeparatorComponent();
			panelSeparator.setBounds(269, 2, 10, 25);
			panel.add(panelSeparator);
			
			//Crop button
			if(this.app.isApplication){
				cropButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("crop.gif")));
			}
			else{
				cropButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("crop.gif"))));
			}
			cropButton.setToolTipText("Crop Image");
			cropButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							// The canvas is cropped and then repainted with repaintCanvas(false),
							// in that order, and only while the canvas is ready.
							app.graphCanvas.crop();
							app.graphCanvas.repaintCanvas(false);
						}
					}
					catch(Exception ex){	try{new ErrorLogger(ex, app);} catch(Exception ex2){}}
				}				
			});
			cropButton.setBounds(278, 2, 25, 25);
			panel.add(cropButton);
			
			//Fit To Screen Button
			if(this.app.isApplication){
			this.fitButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("fitToScreen.gif")));
			}
			else{
				this.fitButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("fitToScreen.gif"))));
			}
			this.fitButton.setToolTipText("Fit network to screen");
			this.fitButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							// Fitting is left wholly to the canvas. The button adds only the ready
							// check and error logging.
							app.graphCanvas.fitToScreen();
						}
					}
					catch(Exception ex){	try{ new ErrorLogger(ex, app);} catch(Exception ex2){}} 
				}
			});
			this.fitButton.setBounds(303, 2, 25, 25);
			panel.add(this.fitButton);			
			
			//Panel Separator
			panelSeparator = new SeparatorComponent();
			panelSeparator.setBounds(325, 2, 10, 25);
			panel.add(panelSeparator);
			
			//Find Node Button
			if(this.app.isApplication){
				findNodeButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("findNode.gif")));
			}
			else{
				findNodeButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("findNode.gif"))));
			}
			findNodeButton.setToolTipText("Find Node");
			findNodeButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							FindDialog findDialog = new FindDialog(app.frame, app);
							findDialog.setSize(new Dimension(200, 200));
							findDialog.buildDialog();	
							findDialog.setVisible(true);
						}
					}
					catch(Exception ex){
						try{new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				
				}				
			});
			findNodeButton.setBounds(334, 2, 25, 25);
			panel.add(findNodeButton);
			
			//Panel Separator
			panelSeparator = new SeparatorComponent();
			panelSeparator.setBounds(356, 2, 10, 25);
			panel.add(panelSeparator);
			
			//Font family drop-down menu
			GraphicsEnvironment graphEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Vector fontVect = new Vector();
			if(graphEnv == null){
				fontVect.addElement("SansSerif");
				fontVect.addElement("Serif");
				fontVect.addElement("Monospaced");
				fontVect.addElement("Dialog");
				fontVect.addElement("DialogInput");
				fontVect.addElement("Arial");
				fontVect.addElement("Helvetica");
				fontVect.addElement("Times New Roman");
				fontVect.addElement("Times");
				fontVect.addElement("Courier");
				fontVect.addElement("Georgia");
				fontVect.addElement("Comic Sans MS");
				fontVect.addElement("Lucida Sans");					

			}
			else{
			
				try{
				String[] fonts = graphEnv.getAvailableFontFamilyNames();					
				for(int i = 0; i < fonts.length; i++){
					fontVect.addElement(fonts[i]);
				}	
				}
				catch(Exception fontExp){
					fontVect.addElement("SansSerif");
					fontVect.addElement("Serif");
					fontVect.addElement("Monospaced");
					fontVect.addElement("Dialog");
					fontVect.addElement("DialogInput");
					fontVect.addElement("Arial");
					fontVect.addElement("Helvetica");
					fontVect.addElement("Times New Roman");
					fontVect.addElement("Times");
					fontVect.addElement("Courier");
					fontVect.addElement("Georgia");
					fontVect.addElement("Comic Sans MS");
					fontVect.addElement("Lucida Sans");	
				}											
			}
			// The five logical Java families are appended if absent. This guarantees SansSerif is
			// in fontVect, which the default fallback below depends on.
			if(!fontVect.contains("SansSerif")){
				fontVect.addElement("SansSerif");
			}
			if(!fontVect.contains("Serif")){
				fontVect.addElement("Serif");
			}
			if(!fontVect.contains("Monospaced")){
				fontVect.addElement("Monospaced");
			}
			if(!fontVect.contains("Dialog")){
				fontVect.addElement("Dialog");
			}
			if(!fontVect.contains("DialogInput")){
				fontVect.addElement("DialogInput");
			}
			
			fontFamilyBox = new JComboBox(fontVect);
			fontFamilyBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			// At most nine rows show in the drop-down before it scrolls, matching the font size
			// and node size boxes.
			fontFamilyBox.setMaximumRowCount(9);
			// The selection relies on getDefaultFontName (defaultFontName) returning a name in
			// fontVect after setDefaultFontName("SansSerif"). An index of -1 would clear the selection
			// and make fontVect.get throw.
			if(!fontVect.contains(app.getDefaultFontName())){
				app.setDefaultFontName("SansSerif");
			}
			fontFamilyBox.setSelectedIndex(fontVect.indexOf(app.getDefaultFontName()));
			String name = (String)fontVect.get(fontVect.indexOf(app.getDefaultFontName())); 
			fontFamilyBox.setBackground(Color.white);
			fontFamilyBox.setToolTipText("Font");
			fontFamilyBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					try{
						if(app.graphCanvas.ready){
							// Only a non-editable selection reaches here, so the item is always
							// one of the strings in fontVect.
							String		newFamily = (String)fontFamilyBox.getSelectedItem();

							// The family goes to setDefaultFontName, then each selected node takes
							// app.defaultFontName. Every label is updated against the canvas
							// render context before the single repaint at the end.
							app.setDefaultFontName(newFamily);
							Enumeration keys = app.graphCanvas.getSelectedNodes().elements();
							if (app.isSaved() == false)
							{
								app.markModified();
								app.updateTitle();
							}
							while(keys.hasMoreElements()){
								// Selection keys index app.network.nodesById. A key missing there
								// yields null, and the resulting exception is only logged by the
								// outer catch.
								Node currentNode = (Node)app.network.nodesById.get(keys.nextElement());
								currentNode.setFontName(app.defaultFontName);
								currentNode.updateLabel(app.graphCanvas.renderContext);
							}
							app.graphCanvas.repaintGraph();					
						}
					}
					catch(Exception ex){	try{new ErrorLogger(ex, app);} catch(Exception ex2){}}
				}				
			});
			// The family box spans x 366 to 506, and the font size box follows at 508.
			fontFamilyBox.setBounds(366, 4, 140, 20);
			panel.add(fontFamilyBox);
			
			//Font size drop-down menu
			Vector fontSizeVect = new Vector();
			// Sizes 6 to 40 are stored as strings, so a size's index is the size minus 6.
			fontSizeVect.add("6"); 
			fontSizeVect.add("7");
			fontSizeVect.add("8");
			fontSizeVect.add("9");
			fontSizeVect.add("10");
			fontSizeVect.add("11");
			fontSizeVect.add("12");
			fontSizeVect.add("13");
			fontSizeVect.add("14");
			fontSizeVect.add("15");
			fontSizeVect.add("16");
			fontSizeVect.add("17");
			fontSizeVect.add("18");
			fontSizeVect.add("19");
			fontSizeVect.add("20");
			fontSizeVect.add("21");
			fontSizeVect.add("22");
			fontSizeVect.add("23");
			fontSizeVect.add("24");
			fontSizeVect.add("25");
			fontSizeVect.add("26");
			fontSizeVect.add("27");
			fontSizeVect.add("28");
			fontSizeVect.add("29");
			fontSizeVect.add("30");
			fontSizeVect.add("31");
			fontSizeVect.add("32");
			fontSizeVect.add("33");
			fontSizeVect.add("34");
			fontSizeVect.add("35");
			fontSizeVect.add("36");
			fontSizeVect.add("37");
			fontSizeVect.add("38");
			fontSizeVect.add("39");
			fontSizeVect.add("40");
			fontSizeBox = new JComboBox(fontSizeVect);
			fontSizeBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			fontSizeBox.setBackground(Color.white);
			fontSizeBox.setEditable(true);
			fontSizeBox.setMaximumRowCount(9);
			// defaultFontSize is a numeric string. For example, 12 selects index 6, which holds
			// 12; a value outside 6 to 40 makes setSelectedIndex throw and stops the build.
			fontSizeBox.setSelectedIndex(new Integer(app.defaultFontSize).intValue() - 6);
			// minX holds the last accepted font size. The listener restores the box to it whenever
			// input is rejected.
			app.minX = new Integer(app.defaultFontSize).intValue();
			fontSizeBox.setVisible(true);
			fontSizeBox.setToolTipText("Font Size");
			fontSizeBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							try{
								// The selected item is parsed as an integer. A value of 5 or 41
								// fails the 6 to 40 check and the box is reset to minX, while
								// non-numeric text throws into the catch that also resets to minX
								// and logs.
								int size = new Integer((String)fontSizeBox.getSelectedItem()).intValue();
								if(size >= 6 && size <= 40){		
									// The default is stored back as a string because selected
									// nodes take it through setFontSize in that form.
									app.defaultFontSize = new Integer(size).toString();
									Enumeration keys = app.graphCanvas.getSelectedNodes().elements();
									if (app.isSaved() == false)
									{
									    app.markModified();
									    app.updateTitle();
									}
									while(keys.hasMoreElements()){
										Node currentNode = (Node)app.network.nodesById.get(keys.nextElement());
										currentNode.setFontSize(app.defaultFontSize);
										currentNode.updateLabel(app.graphCanvas.renderContext);
									}
									app.graphCanvas.repaintGraph();
									// minX is updated only after the nodes and the canvas have
									// taken the new size, so a failure partway through leaves the
									// previous accepted value in place.
									app.minX = new Integer(app.defaultFontSize).intValue();
								}
								else{
									fontSizeBox.setSelectedItem(new Integer(app.minX).toString());
								}
							}
							catch(Exception exp){
								fontSizeBox.setSelectedItem(new Integer(app.minX).toString());
								new ErrorLogger(exp, app);
							}
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}
			});
			fontSizeBox.setBounds(508, 4, 40, 20);
			panel.add(fontSizeBox);
			
			//Font colour Apply and Drop-down buttons
			fontColourApply = new FontColourButton(app);
			// Reapplies the stored defaultFontColour through the canvas, with no ready check and
			// no modified flag. The frame is updated before the canvas repaints.
			fontColourApply.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						app.graphCanvas.applyFontColour(app.defaultFontColour);
						app.frame.update(app.frame.getGraphics());
						app.graphCanvas.repaintCanvas(false);
					}
					catch(Exception ex){
						try{new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			// The apply button is 19 pixels wide and its 10-pixel chooser arrow sits right after
			// it, at x 569; the node, edge and arrow colour pairs use the same pattern.
			fontColourApply.setBounds(550, 2, 19, 25);
			panel.add(fontColourApply);
			fontColourApply.setToolTipText("Apply Colour to Selected Text");
			fontColourButton = new JButton();
			if(this.app.isApplication){
				fontColourButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("downArrow.gif")));
			}
			else{
				fontColourButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("downArrow.gif"))));
			}
			fontColourButton.setToolTipText("Select Font Colour");
			fontColourButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							// showDialog returns null when the user cancels, which leaves the
							// default colour, the canvas and the apply button untouched.
							Color newColour = JColorChooser.showDialog(app.frame, "Font Colour", app.defaultFontColour);
							if(newColour != null){
								if(app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}
								app.defaultFontColour = newColour;
								// The new colour is stored as the default first, so both the
								// canvas and the apply button's refresh see it.
								app.graphCanvas.applyFontColour(app.defaultFontColour);
								app.frame.update(app.frame.getGraphics());
								fontColourApply.refresh();
								app.graphCanvas.repaintCanvas(false);
							}
						}						
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					
					}
				}				
			});
			fontColourButton.setBounds(569, 2, 10, 25);
			fontColourButton.setToolTipText("Change Text Colour");
			panel.add(fontColourButton);
			
			//Bold and Italic buttons
			boldButton = new JButton();
			// The getDefaultFontStyle value is read as a style code here. A code of 1 or 3 shows bold as
			// selected, and 2 or 3 shows italic as selected (see the italic button below).
			if(this.app.getDefaultFontStyle() == 3 || this.app.getDefaultFontStyle() == 1){
				if(this.app.isApplication){
					boldButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("boldSelected.gif")));
				}
				else{
					boldButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("boldSelected.gif"))));
				}
			} 
			else{
				if(this.app.isApplication){
					boldButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("boldNotSelected.gif")));
				}
				else{
					boldButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("boldNotSelected.gif"))));
				}
			}
			boldButton.setToolTipText("Bold");
			boldButton.addActionListener(new ActionListener(){
	                  	public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							try{
								// Bold flips the bold part of the style code, which matches
								// Font.BOLD (1) and Font.ITALIC (2). For example, 3 becomes 2, 1
								// becomes 0, 2 becomes 3, and any other value, including 0,
								// becomes 1; the icon changes to match.
								if(app.getDefaultFontStyle() == 3){
									app.setDefaultFontStyle(2);
									if(app.isApplication){
										boldButton.setIcon(new ImageIcon("System/"+app.resourceLocator.lookupResource("boldNotSelected.gif")));
									}
									else{
										boldButton.setIcon(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+app.resourceLocator.lookupResource("boldNotSelected.gif"))));
										
									}
								}
								else if(app.getDefaultFontStyle() == 1){
									app.setDefaultFontStyle(0);
									if(app.isApplication){
										boldButton.setIcon(new ImageIcon("System/"+app.resourceLocator.lookupResource("boldNotSelected.gif")));
									}
									else{
										boldButton.setIcon(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+app.resourceLocator.lookupResource("boldNotSelected.gif"))));
										
									}
								}
								else if(app.getDefaultFontStyle() == 2){
									app.setDefaultFontStyle(3);
									if(app.isApplication){
										boldButton.setIcon(new ImageIcon("System/"+app.resourceLocator.lookupResource("boldSelected.gif")));
									}
									else{
										boldButton.setIcon(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+app.resourceLocator.lookupResource("boldSelected.gif"))));
										
									}
								}
								else{
									app.setDefaultFontStyle(1);
									if(app.isApplication){
										boldButton.setIcon(new ImageIcon("System/"+app.resourceLocator.lookupResource("boldSelected.gif")));
									}
									else{
										boldButton.setIcon(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+app.resourceLocator.lookupResource("boldSelected.gif"))));
										
									}
								}
								// After the style code changes, each selected node takes the style
								// from app.defaultFontStyle and rebuilds its label before one
								// repaint of the whole graph.
								Enumeration keys = app.graphCanvas.getSelectedNodes().elements();
								if (app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}								
								while(keys.hasMoreElements()){
									Node currentNode = (Node)app.network.nodesById.get(keys.nextElement());
									currentNode.setFontStyle(app.defaultFontStyle);
									currentNode.updateLabel(app.graphCanvas.renderContext);
								}
								app.graphCanvas.repaintGraph();
								
							}
							catch(MalformedURLException mex){
							
							// Only an icon URL failure is caught here. By then setDefaultFontStyle has
							// already run, but the node restyle and repaint are skipped.
							new ErrorLogger(mex, app);
							}
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			boldButton.setBounds(579, 2, 20, 25);
			panel.add(boldButton);
			
			italicButton = new JButton();
			// The italic icon is chosen from the same style code: 2 or 3 shows italic as selected.
			if(this.app.getDefaultFontStyle() == 3 || this.app.getDefaultFontStyle() == 2){
				if(this.app.isApplication){
					italicButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("italicSelected.gif")));
				}
				else{
						italicButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("italicSelected.gif"))));
				}
			} 
			else{
				if(this.app.isApplication){
					italicButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("italicNotSelected.gif")));
				}
				else{
					italicButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("italicNotSelected.gif"))));
				}
			}
			italicButton.setToolTipText("Italic");
			italicButton.addActionListener(new ActionListener(){
	                  	public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							try{
								// Italic flips the italic part of the style code. For example, 3
								// becomes 1, 2 becomes 0, 1 becomes 3, and any other value,
								// including 0, becomes 2.
								if(app.getDefaultFontStyle() == 3){
									app.setDefaultFontStyle(1);
									if(app.isApplication){
										italicButton.setIcon(new ImageIcon("System/"+app.resourceLocator.lookupResource("italicNotSelected.gif")));
									}
									else{
										italicButton.setIcon(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+app.resourceLocator.lookupResource("italicNotSelected.gif"))));
									}
								}
								else if(app.getDefaultFontStyle() == 2){
									app.setDefaultFontStyle(0);
									if(app.isApplication){
										italicButton.setIcon(new ImageIcon("System/"+app.resourceLocator.lookupResource("italicNotSelected.gif")));
									}
									else{
										italicButton.setIcon(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+app.resourceLocator.lookupResource("italicNotSelected.gif"))));
									}
								}
								else if(app.getDefaultFontStyle() == 1){
									app.setDefaultFontStyle(3);
									if(app.isApplication){
										italicButton.setIcon(new ImageIcon("System/"+app.resourceLocator.lookupResource("italicSelected.gif")));
									}
									else{
										italicButton.setIcon(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+app.resourceLocator.lookupResource("italicSelected.gif"))));
									}
								}
								else{
									app.setDefaultFontStyle(2);
									if(app.isApplication){
										italicButton.setIcon(new ImageIcon("System/"+app.resourceLocator.lookupResource("italicSelected.gif")));
									}
									else{
										italicButton.setIcon(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+app.resourceLocator.lookupResource("italicSelected.gif"))));
									}
								}
								// The bold and italic buttons share defaultFontStyle. Toggling one
								// keeps the other's part of the code, so with bold on, turning
								// italic on gives 3.
								Enumeration keys = app.graphCanvas.getSelectedNodes().elements();
								if (app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}
								while(keys.hasMoreElements()){
									Node currentNode = (Node)app.network.nodesById.get(keys.nextElement());
									currentNode.setFontStyle(app.defaultFontStyle);
									currentNode.updateLabel(app.graphCanvas.renderContext);
								}
								app.graphCanvas.repaintGraph();								
							}
							catch(MalformedURLException mex){
							
							new ErrorLogger(mex, app);
							}
						}						
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			italicButton.setBounds(599, 2, 20, 25);
			panel.add(italicButton);
			
			//Panel separator
			SeparatorComponent popupSeparator = new SeparatorComponent();
			popupSeparator.setBounds(616, 2, 10, 25);
			panel.add(popupSeparator);
			
			//Node colour Apply and Drop-down buttons
			nodeColourApply = new NodeColourButton(app);
			nodeColourApply.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						// Reapplies the stored defaultNodeColour to the canvas without a ready
						// check or a modified flag, then repaints.
						app.graphCanvas.applyNodeColour(app.defaultNodeColour);
						app.graphCanvas.repaintCanvas(false);
					}
					catch(Exception ex){
						try{new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			nodeColourApply.setBounds(625, 2, 19, 25);
			panel.add(nodeColourApply);
			nodeColourApply.setToolTipText("Apply Colour to Selected Nodes");
			nodeColourButton = new JButton();
			if(this.app.isApplication){
				nodeColourButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("downArrow.gif")));
			}
			else{
				nodeColourButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("downArrow.gif"))));
			}
			nodeColourButton.setToolTipText("Select Node Colour");
			nodeColourButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							Color newColour = JColorChooser.showDialog(app.frame, "Node Colour", app.defaultNodeColour);
							if(newColour != null){
								if(app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}
								// The chosen colour becomes the default before it is applied, and
								// the apply button is refreshed after the frame update.
								app.defaultNodeColour = newColour;
								app.graphCanvas.applyNodeColour(app.defaultNodeColour);
								app.frame.update(app.frame.getGraphics());
								nodeColourApply.refresh();
								app.graphCanvas.repaintCanvas(false);
							}
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					
					}
				}				
			});
			nodeColourButton.setBounds(644, 2, 10, 25);
			panel.add(nodeColourButton);
			nodeColourButton.setToolTipText("Set Node Colour");
			
			//Node size drop-down menu
			Vector nodeSizeVect = new Vector();
			// Node sizes are stored as Integer objects from 5 to 99, so a size's index is the size
			// minus 5.
			for(int i = 5; i < 100; i++){
				Integer sizeVect = new Integer(i);
				nodeSizeVect.add(sizeVect);
			}
			nodeSizeBox = new JComboBox(nodeSizeVect);
			nodeSizeBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			nodeSizeBox.setBackground(Color.white);
			nodeSizeBox.setEditable(true);
			nodeSizeBox.setMaximumRowCount(9);
			// For example, a defaultNodeSize of 20 selects index 15. gridSpacing then holds the
			// last accepted node size, used to reset the box after rejected input.
			nodeSizeBox.setSelectedIndex(app.defaultNodeSize-5);
			app.gridSpacing = app.defaultNodeSize;
			nodeSizeBox.setVisible(true);
			nodeSizeBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						try{
							// The item is cast to Integer and unboxed. An item that is not an
							// Integer throws ClassCastException, and the box is reset to
							// gridSpacing; a value outside 5 to 99 is reset the same way.
							int size = (Integer)nodeSizeBox.getSelectedItem();
							if(size >= 5 && size <= 99){
								app.defaultNodeSize = size;
								Enumeration keys = app.graphCanvas.getSelectedNodes().elements();
								while(keys.hasMoreElements()){
									Node currentNode = (Node)app.network.nodesById.get(keys.nextElement());
									// Each selected node takes the new size as a double, then
									// recomputes its bounds against the canvas render context
									// before the single repaint.
									currentNode.setSize((double)app.defaultNodeSize);
									currentNode.updateBounds(app.graphCanvas.renderContext);
								}
								if (app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}
								app.graphCanvas.repaintGraph();
								// gridSpacing advances only after a size is fully applied, so the
								// next rejected input falls back to this accepted size.
								app.gridSpacing = app.defaultNodeSize;
							}
							else{
								nodeSizeBox.setSelectedItem(new Integer(app.gridSpacing));
							}
						}
						catch(ClassCastException exc){
							nodeSizeBox.setSelectedItem(new Integer(app.gridSpacing));
							new ErrorLogger(exc, app);
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			nodeSizeBox.setBounds(656, 4, 40, 20);
			panel.add(nodeSizeBox);
			nodeSizeBox.setToolTipText("Node Size");
			
			//Panel separator
			popupSeparator = new SeparatorComponent();
			popupSeparator.setBounds(693, 2, 10, 25);
			panel.add(popupSeparator);
			
			//Edge colour Apply and Drop-down buttons
			edgeColourApply = new EdgeColourButton(app);
			edgeColourApply.setToolTipText("Apply Colour to Selected Edges");
			edgeColourApply.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						// selectedEdges holds Integer keys into app.network.interactionsByIndex. Every edge
						// listed there takes the stored default colour, with no ready check.
						Enumeration keys = app.graphCanvas.selectedEdges.elements();
						while(keys.hasMoreElements()){
							// Keys are cast to Integer before lookup. Edge keys come from
							// selectedEdges, unlike node keys, which come from getSelectedNodes.
							Edge currentEdge = (Edge)app.network.interactionsByIndex.get((Integer)keys.nextElement());
							currentEdge.setColour(app.defaultEdgeColour);
						}
						// Only a document for which isSaved returns false is marked modified and
						// has its title updated; the other style listeners use the same check.
						if (app.isSaved() == false)
						{
						    app.markModified();
						    app.updateTitle();
						}
						app.graphCanvas.repaintGraph();
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			edgeColourApply.setBounds(702, 2, 19, 25);
			panel.add(edgeColourApply);
			edgeColourButton = new JButton();
			if(this.app.isApplication){
				edgeColourButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("downArrow.gif")));
			}
			else{
				edgeColourButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("downArrow.gif"))));
			}
			edgeColourButton.setToolTipText("Set Edge Colour");
			edgeColourButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							Color newColour = JColorChooser.showDialog(app.frame, "Edge Colour", app.defaultEdgeColour);
							if(newColour != null){
								// The default edge colour changes first, then each selected edge
								// takes it, and finally the apply button is refreshed and the
								// graph repainted.
								app.defaultEdgeColour = newColour;
								Enumeration keys = app.graphCanvas.selectedEdges.elements();
								while(keys.hasMoreElements()){
									Edge currentEdge = (Edge)app.network.interactionsByIndex.get((Integer)keys.nextElement());
									currentEdge.setColour(app.defaultEdgeColour);
								}
								if (app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}
								edgeColourApply.refresh();
								app.graphCanvas.repaintGraph();
							}
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			edgeColourButton.setBounds(721, 2, 10, 25);
			panel.add(edgeColourButton);
			
			//Edge weight drop-down menu
			Vector edgeSizeVect = new Vector();
			// Builds edge widths as one-decimal strings by adding 0.1 repeatedly. Each value is
			// formatted by hand so that floating drift does not show in the labels.
			double edgeStep = .1;
			while(edgeStep < 9.9){
				double num = edgeStep;
				String doubleString = "";
				double fPart;
				int iPart;
				if(num < 0){
					doubleString += "-";
					num = -num;
				}
				// Adding 0.05 rounds to the nearest tenth before any truncation and absorbs drift.
				// For example, an accumulated 0.30000000000000004 gives about 0.35; the whole part
				// is written as 0, and the fraction becomes the digit 3.
				double tempD = num + 0.5 * Math.pow(10.0, -1.0);
				// Values above 1 write their whole part and keep only the fraction. For example,
				// about 2.3 gives tempD 2.35, writes 2 and leaves 0.35.
				if(tempD > 1){
					iPart = (int)(tempD);
					doubleString += new StringBuffer().append(iPart).toString();
					tempD -= (double)iPart;
				}
				else{
					doubleString += new StringBuffer().append("0").toString();
				}
				if(tempD > 0){
					String tempString;
					// Adding 1 before multiplying by 10 keeps a leading digit so a zero tenths
					// digit survives. A fraction of 0.05 gives 10 and substring(1) gives 0,
					// producing 1.0; a fraction of 0.35 gives 13, producing .3.
					iPart = (int)((tempD + 1) * Math.pow(10, 1));
					tempString = new StringBuffer().append(iPart).toString();
					doubleString = new StringBuffer().append(doubleString).append(".").append(tempString.substring(1)).toString();
					tempD = 0;
				}
				edgeSizeVect.add(doubleString);
				edgeStep += .1;
			}
			this.edgeSizeBox = new JComboBox(edgeSizeVect);
			this.edgeSizeBox.setToolTipText("Edge Size");
			this.edgeSizeBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			this.edgeSizeBox.setBackground(Color.white);
			this.edgeSizeBox.setEditable(true);
			this.edgeSizeBox.setMaximumRowCount(10);
			// Double.toString gives forms such as 1.0 or 2.5, the same shape as the generated
			// strings, so a one-decimal default finds its entry. yScale then holds the last
			// accepted edge size.
			this.edgeSizeBox.setSelectedItem(new Double(app.defaultEdgeSize).toString());
			app.yScale = app.defaultEdgeSize;
			this.edgeSizeBox.setVisible(true);
			this.edgeSizeBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						try{
							String text = (String) edgeSizeBox.getSelectedItem();
							// The editable box returns text, which is parsed here. Values from 0.1
							// to 9.9 are accepted; 12 is reset to yScale, and abc throws
							// NumberFormatException, which also resets to yScale and is logged.
							double size = new Double(text).doubleValue();
							if(size >= 0.1 && size <= 9.9){
								app.defaultEdgeSize = size;
								Enumeration keys = app.graphCanvas.selectedEdges.elements();
								while(keys.hasMoreElements()){
									Edge currentEdge = (Edge)app.network.interactionsByIndex.get((Integer)keys.nextElement());
									// setWidth receives the double default directly. The string
									// form is used only for display in the box.
									currentEdge.setWidth(app.defaultEdgeSize);
								}
								if (app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}
								app.graphCanvas.repaintGraph();
								app.yScale = app.defaultEdgeSize;
							}
							else{
								edgeSizeBox.setSelectedItem(new Double(app.yScale).toString());
							}
						}
						catch(NumberFormatException exc){
							edgeSizeBox.setSelectedItem(new Double(app.yScale).toString());
							new ErrorLogger(exc, app);
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			// The edge size box is 45 pixels wide, wider than the other size boxes, so that a
			// value such as 9.9 fits.
			this.edgeSizeBox.setBounds(733, 4, 45, 20);
			panel.add(this.edgeSizeBox);
			
			//Panel separator
			popupSeparator = new SeparatorComponent();
			popupSeparator.setBounds(775, 2, 10, 25);
			panel.add(popupSeparator);
			
			//Arrow colour Apply and Drop-down buttons
			arrowColourApply = new ArrowColourButton(app);
			arrowColourApply.setToolTipText("Apply Colour to Selected Arrows");
			arrowColourApply.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						// Every edge in selectedEdges takes the stored arrow colour, with no ready
						// check.
						Enumeration keys = app.graphCanvas.selectedEdges.elements();
						while(keys.hasMoreElements()){
							Edge currentEdge = (Edge)app.network.interactionsByIndex.get((Integer)keys.nextElement());
							currentEdge.setArrowColour(app.arrowColour);
						}
						if(app.isSaved() == false){
							app.markModified();
							app.updateTitle();
						}
						app.graphCanvas.repaintGraph();
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			arrowColourApply.setBounds(784, 2, 19, 25);
			panel.add(arrowColourApply);
			if(this.app.isApplication){
				arrowColourButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("downArrow.gif")));
			}
			else{
				arrowColourButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("downArrow.gif"))));
			}
			arrowColourButton.setToolTipText("Set Arrow Colour");
			arrowColourButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						if(app.graphCanvas.ready){
							Color newColour = JColorChooser.showDialog(app.frame, "Arrow Colour", app.arrowColour);
							if(newColour != null){
								// The chosen colour becomes arrowColour before each selected edge
								// takes it. Cancelling the dialog returns null and changes
								// nothing.
								app.arrowColour = newColour;
								Enumeration keys = app.graphCanvas.selectedEdges.elements();
								while(keys.hasMoreElements()){
									Edge currentEdge = (Edge)app.network.interactionsByIndex.get((Integer)keys.nextElement());
									currentEdge.setArrowColour(app.arrowColour);
								}
								if (app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}
								arrowColourApply.refresh();
								app.graphCanvas.repaintGraph();
							}
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					
					}
				}				
			});
			arrowColourButton.setBounds(803, 2, 10, 25);
			panel.add(arrowColourButton);
			
			//Arrow size drop-down menu
			Vector arrowSizeVect = new Vector();
			// Arrow sizes are Integers from 1 to 10, so a size's index is the size minus 1. For
			// example, a defaultArrowSize of 3 selects index 2, and edgeWidth then holds the last
			// accepted arrow size.
			for(int i = 1; i <= 10; i++){
				Integer im = new Integer(i);
				arrowSizeVect.add(im);
			}
			arrowSizeBox = new JComboBox(arrowSizeVect);
			arrowSizeBox.setToolTipText("Arrow Size");
			arrowSizeBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
			arrowSizeBox.setBackground(Color.white);
			arrowSizeBox.setEditable(true);
			arrowSizeBox.setRequestFocusEnabled(false);
			arrowSizeBox.setMaximumRowCount(10);
			arrowSizeBox.setSelectedIndex(app.defaultArrowSize-1);
			app.edgeWidth = app.defaultArrowSize;
			arrowSizeBox.setVisible(true);
			arrowSizeBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try{
						try{
							// An item that is not an Integer throws ClassCastException, and a size
							// outside 1 to 10 is rejected; both reset the box to edgeWidth.
							int size = (Integer)arrowSizeBox.getSelectedItem();
							if(size >= 1 && size <= 10){
								app.defaultArrowSize = size;
								Enumeration keys = app.graphCanvas.selectedEdges.elements();
								while(keys.hasMoreElements()){
									Edge currentEdge = (Edge)app.network.interactionsByIndex.get((Integer)keys.nextElement());
									currentEdge.setArrowSize(app.defaultArrowSize);
								}
								if (app.isSaved() == false)
								{
								    app.markModified();
								    app.updateTitle();
								}
								app.graphCanvas.repaintGraph();
								// edgeWidth is updated only after the edges and the repaint
								// succeed, making it the value used to reset the box after later
								// rejections.
								app.edgeWidth = app.defaultArrowSize;
							}
							else{
								arrowSizeBox.setSelectedItem(new Integer(app.edgeWidth));
							}
						}
						catch(ClassCastException exc){
							arrowSizeBox.setSelectedItem(new Integer(app.edgeWidth));
							new ErrorLogger(exc, app);
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					}
				}				
			});
			arrowSizeBox.setBounds(815, 4, 40, 20);
			panel.add(arrowSizeBox);
			
			//Panel separator
			popupSeparator = new SeparatorComponent();
			popupSeparator.setBounds(852, 2, 10, 25);
			panel.add(popupSeparator);
			
			//Help button
			if(this.app.isApplication){
				helpButton = new JButton(new ImageIcon("System/"+this.app.resourceLocator.lookupResource("help.gif")));
			}
			else{
				helpButton = new JButton(new ImageIcon(new URL("http://graphs.example:80/grid/Graph/System/"+this.app.resourceLocator.lookupResource("help.gif"))));
			}
			helpButton.setToolTipText("Osprey Help");
			helpButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					try{
						// When not running as an application, the help page opens through the
						// applet context, using the _new target so it appears in a separate
						// browser window.
						if(!app.isApplication){
							Runtime r = null;
							URL url = null;
							try{ 
							url = new URL("http://graphs.example/osprey/OspreyHelp/index.html");
							if(url != null){
								app.applet.getAppletContext().showDocument(url, "_new"); 
							}
							}
							catch(MalformedURLException mex){
								
								new ErrorLogger(mex, app);
							}
						}
						else{
						
							// osName is matched against upper-case prefixes, case-sensitively, so
							// it must already be upper case for the Windows, Linux or Mac branch
							// to run. Any other value shows the final dialog.
							if(app.osName.startsWith("WINDOWS")){
								Runtime r = Runtime.getRuntime();
								try{
									// The help path is relative, so it is resolved against the
									// working directory that the launched process inherits from
									// this one.
									r.exec("explorer OspreyHelp\\index.html");
								}
								catch(IOException ie){
									
									new ErrorLogger(ie, app);
								}
							}
							else if(app.osName.startsWith("LINUX")){
								Runtime r = Runtime.getRuntime();
								try{
									// Two fixed browser locations are checked in order and the
									// first one that exists is launched. If neither exists, a
									// dialog tells the user where to find the help files.
									if(new File("/usr/bin/netscape").exists()){
										r.exec("netscape OspreyHelp/index.html");
									}
									else if(new File("/usr/bin/konqueror").exists()){
										r.exec("konqueror OspreyHelp/index.html");
									}
									else{
										JOptionPane.showMessageDialog(app.frame, "Osprey was unable to open the help manual because it\ncouldn't find a netscape or konqueror on your system: "+app.osName+"\n"+"Please go to <OPSREY INSTALL DIRECTORY>/OspreyHelp/index.html for help\n"+"Or go to http://graphs.example/osprey/OspreyHelp", "No Web Browser Found", JOptionPane.ERROR_MESSAGE);
									}
								}
								catch(IOException ie){
									new ErrorLogger(ie, app);
								}
							}
							else if(app.osName.startsWith("MAC")){
								Runtime r = Runtime.getRuntime();
								try{
									// Browser applications are checked by their paths under
									// /applications, in order. If neither is found, the same kind
									// of dialog as the Linux branch appears.
									if(new File("/applications/safari.app").exists()){
										r.exec("open /applications/safari.app OspreyHelp/index.html");
									}
									else if(new File("/applications/Internet Explorer.app").exists()){
										r.exec("open /applications/Internet Explorer.app OspreyHelp/index.html");
									}
									else{
										JOptionPane.showMessageDialog(app.frame, "Osprey was unable to open the help manual because it\ncouldn't find a web browser on your system: "+app.osName+"\n"+"Please go to <OPSREY INSTALL DIRECTORY>/OspreyHelp/index.html for help\n"+"Or go to http://graphs.example/osprey/OspreyHelp", "No Web Browser Found", JOptionPane.ERROR_MESSAGE);
									}
								}
								catch(IOException ie){
									new ErrorLogger(ie, app);
								}
							}
							else{
								JOptionPane.showMessageDialog(app.frame, "Osprey was unable to open the help manual because it\ncouldn't find a web browser on your system: "+app.osName+"\n"+"Please go to <OPSREY INSTALL DIRECTORY>/OspreyHelp/index.html for help\n"+"Or go to http://graphs.example/osprey/OspreyHelp", "No Web Browser Found", JOptionPane.ERROR_MESSAGE);
							}
						}
					}
					catch(Exception ex){
						
						try{	new ErrorLogger(ex, app);} catch(Exception ex2){}
					
					}
				}				
			});
			helpButton.setBounds(862, 2, 25, 25);
			panel.add(helpButton);
			
			// When not running as an application, New, Open and Print are disabled after creation.
			// They stay visible but cannot be clicked.
			if(!this.app.isApplication){
				newButton.setEnabled(false);
				openButton.setEnabled(false);
				printButton.setEnabled(false);
			}			
		}
		catch(MalformedURLException murl){
			
			// Reached from any icon URL failure. The controls after the failing one are never
			// added, and this exception is logged rather than rethrown; other exceptions still
			// propagate as the method declares.
			new ErrorLogger(murl, this.app);
		}		
	}

	
	/**
	 * Static accessors that take the builder explicitly. setIndex stores x and returns it
	 * unchanged, so setIndex(b, 4) returns 4, and getIndex(b) then returns 4.
	 */
	public static int setIndex(ToolBarBuilder toolBarBuilder, int x)
	{		
		toolBarBuilder.index = x;
		return x;
	}
	
	public static int getIndex(ToolBarBuilder toolBarBuilder)
	{
		return toolBarBuilder.index;
	}

}
