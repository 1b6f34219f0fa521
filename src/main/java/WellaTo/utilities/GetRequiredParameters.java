/*
 * An immutable pair that RunStep.getparameters returns: the message code of a parameter's label
 * and its type text.
 */
package WellaTo.utilities;

/**
 * A parameter that a step requires: the message code of its label and its type, such as
 * "ListSingle=12_a,15_b".
 */
public class GetRequiredParameters
{
  private int label;
  private String type;

  public GetRequiredParameters(int label, String type)
  {
    this.label = label;
    this.type = type;
  }

  public int getLabel()
  {
    return label;
  }

  public String getType()
  {
    return type;
  }
}
