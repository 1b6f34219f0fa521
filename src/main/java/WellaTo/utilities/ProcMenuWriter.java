/*
 * Writes each group's name and then one tab-led line per procedure, in the format ProcMenuReader
 * parses. result becomes true only after the writer closes without an exception. On failure the
 * file may be left partly written.
 */
package WellaTo.utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

/**
 * Writes the procedures menu to a file: each group's name on a line of its own, followed by a
 * line for each of its procedures that begins with a tab and holds its name, a tab and its label.
 */
public class ProcMenuWriter
{
  private boolean result = false;

  public ProcMenuWriter(Vector<ProcContainer> menus, File file)
  {
    try
    {
      // FileWriter replaces any existing content and uses the platform's default charset.
      BufferedWriter out = new BufferedWriter(new FileWriter(file));
      for (ProcContainer group : menus)
      {
        out.write(group.getGroupName());
        out.newLine();
        for (int i = 0; i < group.getProcNames().size(); i++)
        {
          // The label vector must be at least as long as the name vector, and a name or label
          // containing a tab or newline would break the format that ProcMenuReader expects.
          out.write("\t" + group.getProcNames().get(i) + "\t" + group.getLabelNames().get(i));
          out.newLine();
        }
      }
      out.close();
      result = true;
    }
    catch (Exception e)
    {}
  }

  /**
   * Returns true when the whole menu has been written.
   */
  public boolean getresult()
  {
    return result;
  }
}
