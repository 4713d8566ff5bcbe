/*
 * Keeps one text line per probe in three parallel arrays: the id cut off by the separator
 * characters, the whole trimmed line, and the text after the id. mTable maps each id back to its
 * 0-based row. Rows come either from a String array given to a constructor or from load, which
 * counts the file's lines first and then fills the arrays from the lines after the skipped ones.
 * Lookups go both ways: by id to 1-based row numbers or to lines, and by 1-based row number to ids
 * or lines, with out-of-range and unknown entries dropped. set only changes how later lines are
 * split, not rows already stored.
 */
package dataframe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ChipDescription implements Serializable
{
    private String mChipName; 
    private String [] mID; 
    private String [] mDesc; 
    private String [] mDesc_no_id; 
    /**
     * Maps an id to its 0-based row as an Integer. When an id repeats, put overwrites it, so
     * lookups reach the last row that used it.
     */
    private Hashtable mTable; 
    private int mnRows; 
    private int mnSkip;
    /**
     * Characters that end the id token. StringTokenizer treats each character as a separate
     * delimiter, and the default set is whitespace.
     */
    private String mstrSeparator; 
    
    /**
     Default constructor
     */
    public ChipDescription()
    {
        init("unknown");
    }
    
    /**
     Constructor
     */
    public ChipDescription(String name)
    {
      init(name);
    }  
    
    /**
     * Each entry is one probe line. Processing stops at the first null or empty entry.
     */
    public ChipDescription(String name,String [] descs)
    {
	init(name);
	if(descs==null||descs.length==0) return;
	mTable.clear();  
	mnRows=descs.length;
	mID=new String[mnRows]; 
	mDesc=new String[mnRows]; 
	mDesc_no_id=new String[mnRows]; 
	for(int i=0;i<mnRows;i++)
	{
	    String str=descs[i]; 
	    if(str!=null&&str.length()!=0)
	    {
		StringTokenizer st=new StringTokenizer(str.trim(),mstrSeparator); 
		if(st.hasMoreTokens())  mID[i]=st.nextToken().trim();
		else
		{
		    // Reached only when the trimmed line holds nothing but separator characters, such as
		    // ",," with separator ",". The id then becomes the 0-based index followed by "_".
		    mID[i]=new Integer(i).toString()+"_"; 
		}
		mDesc[i]=str.trim();
		// Assumes the line has no leading whitespace; otherwise the substring cut is offset from
		// the id. A line shorter than its placeholder id has no description.
		mDesc_no_id[i]=str.length()>mID[i].length()?str.substring(mID[i].length()).trim():""; 
		mTable.put(mID[i],new Integer(i)); 
	    }
	    else
	    {
		System.out.println("Invalid Input"); 
		return; 
	    }
	}
    }  
    
    /**
    save to file
    */
    public boolean save(String FileName)
    {
        // Each output line is the id, a tab and the text after the id, with no line break after
        // the last row. An object with no rows gives an empty file.
        try(BufferedWriter fw=new BufferedWriter(new FileWriter(FileName)))
        {
            int i=0;
            if(mnRows>0)
            {
                for(i=0;i<mnRows;i++)
                {
		    fw.write(mID[i]+"\t"+mDesc_no_id[i]); 
                    if(i!=mnRows-1) fw.newLine();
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
    
    /**
     output as TextArray for viewer
     */
    public TextArray toTextArray(boolean idOnly)
    {
        // The full trimmed lines, ids included, go to TextArray with a tab as separator. Its first
        // column becomes the keys.
        TextArray result=new TextArray(mDesc,"\t"); 
        if(!idOnly)
        {
            result.setColumnNames(new String [] {"probeid","description"});
        }
        else
        {
            // In idOnly mode, a second, one-column TextArray is built from the result's columnm(1)
            // and keyed with columnj(0).
            TextArray res=new TextArray(result.columnm(1),"\t");
            res.setColumnNames(new String [] {"probeid"});
            res.setKeys(result.columnj(0));
            return res; 
        }
        result.setKeys(result.columnj(0));
        return result; 
    }
    
    /**
     initialization. 
     */
    private void init(String name)
    {
	// Every constructor calls this before anything else, giving an empty table, no rows and
	// whitespace separators.
	mTable=new Hashtable(); 
        mnRows=0;
        mnSkip=0;
        mChipName=name;
	mstrSeparator=" \t\n\r\f"; 
    } 
    
    /**
     Constructor
     */
    public ChipDescription(String name,String file,int skip)
    {
        init(name); 
        load(file,skip);
    }
    
    /**
     Constructor
     */
    public ChipDescription(String name,String file)
    {
      init(name); 
      // With skip 0 every line is read as a probe line. The result of load is not kept.
      load(file,0);
    }
    
    /**
     set separator
     */
    public void set(String sep)
    {
	// The raw argument is stored first, so a string that is not one of the names below is used as
	// it stands, each of its characters acting as a delimiter. Names match regardless of case, and
	// "\\t" means the two characters backslash and t.
	mstrSeparator=sep;
	if(sep.equalsIgnoreCase("\\t")||sep.equalsIgnoreCase("tab")) mstrSeparator="\t";
	if(sep.equalsIgnoreCase("space")) mstrSeparator=" ";
	if(sep.equalsIgnoreCase("comma")) mstrSeparator=",";
	if(sep.equalsIgnoreCase("semicolon")) mstrSeparator=";";
	if(sep.equalsIgnoreCase("default")) mstrSeparator=" \t\n\r\f";
    }       
    
    public String chipname()
    {
        return mChipName; 
    }
    
    public String [] getID()
    {
        return mID; 
    }
    
    /**
     * The index is 1-based. An out-of-range index prints a message and returns null.
     */
    public String getIDm(int index)
    {
        if(index<1||index>mnRows) 
        {
            System.out.println("Index out of bound");
            return null; 
        }
        return mID[index-1]; 
    }
    
    /**
     * Indices outside 1..size() are skipped, so the result can be shorter than the input. For size
     * 3 and {0,2,5} it is {mID[1]}. The method returns null when nothing is left.
     */
    public String [] getIDm(int [] indexList)
    {
        if(indexList==null||indexList.length==0) return null; 
        Vector result=new Vector(); 
        for(int i=0;i<indexList.length;i++) 
        {
            if(indexList[i]>0&&indexList[i]<=mnRows) 
            {
                result.add(mID[indexList[i]-1]); 
            }    
        }
        if(result.size()==0) return null; 
        String [] res=new String[result.size()]; 
        for(int i=0;i<result.size();i++) res[i]=(String)result.get(i); 
        return res;  
    }
    
    public String [] getDesc()
    {
	return mDesc; 
    }
      
    /**
     * Wraps a single id so that the array form does the lookup. The result is null or a
     * one-element array.
     */
    public String [] getDesc(Object idlist)
    {
	Object [] list=new Object[1]; 
	list[0]=idlist; 
	return getDesc(list);
    }
    
    /**
     * Null ids are skipped, the rest are trimmed, and empty results are dropped. Unknown ids are
     * also skipped, so positions in the result need not line up with idlist. Rows come back
     * 1-based: an id stored at row 4 gives 5.
     */
    public int [] getIndexm(Object [] idlist)
    {
	if(idlist==null||idlist.length==0)return null; 
        Vector v=new Vector(); 
	String strid; 
        for(int i=0;i<idlist.length;i++) 
        {
            if(idlist[i]!=null)
	    {
		strid=idlist[i].toString().trim();
		if(strid.length()>0) v.add(strid);
	    }    
        }
	if(v.size()==0) return null; 
        int index;  
	Vector result=new Vector(); 
	for(int i=0;i<v.size();i++)
	{
	    if(mTable.containsKey(v.get(i))) 
	    {
	        index=((Integer)mTable.get(v.get(i))).intValue();
		result.add(new Integer(index+1)); 
	    }
	}
	if(result.size()==0) return null; 
	int [] res=new int[result.size()]; 
	for(int i=0;i<result.size();i++) res[i]=((Integer)result.get(i)).intValue(); 
	return res; 
    }
    
    public int [] getIndexm(Object idlist)
    {
	Object [] list=new Object[1]; 
	list[0]=idlist; 
	return getIndexm(list);
    }
    
    public int [] getIndexm(char [][] idlist)
    {
	return getIndexm(TextArray.toStrings(idlist));
    }
    
    public int [] getIndexm(char [] idlist)
    {
	return getIndexm(TextArray.toStrings(idlist));
    }
    
    /**
     * The cast picks the Object[] overload. Without it the call would resolve to this same method
     * again.
     */
    public int [] getIndexm(String [] idlist)
    {
	return getIndexm((Object [])idlist); 
    }
    
    public int size()
    {
	return mnRows; 
    }
    
    /**
     * Collects at most one id per line: the first whitespace token that ends in "_at" and is also
     * a known id. Lines are split on whitespace, not on mstrSeparator. Returns null if the file is
     * missing, cannot be read, or yields no ids.
     */
    public String [] getProbeList(String filename)
    {
	File f=new File(filename);
	if(!f.exists())
        {
            System.out.println("Failed to open file "+filename);
            return null;
        }
	Vector list=new Vector(); 
	String token; 
	try(BufferedReader br=new BufferedReader(new FileReader(f)))
	{
	    String str;
	    while((str=br.readLine())!=null)
	    {
		StringTokenizer st=new StringTokenizer(str);
		while(st.hasMoreTokens())
		{
		    token=st.nextToken();
		    if(token.endsWith("_at")&&mTable.containsKey(token))
		    {
			list.add(token); 
			break; 
		    }    
		}
	    }
	}
	catch(Exception e)
	{
	    System.out.println(e.toString());
	    return null; 
	}
	if(list.size()==0) return null; 
	String [] result=new String[list.size()]; 
	for(int i=0;i<list.size();i++) result[i]=(String)list.get(i); 
	return result; 
    }
    
    /**
     * The index is 1-based. An out-of-range index returns null without printing, unlike getIDm.
     */
    public String getDescm(int index)
    {
        if(index<=0||index>mnRows) return null; 
	else return mDesc[index-1];
    }
    
    /**
     * Filters indices the same way as getIDm(int[]), but returns full lines instead of ids.
     */
    public String [] getDescm(int [] indexList)
    {
        if(indexList==null||indexList.length==0) return null; 
        Vector result=new Vector(); 
        for(int i=0;i<indexList.length;i++) 
        {
            if(indexList[i]>0&&indexList[i]<=mnRows) 
            {
                result.add(mDesc[indexList[i]-1]); 
            }    
        }
        if(result.size()==0) return null; 
        String [] res=new String[result.size()]; 
        for(int i=0;i<result.size();i++) res[i]=(String)result.get(i); 
        return res;   
    }
    
    public String [] getDesc(char [][] idlist)
    {
	return getDesc(TextArray.toStrings(idlist)); 
    }
    
    public String [] getDesc(char [] idlist)
    {
	return getDesc(TextArray.toStrings(idlist));
    }
    
    public String [] getDesc(String [] idlist)
    {
	// The cast picks the Object[] overload instead of calling this method again.
	return getDesc((Object [])idlist); 
    }
    
    /**
     * Cleans and looks up ids the same way as getIndexm(Object[]), but returns each matched row's
     * full trimmed line.
     */
    public String [] getDesc(Object [] idlist)
    {
	if(idlist==null||idlist.length==0)return null; 
        Vector v=new Vector(); 
	String strid; 
        for(int i=0;i<idlist.length;i++) 
        {
            if(idlist[i]!=null)
	    {
		strid=idlist[i].toString().trim();
		if(strid.length()>0) v.add(strid);
	    }    
        }
	if(v.size()==0) return null; 
        int index;  
	Vector result=new Vector(); 
	for(int i=0;i<v.size();i++)
	{
	    if(mTable.containsKey(v.get(i))) 
	    {
	        index=((Integer)mTable.get(v.get(i))).intValue();
		result.add(mDesc[index]); 
	    }
	}
	if(result.size()==0) return null; 
	String [] res=new String[result.size()]; 
	for(int i=0;i<result.size();i++) res[i]=(String)result.get(i); 
	return res; 
    }
    
    
    /**
    open the search applet
    */
    public static void search(){
	// The browser is opened on a new thread, so the caller returns at once. Any failure there is
	// discarded.
	Thread linkThread = new Thread(){
            public void run(){
                try{
                    BrowserLauncher.openURL("http://www.search-site.example/PubmedSearchApplet.html");
                }catch(Exception e){}
            }
        };
        linkThread.start();
    }
    
    /**
     Load probe descriptions from file. 
     */
    public boolean load(String FileName)
    {
	return load(FileName,0); 
    }
    
    /**
     Load probe descriptions from file. 
     */
    public boolean load(String FileName,int skip)
    {
        // mTable is cleared first so ids from an earlier load don't remain. A reader that can't be
        // opened leaves size() at 0 and returns false.
        mnRows=0;
        mnSkip=skip;
	mTable.clear();  
	int nLineCount=0; 
	BufferedReader br;
	br=TextArray.getBufferedReader(FileName);
	if(br==null) return false; 
	try
	{
	    String str; 
	    while((str=br.readLine())!=null) nLineCount++;
	    br.close();
	}
	catch(Exception e)
	{
	    System.out.println(e.toString());
	    return false; 
	}
	// For example, 50 lines with skip=2 gives 48 rows, and line 3 becomes row 0. Skipping more
	// lines than the file has gives no rows.
	mnRows=Math.max(nLineCount-mnSkip,0); 
	mID=new String[mnRows];
	mDesc=new String[mnRows]; 
	mDesc_no_id=new String[mnRows]; 
	nLineCount=0; 
	try
        {
            br=TextArray.getBufferedReader(FileName);
            if(br==null) return false; 
            String str;
            while((str=br.readLine())!=null)
            {
                nLineCount++;
                int nrow=nLineCount-mnSkip-1; 
                if(nrow>=0&&nrow<mnRows)
                {
                    // Only the id is split off with mstrSeparator. mDesc keeps the whole trimmed
                    // line.
                    StringTokenizer st=new StringTokenizer(str.trim(),mstrSeparator);
                    if(st.hasMoreTokens())
		    {
			mID[nrow]=st.nextToken().trim();
		    }
		    else
		    {
			// Blank line: the placeholder id is the 0-based row number followed by "_". A line
			// shorter than it has no description.
			mID[nrow]=new Integer(nrow).toString()+"_"; 
		    }
		    mDesc[nrow]=str.trim();
		    mDesc_no_id[nrow]=str.length()>mID[nrow].length()?str.substring(mID[nrow].length()).trim():"";
		    mTable.put(mID[nrow],new Integer(nrow)); 
                }
            }
            br.close();
            // Returns true even when no lines remain after the skipped ones.
            return true;
        }
        catch(Exception e)
	    {
	        System.out.println(e.toString());
	        return false;
        } 
    }            
}
