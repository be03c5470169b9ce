import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * <p>Title: InteractionDialog</p>
 * <p>Description: the Interaction dialog </p>
 */

public class InteractionDialog extends JDialog {

  public JTable table;
  private JButton addSelectedButton, addAllButton;
  private Vector geneIds, interactionList;
  private Hashtable interactionsByGene;
  public Main mainWindow;
  private JOptionPane optionPane;
  private String geneName;

  /**
   * Modal dialog. Its content is built later by loadInteractions, which replaces the content pane
   * with a JOptionPane.
   */
  public InteractionDialog(Frame frame, Main mainWindow) throws Exception{
    super(frame, true);
    setModal(true);
    this.mainWindow = mainWindow;
  }


  /**
   * Fills the dialog with the accepted interactions of geneId, or with a "no more interactions"
   * message when none pass acceptsInteraction. geneNames is used only in titles and messages.
   * Nothing happens when the network is not connected. On any failure the dialog is hidden and
   * disposed, and progress is closed.
   */
  public void loadInteractions(String geneNames, int geneId) throws Exception {
    // Records which step failed so the outer catch can pick the warning: 1 for the interactions
    // table, 2 for orf_info, 0 for anything else.
    int errorType = 0;

    try{
      //Check for Database connection.
      if (mainWindow.network.connected){
        // Kept in a field so the anonymous Runnables can read it.
        geneName = geneNames.trim();
        //Run the following in the Swing GUI thread
        SwingUtilities.invokeAndWait(new Runnable(){
          public void run() {
            try{
              mainWindow.network.progressDialog.setLocationRelativeTo(mainWindow.frame);
              // The progress pane stays hidden while only the message is shown. Every exit path
              // makes it visible again before closeProgress.
              mainWindow.network.progressDialog.progressBar.setVisible(false);
              mainWindow.network.progressDialog.setVisible(true);
              mainWindow.network.progressDialog.logArea.setText("Progress: \n\n" +
                  "Quering the database for interactions involving "
                  + geneName +
                  ", this process may take a few moments depending on the size of your query and speed of your connection");
              mainWindow.network.progressDialog.progressBar.revalidate();
              // Paints at once instead of waiting for a queued repaint.
              mainWindow.network.progressDialog.update(mainWindow.network.progressDialog.getGraphics());

              setTitle("Published Interactions for " + geneName);
            }catch(Exception exception){
              try{//Reset state and log the error
                mainWindow.dirty = false;
                new ErrorLogger(exception,mainWindow);
                mainWindow.setMenuStates(0);
              }catch(Exception errorException){
              }
            }
          }
        });

        //Check Database available again
        if (mainWindow.network.connected){
          try{
            // Probes the connection. A failure here is reported as a lost connection rather than
            // logged.
            mainWindow.network.database.executeQuery("DESCRIBE interactions");
          }catch(Exception networkException){
            errorType = 1;
            // The bare exception only carries control to the outer catch; errorType says why.
            throw new Exception();
          }
        }

        String query, originalQuery;
        ResultSet result = null;
        int i = 0, currentGene;
        Integer dbLinkId, dbGeneA, dbGeneB, otherGene;
        String dbSystem, dbSource;
        String dbDirection, dbPubmedId;
        String searchGeneStringA;
        String orfName, geneN;
        Vector tempVector, allInteractions = new Vector(), linkDetails;

        //Initialise the vectors and the table used to collect the interactions
        geneIds = new Vector();
        interactionList = new Vector();
        // Key is the partner gene id as an Integer. Value is a Vector of [interaction id,
        // experimental system, owner], one entry per accepted row.
        interactionsByGene = new Hashtable();
        originalQuery="";
        // query to get all the info from the interactions table involving the gene under consideration
        try{
          // Both columns are matched so a link counts from either side. Deprecated rows are
          // excluded.
          result = mainWindow.network.database.executeQuery("select * from interactions where (geneA='" +
              geneId + "' or geneB='" + geneId +    "') AND (deprecated='F')");
          // Now start querying the orf_info table for each gene that is interacting with
          // Since otherGene is returned as an integer we have to query the
          // orf_info table to get the name of the orf and other details.

          originalQuery = "select * from orf_info where ( id=";

          searchGeneStringA="";
        }catch(Exception networkException){
          errorType = 1;
          throw new Exception();
        }

        while (result.next()) {
          dbLinkId = new Integer(result.getInt("interaction_id"));
          dbGeneA = new Integer(result.getInt("geneA"));
          dbGeneB = new Integer(result.getInt("geneB"));

          dbSystem = result.getString("experimental_system");
          dbSource = result.getString("owner");
          dbPubmedId = result.getString("pubmed_id");
          dbDirection = result.getString("direction");

          // Both orientations of the pair, e.g. geneA 3 and geneB 9 give "3-9" and "9-3". Only
          // rows that acceptsInteraction passes are kept.
          String searchA = dbGeneA.intValue() + "-" + dbGeneB.intValue();
          String searchB = dbGeneB.intValue() + "-" + dbGeneA.intValue();

          if(mainWindow.network.isInteractionAllowed(searchA, searchB, dbSystem, dbSource, dbDirection, dbPubmedId)){

            // The partner gene. A row where both sides equal geneId maps to geneId itself.
            if (dbGeneA.intValue() == geneId) {
              otherGene = dbGeneB;
            } else {
              otherGene = dbGeneA;
            }

            //Check whether this gene already has an entry in the hashtable
            if (interactionsByGene.containsKey(otherGene)) {
              //This gene is already in the hashtable so add the interaction to its entry
              linkDetails = new Vector();
              linkDetails.add(dbLinkId);
              linkDetails.add(dbSystem);
              linkDetails.add(dbSource);
              ( (Vector) interactionsByGene.get(otherGene)).add(linkDetails);
            }
            else{
              //This gene is a new one so set up a new hashtable entry
              interactionsByGene.put(otherGene, new Vector());
              linkDetails = new Vector();
              linkDetails.add(dbLinkId);
              linkDetails.add(dbSystem);
              linkDetails.add(dbSource);
              ((Vector)interactionsByGene.get(otherGene)).add(linkDetails);
            }
            // Each accepted row appends its partner id to both strings, so searchGeneStringA stays
            // "" only when nothing was accepted.
            searchGeneStringA = searchGeneStringA + otherGene.intValue() + " or id=";
            originalQuery=originalQuery+otherGene.intValue()+" or id=";
          }
        }

        if(searchGeneStringA!=""){ //only query orf_info table if results were obtained from interactions table.
          // With one accepted partner 7, both strings end in "7 or id=", giving "( id=7 or id=7 or
          // id=". Cutting 6 characters leaves "( id=7 or id=7 " before the closing bracket. Ids
          // repeat once per string and once per accepted row, and GROUP BY id groups the repeats.
          query = originalQuery+searchGeneStringA;
          query = query.substring(0, query.length() - 6);
          query = query + ") AND depricated='F' GROUP BY id";

          result = null;
          // query to get all the information from the orf_info table
          try{
            result = mainWindow.network.database.executeQuery(query);
          }catch(Exception networkException){
            new ErrorLogger(networkException,mainWindow);
            // A failure of the second query is logged here and reported as a network loss.
            errorType = 2;
            throw new Exception();
          }
          if (result != null) {
            Vector interactions;
            Integer interactionId;
            geneN="";
            while (result.next()) {
              currentGene=result.getInt("id");
              orfName=result.getString("orf_name");
              geneN = result.getString("gene_names");
              String curr=null;
              StringTokenizer st1 = new StringTokenizer( geneN ,";");
              while(st1.hasMoreTokens()){
                if(curr==null)
                  curr=st1.nextToken();
                else{
                  curr=curr + ":"+st1.nextToken();
                }
              }//while

              interactions = null;
              // Every id this query returns was put into interactionsByGene above, so the lookup
              // finds its list.
              interactions =((Vector)interactionsByGene.get(new Integer(currentGene)));
              for(int j=0;j<interactions.size();j++){
                linkDetails = ((Vector)interactions.get(j));
                interactionId =((Integer)linkDetails.get(0));
                dbSystem = ((String)linkDetails.get(1));
                dbSource = ((String)linkDetails.get(2));
                // Holds the interaction id of each table row in row order: index k here matches
                // row k of the table.
                geneIds.add(interactionId);
                tempVector = new Vector();
                tempVector.add(orfName);
                tempVector.add(geneN);
                tempVector.add(dbSystem);
                tempVector.add(dbSource);
                // Row layout matches colNames: orf, gene names, system, source.
                allInteractions.add(tempVector);
                i++;
              }
            }
          }

          // Progress is closed before the table dialog is built.
          SwingUtilities.invokeAndWait(new Runnable(){
              public void run() {
                try{
                  mainWindow.network.progressDialog.progressBar.setVisible(true);
                  mainWindow.closeProgress();
                }catch(Exception exception){
                  try{//Reset state and log the error
                    mainWindow.restoreAfterError();
                    new ErrorLogger(exception,mainWindow);
                  }catch(Exception errorException){
                  }
                }
              }
          });

          //Print out the results as a JTable
          Vector colNames = new Vector();
          colNames.add("Orf");
          colNames.add("Gene");
          colNames.add("System");
          colNames.add("Source");
          table = new JTable(allInteractions, colNames);

          JScrollPane pane = new JScrollPane(table);
          // Runs on the event thread and is waited for, so both button fields are set before they
          // are placed in option below.
          SwingUtilities.invokeAndWait(new AddSelectedButtonTask(this, geneId));
          SwingUtilities.invokeAndWait(new AddAllButtonTask(this, geneId));

          Object[] option = {pane, addSelectedButton, addAllButton};

          Object[] buttons = {"Close"};
          // The scroll pane and the two buttons are stacked as the message. The pane's value
          // becomes the string "Close" when that button is pressed.
          optionPane = new JOptionPane(option, JOptionPane.PLAIN_MESSAGE,
                                       JOptionPane.OK_OPTION, null, buttons,
                                       buttons[0]);

          setContentPane(optionPane);
          pack();

          // Title-bar closing is left to the window adapter, which clears dirty and disposes. The
          // Close button only hides the dialog.
          setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
          addWindowListener(new InteractionDialogCloseAdapter(this));
          optionPane.addPropertyChangeListener(
            new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
              String prop = e.getPropertyName();

              // Reacts only to value changes of this pane while the dialog is visible.
              if (isVisible() && e.getSource() == optionPane &&
                  (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                  Object value = optionPane.getValue();

                  // The reset below fires this listener again with UNINITIALIZED_VALUE; returning
                  // here ends that second pass.
                  if (value == JOptionPane.UNINITIALIZED_VALUE) {
                      return;
                  }

                  //Reset the JOptionPane's value.
                  //If you don't do this, then if the user pushes the same button
                  //twice, you will not get a property change notification twice.
                  optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                  if (value.equals("Close")) {
                    try{
                      mainWindow.dirty = false;
                      setVisible(false);
                    }catch(Exception exception){
                      try{ //Fall back to default logging
                        mainWindow.dirty = false;
                        new ErrorLogger(exception,mainWindow);
                      }catch(Exception e2){
                      }
                    }
                  }
              }
            }
          });
          // Skips the "no more interactions" path.
          return;
        }//End of printing the results in a JTable

        // Reached when no row was accepted, including when rows existed but all were filtered out.
        SwingUtilities.invokeAndWait(new Runnable(){
          public void run() {
            try{
              setTitle("No more interactions for " + geneName);
              // If nodeMap holds no node for geneId, selectedNode is null and the next call throws
              // into the catch.
              Node selectedNode = (Node)mainWindow.network.nodesById.get(new Integer(geneId));
              selectedNode.setHighlighted(true);
              // Redraws the node with its own values so the highlight shows.
              mainWindow.graphCanvas.repaintGraph();
            }catch(Exception exception){
              try{//Reset state and log the error
                mainWindow.dirty = false;
                new ErrorLogger(exception,mainWindow);
                mainWindow.setMenuStates(0);
              }catch(Exception errorException){
              }
            }
          }
        });
        //There were no interactions for this name so display warning dialog
        Object msg[] =  {
            "There are no more interactions for " + geneName};
        Object option[] = {"Close"};

        optionPane = new JOptionPane(
                msg, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_OPTION, null,
                option, option[0]);

        setContentPane(optionPane);
        pack();

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Same close handling as the table variant.
        addWindowListener(new NoMoreInteractionsCloseAdapter(this));
        optionPane.addPropertyChangeListener(
          new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();

            if (isVisible() && e.getSource() == optionPane &&
                (prop.equals(JOptionPane.VALUE_PROPERTY) || prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
                Object value = optionPane.getValue();

                if (value == JOptionPane.UNINITIALIZED_VALUE) {
                    return;
                }

                //Reset the JOptionPane's value.
                //If you don't do this, then if the user pushes the same button
                //twice, you will not get a property change notification twice.
                optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

                if (value.equals("Close")) {
                  try {
                    mainWindow.dirty = false;
                    setVisible(false);
                  }catch(Exception exception){
                    try{ //Fall back to default logging
                      mainWindow.dirty = false;
                      new ErrorLogger(exception,mainWindow);
                    }catch(Exception e2){
                    }
                  }
                }
            }
          }
        });
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
              try{
                mainWindow.network.progressDialog.progressBar.setVisible(true);
                mainWindow.closeProgress();
              }catch(Exception exception){
                try{//Reset state and log the error
                  mainWindow.restoreAfterError();
                  new ErrorLogger(exception,mainWindow);
                }catch(Exception errorException){
                }
              }
            }
        });
        return;
      }
    }catch(Exception exception){
      // Disposal is queued on the event thread. The progress cleanup below runs on the calling
      // thread.
      SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            try{
              setVisible(false);
              dispose();
            }catch(Exception exception){
              try{//Reset state and log the error
                mainWindow.dirty = false;
                new ErrorLogger(exception,mainWindow);
                mainWindow.setMenuStates(0);
              }catch(Exception errorException){
              }
            }
          }
      });
      mainWindow.network.progressDialog.progressBar.setVisible(true);
      mainWindow.closeProgress();
      mainWindow.restoreAfterError();
        if(errorType==1){//Database did not respond to the interactions query
          mainWindow.network.setConnected(false, false); //Set connection state
          mainWindow.showConnectionWarning(2); //Issue warning
        }else if (errorType==2){ // Connection lost while querying the orf_info table
          mainWindow.network.setConnected(false, true); //Set connection state
          mainWindow.showNetworkLossWarning(1);
        }else{
          new ErrorLogger(exception,mainWindow);
        }
    }
  }//loadInteractions method

  /**
   * Static accessors let the button tasks reach the private fields. The setters return the button
   * they store.
   */
  public static JButton setAddSelectedButton(InteractionDialog dialog, JButton button) {
    dialog.addSelectedButton = button;
    return button;
  }

  public static JButton getAddSelectedButton(InteractionDialog dialog) {
    return dialog.addSelectedButton;
  }

  /**
   * Returns the field itself, not a copy. Its order matches the table rows.
   */
  public static Vector getGeneIds(InteractionDialog dialog) {
    return dialog.geneIds;
  }

  public static JButton setAddAllButton(InteractionDialog dialog, JButton button) {
    dialog.addAllButton = button;
    return button;
  }

  public static JButton getAddAllButton(InteractionDialog dialog) {
    return dialog.addAllButton;
  }
}//InteractionDialog
