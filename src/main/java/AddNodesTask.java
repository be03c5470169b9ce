import java.awt.Dimension;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 *
 * This task is started from the add node dialog. It takes care of
 * everything to do with adding Nodes to the graph.
 *
 */
public class AddNodesTask extends BackgroundTask {

	/**
	 * a reference to the listener object that is running the task
	 */
	private final AddNodeOptionListener listener;


	public AddNodesTask(AddNodeOptionListener listener, Main app) {
		super(app);
		this.listener = listener;
	}

	/**
	 * First the entire name list given is formatted into a query string then
	 * it is queried on the database. Names in the list not found in the database
	 * are to be added as custom nodes.
	 */
	public Object doInBackground() {
		// The whole task runs inside one try so that any failure still closes the progress
		// display, restores the UI and shows a warning or error log.
		try {
			//the string that will be used to build the query list
			String elements = new String("SELECT * FROM orf_info WHERE (");
			//a flag to determine if any valid names exist
			boolean validFlag = false;
			//hide the add node dialog
			AddNodeOptionListener.getDialog(listener).setVisible(false);
			String invalidString = "";
			//retrieve the text entered in the inputpane of the addnodedialog and trim white space
			String listString = AddNodeDialog.getInputPane(AddNodeOptionListener.getDialog(listener)).getText().trim();
			//clear the text of the inputPane
			AddNodeDialog.getInputPane(AddNodeOptionListener.getDialog(listener)).setText("");
			//tokenize the text string formatted earlier at new lines and semicolons
			StringTokenizer stringTokens = new StringTokenizer(listString, ";\n");
			//get the number of tokens that were split from the list eg the number of objects to be added
			final int numberOfTokens = stringTokens.countTokens();
			//show the progress dialog
			if (numberOfTokens > 0) {
				// The progress dialog is shown only when the input split into at least one token.
				// It is posted to the event thread without waiting, so the database work below
				// starts right away.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							AddNodeOptionListener.getDialog(listener).app.network.progressDialog.setLocationRelativeTo(AddNodeOptionListener.getDialog(listener).app.frame);
							// The bar is hidden because this task shows only log text and no step
							// count. It is made visible again once the task finishes or fails.
							AddNodeOptionListener.getDialog(listener).app.network.progressDialog.progressBar.setVisible(false);
							AddNodeOptionListener.getDialog(listener).app.network.progressDialog.setVisible(true);
							AddNodeOptionListener.getDialog(listener).app.network.progressDialog.logArea.setText("Progress: \n\n" +
							"Quering the database for annotation relevant to the new nodes being added to the network, this process may take a few moments depending on the number of new nodes and speed of your connection");
							AddNodeOptionListener.getDialog(listener).app.network.progressDialog.progressBar.revalidate();
						}
						catch(Exception e) {
							// This failure pattern is used in every runnable: clear the busy flag,
							// log the error and reset the menus. The inner catch swallows anything
							// else so nothing escapes the runnable.
							try {
								AddNodeOptionListener.getDialog(listener).app.dirty = false;
								new ErrorLogger(e, AddNodeOptionListener.getDialog(listener).app);
								AddNodeOptionListener.getDialog(listener).app.setMenuStates(0);
							}
							catch (Exception ne){
								//do nothing
							}
						}
					}
				});
			}
			String insertString = "";
			//clear the nodeText string in the dialog so that previous error reports do not show
			AddNodeDialog.setNodeText(AddNodeOptionListener.getDialog(listener), "");
			//the list to be parsed into the add method
			Vector addList = new Vector();
			//number of names reported as not added normally
			int noAdded = 0;
			//a counter to cycle through each token
			int tokenCounter = 1;

			//a while loop to cycle through each token formating the words into a name query
			while(stringTokens.hasMoreElements()) {
				tokenCounter++;
				//tokenize the string
				String token = stringTokens.nextToken().trim(); //remove white space to keep the database happy and remove dud names
				//skip tokens that are empty after trimming
				if(!token.equals("") && token != null) {
					//add name to add list as a pair of the name with itself
					addList.add(new StringPair(token, token));
					//flag that is set if any of these characters are found as they cause problems with sql queries
					//\ = control key, / = root directory, * = wildcard, % = wildcard, " or ' = string delimiters
					boolean nameCheck = false;
					//break the current token in to an array of characaters
					char[] nameCharacters = token.toCharArray();
					//cycle through the characters looking for problems with the current token
					for(int nameCounter=0; nameCounter < nameCharacters.length; nameCounter++) {
						//retrieve the character
						char currentChar = nameCharacters[nameCounter];
						//if the character is one of the problems checked for raise the flag
						if(currentChar == '*' || currentChar == '/' || currentChar == '\\' || currentChar == '%' || currentChar == '"' || currentChar == '\'') {
							// A name with any of these characters is still added to addList but is
							// left out of the query, so it never gets database information.
							nameCheck = true;
						}
					}
					//if no problem characters have been found in the token
					if(nameCheck == false) {
						//construct the query of the valid name. Put an 'OR' at the end so that the query will look for all names
						elements = elements + " names='" + token + "' OR ";
						//set the valid names flag to true, this inicates that some of the names in the list where valid and
						//that therfore the query should be executed
						validFlag = true;
					}
				}
			}

			//get rid of the trailing 'OR ' and put on the closing bracket for the query
			String querySpeak = elements.substring(0, elements.length() - 3);
			//append closing bracket
			querySpeak = querySpeak + " ) AND (depricated='F')";
			//the hashtable used to link names to their descriptions
			Hashtable infoMap = new Hashtable();

			//if there is at least one valid name to query on, and the session is online
			if(validFlag == true && AddNodeOptionListener.getDialog(listener).app.network.connected) {
				//create a result set object
				ResultSet rs = null;
				// The query runs only when validFlag is set, so the truncated string built from an
				// empty list is never sent. For the input "abc;x*y;xyz" the statement is SELECT *
				// FROM orf_info WHERE ( names='abc' OR names='xyz' ) AND (depricated='F'). If it
				// fails, the store goes offline and rs stays null, so every name reaches addNodes
				// with an empty infoMap.
				try {
					//execute the query
					rs = AddNodeOptionListener.getDialog(listener).app.network.database.executeQuery(querySpeak);
				} catch(Exception rsException) {
					//set the connection to offline
					AddNodeOptionListener.getDialog(listener).app.network.setConnected(false, false);
					//show the no network connection warning
					AddNodeOptionListener.getDialog(listener).app.showConnectionWarning(6);
				}

				//check for a good result
				if(rs != null) {
					//start processing the resultset
					while(rs.next()) {
						// Keys are upper-cased, so rows whose names differ only by case collect in
						// the same vector. One name can therefore hold several FieldBundles.
						if(!infoMap.containsKey((rs.getString("names")).toUpperCase())) {
							infoMap.put((rs.getString("names")).toUpperCase(), new Vector());
						}
						Vector subVector = (Vector)infoMap.get((rs.getString("names")).toUpperCase());
						// This is always non-null, because the key was put just above.
						if(subVector != null) {
							//retrieve and store all the information pertaining to this name found in the database
							//store it in a FieldBundle for ease of passing it around, in the part order
							//NetworkLoader.addNodes reads: 2 orf name, 3 gene names, 4 external ids,
							//5 description, 8 function names, 9 process names, 10 special ids,
							//11 special names, 12 component names
							FieldBundle infoBundle = new FieldBundle(rs.getString("id"),
									rs.getString("orf_name"),
									rs.getString("gene_names"),
									rs.getString("external_ids"),
									rs.getString("description"),
									rs.getString("function_ids"),
									rs.getString("process_ids"),
									rs.getString("function_names"),
									rs.getString("process_names"),
									rs.getString("special_ids"),
									rs.getString("special_names"),
									rs.getString("component_names"),
									rs.getString("component_ids"),
									rs.getString("external_names"));
							//store in the table
							subVector.add(infoBundle);
						}
					}
				}
			}
			//add the names and the information retrieved for them to the network
			AddNodeOptionListener.getDialog(listener).app.network.addNodes(addList, false, infoMap);
			//if there are ambiguous names, ie there is more than one accession for a given name, then add it to the text
			//to be printed out at the end
			if(AddNodeOptionListener.getDialog(listener).app.network.ambiguousNames.size() > 0) {
				// Each name reported as ambiguous, duplicate, unknown or invalid adds one to
				// noAdded. These report lists are read only after addNodes has run.
				for(int x=0; x < AddNodeOptionListener.getDialog(listener).app.network.ambiguousNames.size(); x++) {
					AddNodeDialog.appendNodeText(AddNodeOptionListener.getDialog(listener), ((String) AddNodeOptionListener.getDialog(listener).app.network.ambiguousNames.get(x)) +
					" \tambiguous -- not added" + '\n');
					noAdded++;
				}
			}
			//if some duplicated names were found add them to the text to report as well
			if(AddNodeOptionListener.getDialog(listener).app.network.unmatchedNames.size() > 0) {
				for(int x2 = 0; x2 < AddNodeOptionListener.getDialog(listener).app.network.unmatchedNames.size(); x2++) {
					AddNodeDialog.appendNodeText(AddNodeOptionListener.getDialog(listener), ((String) AddNodeOptionListener.getDialog(listener).app.network.unmatchedNames.get(x2)) +
					" \tduplicate -- not added" + '\n');
					noAdded++;
				}
			}
			//if unknowns or invalids are found and the network is online then report them
			if(AddNodeOptionListener.getDialog(listener).app.network.newNodeNames.size() > 0 && AddNodeOptionListener.getDialog(listener).app.network.connected) {
				// Unknown and invalid names are reported only while online. When offline, the
				// offline message covers them instead.
				for(int x3=0; x3 < AddNodeOptionListener.getDialog(listener).app.network.newNodeNames.size(); x3++) {
					AddNodeDialog.appendNodeText(AddNodeOptionListener.getDialog(listener), ((String) AddNodeOptionListener.getDialog(listener).app.network.newNodeNames.get(x3)) +
					" \tunknown -- added as custom (grey) node" + '\n');
					noAdded++;
				}
			}
			if(AddNodeOptionListener.getDialog(listener).app.network.invalidNames.size() > 0 && AddNodeOptionListener.getDialog(listener).app.network.connected) {
				for(int x4=0; x4 < AddNodeOptionListener.getDialog(listener).app.network.invalidNames.size(); x4++) {
					AddNodeDialog.appendNodeText(AddNodeOptionListener.getDialog(listener), ((String) AddNodeOptionListener.getDialog(listener).app.network.invalidNames.get(x4)) +
					" \tinvalid gene name for sql query (Do not use the following characters \\, /, *, %, \", \' )" + '\n');
					noAdded++;
				}
			}

			//repaint and update legend
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						// The legend is rebuilt on the event thread without waiting. The canvas
						// refresh below is queued after it.
						AddNodeOptionListener.getDialog(listener).app.legendPanel.clearLegend();
						AddNodeOptionListener.getDialog(listener).app.legendPanel.refreshLegend();
						AddNodeOptionListener.getDialog(listener).app.modified = true;
						AddNodeOptionListener.getDialog(listener).app.updateTitle();
					}
					catch (Exception e) {
						try {
							AddNodeOptionListener.getDialog(listener).app.dirty = false;
							new ErrorLogger(e, AddNodeOptionListener.getDialog(listener).app);
							AddNodeOptionListener.getDialog(listener).app.setMenuStates(0);
						}
						catch (Exception ne) {
							//do nothing
						}
					}
				}
			});
			//clear the lists used to hold info retrieved from the db
			AddNodeOptionListener.getDialog(listener).app.network.newNodeNames.clear();
			// The store's node and edge lists and node set are emptied after addNodes and before
			// the canvas is refreshed and laid out again.
			AddNodeOptionListener.getDialog(listener).app.network.newInteractionIds.clear();
			AddNodeOptionListener.getDialog(listener).app.network.processColours.startNode();
			//redraw the Canvas
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						// invokeAndWait makes the refresh finish before layoutNodes, layoutEdges
						// and fitToView run on this background thread.
						AddNodeOptionListener.getDialog(listener).app.graphCanvas.refreshCanvas();
					}
					catch(Exception e) {
						try {
							AddNodeOptionListener.getDialog(listener).app.dirty = false;
							new ErrorLogger(e, AddNodeOptionListener.getDialog(listener).app);
							AddNodeOptionListener.getDialog(listener).app.setMenuStates(0);
						}
						catch (Exception ne) {
							//do nothing
						}
					}
				}
			});
			//lay out the nodes again
			AddNodeOptionListener.getDialog(listener).app.graphCanvas.layoutNodes();
			//lay out the edges again
			AddNodeOptionListener.getDialog(listener).app.graphCanvas.layoutEdges();
			//zoom tofit the nodes to the canvas
			AddNodeOptionListener.getDialog(listener).app.graphCanvas.fitToView();
			//restore the progress bar, close the dialog and the progress display
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						// The progress bar hidden at the start is restored here, so the next task
						// that uses the same progress dialog shows it again.
						AddNodeOptionListener.getDialog(listener).app.network.progressDialog.progressBar.setVisible(true);
						AddNodeOptionListener.getDialog(listener).dispose();
						AddNodeOptionListener.getDialog(listener).app.closeProgress();
					}
					catch(Exception e) {
						try {
							AddNodeOptionListener.getDialog(listener).app.restoreAfterError();
							new ErrorLogger(e, AddNodeOptionListener.getDialog(listener).app);
						}
						catch (Exception ne) {
							//do nothing
						}
					}
				}
			});
			//if offline
			if(!AddNodeOptionListener.getDialog(listener).app.network.connected) {
				//inform the user that they are running in offline mode and that all nodes have been added
				//as custom
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							// When offline this report is always shown, even if no names were
							// listed, with the collected node text appended after the notice.
							AddNodeDialog.setNodeText(AddNodeOptionListener.getDialog(listener), "\n" +
							"You are currently running Osprey in Offline mode, \n" +
							"therefore all non-duplicated nodes have been added\n" +
							"as custom." + "\n" +
							"\n" + AddNodeDialog.getNodeText(AddNodeOptionListener.getDialog(listener)));
							//display it in a popup message dialog
							JTextArea textLabel = new JTextArea(AddNodeDialog.getNodeText(AddNodeOptionListener.getDialog(listener)));
							JScrollPane scrollPane = new JScrollPane(textLabel);
							scrollPane.setPreferredSize(new Dimension(400,200));
							scrollPane.setActionMap(new ActionMap());
							JOptionPane.showMessageDialog(AddNodeOptionListener.getDialog(listener).app.frame, scrollPane, "Insert Report", JOptionPane.INFORMATION_MESSAGE);
						}
						catch(Exception e) {
							try {
								AddNodeOptionListener.getDialog(listener).app.dirty = false;
								new ErrorLogger(e, AddNodeOptionListener.getDialog(listener).app);
								AddNodeOptionListener.getDialog(listener).app.setMenuStates(0);
							}
							catch (Exception ne) {
								//do nothing
							}
						}
					}
				});
			}
			//if online and some names were not added normally, report them
			else if (noAdded != 0) {
				Integer unique = new Integer(numberOfTokens - noAdded);
				//show the report of the names that were not added
				SwingUtilities.invokeAndWait(new Runnable() {
					// When online, the report appears only if at least one name was counted in
					// noAdded.
					public void run() {
						try {
							AddNodeDialog.setNodeText(AddNodeOptionListener.getDialog(listener), "The following nodes were not added:\n\n" + AddNodeDialog.getNodeText(AddNodeOptionListener.getDialog(listener)));
							//display it in a pop up message dialog
							JTextArea textLabel = new JTextArea(AddNodeDialog.getNodeText(AddNodeOptionListener.getDialog(listener)));
							JScrollPane scrollPane = new JScrollPane(textLabel);
							scrollPane.setPreferredSize(new Dimension(400,200));
							scrollPane.setActionMap(new ActionMap());
							JOptionPane.showMessageDialog(AddNodeOptionListener.getDialog(listener).app.frame, scrollPane, "Insert Report", JOptionPane.INFORMATION_MESSAGE);
						}
						catch(Exception e) {
							try {
								AddNodeOptionListener.getDialog(listener).app.dirty = false;
								new ErrorLogger(e, AddNodeOptionListener.getDialog(listener).app);
								AddNodeOptionListener.getDialog(listener).app.setMenuStates(0);
							}
							catch (Exception ne) {
								//do nothing
							}
						}
					}
				});
			}
			// The busy flag set by the listener before start is cleared only on this success path.
			// The error path relies on restoreAfterError instead.
			AddNodeOptionListener.getDialog(listener).app.dirty = false;
			return null;
		}
		catch(Exception e) {
			// The dialog's error mode decides the outcome: 1 marks the store offline and shows a
			// connection warning, 2 updates the status and shows a network loss warning, and
			// anything else is logged.
			try {
				//restore the progress bar, close the progress display and restore UI to normal
				AddNodeOptionListener.getDialog(listener).app.network.progressDialog.progressBar.setVisible(true);
				AddNodeOptionListener.getDialog(listener).app.closeProgress();
				AddNodeOptionListener.getDialog(listener).app.restoreAfterError();
				//show offline warning popup
				if(AddNodeDialog.getErrorMode(AddNodeOptionListener.getDialog(listener)) == 1) {
					AddNodeOptionListener.getDialog(listener).app.network.setConnected(false, false);
					AddNodeOptionListener.getDialog(listener).app.showConnectionWarning(2);
				}
				else if(AddNodeDialog.getErrorMode(AddNodeOptionListener.getDialog(listener)) == 2) {
					AddNodeOptionListener.getDialog(listener).app.network.setConnected(false, true);
					AddNodeOptionListener.getDialog(listener).app.showNetworkLossWarning(1);
				}
				else {
					new ErrorLogger(e, AddNodeOptionListener.getDialog(listener).app);
				}
			}
			catch (Exception ne){
				//do nothing
			}
			return null;
		}
	}

	public static AddNodeOptionListener getListener(AddNodesTask v) {
		return v.listener;
	}
}
