/*
 * Keeps a group name and two parallel vectors of procedure names and labels. The getters return
 * the same Vector objects that were passed in, so adding to them changes the group; ProcMenuReader
 * relies on this when it fills a group after creating it.
 */
package WellaTo.utilities;

import java.util.Vector;

/**
 * A group of the procedures menu: its name and, in order, the names and labels of its procedures.
 */
public class ProcContainer
{
  private String groupName;
  private Vector<String> procNames;
  private Vector<String> labelNames;

  public ProcContainer(String groupName, Vector<String> procNames, Vector<String> labelNames)
  {
    this.groupName = groupName;
    this.procNames = procNames;
    this.labelNames = labelNames;
  }

  public String getGroupName()
  {
    return groupName;
  }

  public Vector<String> getProcNames()
  {
    return procNames;
  }

  public Vector<String> getLabelNames()
  {
    return labelNames;
  }
}
