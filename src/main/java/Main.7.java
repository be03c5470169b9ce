import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Frame that owns the preferences files, the network load sequence and the warning dialogs. Most
 * state is read and written through owner, which may be another Main instance.
 */
public class Main extends JFrame {

	private int dialogChoice;
	private File dataFile;
	private int selectedIndex;
	private FileFilter fileFilter;
	private String networkName;
	public boolean dirty = false;
	public JMenuBar menuBar;
	public JScrollPane upperScrollPane;
	public JScrollPane lowerScrollPane;
	public JSplitPane mainSplitPane;
	public JSplitPane sideSplitPane;
	public boolean busy = false;
	public ToolBarBuilder viewPanel;
	//GROUP FOR SELECTING RADIO BUTTONS
	public ButtonGroup radioGroup;
	public Vector listData;
	public String databaseName = "Yeast GRID";
	public String databaseKey = "yeast_grid";
	public String primaryChoice = "NONE";
	public String secondaryChoice = "NONE";
	public boolean changed = false;
	public boolean firstRun = true;
	public JMenu fileMenu;
	public JMenu editMenu;
	public JMenu viewMenu;
	public JMenu toolsMenu;
	public JMenu optionsMenu;
	public JMenu helpMenu;
	public Hashtable settingsTable;
	public Hashtable colourTable;
	public Hashtable indexTable;
	public LegendPanel legendPanel;
	public JPopupMenu contextMenu;
	public JCheckBox primaryCheckBox;
	public JCheckBox secondaryCheckBox;
	public String commandLine = new String();
	public boolean changed2 = false;
	public JMenuItem openItem;
	public FileLoader modeSwitcher;
	public JMenuItem saveItem;
	public JMenuItem closeItem;
	public JMenu recentMenu;
	public JMenuItem exitItem;
	public JFrame frame;
	public GraphCanvas graphCanvas;
	public NetworkData colourStore;
	public Vector displayCategories;
	public Vector activeCategories;
	public JFileChooser configChooser;
	public DatasetFileFilter datasetFileFilter;
	public PathFileFilter pathFinder;
	public ColourFileFilter colourMapper;
	public boolean useProxy = false;
	public String titleText = "";
	public String proxyPort = "";
	public String descriptionText = "";
	public String footerText = "";
	public boolean isApplication;
	public Main owner;

	/** Saves the default source colours to a preferences file */
	public void saveDefaultSourceColours() throws Exception {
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
				// isSmooth is checked before isAntialiased, so the smooth table wins when both
				// flags are set.
				if (owner.isSmooth) {
					colourTable = colourStore.symbolIndex.getSmoothColours();
				} else if (owner.isAntialiased) {
					colourTable = colourStore.symbolIndex.getAntialiasedColours();
				} else {
					colourTable = colourStore.symbolIndex.getColours();
				}
				// Entries come out in Hashtable order, not sorted. The begin and end marker lines
				// bracket them.
				Enumeration e = colourTable.keys();
				while (e.hasMoreElements()) {
					name = (String)e.nextElement();
					c = (Color)colourTable.get(name);
					// One line per entry: the name, a tab, then the signed ARGB int. Opaque red is
					// written as -65536 (0xFFFF0000). A null colour throws, the catch below
					// handles it, and the file is left partly written.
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
						colourTable = colourStore.symbolIndex.getSmoothColours();
					} else if (owner.isAntialiased) {
						colourTable = colourStore.symbolIndex.getAntialiasedColours();
					} else {
						colourTable = colourStore.symbolIndex.getColours();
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
					colourTable = colourStore.nameValidator.getSmoothColours();
				} else if (owner.isAntialiased) {
					colourTable = colourStore.nameValidator.getAntialiasedColours();
				} else {
					colourTable = colourStore.nameValidator.getColours();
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
						colourTable = colourStore.nameValidator.getSmoothColours();
					} else if (owner.isAntialiased) {
						colourTable = colourStore.nameValidator.getAntialiasedColours();
					} else {
						colourTable = colourStore.nameValidator.getColours();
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
		String fileName = new String();
		int during = 0;
		// The chooser result reaches this thread through selectedIndex. invokeAndWait returns only
		// after run() ends, so the field is set before the check below. If showing the dialog
		// throws, the field keeps its earlier value.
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
			// Always reads and removes element 0, so the count is taken before the loop. Nodes is
			// size-1 and the test is <=, so the loop runs size times. An empty list gives -1 and
			// no passes.
			int Nodes = owner.graphCanvas.pathNodes.size()-1;
			for (int n=0; n<=Nodes; n++) {
				Integer nodeIndex = (Integer)owner.graphCanvas.pathNodes.get(0);
				Node trashNode = (Node)owner.colourStore.nodesById.get(nodeIndex);
				trashNode.reset();
				owner.graphCanvas.pathNodes.removeElementAt(0);
				// Each cleared path node's id is recorded in removedNodes.
				owner.graphCanvas.removedNodes.add(new Integer(trashNode.getId()));
			}
			// Same front-removal pattern as the node loop, with edge ids going to removedEdges.
			// The path is cleared before the filter is checked, so an unmatched filter leaves the
			// path empty with nothing loaded.
			int Interactions = owner.graphCanvas.pathEdges.size();
			for (int e=0; e<Interactions; e++) {
				Integer edgeIndex = (Integer)owner.graphCanvas.pathEdges.get(0);
				Edge trashEdge = (Edge)owner.colourStore.interactionsByIndex.get(edgeIndex);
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
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							// Canvas updates are switched off only while clearPath runs.
							Main.this.owner.graphCanvas.updatesEnabled = false;
							Main.this.graphCanvas.clearPath(true);
							Main.this.owner.graphCanvas.updatesEnabled = true;
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				// changed stays true from the start of the load until the repaint request. The
				// legend rebuild is queued with invokeLater and may run after changed is set back
				// to false.
				owner.changed = true;
				// The file is loaded on this thread. Only the refreshes that follow are sent to
				// the EDT.
				modeSwitcher.loadPath(dataFile, false);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.colourStore.nameIndex.refresh();
							Main.this.colourStore.symbolIndex.refresh();
							Main.this.colourStore.nameValidator.refresh();
						} catch (Exception e) {
							try {
								Main.this.owner.dirty = false;
								ErrorLogger logger = new ErrorLogger(e, Main.this.owner);
								Main.this.owner.setMenuStates(0);
							} catch (Exception logError) { }
						}
					}
				});
				// beginUpdate and endUpdate bracket the network refresh. An exception inside the
				// runnable is logged there, so endUpdate is still reached.
				graphCanvas.beginUpdate();
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.colourStore.refreshNetwork();
							Main.this.colourStore.refreshAll();
						} catch (Exception e) {
							// Every runnable handles its own failure: dirty is cleared, menus go
							// to state 0 and the error is logged. The load sequence then carries
							// on with the next step.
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
			} else if (fileFilter == colourMapper) {
				owner.changed = true;
				modeSwitcher.loadColours(dataFile, false);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.colourStore.nameIndex.refresh();
							Main.this.colourStore.symbolIndex.refresh();
							Main.this.colourStore.nameValidator.refresh();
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
							Main.this.colourStore.refreshNetwork();
							Main.this.colourStore.refreshAll();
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
				// Datasets skip the three index refreshes done for paths and colour files.
				modeSwitcher.loadDataset(dataFile);
				graphCanvas.beginUpdate();
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							Main.this.colourStore.refreshNetwork();
							Main.this.colourStore.refreshAll();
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
							Main.this.owner.colourStore.progressDialog.progressText.setText("Progress: \n\n" + "Drawing the Network");
							// Moves the progress bar to step 4 and paints it at once, without
							// waiting for a normal repaint.
							Main.this.owner.colourStore.progressDialog.progressBar.setValue(4);
							Main.this.owner.colourStore.progressDialog.progressBar.revalidate();
							Main.this.owner.colourStore.progressDialog.update(Main.this.owner.colourStore.progressDialog.getGraphics());
							Main.this.owner.colourStore.progressDialog.progressBar.update(Main.this.owner.colourStore.progressDialog.progressBar.getGraphics());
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
				// Queued after the legend task above. The EDT runs tasks in order, so the progress
				// dialog is updated before closeProgress hides it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Main.this.owner.closeProgress();
						} catch (Exception e) {
							try {
								// A failure here calls restoreAfterError instead of the inline
								// reset used elsewhere, which also hides the progress dialog.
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
	public void reloadNetwork() throws Exception {
		// The count is fixed before the loop, and each pass looks up the first element of the
		// selection.
		Vector selection = graphCanvas.getSelectedNodes();
		int selSize = selection.size();
		for (int i=0; i<selSize; i++) {
			Node removed = (Node)colourStore.nodesById.get(selection.get(0));
			if (removed.isMarked()) {
				Vector edgeIds = removed.getEdges();
				for (int e=0; e<edgeIds.size(); e++) {
					// Both ends of every edge of the node lose their highlight before the node is
					// removed.
					Edge edge = (Edge)owner.colourStore.interactionsByIndex.get(edgeIds.get(e));
					((Node)owner.colourStore.nodesById.get(new Integer(edge.sourceId))).setHighlighted(false);
					((Node)owner.colourStore.nodesById.get(new Integer(edge.targetId))).setHighlighted(false);
				}
				changed2 = true;
				updateTitle();
				// reset comes before removeNode, while the node is still registered.
				removed.reset();
				colourStore.removeNode(removed.getId());
			}
		}
		// Visibility is recomputed only when the canvas is not showing all nodes.
		if (graphCanvas.isShowingAll() == false) {
			colourStore.updateNodeVisibility(false);
		}
		// Empty and null arguments clear the node and edge info panels.
		owner.canvas.showNodeInfo(null,"","","","",0,"","","","",null);
		owner.canvas.showEdgeInfo("","","","",null,null);
		
		// getGraphics can return null when the canvas is not displayable. The context comes from
		// getGraphics, so it is disposed here after use.
		Graphics g = owner.canvas.getGraphics();
		if (g != null) {
			owner.canvas.update(g);
			g.dispose();
		}
		colourStore.nameIndex.refresh();
		colourStore.symbolIndex.refresh();
		colourStore.nameValidator.refresh();
		legendPanel.rebuild();
		legendPanel.repaintLegend();
		owner.graphCanvas.refreshSelection();
		graphCanvas.repaintCanvas();
		contextMenu.setVisible(false);
	}
    
	/** Shows a warning to the user when the network connection is not present,
	but one is about to be used; the argument selects the message (1 to 6) */
	public void showConnectionWarning(int type) throws Exception {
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
		resetState();
		// commandLine is cleared before updateTitle so the title shows the reset state.
		commandLine = "";
		updateTitle();
		// The pending flag is set before rebuild(false) runs.
		graphCanvas.resetPending = true;
		graphCanvas.rebuild(false);
		legendPanel.rebuild();
		legendPanel.repaintLegend();
	}

	/** Removes all marked edges and then refreshes the display */
	public void applyChanges() throws Exception {

		//Remove the marked edges
		Enumeration edgeEnum = colourStore.interactionsByIndex.elements();
		while (edgeEnum.hasMoreElements()) {
			Edge edge = (Edge)edgeEnum.nextElement();
			if (edge.isMarked()) {
				((Node)owner.colourStore.nodesById.get(new Integer(edge.sourceId))).setHighlighted(false);
				((Node)owner.colourStore.nodesById.get(new Integer(edge.targetId))).setHighlighted(false);
				changed2 = true;
				updateTitle();
				edge.reset();
				colourStore.removeInteraction(edge.getId());
				// Visibility is recomputed after each removed edge, not once at the end.
				if (graphCanvas.isShowingAll() == false) {
					colourStore.updateNodeVisibility(false);
				}
			}
		}
		// The indexes and legend are refreshed once, after all marked edges are gone.
		colourStore.nameIndex.refresh();
		colourStore.symbolIndex.refresh();
		colourStore.nameValidator.refresh();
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
	}
	
	/** Selects the radio button whose text is the current database name */
	public void selectDefaultRadio() {
		// Does nothing unless running as an application. The match is exact and case-sensitive. If
		// no button matches, the current selection stays, and if several match, the group keeps
		// the last one.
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
			// Any size other than 30 is ignored silently. A null argument throws, and the catch
			// below logs it.
			if (categories.size() == 30) {
				displayCategories = new Vector();
				// displayCategories now refers to the caller's Vector, so later changes made by
				// the caller show through.
				displayCategories = categories;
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
			// Shallow copy: the new Vector holds the same elements as activeCategories.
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
		// Hides the dialog but keeps it, unlike closeProgress, which also disposes it.
		if (owner.colourStore.progressDialog != null) {
			owner.colourStore.progressDialog.setVisible(false);
		}
		owner.dirty = false;
		owner.setMenuStates(0);
		// The check is case-sensitive on the prefix "MAC". Only those systems re-show the main
		// frame.
		if (owner.osName.startsWith("MAC")) {
			owner.frame.setVisible(true);
		}
	}
    
	/**
	 * Hides and disposes the progress dialog. The field still refers to it afterwards, so later
	 * null checks pass.
	 */
	public void closeProgress() throws Exception {
		if (owner.colourStore.progressDialog != null) {
			owner.colourStore.progressDialog.setVisible(false);
			owner.colourStore.progressDialog.dispose();
		}
		if (owner.osName.startsWith("MAC")) {
			owner.frame.setVisible(true);
		}
	}
	
	/**
	 * Stores the values as given, with no checks. The first flag is what isOnline returns.
	 */
	public void setStatusInfo(boolean useProxy, String status, String serverText, String descritpion, String duration) {
		this.useProxy = useProxy;
		this.titleText = status;
		this.proxyPort = serverText;
		this.descriptionText = descritpion;
		this.footerText = duration;
	}
	
	/**
	 * Reports the useProxy flag from setStatusInfo. No connection is tested here.
	 */
	public boolean isOnline() {
		return useProxy;
	}

	public static String setNetworkName(Main main, String newNetworkName) {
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

	/**
	 * These static setters return the value they assign. The anonymous runnables in
	 * loadNetworkFile use them to write private fields from the EDT.
	 */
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
