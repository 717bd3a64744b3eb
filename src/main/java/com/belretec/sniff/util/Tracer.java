/*
 * Prints trace messages to stderr, per named group, under switches stored in .javaTracer.ini in
 * the user's home directory. Class loading reads that file, or writes a default with every listed
 * group disabled when it is missing or unreadable. trace prints only when the ON group is enabled,
 * and then only when the given group or ALL is enabled. A group name not in the table prints with
 * a plain "Trace:" prefix.
 */
package com.belretec.sniff.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class is like a debug writer class for java.
 */

public class Tracer {

  /**
   * The order here is the line order of the generated file, and reading expects at least this many
   * lines.
   */
  public static final String[] keys = { "ON", "ALL", "Test", "SniffAccess", "IAC", "IACResult",
      "SniffProjectGenerator", "SniffProjectPlugin", "SniffProxy", "TornadoMenu" };

  private static Hashtable fGroups = new Hashtable();

  static {
    File ini = new File(System.getProperty("user.home") + File.separator + ".javaTracer.ini");
    if (ini.exists()) {
      if (!readIniFile(ini))
        writeIniFile();
    } else
      writeIniFile();
  }

  private static boolean readIniFile(File ini) {
    BufferedReader br = null;
    try {
      br = new BufferedReader(new InputStreamReader(new FileInputStream(ini)));
      for (int i = 0; i < keys.length; i++) {
        // Each line must hold at least two tokens: the first is taken as the key without checking
        // it against keys, and only a value of "1" enables the group. A short file makes readLine
        // return null, which ends in false and regenerates the file, discarding the user's
        // settings.
        StringTokenizer st = new StringTokenizer(br.readLine());
        String key = st.nextToken();
        String value = st.nextToken();
        fGroups.put(key, new Boolean(value.equals("1")));
      }
      br.close();
      return true;
    } catch (Exception e) {
      System.out.println("Failed to read .ini file");
      try {
        if (br != null)
          br.close();
      } catch (IOException e1) {
      }
      return false;
    }
  }

  private static void writeIniFile() {
    try {
      PrintWriter pw = new PrintWriter(new FileOutputStream(System.getProperty("user.home") + File.separator
          + ".javaTracer.ini"));
      for (int i = 0; i < keys.length; i++) {
        pw.println(keys[i] + "\t0");
        fGroups.put(keys[i], Boolean.FALSE); //every group starts disabled
      }
      pw.close();
    } catch (Exception e) {
      System.out.println("Tracer: failed to generate .ini file");
      // When writing fails, the table is reset so only the listed groups exist in memory, all
      // disabled.
      fGroups = new Hashtable();
      for (int i = 0; i < keys.length; i++)
        fGroups.put(keys[i], Boolean.FALSE);
    }
  }

  public static void trace(String message) {
    // The empty group name can never be a table key, because keys come from non-blank tokens, so
    // these messages are printed whenever ON is set.
    trace("", message);
  }

  public static void trace(String group, String message) {
    Boolean on = (Boolean) fGroups.get("ON");
    if (on != null && on.booleanValue()) {
      Boolean groupOn = (Boolean) fGroups.get(group);
      Boolean all = (Boolean) fGroups.get("ALL");
      if (groupOn == null) //unknown group: always traced, without group prefix
        System.err.println("Trace: " + message);
      else if (groupOn.booleanValue() || (all != null && all.booleanValue()))
        System.err.println(group + ": " + message);
    }
  }

  /**
   * Running the class triggers the static initializer, which creates the file if needed, and then
   * prints the loaded switches.
   */
  public static void main(String[] params) throws IOException {
    System.out.println("generated .javatracer.ini!");
    System.out.println(fGroups.toString());
  }
}
