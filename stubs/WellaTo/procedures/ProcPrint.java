// Stand-in for a procedure of the methods jar (WellaToMethods.jar), which belongs to the larger
// program: it only describes itself and computes nothing.
package WellaTo.procedures;

import WellaTo.utilities.GetRequiredParameters;

import java.util.LinkedList;

/**
 * Describes the print procedure: group data management, no parameters.
 */
public class ProcPrint implements RunStep
{
  public String[] getstepinfo()
  {
    String[] info = { "5001", "5012" };
    return info;
  }

  public LinkedList<GetRequiredParameters> getparameters()
  {
    LinkedList<GetRequiredParameters> parameters = new LinkedList<GetRequiredParameters>();
    return parameters;
  }
}
