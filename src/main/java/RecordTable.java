import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps the upper-cased key to a Vector holding one EvidenceRecord. The record itself gets the key
 * in its original case.
 */
public class RecordTable{
	public Hashtable records;
	public String key;
	
	public RecordTable(String first, String second, String key, String group, int index)throws Exception{
		this.key = key.toUpperCase();
		records = new Hashtable();
		records.put(key.toUpperCase(), new Vector());
		((Vector)records.get(key.toUpperCase())).add(new EvidenceRecord(first, second, key, group, index));
	}
	
	/**
	 * Always merges into the first record under the stored key, which is already upper case.
	 */
	public void update(String a, String b)throws Exception{
		((EvidenceRecord)((Vector)records.get(key.toUpperCase())).get(0)).mergeMembers(a, b);
	}
}
