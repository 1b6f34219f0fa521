/*
 * Handles the PROJECT script command in its USE and SAVE forms by copying project files through
 * one working copy. USE resolves a named path and file, then copies that file, from disk or from a
 * URL, to UsedProject plus the project extension under the directory held by the system property
 * that Keywords.WorkDir names. SAVE copies that working copy back out to a named path. Both forms
 * resolve path names through Keywords.project, and each call leaves a localized outcome in
 * messageProjectRunner.
 */
package WellaTo.supervisor;

import WellaTo.keywords.Keywords;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Class to work with project files
 */
public class ProjectRunner
{
    /**
     * Localized text for the outcome of the last getresult call; every return path sets it, so a
     * caller reads it after each call.
     */
    public String messageProjectRunner;


    /**
     * Returns true only when a copy completed; bad syntax, unknown paths, failed copies and
     * unrecognised forms all return false with their own message.
     */
    public boolean getresult(String command)
    {
        Keywords.currentExecutedStep="Project";
        String segs[];
        command = command.trim();
        boolean resultError = false;
        // The form is the word that follows PROJECT, up to the "=", so a USE or SAVE inside the
        // name (house, user) is never taken for it.
        String form = (command + " ").split("\\s+", 2)[1].split("=")[0].trim().toUpperCase();

        // PROJECT - Use
        if (form.equals(Keywords.USE))
        {
            // The first USE in the command is the form itself, as PROJECT holds none.
            segs = command.substring(command.toUpperCase().indexOf(Keywords.USE)).split("=");

            // Right syntax
            if (segs.length != 2)
            {
                resultError = false;
                messageProjectRunner = Keywords.Language.getMessage(31) + "\n";
                return (resultError);
            }

            segs[1]=segs[1].trim();
            int dot = segs[1].indexOf(".");
            String path="";
            String fileProject="";
            // A dot after the first character splits the value into a path name and a file name,
            // so lib.demo gives path lib and file demo, and any text after a second dot is
            // dropped. Without such a dot the file is taken from the work path.
            if(dot>0) {
                String ff[]=segs[1].split("\\.");
                path=ff[0];
                fileProject=ff[1];
            }
            else {
                path=Keywords.work;
                fileProject=segs[1];
            }

            // Check if location already exists in current known paths and pick the path
            String pathto = Keywords.project.getPath(path);
            // An empty string from getPath means the name is not a known path, and nothing is
            // copied.
            if (pathto.equals(""))
            {
                messageProjectRunner = Keywords.Language.getMessage(32) + "\n";
                return(false);
            }

            // The project extension is added unless the joined name, once lowercased, already ends
            // with it.
            if(!(pathto+fileProject).toLowerCase().endsWith(Keywords.ProjectExtension))
                fileProject=fileProject+Keywords.ProjectExtension;

            String target=System.getProperty(Keywords.WorkDir)+"UsedProject"+Keywords.ProjectExtension;
            InputStream is = null;
            OutputStream out = null;
            try{
                // A location starting with http in any letter case is read as a URL; anything else
                // is opened as a local file.
                if ((pathto+fileProject).toLowerCase().startsWith("http"))
                {
                    URL u = new URL(pathto+fileProject);
                    is = u.openStream();
                }
                else
                    is = new FileInputStream(pathto+fileProject);

                out=new FileOutputStream(new File(target));
                byte buf[]=new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read reports the end of the stream with -1.
                while((len=is.read(buf))>0)
                    out.write(buf,0,len);
                is.close();
                out.close();

                resultError = true;
                messageProjectRunner = Keywords.Language.getMessage(33) + "\n";
                return(resultError);
            }
            catch(Exception e){
                // The streams that the failure left open are closed; a null one ends the closing.
                try { is.close(); out.close(); } catch (Exception ec) {}
                resultError = false;
                messageProjectRunner = Keywords.Language.getMessage(34) + "\n";
                return(resultError);
            }
        }
// PROJECT - Save
        else if (form.equals(Keywords.SAVE))
        {
           segs = command.substring(command.toUpperCase().indexOf(Keywords.SAVE)).split("=");

            // Right syntax
            if (segs.length != 2)
            {
                resultError = false;
                messageProjectRunner = Keywords.Language.getMessage(35) + "\n";
                return (resultError);
            }
            segs[1]=segs[1].trim();

            int dot = segs[1].indexOf(".");
            String path="";
            String fileProject="";
            if(dot>0) {
                String ff[]=segs[1].split("\\.");
                path=ff[0];
                fileProject=ff[1];
            }
            else {
                path=Keywords.work;
                fileProject=segs[1];
            }

            // Check if location already exists in current knownpaths
            String pathto = Keywords.project.getPath(path);
            if (pathto.equals(""))
            {
                messageProjectRunner = Keywords.Language.getMessage(32) + "\n";
                return(false);
            }

            if(!(pathto+fileProject).toLowerCase().endsWith(Keywords.ProjectExtension))
                fileProject=fileProject+Keywords.ProjectExtension;

            // SAVE reads the working copy that USE wrote, so a SAVE before any USE fails with
            // message 37 unless that file already exists.
            String target=System.getProperty(Keywords.WorkDir)+"UsedProject"+Keywords.ProjectExtension;
            InputStream is = null;
            OutputStream out = null;
            try{
                is = new FileInputStream(target);
                // The destination is always opened as a local file, whatever the start of the
                // path.
                out=new FileOutputStream(new File(pathto+fileProject));
                byte buf[]=new byte[1024];
                int len;
                while((len=is.read(buf))>0)
                    out.write(buf,0,len);
                is.close();
                out.close();

                resultError = true;
                messageProjectRunner = Keywords.Language.getMessage(36) + "\n";
                return(resultError);
            }
            catch(Exception e){
                try { is.close(); out.close(); } catch (Exception ec) {}
                resultError = false;
                messageProjectRunner = Keywords.Language.getMessage(37) + "\n";
                return(resultError);
            }
        }

        // Not identified
        if (!resultError)
            messageProjectRunner = Keywords.Language.getMessage(38)  + "\n";
        // Reached only when the form is neither USE nor SAVE, since both branches return on every
        // path, so resultError is still false here.
        return (resultError);
    }
}
