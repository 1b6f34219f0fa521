/*
 * Orders strings with nulls last, then empty strings last, and the rest by String.compareTo
 * clamped to -1/0/1; sorting "b", "", null, "a" gives "a", "b", "", null.
 */
package WellaTo.utilities;

import java.util.Comparator;

public class StringComparatorNoC implements Comparator<String>
{
  public boolean equals(Object obj)
  {
    if (this == obj) { return true; }
    return false;
  }

  public int compare(String a, String b)
  {
    if (a == null && b == null) { return 0; }
    if (b == null) return -1;
    if (a == null) return 1;
    if (a.equals("") && b.equals("")) return 0;
    if (b.equals("")) return -1;
    if (a.equals("")) return 1;
    int comp = a.compareTo(b);
    if (comp < 0) comp = -1;
    else if (comp > 0) comp = 1;
    return comp;
  }
}
