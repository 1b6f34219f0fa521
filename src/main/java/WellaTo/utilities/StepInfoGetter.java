/*
 * Scans the procedures jar for classes whose simple name starts with a prefix, instantiates each
 * as a RunStep and gathers what it reports about itself. getStepInfo groups raw step codes by
 * group code, while getAllInfo builds rows of resolved names plus a search text made of parameter
 * labels and list options. Each method walks the jar on its own and silently skips any entry that
 * fails to load or parse; a jar that cannot be opened gives an empty result.
 */
package WellaTo.utilities;

import WellaTo.keywords.Keywords;
import WellaTo.procedures.RunStep;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class StepInfoGetter
{
  /**
   * Maps each group code (stInfo[0]) to its {step code, class name} pairs, kept in jar entry
   * order.
   */
  public static Hashtable<String, Vector<String[]>> getStepInfo(String prefix)
  {
    Hashtable<String, Vector<String[]>> Hinfo = new Hashtable<String, Vector<String[]>>();
    try
    {
      // The property value is joined by plain concatenation, so it must already end with a path
      // separator.
      File methodsJar = new File(System.getProperty(Keywords.MethodsDir) + Keywords.SoftwareName + "Methods.jar");
      JarFile jarFile = new JarFile(methodsJar);
      Enumeration<JarEntry> enumeration = jarFile.entries();
      while (enumeration.hasMoreElements())
      {
        String fn = enumeration.nextElement().toString();
        String entr = fn.substring(fn.lastIndexOf("/") + 1);
        // The prefix test is case-insensitive and checks the simple name only; names with "$"
        // after the first character, i.e. nested classes, are excluded.
        if (entr.endsWith(".class") && (entr.indexOf("$") <= 0) && (entr.toUpperCase().startsWith(prefix.toUpperCase())))
          try
          {
            entr = entr.substring(0, entr.indexOf(".class"));
            Class<?> cl = Class.forName(Keywords.SoftwareName + ".procedures." + entr);
            RunStep rs = (RunStep) (cl.newInstance());
            String[] stInfo = rs.getstepinfo();
            String groupCode = stInfo[0];
            // The first step of a group creates its list, and later steps append to the stored
            // list.
            Vector<String[]> v = Hinfo.get(groupCode);
            if (v == null)
            {
              v = new Vector<String[]>();
              String[] s = { stInfo[1], entr };
              v.add(s);
              Hinfo.put(groupCode, v);
            }
            else
            {
              String[] s = { stInfo[1], entr };
              v.add(s);
              Hinfo.put(groupCode, v);
            }
          }
          catch (Exception e)
          {}
      }
      jarFile.close();
    }
    catch (Exception e)
    {}
    return Hinfo;
  }

  /**
   * Returns one row per matching step: [0] search text, [1] step name, [2] class name, [3] group
   * name, all resolved from getstepinfo's numeric codes.
   */
  public static Vector<String[]> getAllInfo(String prefix)
  {
    RunStep rs = null;
    String[] stInfo = null;
    String entr = null;
    LinkedList<GetRequiredParameters> rp = null;
    Vector<String[]> afterStep = new Vector<String[]>();
    try
    {
      File methodsJar = new File(System.getProperty(Keywords.MethodsDir) + Keywords.SoftwareName + "Methods.jar");
      JarFile jarFile = new JarFile(methodsJar);
      Enumeration<JarEntry> enumeration = jarFile.entries();
      while (enumeration.hasMoreElements())
      {
        String fn = enumeration.nextElement().toString();
        entr = fn.substring(fn.lastIndexOf("/") + 1);
        if (entr.endsWith(".class") && (entr.indexOf("$") <= 0) && (entr.toUpperCase().startsWith(prefix.toUpperCase())))
          try
          {
            entr = entr.substring(0, entr.indexOf(".class"));
            Class<?> cl = Class.forName(Keywords.SoftwareName + ".procedures." + entr);
            rs = (RunStep) (cl.newInstance());
            stInfo = rs.getstepinfo();
            rp = rs.getparameters();
            String[]Tabl = new String[4];
            // The search text starts as "group step", e.g. "Data Sort", and then gains every
            // parameter label.
            Tabl[0] = Keywords.Language.getMessage(Integer.parseInt(stInfo[0]));
            Tabl[0] += " " + Keywords.Language.getMessage(Integer.parseInt(stInfo[1]));
            Tabl[1] = Keywords.Language.getMessage(Integer.parseInt(stInfo[1]));
            Tabl[2] = entr;
            Tabl[3] = Keywords.Language.getMessage(Integer.parseInt(stInfo[0]));
            for (GetRequiredParameters rsi : rp)
            {
              Tabl[0] += " " + Keywords.Language.getMessage(rsi.getLabel());
              String nf = rsi.getType();
              // For a type such as "ListSingle=12_x,13_y", the part before "_" is a message code,
              // so messages 12 and 13 join the search text.
              if (nf.indexOf("=") > 0)
              {
                String[] flds = nf.split("=");
                if (flds[0].equalsIgnoreCase("ListMultiple"))
                {
                  String[] fl = flds[1].split(",");
                  for (int h = 0; h < fl.length; h++)
                  {
                    String[] jf = fl[h].split("_");
                    int nfld = Integer.valueOf(jf[0]);
                    Tabl[0] += " " + Keywords.Language.getMessage(nfld);
                  }
                }
                if (flds[0].equalsIgnoreCase("ListSingle"))
                {
                  String[] fl = flds[1].split(",");
                  for (int h = 0; h < fl.length; h++)
                  {
                    String[] jf = fl[h].split("_");
                    int nfld = Integer.valueOf(jf[0]);
                    Tabl[0] += " " + Keywords.Language.getMessage(nfld);
                  }
                }
              }
            }
            // A step whose codes fail to parse throws before this add, so it is left out entirely.
            afterStep.add(Tabl);
          }
          catch (Exception e)
          {}
      }
      jarFile.close();
    }
    catch (Exception e)
    {}
    return afterStep;
  }
}
