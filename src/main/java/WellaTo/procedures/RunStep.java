package WellaTo.procedures;

import WellaTo.utilities.GetRequiredParameters;

import java.util.LinkedList;

/**
 * A step of the methods jar, loaded by its class name.
 */
public interface RunStep
{
  /**
   * Returns [0] the message code of the step's group and [1] the message code of its label.
   */
  public String[] getstepinfo();

  /**
   * Returns the parameters that the step requires.
   */
  public LinkedList<GetRequiredParameters> getparameters();
}
