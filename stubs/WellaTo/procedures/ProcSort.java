// Stand-in for a procedure of the methods jar (WellaToMethods.jar), which belongs to the larger
// program: it only describes itself and computes nothing.
package WellaTo.procedures;

import WellaTo.utilities.GetRequiredParameters;

import java.util.LinkedList;

/**
 * Describes the sort procedure: group data management, one single choice parameter.
 */
public class ProcSort implements RunStep
{
  public String[] getstepinfo()
  {
    String[] info = { "5001", "5011" };
    return info;
  }

  public LinkedList<GetRequiredParameters> getparameters()
  {
    LinkedList<GetRequiredParameters> parameters = new LinkedList<GetRequiredParameters>();
    parameters.add(new GetRequiredParameters(5021, "ListSingle=5031_a,5032_d"));
    return parameters;
  }
}
