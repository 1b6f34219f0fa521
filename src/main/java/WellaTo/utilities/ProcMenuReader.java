/*
 * Builds the set of installed procedures from StepInfoGetter, then reads the menu file line by
 * line into groups. A procedure line is kept only when its name is installed, and every installed
 * name the file lacks is appended to the group named by message 2364. The group is reused if the
 * file has it and created otherwise. getnewprocs and getdelprocs count the additions and drops.
 * getresult is true only when the whole file was read without an unexpected line or exception.
 */
package WellaTo.utilities;

import WellaTo.keywords.Keywords;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a procedures menu that ProcMenuWriter wrote. The procedures that are no longer installed
 * are dropped, and the installed ones that the file lacks are added to the group of new procedures.
 */
public class ProcMenuReader
{
  private boolean result = false;
  private Vector<ProcContainer> menus = new Vector<ProcContainer>();
  private int newprocs = 0;
  private int delprocs = 0;

  public ProcMenuReader(String fileName)
  {
    try
    {
      // The installed procedures: name (the class name less its prefix) and label
      Hashtable<String, String> installed = new Hashtable<String, String>();
      // step[1] is a class name that begins with PROC, and step[0] is the message code of its
      // label; the key is the rest of the name in upper case, so "ProcSort" gives "SORT".
      for (Vector<String[]> steps : StepInfoGetter.getStepInfo(Keywords.PROC).values())
        for (String[] step : steps)
          installed.put(step[1].substring(Keywords.PROC.length()).toUpperCase(), Keywords.Language.getMessage(Integer.parseInt(step[0])));
      // The names found in the file, used below to find the installed procedures that are missing
      // from it.
      Hashtable<String, String> listed = new Hashtable<String, String>();

      BufferedReader in = new BufferedReader(new FileReader(fileName));
      Vector<String> procs = null;
      Vector<String> labels = null;
      String line;
      while ((line = in.readLine()) != null)
      {
        // The -1 limit keeps empty fields, so "\tSORT\tSort" splits into "", "SORT" and "Sort".
        String[] fields = line.split("\t", -1);
        // A non-empty line without tabs starts a new group; the following procedure lines fill the
        // vectors that the group now shares.
        if (fields.length == 1 && !line.equals(""))
        {
          procs = new Vector<String>();
          labels = new Vector<String>();
          menus.add(new ProcContainer(line, procs, labels));
        }
        else if (fields.length == 3 && fields[0].equals("") && procs != null)
        {
          // Names are compared exactly against the uppercase keys; a name that is not installed is
          // dropped and counted. A procedure listed twice is added twice.
          if (installed.containsKey(fields[1]))
          {
            procs.add(fields[1]);
            labels.add(fields[2]);
            listed.put(fields[1], fields[2]);
          }
          else
            delprocs++;
        }
        else
        {
          // Any other line, such as a blank line or a procedure before any group, stops reading
          // with result false; menus keeps the groups read so far.
          in.close();
          return;
        }
      }
      in.close();

      // The installed procedures that the file lacks go to the group of new procedures
      ProcContainer newgroup = null;
      // If several groups carry that name, the last one wins.
      for (ProcContainer group : menus)
        if (group.getGroupName().equals(Keywords.Language.getMessage(2364)))
          newgroup = group;
      // The missing procedures follow Hashtable iteration order, which is not defined.
      for (String name : installed.keySet())
        if (!listed.containsKey(name))
        {
          if (newgroup == null)
          {
            newgroup = new ProcContainer(Keywords.Language.getMessage(2364), new Vector<String>(), new Vector<String>());
            menus.add(newgroup);
          }
          newgroup.getProcNames().add(name);
          newgroup.getLabelNames().add(installed.get(name));
          newprocs++;
        }
      result = true;
    }
    catch (Exception e)
    {}
  }

  /**
   * Returns true when the file has been read.
   */
  public boolean getresult()
  {
    return result;
  }

  public Vector<ProcContainer> getmenus()
  {
    return menus;
  }

  /**
   * Returns how many installed procedures have been added.
   */
  public int getnewprocs()
  {
    return newprocs;
  }

  /**
   * Returns how many procedures that are no longer installed have been dropped.
   */
  public int getdelprocs()
  {
    return delprocs;
  }
}
