// Stand-in for a procedure of the methods jar (WellaToMethods.jar), which belongs to the larger
// program: it only describes itself and computes nothing.
package WellaTo.procedures;

import WellaTo.utilities.GetRequiredParameters;

import java.util.LinkedList;

/**
 * Describes the means procedure: group statistics, one multiple choice parameter.
 */
public class ProcMeans implements RunStep
{
  public String[] getstepinfo()
  {
    String[] info = { "5002", "5013" };
    return info;
  }

  public LinkedList<GetRequiredParameters> getparameters()
  {
    LinkedList<GetRequiredParameters> parameters = new LinkedList<GetRequiredParameters>();
    parameters.add(new GetRequiredParameters(5022, "ListMultiple=5033_mean,5034_min,5035_max"));
    return parameters;
  }
}
