/*
 * Four fixed texts, one for each Help item, in the order license, warranty, redistribution and
 * authors; the help frames show exactly these strings, as the test compares them.
 */
package WellaTo.utilities;

/**
 * The texts that the help menu shows: license, warranty, redistribution and authors.
 */
public class License
{
  public static String getLicense()
  {
    return "WellaTo\n\nThis copy of the program states no license of its own.\n"
        + "Ask its authors for the terms under which you may use it.";
  }

  public static String getWarranty()
  {
    return "WellaTo\n\nThis copy of the program states no warranty.\n"
        + "Check every result that it gives before you rely on it.";
  }

  public static String getRedistribute()
  {
    return "WellaTo\n\nThis copy of the program states no terms of redistribution.\n"
        + "Ask its authors before you give it to others.";
  }

  public static String getAuthors()
  {
    return "WellaTo\n\nThe authors of the program are not named in this copy of it.";
  }
}
