import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One edge of the network: every interaction row between the same two nodes. The index is the key
 * in NetworkLoader.interactionsByIndex. Each row's evidence is kept per experimental system as a
 * RecordTable keyed by the upper-cased source (owner), whose EvidenceRecord holds
 * name = bait allele, mode = direction, note = owner, members = ';'-separated pubmed ids and
 * level = interaction id. NetworkLoader.removeInteractionFilters walks these records.
 */
public class Edge {

    // Node ids of the two ends (keys in NetworkLoader.nodesById).
    public int sourceId, targetId;
    // Experimental systems, in the order first seen; each is a key of recordsBySystem.
    public Vector systemNames = new Vector();
    // Sources (owners), in the order first seen.
    public Vector sourceNames = new Vector();
    // system -> Vector of RecordTable, one per owner.
    public Hashtable recordsBySystem = new Hashtable();

    private int index, arrowSize;
    private String direction;
    private double idealLength, width;
    private Color arrowColour, colour;
    private boolean active = true, selected;

    /**
     * @param fontSize the default font size as text; an edge draws no label, so it is not kept
     * @param distance ideal length for the force layout
     * @param direction "AB" (source to target), "BA" or "BOTH"
     */
    public Edge(Main app, int sourceId, int targetId, String fontSize, double distance,
            String system, String owner, String pubmedId, int interactionId, double width,
            int index, String direction, String bait, Color arrowColour, Color colour)
            throws Exception {

        this.sourceId = sourceId;
        this.targetId = targetId;
        this.arrowSize = app.getDefaultArrowSize();
        this.idealLength = distance;
        this.width = width;
        this.index = index;
        this.arrowColour = arrowColour;
        this.colour = colour;
        addEvidence(system, owner, pubmedId, interactionId, bait, direction);
    }

    /** Adds one more database row for this pair of nodes. */
    public void addEvidence(String system, String owner, String pubmedId, int interactionId,
            String bait, String direction) throws Exception {

        if (this.direction == null) this.direction = direction;
        else if (!this.direction.equals(direction)) this.direction = "BOTH";
        if (!sourceNames.contains(owner)) sourceNames.add(owner);
        if (!systemNames.contains(system)) {
            systemNames.add(system);
            recordsBySystem.put(system, new Vector());
        }
        Vector tables = (Vector) recordsBySystem.get(system);
        for (int i = 0; i < tables.size(); i++) {
            RecordTable table = (RecordTable) tables.get(i);
            if (table.key.equals(owner.toUpperCase())) {
                table.update(direction, pubmedId);
                return;
            }
        }
        tables.add(new RecordTable(bait, direction, owner, pubmedId, interactionId));
    }

    /** The pubmed ids of all the evidence, each once. */
    public Vector getPubmedIds() throws Exception {
        Vector ids = new Vector();
        for (int s = 0; s < systemNames.size(); s++) {
            Vector tables = (Vector) recordsBySystem.get(systemNames.get(s));
            for (int t = 0; t < tables.size(); t++) {
                RecordTable table = (RecordTable) tables.get(t);
                Vector records = (Vector) table.records.get(table.key);
                for (int r = 0; r < records.size(); r++) {
                    StringTokenizer tokens = new StringTokenizer(((EvidenceRecord) records.get(r)).getMembers(), ";");
                    while (tokens.hasMoreTokens()) {
                        String id = tokens.nextToken().trim();
                        if (id.length() > 0 && !ids.contains(id)) ids.add(id);
                    }
                }
            }
        }
        return ids;
    }

    public int getId() throws Exception { return index; }
    public int getEdgeId() throws Exception { return getId(); }

    public int getSourceId() throws Exception { return sourceId; }
    public int getTargetId() throws Exception { return targetId; }
    public int getSourceIndex() throws Exception { return getSourceId(); }
    public int getTargetIndex() throws Exception { return getTargetId(); }

    public String getDirection() throws Exception { return direction; }

    public boolean isVisible() throws Exception { return active; }
    public void setActive(boolean active) throws Exception { this.active = active; }
    // An edge keeps no state derived from others: the canvas reads its values when it draws.
    public void refresh() throws Exception { }

    public void select() throws Exception { selected = true; }
    public void deselect() throws Exception { selected = false; }
    public boolean isSelected() throws Exception { return selected; }
    // Removal works on the selected edges.
    public boolean isMarked() throws Exception { return selected; }
    public void reset() throws Exception { selected = false; }

    public double getIdealLength() throws Exception { return idealLength; }
    public void setDistance(double idealLength) throws Exception { this.idealLength = idealLength; }

    public Color getColour() throws Exception { return colour; }
    public void setColour(Color colour) throws Exception { this.colour = colour; }
    public Color getArrowColour() throws Exception { return arrowColour; }
    public void setArrowColour(Color arrowColour) throws Exception { this.arrowColour = arrowColour; }

    public double getWidth() throws Exception { return width; }
    public void setWidth(double width) throws Exception { this.width = width; }
    public void setSize(double width) throws Exception { setWidth(width); }

    public int getArrowSize() throws Exception { return arrowSize; }
    public void setArrowSize(int arrowSize) throws Exception { this.arrowSize = arrowSize; }
}
