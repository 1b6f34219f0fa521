/*
 * Reads a script and splits it into statements, where ";;" stands for a literal ";". PATH and
 * PROJECT statements go to their runners, and "Document Updateinfo" opens a step that collects
 * field lines until "run". updateInfo then rewrites the document's zip through a temporary file.
 * Results are gathered into messageExecuteRunner as %N% codes for MessagesReplacer, and a failing
 * statement clears the overall result without stopping the run.
 */
package WellaTo.supervisor;

import WellaTo.keywords.Keywords;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Runs the statements of a script file, each ended by ";", in order
 */
public class ExecuteRunner
{
    /**
     * The report of the last run; its own texts are message codes written as %N%.
     */
    public String messageExecuteRunner = "";


    /**
     * Runs a script file
     *
     * @param fileName The script file
     * @param echo If each statement is written into the report before its result
     * @return If every statement ran without error
     */
    public boolean getresult(String fileName, boolean echo)
    {
        // Reset so that the report holds only this run.
        messageExecuteRunner = "";
        String script;
        try
        {
            // Decoded with the platform's default charset.
            script = new String(Files.readAllBytes(new File(fileName).toPath()));
        } catch (Exception e)
        {
            // When the file can't be read, the report holds only this code and nothing runs.
            messageExecuteRunner = "%3002%\n";
            return (false);
        }

        // Each runner call below is written before "&& resultOk", so it still runs after an
        // earlier failure instead of being skipped by short-circuiting.
        boolean resultOk = true;
        // The statements of an open Document Updateinfo step, by their first word, until run
        Hashtable<String, String> docStep = null;
        // ";;" stands for a ";" inside a statement
        for (String statement : script.replace(";;", "\0").split(";"))
        {
            // The placeholder is turned back into ";": "description a;;b;" gives the statement
            // "description a;b". Blank statements, such as the text after the last ";", are
            // skipped.
            statement = statement.replace("\0", ";").trim();
            if (statement.equals(""))
                continue;
            if (echo)
                messageExecuteRunner = messageExecuteRunner + statement + ";\n";
            // After trim, words[0] is the statement's first word.
            String[] words = statement.split("\\s+");

            // While a step is open, each statement is one of its fields, keyed by its lowercased
            // first word and holding the rest of the line: "description New text" stores "New
            // text", and a repeated field keeps the last value. Any other word, even PATH, is an
            // error.
            if (docStep != null)
            {
                // run closes the step and applies it; the next statement is handled normally
                // again.
                if (words[0].equalsIgnoreCase("run"))
                {
                    resultOk = updateInfo(docStep) && resultOk;
                    docStep = null;
                }
                else if (words[0].equalsIgnoreCase(Keywords.docname) || words[0].equalsIgnoreCase(Keywords.keyword)
                        || words[0].equalsIgnoreCase(Keywords.author) || words[0].equalsIgnoreCase(Keywords.description))
                    docStep.put(words[0].toLowerCase(), statement.substring(words[0].length()).trim());
                else
                {
                    // The step stays open after an unknown line, so later field lines still count.
                    messageExecuteRunner = messageExecuteRunner + "%3001% " + statement + "\n";
                    resultOk = false;
                }
            }
            else if (words[0].equalsIgnoreCase("PATH"))
            {
                // PathRunner answers true on an error
                PathRunner pathRunner = new PathRunner();
                // PathRunner's answer is negated because, unlike ProjectRunner, it returns true on
                // error.
                resultOk = !pathRunner.getresult(statement) && resultOk;
                messageExecuteRunner = messageExecuteRunner + pathRunner.getmessagePathRunner();
            }
            else if (words[0].equalsIgnoreCase("PROJECT"))
            {
                // ProjectRunner answers true on success
                ProjectRunner projectRunner = new ProjectRunner();
                resultOk = projectRunner.getresult(statement) && resultOk;
                messageExecuteRunner = messageExecuteRunner + projectRunner.messageProjectRunner;
            }
            else if (words[0].equalsIgnoreCase("Document") && words.length > 1 && words[1].equalsIgnoreCase("Updateinfo"))
            {
                // docpath defaults to work, and each "docpath=NAME" word (prefix matched
                // regardless of case) replaces it; "docpath=data" gives "data". Other words on the
                // line are ignored.
                docStep = new Hashtable<String, String>();
                docStep.put(Keywords.docpath, Keywords.work);
                for (int i = 2; i < words.length; i++)
                    if (words[i].toLowerCase().startsWith(Keywords.docpath + "="))
                        docStep.put(Keywords.docpath, words[i].substring(Keywords.docpath.length() + 1));
            }
            else
            {
                // A statement that starts with an unknown word is reported together with its text.
                messageExecuteRunner = messageExecuteRunner + "%3001% " + statement + "\n";
                resultOk = false;
            }
        }
        // A step never closed by run is not applied and fails the script.
        if (docStep != null)
        {
            messageExecuteRunner = messageExecuteRunner + "%3008%\n";
            resultOk = false;
        }
        return (resultOk);
    }

    /**
     * Rewrites the author, keywords and description of a document's Info line, keeping its other
     * fields and the other entries of the document
     */
    private boolean updateInfo(Hashtable<String, String> docStep)
    {
        Keywords.currentExecutedStep = "Document";
        // getPath returns "" for an unknown path name, which is reported as %32%.
        String path = Keywords.project.getPath(docStep.get(Keywords.docpath));
        if (path.equals(""))
        {
            messageExecuteRunner = messageExecuteRunner + "%32%\n";
            return (false);
        }
        if (docStep.get(Keywords.docname) == null)
        {
            messageExecuteRunner = messageExecuteRunner + "%3003%\n";
            return (false);
        }
        // The folder is joined to the name by concatenation, so it must end with a separator; work
        // and "report" give the WorkDir folder plus report.wtd.
        File doc = new File(path + docStep.get(Keywords.docname) + Keywords.DocExtension);
        if (!doc.exists())
        {
            messageExecuteRunner = messageExecuteRunner + "%3004% " + doc.getPath() + "\n";
            return (false);
        }
        // The new zip is written next to the document and moved over it only when an Info entry
        // was found, so any failure leaves the original untouched.
        File newDoc = new File(doc.getPath() + ".tmp");
        boolean infoFound = false;
        ZipInputStream in = null;
        ZipOutputStream out = null;
        try
        {
            in = new ZipInputStream(new FileInputStream(doc));
            out = new ZipOutputStream(new FileOutputStream(newDoc));
            byte buf[] = new byte[4096];
            ZipEntry entry;
            // Each entry is read fully into memory and written to the new zip under the same name;
            // the new ZipEntry carries only the name, not the old entry's other fields.
            while ((entry = in.getNextEntry()) != null)
            {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                int len;
                while ((len = in.read(buf)) > 0)
                    content.write(buf, 0, len);
                byte data[] = content.toByteArray();
                // The Info entry is matched regardless of case.
                if (entry.getName().equalsIgnoreCase("Info"))
                {
                    infoFound = true;
                    // Only the first line is rewritten, and whatever follows the first newline is
                    // kept.
                    String[] lines = new String(data).split("\n", 2);
                    // The -1 limit keeps trailing empty fields, so the join writes back the same
                    // number of fields. Fields 0, 1 and 2 are author, keyword and description:
                    // "A\tsales\tT\t0" with keyword "costs" becomes "A\tcosts\tT\t0". A line with
                    // fewer than three fields throws and is reported as %3006%.
                    String[] infos = lines[0].split("\t", -1);
                    String[] words = { Keywords.author, Keywords.keyword, Keywords.description };
                    for (int i = 0; i < words.length; i++)
                        if (docStep.get(words[i]) != null)
                            infos[i] = docStep.get(words[i]);
                    lines[0] = String.join("\t", infos);
                    // Encoded again with the platform's default charset.
                    data = String.join("\n", lines).getBytes();
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
            // Both streams are closed before the move, so the new file is complete when it
            // replaces the original.
            in.close();
            out.close();
            if (infoFound)
                Files.move(newDoc.toPath(), doc.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e)
        {
            // The streams that the failure left open are closed first, so that newDoc can be deleted
            try { in.close(); out.close(); } catch (Exception ec) {}
            // The partial temporary file is removed, and the original document is unchanged.
            newDoc.delete();
            messageExecuteRunner = messageExecuteRunner + "%3006%\n";
            return (false);
        }
        if (!infoFound)
        {
            // With no Info entry, the copy is discarded and the document is left as it was.
            newDoc.delete();
            messageExecuteRunner = messageExecuteRunner + "%3005%\n";
            return (false);
        }
        messageExecuteRunner = messageExecuteRunner + "%3007%\n";
        return (true);
    }
}
