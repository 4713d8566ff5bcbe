/*
 * Holds the settings for a variable-selection run as fields with defaults, reads and writes them
 * as "Name = Value" lines in a settings file, and launches two external programs that are given
 * that file's path. load parses a file into the fields and remembers its name, save writes every
 * field back and remembers the name, and save() reuses that name. start loads an optional file,
 * creates one ModelDialog bound to this object and refreshes it through update. The external
 * programs get only the remembered path, not the fields in memory, so changes reach them only
 * after a save.
 */
package sss;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Model {
      
   // Access to data members.
   public String getDataFile() {return mstrDataFile;}
   public int getDStart() {return mnDstart;}
   public double getInnerAnnealAdd() {return mdInnerAnnealAdd;}
   public double getInnerAnnealDelete() {return mdInnerAnnealDelete;}
   public double getInnerAnnealReplace() {return mdInnerAnnealReplace;}
   public int getIterations() {return mnIters;}
   public String getIterOutFile() {return mstrIterOutFile;}
   public int getKMax() {return mnKMax;}
   public String getModelSearchProgram() {return mstrModelSearch;}
   public String getModelSummaryProgram() {return mstrModelSummary;}
   public int getModelType() {return mnModtype;}
   public int getNBest() {return mnNBest;}
   public int getNObservations() {return mnNobservations;}
   public boolean getNoisy() {return mbNoisy;}
   public boolean getNormStand() {return mbNormstand;}
   public int getNVariables() {return mnNvariables;}
   public boolean getOneVar() {return mbOnevar;}
   public double getOuterAnneal() {return mdOuterAnneal;}
   public String getOutputFile() {return mstrOutFile;}
   public double getPenalty() {return mdPenalty;}
   public String getResponseFile() {return mstrResponseFile;}

   /**
    * Builds "!" + program + two spaces + quoted settings path; with defaults and a settings file
    * a.txt this gives !modelsearch.exe  "a.txt". With no file loaded or saved, the quotes are
    * empty.
    */
   public String getRunSearch() {
      return ( "!" + getModelSearchProgram() + "  "  + 
         "\"" + getSettingFile() + "\"" );
   }

   public String getRunSummarize() {
      return ( "!" + getModelSummaryProgram() + "  "  + 
         "\"" + getSettingFile() + "\"" );
   }

   /**
    * The settings path is whatever load or save last recorded; it stays empty until one of them
    * succeeds.
    */
   public String getSettingFile() {return mstrModelFile;}
   public String getSummaryFile() {return mstrSummaryFile;}
   public String getWeightsFile() {return mstrWeightsFile;}

   public String getCensorshipFile() {return mstrCensorshipFile;}

   public void setDataFile(String value) {mstrDataFile = value;} 

   public void setCensorshipFile(String value) {mstrCensorshipFile = value;}

   public void setDStart(int value) {mnDstart = value;}
   public void setInnerAnnealAdd(double value) {mdInnerAnnealAdd = value;}
   public void setInnerAnnealDelete(double value) {mdInnerAnnealDelete = value;}
   public void setInnerAnnealReplace(double value) {mdInnerAnnealReplace = value;}
   public void setIterations(int value) {mnIters = value;}
   public void setIterOutFile(String value) {mstrIterOutFile = value;}
   public void setKMax(int value) {mnKMax = value;}
   public void setModelSearchProgram(String value) {mstrModelSearch = value;}
   public void setModelSummaryProgram(String value) {mstrModelSummary = value;}
   /**
    * Any int is stored unchecked; LINREG, BINREG and SURVMODE are the codes the class names.
    */
   public void setModelType(int value) {mnModtype = value;}
   public void setNBest(int value) {mnNBest = value;}
   public void setNObservations(int value) {mnNobservations = value;}
   public void setNoisy(boolean value) {mbNoisy = value;}
   public void setNormStand(boolean value) {mbNormstand = value;}
   public void setNVariables(int value) {mnNvariables = value;}
   public void setOneVar(boolean value) {mbOnevar = value;}
   public void setOuterAnneal(double value) {mdOuterAnneal = value;}
   public void setOutputFile(String value) {mstrOutFile = value;}
   public void setPenalty(double value) {mdPenalty = value;}
   public void setResponseFile(String value) {mstrResponseFile = value;}
   public void setSettingFile(String value) {mstrModelFile = value;}
   public void setSummaryFile(String value) {mstrSummaryFile = value;}
   public void setWeightsFile(String value) {mstrWeightsFile = value;}

 /**
  * Model type indicating linear regression. 
  */
  public static int LINREG = 1;


 /**
  * Model type indicating binary regression. 
  */
  public static int BINREG = 2;


 /**
  * Model type indicating survival regression. 
  */
  public static int SURVMODE = 3;


 /**
  * Main method for running the application.
  *
  * @param args Command line arguments (unused).
  */
  public static void main(String[] args) 
  {
      (new Model()).start();
  }

   // Data members.
   protected boolean mbNoisy = true;
   protected boolean mbNormstand = true;
   protected boolean mbOnevar = true;
   /**
    * In the settings file, Replace is keyed innerAnneal1, Delete is keyed innerAnneal2 and Add is
    * keyed innerAnneal3, an order that differs from these fields.
    */
   protected double mdInnerAnnealAdd = 1.0;
   protected double mdInnerAnnealDelete = 0.8;
   protected double mdInnerAnnealReplace = 0.6;
   protected double mdOuterAnneal = 0.4;
   /**
    * Read from either penalty or priorMeanP, and written as priorMeanP.
    */
   protected double mdPenalty = 4.0;
   /**
    * Read from either dstart or pstart, and written as PSTART.
    */
   protected int mnDstart = 2;
   protected int mnIters = 1000;
   /**
    * Read from either kmax or pmax, and written as pmax.
    */
   protected int mnKMax = 4;
   /**
    * BINREG is a static field, so it is already 2 when this instance initializer runs.
    */
   protected int mnModtype = BINREG;
   protected int mnNBest = 5000;
   /**
    * Both counts stay zero unless a settings file or a setter supplies them.
    */
   protected int mnNobservations = 0;
   protected int mnNvariables = 0;

   /**
    * Created lazily by start and reused on later calls; update does nothing while it is null.
    */
   private ModelDialog modeldialog = null;

   protected String mstrDataFile = "data.txt";
   /**
    * Set when load or save fails, and cleared after each accepted pair in load.
    */
   protected String mstrErrorMessage = "";
   protected String mstrIterOutFile = "iterout.txt";
   /**
    * Empty until a load or save succeeds; save() treats empty as no file.
    */
   protected String mstrModelFile = "";
   protected String mstrModelSearch = "modelsearch.exe";
   protected String mstrModelSummary = "modelsummary.exe";
   protected String mstrOutFile = "models.txt";
   protected String mstrResponseFile = "responses.txt";
   protected String mstrSummaryFile = "modelsummary.txt";
   protected String mstrWeightsFile = "weights.txt";
   protected String mstrCensorshipFile = "NA";


   public Model()
   {}

 /**
  * Load the model data.
  *
  * @param strFilename The name of the file from which the data are to be loaded.
  * @return True on success, false on failure.
  */
   public boolean load(String strFilename)
   { 
      String strName = "";
      String strValue = "";

      // A null name succeeds without touching any field or the remembered path, which lets start()
      // open the dialog on the defaults.
      if( strFilename == null ) return true;

      File file = new File(strFilename);
      // A missing file fails before anything is parsed, so every field keeps its value.
      if(!file.exists())
      {
         mstrErrorMessage = "Failed to open the model file!";
         return false;
      }

      // Try-with-resources closes the reader even when a return leaves the loop early.
      try(BufferedReader reader = new BufferedReader(new FileReader(file)))
      {      
         String tempstr;

         while((tempstr=reader.readLine())!= null)
         {
            strName = "";
            strValue = "";

            // removeSpace strips spaces and tabs everywhere, not just at the ends, so "Data File =
            // my data.txt" yields name DataFile and value mydata.txt. A path containing spaces
            // cannot be stored.
            tempstr = tempstr.trim();
            tempstr = removeSpace(tempstr);
            // Blank lines and lines starting with # are skipped.
            if(tempstr.length() > 0 && !tempstr.startsWith("#"))
            {
               // The split is at the first '=', so any later '=' stays in the value.
               int index = tempstr.indexOf('=');
               // Parsing stops here, but fields set from earlier lines keep their new values and
               // the remembered path is not updated.
               if(index == -1)
               {
                  mstrErrorMessage = "Invalid <Name = Value> pair format";
                  return false;
               }
               else
               {
                  strName = tempstr.substring(0,index).trim();
                  strValue = tempstr.substring(index+1).trim();

                  // Names match case-insensitively. File paths keep their original case, and
                  // numbers are parsed from the lowercase copy.
                  String strLowerName = strName.toLowerCase();
                  String strLowerValue = strValue.toLowerCase();

                  // If a name appears twice, the later line wins because each match simply
                  // overwrites its field.
                  if( strLowerName.equals("datafile") )
                     mstrDataFile = strValue;

                  else if( strLowerName.equals("responsefile") )
                     mstrResponseFile = strValue;

                  else if( strLowerName.equals("weightsfile") )
                     mstrWeightsFile = strValue;

                  else if( strLowerName.equals("outfile") )
                     mstrOutFile = strValue;

                  else if( strLowerName.equals("iterout") )
                     mstrIterOutFile = strValue;

                  else if( strLowerName.equals("summaryfile") )
                     mstrSummaryFile = strValue;

                  else if( strLowerName.equals("censorfile") )
                     mstrCensorshipFile = strValue;

                  else if( strLowerName.equals("nobservations") )
                     mnNobservations = (new Integer(strLowerValue)).intValue();

                  else if( strLowerName.equals("nvariables") )
                     mnNvariables = (new Integer(strLowerValue)).intValue();

                  else if( strLowerName.equals("noisy") ||
                     strLowerName.equals("debugout") )
                     mbNoisy = strValue.equals("1");

                  else if( strLowerName.equals("normstand") )
                     mbNormstand = strValue.equals("1");

                  else if( strLowerName.equals("dstart") ||
                     strLowerName.equals("pstart") )
                     mnDstart = (new Integer(strLowerValue)).intValue();

                  else if( strLowerName.equals("onevar") )
                     mbOnevar = strValue.equals("1");

                  else if( strLowerName.equals("modtype") )
                     mnModtype = (new Integer(strLowerValue)).intValue();

                  else if( strLowerName.equals("iters") )
                     mnIters = (new Integer(strLowerValue)).intValue();

                  else if( strLowerName.equals("nbest") )
                     mnNBest = (new Integer(strLowerValue)).intValue();

                  else if( strLowerName.equals("kmax") ||
                           strLowerName.equals("pmax") )
                     mnKMax = (new Integer(strLowerValue)).intValue();

                  else if( strLowerName.equals("inneranneal1") )
                     mdInnerAnnealReplace = (new Double(strValue)).doubleValue();

                  else if( strLowerName.equals("inneranneal3") )
                     mdInnerAnnealAdd = (new Double(strValue)).doubleValue();

                  else if( strLowerName.equals("inneranneal2") )
                     mdInnerAnnealDelete = (new Double(strValue)).doubleValue();

                  else if( strLowerName.equals("outeranneal") )
                     mdOuterAnneal = (new Double(strValue)).doubleValue();

                  else if( strLowerName.equals("penalty") ||
                           strLowerName.equals("priormeanp") )
                     mdPenalty = (new Double(strValue)).doubleValue();

                  else
                  {
                     // An unrecognised name fails the whole load, just like a missing '=', leaving
                     // earlier assignments in place.
                     mstrErrorMessage = "Unknown <Name = Value> pair!";
                     return false;
                  }

                  // Clearing here means a load that finishes leaves no stale message.
                  mstrErrorMessage = "";                  
               }
            }
         }
      }
      catch(Exception e)
      {
         // A non-numeric value such as iters=ten throws NumberFormatException and lands here. It
         // is printed and false is returned, but mstrErrorMessage is not set.
         System.out.println(e.toString());
         return false;
      }      
      // The path is recorded only after every line is accepted.
      mstrModelFile = strFilename;
      return true;
   }

 /**
  * Save the model settings into the model file.
  *
  * @param strFilename Save the model to.
  * @return True on success, false on failure.
  */
   public boolean save(String strFilename)
   {
      // FileWriter creates the file or truncates an existing one, so a failure midway can leave it
      // partly written.
      try(BufferedWriter writer = new BufferedWriter(new FileWriter(strFilename)))
      {
         // Every key written is one that load accepts once it is lowercased, such as
         // DEBUGOUT→debugout, PSTART→pstart and priorMeanP→priormeanp, so a saved file loads back
         // to the same values.
         writer.write("NOBSERVATIONS = ");
         writer.write((new Integer(mnNobservations)).toString());
         writer.newLine();

         writer.write("NVARIABLES = ");
         writer.write((new Integer(mnNvariables)).toString());
         writer.newLine();

         writer.write("DATAFILE = ");
         writer.write(mstrDataFile);
         writer.newLine();

         writer.write("OUTFILE = ");
         writer.write(mstrOutFile);
         writer.newLine();

         writer.write("RESPONSEFILE = ");
         writer.write(mstrResponseFile);
         writer.newLine();

         writer.write("WEIGHTSFILE = ");
         writer.write(mstrWeightsFile);
         writer.newLine();

         writer.write("ITEROUT = ");
         writer.write(mstrIterOutFile);
         writer.newLine();

         writer.write("SUMMARYFILE = ");
         writer.write(mstrSummaryFile);
         writer.newLine();

         writer.write("CENSORFILE = ");
         writer.write(mstrCensorshipFile);
         writer.newLine();

         // Booleans are written as 1 or 0 to match load's test for "1".
         writer.write("DEBUGOUT = ");
         if(mbNoisy)
            writer.write("1");
         else
            writer.write("0");
         writer.newLine();

         writer.write("NORMSTAND = ");
         if(mbNormstand)
            writer.write("1");
         else
            writer.write("0");
         writer.newLine();

         writer.write("PSTART = ");
         writer.write((new Integer(mnDstart)).toString());
         writer.newLine();

         writer.write("ONEVAR = ");
         if(mbOnevar)
            writer.write("1");
         else
            writer.write("0");
         writer.newLine();

         // Key case varies, but this has no effect because load compares names in lowercase.
         writer.write("modtype = ");
         writer.write((new Integer(mnModtype)).toString());
         writer.newLine();

         writer.write("iters = ");
         writer.write((new Integer(mnIters)).toString());
         writer.newLine();

         writer.write("NBest = ");
         writer.write((new Integer(mnNBest)).toString());
         writer.newLine();

         writer.write("pmax = ");
         writer.write((new Integer(mnKMax)).toString());
         writer.newLine();

         writer.write("innerAnneal1 = ");
         // Double.toString writes 0.6 as "0.6" and 4.0 as "4.0", and load parses both back.
         writer.write((new Double(mdInnerAnnealReplace)).toString());
         writer.newLine();

         writer.write("innerAnneal2 = ");
         writer.write((new Double(mdInnerAnnealDelete)).toString());
         writer.newLine();

         writer.write("innerAnneal3 = ");
         writer.write((new Double(mdInnerAnnealAdd)).toString());
         writer.newLine();

         writer.write("outerAnneal = ");
         writer.write((new Double(mdOuterAnneal)).toString());
         writer.newLine();

         writer.write("priorMeanP = ");
         writer.write((new Double(mdPenalty)).toString());
         writer.newLine();

         writer.flush();
      }      
      catch(Exception e)
      {
         // The name is kept only once the settings are written.
         mstrErrorMessage = "Failed to save the model file!";
         System.out.println(e.toString());
         return false;
      }
      // A later save() targets this name.
      mstrModelFile = strFilename;
      return true;
   }

 /**
  * Remove all spaces and tabs from a string.
  *
  * @param strLine The string to process.
  * @return The string with spaces and tabs removed.
  */
   public static String removeSpace(String strLine)
   {
      // An empty string is returned as it is; otherwise a new string is built from the remaining
      // characters, so "a b\tc" becomes "abc".
      if(strLine.length() > 0)
      {
         String tempstr = "";
         for(int i = 0; i < strLine.length(); i++)
         {
            // Only space and tab are dropped; other whitespace inside the line is kept.
            if(strLine.charAt(i)==' ' || strLine.charAt(i)=='\t')
               continue;
            else
               tempstr += strLine.charAt(i);
         }
         return tempstr;
      }
      else
         return strLine;
   }

 /**
  * Invokes variable selection algorithm.
  */
   public void runSearch()
   {
      // The program and the settings path go as separate arguments with no shell, so no quoting is
      // needed, unlike the string getRunSearch builds.
      try
      {
         // The program's output goes to this program's own, so a program that writes much never
         // waits on a full pipe.
         Process process = new ProcessBuilder(getModelSearchProgram(), getSettingFile()).inheritIO().start();
         // This blocks the calling thread until the search program exits; its exit code is
         // ignored.
         process.waitFor();
      }      
      catch(Exception e)
      {
         // A failure to start, or an interrupt while waiting, is printed and swallowed, so the
         // caller cannot tell it from success.
         System.out.println(e.toString());
      }
   }


 /**
  * Runs model summary.
  */
   public void runSummarize()
   {
      try
      {
         // Unlike runSearch, this does not wait; it returns as soon as the process starts, and the
         // process inherits this program's I/O.
         new ProcessBuilder(getModelSummaryProgram(), getSettingFile()).inheritIO().start();
      }      
      catch(Exception e)
      {
         // Start failures are only printed.
         System.out.println(e.toString());
      }
   }

 /**
  * Save the model settings to a file.
  */
   public void save()
   {
      // With no remembered path, nothing is written. The boolean result of save(String) is
      // discarded, so a failure shows only through the printed exception and mstrErrorMessage.
      if( mstrModelFile == null || mstrModelFile.length() == 0 )
         System.out.println("File name not provided");
      else
         save(mstrModelFile);
   }


 /**
  * Start the editing process.
  *
  * @param strFilename The model file to load, or null for none.
  */
   public void start(String strFilename)
   {
      // The result of load is ignored. After a failed load the dialog still opens, showing
      // whatever the fields hold, which may be partly updated.
      load(strFilename);

      // Only the first start creates the dialog, with a null owner, as non-modal and bound to this
      // model; later calls reuse it.
      if( modeldialog == null )
         modeldialog = new ModelDialog(null, false, this);
      // update runs the dialog's initValues after the load, so the dialog follows the new field
      // values.
      update();
      // Show, then toFront, so a dialog that is already open comes forward.
      modeldialog.show();
      modeldialog.toFront();
   }

 /**
  * Start the editing process.
  */
   public void start()
   {
      // Passing null makes load return at once, so the dialog starts from the defaults and no
      // settings path is recorded.
      start(null);
   }

 /**
  * Update the model dialog.
  */
   public void update()
   {      
      // Calls made before start are harmless no-ops because the dialog does not exist yet.
      if( modeldialog != null )
         modeldialog.initValues();
   }
}
