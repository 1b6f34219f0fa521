package WellaTo.utilities;

import java.math.BigDecimal;
import java.util.Comparator;

public class StringComparator implements Comparator<String>
{
  public boolean equals(Object obj)
  {
    if (this == obj) { return true; }
    return false;
  }

  /**
   * Null sorts last. Two numeric strings compare by value, so "9" comes before "10". Anything else
   * compares as text. The result is always -1, 0 or 1.
   */
  public int compare(String a, String b)
  {
    double ad = Double.NaN;
    double bd = Double.NaN;
    if (a == null && b == null) { return 0; }
    if (b == null) return -1;
    if (a == null) return 1;
    try
    {
      // If either string fails to parse, the other value stays NaN, so the pair compares as text.
      ad = Double.parseDouble(a);
      bd = Double.parseDouble(b);
    }
    catch (Exception n)
    {}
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
