/*
 * Wraps Swing file choosers for saving, opening one or several files, and picking directories, and
 * remembers the last directory in the user-root Preferences node under prefKey. Most pickers start
 * in the remembered directory through restoreLastDirectory and, after an approved choice, record
 * the chooser's current directory through saveLastDirectory, so a cancel leaves the stored value
 * unchanged. The dialogs are modal with no parent window, so each call blocks until closed. Every
 * method catches any exception and logs it through ErrorLog; the value-returning ones then give
 * null, or an empty string from restoreLastDirectory.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileDialogs {
  /**
   * The preference name, built in the static block by XOR-ing each character with one of five
   * values chosen by its position mod 5.
   */
  private static final String prefKey;

  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    char[] buffer = chars;

    for(int i = 0; length > i; ++i) {
      char[] target = buffer;
      int index = i;
      char ch = buffer[i];
      byte key;
      switch (i % 5) {
        case 0:
          key = 43;
          break;
        case 1:
          key = 6;
          break;
        case 2:
          key = 116;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 67;
      }

      target[index] = (char)(ch ^ key);
    }

    String decoded = (new String(buffer)).intern();
    int decodedLength = length;
    prefKey = decoded;
  }

  /**
   * Returns the stored directory, or an empty string when none is saved; a null chooser only reads
   * the value. The chooser moves there only when Flags.enabled is false and
   * FileLocator.isValidPath accepts the path, so a stale entry leaves its default directory in
   * place.
   */
  public static String restoreLastDirectory(JFileChooser chooser) {
    try {
      Preferences preferences = Preferences.userRoot();
      String lastDirectory = preferences.get(prefKey, "");
      if (chooser == null) {
        return lastDirectory;
      } else {
        if (!Flags.enabled && FileLocator.isValidPath(lastDirectory)) {
          chooser.setCurrentDirectory(new File(lastDirectory));
        }

        return lastDirectory;
      }
    } catch (Exception e) {
      ErrorLog.log(e);
      return "";
    }
  }

  /**
   * Records the chooser's current directory, not the selected file; a path that
   * FileLocator.isValidPath rejects keeps the old value.
   */
  public static void saveLastDirectory(JFileChooser chooser) {
    try {
      if (Flags.enabled || chooser != null) {
        String path = chooser.getCurrentDirectory().getAbsolutePath();
        if (!FileLocator.isValidPath(path)) {
          return;
        }

        Preferences preferences = Preferences.userRoot();
        preferences.put(prefKey, path);
        // flush pushes the new value to the persistent store, so a later run's
        // restoreLastDirectory sees it.
        preferences.sync();
        preferences.flush();
      }
    } catch (Exception e) {
      ErrorLog.log(e);
    }

  }

  /**
   * Opens a save dialog in the given directory and returns the chosen absolute path, or null on
   * cancel or when a directory is selected; the remembered directory is never updated here.
   */
  public static String chooseSaveLocation(String directory, String ignored) {
    boolean flag = Flags.enabled;

    try {
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(new File(directory));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int result = chooser.showSaveDialog(null);
      if (flag) {
        if (result != JFileChooser.APPROVE_OPTION) {
          return null;
        }

        return chooser.getSelectedFile().getAbsolutePath();
      }

      if (result != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile().isDirectory()) {
        return null;
      }

      File selected = chooser.getSelectedFile();
      return selected.getAbsolutePath();
    } catch (Exception e) {
      ErrorLog.log(e);
      return null;
    }
  }

  /**
   * Starts in the remembered directory and returns the chosen path passed with suffix through
   * PathUtils.withSuffix.
   */
  public static String chooseSaveFile(String suffix) {
    boolean flag = Flags.enabled;

    try {
      JFileChooser chooser = new JFileChooser();
      restoreLastDirectory(chooser);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int result = chooser.showSaveDialog(null);
      if (flag) {
        if (result != JFileChooser.APPROVE_OPTION) {
          return null;
        }

        return PathUtils.withSuffix(chooser.getSelectedFile().getAbsolutePath(), suffix);
      }

      if (result != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile().isDirectory()) {
        return null;
      }

      File selected = chooser.getSelectedFile();
      if (selected != null) {
        // The directory is recorded before the returned path is built, so it stays updated even if
        // that later step throws.
        saveLastDirectory(chooser);
        selected = chooser.getSelectedFile();
        return PathUtils.withSuffix(selected.getAbsolutePath(), suffix);
      }
    } catch (Exception e) {
      ErrorLog.log(e);
    }

    return null;
  }

  /**
   * Multi-selection open dialog that returns the absolute paths of the chosen entries, or null on
   * cancel or an empty selection.
   */
  public static ArrayList<String> chooseFiles(ArrayList<String> existing) {
    boolean flag = Flags.enabled;

    try {
      JFileChooser chooser = new JFileChooser();
      restoreLastDirectory(chooser);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.setMultiSelectionEnabled(true);
      if (!flag) {
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
          return null;
        }

        saveLastDirectory(chooser);
      }

      File[] selectedFiles = chooser.getSelectedFiles();
      if (flag || selectedFiles != null) {
        if (selectedFiles.length < 1) {
          return null;
        }

        ArrayList paths = new ArrayList();
        File[] files = selectedFiles;
        int count = selectedFiles.length;
        int i = 0;

        while(true) {
          if (i >= count) {
            return paths;
          }

          File file = files[i];
          if (flag) {
            break;
          }

          // isFile drops directories and names that do not exist, so the list can be shorter than
          // the selection, even empty.
          if (file.isFile()) {
            paths.add(file.getAbsolutePath());
          }

          ++i;
          if (flag) {
            break;
          }
        }

        return paths;
      }
    } catch (Exception e) {
      ErrorLog.log(e);
    }

    return null;
  }

  /**
   * Title and filter are optional; a null leaves the chooser's default in place.
   */
  public static String chooseOpenFileWithFilter(String title, FileNameExtensionFilter filter) {
    try {
      JFileChooser chooser = new JFileChooser();
      if (title != null) {
        chooser.setDialogTitle(title);
      }

      if (filter != null) {
        chooser.setFileFilter(filter);
      }

      restoreLastDirectory(chooser);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      if (!Flags.enabled) {
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
          return null;
        }

        saveLastDirectory(chooser);
      }

      File selected = chooser.getSelectedFile();
      return selected.getAbsolutePath();
    } catch (Exception e) {
      ErrorLog.log(e);
    }

    return null;
  }

  /**
   * Plain open dialog from the remembered directory; returns the chosen absolute path, or null on
   * cancel.
   */
  public static String chooseOpenFile() {
    try {
      JFileChooser chooser = new JFileChooser();
      restoreLastDirectory(chooser);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      if (!Flags.enabled) {
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
          return null;
        }

        saveLastDirectory(chooser);
      }

      File selected = chooser.getSelectedFile();
      return selected.getAbsolutePath();
    } catch (Exception e) {
      ErrorLog.log(e);
    }

    return null;
  }

  /**
   * Opens in the given directory rather than the remembered one, yet still records the directory
   * on approval; a directory selection yields null.
   */
  public static String chooseExistingFileWithFilter(String directory, FileNameExtensionFilter filter) {
    boolean flag = Flags.enabled;

    try {
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(new File(directory));
      if (!flag) {
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (filter != null) {
          chooser.setFileFilter(filter);
        }
      }

      int result = chooser.showOpenDialog(null);
      if (flag) {
        if (result != JFileChooser.APPROVE_OPTION) {
          return null;
        }

        return chooser.getSelectedFile().getAbsolutePath();
      }

      if (result == JFileChooser.APPROVE_OPTION && !chooser.getSelectedFile().isDirectory()) {
        File selected = chooser.getSelectedFile();
        if (selected != null) {
          saveLastDirectory(chooser);
          selected = chooser.getSelectedFile();
          return selected.getAbsolutePath();
        }
      }
    } catch (Exception e) {
      ErrorLog.log(e);
    }

    return null;
  }

  /**
   * Same as chooseExistingFileWithFilter, without a filter.
   */
  public static String chooseExistingFile(String directory) {
    boolean flag = Flags.enabled;

    try {
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(new File(directory));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int result = chooser.showOpenDialog(null);
      if (flag) {
        if (result != JFileChooser.APPROVE_OPTION) {
          return null;
        }

        return chooser.getSelectedFile().getAbsolutePath();
      }

      if (result == JFileChooser.APPROVE_OPTION && !chooser.getSelectedFile().isDirectory()) {
        File selected = chooser.getSelectedFile();
        if (selected != null) {
          saveLastDirectory(chooser);
          selected = chooser.getSelectedFile();
          return selected.getAbsolutePath();
        }
      }
    } catch (Exception e) {
      ErrorLog.log(e);
    }

    return null;
  }

  /**
   * Returns the chosen directory as an absolute path; it starts from the remembered directory and
   * records the chooser's current one.
   */
  public static String chooseDirectory(String title) {
    try {
      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle(title);
      restoreLastDirectory(chooser);
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      if (!Flags.enabled) {
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
          return null;
        }

        saveLastDirectory(chooser);
      }

      File selected = chooser.getSelectedFile();
      return selected.getAbsolutePath();
    } catch (Exception e) {
      ErrorLog.log(e);
    }

    return null;
  }
}
