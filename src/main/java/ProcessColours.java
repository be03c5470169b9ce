import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The GO process colour index, the third sibling of SystemColours (experimental systems) and
 * SourceColours (sources). Processes are keyed by their upper-cased name, so the index is not case
 * sensitive; labels keeps each name as the network spells it. It also holds the lists of the GO
 * process filter, and it checks the aliases of each new node for the NetworkLoader.
 */
public class ProcessColours {
    /**
     * processes: keys of the processes found in the network. visibleProcesses: the keys (or
     * "A && B" groups) that pass the GO process filter.
     */
    public Vector seenNames, processes, visibleProcesses;
    /**
     * labels maps a key to the process name as shown, idMap a shown name back to its key.
     */
    public Hashtable labels, idMap;
    public Hashtable defaultColours, smoothColours,
            antialiasedColours, allColours;
    public Main main;

    // The aliases already accepted for the current node
    private Vector acceptedAliases;

    public ProcessColours(Main main) throws Exception {
        seenNames = new Vector();
        processes = new Vector();
        visibleProcesses = new Vector();
        labels = new Hashtable();
        idMap = new Hashtable();
        acceptedAliases = new Vector();
        this.main = main;

        smoothColours = new Hashtable();
        antialiasedColours = new Hashtable();
        allColours = new Hashtable();

        // One evenly spaced hue for each built-in GO category, grey for UNKNOWN.
        defaultColours = new Hashtable();
        int count = main.allCategories.size();
        for (int i = 0; i < count; i++) {
            defaultColours.put(((String)main.allCategories.get(i)).toUpperCase(),
                    Color.getHSBColor((float)i / count, 0.8f, 0.9f));
        }
        defaultColours.put("UNKNOWN", Color.gray);
    }

    /**
     * Loads process colours from a table of names and decimal RGB strings. A new name gets its
     * default colour, or else the loaded one, as smooth colour; the other two tables take the
     * loaded colour.
     */
    public void loadColors(Hashtable colors)
            throws Exception {

        Enumeration currentKeys =
               colors.keys();

        while (currentKeys.hasMoreElements()) {

            String currentKey = (String)currentKeys.nextElement();

            Color tempColor = new Color(
                    new Integer((String)colors.get(currentKey)).intValue());

            currentKey = currentKey.toUpperCase();

            if (!seenNames.contains(currentKey)) {
                seenNames.add(currentKey);

                if (defaultColours.containsKey(currentKey)) {
                    smoothColours.put(currentKey, defaultColours.get(currentKey));
                }
                else {
                    smoothColours.put(currentKey, tempColor);
                }
            }

            antialiasedColours.put(currentKey, tempColor);
            allColours.put(currentKey, tempColor);
        }
    }

    public void loadFeatures(Hashtable colors) throws Exception {
        loadColors(colors);
    }

    // When a process is first seen it gets its default colour, or else a random one.
    private void addName(String name) throws Exception {
        String key = name.toUpperCase();

        if (!seenNames.contains(key)) {
            seenNames.add(key);

            Color tempColor = (Color)defaultColours.get(key);
            if (tempColor == null) {
                tempColor = new Color(
                        (int)(200 * Math.random()),
                        (int)(200 * Math.random()),
                        (int)(200 * Math.random()));
            }

            smoothColours.put(key, tempColor);

            if (!antialiasedColours.containsKey(key)) {
                antialiasedColours.put(key, tempColor);
            }

            if (!allColours.containsKey(key)) {
                allColours.put(key, tempColor);
            }
        }
    }

    // The table in use, chosen like SourceColours.setColor and Main's colour file writers.
    private Hashtable getTable() {
        if (main.isSmooth) {
            return smoothColours;
        }
        else if (main.isAntialiased) {
            return antialiasedColours;
        }
        return allColours;
    }

    /**
     * The colour of a process (name or key). A process not seen before gets its colour here.
     */
    public Color getColour(String process)
            throws Exception {
        process = checkName(process);
        addName(process);
        return (Color)getTable().get(process.toUpperCase());
    }

    // An empty name or "NONE" stands for no process, which is UNKNOWN.
    private String checkName(String name) {
        name = name.trim();
        if (name.equals("") || name.equalsIgnoreCase("NONE")) {
            return "UNKNOWN";
        }
        return name;
    }

    public void setColour(Color newColor, String key)
            throws Exception {
        getTable().put(key.toUpperCase(), newColor);
        main.graphCanvas.repaintGraph();
    }

    public Hashtable getSmoothColours()
            throws Exception {
        return smoothColours;
    }

    public Hashtable getAntialiasedColours()
            throws Exception {
        return antialiasedColours;
    }

    public Hashtable getColours()
            throws Exception {
        return allColours;
    }

    /**
     * The process names of a node. orf_info separates them by ';'; a node without any
     * belongs to UNKNOWN.
     */
    private Vector getProcesses(Node node) throws Exception {
        Vector names = new Vector();
        String processNames = node.getProcessNames();
        if (processNames != null) {
            StringTokenizer st = new StringTokenizer(processNames, ";");
            while (st.hasMoreTokens()) {
                String name = checkName(st.nextToken());
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        if (names.size() == 0) {
            names.add("UNKNOWN");
        }
        return names;
    }

    /**
     * Updates the process lists to the processes of the network's nodes. A process new to the
     * network gets a colour and becomes visible; one no longer found is dropped, and so is every
     * visible group with a part no longer found.
     */
    public void refresh()
            throws Exception {

        Vector filter = new Vector();

        Enumeration nodes = main.network.nodesById.elements();

        while (nodes.hasMoreElements()) {
            Enumeration names = getProcesses((Node)nodes.nextElement()).elements();
            while (names.hasMoreElements()) {
                String name = (String)names.nextElement();
                String key = name.toUpperCase();
                labels.put(key, name);
                idMap.put(name, key);
                addName(name);
                if (!processes.contains(key)) {
                    processes.add(key);
                    if (!visibleProcesses.contains(key)) {
                        visibleProcesses.add(key);
                    }
                }
                if (!filter.contains(key)) {
                    filter.add(key);
                }
            }
        }

        for (int i = processes.size() - 1; i >= 0; i--) {
            if (!filter.contains(processes.get(i))) {
                processes.removeElementAt(i);
            }
        }

        for (int i = visibleProcesses.size() - 1; i >= 0; i--) {
            StringTokenizer st = new StringTokenizer((String)visibleProcesses.get(i), "&&");

            while (st.hasMoreTokens()) {
                if (!filter.contains(st.nextToken().trim())) {
                    visibleProcesses.removeElementAt(i);
                    break;
                }
            }
        }
    }

    /**
     * The shown name of a key, or of each key of an "A && B" group.
     */
    public String lookupName(String id) {
        String names = "";
        StringTokenizer st = new StringTokenizer(id, "&&");
        while (st.hasMoreTokens()) {
            String key = st.nextToken().trim();
            String name = labels.containsKey(key) ? (String)labels.get(key) : key;
            names = names.equals("") ? name : names + " && " + name;
        }
        return names;
    }

    /**
     * Whether a node passes the GO process filter: it has every process of at least one visible
     * entry.
     */
    public boolean isVisible(Node node) throws Exception {
        Vector keys = new Vector();
        Enumeration names = getProcesses(node).elements();
        while (names.hasMoreElements()) {
            keys.add(((String)names.nextElement()).toUpperCase());
        }

        Enumeration entries = visibleProcesses.elements();
        while (entries.hasMoreElements()) {
            StringTokenizer st = new StringTokenizer((String)entries.nextElement(), "&&");
            boolean passes = true;
            while (st.hasMoreTokens()) {
                if (!keys.contains(st.nextToken().trim())) {
                    passes = false;
                }
            }
            if (passes) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts a non-empty alias not yet accepted for the current node.
     */
    public boolean acceptAlias(String alias) throws Exception {
        if (alias == null || alias.trim().equals("")) {
            return false;
        }
        String key = alias.trim().toUpperCase();
        if (acceptedAliases.contains(key)) {
            return false;
        }
        acceptedAliases.add(key);
        return true;
    }

    /**
     * Starts the next node: its aliases are judged afresh.
     */
    public void startNode() throws Exception {
        acceptedAliases.clear();
    }
}
