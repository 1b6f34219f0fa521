package WellaTo.supervisor;

import WellaTo.keywords.Keywords;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Sets the current paths where to search for any input file
 *
 */
public class PathRunner
{
    String messagePathRunner = "";


    /**
     * Sets the current paths where to search for any input file
     *
     * @param command Text command from the script
     * @return If there was an error
     */
    public boolean getresult(String command)
    {
        boolean resultError = false;
        Keywords.currentExecutedStep = "Path";

        int cmdType; //Command type (0= add/modify path 1= clear all / 2= delete one)

        messagePathRunner = "";
        command = command.trim();

        String keyword = ""; //Keyword of the specified path
        String path = ""; //Path

        try
        {
            // With no space in the command, indexOf gives -1 and substring throws, so a bare
            // keyword is reported as a syntax error (message 20).
            int i = command.indexOf(" ");
            command = command.substring(i).trim();
        } catch (Exception e)
        {
            messagePathRunner = Keywords.Language.getMessage(20) + "\n";
            return (true);
        }

        cmdType = 0;

        // Check if Clear command:
        if (command.equalsIgnoreCase(Keywords.clear))
            cmdType = 1;
        else //Check if an add or a Delete command:
        {
            // Rejects both a missing "=" and one at position 0, so the path name can never be
            // empty.
            if (command.indexOf("=") <= 0)
            {
                messagePathRunner = Keywords.Language.getMessage(20) + "\n";
                return (true);
            }

            // split drops trailing empty strings, so "name=" gives one token and "a=b=c" gives
            // three; both are rejected.
            String[] token = command.split("=");
            if (token.length != 2)
            {
                messagePathRunner = Keywords.Language.getMessage(20) + "\n";
                return (true);
            }

            // Names are stored lower case; the delete lookup below ignores case anyway.
            keyword = token[0].toLowerCase().trim();

            // The work path cannot be redefined; this returns false with message 25 rather than an
            // error.
            if (keyword.equalsIgnoreCase(Keywords.work))
            {
                messagePathRunner = Keywords.Language.getMessage(25) + "\n";
                return (false);
            }

            // A value equal to the clear keyword, spaces aside, deletes the named path instead of setting it.
            if (token[1].trim().equalsIgnoreCase(Keywords.clear))
                cmdType = 2; // Delete
            else path = token[1].trim();
        }

        // If we will do either a clear or a delete, we check to see if there is something to remove
        if (cmdType > 0)
        {
            Hashtable hash = Keywords.project.getNamesAndPaths();

            // Check if the cleaning is possible:
            if (hash.size() == 0)
            {
                messagePathRunner = Keywords.Language.getMessage(21) + "\n";
                return (false);
            }

            if (cmdType == 2)
            {
                boolean found = false;
                Enumeration en = hash.keys();
                while (en.hasMoreElements())
                {
                    String key = (String) en.nextElement();
                    if (key.equalsIgnoreCase(keyword))
                        found = true;
                }
                if (!found)
                {
                    messagePathRunner = Keywords.Language.getMessage(22) + "\n";
                    return (false);
                }
            }
        }

        // Do the actual job:
        if (cmdType == 0)
        {
            // Values beginning with HTTP, in any case, skip the local existence check. A missing
            // directory only adds warning 23; the path is still added.
            if (!path.toUpperCase().startsWith("HTTP"))
            {
                File f = new File(path);
                path = f.getPath();
                if (!new File(path).exists())
                    messagePathRunner = Keywords.Language.getMessage(23) + "\n";
            }
            // Translate all \ in /
            try
            {
                // The regex "\\\\" matches one backslash, so C:\data becomes C:/data.
                path = path.replaceAll("\\\\", "/");
            } catch (Exception e)
            {
            }
            ;

            // We have to aggreate the last file separator
            if (!path.endsWith(System.getProperty("file.separator")) && !path.toUpperCase().startsWith("HTTP"))
                path = path + System.getProperty("file.separator");
            // URL paths end with "/", whatever the platform separator.
            if (!path.endsWith("/") && path.toUpperCase().startsWith("HTTP"))
                path = path + "/";
        }

        // Real change
        if (cmdType == 0)
            Keywords.project.addPath(keyword, path);
        else if (cmdType == 1)
            Keywords.project.clearPath();
        else if (cmdType == 2)
            Keywords.project.delPath(keyword);

        // Appended so that a warning from the existence check stays in front of the success text.
        if (cmdType == 0)
            messagePathRunner = messagePathRunner + Keywords.Language.getMessage(28) + "\n";
        if (cmdType == 1)
            messagePathRunner = messagePathRunner + Keywords.Language.getMessage(30) + "\n";
        if (cmdType == 2)
            messagePathRunner = messagePathRunner + Keywords.Language.getMessage(29) + "\n";

        return (resultError);
    }


    public String getmessagePathRunner()
    {
        return (messagePathRunner);
    }

}
