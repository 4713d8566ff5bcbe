/*
 * Builds one combined table from a data matrix file, a chip ID file and a gene descriptors file
 * through Tools.makeTextArray, then saves it to the path given as the fourth argument.
 */
package dataframe.GenePattern;

import dataframe.TextArray;
import dataframe.Tools;

public class RMAFormat
{
  public static void main(String[] args)
  {
     if(args.length!=4)
     {
     	System.out.println("Usage: makeTextArray(DataFile, ChipIDFIle,GeneDescriptorsFile)");
     	System.exit(0);
     }
     
     // args[3] is kept as the output path.
     TextArray t=Tools.makeTextArray(args[0],args[1],args[2]);
     // makeTextArray returns null when an input file is invalid
     if(t!=null)
       t.save(args[3],true, false,true);
     
   
   System.exit(0);
   
   
  }
  
}
