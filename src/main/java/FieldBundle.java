/**
 * Holds fourteen strings passed once to the constructor: the atable argument goes in part1, and
 * col1 through col13 go in part2 through part14, so each part number is one more than its column
 * number. No method changes the fields after construction, and each getter returns its field as
 * stored, null included. The constructor and the getters declare throws Exception, so callers must
 * catch or declare it even though none of this code throws.
 */
public class FieldBundle {
	private String part1;
	private String part2;
	private String part3;
	private String part4;
	private String part5;
	private String part6;
	private String part7;
	private String part8;
	private String part9;
	private String part10;
	private String part11;
	private String part12;
	private String part13;
	private String part14;

	public FieldBundle(String atable, String col1, String col2, String col3, String col4,
			String col5, String col6, String col7, String col8, String col9, String col10,
			String col11, String col12, String col13) throws Exception {
		part1 = atable;
		part2 = col1;
		part3 = col2;
		part4 = col3;
		part5 = col4;
		part6 = col5;
		part7 = col6;
		part8 = col7;
		part9 = col8;
		part10 = col9;
		part11 = col10;
		part12 = col11;
		part13 = col12;
		part14 = col13;
	}

	/* get methods */
	public String getPart1() throws Exception {
		return part1;
	}

	public String getPart2() throws Exception {
		return part2;
	}

	public String getPart3() throws Exception {
		return part3;
	}

	public String getPart4() throws Exception {
		return part4;
	}

	public String getPart5() throws Exception {
		return part5;
	}

	public String getPart8() throws Exception {
		return part8;
	}

	public String getPart9() throws Exception {
		return part9;
	}

	public String getPart10() throws Exception {
		return part10;
	}

	public String getPart11() throws Exception {
		return part11;
	}

	public String getPart12() throws Exception {
		return part12;
	}

	public String getPart13() throws Exception {
		return part13;
	}
}
