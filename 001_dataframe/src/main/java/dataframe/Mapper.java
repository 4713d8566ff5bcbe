package dataframe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * the basic class for a Map object which is used to convert items from id system to id system.
 */
public class Mapper implements Serializable {

  private String[] mc1;
  private String[] mc2;
  private Hashtable mMap;
  private String[] mMapPair;

  private int mnRows;
  private int mnSkip;
  private int mnColumn1;
  private int mnColumn2;
  private String mstrSeparator;

  /**
   * Constructor of class Map
   */
  public Mapper() {
    init();
  }

  private void init() {
    mMap = new Hashtable();
    mnRows = 0;
    mnSkip = 0;
    // Default columns are the first and the second, 1-based.
    mnColumn1 = 1;
    mnColumn2 = 2;
    // The default separator treats any whitespace character as a delimiter.
    mstrSeparator = " \t\n\r\f"; //all white space characters
  }

  /**
   * Constructor of Map with specified file name
   *
   * @param file
   */
  public Mapper(String file) {
    init();
    load(file, 0);
  }

  /**
   * Constructor of Map with specified file name and skip size
   *
   * @param file
   * @param skip
   */
  public Mapper(String file, int skip) {
    init();
    load(file, skip);
  }

  /**
   * Constructor of Map with specified file name, skip size, separator and column numbers
   *
   * @param file
   * @param skip
   * @param sep
   * @param c1
   * @param c2
   */
  public Mapper(String file, int skip, String sep, int c1, int c2) {
    // Options are set before loading because load reads the separator and the column numbers. The
    // skip value is passed again since load resets mnSkip.
    init();
    set(sep, skip, c1, c2);
    load(file, skip);
  }

  /**
   * Constructor of Map with object arrays c1 and c2
   *
   * @param c1
   * @param c2
   */
  public Mapper(Object[] c1, Object[] c2) {
    init();
    if (c1 == null || c2 == null || c1.length != c2.length) {
      System.out.println("Invalid mappings");
      return;
    }
    // If the arrays differ in length, the object is left with zero rows and mc1 unset.
    mnRows = c1.length;
    mc1 = new String[mnRows];
    mc2 = new String[mnRows];
    for (int i = 0; i < mnRows; i++) {
      mc1[i] = (String) (c1[i]);
      mc2[i] = (String) (c2[i]);
    }
    rebuild();
  }

  /**
   * Constructor of Map with object arrays c1.
   *
   * @param c1
   */
  public Mapper(Object[] c1) {
    init();
    if (c1 == null) {
      System.out.println("Invalid mappings");
      return;
    }
    mnRows = c1.length;
    mc1 = new String[mnRows];
    mc2 = new String[mnRows];
    for (int i = 0; i < mnRows; i++) {
      mc1[i] = (String) (c1[i]);
      // With one array, each item maps to itself.
      mc2[i] = (String) (c1[i]);
    }
    rebuild();
  }

  /**
   * Constructor of Map with string arrays c1 and c2
   *
   * @param c1
   * @param c2
   */
  public Mapper(String[] c1, String[] c2) {
    init();
    if (c1.length != c2.length) {
      System.out.println("c1 and c2 must have the same number of items");
      return;
    }
    mnRows = c1.length;
    mc1 = new String[mnRows];
    mc2 = new String[mnRows];
    for (int i = 0; i < mnRows; i++) {
      mc1[i] = c1[i];
      mc2[i] = c2[i];
    }
    rebuild();
  }

  /**
   * Constructor of Map with string arrays c1.
   *
   * @param c1
   */
  public Mapper(String[] c1) {
    init();
    if (c1 == null) {
      System.out.println("Invalid mappings");
      return;
    }
    mnRows = c1.length;
    mc1 = new String[mnRows];
    mc2 = new String[mnRows];
    for (int i = 0; i < mnRows; i++) {
      mc1[i] = c1[i];
      // With one array, each item maps to itself.
      mc2[i] = c1[i];
    }
    rebuild();
  }

  /**
   * Set the separator used in Map file
   *
   * @param sep
   */
  public void setSeparator(String sep) {
    set(sep, mnSkip, mnColumn1, mnColumn2);
  }

  /**
   * Set up options to load a Map file
   *
   * @param sep  separator to separate columns
   * @param skip rows to skip
   * @param c1   column number in which the 1st column is located
   * @param c2   column number in which the 2nd column is located
   */
  public void set(String sep, int skip, int c1, int c2) {
    mstrSeparator = sep;
    mnSkip = skip;
    mnColumn1 = c1;
    mnColumn2 = c2;
    // Named aliases are accepted in any case. Any other string is used as a set of separator
    // characters, as StringTokenizer treats it.
    if (sep.equalsIgnoreCase("\\t") || sep.equalsIgnoreCase("tab")) mstrSeparator = "\t";
    if (sep.equalsIgnoreCase("space")) mstrSeparator = " ";
    if (sep.equalsIgnoreCase("comma")) mstrSeparator = ",";
    if (sep.equalsIgnoreCase("semicolon")) mstrSeparator = ";";
    if (sep.equalsIgnoreCase("default")) mstrSeparator = " \t\n\r\f"; //all white space characters
  }

  /**
   * Extract whole column for IDs before conversion
   *
   * @return an array of strings
   */
  public String[] c1() {
    return mc1;
  }

  /**
   * Return an item in column 1 of a Map file
   *
   * @param index Row number (1-based)
   * @return a string object
   */
  public String c1m(int index) {
    // Row numbers are 1-based, and an index out of range gives null instead of an exception.
    if (index < 1 || index > mnRows) {
      System.out.println("Index out of bound");
      return null;
    }
    return mc1[index - 1];
  }

  /**
   * Return an item in column1 of a Map File
   *
   * @param index Index (0-based)
   * @return
   */
  public String c1j(int index) {
    // Zero-based form of c1m. Index 0 reads row 1.
    return c1m(index + 1);
  }

  /**
   * Extract whole column for IDs after conversion
   *
   * @return an array of strings
   */
  public String[] c2() {
    return mc2;
  }

  /**
   * Return an item in column 2 of a Map file
   *
   * @param index Row number (1-based)
   * @return a string object
   */
  public String c2m(int index) {
    if (index < 1 || index > mnRows) {
      System.out.println("Index out of bound");
      return null;
    }
    return mc2[index - 1];
  }

  /**
   * Return an item in column2 of a Map File
   *
   * @param index Index (0-based)
   * @return
   */
  public String c2j(int index) {
    // Zero-based form of c2m.
    return c2m(index + 1);
  }

  /**
   * Extract map content in the file
   *
   * @return an array of strings
   */
  public String[] map() {
    return mMapPair;
  }

  /**
   * Return an item of map
   *
   * @param index Row number (1-based)
   * @return a string object
   */
  public String mapm(int index) {
    if (index < 1 || index > mnRows) {
      System.out.println("Index out of bound");
      return null;
    }
    return mMapPair[index - 1];
  }

  /**
   * Return an item of map
   *
   * @param index Index (0-based)
   * @return
   */
  public String mapj(int index) {
    // Zero-based form of mapm.
    return mapm(index + 1);
  }

  /**
   * Save the Map information
   *
   * @param FileName
   * @return true if sucessful
   */
  public boolean save(String FileName) {
    try (BufferedWriter fw = new BufferedWriter(new FileWriter(FileName))) {
      if (mnRows > 0) {
        for (int i = 0; i < mnRows; i++) {
          fw.write(mc1[i]);
          // A single-character separator is written as is. A multi-character set such as the
          // default whitespace is written as a tab so the file can be read back. No newline
          // follows the last row.
          if (mstrSeparator.length() == 1) fw.write(mstrSeparator);
          else fw.write("\t");
          fw.write(mc2[i]);
          if (i != mnRows - 1) fw.newLine();
        }
      }
      fw.flush();
      return true;
    } catch (IOException e) {
      System.out.println("Save file " + FileName + " failed");
      return false;
    }
  }

  /**
   * Generate a list of IDs based on a Map file. Keep NoMatch to avoid messing up.
   *
   * @param list      ID list in original system
   * @param direction Conversion direction. The direction should be one of the following words: 1) to; 2) from
   * @return a list of IDs in a new system
   */
  public String[] translate(Object[] list, String direction) {
    return translate(TextArray.toStrings(list), direction);
  }

  /**
   * Generate a list of IDs based on a Map file. Keep NoMatch to avoid messing up.
   *
   * @param list      ID list in original system
   * @param direction Conversion direction. The direction should be one of the following words: 1) to; 2) from
   * @return a list of IDs in a new system
   */
  public String[] translate(char[] list, String direction) {
    return translate(TextArray.toStrings(list), direction);
  }

  /**
   * Generate a list of IDs based on a Map file. Keep NoMatch to avoid messing up.
   *
   * @param list      ID list in original system
   * @param direction Conversion direction. The direction should be one of the following words: 1) to; 2) from
   * @return a list of IDs in a new system
   */
  public String[] translate(char[][] list, String direction) {
    return translate(TextArray.toStrings(list), direction);
  }

  /**
   * Generate a list of IDs based on a Map file. Keep NoMatch to avoid messing up.
   *
   * @param list      ID list in original system
   * @param direction Conversion direction. The direction should be one of the following words: 1) to; 2) from
   * @return a list of IDs in a new system
   */
  public String[] translate(String[] list, String direction) {
    // Input items are trimmed, and null or empty items are dropped before lookup.
    Vector CleanList = parseObjectArray(list);
    if (CleanList.isEmpty()) {
      System.out.println("Input list is empty");
      return null;
    }
    Vector ids = new Vector();
    // Any direction starting with "f" or "F" maps c1 to c2, and every other word maps c2 to c1.
    boolean bDir = true;
    if (direction.toLowerCase().startsWith("f")) bDir = true;
    else bDir = false;
    // The output follows map row order with one entry per map row, not per input item. Rows whose
    // key is not in the list give "NoMatch", which keeps positions aligned with the map.
    for (int i = 0; i < mc1.length; i++) {
      if (bDir) {
        if (CleanList.contains(mc1[i])) {
          ids.add(mc2[i]);
        } else {
          ids.add("NoMatch");
        }
      } else {
        if (CleanList.contains(mc2[i])) {
          ids.add(mc1[i]);
        } else {
          ids.add("NoMatch");
        }
      }
    }

    // Only reached when the map has no rows, because every row adds an entry.
    if (ids.isEmpty()) {
      System.out.println("No matched items are found.");
      return null;
    }

    String[] id = new String[ids.size()];
    for (int i = 0; i < ids.size(); i++) {
      id[i] = (String) ids.get(i);
    }

    return id;
  }

  /**
   * Remove items "NoMatch" from the list
   *
   * @param list a list of IDs
   * @return an object of string arrays
   */
  public String[] removeNoMatch(String[] list) {
    Vector ids = new Vector();

    // Any item equal to "NoMatch" is dropped. A list with nothing left gives null, not an empty
    // array.
    for (int i = 0; i < list.length; i++) {
      if (!list[i].equals("NoMatch")) {
        ids.add(list[i]);
      }
    }

    if (ids.isEmpty()) {
      return null;
    }

    String[] id = new String[ids.size()];
    for (int i = 0; i < ids.size(); i++) {
      id[i] = (String) ids.get(i);
    }

    return id;
  }

  /**
   * Generate a subset of mapper indicated by key.
   *
   * @param list a char array.
   * @param who  1: c1.
   * @return a map object.
   */
  public Mapper subset(char[][] list, int who) {
    return subset(TextArray.toStrings(list), who);
  }

  /**
   * Generate a subset of mapper indicated by key.
   *
   * @param list a char array.
   * @param who  1: c1.
   * @return a map object.
   */
  public Mapper subset(char[] list, int who) {
    return subset(TextArray.toStrings(list), who);
  }

  /**
   * Generate a subset of mapper indicated by key.
   *
   * @param list a list of object.
   * @param who  1: c1.
   * @return a map object.
   */
  public Mapper subset(Object[] list, int who) {
    return subset(TextArray.toStrings(list), who);
  }

  /**
   * Generate a subset of mapper indicated by key.
   *
   * @param list a list of string.
   * @param who  1: c1.
   * @return a map object.
   */
  public Mapper subset(String[] list, int who) {
    Vector CleanList = parseObjectArray(list);
    Vector index = new Vector();
    // who equal to 1 matches against c1, and any other value matches against c2. The subset keeps
    // the original row order.
    if (who == 1) {
      for (int i = 0; i < mnRows; i++) {
        if (CleanList.contains(mc1[i])) index.add(new Integer(i));
      }
    } else {
      for (int i = 0; i < mnRows; i++) {
        if (CleanList.contains(mc2[i])) index.add(new Integer(i));
      }
    }
    if (index.isEmpty()) {
      System.out.println("The subset is empty");
      return null;
    }

    String[] c1 = new String[index.size()];
    String[] c2 = new String[index.size()];
    for (int i = 0; i < index.size(); i++) {
      c1[i] = mc1[((Integer) index.get(i)).intValue()];
      c2[i] = mc2[((Integer) index.get(i)).intValue()];
    }

    return new Mapper(c1, c2);
  }

  /**
   * Align two TextArray objects using Map object. Only rows whose keys are matched by the map are kept.
   *
   * @param X an object of TextArray
   * @param Y an object of TextArray
   * @return two TextArray objects
   */
  public Object[] align(TextArray X, TextArray Y) {

    noMatch();
    if (mc1 == null || mc2 == null || mc1.length == 0 || mc2.length == 0 || mc1.length != mc2.length) {
      System.out.println("Error: Invalid map. Please try to load an valid map first");
      return null;
    }

    if (X == null || !X.hasUniqueKey()) {
      System.out.println("Error: empty X object or keys not found for X object");
      return null;
    }

    if (Y == null || !Y.hasUniqueKey()) {
      System.out.println("Error: empty Y object or keys not found for Y object");
      return null;
    }

    // Keys are indexed to their positions. A repeated key would keep only its last position, which
    // is why unique keys are required above.
    Hashtable PX = new Hashtable();
    for (int i = 0; i < X.keys().length; i++) PX.put(X.keys()[i], new Integer(i));
    Hashtable PY = new Hashtable();
    for (int i = 0; i < Y.keys().length; i++) PY.put(Y.keys()[i], new Integer(i));

    Vector IndexX = new Vector();
    Vector IndexY = new Vector();

    // Output rows follow map row order. A key mapped by several rows appears once per matching
    // pair, so the result can have more rows than X or Y.
    for (int i = 0; i < mc1.length; i++) {
      if (PX.containsKey(mc1[i]) && PY.containsKey(mc2[i])) {
        IndexX.add(PX.get(mc1[i]));
        IndexY.add(PY.get(mc2[i]));
      }
    }

    if (IndexX.size() == 0) {
      System.out.println("No Match");
      noMatch();
      return null;
    }

    int row = IndexX.size();
    int c1 = X.columns().length;
    int c2 = Y.columns().length;

    Object[] columnsX = new Object[c1];
    Object[] columnsY = new Object[c2];
    for (int i = 0; i < c1; i++) columnsX[i] = new String[row];
    for (int i = 0; i < c2; i++) columnsY[i] = new String[row];

    String[] keyX = new String[row];
    String[] keyY = new String[row];

    // Row i of both results comes from the same map pair, so X and Y stay row-aligned.
    for (int i = 0; i < row; i++) {
      int ix = ((Integer) IndexX.get(i)).intValue();
      keyX[i] = X.keyj(ix);
      for (int j = 0; j < c1; j++) ((String[]) columnsX[j])[i] = X.columnj(j)[ix];
      int iy = ((Integer) IndexY.get(i)).intValue();
      keyY[i] = Y.keyj(iy);
      for (int j = 0; j < c2; j++) ((String[]) columnsY[j])[i] = Y.columnj(j)[iy];
    }

    Object[] result = new Object[2];
    result[0] = new TextArray(columnsX);
    ((TextArray) result[0]).set(X.getSeparator(), X.getMissingValue(), X.getHeader());
    ((TextArray) result[0]).setColumnNames(X.columnnames());
    ((TextArray) result[0]).setKeys(keyX);
    result[1] = new TextArray(columnsY);
    ((TextArray) result[1]).set(Y.getSeparator(), Y.getMissingValue(), Y.getHeader());
    ((TextArray) result[1]).setColumnNames(Y.columnnames());
    ((TextArray) result[1]).setKeys(keyY);

    return result;
  }

  /**
   * Align two ChipData objects using Map object. Only rows whose probe ids are matched by the map are kept.
   *
   * @param X an object of ChipData
   * @param Y an object of ChipData
   * @return two ChipData objects
   */
  public Object[] align(ChipData X, ChipData Y) {
    noMatch();
    if (mc1 == null || mc2 == null || mc1.length == 0 || mc2.length == 0 || mc1.length != mc2.length) {
      System.out.println("Error: Invalid map. Please try to load an valid map first");
      return null;
    }

    if (X.probeid() == null || X.probeid().length == 0) {
      System.out.println("Error: Invalid X object. probeids not found.");
      return null;
    }

    if (Y.probeid() == null || Y.probeid().length == 0) {
      System.out.println("Error: Invalid Y object. probeid not found.");
      return null;
    }

    // probeids are not checked for uniqueness here, so a repeated probeid resolves to its last
    // row.
    Hashtable PX = new Hashtable();
    for (int i = 0; i < X.probeid().length; i++) PX.put(X.probeid()[i], new Integer(i));
    Hashtable PY = new Hashtable();
    for (int i = 0; i < Y.probeid().length; i++) PY.put(Y.probeid()[i], new Integer(i));

    Vector IndexX = new Vector();
    Vector IndexY = new Vector();

    for (int i = 0; i < mc1.length; i++) {
      if (PX.containsKey(mc1[i]) && PY.containsKey(mc2[i])) {
        IndexX.add(PX.get(mc1[i]));
        IndexY.add(PY.get(mc2[i]));
      }
    }

    if (IndexX.size() == 0) {
      System.out.println("No Match");
      noMatch();
      return null;
    }

    int row = IndexX.size();
    // The column count is taken from the first data row, and every row is assumed to be at least
    // that wide.
    int c1 = X.data()[0].length;
    int c2 = Y.data()[0].length;
    double[][] dataX = new double[row][c1];
    double[][] dataY = new double[row][c2];
    String[] idX = new String[row];
    String[] idY = new String[row];

    for (int i = 0; i < row; i++) {
      int ix = ((Integer) IndexX.get(i)).intValue();
      idX[i] = X.probeid()[ix];
      for (int j = 0; j < c1; j++) dataX[i][j] = X.data()[ix][j];
      int iy = ((Integer) IndexY.get(i)).intValue();
      idY[i] = Y.probeid()[iy];
      for (int j = 0; j < c2; j++) dataY[i][j] = Y.data()[iy][j];
    }

    Object[] result = new Object[2];
    result[0] = new ChipData(dataX, idX, X.columnnames());
    result[1] = new ChipData(dataY, idY, Y.columnnames());

    return result;
  }

  private void noMatch() {
  }

  /**
   * Load a Map File
   *
   * @param FileName
   * @return true if sucessful
   */
  public boolean load(String FileName) {
    // Reuses the skip count from the last set or load.
    return load(FileName, mnSkip);
  }

  /**
   * Load a Map File with skip lines before reading data
   *
   * @param FileName
   * @param skip     lines
   * @return true if sucessful
   */
  public boolean load(String FileName, int skip) {
    // The file is read twice. The first pass counts lines to size the arrays, and the second pass
    // fills them. Every line after the skipped ones becomes a row, including blank lines, which
    // fall through to the nFound check.
    mnRows = 0;
    mnSkip = skip;
    int nLineCount = 0;
    BufferedReader br = TextArray.getBufferedReader(FileName);
    if (br == null) {
      return false;
    }
    String str;
    try {
      while ((str = br.readLine()) != null) {
        nLineCount++;
      }
      br.close();
    } catch (Exception e) {
      System.out.println(e.toString());
      return false;
    }

    // For example, 10 lines with skip 2 give 8 rows, and line 3 becomes row index 0. Skipping more
    // lines than the file has gives no rows.
    mnRows = Math.max(nLineCount - mnSkip, 0);
    mc1 = new String[mnRows];
    mc2 = new String[mnRows];
    nLineCount = 0;
    try {
      br = TextArray.getBufferedReader(FileName);
      if (br == null) {
        return false;
      }
      while ((str = br.readLine()) != null) {
        nLineCount++;
        int nrow = nLineCount - mnSkip - 1;
        if (nrow < 0 || nrow >= mnRows) continue;
        int ncolumn = 0;
        int nFound = 0;
        // Delimiters are returned as tokens so that two separators in a row give an empty field.
        // Tabs in "a\t\tb" tokenize as "a", "\t", "\t", "b"; column 1 gets "a" and column 2 gets
        // "". With whitespace as the separator, a run of spaces likewise yields empty fields.
        StringTokenizer st = new StringTokenizer(str, mstrSeparator, true);
        String token;
        boolean bToken = false;
        while (st.hasMoreTokens()) {
          token = st.nextToken();
          // bToken alternates between field and delimiter. A delimiter arriving where a field was
          // expected is counted as an empty field, and the flip below then makes it act as the
          // delimiter that follows.
          if (bToken == false) {
            bToken = mstrSeparator.indexOf(token) >= 0;
            if (bToken) token = "";
            // mnColumn1 and mnColumn2 are 1-based. If both name the same column, the first branch
            // takes it and the second column is never found.
            if (ncolumn + 1 == mnColumn1) {
              mc1[nrow] = token.trim();
              // An empty field repeats the value from the row above (fill-down). On the first data
              // row it stays empty.
              if (mc1[nrow].length() == 0 && nrow > 0) mc1[nrow] = mc1[nrow - 1];
              nFound++;
            } else if (ncolumn + 1 == mnColumn2) {
              mc2[nrow] = token.trim();
              if (mc2[nrow].length() == 0 && nrow > 0) mc2[nrow] = mc2[nrow - 1];
              nFound++;
            }
            ncolumn++;
            // Stops at the second mapped field, so extra columns on the line are ignored.
            if (nFound == 2) break;
          }
          bToken = !bToken;
        }
        // One line without both columns fails the whole load. By then mnRows, mc1 and mc2 already
        // describe the new, partly filled file, and mMap and mMapPair have not been rebuilt.
        if (nFound < 2) {
          System.out.println("Cannot find a mapping for line " + nLineCount + ":");
          System.out.println(str); //Show the line that cannot find a mapping
          br.close();
          return false;
        }
      }
      br.close();
    } catch (Exception e) {
      System.out.println(e.toString());
      return false;
    }
    rebuild();
    return true;
  }

  /**
   * Rebuilds the pair index from mc1 and mc2. The key is "c1 c2" joined by one space. If a pair
   * occurs twice, mMap keeps the last row index, while mMapPair still lists every row, so it
   * always has mnRows entries.
   */
  private void rebuild() {
    String strKey;
    mMap.clear();
    mMapPair = new String[mnRows];
    for (int i = 0; i < mnRows; i++) {
      strKey = mc1[i] + " " + mc2[i];
      mMap.put(strKey, new Integer(i));
      mMapPair[i] = strKey;
    }
  }

  private Vector parseObjectArray(String[] oa) {
    Vector v = new Vector();
    // Items are trimmed before use.
    if (oa.length > 0) {
      for (int i = 0; i < oa.length; i++) {
        String str = oa[i];
        if (str != null && str.length() > 0) {
          v.add(str.trim()); //remove blank space
        }
      }
    }
    return v;
  }

}
