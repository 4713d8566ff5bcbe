/*
 * Holds a table of text cells stored column by column, with a name for each column and a key for
 * each row. From those cells it builds a numeric matrix out of every column whose values all parse
 * as numbers or as dates. A table can come from a delimited file or URL (read twice: once to size
 * it, once to fill it), from a list of row strings, from column arrays or from a double matrix,
 * and each successful build ends in analyze. analyze types the columns, fills the matrix and
 * rebuilds the keys from the first column, so keys set by hand must be applied after it. Selection
 * and join methods build new tables from copied columns. Methods ending in m take 1-based indexes
 * and those ending in j take 0-based ones, and most failures print a message and return null or
 * false.
 */
package dataframe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

public class TextArray implements Serializable { 
	/**
	 * Delimiter characters used for parsing. The default whitespace set makes parseString merge
	 * runs of delimiters, while any other value keeps empty fields as missing values.
	 */
	private String mstrSeparator;
	private boolean mbHeader;
	private String mstrMissingValue;
	/**
	 * Row count; together with mnColumns it sizes every column array and the matrix.
	 */
	private int mnRows;
	private int mnColumns;
	private String mstrDateFormat;
	/**
	 * Number of leading non-blank lines that a load skips before the header or first data row;
	 * blank lines do not count toward it.
	 */
	private int mnIgnore;
	/**
	 * Free text lines that save writes above the table; load never fills them.
	 */
	private Vector mstrHeaderLines;
	
	/**
	 * One row per table row and one column per numeric or date column, in table order, with NaN
	 * where a cell is missing or unparsable; null when no column is typed.
	 */
	public double[][] mdData;
	/**
	 * Type of each column as set by getType: 1 number, 2 date in mstrDateFormat, 0 text.
	 */
	private int[] mnType;	
	/**
	 * Column-major cells: mnColumns String arrays of mnRows entries each, with blank cells holding
	 * the missing marker.
	 */
	private Object[] mColumns;	
	
	/**
	 * Row keys, rebuilt from the first column by every analyze call.
	 */
	public String[] mstrKey;
	/**
	 * Column names; they default to "1".."n" when none are given.
	 */
	public String[] mColumnNames;
	/**
	 * Source name recorded by load.
	 */
	private String mstrFileName;	
	
	public TextArray(){		
		init();		
	}	
	
	/**
	 * Columns are copied and trimmed by parseData, but types and the matrix are computed under
	 * init's defaults (missing value NA, date format yyyy/MM/dd) before set copies the other
	 * table's settings; the date format is not copied. Keys are applied last, after analyze has
	 * rebuilt them.
	 */
	public TextArray(TextArray TA){
	 	createArray(TA.columns(), null);	 	
	 	set(TA.getSeparator(), TA.getMissingValue(), TA.getHeader());
		setColumnNames(TA.columnnames());
		setKeys(TA.keys());	 
	}
	
	/**
	 * Loads with default settings: whitespace delimiters, no header, NA as the missing value.
	 */
	public TextArray( String FileName){	
		init();			
		load(FileName);
	}
	/**
	 * Each element is one row of text; see createArray(String[], String).
	 */
	public TextArray( Object[] strlist, String separator){	
		createArray(toStrings(strlist), separator);				
	}
	
	
	public TextArray( String[] strlist, String separator){	
		createArray(strlist, separator);				
	}	

	public TextArray( char[][] strlist, String separator){	 
		createArray(toStrings(strlist), separator);		
	}
	
	public TextArray( char[] strlist, String separator){	 
		createArray(toStrings(strlist), separator);		
	}
	
	/**
	 * The header flag must be set before load, because getDimension subtracts the header line and
	 * parseData skips it.
	 */
	public TextArray( String FileName, boolean Header){	
		init();			
		mbHeader = Header;
		load(FileName);
	}
	
	
	public TextArray( String FileName, String Sep, String MissingValue, boolean Header){
		init();			
		set(Sep, MissingValue, Header);
		load(FileName);		
	}	
		
	/**
	 * Ignore is the count of leading non-blank lines to drop before the header or data.
	 */
	public TextArray( String FileName, String Sep, String MissingValue, boolean Header, int Ignore){
		init();		
		set(Sep, MissingValue, Header);
		mnIgnore = Ignore;
		load(FileName);		
	}
	
	/**
	 * The date format must be in place before load, since getType and analyze use it to recognise
	 * and convert date columns.
	 */
	public TextArray( String FileName, String Sep, String MissingValue, boolean Header, String DateFormat){
		init();		
		set(Sep, MissingValue, Header);
		mstrDateFormat = DateFormat;	
		load(FileName);
		
	}
	
	/**
	 * Resets the settings and counts to their defaults but leaves cells, names and keys as they
	 * are. Every createArray starts with it, so callers that build and then want other settings
	 * call set afterwards.
	 */
	private void init(){
		mstrSeparator = " \t\n\r\f";
		mbHeader = false;
		mstrMissingValue = "NA";
		mnColumns = 0;
		mnRows = 0;		
		mstrDateFormat = "yyyy/MM/dd";				
		mnIgnore = 0;
		mstrHeaderLines = new Vector();
	}
	
	public void setHeaderLines(Object[] lines){
		setHeaderLines(toStrings(lines));
	}
	
	public void setHeaderLines(char[][] lines){
		setHeaderLines(toStrings(lines));
	}
	
	public void setHeaderLines(char[] lines){
		setHeaderLines(toStrings(lines));
	}
	
	/**
	 * Clears the stored lines first, so null or empty input leaves none. Null or empty entries
	 * become empty strings, which save writes as blank lines.
	 */
	public void setHeaderLines( String[] lines){
		mstrHeaderLines.clear();
		if (lines == null || lines.length == 0) return;
		for(int i = 0; i < lines.length; i++){
			if (lines[i] == null || lines[i].length() == 0)
				mstrHeaderLines.add("");
			else
				mstrHeaderLines.add(lines[i]);
			
		}
		
	}
	
	/**
	 * Affects only later type detection, through load, transpose, replaceKeys or applyCodeTable;
	 * the current types are not recomputed.
	 */
	public void setDateFromat( String f){
		mstrDateFormat = f;
	}
	 
	/**
	 * Each element must be a String array holding one column. The first column sets the row count,
	 * so every other column needs at least that many entries.
	 */
	public TextArray( Object[] columns ){		
		createArray(columns, null);		
	}
	
	public TextArray( Object[] columns, String[] headers){
		createArray(columns, headers);	
	}
	
	public TextArray( Object[] columns, char[][] headers){
		createArray(columns, toStrings(headers));	
	}
	
	public TextArray( Object[] columns, char[] headers){
		createArray(columns, toStrings(headers));	
	}
	
	public TextArray( double[][] data){
		createArray(data, null, null, null);	
	}
	
	public TextArray( double[][] data, String[] headers, String[] rows){
		createArray(data, headers, rows, null);
	}

	public TextArray( double[][] data, String[] headers, char[][] rows){
		createArray(data, headers, toStrings(rows), null);
	}
	
	public TextArray( double[][] data, char[][] headers, char[][] rows){
		createArray(data, toStrings(headers), toStrings(rows), null);
	}
	
	public TextArray( double[][] data, char[][] headers, String[] rows){
		createArray(data, toStrings(headers), rows, null);
	}
	
	/**
	 * Rebuilds a table from the matrix alone, with the typed columns' names and the current keys.
	 * The numbers go back to text through createArray(double[][]...), so dates come out as day
	 * counts. Returns null when there is no typed column.
	 */
	public TextArray getDataArray(){
		if (data() == null || data()[0].length == 0)
			return null;
		return new TextArray(data(), datacolumnnames(), keys());
	}
	
	public TextArray( double[][] data, String[] headers, String[] rows, String format){
		createArray(data, headers, rows, format);
	}
	

	/**
	 * Formats each value with DecimalFormat (default pattern "#.######", up to six decimals: 2.0
	 * gives "2" and 3.14159265 gives "3.141593") and writes NaN as the missing value, which both
	 * init calls leave at NA. The row count comes from data.length and the column count from
	 * data[0]. Null data, or row names whose count differs from the row count, leaves an empty
	 * table after printing a message.
	 */
	private void createArray(double[][] data, String[] headers, String[] rows, String format ){
		init();	
		if (data == null ){
			System.out.println("No data are available");
			return;
		}
		int nrow = data.length;
		int ncolumn = data[0].length;
		if (rows != null && rows.length != data.length){
			System.out.println("The number of rows in data must match the number of rows in row names");
			return;
		}
		
		Object[] columns = new Object[ncolumn];
		
		for (int i = 0; i < ncolumn; i++){
			columns[i] = new String[nrow];
		}			
		String strFormat = "#.######";
		if ( format != null && format.length() > 0)
			strFormat = format;
		DecimalFormat df = new DecimalFormat(strFormat);		
		for (int j = 0; j < ncolumn; j++){
			String[] col = (String[]) columns[j];
			for (int i = 0; i < nrow; i++){
				if (Double.isNaN(data[i][j]))
					col[i] = mstrMissingValue;
				else
					col[i] = df.format(data[i][j]);		
			}
		}
		
		
		// Either branch passes the headers on; a non-null array marks the names as given and must
		// match the column count.
		if (rows != null && headers != null) {			
			String[] newHeaders = new String[headers.length];  
			for(int i = 0; i < headers.length; i++){
				newHeaders[i] = headers[i];
			}
			createArray(columns, newHeaders);			
		}
		else 
			createArray(columns, headers);	  
		// Row names are applied after createArray because its analyze rebuilt the keys from the
		// first column.
		if (rows != null){ 
			setKeys(rows);		 	
		}			
	}
	/**
	 * Returns only the joined table from merge0, or null when merge0 fails.
	 */
	public TextArray merge(TextArray other){
		Object[] result = merge0(other);
		if (result == null) return null;
		return (TextArray)result[0];
	}
	
	
	/**
	 * Missing values are counted over every column, text columns included and ignoring case, but
	 * only when the table has a typed column.
	 */
	public void summarize(){
		System.out.println("Number of columns read: " + mnColumns);
		System.out.println("Number of rows read: " + mnRows);
		if (datacolumnnames() != null)
			System.out.println("Number of data columns read: " + datacolumnnames().length);
		if (mnRows > 0 && hasUniqueKey() == false){
			System.out.println("This object does not have unique row IDs(keys)");
		}
		if ( datacolumnnames() != null && datacolumnnames().length > 0){
			int nMissingCount = 0;
			for(int j = 0; j < mnColumns; ++j){
				for (int i = 0; i < mnRows; ++i){
					if (((String[])mColumns[j])[i].equalsIgnoreCase(mstrMissingValue))
						++nMissingCount;					
				}
				
			}
			if (nMissingCount > 0)
				System.out.println("Number of missing values: " + nMissingCount);

		}		
	}
	
	/**
	 * Searches without regard to case and returns the first match; 0 means not found, so callers
	 * test for a value below 1.
	 */
	public int getColumnIndexm(String columnName){
		// column index start with 1
		for (int i = 0; i < mnColumns; ++i){
			if (mColumnNames[i].toLowerCase().equals(columnName.toLowerCase()))
				return i + 1;
		}
		System.out.println("Column " + columnName + " not found");
		return 0;
	}
	/**
	 * Joins the rows of both tables that hold the same value in the named column: each row here,
	 * in order, beside one matching row of the other. Null when no value matches.
	 */
	public TextArray union(TextArray other, String columnName){
		if (other == null){
			System.out.println("Input must be a valid TextArray Object");
			return null;	
		}
		
		// Both indexes are converted back to 0-based for columnj.
		int Index1 = getColumnIndexm(columnName);
		if (Index1 < 1) return null;
		Index1 -= 1;
		
		int Index2 = other.getColumnIndexm(columnName);
		if (Index2 < 1) return null;
		Index2 -= 1;
		
		// Each map goes from a trimmed, non-blank cell value to the 0-based rows that hold it.
		// Cells equal to the missing marker are ordinary values here and can match.
		Hashtable XOrder = parseDuplicatedStringArray(columnj(Index1));
		Hashtable YOrder = parseDuplicatedStringArray(other.columnj(Index2));
		
		
		Hashtable map = new Hashtable(1000);
		
		Enumeration e = XOrder.keys();
		while(e.hasMoreElements()){
			String strKey = (String)e.nextElement();
			if (YOrder.containsKey(strKey)){	
				Vector IndexesX = (Vector) XOrder.get(strKey);
				Vector IndexesY = (Vector) YOrder.get(strKey);
				
				// Every X row with the value is paired with every Y row, but map keeps one Y per
				// X, so the last Y row wins. Example: this column a,b,a and the other a,a give 0→1
				// and 2→1.
				for (int i = 0; i < IndexesX.size(); ++i){
					Integer X = (Integer)IndexesX.elementAt(i);
					for (int j = 0; j < IndexesY.size(); ++j){
						Integer Y = (Integer)IndexesY.elementAt(j);
						map.put(X, Y);					
					}
				}
				
			}
		}
		
		// Walking rows 0..mnRows-1 puts the result in this table's row order. n ends equal to
		// map.size(), since every map key is a row index below mnRows.
		if (map.size() == 0) return null;
		int[] rowsX = new int[map.size()];
		int[] rowsY = new int[map.size()];
		int n = 0;
		for (int i = 0; i < mnRows; ++i){
			if (map.containsKey(new Integer(i))){
				rowsX[n] = i;
				rowsY[n] = ((Integer)map.get(new Integer(i))).intValue();
				++n;
			}
		}
		// This table's columns come first, then the other's. The settings come from this object
		// and the keys from this table's selected rows.
		return concatenate(selectRowsj(rowsX), other.selectRowsj(rowsY));			
	}	
	
	public Object[] merge0(TextArray other){
		if (other == null){
			System.out.println("Input must be a valid TextArray Object");
			return null;	
		}
		
		// Keys must be unique on both sides because parseStringArray keeps one row per key; keys
		// are then matched after trimming.
		if (hasUniqueKey()  == false || other.hasUniqueKey()  == false){
			System.out.println("Must have unique keys");
			return null;				
		}
		
		Hashtable XOrder = parseStringArray(mstrKey);
		Hashtable YOrder = parseStringArray(other.keys());
		
		if (XOrder.size() == 0 || YOrder.size() == 0){
			System.out.println("Error: Keys not found");
			return null;				
		}
		// r2 and c2 are read through the other table's arrays; any zero count stops the merge.
		int r1 = mnRows;
		int c1 = mnColumns;
		
		int r2 = other.keys().length;
		int c2 = other.columnnames().length;
		
		if (r1 == 0 || r2 == 0 || c1 == 0 || c2 == 0){
			System.out.println("Error: Data not in good format");
			return null;				
		}
		
		Vector XE = new Vector(100);
		Vector YE = new Vector(100);
		
		Hashtable map = new Hashtable(1000);
		
		// map goes from this table's 0-based row to the other's for each shared key. Keys found
		// only here collect in XE, and keys found only in the other collect in YE.
		Enumeration e = XOrder.keys();
		while(e.hasMoreElements()){
			String strKey = (String)e.nextElement();
			if (YOrder.containsKey(strKey)){	
				map.put(XOrder.get(strKey), YOrder.get(strKey));
			}
			else{
				XE.add(strKey);
			}
		}
		Enumeration e1 = YOrder.keys();
		while(e1.hasMoreElements()){
			String strKey = (String)e1.nextElement();
			if (XOrder.containsKey(strKey) == false)
				YE.add(strKey);
		}
		// The extras stay null, not empty arrays, when every key matches.
		String[] XExtra = null;
		String[] YExtra = null;
		if (XE.size() > 0){
			XExtra = new String[XE.size()]; 
			for(int i=0; i< XE.size(); ++i){
				XExtra[i] = ((String)XE.get(i)).trim();
			}
		}
		if (YE.size() > 0){
			YExtra = new String[YE.size()]; 
			for(int i=0; i< YE.size(); ++i){
				YExtra[i] = ((String)YE.get(i)).trim();
			}
		}
		
		
		int nRow = map.size();
		
		// Rows follow the enumeration order of map's keys, written from the back, so the joined
		// order is the reverse of Hashtable iteration and not either table's row order.
		String[] strOrder = new String[nRow];
		int i = nRow - 1;
		Enumeration e2 = map.keys();
		while(e2.hasMoreElements()){
			int ix = ((Integer)e2.nextElement()).intValue();			
			strOrder[i] = mstrKey[ix];
			--i;
		}
		
		// Result slots: 0 the joined table, 1 and 2 the matched rows of each side, 3 and 4 the
		// trimmed keys found only here or only in the other.
		Object[] result = new Object[5];
		// Both sides are selected with the same key list, so row i of taX and row i of taY share a
		// key and concatenate can place them side by side.
		TextArray taX = selectRows(strOrder);
		TextArray taY = other.selectRows(strOrder);
		
		result[0] = concatenate(taX,taY);
		result[1] = taX;
		result[2] = taY;
		result[3] = XExtra;
		result[4] = YExtra;
		

		return result;
	}
	
	/**
	 * Rows are paired by position only, and only the key counts are checked; repeated column names
	 * are kept. The settings come from the object this is called on and the keys come from taX.
	 */
	public TextArray concatenate(TextArray taX, TextArray taY){
		if (taX == null || taY == null){
			System.out.println("Error: Empty TextArray found");
			return null;				
		}
		
		if (taX.keys().length != taY.keys().length){
			System.out.println("TextArrays must have the same number of rows");
			return null;				
		}
		
		int nColumn = taX.columnnames().length + taY.columnnames().length;
		
		Object[] cat = new Object[nColumn];		
		String[] catNames = new String[nColumn];
		
		for (int i = 0; i < taX.columnnames().length; ++i){
			cat[i] = taX.columnj(i);
			catNames[i] = taX.columnnamej(i);				
		}	
		for (int i = 0; i < taY.columnnames().length; ++i){
			cat[i + taX.columnnames().length ] = taY.columnj(i);
			catNames[i + taX.columnnames().length ] = taY.columnnamej(i);				
		}	
		
		TextArray taCat = new TextArray(cat);
		taCat.set(getSeparator(), getMissingValue(), getHeader());
		
		taCat.setColumnNames(catNames);
		taCat.setKeys(taX.keys());
		
		return 	taCat;	
	}
	
	public TextArray selectRows(char[] keys){
		return selectRows(toStrings(keys));	
	}
	
	public TextArray selectRows(char[][] keys){
		return selectRows(toStrings(keys));	
	}
	
	/**
	 * Each element is cast to String, so any other type throws ClassCastException. Null elements
	 * become empty strings, which never match a key.
	 */
	public TextArray selectRows(Object[] keys){
		if (keys == null || keys.length == 0)
			return null;
		String[] strkeys = new String[keys.length];
		for (int i = 0; i < strkeys.length; ++i){
			if (keys[i] != null)
				strkeys[i] = (String)keys[i]; 
			else 
				strkeys[i] = "";
		}
		return selectRows(strkeys);
	}
			
	/**
	 * Requested keys are trimmed and looked up in a map from trimmed keys to their last row;
	 * unknown keys are skipped. The result follows the request order, a key asked for twice yields
	 * its row twice, and the call returns null when nothing matches.
	 */
	public TextArray selectRows(String[] keys){
		if (keys == null || keys.length == 0)
			return null;
		Hashtable htKeys = parseStringArray(mstrKey);
		Vector index = new Vector();
		for (int i = 0; i < keys.length; ++i){
			if (keys[i] != null && htKeys.containsKey(keys[i]. trim()))
				index.add(htKeys.get(keys[i].trim()));
		}
		if (index.size() == 0) return null;
		int[] nIndex = new int[index.size()];
		for(int i = 0; i < index.size(); ++i){
			// Adding 1 gives the 1-based positions that selectRowsm expects.
			nIndex[i] = ((Integer)index.get(i)).intValue() + 1;
		}
		return selectRowsm(nIndex);
	}
	
	public TextArray selectColumns(char[] cnames){		
		return selectColumns(toStrings(cnames));	
	}
	
	public TextArray selectColumns(char[][] cnames){		
		return selectColumns(toStrings(cnames));	
	}	
	
	public TextArray selectColumns(Object[] cnames){		
		if (cnames == null || cnames.length == 0)
			return null;
			
		String[] strnames = new String[cnames.length];
		for (int i = 0; i < strnames.length; ++i){
			if (cnames[i] != null)
				strnames[i] = (String)cnames[i]; 
			else 
				strnames[i] = "";
		}
		return selectColumns(strnames);		
	}
	
	/**
	 * Requested names are trimmed, but column names are compared exactly, case included. The
	 * result keeps the table's column order, and repeated requests collapse into one column.
	 */
	public TextArray selectColumns(String[] cnames){		
		if (cnames == null || cnames.length == 0)
			return null;
		Hashtable htnames = parseStringArray(cnames);
		Vector index = new Vector();
		for (int i = 0; i < mnColumns; ++i){
			if (htnames.containsKey(mColumnNames[i])) 
				index.add(new Integer(i));
		}
		if (index.size() == 0) return null;
		int[] nIndex = new int[index.size()];
		for(int i = 0; i < index.size(); ++i){
			nIndex[i] = ((Integer)index.get(i)).intValue() + 1;
		}
		return selectColumnsm(nIndex);
		
	}
	
	/**
	 * Adds 1 to each index and defers to selectColumnsm.
	 */
	public TextArray selectColumnsj(int[] columnIndexes){
		if (columnIndexes == null || columnIndexes.length == 0)
			return null;
		int[] newColumns = new int[columnIndexes.length];
		for(int i = 0; i < columnIndexes.length; i++){
			newColumns[i] = columnIndexes[i] + 1;
		}
		return selectColumnsm(newColumns);	
	}
	
	/**
	 * One index out of range rejects the whole call. Index order is kept and repeats are allowed.
	 * The columns are copied by the new TextArray, and keys are set after its analyze has replaced
	 * them.
	 */
	public TextArray selectColumnsm(int[] columnIndexes){
		if (columnIndexes == null || columnIndexes.length == 0)
			return null;
		
		for (int i = 0; i < columnIndexes.length; ++i){
			if (columnIndexes[i] < 1 || columnIndexes[i] > mnColumns){
				System.out.println("Row index out of bound");			
				return null;
			}
		}
		
		Object[] columns = new Object[columnIndexes.length];
		String[] cnames = new String[columnIndexes.length]; 
		for (int j = 0; j < columnIndexes.length; ++j){			 
			columns[j] = mColumns[columnIndexes[j] - 1];		
			cnames[j] = mColumnNames[columnIndexes[j] - 1];
		}
		TextArray result = new  TextArray( columns);
		result.set(getSeparator(), getMissingValue(), getHeader());
		result.setColumnNames(cnames);
		result.setKeys(keys());
		return result;	
	}	
	

	/**
	 * Takes 1-based row positions in any order, repeats allowed: {3,1} gives the third row and
	 * then the first, each with its key.
	 */
	public TextArray selectRowsm(int[] keys){
		if (keys == null || keys.length == 0)
			return null;
		
		for (int i = 0; i < keys.length; ++i){
			if (keys[i] < 1 || keys[i] > mnRows){
				System.out.println("Row index out of bound");			
				return null;
			}
		}
		
		Object[] columns = new Object[mnColumns];
		String[] rownames = new String[keys.length]; 
		
		for (int j = 0; j < mnColumns; ++j){
			columns[j] = new String[keys.length];
			for(int i = 0; i < keys.length; ++i){
				((String[])columns[j])[i] = columnj(j)[keys[i] - 1];
			}
		}
		for(int i = 0; i < keys.length; ++i){
			rownames[i] = mstrKey[keys[i]-1];
		}
		
		TextArray result = new  TextArray( columns);
		result.set(getSeparator(), getMissingValue(), getHeader());
		// Names are copied afterward because the new table has only the default names "1".."n".
		result.setColumnNames(columnnames());
		result.setKeys(rownames);
		return result;		
	}
	
	public TextArray selectRowsj(int[] keys){
		if (keys == null || keys.length == 0)
			return null;
		int[] newKeys = new int[keys.length];
		for(int i = 0; i < keys.length; ++i)
			newKeys[i] = keys[i] + 1;
		
		return selectRowsm(newKeys);
		
	}
	
	
	/**
	 * Swaps rows and columns in place: the cell in old column i, row j moves to new column j, row
	 * i, so 2 rows by 3 columns become 3 by 2. Old keys become column names and old column names
	 * become keys, overriding the keys analyze draws from the first column. A table without cells,
	 * names or keys is left unchanged.
	 */
	public void transpose(){
		if (mColumns == null || mColumnNames == null || mstrKey == null || mnRows == 0 || mnColumns == 0)
			return;
		String[] strOldColumnNames = new String[mColumnNames.length];
		for (int i = 0; i < mColumnNames.length; i++){
			strOldColumnNames[i] = mColumnNames[i];
		}
		String[] strOldKey = new String[mstrKey.length];
		for (int i = 0; i < mstrKey.length; ++i){
			strOldKey[i] = mstrKey[i];
		}
		// The counts are swapped before newColumns is built, so mnColumns below is the old row
		// count.
		int nRows = mnRows;
		mnRows = mnColumns;
		mnColumns = nRows;
		
		Object[] newColumns = new Object[mnColumns]; 
		for(int j = 0 ;j < mnColumns; ++j){
			newColumns[j] = new String[mnRows];
			for(int i = 0; i < mnRows; ++i){
				((String[])newColumns[j])[i] = ((String[])mColumns[i])[j];
			}
		}
		// parseData copies and trims the swapped cells using the new counts, and analyze retypes
		// them.
		parseData(newColumns, strOldKey);		
		
		analyze();
		
		mstrKey = strOldColumnNames;
		mColumnNames = strOldKey;
		
	}

	/**
	 * Each string is one row, and the first string fixes the field count: shorter rows are padded
	 * with the missing value and longer ones are cut. Example: {"a 1", "b 2 x"} with whitespace
	 * gives rows (a,1) and (b,2). Strings are stored as columns and then transposed, so the keys
	 * end up "1".."n". The second init resets the stored separator to whitespace after parsing.
	 */
	private void createArray(String[] strlist, String separator){
		init();
		set(separator, mstrMissingValue, false);//Contents of input strings could not be headers
		if (strlist == null || strlist.length == 0){
			System.out.println("No strings are found");	
			return;	
		}
		int nFieldCount = getFieldCount(strlist[0]);
		if (nFieldCount == 0){
			System.out.println("No strings are found");	
			return;	
		}
		Object[] columns = new Object[strlist.length];
		for(int i = 0; i <strlist.length; ++i){
			columns[i] = parseString( strlist[i], nFieldCount);
		}
		createArray( columns, null);	
		System.out.println();
		transpose();
		
		for (int i =0; i <mnColumns; ++i){
			mColumnNames[i] = new Integer(i + 1).toString();
		}	
	}	
	
	/**
	 * The column count comes from the array and the row count from the first column. A non-null
	 * headers array sets mbHeader and must match the column count; otherwise the object keeps
	 * init's empty state.
	 */
	private void createArray(Object[] columns, String[] headers){
		init();
		if (columns == null){
			System.out.println("No columns are defined");	
			return;	
		}
		
		mbHeader = (headers != null);
		if (mbHeader && columns.length != headers.length){
			System.out.println("The Number of column names must match the number of columns");
			return;		
		}
		mnColumns = columns.length;
		mnRows = ((String[])columns[0]).length;
		
		parseData( columns, headers);		
		
		analyze();

	}	
	
	public Object[] columns(){return mColumns;}
	
	public void setColumnNames( char[] cnames){setColumnNames(toStrings(cnames));}
	 
	public void setColumnNames( char[][] cnames){setColumnNames(toStrings(cnames));}
	 	
	public void setColumnNames(Object[] cnames){setColumnNames(toStrings(cnames));}
	
	/**
	 * The count must equal the column count. Names are stored as given, untrimmed, unlike the
	 * names set through parseData.
	 */
	public void setColumnNames( String[] cnames){
		if (cnames == null || cnames.length == 0){
			System.out.println("Error: empty input parameters. Function call ignored");	
			return;	
		}
		if (cnames.length != mnColumns){
			System.out.println("Error: the number of new column names does not match. Function call ignored");	
			return;	
		}
		for(int i = 0; i < mnColumns; ++i){
			//here we don't allow a null or a "" value to overwrite the original column name 
			if (cnames[i] != null && cnames[i].trim().length() != 0)
				mColumnNames[i] = cnames[i];
		}		
	}
	
	
	public void setKeys( Object[] keys){setKeys(toStrings(keys));} 
	
	public void setKeys( char[] keys){setKeys(toStrings(keys));} 
	
	public void setKeys( char[][] keys){setKeys(toStrings(keys));} 
	
	/**
	 * Keys set here last only until analyze runs again, for example through replaceKeys, which
	 * rebuilds them from the first column. Blank entries keep the current key.
	 */
	public void setKeys( String[] keys){
		if (keys == null || keys.length == 0){
			System.out.println("Error: empty input parameters. Function call ignored");	
			return;	
		}
		if (keys.length != mnRows){
			System.out.println("Error: the number of new keys does not match. Function call ignored");	
			return;	
		}
		for(int i = 0; i < mnRows; ++i){
			if (keys[i] != null && keys[i].trim().length() != 0)
				mstrKey[i] = keys[i];
		}			
	}
	
	
	/**
	 * Writes the new keys into the first column itself, so analyze rebuilds the keys from them and
	 * they survive later analyze calls. That column's type and matrix values are recomputed as
	 * well.
	 */
	public void replaceKeys(String[] keys){
		if (keys == null || keys.length == 0){
			System.out.println("Error: empty input parameters. Function call ignored");	
			return;	
		}
		if (keys.length != mnRows){
			System.out.println("Error: the number of new keys does not match. Function call ignored");	
			return;	
		}
		for(int i = 0; i < mnRows; ++i){
			if (keys[i] != null && keys[i].trim().length() != 0)
				((String[])mColumns[0])[i] = keys[i];
		}
		analyze();				
	}
	
	/**
	 * Null or empty rows are dropped, so the result can be shorter than the input; returns null
	 * when nothing remains.
	 */
	public static String[] toStrings(char[][] list){
		if (list == null || list.length == 0) return null;
		Vector v = new Vector();
		int i = 0;
		for (i = 0; i < list.length; ++i){
			if (list[i] == null || list[i].length == 0) continue;
			String strCurrent = new String(list[i]).trim();		 							 
			v.add(strCurrent);
		}
		if (v.isEmpty()) return null;
		String[] res = new String[v.size()];
		for (i = 0; i < res.length; ++i){
			res[i] = (String)v.get(i);
		}			
		return res;		
	}
	
	/**
	 * Wraps one trimmed string, which fits setKeys or setColumnNames only for a one-row or
	 * one-column table.
	 */
	public static String[] toStrings(char[] list){	 
		if (list == null || list.length == 0) return null;
		String[] res = new String[1];
		res[0] = new String(list);
		res[0] = res[0].trim();		
		return res;		
	}
	
	/**
	 * Copies strings held in an Object[], such as a collection's toArray gives, into a String[]
	 * of the same length. Null gives null.
	 */
	public static String[] toStrings(Object[] list){
		if (list == null) return null;
		String[] res = new String[list.length];
		for (int i = 0; i < list.length; ++i) res[i] = (String)list[i];
		return res;
	}
	 
	/**
	 * Writes tab-separated text, with names only when mbHeader is set and without keys.
	 */
	public boolean save(String FileName){
		return save(FileName, "\t");
	}  
	
	public boolean save(String FileName, String sep){
		return save(FileName, mbHeader, false, true, sep);
	}  
	
	/**
	 * Writes the keys as the first column. Loading the file back with a header makes that column
	 * the first one, so analyze draws the keys from it again.
	 */
	public boolean saveAll(String FileName){
		return save(FileName, true, true, true, "\t");
	}  
	
	public boolean save(String FileName, boolean header, boolean key, boolean data){
		return save(FileName, header, key, data, "\t");
	}
	
	/**
	 * With key set the first field is "key". Names are written unless only the key is requested.
	 * The last row has no trailing newline.
	 */
	public boolean save(String FileName, boolean header, boolean key, boolean data, String sep){
		try(BufferedWriter fw = new BufferedWriter(new FileWriter(FileName))){
			// These lines come first, each followed by a newline, even when the table is empty.
			if (mstrHeaderLines.isEmpty() == false){
				for(int i = 0; i < mstrHeaderLines.size(); i++){
					if (((String)mstrHeaderLines.get(i)).length() != 0) fw.write((String)mstrHeaderLines.get(i));
					fw.newLine();
				}
			}
			
			if (mnColumns > 0){
				if(header){
					// With key set and data not set, the header line ends in the separator after
					// "key".
					if (key){
						fw.write("key");
						fw.write(sep);
					}  
					if (data || (data == false && key == false)){
						fw.write(mColumnNames[0]);		  
						for (int i = 1; i < mnColumns; ++i){
							fw.write(sep);
							fw.write(mColumnNames[i]);
						}
					} 
					fw.newLine();
				}   		
				
				if (mnRows > 0){
					for(int i = 0; i < mnRows; ++i){
						if (key){
							fw.write(mstrKey[i]);
							fw.write(sep);
						}  
						if (data){
							fw.write(((String[])mColumns[0])[i]);				
							for (int j = 1; j < mnColumns; ++j){
								fw.write(sep);
								fw.write(((String[])mColumns[j])[i]);	
							}			
						}
						// Newlines go only between rows.
						if (i != mnRows - 1) fw.newLine();					 			 
					}
				}
			}
			fw.flush();
			return true;
		}catch (IOException e){
			System.out.println("Save file " + FileName + " failed"); 
		}
		return false; 
	}
				
	/**
	 * The aliases (backslash followed by t, tab, space, comma, semicolon, default) are matched
	 * ignoring case and replaced by the real delimiter; any other string is used as it is. A new
	 * missing marker does not rewrite cells already stored with the old one.
	 */
	public void set(String Separator, String MissingValue, boolean Header){
		mbHeader = Header;
		mstrMissingValue = MissingValue;
		mstrSeparator = Separator;
		
		if (Separator.equalsIgnoreCase("\\t")|| Separator.equalsIgnoreCase("tab"))
			mstrSeparator = "\t";
		if (Separator.equalsIgnoreCase("space"))
			mstrSeparator = " ";
		if (Separator.equalsIgnoreCase("comma"))
			mstrSeparator =",";
		if (Separator.equalsIgnoreCase("semicolon"))
			mstrSeparator = ";";
		if (Separator.equalsIgnoreCase("default"))
			mstrSeparator =" \t\n\r\f";
	}	
	
	public int[] types(){return mnType;}
	
	/**
	 * Returns -1, after a message, for an index outside 1..mnColumns.
	 */
	public int typem(int index){
		// The index of columns begin with 1.
		if (index < 1 || index > mnColumns){
			System.out.println("Index out of bound");
			return -1;
		}
		return mnType[index - 1];
	}
	public int typej(int index){return typem(index + 1);}
	
	/**
	 * Matches exactly, case included, unlike getColumnIndexm, and takes the first column with that
	 * name; returns null when there is none.
	 */
	public String[] columnm(String name){
		for (int i = 0; i < mnColumns; ++i){
			if (mColumnNames[i].equals(name))
				return columnm(i + 1);
		}
		return null;
	}
	
	public String[] columnm(int index ){
		// The index of columns begin with 1.
		
		if (index < 1 || index > mnColumns){
			System.out.println("Index out of bound");
			return null;
		}
		// Returns the stored array itself, so writing through it changes this table without
		// updating types, keys or the matrix.
		return (String[])mColumns[index - 1];
	}
	
	public String[] columnj(int index ){return columnm(index + 1);}
	
	/**
	 * Returns the matrix itself, not a copy.
	 */
	public double[][] data(){return mdData;}
	
	public String[] keys(){return mstrKey;}   
	
	public String keym(int index){ 
		// The index of keys begin with 1.
		if (index < 1 || index > mnRows){
			System.out.println("Index out of bound");
			return null;
		}
		return mstrKey[index - 1];
	}
	
	/**
	 * Code rows are grouped by column name into value maps, and a repeated original value keeps
	 * its last new value. Names and values match exactly. Example: a row (sex, M, 1) turns each M
	 * in column sex into 1, after which analyze may retype sex as numeric.
	 */
	public boolean applyCodeTable(TextArray codeTable){
		// Code table must have at least 3 columns, the 1st column is the column name;
		// the 2nd column is the original value; the 3rd column is the new value.
		if (codeTable == null){
			System.out.println("Invalid Code Table");
			return false;
		}
		if (codeTable.columnnames().length < 3){
			System.out.println("A code table must have at least 3 columns");
			return false;
		}
		String[] ColumnNames = codeTable.columnj(0);	
		String[] OldValues = codeTable.columnj(1);
		String[] NewValues = codeTable.columnj(2);
		
		// Copied because analyze below rebuilds mstrKey from the first column, and the old keys
		// are restored afterward even when the first column was recoded.
		String[] OldKeys = new String[mstrKey.length];
		for (int k = 0; k < OldKeys.length; ++k){
			OldKeys[k] = mstrKey[k];			
		}
		Hashtable htColumns = new Hashtable();
		for (int i = 0; i < ColumnNames.length; ++i){
			if (htColumns.containsKey(ColumnNames[i]) == false){
				Hashtable htCol = new Hashtable();
				htColumns.put(ColumnNames[i], htCol);
			}
			Hashtable CurrentColumn = (Hashtable)htColumns.get(ColumnNames[i]);
			
			CurrentColumn.put(OldValues[i], NewValues[i]);
						
		}
		for (int j = 0; j < mnColumns; ++j){
			if (htColumns.containsKey(mColumnNames[j])) {
				Hashtable CurrentColumn = (Hashtable)htColumns.get(mColumnNames[j]);				
				for (int i = 0; i < mnRows; ++i){
					if (CurrentColumn.containsKey(((String[])mColumns[j])[i])) 
						((String[])mColumns[j])[i] = (String)CurrentColumn.get(((String[])mColumns[j])[i]);
				}
			}
		} 
		analyze();
		for (int k = 0; k < OldKeys.length; ++k){
			mstrKey[k] = OldKeys[k];			
		}
		return true;
	}
	
	public TextArray createCodeTablem(char[] names, boolean generateDefault){
		return createCodeTablem(toStrings(names), generateDefault);
	}
		public TextArray createCodeTablem(char[][] names, boolean generateDefault){
		return createCodeTablem(toStrings(names), generateDefault);
	}
	
	public TextArray createCodeTablem(Object[] names, boolean generateDefault){
		if (names == null || names.length == 0){
			System.out.println("No valid column names are found");
			return null;
		}   	
		String[] strNames = new String[names.length];
		for(int i = 0; i < names.length ; ++i){
			if (names[i] != null)
				strNames[i] = (String)names[i]; 
			else
				strNames[i] = "";
		}
		return createCodeTablem(strNames, generateDefault);
	}

	/**
	 * Requested names are trimmed and compared exactly, and matching columns are taken in the
	 * table's order. The warning compares the number of matches with the request length, so
	 * repeated or blank requests also trigger it.
	 */
	public TextArray createCodeTablem(String[] names, boolean generateDefault){		
		if (names == null || names.length == 0){
			System.out.println("No valid column names are found");
			return null;
		}
		Hashtable ht = new Hashtable();
		for (int i = 0; i < names.length; ++i){
			if (names[i] == null || names[i].trim().length() == 0) continue;
			ht.put(names[i].trim(), new Integer(i + 1));
		}	
		Vector index = new Vector();
		for (int i = 0; i < mnColumns; ++i){
			if (ht.containsKey(mColumnNames[i])) 
				index.add(new Integer(i + 1));
		}
		if (index.size() == 0){
			System.out.println("No valid column names are found");
			return null;
		}	   
		if ( index.size() < names.length)
			System.out.println("Warning: Not all column names are valid");
 
		int[] nID = new int[index.size()];
		for(int i = 0; i < index.size(); ++i){
			nID[i] = ((Integer) index.get(i)).intValue();		
		}
		return createCodeTablem(nID, generateDefault);					
	}
		
	/**
	 * Gives one row per distinct value in each column. With generateDefault, a third column
	 * numbers the values 0, 1, 2... within each column, and the missing value maps to itself.
	 * Example: values B, A, B, NA give (col,A,0), (col,B,1), (col,NA,NA). One index out of range
	 * rejects the whole call.
	 */
	public TextArray createCodeTablem(int[] index, boolean generateDefault){
		// The index of columns begin with 1.
		if (index == null || index.length == 0){
			System.out.println("No input column indexes are given");
			return null;
		}
		
		Vector Index = new Vector();
		for (int i = 0; i < index.length; ++i){		
			if (index[i] > mnColumns || index[i] < 1){
				System.out.println("Index out of bound");
				return null;
			}
			Index.add(new Integer(index[i] - 1));
		}	
		if (Index.isEmpty() == true) {
			System.out.println("No valid column indexes are found");
			return null;
		}
		Vector ColumnNames = new Vector();
		Vector ColumnValues = new Vector();
		Vector ColumnDefaults = new Vector();
		for(int i = 0; i < Index.size(); ++i){
			int nColumn = ((Integer)Index.get(i)).intValue();
			TreeSet CurrentColumn = new TreeSet(); 			
			
			for (int j = 0; j < mnRows; ++j){
				CurrentColumn.add(((String[])mColumns[nColumn])[j]);
			}
			int nCount = 0; 
			// Taking first() repeatedly yields String order, which compares characters, so "10"
			// comes before "9".
			while(CurrentColumn.isEmpty() == false){
				String str = (String)CurrentColumn.first();
				CurrentColumn.remove(str); 
				ColumnNames.add(mColumnNames[nColumn]);
				ColumnValues.add(str);
				ColumnDefaults.add(new Integer(nCount));
				++nCount;
			}
		}
		Object[] result = null;
		if (ColumnNames.size() > 0){
			if (generateDefault){
				result = new Object[3];
				result[2] = new String[ColumnNames.size()];
			}
			else
				result = new Object[2];
			result[0] = new String[ColumnNames.size()];
			result[1] = new String[ColumnNames.size()];
			
			for (int i = 0; i < ((String[])result[0]).length; ++i){
				((String[])result[0])[i] = (String)ColumnNames.get(i);
				((String[])result[1])[i] = (String)ColumnValues.get(i);
				if (generateDefault){	
					((String[])result[2])[i] = ColumnDefaults.get(i).toString(); 
					if (((String)ColumnValues.get(i)).equalsIgnoreCase(mstrMissingValue))
						((String[])result[2])[i] = mstrMissingValue;
						
				}
			}
		}
		
		String[] cNames = generateDefault?(new String[3]):(new String[2]);
		cNames[0] = "ColumnNames";
		cNames[1] = "OriginalValues";
		if (generateDefault) cNames[2] = "NewValues";
		
		return new TextArray(result, cNames); 
	}
	
	/**
	 * Returns the names of the typed columns in table order, one for each matrix column, or null
	 * when there are none. It reads mdData[0], so the table needs at least one row.
	 */
	public String[] datacolumnnames(){
		if (mdData != null){
			int nColumn = mdData[0].length;
			if (nColumn == 0) return null;
			String[] result = new String[nColumn];
			int nCurrent = 0;
			for (int i = 0; i < mnType.length; ++i){
				if (mnType[i] > 0){
					result[nCurrent] = mColumnNames[i];
					++nCurrent;
				}
			}
			return result;
		}		
		return null;
	}
	
	public String keyj(int index) {return keym(index + 1);}
	
	public String[] columnnames(){return mColumnNames;}
	
	public String columnnamem(int index){ 
		// The index of columns begin with 1.
		if (index < 1 || index > mnColumns){
			System.out.println("Index out of bound");
			return null;
		}
		return mColumnNames[index - 1];
	}
	
	public String columnnamej(int index){return columnnamem(index + 1);}
	
	/**
	 * Opens a local file when one exists; otherwise the name is treated as a URL. Returns null
	 * after a message on failure. The caller closes the reader.
	 */
	public static BufferedReader getBufferedReader(String FileName){
		BufferedReader reader;
		File f = new File(FileName);
		if (f.exists()){
			try{
				reader = new  BufferedReader(new FileReader(f));
			}catch(Exception e){
				System.out.println(e.toString());
				return null;
			}
		}
		else{
			try{
				URL url = new URL(FileName);
				URLConnection conn = url.openConnection(); 
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			}catch(Exception e){
				System.out.println("Failed to open file " + FileName);
				System.out.println(e.toString());
				return null;
			}
		}		
		return reader;
	}
	
	/**
	 * Counts fields under the current separator rules; in non-whitespace mode a trailing empty
	 * field after the last separator is not counted.
	 */
	public int getFieldCount(String str){
		if (str == null || str.length() == 0)
			return 0;	
		Vector cols = parseString(str);
		return cols.size(); 
	}
	
	/**
	 * Example: two ignored lines, a header and ten data lines, with blank lines between them, give
	 * nLineCount 11, mnRows 10, and mnColumns equal to the header's field count. The reader is
	 * opened again by parseData.
	 */
	private int[] getDimension(String FileName){
		mnColumns = 0;
		mnRows = 0; 
		int nLineCount = 0; 
		int nColumnCount = 0; 
		
		BufferedReader br = getBufferedReader(FileName);
		if (br == null) return null;
		
		try{			
			String str;
			int nIgnore = mnIgnore;
			while((str = br.readLine()) != null){
				if (str.trim().length() == 0) continue;
				if (nIgnore > 0){
					--nIgnore;
					continue;
				}
				++nLineCount;
				if (nLineCount == 1){ 
					Vector cols = parseString(str);
					nColumnCount = cols.size();//first line
				}
			}
			br.close();
		}catch( Exception e){
			System.out.println(e.toString());
			return null;  
		} 		
		int[] dim = new int[2];
		dim[0] = nLineCount; 
		dim[1] = nColumnCount; 				
		// The header line, when present, is counted in nLineCount and removed here.
		mnRows = mbHeader?(dim[0]-1) : dim[0];
		mnColumns = dim[1];		 
		return dim; 
	}
	
	/**
	 * Values are trimmed, null and blank entries are skipped, and each value's 0-based rows are
	 * listed in ascending order.
	 */
	private Hashtable parseDuplicatedStringArray(String[] oa){
		Hashtable h = new Hashtable(1000);
		if ( oa.length > 0){
			for ( int i = 0; i < oa.length; i++)
			{
				if (oa[i] == null) continue;
				String str = oa[i].trim();
				if(str.length() > 0){
					if ( h.containsKey(str) == true) {
						Vector Indexes = (Vector)h.get(str);
						Indexes.addElement(new Integer(i));
						h.put(str, Indexes);
					}
					else{						
						Vector Indexes = new Vector();
						Indexes.addElement(new Integer(i));
						h.put(str, Indexes);
					}
				}
			}			
		}
		return h;
	}
	/**
	 * Maps each trimmed, non-blank value to its 0-based index; a repeated value keeps its last
	 * index.
	 */
	private Hashtable parseStringArray(String[] oa){
		Hashtable h = new Hashtable(1000);
		if ( oa.length > 0){
			for ( int i = 0; i < oa.length; i++)
			{
				if (oa[i] == null) continue;
				String str = oa[i].trim();
				if(str.length() > 0)
					h.put(str, new Integer(i));				
			}			 
		}
		return h;
	}
	
	/**
	 * Sets the default names "1".."n" first. With a header, fields replace them, extra fields are
	 * ignored, and columns without a field are named with the missing value.
	 */
	private void parseHeader(String str){	 	
		mColumnNames = new String[mnColumns];	 
		
		for (int i =0; i <mnColumns; ++i){
			mColumnNames[i] = new Integer(i + 1).toString();
		}
		
		if (mbHeader){
			Vector cols = parseString(str);
			for (int i = 0; i < mnColumns; ++i){
				if ( i < cols.size())
					mColumnNames[i] = (String)cols.get(i);
				else 
					mColumnNames[i] = mstrMissingValue;								
			} 
		}
	}
	
	
	/**
	 * Pads with the missing value up to size and drops any fields beyond it.
	 */
	private String[] parseString(String str, int size){	 
		String[] result = new String[size]; 	
		Vector cols = parseString(str);
		for (int i = 0; i < size; ++i){
			if ( i < cols.size())
				result[i] = (String)cols.get(i);
			else 
				result[i] = mstrMissingValue;								
		}
		return result;  
	}
	
	/**
	 * Drops the columns in place, keeping the settings, and recomputes types and keys; keys come
	 * from the new first column. A table with no value at all, such as a header alone, is kept.
	 */
	private void squeeze(){
		//remove columns that contain only missing values
		int[] naIndicators = new int[mnColumns]; 
		// naIndicators holds 1 for a column with no value other than the missing marker (ignoring
		// case); nColumnCount counts the other columns.
		int nColumnCount = 0;
		for(int j = 0; j < mnColumns; ++j){
			String[] col = (String[])mColumns[j];
			naIndicators[j] = 1;
			for (int i = 0; i < mnRows; ++i){
				if (col[i].equalsIgnoreCase(mstrMissingValue) == false){
					naIndicators[j] = 0;
					++nColumnCount;
					break;
				}				
			}
		}
		// Nothing changes when every column has a value, or when none has.
		if ( nColumnCount != mnColumns && nColumnCount > 0){
			System.out.println("Removing columns that contain only missing values...");	
			Object[] columns = new Object[nColumnCount];
			String[] headers = new String[nColumnCount];
			int nCurrentColumn = 0;
			for(int j = 0; j < mnColumns; ++j){
				if (naIndicators[j] < 1){ 
					columns[nCurrentColumn] = mColumns[j];
					headers[nCurrentColumn] = mColumnNames[j];
					++nCurrentColumn;
				}
			}
			mnColumns = nColumnCount;
			mColumns = columns;
			mColumnNames = headers;
			analyze();
		}	
			
	}
	/**
	 * Whitespace mode splits on runs of any of the five characters, so it yields no empty fields;
	 * any other separator keeps empty fields. Tokens are trimmed.
	 */
	private Vector parseString(String str){ 
		Vector result = new Vector();	
		if (mstrSeparator.equalsIgnoreCase(" \t\n\r\f")){ 	
		    StringTokenizer st = new StringTokenizer(str, mstrSeparator);
		    while (st.hasMoreTokens()) {		        
		        String token = st.nextToken();
		        if (token.length() == 0) token = mstrMissingValue;
		        result.add(token.trim());
		    }			
		}
		else
		{
			// Separators are returned as tokens so that empty fields become missing values
			StringTokenizer st = new StringTokenizer(str, mstrSeparator, true);
			// bToken is true right after a field was taken, so the next token is its separator and
			// is skipped. A separator where a field is expected counts as an empty field. With
			// ",", "a,,b" gives a, NA, b and ",a" gives NA, a, while "a," gives only a.
			boolean bToken = false;
		    while (st.hasMoreTokens()) {		        
		        String token = st.nextToken();
		        if (bToken == false){
					bToken = token.equalsIgnoreCase(mstrSeparator);
					if(bToken) token = mstrMissingValue;
		        	result.add(token.trim());
				}
				bToken = !bToken;
		    }
		}
		return result; 				
	}	
	
	/**
	 * Rows outside 0..mnRows-1 are ignored; short rows are padded with the missing value and extra
	 * fields are dropped.
	 */
	private void parseDataRow(String str, int nrow){
		if ( nrow >= 0 && nrow < mnRows){
			Vector cols = parseString(str);
			for (int i = 0; i < mnColumns; ++i){
				if ( i < cols.size())
					((String[])mColumns[i])[nrow] = (String)cols.get(i);
				else 
					((String[])mColumns[i])[nrow] = mstrMissingValue;								
			}
		}
	}
	
	
	/**
	 * Uses the counts already set, reading mnRows entries from each column. It copies into new
	 * arrays, trims each cell and turns null or blank cells into the missing value.
	 */
	private boolean parseData(Object[] columns){	
		mColumns = new Object[mnColumns];
		for(int j = 0; j < mnColumns; ++j){
			mColumns[j] = new String[mnRows];
			String[] col = (String[])columns[j];
			for (int i = 0; i < mnRows; ++i){
				if (col[i] != null && col[i].trim().length() != 0)
					((String[])mColumns[j])[i] = col[i].trim();
				else 
					((String[])mColumns[j])[i] = mstrMissingValue;				 
			}
		}
		
		return true;
	}
	
	/**
	 * When mbHeader is set, headers must hold at least mnColumns entries; blank ones become the
	 * missing value.
	 */
	private boolean parseData(Object[] columns, String[] headers){	 
		mColumnNames = new String[mnColumns];	 		
		for (int i =0; i <mnColumns; ++i){
			mColumnNames[i] = new Integer(i + 1).toString();
		}
		
		if (mbHeader){
			for(int j = 0; j < mnColumns; ++j){
				if (headers[j] != null && headers[j].trim().length() != 0)
					mColumnNames[j] = headers[j].trim();
				else 
					mColumnNames[j] = mstrMissingValue;	
			}
		}
 
		parseData(columns);
		
		return true;
	}
	
	
	/**
	 * Must follow getDimension, whose counts size the arrays. The source is opened again and its
	 * lines are skipped the same way, so both passes see the same lines.
	 */
	private boolean parseData(String FileName){ 
		
		BufferedReader br = getBufferedReader(FileName);
		if (br == null) return false;

		mColumns = new Object[mnColumns];
		for (int i = 0; i < mnColumns; ++i){
			mColumns[i] = new String[mnRows];
		}
		
		int nSkip = (mbHeader?1: 0);    
		int nLineCount = 0; 
		
		try{
			String str;
			int nIgnore = mnIgnore;		
			while((str = br.readLine()) != null){
				if (str.trim().length() == 0) continue;
				if (nIgnore > 0){
					--nIgnore; 
					continue;
				}
				++nLineCount;				
				if (nLineCount == 1){ 
					parseHeader(str);
				}
				// With a header the first counted line gets row -1, which parseDataRow ignores;
				// without one, that line is row 0.
				int nrow = nLineCount-nSkip-1;			 
				parseDataRow(str, nrow);
			}			
			br.close();
			return true; 
		}catch( Exception e){
			System.out.println(e.toString());
			return false;  
		} 
	}
	
	/**
	 * A column is numeric when every cell other than the missing marker parses with
	 * Double.parseDouble, so a column with nothing but missing values counts as numeric. Empty
	 * strings do not demote a column, and each scan stops at the first failing cell.
	 */
	private void getType(){		
		mnType = new int[mnColumns];
		for(int j = 0; j < mnColumns; ++j){
			mnType[j] = 1;
			for (int i = 0; i < mnRows; ++i){
				if (((String[])mColumns[j])[i].equalsIgnoreCase(mstrMissingValue) == false){
					try{
						Double.parseDouble(((String[])mColumns[j])[i]);
					}catch(Exception e){
						if (((String[])mColumns[j])[i].length() > 0)
							mnType[j] = 0;					
					}
				}
				if (mnType[j] == 0 ) break;					
			}
		} 
		// Only the columns that failed the numeric test are tried as dates; they become text if
		// any non-missing, non-empty cell fails to parse.
		SimpleDateFormat df = new SimpleDateFormat(mstrDateFormat);
		for(int j = 0; j < mnColumns; ++j){
			if (mnType[j] == 0 ){				
				mnType[j] = 2; // treat as a date			
				for (int i = 0; i < mnRows; ++i){
					if (((String[])mColumns[j])[i].equalsIgnoreCase(mstrMissingValue) == false){
						try{
							df.parse(((String[])mColumns[j])[i]);
						}catch(Exception e){
							if (((String[])mColumns[j])[i].length() > 0){
								mnType[j] = 0;  // not double, not date
							}
						}
					}
					if (mnType[j] == 0 ) break;					
				}				
			}
		}
	}
 
	/**
	 * Compares keys exactly, untrimmed and case-sensitive; with no keys at all it returns false.
	 */
	public boolean hasUniqueKey(){
		if (mstrKey == null || mstrKey.length == 0)
			return false;
		Hashtable keys = new Hashtable(mstrKey.length);
		for(int i = 0; i < mstrKey.length; ++i){
			if (keys.containsKey(mstrKey[i]))
				return false;
			keys.put(mstrKey[i], new Integer(i + 1));			
		}			
		return true;
	}
		
	public String getMissingValue(){return mstrMissingValue;}
	
	public String getSeparator(){return mstrSeparator;}
	
		public boolean getHeader(){return mbHeader;}
	
	/**
	 * Rebuilds the types, the matrix and the keys together, and throws away any keys set earlier.
	 * Matrix columns follow the typed columns in table order, and NaN marks cells that do not
	 * parse.
	 */
	private void analyze(){		
		getType();
		int TypeCount = 0;
		for (int j = 0; j < mnColumns; ++j)
		{
			if (mnType[j]>0) ++TypeCount;		
		}
		if (TypeCount == 0)
			mdData = null;
		else
			mdData = new double[mnRows][TypeCount];		
		mstrKey = new String[mnRows];	
		
		int nDC = 0;
		SimpleDateFormat df = new SimpleDateFormat(mstrDateFormat);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		int nMissingCount = 0;
		for(int j = 0; j < mnColumns; ++j){
			// Keys come from the first column whatever its type; a missing cell gets its 1-based
			// row number as text, so row index 4 gets "5".
			if (j == 0){
				for (int i = 0; i < mnRows; ++i){
					if (((String[])mColumns[j])[i] == null || ((String[])mColumns[j])[i].equalsIgnoreCase(mstrMissingValue))								
						mstrKey[i] = new Integer(i + 1).toString();
					else
						mstrKey[i] = ((String[])mColumns[j])[i];
				}
			}	
			if (mnType[j] == 0) continue; 
			if (mnType[j] == 1){		
				for (int i = 0; i < mnRows; ++i){
					try{
						mdData[i][nDC] = Double.parseDouble(((String[])mColumns[j])[i]);
					}catch(Exception e){
						mdData[i][nDC] = Double.NaN;
						++nMissingCount;
					}
				}				
				++nDC;
			}
			else{
				// dates are stored as days since the epoch
				for (int i = 0; i < mnRows; ++i){
					try{
						Date date = df.parse(((String[])mColumns[j])[i]);
						// Dates are parsed in UTC. Integer division of the long millisecond count
						// keeps whole days, so 1970/01/03 gives 172800000 ms and then 2.
						mdData[i][nDC] = date.getTime()/1000/60/60/24;				
					}catch(Exception e){
						mdData[i][nDC] = Double.NaN;
						++nMissingCount;
					}
				}	
				++nDC;
			}
		}

	}
		
	/**
	 * Order matters: getDimension sets the counts that parseData sizes its arrays by, and analyze
	 * must type the columns before squeeze drops the all-missing ones and reruns it.
	 */
	public boolean load(String FileName){
		mstrFileName = FileName;			
		if (getDimension(FileName) == null) return false;
		if (parseData(FileName) == false) return false;
		analyze();
		squeeze(); 
		return true;
	}	
	   
	/**
	 * Returns {rows, columns}.
	 */
	public int[] size(){
		int[] result = new int[2];
		result[0] = mnRows;
		result[1] = mnColumns;
		return result;
	}
}
