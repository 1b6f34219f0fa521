/*
 * Maps path names to folders; keys are stored lowercase, so names match regardless of case. Work
 * is not stored and is resolved from the WorkDir property on each call.
 */
package WellaTo.keywords;

import java.util.Hashtable;

/**
 * The paths known to the project, by name. The work path is always known and is not held here.
 */
public class Project
{
    private Hashtable<String, String> paths = new Hashtable<String, String>();

    /**
     * Returns the folder of a path name, ignoring case, or "" for an unknown name.
     */
    public String getPath(String name)
    {
        // Checked before the table, so a stored entry named work is never returned by getPath.
        if (name.equalsIgnoreCase(Keywords.work))
            return System.getProperty(Keywords.WorkDir);
        String path = paths.get(name.toLowerCase());
        return (path == null) ? "" : path;
    }

    /**
     * The names set by PATH with their folders; work is not among them.
     */
    public Hashtable<String, String> getNamesAndPaths()
    {
        // Returns the table itself, not a copy, so changing it changes the project.
        return paths;
    }

    public void addPath(String name, String path)
    {
        // Lowercased like the keys used by getPath and delPath, so "Data" and "data" are the same
        // entry.
        paths.put(name.toLowerCase(), path);
    }

    public void clearPath()
    {
        paths.clear();
    }

    public void delPath(String name)
    {
        paths.remove(name.toLowerCase());
    }
}
