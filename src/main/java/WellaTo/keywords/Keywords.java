/*
 * Holds the constant words, file extensions and resource paths, plus the static objects that the
 * whole program shares. Language and Project are created once, when the class loads, so messages
 * and paths are available before any window exists. MainGUI and currentExecutedStep are filled in
 * later by the window's constructor and by ExecuteRunner.
 */
package WellaTo.keywords;

import WellaTo.gui.MainGUI;

/**
 * The names and the shared objects that every part of the program uses.
 */
public class Keywords
{
    public static final String SoftwareName = "WellaTo";

    /**
     * The messages in the user's language, read from every jar on the class path.
     */
    public static Language Language = new Language();

    /**
     * The paths that the PATH statement sets.
     */
    public static Project project = new Project();

    /**
     * The running main window.
     */
    public static MainGUI MainGUI;

    /**
     * updateInfo sets it to "Document" before it works on a document.
     */
    public static String currentExecutedStep = "";

    /**
     * The prefix of the procedures' class names.
     */
    public static final String PROC = "Proc";

    /**
     * The words of the PROJECT statement, as in "PROJECT USE=data.plan".
     */
    public static final String USE = "USE";
    public static final String SAVE = "SAVE";
    public static final String clear = "clear";
    /**
     * The name of the path that always exists; Project.getPath maps it to the WorkDir property.
     */
    public static final String work = "work";

    /**
     * The words of the Document Updateinfo step.
     */
    public static final String docpath = "docpath";
    public static final String docname = "docname";
    public static final String keyword = "keyword";
    public static final String author = "author";
    public static final String description = "description";

    /**
     * Names of the system properties that hold the work folder and the folder of the methods jar;
     * both values end with a separator.
     */
    public static final String WorkDir = "WorkDir";
    public static final String MethodsDir = "MethodsDir";

    /**
     * Documents are zip files of named entries, one of which is "Info"; scripts, projects and
     * procedure menus have their own extensions.
     */
    public static final String DocExtension = ".wtd";
    public static final String ScriptExtension = ".wts";
    public static final String ProjectExtension = ".wtp";
    public static final String ProcMenuExtension = ".wtm";

    /**
     * Absolute class path resources, read through getResource.
     */
    public static final String simpleicon = "/images/simpleicon.png";
    public static final String simplelogo = "/images/simplelogo.png";
}
