package WellaTo.utilities;

import java.math.BigDecimal;
import java.util.Comparator;

public class StringComparatorWithMd implements Comparator<String>
{
  public boolean equals(Object obj)
  {
    if (this == obj) { return true; }
    return false;
  }

  /**
   * Ordering is non-empty strings, then "", then null. Among non-empty strings, numbers compare by
   * value and anything else as text.
   */
  public int compare(String a, String b)
  {
    if (a == null && b == null) { return 0; }
    if (b == null) return -1;
    if (a == null) return 1;
    if (a.equals("") && b.equals("")) return 0;
    if (b.equals("")) return -1;
    if (a.equals("")) return 1;
    double ad = Double.NaN;
    double bd = Double.NaN;
    try
    {
      ad = Double.parseDouble(a);
      bd = Double.parseDouble(b);
    }
    catch (Exception n)
    {
      // Both are reset, so a number paired with a non-number ("5" against "x") compares as text.
      ad = Double.NaN;
      bd = Double.NaN;
    }
    if (!Double.isNaN(ad) && !Double.isNaN(bd))
    {
      // very large values are compared exactly to avoid double precision loss; a form that only
      // the double parser takes (a type suffix, Infinity) compares by its double value below
      if ((ad > 9.9999999999999e13D) && (bd > 9.9999999999999e13D))
      try
      {
        BigDecimal ab = new BigDecimal(a.trim());
        BigDecimal bb = new BigDecimal(b.trim());
        if (ab.compareTo(bb) > 0) return 1;
        else if (ab.compareTo(bb) < 0) return -1;
        else return 0;
      }
      catch (NumberFormatException n)
      {}
      if (ad > bd) return 1;
      else if (ad < bd) return -1;
      else return 0;
    }
    else
    {
      int comp = a.compareTo(b);
      if (comp < 0) comp = -1;
      else if (comp > 0) comp = 1;
      return comp;
    }
  }
}
