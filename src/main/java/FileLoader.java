import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * The network files (Main.fileLoader) and printing. Main.imageSaver is the same object (an
 * ImageSaver), so both fields offer print(). The methods run on the tasks' threads, except print,
 * which the menu and the toolbar call on the event thread.
 *
 * Files, tab-separated text, colours as Color.getRGB():
 * - gene list (.gl, .txt): one gene name per line.
 * - colour file (.ocf, .txt): one "name TAB rgb" line per node.
 * - network (.osp): the NODE lines, then one EDGE line per evidence row of each edge:
 *   NODE id name geneNames externalIds description symbol x y colour fixed size fontName fontSize
 *        fontStyle specialIds specialNames fontColour componentNames processNames functionNames
 *        labelVisible interactionIds(';'-separated)
 *   EDGE sourceId targetId arrowSize idealLength width arrowColour colour system owner pubmedIds
 *        interactionId bait direction
 */
public class FileLoader implements Printable {

	protected Main app;
	// The last chooser's answer: the file (null when cancelled) and the selected filter.
	protected File chosenFile;
	protected FileFilter chosenFilter;
	private int answer;

	public FileLoader(Main app) throws Exception {
		this.app = app;
	}

	/** File > Print and the toolbar's Print: the print dialog, then the graph canvas on one page. */
	public void print() throws Exception {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (job.printDialog()) job.print();
	}

	/** Paints the graph canvas on the first page, scaled to fill the printable area. */
	public int print(Graphics g, PageFormat page, int pageIndex) {
		if (pageIndex > 0) return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(page.getImageableX(), page.getImageableY());
		double scale = Math.min(page.getImageableWidth() / app.graphCanvas.getWidth(),
				page.getImageableHeight() / app.graphCanvas.getHeight());
		g2.scale(scale, scale);
		app.graphCanvas.printAll(g2);
		return PAGE_EXISTS;
	}

	/**
	 * Open (File > Open > Standard, toolbar Open): asks for a file with fileLoadChooser and reads
	 * it by the selected filter. A network file replaces the current network, after asking to save
	 * a changed one; a gene list or a colour file is applied to the current network.
	 */
	public void open() throws Exception {
		if (!choose(app.fileLoadChooser, false)) return;
		if (chosenFilter == app.pathFinder) loadPath(chosenFile, true);
		else if (chosenFilter == app.colourMapper) loadColours(chosenFile, true);
		else {
			File file = chosenFile;
			if ((app.modified || app.filePath.length() <= 0) && app.network.nodesById.size() > 0
					&& askToSave() == 0) save(false);
			loadFile(file);
			app.filePath = file.getPath();
			app.modified = false;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						app.updateTitle();
						app.network.refreshColours();
						app.graphCanvas.rebuild(false);
						app.legendPanel.updateCounts();
						app.legendPanel.refresh();
						app.closeProgress();
					} catch (Exception e) {
						fail(e);
					}
				}
			});
		}
	}

	/**
	 * Saves the network as a .osp file. With saveAs, or while the network has no file name
	 * (filePath), it asks for one with dataChooser first; a cancelled chooser saves nothing.
	 * false: File > Save, toolbar Save, "Yes, Save File" before New or Open > Dataset; true: Save As,
 * on exit.
	 */
	public void save(boolean saveAs) throws Exception {
		File file = new File(app.filePath);
		if (saveAs || app.filePath.length() <= 0) {
			if (!choose(app.dataChooser, true)) return;
			file = chosenFile;
			if (!chosenFilter.accept(file)) file = new File(file.getPath() + ".osp");
		}
		writeNetwork(file);
		app.filePath = file.getPath();
		app.modified = false;
		app.updateTitle();
	}

	/**
	 * File > Save Colour Index: writes each node's "name TAB rgb", the colour file that
	 * loadColours reads. Main.visibleColoursOnly picks the nodes: true (Only Visible) the visible ones,
	 * false (Both Visible and Invisible) all of them.
	 */
	public void saveColourIndex() throws Exception {
		if (!choose(app.exportChooser, true)) return;
		File file = chosenFile;
		if (!app.colourMapper.accept(file)) file = new File(file.getPath() + ".ocf");
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		Enumeration nodes = app.network.nodesById.elements();
		while (nodes.hasMoreElements()) {
			Node node = (Node) nodes.nextElement();
			if (!app.visibleColoursOnly || node.isVisible()) out.println(node.getName() + "\t" + node.getColour().getRGB());
		}
		out.close();
	}

	/**
	 * Highlights the genes of a gene list as a path: their nodes go into graphCanvas.pathNodes and
	 * the edges between two of them into pathEdges. With refresh the old path is cleared first and
	 * the canvas repainted after; Main.loadNetworkFile passes false, as it does both itself.
	 */
	public void loadPath(File file, boolean refresh) throws Exception {
		GraphCanvas canvas = app.graphCanvas;
		if (refresh) canvas.clearPath(true);
		BufferedReader in = new BufferedReader(new FileReader(file));
		String line;
		while ((line = in.readLine()) != null) {
			Integer id = new Integer(line.trim().length() > 0 ? canvas.findNodeIndex(line.trim()) : -1);
			if (id.intValue() != -1 && !canvas.pathNodes.contains(id)) {
				((Node) app.network.nodesById.get(id)).setHighlighted(true);
				canvas.pathNodes.add(id);
			}
		}
		in.close();
		Enumeration edges = app.network.interactionsByIndex.elements();
		while (edges.hasMoreElements()) {
			Edge edge = (Edge) edges.nextElement();
			if (canvas.pathNodes.contains(new Integer(edge.getSourceId()))
					&& canvas.pathNodes.contains(new Integer(edge.getTargetId())))
				canvas.pathEdges.add(new Integer(edge.getId()));
		}
		if (refresh) canvas.repaintGraph();
	}

	/**
	 * Gives the nodes named in a colour file their colours and marks the network changed (the
	 * colours are saved with it). With refresh the canvas is repainted; Main.loadNetworkFile
	 * passes false, as it repaints itself.
	 */
	public void loadColours(File file, boolean refresh) throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(file));
		String line;
		while ((line = in.readLine()) != null) {
			String[] f = line.split("\t");
			int id = f.length == 2 ? app.graphCanvas.findNodeIndex(f[0]) : -1;
			if (id != -1) ((Node) app.network.nodesById.get(new Integer(id))).setColour(new Color(Integer.parseInt(f[1].trim())));
		}
		in.close();
		app.markModified();
		app.updateTitle();
		if (refresh) app.graphCanvas.repaintGraph();
	}

	/**
	 * Adds a network file to the current network (File > Superimpose). Its new nodes go into
	 * graphCanvas.pendingNodeIds, so the callers' layout places them among the others; the callers
	 * also rebuild the view and close the progress dialog.
	 */
	public void loadDataset(File file) throws Exception {
		showProgress();
		readNetwork(file, true);
		app.markModified();
		app.updateTitle();
	}

	/**
	 * Opens a network file in place of the current network (Open > Dataset, Open). The callers set
	 * the file name, rebuild the view and close the progress dialog.
	 */
	public void loadFile(File file) throws Exception {
		showProgress();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					app.resetState();
				} catch (Exception e) {
					fail(e);
				}
			}
		});
		readNetwork(file, false);
	}

	// Writes the NODE lines, then an EDGE line for each evidence row of each edge.
	private void writeNetwork(File file) throws Exception {
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		Enumeration nodes = app.network.nodesById.elements();
		while (nodes.hasMoreElements()) {
			Node n = (Node) nodes.nextElement();
			String ids = "";
			for (int i = 0; i < n.getInteractionIds().size(); i++)
				ids += (i > 0 ? ";" : "") + n.getInteractionIds().get(i);
			out.println("NODE\t" + n.getId() + "\t" + n.getName() + "\t" + n.getGeneNames() + "\t"
					+ n.getExternalIds() + "\t" + n.getDescription() + "\t" + n.getSymbol() + "\t"
					+ n.getX() + "\t" + n.getY() + "\t" + n.getColour().getRGB() + "\t" + n.isFixed() + "\t"
					+ n.getSize() + "\t" + n.getFontName() + "\t" + n.getFontSize() + "\t" + n.getFontStyle() + "\t"
					+ n.getSpecialIds() + "\t" + n.getSpecialName() + "\t" + n.getFontColour().getRGB() + "\t"
					+ n.getComponentNames() + "\t" + n.getProcessNames() + "\t" + n.getFunctionNames() + "\t"
					+ n.isLabelVisible() + "\t" + ids);
		}
		Enumeration edges = app.network.interactionsByIndex.elements();
		while (edges.hasMoreElements()) {
			Edge e = (Edge) edges.nextElement();
			String head = "EDGE\t" + e.getSourceId() + "\t" + e.getTargetId() + "\t" + e.getArrowSize() + "\t"
					+ e.getIdealLength() + "\t" + e.getWidth() + "\t" + e.getArrowColour().getRGB() + "\t"
					+ e.getColour().getRGB();
			for (int s = 0; s < e.systemNames.size(); s++) {
				Vector tables = (Vector) e.recordsBySystem.get(e.systemNames.get(s));
				for (int t = 0; t < tables.size(); t++) {
					RecordTable table = (RecordTable) tables.get(t);
					Vector rows = (Vector) table.records.get(table.key);
					for (int r = 0; r < rows.size(); r++) {
						EvidenceRecord row = (EvidenceRecord) rows.get(r);
						out.println(head + "\t" + e.systemNames.get(s) + "\t" + row.getNote() + "\t" + row.getMembers()
								+ "\t" + row.getLevel() + "\t" + row.name + "\t" + row.getMode());
					}
				}
			}
		}
		out.close();
	}

	/**
	 * Adds the nodes and edges of a .osp file to the network the way NetworkLoader's loaders add
	 * database rows. A node already there (same database id, or a user-defined node answering to
	 * the same name) is kept and takes the file's edges; a user-defined id in use gets a new one.
	 * With layNew the ids of the nodes it creates go into graphCanvas.pendingNodeIds.
	 */
	private void readNetwork(File file, boolean layNew) throws Exception {
		NetworkLoader store = app.network;
		Hashtable ids = new Hashtable();
		BufferedReader in = new BufferedReader(new FileReader(file));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				String[] f = line.split("\t", -1);
				if (f[0].equals("NODE")) {
					Integer fileId = new Integer(f[1]);
					int id = fileId.intValue();
					if (id < 0) {
						int found = app.graphCanvas.findNodeIndex(f[2]);
						if (found != -1) id = found;
						else if (store.nodesById.containsKey(fileId)) id = --store.nextUserNodeId;
						else store.nextUserNodeId = Math.min(store.nextUserNodeId, id);
					}
					Node node = (Node) store.nodesById.get(new Integer(id));
					if (node == null) {
						node = new Node(id, f[2], f[3], f[4], f[5], f[6], Double.parseDouble(f[7]),
								Double.parseDouble(f[8]), new Color(Integer.parseInt(f[9])), app, f[10].equals("true"),
								Double.parseDouble(f[11]), f[12], f[13], Integer.parseInt(f[14]), f[15], f[16],
								new Color(Integer.parseInt(f[17])), f[18], f[19], f[20], true);
						node.setLabelVisible(f[21].equals("true"));
						Vector aliases = node.getAliases();
						for (int g = aliases.size() - 1; g >= 0; g--)
							if (!store.processColours.acceptAlias((String) aliases.get(g))) aliases.remove(g);
						store.nodesById.put(new Integer(id), node);
						store.nodeIdsByName.put(f[2], new Integer(id));
						if (layNew) app.graphCanvas.pendingNodeIds.add(new Integer(id));
					}
					StringTokenizer interactionIds = new StringTokenizer(f[22], ";");
					while (interactionIds.hasMoreTokens()) node.addInteractionId(new Integer(interactionIds.nextToken()));
					ids.put(fileId, new Integer(id));
				}
				else if (f[0].equals("EDGE")) {
					int source = ((Integer) ids.get(new Integer(f[1]))).intValue();
					int target = ((Integer) ids.get(new Integer(f[2]))).intValue();
					String pair = source + "-" + target, reverse = target + "-" + source;
					if (!store.interactionIndexByPair.containsKey(pair) && !store.interactionIndexByPair.containsKey(reverse)) {
						int index = store.nextInteractionIndex++;
						Edge edge = new Edge(app, source, target, app.getDefaultFontSize(), Double.parseDouble(f[4]), f[8], f[9],
								f[10], Integer.parseInt(f[11]), Double.parseDouble(f[5]), index, f[13], f[12],
								new Color(Integer.parseInt(f[6])), new Color(Integer.parseInt(f[7])));
						edge.setArrowSize(Integer.parseInt(f[3]));
						store.interactionIndexByPair.put(pair, new Integer(index));
						store.interactionsByIndex.put(new Integer(index), edge);
						((Node) store.nodesById.get(new Integer(source))).addInteractionIndex(index);
						((Node) store.nodesById.get(new Integer(target))).addInteractionIndex(index);
					}
					else {
						Object index = store.interactionIndexByPair.containsKey(pair) ? store.interactionIndexByPair.get(pair)
								: store.interactionIndexByPair.get(reverse);
						((Edge) store.interactionsByIndex.get(index)).addEvidence(f[8], f[9], f[10], Integer.parseInt(f[11]), f[12], f[13]);
					}
					store.addEdgeFilter(pair, reverse, f[8], f[9], f[13], f[10]);
					store.systemColours.addName(f[8]);
					store.sourceColours.addName(f[9]);
				}
			}
			catch (RuntimeException e) {
				// A line that cannot be read (too few fields, a bad number, an edge to a node the file
				// does not have) is logged and skipped, as the colour-file loaders skip theirs.
				new ErrorLogger(e, app);
			}
		}
		in.close();
	}

	/**
	 * Shows the chooser on the event thread and keeps its answer in chosenFile and chosenFilter;
	 * false when cancelled.
	 */
	protected boolean choose(final JFileChooser chooser, final boolean save) throws Exception {
		chosenFile = null;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					int result = save ? chooser.showSaveDialog(app.frame) : chooser.showOpenDialog(app.frame);
					if (result == JFileChooser.APPROVE_OPTION) {
						chosenFile = chooser.getSelectedFile();
						chosenFilter = chooser.getFileFilter();
					}
				} catch (Exception e) {
					fail(e);
				}
			}
		});
		return chosenFile != null;
	}

	// The question New and Open > Dataset ask: 0 "Yes, Save File", 1 "No, Discard Changes", -1 closed.
	private int askToSave() throws Exception {
		answer = -1;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					Object[] options = { "Yes, Save File", "No, Discard Changes" };
					answer = JOptionPane.showOptionDialog(app.frame,
							"This file has been modified!\nDo you want to save this file?", "Modified File Exists",
							JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
				} catch (Exception e) {
					fail(e);
				}
			}
		});
		return answer;
	}

	// Shows the progress dialog at step 3 of 5; the callers move it on and close it.
	private void showProgress() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					ProgressDialog progress = app.network.progressDialog;
					progress.setProgressMaximum(5);
					progress.progressBar.setValue(3);
					progress.logArea.setText("Progress: \n\nLoading the Network");
					progress.setLocationRelativeTo(app.frame);
					progress.setVisible(true);
				} catch (Exception e) {
					fail(e);
				}
			}
		});
	}

	// Error handling of the event-thread steps, as in the tasks.
	protected void fail(Exception e) {
		try {
			app.dirty = false;
			new ErrorLogger(e, app);
			app.setMenuStates(0);
		} catch (Exception e2) {}
	}
}
