/*
 * Holds a named record with a mode, note, level and a semicolon-separated member string;
 * mergeMembers unions another member string into it while keeping first-seen order.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class EvidenceRecord 
{
	public EvidenceRecord(String name, String mode, String note, String members, int level) throws Exception
	{
		this.name = name;
        this.mode = mode;
        this.members = members;
        this.level = level;
        this.note = note;
	}	
	

	public String getMode() throws Exception
	{
	    return this.mode;
	}
	
	
	public String getMembers() throws Exception
	{
	    return this.members;
	}
	
	
	public String getNote() throws Exception
	{
	    return this.note;
	}
	
	
	public int getLevel() throws Exception
	{
		return level;
	}
	
	
	public void mergeMembers(String mode, String theirMembers) throws Exception
	{
	    Vector<String> first = new Vector<String>();
	    Vector<String> second = new Vector<String>();
	    // StringTokenizer skips empty tokens, so leading, trailing or doubled semicolons add no
	    // blank members.
	    StringTokenizer t = new StringTokenizer(members, ";");
	    while(t.hasMoreElements())
	    {
	        String current = (String)t.nextToken();
	        first.add(current);
	    }
	    t = new StringTokenizer(theirMembers, ";");
	    while(t.hasMoreElements())
	    {
	        String current = (String)t.nextToken();
	        second.add(current);
	    }
	    for(int i = 0; i < second.size(); i++)
	    {
	        // Only incoming tokens are checked against the list, so repeats already in this
	        // record's string stay, while a name repeated in the incoming string is added once.
	        if(!first.contains((String)second.get(i)))
	        {
	            first.add((String)second.get(i));
	        }
	    }
	    // Merging members ";a;b;" with "b;c" gives ";a;b;c;"; if both strings are empty the result
	    // is ";".
	    String toSet = "";
	    for(int j = 0; j < first.size(); j++)
	    {
	        toSet = toSet + ";" + (String)first.get(j);
	    }
	    toSet = toSet + ";";
	    members = toSet;
	    if(mode.equals("BOTH"))	
	    {
	        this.mode = mode;
	    }
	    else		
	    {
	        this.mode = mode;
	    }
	}

	
	public String name;        
	public String mode;        
	public String members;     
	public String note;        
	public int level;          
}
