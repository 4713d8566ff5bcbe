/*
 * Loads tab-separated tables into TextArray objects, merges clinical and gene expression tables,
 * renames clinical variables or keys through a Mapper, and writes GCT, CLS and svmfu-style files.
 * Several methods transpose their TextArray arguments to work along the other axis, so the
 * arguments are changed in place until they are transposed back. On bad input most methods print a
 * message and return null or false rather than throwing.
 */
package dataframe;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

//This is a toolbox to perform preprocessing of GCE
//Current contents:
// merging ClinicalInformation and gene expression information
// saving as standard CLS files, GCT files and svmfu format files
// 
public class Tools
{
	
	/**
	 * Gives back only element 0 of mergeCG0's result, or null when mergeCG0 rejects the input.
	 */
	public static TextArray mergeCG(TextArray ClinInfo, TextArray GeneInfo)
	{
		Object[] res=mergeCG0(ClinInfo, GeneInfo);
		if(res==null)
			return null;
		return (TextArray)res[0];
	}
	/**
	 * Builds a Mapper from the map's STANDARD column and the column named by ClinInfoHeader. It
	 * aligns the transposed clinical table against the map and returns the clinical table with its
	 * column names replaced by the aligned map's keys.
	 */
	public static TextArray alignClinNames(String map, String ClinInfo, String ClinInfoHeader)
	{
		TextArray taA=new TextArray(map, "\t","NA", true);
		if(taA==null || taA.columnnames().length<2)
		{
			System.out.println("Invalid clinical name map file");
			return null;
		}
		if(taA.columnm("STANDARD")==null || taA.columnm(ClinInfoHeader)==null)
		{
			System.out.println("Invalid clinical name map file");
			return null;
			
		}
		
		Mapper Map=new Mapper(taA.columnm("STANDARD"), taA.columnm(ClinInfoHeader));
		if(Map.c1()==null || Map.c1().length==0)
		{
			System.out.println("Invalid clinical name map file");
			return null;
			
		}
		TextArray taB=new TextArray(ClinInfo, "\t","NA", true);
		if(taB.columnnames()==null ||taB.columnnames().length==0)
		{
			System.out.println("Invalid clinical name map file");
			return null;
		}
		// Transposed so the clinical variable names become row keys before they are aligned
		// against the map's rows.
		taB.transpose();
		Object []res=Map.align(taA, taB);	
		if(res==null)
		{
			System.out.println("Failed to map clinical variable names");
			return null;
		}
		taA=(TextArray)res[0];
		taB=(TextArray)res[1];
		// Transposed back first, so that the aligned map keys replace the column names in the same
		// order that align produced.
		taB.transpose();
		taB.setColumnNames(taA.keys());
		return taB;
	}
	/**
	 * Returns the merged table, or null when merging fails; the file is written only when output
	 * is non-null.
	 */
	public static Object mergeCG(String ClinInfo, String GeneInfo, String output)
	{
		TextArray taClin=new TextArray(ClinInfo, "\t","na",true);
	  	if(taClin==null)
	  	{
	  		System.out.println("Reading clinical information file "+ClinInfo+" failed");
	  		return null;
	  	}
	  	TextArray taGene=new TextArray(GeneInfo, "\t","na",true);
	  	if(taGene==null)
	  	{
	  		System.out.println("Reading gene expression data file "+GeneInfo+" failed");
	  		return null;
	  	}		
	  	TextArray ta=mergeCG(taClin, taGene);
        if(ta!=null && output!=null)
        	ta.save(output, false, true, true);
        return ta;
	}
	/**
	 * Merges two clinical tables along their variables by transposing both, merging, and
	 * transposing the result back.
	 */
	public static TextArray mergeCC(TextArray c1, TextArray c2)
	{
		if(c1.columnnames()==null ||c1.columnnames().length==0)
		{
			System.out.println("Error: Invalid Input");
			return null;
		}
		if(c2.columnnames()==null ||c2.columnnames().length==0)
		 {
		   System.out.println("Error: Invalid Input");
		   return null;
		 }
		 c1.transpose();
		 c2.transpose();
	 
		 // Both inputs are transposed back on every return after this point, so the caller's
		 // tables keep their orientation even when the merge is refused.
		 if(!c1.hasUniqueKey())
		 {
		  System.out.println("Error: Clinical variables do not have unique names");
		  c1.transpose(); c2.transpose();
		  return null;
		 }
	 
		 if(!c2.hasUniqueKey())
		 {
		  System.out.println("Error: Clinical variables do not have unique names");
		  c1.transpose(); c2.transpose();
		  return null;
		 }
	 
		 TextArray ta=c1.merge(c2);
	 
		 // Restored before ta is checked, so a failed merge also leaves both inputs as they came
		 // in.
		 c1.transpose();
		 c2.transpose();

	 
		 if(ta==null)
		 {
		  return null;
		 }
		 ta.transpose();
		 return ta;
	}
	/**
	 * Requires non-empty column names and unique row keys in both tables; ClinInfo itself is never
	 * transposed.
	 */
	public static Object[] mergeCG0(TextArray ClinInfo, TextArray GeneInfo)
	 {
		 if(ClinInfo.columnnames()==null || ClinInfo.columnnames().length==0)
		 {
		  System.out.println("Error: Invalid or incomplete clinical information");
		  return null;
		 }
		 if(GeneInfo.columnnames()==null || GeneInfo.columnnames().length==0)
		 {
		  System.out.println("Error: Invalid or incomplete geneexpression information");
		  return null;
		 }	 
		 if(!ClinInfo.hasUniqueKey())
		 {
		  System.out.println("Error: Clinical data does not have unique row identifiers(keys)");
		  return null;
		 }
		 if(!GeneInfo.hasUniqueKey())
		 {
		  System.out.println("Error: Gene expression data does not have unique row identifiers(keys)");
		  return null;
		 }
	 
		 // The gene table is turned so its columns become keys for merge0. It is transposed back
		 // afterwards whether or not the merge succeeded, and element 0 of a successful result is
		 // transposed to match.
		 GeneInfo.transpose();
		 Object []res=ClinInfo.merge0(GeneInfo);
		 if(res!=null)
			((TextArray)res[0]).transpose();
		 GeneInfo.transpose();
		 return res;
	 }

	
	
	/**
	 * Writes a label column followed by the transposed expression matrix, with a one-line header
	 * of sample and feature counts. It returns false when either file fails to load or their
	 * sample counts differ.
	 */
	public static boolean saveAsSvmFu(String gct,String cls, String result)
	{
	
		TextArray taA=new TextArray(gct, "tab","na", true, 2);
		if(taA==null)
		{
			System.out.println("Loading gct file failed");
			return false;
		}
	
		TextArray taGCT=taA.getDataArray();
		if(taGCT==null || taGCT.columnnames()==null)
		{
			System.out.println("Loading gct file failed");
			return false;
		}
		// The gct lists genes as rows, so it is transposed to get one row per sample.
		taGCT.transpose();
		TextArray taCLS;
	
		
		taCLS=new TextArray(cls, "default", "na",false, 2);
		if(taCLS==null || taCLS.columnnames()==null)
		{
			System.out.println("Loading cls file failed");
			return false;
		}
		// Turned so that the cls table has one key per sample, which makes its key count
		// comparable with the transposed gct.
		taCLS.transpose();
		if(taCLS.keys().length!=taGCT.keys().length)
		{
			System.out.println("gct file and cls file do not match");
			return false;
		}
		
		double [][] clsdata=new double[taCLS.keys().length][1];
		for(int i=0;i<clsdata.length;i++)
		{
			// Labels become binary: class codes 0, 1, 2 give -1, +1, +1, so every non-zero class
			// is treated as the same positive class.
			if(taCLS.data()[i][0]==0)
				clsdata[i][0]=-1;
			else clsdata[i][0]=1;	
		}
		TextArray taNewCLS=new TextArray(clsdata);
		TextArray res=taNewCLS.concatenate(taNewCLS, taGCT);	
		String strHeader[]=new String[1];
		// Keys are samples and column names are features here, so 38 samples by 7129 features
		// gives the header line "38\t7129".
		strHeader[0]=""+taGCT.keys().length+"\t"+taGCT.columnnames().length;
		res.setHeaderLines(strHeader);
		
		return res.save(result, false, false, true);
	}
	/**
	 * Looks up ColumnName ignoring case and writes a three-line space-separated file. The first
	 * line holds the entry count, the values count and 1, the second holds the values from column
	 * 1 of the code table, and the third holds the column's raw entries.
	 */
	public static boolean saveAsCLS(TextArray input, String FileName, String ColumnName)
	{
	  if(input==null || input.columnnames()==null || input.columnnames().length==0)
			return false;
	  if(ColumnName==null || ColumnName.length()==0)
	   return false;
	  int nColumnIndex=-1;
	  for(int i=0;i<input.columnnames().length;i++)
	  {	  
		  if(input.columnnamej(i).equalsIgnoreCase(ColumnName))
		  {
	   		nColumnIndex=i;
	   		break;
		  }
	  }
	  if(nColumnIndex<0)
	  {
		System.out.println(ColumnName+" not found");
		return false;  
	  }  
		
	  
	  int []index=new int[1];
	  index[0]=nColumnIndex+1;// range 0~n-1 for TextArray
	  TextArray column= input.createCodeTablem(index, false);
	  if(column==null || column.columnnames().length==0)
		  return false;
	  String []values=column.columnj(1);
	  if(values==null || values.length==0)
		  return false;
	  try(BufferedWriter fw=new BufferedWriter(new FileWriter(FileName)))
	  {
	    // first line, 3 numbers
	    fw.write(new Integer(input.columnj(nColumnIndex).length).toString());
	    fw.write(" ");
	    // For example, a column of 10 entries whose code table lists 2 values gives the first line
	    // "10 2 1".
	    fw.write(new Integer(values.length).toString());
	    fw.write(" 1");
	    fw.newLine();
	  // second line, "#", the sample names
	    fw.write("# ");
	    fw.write(values[0]);
	    for(int i=1;i<values.length;i++)
	      { 
	        fw.write(" ");
	        fw.write(values[i]);
	      }
	    fw.newLine();
	  // third line, actual codes
	    fw.write(input.columnj(nColumnIndex)[0]);
	    for(int j=1;j<input.columnj(nColumnIndex).length;j++)
	    {
	     fw.write(" ");
	     fw.write(input.columnj(nColumnIndex)[j]);
	    }
	      fw.flush();
	  }
	  catch(IOException e)
	  {
	    System.out.println("Save file "+FileName+" failed");
		  return false;
	  }
	  return true;
	}
	
	/**
	 * Writes "#1.2", a count line, one header row of every column name, then one row per key read
	 * cell by cell with columnj(j)[i]. The last row has no trailing newline.
	 */
	public static boolean saveAsGCT(TextArray input, String FileName)
	{
	  try(BufferedWriter fw=new BufferedWriter(new FileWriter(FileName)))
	  {
	    // write the first line of the file, #1.2  
	    fw.write("#1.2");
	    fw.newLine();
	  // write the second line of the file, number of genes followed by number of data columns
	    fw.write(new Integer(input.keys().length).toString());
	    fw.write("\t");
	    // The count is taken from datacolumnnames, while the rows below hold every column, so
	    // non-data columns are written but not counted.
	    fw.write(new Integer(input.datacolumnnames().length).toString());
	    fw.newLine();
	  // write the first row of column names
	    if(input.columnnames().length>0)
	    {
	      fw.write(input.columnnames()[0]);	    
	      for(int i=1;i<input.columnnames().length;i++)
	      { 
	        fw.write("\t");
	        fw.write(input.columnnames()[i]);
	      }
	      fw.newLine();
	      if(input.keys().length>0)
	      {
	        for(int i=0;i<input.keys().length;i++)// starts at 0, exclude the header line in input, starts from 1
	        {
	          fw.write(input.columnj(0)[i]);
	          for(int j=1;j<input.columnnames().length;j++)
	          {
	            fw.write("\t");
	            fw.write(input.columnj(j)[i]);    
	          }
	         
	          if(i!=input.keys().length-1)
	            fw.newLine();
	        }
	      }
	    }
	    fw.flush();
	  }
	  catch(IOException e)
	  {
	    System.out.println("Save file "+FileName+" failed");
		  return false;
	  }
	  return true;
	}
	
	//create a GCT file from raw data file file, 
     public static TextArray makeTextArray(String DataFile, String ChipIDFullNameFile, String GeneDescriptorsFile)
	{
		// Passes "default" as the first and second separators and "tab" as the third.
		return makeTextArray(DataFile, ChipIDFullNameFile, GeneDescriptorsFile, "default", "default", "tab");
		
	}
    /**
     * Aligns the map table against the clinical table using a Mapper set up with c1 and c2, then
     * replaces the clinical keys with column 1 of the aligned map.
     */
    public static TextArray normaliseClinKeys(String mapfile, String clinfile, int c1, int c2)
    {
    	TextArray d=new TextArray(clinfile,"tab","NaN", true);
    	Mapper m=new Mapper();
    	m.set("tab",1,c1,c2);
    	m.load(mapfile,1);
    	TextArray c=new TextArray(mapfile, "tab","NaN", true);
    	Object res[]=m.align(c,d);
    	if(res==null)
    		return null;
    	d=(TextArray)res[1];
    	d.replaceKeys(((TextArray)res[0]).columnm(1));
    	return d;
    }
	public static TextArray makeTextArray(String DataFile, String ChipIDFullNameFile, String GeneDescriptorsFile, 
			String sep1, String sep2, String sep3)
	{
		System.out.println("Loading data...");
		TextArray data=new TextArray(DataFile,sep1,"NA", false);
		if(data.columnnames()==null || data.columns().length==0)
		{
			System.out.println("Invalid data file");
			return null;
		}
		// Every column of the data file must also be a data column.
		if(data.datacolumnnames()==null || data.datacolumnnames().length!=data.columnnames().length)
		{
			System.out.println("Invalid data file");
			return null;
		}
		
		
		System.out.println("loading gene descriptors...");
		ChipDescription desc=new ChipDescription("unknown", GeneDescriptorsFile,0);
		if(desc.getID()==null || desc.getID().length==0)
		{
			System.out.println("Invalid genedescriptors file");
			return null;
		}
		
		// Rows of the descriptors and the data are paired only by position, so only their counts
		// are checked.
		if(desc.getID().length!=data.keys().length)
		{
			System.out.println("The number of rows of data matrix must match the number of rows of genedescriptors file");
			return null;
			
		}	
		TextArray taA=desc.toTextArray(true);
		System.out.println("loading chipid.fullname file...");
		
		TextArray ChipInfo=new TextArray(ChipIDFullNameFile,sep3,"NA", false);	
		if(ChipInfo.columnnames()==null || ChipInfo.columnnames().length==0)
		{
			System.out.println("Invalid chipid.fullname file");
			return null;
		}
		// When the chip file has a data column, only rows whose first value is above zero supply
		// sample names. Otherwise every key of the chip file names a column.
		if(ChipInfo.datacolumnnames()!=null && ChipInfo.datacolumnnames().length>0)
		{
			// For example, flags 1, 0, 1, 1 give three names, so the data must have three columns,
			// named in file order with the zero row skipped.
			int nCount=0;
			for(int i=0;i<ChipInfo.keys().length;i++)
			{
				if(ChipInfo.data()[i][0]>0)
					nCount++;
			}
			if(nCount!=data.columnnames().length)
			{
				System.out.println("The number of samples used in chipid.fullname file must match the number of columns of data matrix file");
				return null;	
			}
			String strNames[]=new String[nCount];
			nCount=0;
			for(int i=0;i<ChipInfo.keys().length;i++)
			{
				if(ChipInfo.data()[i][0]>0)
				{
					strNames[nCount]=ChipInfo.keyj(i);
					nCount++;
				}
			}
			data.setColumnNames(strNames);	
		}
		else
		{
			if(ChipInfo.keys().length!=data.columnnames().length)
			{
				System.out.println("The number of samples in chipid.fullname file must match the number of columns of data matrix file");
				return null;
			}
			data.setColumnNames(ChipInfo.keys());
		}
		System.out.println("merge files...");
		// Descriptor columns come first, followed by the renamed data columns.
		TextArray taC=taA.concatenate(taA,data);
		System.out.println("Done.");
		return taC;
		
		
	}
	
}
