/*
 * Holds a numeric matrix whose rows are keyed by probe id strings and whose columns carry names,
 * read from and written to whitespace-separated text. load reads the file twice: once to count
 * lines and the tokens of the first data line, then again to fill the names and rows. select
 * copies chosen rows, in the order asked, into a new instance through the array constructor. The
 * skip count set by a constructor or by load also decides whether save writes a header line.
 */
package dataframe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ChipData implements Serializable
{
    private int mnColumns; 
    private int mnRows; 
    private String [] mProbeIDs; 
    private String [] mColumnNames; 
    /**
     * Values indexed [row][column]. The probe id column of the file is kept in mProbeIDs, not
     * here.
     */
    private double [][] mdData; 
    private String mstrErrorMessage; 
    private String mstrFileName;
    /**
     * Number of leading file lines that are not data. When it is positive, save writes a header
     * line of column names.
     */
    private int mnSkip; 
    
    
    public ChipData()
    {
        mnColumns=0;
	    mnRows=0;
        mnSkip=0;
	    mstrErrorMessage="";
        mstrFileName=""; 
    }
    
    /**
     Constructor
     */ 
    public ChipData(String file)
    {
        mnColumns=0;
	    mnRows=0;
        // With skip 1 the first line is read as a header. The result of load is dropped, so a
        // failed read only shows as printed text.
        mnSkip=1;
	    mstrErrorMessage="";
        mstrFileName=""; 
	    load(file,mnSkip); 
    }
    
    /**
     * Copies every value into new arrays, so later changes to the arguments don't reach this
     * object. The column count comes from data[0], so data needs at least one row, and ids and
     * columnnames must be at least as long as the row and column counts.
     */
    public ChipData(double [][] data,String [] ids,String [] columnnames)
    {
	    mnSkip=1;
	    mstrErrorMessage="";
        mstrFileName=""; 
	    mnRows=data.length; 
	    mnColumns=data[0].length; 
	    mdData=new double[mnRows][mnColumns]; 
	    mProbeIDs=new String[mnRows]; 
	    mColumnNames=new String[mnColumns];
	    for(int i=0;i<mnColumns;i++) mColumnNames[i]=columnnames[i]; 
	    for(int i=0;i<mnRows;i++)
	    {
	        mProbeIDs[i]=ids[i];
		    for(int j=0;j<mnColumns;j++) mdData[i][j]=data[i][j];
	    }
    }
    
    public int getNumberOfColumns()
    {
	    return mnColumns;
    }
    
    public int getNumberOfRows()
    {
	    return mnRows;
    }
 
    public String getErrorMessage()
    {
	    return mstrErrorMessage;
    }
    
    /**
     * Returns the internal array itself, so writes through it change this table. The same holds
     * for probeid and columnnames.
     */
    public double[][] data()
    {
        return mdData;
    }
    
    public String[] probeid()
    {
	    return mProbeIDs;
    }
    
    public String[] columnnames()
    {
	    return mColumnNames;
    }  
    
    /**
     * The index is 1-based. An out-of-range index returns the text "Index out of bound" instead of
     * a name.
     */
    public String columnnamem(int index)
    {
	    if(index<1||index>mnColumns) return "Index out of bound";
	    else return mColumnNames[index-1];
    }
    
    /**
     * 0-based form: columnnamej(0) calls columnnamem(1) and so yields mColumnNames[0]. probeidj
     * shifts the same way.
     */
    public String columnnamej(int index)
    {
        return columnnamem(index+1);
    }
    
    public String probeidm(int index)
    {
	    if(index<1||index>mnRows) return "Index out of bound";
	    else return mProbeIDs[index-1];
    }
    
    public String probeidj(int index)
    {
        return probeidm(index+1);
    }
    
    /**
     * Takes strings held in an Object[], such as a collection's toArray gives.
     */
    public ChipData select(Object [] list)
    {
	    return select(TextArray.toStrings(list)); 
    }
    
    public ChipData select(char [] list)
    {
        return select(TextArray.toStrings(list)); 
    }
    
    public ChipData select(char [][] list)
    {
        return select(TextArray.toStrings(list)); 
    }
      
    /**
     * Returns null, with a printed reason, unless every entry is a non-empty id found in this
     * table. Rows come out in the order of list, and an id listed twice gives two rows.
     */
    public ChipData select(String [] list)
    {
	Vector CleanList=parseObjectArray(list); 
	if(CleanList.isEmpty()) 
	{
	    System.out.println("Input list is empty");
	    return null;
	}
	// parseObjectArray drops null and zero-length entries, so any such entry makes the sizes
	// differ. For example, {"a","","b"} cleans to 2 entries against a length of 3.
	if(CleanList.size()!=list.length) 
	{
	    System.out.println("Invalid probe ids found");
	    return null;
	}
	// Maps each wanted id to its row. If this table holds an id twice, put overwrites it, so the
	// later row is used.
	Hashtable table=new Hashtable(); 
	for(int i=0;i<mProbeIDs.length;i++)
	{
	    if(CleanList.contains(mProbeIDs[i]))
		{
		    table.put(mProbeIDs[i],new Integer(i));  
		}
	}
	if(table.isEmpty())
	{
	    System.out.println("No matched probe ids are found.");
	    return null;
	}
	for(int i=0;i<CleanList.size();i++)
	{
	    if(!table.containsKey(CleanList.get(i)))
	    {
		System.out.println("Invalid probe id found:"+CleanList.get(i)); 
		return null;
	    }
	}
	
	int row=CleanList.size(); 
	double [][] d=new double[row][mnColumns]; 
	String [] id=new String[row]; 
	for(int i=0;i<row;i++)
	{
	    int ix=((Integer)table.get(CleanList.get(i))).intValue(); 
	    id[i]=mProbeIDs[ix];
	    for(int j=0;j<mnColumns;j++) d[i][j]=mdData[ix][j]; 
	}
	return new ChipData(d,id,mColumnNames); 
    }
    
    /**
     * Writes the ProbeID header only when mnSkip > 0, then one line per row: the id followed by
     * tab-separated Double.toString values. The last row has no line break, and the file stays
     * empty when there are no columns.
     */
    public boolean save(String FileName)
    {
	try(BufferedWriter fw=new BufferedWriter(new FileWriter(FileName)))
	{
	    int i=0,j=0;
            if(mnColumns>0)
            { 
	        if(mnSkip>0)
	        {
                    fw.write("ProbeID"); 
                    for(i=0;i<mnColumns;i++)
		    {
		        fw.write("\t"); 
                        fw.write(mColumnNames[i]);
	            }
		    fw.newLine(); 
                }
                if(mnRows>0)
                {
                    for(i=0;i<mnRows;i++)
                    {
                        fw.write(mProbeIDs[i]);
			for(j=0;j<mnColumns;j++)
                        {
			    fw.write("\t"); 
                            fw.write(Double.toString(mdData[i][j]));
                        }
                        if(i!=mnRows-1)fw.newLine();
                    }
                }
            }
            fw.flush();
	    return true;
	}
	catch(IOException e)
	{
	    System.out.println("Save file "+FileName+" failed");
	    return false; 
        }
    }
    
    public boolean load(String FileName,int skip)
    {
        mnColumns=0;
	    mnRows=0; 
        mnSkip=skip;
        mstrFileName=FileName; 
	    int nLineCount=0; 
        BufferedReader br=TextArray.getBufferedReader(FileName);
        if(br==null) return false;
	    try
	    {
	        String str;
	        while((str=br.readLine())!=null)
	        {
                nLineCount++;
                // Only the first line after the skipped ones sets the token count. Later lines
                // with more tokens lose the extras, and lines with fewer leave 0.0 in the missing
                // cells.
                if((nLineCount>mnSkip)&&(mnColumns==0))
                {
	    		    StringTokenizer st=new StringTokenizer(str.trim());
			        while(st.hasMoreTokens()) 
                    {
                        st.nextToken();
                        mnColumns++;
                    }
		        }
	        }
	        br.close();
	    }
	    catch(Exception e)
	    {
            System.out.println(e.toString());
	        return false;
	    }
	    // For example, with 101 lines, skip=1 and 5 tokens per line, this gives 100 rows and 4
	    // value columns, because the probe id token is removed. A file with no data line gives an
	    // empty table.
	    mnRows=Math.max(nLineCount-mnSkip,0); 
        if(mnColumns>0) mnColumns--; 
	    mProbeIDs=new String[mnRows]; 
        mdData=new double[mnRows][mnColumns];
        nLineCount=0;
	    try
        {
            br=TextArray.getBufferedReader(FileName);
            if(br==null) return false;
            String str;
            while((str=br.readLine())!=null)
            {
                nLineCount++;
                if(nLineCount==1)
                {
                    mColumnNames=new String[mnColumns];
                    for(int i=0;i<mnColumns;i++) mColumnNames[i]=new Integer(i+1).toString(); 
                    StringTokenizer st=new StringTokenizer(str);
                    String token; 
                    int ncolumn=0;
                    boolean bskipone=true; 
                    while(st.hasMoreTokens()&&ncolumn<mnColumns)
                    {
                        token=st.nextToken();
                        if(bskipone)
                        {
                            bskipone=false;
                        }
                        else
                        {
                            mColumnNames[ncolumn]=token.trim();
                            ncolumn++; 
                        }    
                    }
                }  
                int nrow=nLineCount-mnSkip-1; 
                if(nrow>=0&&nrow<mnRows)
                {
                    String token; 
                    StringTokenizer st=new StringTokenizer(str.trim());
                    int ncolumn=0; 
                    while(st.hasMoreTokens())
                    {
                        token=st.nextToken();
                        // Token 0 is the id, and tokens 1..mnColumns go to columns 0..mnColumns-1.
                        // A token that isn't a number throws NumberFormatException, which the
                        // catch below turns into a return of false.
                        if(ncolumn==0)
                        {
                            mProbeIDs[nrow]=token.trim();
                        }
                        else if(ncolumn<=mnColumns)
                        {
                            mdData[nrow][ncolumn-1]=Double.parseDouble(token); 
                        }
                        ncolumn++; 
                    }
                }
            }
            br.close();
	    }
	    catch(Exception e)
        {
            System.out.println(e.toString());
	        return false;
	    }
	    return true;
    }
    
    /**
    to remove empty entries from input string array
    */
    private Vector parseObjectArray(String [] oa)
    {
	Vector v=new Vector(); 
	String str; 
	if(oa.length>0)
        {
	        for(int i=0;i<oa.length;i++)
	        {
	            str=oa[i];
	            // Entries made only of spaces pass the length check and are stored as empty
	            // strings, so select later reports them as invalid ids.
	            if(str!=null&&str.length()>0) v.add(str.trim());
	        }
        }
	return v;
    }
}
