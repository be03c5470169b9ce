/**
 * Holds two strings set at construction and returns them unchanged; neither is checked, so either
 * may be null.
 */
public class StringPair
{
  private String first ;
  private String second ;

  public StringPair(String first, String second)
    throws Exception
  {
    this.first = first ;
    this.second = second ;
  }

  public String getFirst()
    throws Exception
  {
    return this.first ;
  }

  public String getSecond()
    throws Exception
  {
    return this.second ;
  }
}
