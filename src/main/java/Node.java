import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One gene of the network. The id is the key in NetworkLoader.nodesById: an orf_info id, or a
 * negative number for a user-defined node. The node keeps its annotation, the indices of its edges
 * (keys in NetworkLoader.interactionsByIndex), its place and its look. (x, y) is the centre of the
 * node in canvas units; GraphCanvas scales it by the zoom.
 */
public class Node {

    // Force-directed layout state, read and written by ForceLayoutThread.
    public double velocityX, velocityY;
    // Set by NetworkLoader.applyFilters: 0 when the connectivity filter hides the node, else 2.
    public int mode = 2;

    private Main app;
    private int id;
    private String name, geneNames, externalIds, description, symbol;
    private String specialIds, specialNames, componentNames, processNames, functionNames;
    private double x, y, size;
    private Color colour, fontColour;
    private String fontName, fontSize;
    private int fontStyle;
    private Font font;
    private boolean fixed, active, selected, highlighted, upToDate;
    private boolean labelVisible = true;
    private Vector aliases = new Vector();
    private Vector interactionIndices = new Vector();
    private Vector interactionIds = new Vector();
    // Offset of the label from its place under the node (labels can be dragged), and its measure.
    private double labelDx, labelDy, labelWidth, labelHeight, labelAscent;

    /**
     * @param name orf name, or the entered name of a user-defined node
     * @param geneNames ';'-separated gene names, or "NONE"
     * @param symbol the label shown on the canvas
     * @param fixed true for a locked node, which the layouts do not move
     * @param size diameter of the node
     * @param fontStyle 0 plain, 1 bold, 2 italic, 3 bold italic (as java.awt.Font)
     * @param active false hides the node
     */
    public Node(int id, String name, String geneNames, String externalIds, String description,
            String symbol, double x, double y, Color colour, Main app, boolean fixed,
            double size, String fontName, String fontSize, int fontStyle,
            String specialIds, String specialNames, Color fontColour,
            String componentNames, String processNames, String functionNames, boolean active)
            throws Exception {

        this.id = id;
        this.name = name;
        this.externalIds = externalIds;
        this.description = description;
        this.symbol = symbol;
        this.x = x;
        this.y = y;
        this.colour = colour;
        this.app = app;
        this.fixed = fixed;
        this.size = size;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.specialIds = specialIds;
        this.specialNames = specialNames;
        this.fontColour = fontColour;
        this.componentNames = componentNames;
        this.processNames = processNames;
        this.functionNames = functionNames;
        this.active = active;
        setGeneNames(geneNames);
        updateLabel(null);
    }

    public int getId() throws Exception { return id; }
    public int getIndex() throws Exception { return getId(); }

    public String getName() throws Exception { return name; }
    public String getOrfName() throws Exception { return getName(); }
    public String getSymbol() throws Exception { return symbol; }
    public String getLabel() throws Exception { return getSymbol(); }
    public String getSpecialName() throws Exception { return specialNames; }
    public String getSpecialIds() throws Exception { return specialIds; }
    public String getDescription() throws Exception { return description; }
    public String getGeneNames() throws Exception { return geneNames; }
    public String getExternalIds() throws Exception { return externalIds; }
    public String getComponentNames() throws Exception { return componentNames; }
    public String getFunctionNames() throws Exception { return functionNames; }
    public String getProcessNames() throws Exception { return processNames; }

    /**
     * The aliases are the gene names. The Vector is live: NetworkLoader removes the names that
     * its validator does not allow.
     */
    public void setGeneNames(String geneNames) throws Exception {
        this.geneNames = geneNames;
        aliases.clear();
        StringTokenizer names = new StringTokenizer(geneNames, ";");
        while (names.hasMoreTokens()) {
            String alias = names.nextToken().trim();
            if (alias.length() > 0 && !alias.equals("NONE") && !aliases.contains(alias)) aliases.add(alias);
        }
    }

    public void setExternalIds(String externalIds) throws Exception { this.externalIds = externalIds; }
    public void setSpecialIds(String specialIds) throws Exception { this.specialIds = specialIds; }
    public void setSpecialNames(String specialNames) throws Exception { this.specialNames = specialNames; }
    public void setProcessNames(String processNames) throws Exception { this.processNames = processNames; }
    public void setFunctionNames(String functionNames) throws Exception { this.functionNames = functionNames; }
    public void setComponentNames(String componentNames) throws Exception { this.componentNames = componentNames; }
    public void setDescription(String description) throws Exception { this.description = description; }

    public void setSpecial(String ids, String names) throws Exception {
        setSpecialIds(ids);
        setSpecialNames(names);
    }

    public Vector getAliases() throws Exception { return aliases; }

    /** True when the name equals (ignoring case) the node's name, symbol or one of its aliases. */
    public boolean hasName(String other) throws Exception {
        if (other.equalsIgnoreCase(name) || other.equalsIgnoreCase(symbol)) return true;
        for (int i = 0; i < aliases.size(); i++)
            if (other.equalsIgnoreCase((String) aliases.get(i))) return true;
        return false;
    }

    /**
     * True once all the node's interactions have been fetched from the current database (Insert
     * All Interactions); a database switch makes it stale again.
     */
    public boolean isAnnotated() throws Exception { return upToDate; }
    public void setUpToDate(boolean upToDate) throws Exception { this.upToDate = upToDate; }
    public void updateVisibility(boolean upToDate) throws Exception { setUpToDate(upToDate); }

    /** Re-measures the label after the annotation or the look changed. */
    public void refresh() throws Exception { updateLabel(null); }

    // Edges: indices into NetworkLoader.interactionsByIndex; the Vector is live.
    public void addInteractionIndex(int index) throws Exception {
        if (!interactionIndices.contains(new Integer(index))) interactionIndices.add(new Integer(index));
    }
    public void removeInteractionIndex(int index) throws Exception { interactionIndices.remove(new Integer(index)); }
    public Vector getInteractionIndices() throws Exception { return interactionIndices; }
    public Vector getEdgeIndices() throws Exception { return getInteractionIndices(); }
    public Vector getEdges() throws Exception { return getInteractionIndices(); }
    public int getEdgeCount() throws Exception { return interactionIndices.size(); }

    // Database interaction ids of the rows that link this node.
    public void addInteractionId(Integer interactionId) throws Exception {
        if (!interactionIds.contains(interactionId)) interactionIds.add(interactionId);
    }
    public Vector getInteractionIds() throws Exception { return interactionIds; }

    public void clearInteractions() throws Exception {
        interactionIndices.clear();
        interactionIds.clear();
    }

    public boolean isVisible() throws Exception { return active; }
    public void setActive(boolean active) throws Exception { this.active = active; }
    public void setMode(int mode) throws Exception { this.mode = mode; }

    public boolean isLabelVisible() throws Exception { return labelVisible; }
    public void setLabelVisible(boolean labelVisible) throws Exception { this.labelVisible = labelVisible; }

    public boolean isHighlighted() throws Exception { return highlighted; }
    public void setHighlighted(boolean highlighted) throws Exception { this.highlighted = highlighted; }
    public void reset() throws Exception { highlighted = false; }

    public void select() throws Exception { selected = true; }
    public void deselect() throws Exception { selected = false; }
    public boolean isSelected() throws Exception { return selected; }
    // Removal works on the selected nodes.
    public boolean isMarked() throws Exception { return selected; }

    public double getX() throws Exception { return x; }
    public double getY() throws Exception { return y; }
    public void setPosition(double x, double y) throws Exception {
        this.x = x;
        this.y = y;
    }

    public boolean isFixed() throws Exception { return fixed; }
    public void setFixed(boolean fixed) throws Exception { this.fixed = fixed; }

    public double getSize() throws Exception { return size; }
    public void setSize(double size) throws Exception { this.size = size; }

    public Color getColour() throws Exception { return colour; }
    public void setColour(Color colour) throws Exception { this.colour = colour; }
    public Color getFontColour() throws Exception { return fontColour; }
    public void setFontColour(Color fontColour) throws Exception { this.fontColour = fontColour; }

    public Font getFont() throws Exception { return font; }
    public String getFontName() throws Exception { return fontName; }
    public String getFontSize() throws Exception { return fontSize; }
    public int getFontStyle() throws Exception { return fontStyle; }
    public void setFontName(String fontName) throws Exception { this.fontName = fontName; }
    public void setFontFamily(String fontName) throws Exception { setFontName(fontName); }
    public void setFontSize(String fontSize) throws Exception { this.fontSize = fontSize; }
    public void setFontStyle(int fontStyle) throws Exception { this.fontStyle = fontStyle; }

    /**
     * Builds the font from the font settings and measures the label with the given context
     * (GraphCanvas.renderContext; null uses an antialiased default).
     */
    public void updateLabel(FontRenderContext rc) throws Exception {
        if (rc == null) rc = new FontRenderContext(null, true, true);
        font = new Font(fontName, fontStyle, Integer.parseInt(fontSize.trim()));
        Rectangle2D bounds = font.getStringBounds(symbol, rc);
        LineMetrics metrics = font.getLineMetrics(symbol, rc);
        labelWidth = bounds.getWidth();
        labelAscent = metrics.getAscent();
        labelHeight = metrics.getAscent() + metrics.getDescent();
    }

    /** The label sits under the node, so a new size moves it: measured as for a font change. */
    public void updateBounds(FontRenderContext rc) throws Exception { updateLabel(rc); }

    /** The label's box in canvas units; its text baseline is at getY() + getLabelAscent(). */
    public Rectangle2D getLabelBounds() throws Exception {
        return new Rectangle2D.Double(x - labelWidth / 2 + labelDx, y + size / 2 + 2 + labelDy,
            labelWidth, labelHeight);
    }
    public double getLabelAscent() throws Exception { return labelAscent; }

    public void moveLabel(double dx, double dy) throws Exception {
        labelDx += dx;
        labelDy += dy;
    }
}
